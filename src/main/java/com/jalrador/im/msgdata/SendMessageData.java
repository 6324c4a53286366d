/*
 * Represents one chat message between a sender and a receiver, with a send time, a MessageData
 * body, a tag, an ack flag, a separator and an extended type. The constructors and initData fill
 * it for sending. deserialize fills the same instance from a PacketStream and returns it. The body
 * either receives plain text or, for an incoming message, the bar-split fields.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

public class SendMessageData {

	protected int mSenderId;
	protected int mRecevierId;
	protected String mSendTime;
	protected MessageData mMsgBody;
	protected String mMsgTag;
	protected byte mNeedAck;
	/**
	 * Every constructor sets this to a bar, and both getSpliteChar and getSplitChar return it.
	 */
	protected String mSpliteChar ;
	protected byte mExtendMsgType;
	
	public  SendMessageData() {
		// 默认设置值
		mSenderId = -1;
		mRecevierId = -1;
		mSendTime = "";
		mMsgBody = new MessageData();
		mMsgTag = "";
		mNeedAck = 0x00;
		mSpliteChar = "|";
		mExtendMsgType = 0x00;
	}
	
	public SendMessageData(int sendId, int recvId, 
			String msgCxt, String msgTag, String sendTime) {
		this.mSenderId = sendId;
		this.mRecevierId = recvId;
		this.mSendTime = sendTime;
		this.mMsgBody = new MessageData(msgCxt);
		this.mMsgTag = msgTag;
		this.mNeedAck = (byte)0x00;
		this.mSpliteChar = "|";
		this.mExtendMsgType = 0x00;
	}
	
	public SendMessageData(int sendId, int recvId, 
				MessageData msgBody, String msgTag, String sendTime) {
		this.mSenderId = sendId;
		this.mRecevierId = recvId;
		this.mSendTime = sendTime;
		this.mMsgBody = msgBody;
		this.mMsgTag = msgTag;
		this.mNeedAck = 0x00;
		this.mSpliteChar = "|";
		this.mExtendMsgType = 0x00;
	}
	
	public SendMessageData(int sendId, int recvId, String sendTime, String msgTag, byte needAck) {
		this.mSenderId = sendId;
		this.mRecevierId = recvId;
		this.mSendTime = sendTime;
		this.mMsgBody = new MessageData();
		this.mMsgTag = msgTag;
		this.mNeedAck = needAck;
		this.mSpliteChar = "|";
		this.mExtendMsgType = 0x00;
	}
	
	/**
	 * This constructor sets no receiver id, so it stays at the int default of 0 instead of -1.
	 */
	public SendMessageData(int userId, String sendTime, String msgTag, byte needAck) {
		this.mSenderId = userId;
		this.mSendTime = sendTime;
		this.mMsgBody = new MessageData();
		this.mMsgTag = msgTag;
		this.mNeedAck = needAck;
		this.mSpliteChar = "|";
		this.mExtendMsgType = 0x00;
	}
	
	/**
	 * Updates only the header fields; the body, separator and extended type keep their current
	 * values.
	 */
	public void initData(int sendId, int recvId, String sendTime, String msgTag, byte needAck) {
		this.mSenderId = sendId;
		this.mRecevierId = recvId;
		this.mSendTime = sendTime;
		this.mMsgTag = msgTag;
		this.mNeedAck = needAck;
	}
	
	public byte getExtendMsgType() {
		return this.mExtendMsgType;
	}
	
	public void setExtendMsgType(byte value) {
		this.mExtendMsgType = value;
	}
	
	public void setMessageBody(String content) {
		this.mMsgBody.setChatMsg(content);
	}
	
	public String getSpliteChar() {
		return this.mSpliteChar;
	}
	
	public MessageData getMessageBody() {
		return this.mMsgBody;
	}
	
	public void setMessageBody(MessageData msgData) {
		this.mMsgBody = msgData;
	}
	
	public int getSendId() {
		return this.mSenderId;
	}
	
	public int getRecvId() {
		return this.mRecevierId;
	}
	
	public String getMsgTag() {
		return this.mMsgTag;
	}
	
	public String getSendTime() {
		return this.mSendTime;
	}
	
	public void setSendId(int sendId) {
		this.mSenderId = sendId;
	}
	
	public void setRecvId(int recvId) {
		this.mRecevierId = recvId;
	}
	
	public void setMsgTag(String msgTag) {
		this.mMsgTag = msgTag;
	}
	
	public void setSendTime(String sendTime) {
		this.mSendTime = sendTime;
	}
	
	public byte getAck() {
		return this.mNeedAck;
	}
	
	public void setAck(byte ack) {
		this.mNeedAck = ack;
	}
	
	public String getSplitChar() {
		return this.mSpliteChar;
	}
	
	public void setSplitChar(String value) {
		this.mSpliteChar = value;
	}

	/*
	 * Function :	反序列化函数
	 * Param:		ps, 接收处理的流数据
	 * return:		SendMessageData, 反序列化之后的数据包
	 */
	public SendMessageData deserialize(PacketStream ps) {

		// Fills and returns this same instance rather than a new object, so any holder of the
		// reference sees the new values. It returns null when reading throws.
		SendMessageData responseData = this;
		String[] chatMessage = null;
		try {
			// 1、读取sendId
			mSenderId  = ps.readInt();
			// 2、读取recvId
			mRecevierId = ps.readInt();

			// 3、读取sendTime
			mSendTime  = ps.readString(ps.readShort());
			
			// 4、读取messageBody
			chatMessage = ps.readString(ps.readShort()).split("[|]");
			// Before each string, a short is read and passed to readString as its length. The body
			// is split on a literal bar, because the brackets make the bar a plain character
			// rather than regex alternation. The split pattern is fixed and does not read
			// mSpliteChar. String.split drops trailing empty pieces, so "a|b||" yields two
			// elements, not four.
			mMsgBody.deserialize(chatMessage);
			if (mMsgBody == null) {
				responseData = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseData = null;
		}
		return responseData;
	}

}
