/*
 * Builds a login request whose body carries the login name, password digest, mode and ISP codes,
 * and client machine details. Values arrive through the constructor and setters, and doMakeRequest
 * sets the header's deal type and the command. serializeBody writes the fields through a
 * PacketStream in a fixed order. getBodySize estimates the length from a fixed overhead plus the
 * UTF-8 lengths of the strings that are set. clone copies the base message state and every field
 * into a new instance.
 */
package com.jalravo.message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class LoginAuthentRequest extends SkyMessage {

	private String mLoginName;
	private String mPasswordMD5;
	private int mLoginMode;
	private int mISPType;
	private String mTerminalType;
	private String mVersion;
	private String mDiskID;
	private String mDiskSN;
	private String mCpuID;
	private String mComputerName;
	private String mOSUserName;
	private String mOtherInfo;
	/**
	 * Written as the first byte of the body; starts as 0xff and is carried over by clone.
	 */
	private byte mObjectExist = (byte) 0xff;

	public LoginAuthentRequest() {

	}

	public LoginAuthentRequest(String LoginName, String passwordMD5,
			int loginMode, int ISPType, String terminalType, String version) {
		mLoginName = LoginName;
		mPasswordMD5 = passwordMD5;
		mLoginMode = loginMode;
		mISPType = ISPType;
		mISPType = 1;
		mTerminalType = terminalType;
		mVersion = version;
	}

	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		getHeader().setSignDealType(3);
		setCommand(1053819484);
	}

	@Override
	public Message clone() {
		// The no-argument constructor is used, so every field, the ISP type included, comes only
		// from the setters below.
		LoginAuthentRequest loginRequest = new LoginAuthentRequest();
		// Copies the header and any serialized bytes held by the base Message into the new
		// instance.
		super.clone(loginRequest);
		loginRequest.setObjectExist(mObjectExist);
		loginRequest.setLoginName(mLoginName);
		loginRequest.setPasswordMD5(mPasswordMD5);
		loginRequest.setLoginMode(mLoginMode);
		loginRequest.setISPType(mISPType);
		loginRequest.setTerminalType(mTerminalType);
		loginRequest.setVersion(mVersion);
		loginRequest.setDiskID(mDiskID);
		loginRequest.setDiskSN(mDiskSN);
		loginRequest.setCpuID(mCpuID);
		loginRequest.setComputerName(mComputerName);
		loginRequest.setOsUserName(mOSUserName);
		loginRequest.setOtherInfo(mOtherInfo);

		return loginRequest;
	}

	@Override
	public boolean serializeBody(byte[] buffer, int startPos, int bufferSize) {

		boolean isSucc = true;
		// The stream writes into the caller's buffer from startPos, within bufferSize bytes.
		PacketStream packetStream = new PacketStream(buffer, startPos,
				bufferSize, true);
		try {
			// This order is the body layout, and getBodySize counts the same fields, so a field
			// added here must be counted there too.
			packetStream.writeByte(mObjectExist);
			packetStream.writeString(mLoginName);
			packetStream.writeString(mPasswordMD5);
			// Mode and ISP type are narrowed to short first, so values outside the short range
			// wrap; for example, 65537 is written as 1.
			packetStream.writeInt((short) mLoginMode);
			packetStream.writeInt((short) mISPType);
			packetStream.writeString(mTerminalType);
			packetStream.writeString(mVersion);
			packetStream.writeString(mDiskID);
			packetStream.writeString(mDiskSN);
			packetStream.writeString(mCpuID);
			packetStream.writeString(mComputerName);
			packetStream.writeString(mOSUserName);
			packetStream.writeString(mOtherInfo);
			packetStream.writeFinish();
		} catch (IOException e) {
			// Any IOException from the writes above makes the method return false; the stream is
			// closed either way.
			isSucc = false;
		} finally {
			packetStream.close();
		}
		return isSucc;
	}

	@Override
	public int getBodySize() {
		// Fixed overhead of 29 bytes, plus the UTF-8 byte length of each non-null string. For
		// example, a two-letter login name and a 32-character ASCII digest, with all else null,
		// give 29 + 2 + 32 = 63.
		int size = 4 + 1 + 8 + 4 + 4 + 4 + 4;
		try {
			if (mLoginName != null) {
				size += mLoginName.getBytes("UTF-8").length;
			}

			if (mPasswordMD5 != null)
				size += mPasswordMD5.getBytes("UTF-8").length;

			if (mTerminalType != null)
				size += mTerminalType.getBytes("UTF-8").length;

			if (mVersion != null)
				size += mVersion.getBytes("UTF-8").length;

			if (mDiskID != null)
				size += mDiskID.getBytes("UTF-8").length;

			if (mDiskSN != null)
				size += mDiskSN.getBytes("UTF-8").length;

			if (mCpuID != null)
				size += mCpuID.getBytes("UTF-8").length;

			if (mComputerName != null)
				size += mComputerName.getBytes("UTF-8").length;

			if (mOSUserName != null)
				size += mOSUserName.getBytes("UTF-8").length;

			if (mOtherInfo != null)
				size += mOtherInfo.getBytes("UTF-8").length;

		} catch (UnsupportedEncodingException e) {
		}
		return size;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String mLoginName) {
		this.mLoginName = mLoginName;
	}

	public String getPasswordMD5() {
		return mPasswordMD5;
	}

	public void setPasswordMD5(String mPasswordMD5) {
		this.mPasswordMD5 = mPasswordMD5;
	}

	public int getLoginMode() {
		return mLoginMode;
	}

	public void setLoginMode(int mLoginMode) {
		this.mLoginMode = mLoginMode;
	}

	public int getISPType() {
		return mISPType;
	}

	public void setISPType(int type) {
		this.mISPType = type;
	}

	public String getTerminalType() {
		return mTerminalType;
	}

	public void setTerminalType(String mTerminalType) {
		this.mTerminalType = mTerminalType;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	public String getDiskID() {
		return mDiskID;
	}

	public void setDiskID(String mDiskID) {
		this.mDiskID = mDiskID;
	}

	public String getDiskSN() {
		return mDiskSN;
	}

	public void setDiskSN(String mDiskSN) {
		this.mDiskSN = mDiskSN;
	}

	public String getCpuID() {
		return mCpuID;
	}

	public void setCpuID(String mCpuID) {
		this.mCpuID = mCpuID;
	}

	public String getComputerName() {
		return mComputerName;
	}

	public void setComputerName(String mComputerName) {
		this.mComputerName = mComputerName;
	}

	public String getOsUserName() {
		return mOSUserName;
	}

	public void setOsUserName(String mOSUserName) {
		this.mOSUserName = mOSUserName;
	}

	public String getOtherInfo() {
		return mOtherInfo;
	}

	public void setOtherInfo(String mOtherInfo) {
		this.mOtherInfo = mOtherInfo;
	}

	public byte getObjectExist() {
		return mObjectExist;
	}

	public void setObjectExist(byte mObjectExist) {
		this.mObjectExist = mObjectExist;
	}

}
