/*
 * Rebuilds whole messages from a byte stream that arrives in chunks of any size. postDataToVector
 * appends each chunk to a growable array under a lock, then parseAllMessage calls parseOnMesage
 * repeatedly. parseOnMesage finds the marker byte, reads a MessageHeader, and once the full
 * declared length is buffered, copies it into a SkyMessage. That message is posted to the shared
 * MessageBuffer, and a waiting consumer is woken with notify. mPos marks the first unparsed byte
 * and mDataSize the end of valid data, so bytes before mPos can be reclaimed.
 */
package com.jalravo.message;

import com.jalravo.util.Threading;

public class ReceivePacketBuffer {
	private MessageBuffer mMessageBuffer;
	/**
	 * Index of the first unconsumed byte; it never passes mDataSize because it only advances by a
	 * message length that fits in the buffered data.
	 */
	private int mPos;
	private int mDataSize;
	private byte[] mReceiveData;
	/**
	 * SEARCH while looking for a marker byte; PARSE once mPos sits on one and the message is not
	 * yet complete, so that state survives until the next chunk arrives.
	 */
	private int mStatus;
	private int mBufferCapacity;			// 缓存容量
	private Threading obj = new Threading();
	
	private MessageHeader mMsgHeader = new MessageHeader();	
	private SkyMessage mSkyMessage;
	
	public ReceivePacketBuffer(MessageBuffer qSkyData) {
		mMessageBuffer = qSkyData;
		mPos = 0;
		mDataSize = 0;
		mBufferCapacity = 1000;
		mStatus = BufferStatus.SEARCH;
		mReceiveData = new byte[mBufferCapacity];
	}
	
	class BufferStatus {
		public static final int SEARCH = 0;
		public static final int PARSE = 1;
		public static final int COMPLETE = 2;	
	}
	
	public void clear() {
		mPos = 0;
		mDataSize = 0;
		mStatus = BufferStatus.SEARCH;
		mBufferCapacity = 1000;
		mReceiveData = new byte[mBufferCapacity];	
	}

	/**
	 * 是否可以解析
	 */
	private boolean checkParse(){
		int recvLen = mDataSize - mPos;			
		if (recvLen >= SkyMessage.getHeaderLength()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 解析消息
	 */
	private void parseAllMessage() {
		while (checkParse()) {	
			// In PARSE with a body still short of the header's length, the loop stops and waits
			// for more data instead of re-reading the same header.
			if (mStatus == BufferStatus.PARSE
				&& mDataSize - mPos < mMsgHeader.getMessageLen()) {
					break;
			}
			if (parseOnMesage()) {
				// The MessageBuffer monitor is held around both the post and the notify, so a
				// thread waiting on that monitor wakes only after the message is queued.
				synchronized(mMessageBuffer) {
					mMessageBuffer.postMessageToBuffer(mSkyMessage);
					mMessageBuffer.notify();
				}
			}
		}
	}
	
	
	/**
	 * 新包数据解析
	 * 
	 * @return
	 */
	private boolean parseOnMesage() {
		boolean pureData = false;
		if (mStatus == BufferStatus.SEARCH) {			
			// 查找包头标志字节 'w'
			for (int i=mPos; i<mDataSize; i++) {
				// The marker byte 119 starts a message; scanning begins at mPos so already
				// consumed bytes are never rescanned.
				if (mReceiveData[i] == 119) {
					mPos = i;
					mStatus = BufferStatus.PARSE;
					break;
				}
			}
			if (mStatus == BufferStatus.SEARCH) {
				// 没有包头标志，丢弃已扫描的数据
				mPos = mDataSize;
			}
		}
		if (BufferStatus.PARSE == mStatus) {
			if (!checkParse()) {
				return pureData;
			}
			
			mSkyMessage = new SkyMessage();
			// When the header fails to decode or check, the else branch skips just this one byte
			// and searches again, so a stray marker inside other data cannot stall the stream.
			if (mMsgHeader.deserialize(mReceiveData, mPos) && mMsgHeader.checkRev()) {
				if (mDataSize - mPos < mMsgHeader.getMessageLen()) {
					return pureData;
				} else {
					// A header without the sky header flag makes clear() drop everything buffered,
					// including any bytes after this message.
					if (mMsgHeader.hasSkyHeader() == false) {
						clear();
						return pureData;
					}
					byte[] msg = new byte[mMsgHeader.getMessageLen()];
					System.arraycopy(mReceiveData, mPos, msg, 0, mMsgHeader.getMessageLen());
					mSkyMessage.copySerializedData(msg, 0, msg.length);
					mSkyMessage.deserializeHeader();
					pureData = true;
					mPos += mMsgHeader.getMessageLen();
					mStatus = BufferStatus.SEARCH;
				}
			} else { //不符合msg标志
				mPos++;
				mStatus = BufferStatus.SEARCH;
			}
		}
		return pureData;
	}
	
	public void postDataToVector(byte[] buf, int length) {
		synchronized (obj) {			
			// When every byte has been consumed, clear() starts fresh, which also shrinks a grown
			// buffer back to 1000 bytes.
			if (mPos == mDataSize) {
				clear();
			}
			// Shifts unparsed bytes to the front before growing: with capacity 1000, mDataSize
			// 900, mPos 600 and length 200, only 100 bytes are free, so 300 bytes move down and
			// mDataSize becomes 300.
			if (mBufferCapacity - mDataSize < length && mPos > 0) { // 回收已解析的数据
				System.arraycopy(mReceiveData, mPos, mReceiveData, 0, mDataSize - mPos);
				mDataSize -= mPos;
				mPos = 0;
			}
			if (mBufferCapacity - mDataSize < length) { // 缓存空间不够
				
				// Grows by exactly the incoming length: capacity 1000, mDataSize 950, mPos 0 and
				// length 200 give a new capacity of 1200 with 50 bytes to spare.
				mBufferCapacity += length;
				byte[] data = new byte[mBufferCapacity];
				System.arraycopy(mReceiveData, 0, data, 0, mDataSize);
				mReceiveData = data;
			}
			System.arraycopy(buf, 0, mReceiveData, mDataSize, length);
			mDataSize += length;
		}
		// Parsing runs after the lock on obj is released; only the append itself happens under it.
		parseAllMessage();
	}

}
