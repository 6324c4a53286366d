/*
 * Group member: the user data from UserInfoData plus a byte member class, read and written as the
 * member type, and a selection flag. The default constructor sets these to 0 and false.
 */
package com.jalrador.im.msgdata;

public class GroupMemberData extends UserInfoData{ 
	public byte bu_memberClass;
	public boolean isSeleced;

	public GroupMemberData() {
		super();
		bu_memberClass = 0;
		isSeleced = false;
	}
	
	public GroupMemberData(byte memberclass, boolean selected) {
		super();
		bu_memberClass = memberclass;
		isSeleced = selected;
	}

	public byte getMemberType() {
		return bu_memberClass;
	}
	
	public void setMemberType(byte type) {
		bu_memberClass = type;
	}
}
