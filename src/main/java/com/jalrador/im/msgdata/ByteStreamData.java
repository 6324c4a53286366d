/*
 * Holds one byte-stream message: version, sender id, size, time, tag and payload bytes. It is
 * filled by the constructor, by setStreamData, or by deserialize, which reads an already-split
 * text record from index 2 on. deserialize Base64-decodes the tag and payload and returns this, so
 * a call can be chained after construction.
 */
package com.jalrador.im.msgdata;

import com.jalravo.util.Base64;

public class ByteStreamData {
	private final int MIN_MSGLEN = 7;
	private String mSubVersion;
	private int mSenderId;
	private long mByteStreamSize;
	private long mByteStreamTime;
	private String mByteStreamTag;
	private byte[] mByteStreamMsg;
	
	
	public ByteStreamData(){
		mSubVersion = "";
		mSenderId = -1;
		mByteStreamSize = 0;
		mByteStreamTime = 0;
		mByteStreamTag = "";
		mByteStreamMsg = null;
	}
	
	public ByteStreamData(String version, int senderId, long streamSize, long streamTime, String Tag, byte[] Msg){
		mSubVersion = version;
		mSenderId = senderId;
		mByteStreamSize = streamSize;
		mByteStreamTime = streamTime;
		mByteStreamTag = Tag;
		mByteStreamMsg = Msg;
	}

	/**
	 * Unlike the other four fields, which are always overwritten, a null tag or payload keeps the
	 * value already held.
	 */
	public void setStreamData(String version, int senderId, long streamSize, long streamTime, String Tag, byte[] Msg){
		mSubVersion = version;
		mSenderId = senderId;
		mByteStreamSize = streamSize;
		mByteStreamTime = streamTime;
		if(Tag != null )
			mByteStreamTag = Tag;
		if( Msg != null )
			mByteStreamMsg = Msg;
	}
	
	public int getSenderId(){
		return mSenderId;
	}
	
	public String getTag(){
		return mByteStreamTag;
	}
	
	public byte[] getMessage(){
		return mByteStreamMsg;
	}
	
	public long getTime(){
		return mByteStreamTime;
	}
	
	// 从下标2开始：Version@@（发送人IMId）@@StreamSize@@StreamTime@@StreamTag(Base64)@@（消息内容Base64）
	public ByteStreamData deserialize(String[] elemArray){
		// An array with fewer than seven entries leaves every field unchanged. With exactly seven,
		// index 7 is absent, so the payload keeps its prior value.
		if(elemArray.length >= MIN_MSGLEN){
			mSubVersion = elemArray[2];
			// A non-numeric id, size or time throws NumberFormatException out of this method.
			// Fields parsed before it keep their new values.
			mSenderId = Integer.parseInt(elemArray[3]);
			mByteStreamSize = Long.parseLong(elemArray[4]);
			mByteStreamTime = Long.parseLong(elemArray[5]);
			
			if(elemArray.length > 6 && elemArray[6] != null && !elemArray[6].equals("")){
				// The decoded tag bytes become text in the platform default charset.
				mByteStreamTag = new String(Base64.decode(elemArray[6]));
			}
			
			if(elemArray.length > 7 && elemArray[7] != null && !elemArray[7].equals("")){
				
				mByteStreamMsg= Base64.decode(elemArray[7]);
				
			}
		}
		
		return this;
	}
}
