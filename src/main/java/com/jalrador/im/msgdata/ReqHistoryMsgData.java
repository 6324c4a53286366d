/*
 * Holds the parameters of a history-message query and writes them into a PacketStream in a fixed
 * field order. Callers fill the fields through either constructor or the setters, then call
 * serialize once the request is complete. The order of the writes is the layout the receiver
 * parses, so it must not be changed.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class ReqHistoryMsgData implements ReqMsgData {

	private int mReqUserId;			// 请求用户Id
	private int mReponseUserId;		// 响应用户Id
	private byte mReqType;			// 请求类型
	private String mBeginTime;		// 起始时间
	private String mEndTime;		// 终止时间
	private int mSequenceId;		// 序列号
	private short mReqCount;		// 请求条数
	private byte mQueryParam;		// 查询参数
	
	/**
	 * Defaults: both user ids and the sequence id are -1, the request type is 1, both times are
	 * empty, and the count and query parameter are zero. Callers set the real values before
	 * serializing.
	 */
	public ReqHistoryMsgData() {
		this.mReqUserId = -1;
		this.mReponseUserId = -1;
		this.mReqType = (byte)1;
		this.mBeginTime = "";
		this.mEndTime = "";
		this.mSequenceId = -1;
		this.mReqCount = 0;
		this.mQueryParam = 0;
	}
	
	public ReqHistoryMsgData(int reqUserId, int respUserId, byte reqType, 
			String beginTime, String endTime, int sequenceId , 
			short reqCount, byte queryParam) {
		this.mReqUserId = reqUserId;
		this.mReponseUserId = respUserId;
		this.mReqType = reqType;
		this.mBeginTime = beginTime;
		this.mEndTime = endTime;
		this.mSequenceId = sequenceId;
		this.mReqCount = reqCount;
		this.mQueryParam = queryParam;
	}
	
	public byte getRequestType() {
		return mReqType;
	}
	
	public void setRequestType(byte type) {
		this.mReqType = type;
	}
	
	public void setSequenceId(int sequenceId) {
		this.mSequenceId = sequenceId;
	}
	
	public int getTargetId() {
		return mReponseUserId;
	}
	
	public int getUserId() {
		return mReqUserId;
	}
	
	/**
	 * Both this getter and getQueryCount read mReqCount. This one returns it widened to an int,
	 * and the other returns it as a short.
	 */
	public int getRequestCount() {
		return mReqCount;
	}
	
	public void setReqCount(short reqCount) {
		this.mReqCount = reqCount;
	}
	
	public String getBeginTime() {
		return mBeginTime;
	}
	
	public String getEndTime() {
		return mEndTime;
	}
	public int getSequenceId() {
		return mSequenceId;
	}
	
	public void setRequestId(int requestId) {
		this.mReqUserId = requestId;
	}
	
	public void setResponseId(int responseId) {
		this.mReponseUserId = responseId;
	}
	public void setBeginTime(String beginTime) {
		this.mBeginTime = beginTime;
	}
	
	public void setQueryParam(byte queryParam) {
		this.mQueryParam = queryParam;
	}
	
	public byte getQueryParam() {
		return mQueryParam;
	}
	
	public short getQueryCount() {
		return mReqCount;
	}
	
	/**
	 * Writes the requester and responder ints, the type byte, the begin time, the sequence int,
	 * the count short and the query byte, in that order. A null begin time is written as a zero
	 * short where the string would go. Exceptions are caught and printed, not rethrown, so the
	 * caller gets no signal when a write fails.
	 */
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeInt(mReqUserId);
			ps.writeInt(mReponseUserId);
			ps.writeByte(mReqType);
			if (mBeginTime == null) {
				ps.writeShort((short)0);
			} else {
				ps.writeString(mBeginTime);
			}
			ps.writeInt(mSequenceId);
			ps.writeShort(mReqCount);
			ps.writeByte(mQueryParam);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
