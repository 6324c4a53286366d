/*
 * Base class for protocol messages: a MessageHeader plus a byte buffer that holds the whole
 * serialized message, 28 header bytes followed by the body. serialize sizes the message from
 * getBodySize, writes the header and calls serializeBody at offset 28. deserialize copies the
 * incoming bytes, reads the header and passes the body to deserializeBody, inflating it first when
 * the header has a compression id. Subclasses override getBodySize, serializeBody and
 * deserializeBody; mCapcity tracks the buffer's size so that createBuffer reallocates only when it
 * must grow.
 */
package com.jalravo.message;

import zlib.ZipUtil;

public class Message {

	public static final int CMD_VERSION_1_0 = 0x10;
	public static final int CMD_VERSION_1_1 = 0x11;
	public static final int CMD_VERSION_2_0 = 0x20;

	protected MessageHeader mMsgHeader;
	protected byte[] mDataBuffer;
	protected int mCapcity;

	public Message() {
		mMsgHeader = new MessageHeader();
		mMsgHeader.setStartTag((byte) 0x77);
		mMsgHeader.setCmdVersion((byte) CMD_VERSION_1_0);
		// A message with no body is 28 bytes, the header alone.
		mMsgHeader.setMessageLen(28);

		mMsgHeader.setSignPacketType((byte) 0x01);
		mMsgHeader.setSignDeliverType((byte) 0x01);
		mMsgHeader.setSignDealType((byte) 0x03);

		mDataBuffer = null;
		mCapcity = 0;
	}

	public void setCmdVersion(int version) {
		mMsgHeader.setCmdVersion(version);
	}

	protected void createBuffer(int byteSize) {
		// An existing array that is large enough is kept, so mDataBuffer may be longer than the
		// current message, and getLength then returns that larger length.
		if (mCapcity < byteSize) {
			mDataBuffer = new byte[byteSize];
			mCapcity = byteSize;
		}

	}

	public void freeBuffer() {

		mDataBuffer = null;
		mCapcity = 0;
	}

	public boolean hasSkyHeader() {

		return mMsgHeader.hasSkyHeader();
	}

	public boolean isCommonMsg() {
		return mMsgHeader.isCommonMsg();
	}

	public boolean isBroadcastMsg() {
		return mMsgHeader.isBroadcastMsg();
	}

	public void setCommand(int cmd) {
		mMsgHeader.setCommand(cmd);

	}

	public MessageHeader getHeader() {
		return mMsgHeader;
	}

	public boolean checkRev() {
		return mMsgHeader.checkRev();
	}

	public int getCommand() {
		return mMsgHeader.getCommand();
	}

	public int getAppClass() {
		// Shifts out the low 20 bits of the command; for example, command 10485781 gives 10.
		return mMsgHeader.getCommand() >> 20;
	}

	public void setBuffer(byte[] buffer, int capcity) {
		freeBuffer();

		mDataBuffer = buffer;
		mCapcity = capcity;

	}

	public byte[] getSerializedData() {

		// Serializes only when no buffer is held; a buffer already held is returned as is, even if
		// fields have changed, until freeBuffer drops it.
		if (mDataBuffer == null) {

			serialize();
		}
		return mDataBuffer;
	}

	public int getBodySize() {
		// The base body size comes from the header length; for example, a length of 40 gives 12.
		return mMsgHeader.getMessageLen() - 28;
	}

	public void copySerializedData(byte[] buffer, int start, int length) {
		createBuffer(length);
		if (mDataBuffer != null && buffer != null) {
			System.arraycopy(buffer, start, mDataBuffer, 0, length);
			mMsgHeader.setBuffer(mDataBuffer);
		}

	}

	public void serializePackageHeader() {

		if (mDataBuffer != null)
			mMsgHeader.serialize(mDataBuffer);
	}

	public int getLength() {
		if (mDataBuffer != null) {
			return mDataBuffer.length;
		}
		return 28 + getBodySize();
	}

	@Override
	public Message clone() {
		Message msg = new Message();
		clone(msg);
		return msg;
	}

	protected void clone(Message msg) {
		mMsgHeader.clone(msg.mMsgHeader);
		// Copies mCapcity bytes of this message's buffer; when no buffer is held, nothing is
		// copied.
		msg.copySerializedData(mDataBuffer, 0, mCapcity);
	}

	public void serialize() {

		int bodySize = getBodySize();
		// The length is set before allocating, so a new buffer is exactly header plus body; the
		// return value of serializeBody is not checked.
		mMsgHeader.setMessageLen(bodySize + 28);

		createBuffer(mMsgHeader.getMessageLen());

		mMsgHeader.serialize(mDataBuffer);
		if (bodySize > 0) {
			serializeBody(mDataBuffer, 28, bodySize);
		}

	}

	public boolean deserialize() {

		if (mDataBuffer == null) {
			return false;
		}

		// Uses whatever message length the header currently holds.
		return deserialize(mDataBuffer, mMsgHeader.getMessageLen());
	}

	public boolean deserializeHeader(byte[] buffer) {
		if (buffer != null) {
			return mMsgHeader.deserialize(buffer, 0);
		} else {
			return false;
		}
	}

	public boolean deserializeHeader() {

		if (mDataBuffer != null) {
			return mMsgHeader.deserialize(mDataBuffer, 0);
		}

		return false;
	}

	public boolean deserialize(byte[] buffer, int len) {
		boolean result = false;
		// Input shorter than the 28-byte header is rejected before anything is copied.
		if (buffer == null || len < 28) {
			return false;
		}
		try {
			createBuffer(len);
			System.arraycopy(buffer, 0, mDataBuffer, 0, len);

			// The header is read from the caller's buffer rather than from the copy; both hold the
			// same bytes here.
			if (deserializeHeader(buffer)) {
				if (mMsgHeader.getCompressId() > 0) {
					int bodySize = getBodySize();
					// Rejects a negative body size, or one that would read past the end of buffer
					// from offset 48; for example, a 100-byte buffer allows at most 52.
					if (bodySize < 0 || bodySize > buffer.length - 48) {
						return false;
					}
					byte[] tempData = new byte[bodySize];
					System.arraycopy(buffer, 48, tempData, 0, tempData.length);
					// The inflated bytes become the whole body, parsed from offset 0.
					byte[] compressData = ZipUtil.unZLib(tempData);
					result = deserializeBody(compressData, 0, compressData.length) ;
				} else {
					result = deserializeBody(buffer, 28, len - 28);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * By default nothing is written and success is reported.
	 */
	public boolean serializeBody(byte[] buffer, int start, int len) {

		return true;
	}

	/**
	 * By default every body is rejected, so a subclass that reads data must override this.
	 */
	public boolean deserializeBody(byte[] buffer, int start, int len) {
		return false;
	}
}
