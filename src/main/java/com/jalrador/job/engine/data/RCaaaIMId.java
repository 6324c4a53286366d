/*
 * Holds a user's id, chat id and phone number, readable only through getters; nothing in the class
 * assigns them, so a bare instance reports 0, 0 and null.
 */
package com.jalrador.job.engine.data;

public class RCaaaIMId {

	private int uid;			// 用户id
	private int imid; 			// IM用户id
	private String phoneNumber; // IM用户的手机号码

	public RCaaaIMId() {

	}

	public int getUserId() {
		return uid;
	}

	public int getIMid() {
		return imid;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	@Override
	public String toString() {
		return "RCaaaIMId [uid=" + uid + ", imid=" + imid + ", phoneNumber="
				+ phoneNumber + "]";
	}

}
