/*
 * Read-only view of one invitation to join a company, holding the inviter's ids, names, phone,
 * invite time and address. No constructor or setter is declared, so Java's default constructor
 * leaves every field 0 or null unless filled from outside this class.
 */
package com.jalrador.job.engine.data;

public class RCaaaInviteJoinInfo {

	private int uid;
	private long eid;
	private String name;
	private String enterpriseName;
	private String phoneNumber;
	private long inviteTime;
	private String address;
	public int getUid() {
		return uid;
	}
	public long getEid() {
		return eid;
	}
	public String getName() {
		return name;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public long getInviteTime() {
		return inviteTime;
	}
	public String getAddress() {
		return address;
	}
	
	@Override
	public String toString() {
		// Leading newline puts each entry on its own line when a list is printed.
		return "\nRCaaaInviteJoinInfo [uid=" + uid + ", eid=" + eid + ", name="
				+ name + ", enterpriseName=" + enterpriseName
				+ ", phoneNumber=" + phoneNumber + ", inviteTime="
				+ inviteTime + ", address=" + address + "]";
	}
}
