/*
 * Holds one user's settings as plain int flags for messages, voice and vibration, plus a title and
 * a nickname, keyed by a user id. Values go in through either constructor or the setters and come
 * back unchanged through the getters; no flag is checked or translated here.
 */
package com.jalrador.job.engine.data;

public class RCaaaUserConfig {
	/**
	 * Read by getUserId and written by setUserid, so the public names differ from the field name.
	 */
	int uid;
	int messageFlag;
	int voiceFlag;
	int vibrationFlag;
	
	String title;
	String nickName;
	
	/**
	 * Leaves title and nickName null; toString then prints them as "null".
	 */
	public RCaaaUserConfig(int userId, int messageFlag, int voiceFlag,
			int vibrationFlag) {
		super();
		this.uid = userId;
		this.messageFlag = messageFlag;
		this.voiceFlag = voiceFlag;
		this.vibrationFlag = vibrationFlag;
	}

	public RCaaaUserConfig(int uid, int messageFlag, int voiceFlag,
			int vibrationFlag, String title, String nickName) {
		super();
		this.uid = uid;
		this.messageFlag = messageFlag;
		this.voiceFlag = voiceFlag;
		this.vibrationFlag = vibrationFlag;
		this.title = title;
		this.nickName = nickName;
	}

	public int getUserId() {
		return uid;
	}

	public int getMessageFlag() {
		return messageFlag;
	}

	public int getVoiceFlag() {
		return voiceFlag;
	}

	public int getVibrationFlag() {
		return vibrationFlag;
	}

	public String getTitle() {
		return title;
	}

	public String getNickName() {
		return nickName;
	}	

	public void setUserid(int uid) {
		this.uid = uid;
	}

	public void setMessageFlag(int messageFlag) {
		this.messageFlag = messageFlag;
	}

	public void setVoiceFlag(int voiceFlag) {
		this.voiceFlag = voiceFlag;
	}

	public void setVibrationFlag(int vibrationFlag) {
		this.vibrationFlag = vibrationFlag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "RCaaaUserConfig [uid=" + uid + ", messageFlag=" + messageFlag
				+ ", voiceFlag=" + voiceFlag + ", vibrationFlag="
				+ vibrationFlag + ", title=" + title + ", nickName=" + nickName
				+ "]";
	}
	
}
