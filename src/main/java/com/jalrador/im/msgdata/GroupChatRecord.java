/*
 * Group chat summary record. It fills the inherited login id and last date plus its own group id,
 * member ids and last message. Both constructors set the inherited mMsgType to -51 and store the
 * member id array as passed.
 */
package com.jalrador.im.msgdata;

public class GroupChatRecord extends AbstractChatRecord {
	public int mGroupId;
	public int[] mMemberId;
	public String mLastMsg;
	public GroupChatRecord() {
		mLoginId = 0;
		mGroupId = 0;
		mMemberId = null;
		mLastMsg = "";
		mLastDate = "";
		mMsgType = -51;
	}
	public GroupChatRecord(int loginId, int groupId, int[] memberId, String lastMsg, String lastDate) {
		mLoginId = loginId;
		mGroupId = groupId;
		mMemberId = memberId;
		mLastMsg = lastMsg;
		mLastDate = lastDate;
		mMsgType = -51;
		}
}
