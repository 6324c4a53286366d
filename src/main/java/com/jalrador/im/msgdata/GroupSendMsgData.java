/*
 * Group message data. Each constructor's super call gives SendMessageData the sender and message
 * content, and this class adds a group id and a sender name.
 */
package com.jalrador.im.msgdata;

public class GroupSendMsgData extends SendMessageData {
	private int mGroupId;
	private String mSenderName;
	
	public GroupSendMsgData() {
		super();
		mGroupId = 0;
		mSenderName = "";
	}
	
	public GroupSendMsgData(int groupId) {
		super();
		mGroupId = groupId;
		mSenderName = "";
	}
	
	public GroupSendMsgData(int groupId, int senderId, String senderName, String msgBody, String sendTime, byte msgType) {
		super(senderId, msgBody, sendTime, msgType);
		mGroupId = groupId;
		mSenderName = senderName;
	}
	
	/**
	 * Leaves mSenderName null, unlike the first three constructors, which set it.
	 */
	public GroupSendMsgData(int groupId, int senderId, int userId, MessageData msgData, String tag, String sendTime) {
		super(senderId, userId, msgData, tag, sendTime);
		mGroupId = groupId;
	}

	/**
	 * Takes senderId before groupId, the reverse of the other constructors. It passes senderId as
	 * both leading int arguments of the parent constructor, and mSenderName stays null.
	 */
	public GroupSendMsgData(int senderId, int groupId, String msgBody, String tag, String sendTime) {
		super(senderId, senderId, msgBody, tag, sendTime);
		mGroupId = groupId;
	}

	public String getSenderName() { return mSenderName; }
	public int getGroupId() { return mGroupId; }
	public void setGroupId(int groupId) { this.mGroupId = groupId; }
	public void setSenderName(String senderName) { this.mSenderName = senderName;	}

}
