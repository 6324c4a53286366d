/*
 * Request payload that answers a friend request. serialize writes the requester's user id, the
 * system message id, the confirmer id, the approval byte and the reply text. Fields are written
 * without tags, so this order is the wire layout.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class ReqAddFriendConfMsgData implements ReqMsgData {
	public int mUserId          = -1;     // 申请者发送过来的好友UserId号
	public int mSysMsgId        = -1;     // 申请者发送过来的系统消息ID
	public int mConfirmUserId   = -1;     // 确认者的uid
	public byte mApproval       = 0;      // 0 未处理, 1 加好友, 2 拒绝
	public String mMsgContent   = "";     // 同意或拒绝时，需要发送给对方的消息
	
	public ReqAddFriendConfMsgData() {
		
	}
	
	public ReqAddFriendConfMsgData(int userId,int sysMsgId,int confirmUserId,byte approval,String msgContent) {
		mUserId = userId;
		mSysMsgId = sysMsgId;
		mConfirmUserId = confirmUserId;
		mApproval = approval;
		mMsgContent = msgContent;
	}

	@Override
	public void serialize(PacketStream dos) {
		try {
			dos.writeInt(mUserId);
			dos.writeInt(mSysMsgId);
			dos.writeInt(mConfirmUserId);
			dos.writeByte(mApproval);
			// mMsgContent defaults to "", so an unset reply is written as an empty string.
			dos.writeString(mMsgContent);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
