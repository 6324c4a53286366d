/*
 * Frames a message as a 28-byte base header, a 20-byte extension header and a body, so the body
 * always starts at byte 48. Sending subclasses override getBodySize and serializeBody, and
 * serialize sizes the buffer from getBodySize before writing the three parts in that order.
 * Receiving goes through deserialize, which parses both headers, may decrypt and decompress, then
 * hands the body bytes to deserializeBody; subclasses usually override only that hook.
 */
package com.jalravo.message;

import com.jalravo.client.ProcessMessage;

/**
 * 子类可以覆盖的方法：
 * doMakeRequest
 * clone
 * serializeBody
 * deserialize
 * deserializeBody
 */
public class SkyMessage extends Message {
	// 基本消息头大小，扩展消息头紧随其后
	private static final int MSG_HEADER_LEN = 28;

	/**
	 * Extension header; serialize writes it at offset MSG_HEADER_LEN and deserializeHeader reads
	 * it back from there.
	 */
	protected SkyMsgHeader mSkyHeader = new SkyMsgHeader();

	protected int mFinishFlag;

	public void setFlag(int nFlag) {
		mFinishFlag = nFlag;
	}

	public int getFlag() {
		return mFinishFlag;
	}

	public SkyMessage() {
		mMsgHeader.setExtHeaderTag(10);// 10表示该消息包含扩展消息头
		int headerLen = getHeaderLength();
		// With the length set to exactly the header size, the base getBodySize reports 0 until a
		// subclass overrides it or a received header supplies a larger length.
		mMsgHeader.setMessageLen(headerLen);// 消息头大小28+20
	}

	// 基本消息头与扩展消息头的总大小
	public static int getHeaderLength() {
		// 28 + 20 = 48, used both as the body offset and as the shortest packet deserialize
		// accepts.
		return MSG_HEADER_LEN + SkyMsgHeader.MESSAGE_HEADER_LEN;
	}

	public SkyMsgHeader getSkyHeader() {
		return mSkyHeader;
	}

	public void serializeSkyHeader() {
		// Rewrites only the extension header inside an existing buffer and leaves the base header
		// and body untouched; does nothing before serialize or deserialize has created the buffer.
		if (mDataBuffer != null) {
			mSkyHeader.serialize(mDataBuffer, MSG_HEADER_LEN);
		}
	}

	public void doMakeRequest() {
	}

	@Override
	public Message clone() {
		SkyMessage msg = new SkyMessage();
		super.clone(msg);
		return msg;
	}

	// 子类需要覆盖，实现拷贝
	@Override
	public void clone(Message msg) {
		super.clone(msg);
		// The cast assumes the target is a SkyMessage; its extension header fields are overwritten
		// with this one's.
		if (hasSkyHeader()) {
			mSkyHeader.clone(((SkyMessage) msg).mSkyHeader);
		}
	}

	/**
	 * Derived from the header length, so a received length of 60 gives 60 - 48 = 12 body bytes.
	 */
	@Override
	public int getBodySize() {
		// 子类需根据实际需要确定这个大小
		int nSize = mMsgHeader.getMessageLen()
				- getHeaderLength();// 扣除消息头的字节
		return nSize;
	}

	// 序列化消息
	@Override
	public void serialize() {
		int bodySize = getBodySize();
		// The length is recomputed before the buffer is created so the base header carries the
		// real total; a 12-byte body gives 60.
		mMsgHeader.setMessageLen(bodySize + getHeaderLength());

		createBuffer(mMsgHeader.getMessageLen());

		// 序列化消息头
		mMsgHeader.serialize(mDataBuffer);

		// 序列化扩展消息头
		mSkyHeader.serialize(mDataBuffer, MSG_HEADER_LEN);

		// 序列化消息体
		if (bodySize > 0) {
			serializeBody(mDataBuffer, getHeaderLength(), bodySize);
		}
	}

	public int getMessageLen() {
		int length = 0;
		// Once a buffer exists its length is taken as final; otherwise the length is computed the
		// same way serialize would.
		if (mDataBuffer != null) {
			length = mDataBuffer.length;
		} else {
			length = getHeaderLength() + getBodySize();
		}
		return length;
	}

	// 子类需要覆盖，序列化消息体
	@Override
	public boolean serializeBody(byte[] buffer, int offset, int maxSize) {

		return true;
	}

	// 子类不需要覆盖，反序列化扩展消息头
	public boolean deserializeSkyheader(byte[] pBuffer, int headerOffset) {
		if (mSkyHeader.deserialize(pBuffer, headerOffset) == false)
			return false;
		return true;
	}

	// 子类不需要覆盖
	// 根据mDataBuffer的内容解析数据
	@Override
	public boolean deserialize() {
		return deserialize(mDataBuffer, mMsgHeader.getMessageLen());
	}

	// 反序列化
	public boolean deserialize(PacketStream stream) {
		return true;
	}

	// 子类不需要覆盖，反序列化消息
	@Override
	public boolean deserialize(byte[] pBuffer, int nLength) {
		boolean result = false;

		try {
			int messageLen = getHeaderLength();
			// Rejects anything shorter than 48 bytes or whose extension checksum fails; the
			// getBodySize calls below depend on the message length this header parse stores.
			if (nLength >= messageLen && deserializeHeader(pBuffer) == true) {
				createBuffer(nLength);
				System.arraycopy(pBuffer, 0, mDataBuffer, 0, nLength);

				if (pBuffer != null) {
					// 解密
					int level = mMsgHeader.getAlgorithmCode();
					// Any bit in 0xf0 of the algorithm code marks the packet as encrypted; the
					// decrypted array replaces pBuffer, while mDataBuffer keeps the raw copy.
					if ((level & 0xf0) > 0) {
						pBuffer = ProcessMessage.getInstance()
								.implDecryptOperation(pBuffer);
					}

					// 解压缩
					if (mMsgHeader.getCompressId() > 0) {
						// The compressed body is cut out from offset 48 and inflated into a fresh
						// array, which is then parsed from offset 0 with its own length.
						byte[] outzipData = new byte[getBodySize()];
						System.arraycopy(pBuffer, messageLen, outzipData, 0,
								outzipData.length);

						byte[] result2 = ProcessMessage.getInstance()
								.implZipOperation(outzipData);
						if (deserializeBody(result2, 0, result2.length) == true) {
							result = true;
						}

					} else {
						// 非压缩消息，直接进行序列化
						if (deserializeBody(pBuffer, messageLen, getBodySize()) == true) {
							result = true;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 子类不需要覆盖
	@Override
	public boolean deserializeHeader(byte[] pBuffer) {
		if (pBuffer == null)
			return false;
		if (mMsgHeader.deserialize(pBuffer, 0) == false)
			return false;
		if (mSkyHeader.deserialize(pBuffer, MSG_HEADER_LEN) == false)
			return false;
		return true;
	}

	@Override
	public boolean deserializeHeader() {
		return deserializeHeader(mDataBuffer);
	}

}
