/*
 * Holds the 20-byte extension header: a 2-byte serial number, four 4-byte connection and user ids,
 * and a 2-byte checksum. serialize packs the first 18 bytes, computes the checksum over them and
 * copies all 20 into the caller's buffer at the given offset. deserialize recomputes the checksum
 * from the buffer and compares it with the stored one. clone copies every field into another
 * header.
 */
package com.jalravo.message;

import com.jalravo.util.AssistFunc;
import com.jalravo.util.NumberConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SkyMsgHeader {
	public static final int MESSAGE_HEADER_LEN = 20;

	private int mSerialNumber; // 请求序列号
	private int mSrcSocketHandle; // 源连接ID
	private int mSrcUserId; // 源用户ID

	private int mDstSocketHandle; // 目标连接ID
	private int mDstUserId; // 目标用户ID
	private int mExtHeaderCrc; // 扩展消息头校验和

	public SkyMsgHeader() {
		mSerialNumber = 0;
		mSrcSocketHandle = 0;
		mSrcUserId = 0;
		mDstSocketHandle = 0;
		mDstUserId = 0;
		mExtHeaderCrc = 0;
	}

	public void clone(SkyMsgHeader header) {
		header.mSerialNumber = this.mSerialNumber;
		header.mSrcSocketHandle = this.mSrcSocketHandle;
		header.mSrcUserId = this.mSrcUserId;
		header.mDstSocketHandle = this.mDstSocketHandle;
		header.mDstUserId = this.mDstUserId;
		header.mExtHeaderCrc = this.mExtHeaderCrc;
	}

	public void serialize(byte[] byteArray, int nPos) {
		try {
			// A null buffer or a start past its end writes nothing and leaves mExtHeaderCrc
			// unchanged.
			if (byteArray == null || nPos >= byteArray.length)
				return;

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(NumberConvert.toBytes(mSerialNumber, 2, true));
			bos.write(NumberConvert.toBytes(mSrcSocketHandle, 4, true));
			bos.write(NumberConvert.toBytes(mSrcUserId, 4, true));
			bos.write(NumberConvert.toBytes(mDstSocketHandle, 4, true));
			bos.write(NumberConvert.toBytes(mDstUserId, 4, true));
			byte[] pBuff = bos.toByteArray();
			// The checksum covers exactly the 18 bytes written so far and is also kept in
			// mExtHeaderCrc.
			mExtHeaderCrc = calcCRC(pBuff, 0);
			bos.write(NumberConvert.toBytes(mExtHeaderCrc, 2, true));
			pBuff = bos.toByteArray();
			System.arraycopy(pBuff, 0, byteArray, nPos, pBuff.length);
		} catch (IOException e) {

		}
	}

	// 对校验和之前的字节求和，越界时返回已累加的部分
	private int calcCRC(byte[] pSrc, int nStart) {
		// (b + 256) % 256 turns a signed byte into 0..255, so bytes 0x01 and 0xFF add 1 + 255 =
		// 256; the largest possible sum, 18 × 255 = 4590, still fits in a short.
		int nSum = 0;
		try {
			for (int i = 0; i < MESSAGE_HEADER_LEN - 2; i++) {
				nSum += (pSrc[nStart + i] + 256) % 256;
			}
		} catch (Throwable e) {
		}

		return nSum;
	}

	public boolean deserialize(byte[] pBuff, int nPos) {
		if (pBuff != null) {
			// The checksum is computed from the raw buffer before any field is read, and the
			// fields are overwritten even when the comparison then fails.
			short tmpCrc = (short) calcCRC(pBuff, nPos);
			ByteArrayInputStream bis = new ByteArrayInputStream(pBuff);
			// Skipping to nPos makes the stream read the same bytes that calcCRC summed.
			bis.skip(nPos);
			mSerialNumber = AssistFunc.readIntFromStream(bis, 2);
			mSrcSocketHandle = AssistFunc.readIntFromStream(bis, 4);
			mSrcUserId = AssistFunc.readIntFromStream(bis, 4);

			mDstSocketHandle = AssistFunc.readIntFromStream(bis, 4);
			mDstUserId = AssistFunc.readIntFromStream(bis, 4);
			mExtHeaderCrc = AssistFunc.readIntFromStream(bis, 2);
			if (tmpCrc == mExtHeaderCrc)
				return true;
		}
		return false;
	}

	public int getSerialNum() {
		return mSerialNumber;
	}

	public void setSerialNum(int mSerialNumber) {
		this.mSerialNumber = mSerialNumber;
	}

	public int getSourceSocketHandle() {
		return mSrcSocketHandle;
	}

	public void setSourceSocketHandle(int mSrcSocketHandle) {
		this.mSrcSocketHandle = mSrcSocketHandle;
	}

	public int getSourceUserId() {
		return mSrcUserId;
	}

	public void setSourceUserId(int mSrcUserId) {
		this.mSrcUserId = mSrcUserId;
	}

	public int getDestSocketHandle() {
		return mDstSocketHandle;
	}

	public void setDestSocketHandle(int mDstSocketHandle) {
		this.mDstSocketHandle = mDstSocketHandle;
	}

	public int getDestUserId() {
		return mDstUserId;
	}

	public void setDestUserId(int mDstUserId) {
		this.mDstUserId = mDstUserId;
	}

	public int getExtHeaderCrc() {
		return mExtHeaderCrc;
	}

	public void setExtHeaderCrc(int mExtHeaderCrc) {
		this.mExtHeaderCrc = mExtHeaderCrc;
	}
}
