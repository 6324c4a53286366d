/*
 * Plain holder for the result of creating a group: the return code and message, the group id, the
 * creation time, the member limit and the group name. It does no parsing itself. Whoever reads the
 * server reply fills it through the full constructor or the setters, and consumers read the values
 * back through the getters.
 */
package com.jalrador.im.msgdata;

public class RespCreateGroupMsgData {

	private short mRetCode;
	private String mRetMsg;
	private int mGroupId;
	private String mCreateTime;
	private int mGroupMemberLimit;
	private String mGroupName;
	
	/**
	 * Leaves every field at its Java default until the setters run: zero for the numbers and null
	 * for the strings.
	 */
	public RespCreateGroupMsgData() {
		
	}
	
	public RespCreateGroupMsgData(short retCode, String retMsg, int groupId, 
			String createTime, int memberLimit, String groupName) {
		this.mRetCode = retCode;
		this.mRetMsg = retMsg;
		this.mGroupId = groupId;
		this.mCreateTime = createTime;
		this.mGroupMemberLimit = memberLimit;
		this.mGroupName = groupName;
	}
	
	public void setReturnCode(short returnCode) {
		this.mRetCode = returnCode;
	}
	
	public void setReturnMsg(String returnMsg) {
		this.mRetMsg = returnMsg;
	}
	
	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}
	
	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}
	
	public void setMemberLimit(int limit) {
		this.mGroupMemberLimit = limit;
	}
	
	public void setGroupName(String name) {
		this.mGroupName = name;
	}
	
	public short getReturnCode() {
		return mRetCode;
	}
	
	public String getReturnMsg() {
		return this.mRetMsg;
	}
	
	public int getGroupId() {
		return this.mGroupId;
	}
	
	public String getCreateTime() {
		return this.mCreateTime;
	}
	
	public String getGroupName() {
		return this.mGroupName;
	}
	
	public int getGroupMemberLimit() {
		return this.mGroupMemberLimit;
	}
}
