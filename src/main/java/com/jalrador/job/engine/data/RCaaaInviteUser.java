/*
 * Pairs the current user with one person they invited and that person's register flag. Getters
 * without the Invitee prefix read the inviter side, and Invitee getters read the registered*
 * fields. No setters exist, so values stay 0 or null unless filled from outside the class.
 */
package com.jalrador.job.engine.data;

public class RCaaaInviteUser {

	private int uid;

	private long eid;

	private String name;

	private String enterpriseName;

	private String phoneNumber;

	// 被你邀请的人才的用户id
	private int registeredUid;

	// 被邀请的人才的当前公司id
	private long registeredEid;

	// 被你邀请的人才的真实姓名
	private String registeredName;

	// 被邀请的人才的真实公司名称
	private String registeredEnterpriseName;

	// 人才的注册标志
	private int registerFlag;

	public RCaaaInviteUser() {

	}

	public int getMyUserId() {
		return uid;
	}

	public long getMyCompanyId() {
		return eid;
	}

	public String getName() {
		return name;
	}

	public String getCompanyName() {
		return enterpriseName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getInviteeUserId() {
		return registeredUid;
	}

	public long getInviteeCompanyId() {
		return registeredEid;
	}

	public String getInviteeName() {
		return registeredName;
	}

	public String getInviteeCompanyName() {
		return registeredEnterpriseName;
	}

	/**
	 * Returns registerFlag as a raw int; this class attaches no meaning to its values.
	 */
	public int getInviteeFlag() {
		return registerFlag;
	}

	@Override
	public String toString() {
		return "RCaaaInviteUser [uid=" + uid + ", eid=" + eid + ", name="
				+ name + ", enterpriseName=" + enterpriseName
				+ ", phoneNumber=" + phoneNumber + ", registeredUid="
				+ registeredUid + ", registeredEid=" + registeredEid
				+ ", registeredName=" + registeredName
				+ ", registeredEnterpriseName=" + registeredEnterpriseName
				+ ", registerFlag=" + registerFlag + "]";
	}

}
