/*
 * Public-field holder for a sender id, a receiver id and a byte extend type; the no-argument
 * constructor sets all three to zero.
 */
package com.jalrador.im.msgdata;

public class ExtendMsgData {
	public int mSenderId;
	public int mRecvId;
	public byte mExtendMsgType;

	public ExtendMsgData() {
		mSenderId = 0;
		mRecvId = 0;
		mExtendMsgType = 0;
	}
	
	public ExtendMsgData(int senderId, int recvId, byte extendType) {
		mSenderId = senderId;
		mRecvId = recvId;
		mExtendMsgType = extendType;
	}
}
