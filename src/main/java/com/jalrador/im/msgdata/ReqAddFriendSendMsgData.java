/*
 * Request payload that asks to add a friend by mail address. serialize writes the sender uid, the
 * receiver mail address, the relation type byte and the reason text, in that order and without
 * tags. Exceptions are printed rather than passed to the caller.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class ReqAddFriendSendMsgData implements ReqMsgData {
	private int mUserId             = -1;   // 发送者uid
	private String mRecvMailAddr    = "";   // 接收者email@
	private byte mFriendType        = 0;    // 与好友的关系0=普通联系人 1=同事 2=客户 3=合作
	private String mContent         = "";   // 请求理由
	
	public ReqAddFriendSendMsgData() {
		
	}
	
	public ReqAddFriendSendMsgData(int userId,String recvMailAddr,byte friendType,String content) {
		mUserId = userId;
		mRecvMailAddr = recvMailAddr;
		mFriendType = friendType;
		mContent = content;
	}

	@Override
	public void serialize(PacketStream dos) {
		try {
			dos.writeInt(mUserId);
			dos.writeString(mRecvMailAddr);
			dos.writeByte(mFriendType);
			dos.writeString(mContent);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
