/*
 * Extends SendMessageData with a group id that has a plain getter and setter.
 */
package com.jalrador.im.msgdata;

public class OfflineMsgDataItem extends SendMessageData {
	private int mGroupId;
	
	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}
}
