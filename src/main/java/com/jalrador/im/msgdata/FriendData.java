package com.jalrador.im.msgdata;

public class FriendData {
	private int mGroupId;
	private String mGroupName;
	private int[] mFriendIdList;
	
	
	/**
	 * Group id -1 with an empty name means no group is set yet. The id list stays null.
	 */
	public FriendData() {
		mGroupId = -1;
		mGroupName = "";
		mFriendIdList = null;
	}
	
	public FriendData(int groupId, String groupName, int[] idList) {
		mGroupId = groupId;
		mGroupName = groupName;
		mFriendIdList = idList;
	}
	
	/**
	 * A count of zero or less leaves the id list null. Otherwise the array has that size, with
	 * every entry 0.
	 */
	public FriendData(int groudId, String groupName, int memberCount) {
		mGroupId = groudId;
		mGroupName = groupName;
		if (memberCount > 0) {
			mFriendIdList = new int[memberCount];
		}
	}
	
	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return mGroupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(int groupId) {
		mGroupId = groupId;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		mGroupName = groupName;
	}

	/**
	 * @return the friendIdList
	 */
	public int[] getFriendIdList() {
		// Returns the same array the object holds, so changes made to it show here.
		return mFriendIdList;
	}

	/**
	 * @param friendIdList the friendIdList to set
	 */
	public void setFriendIdList(int[] friendIdList) {
		mFriendIdList = friendIdList;
	}

}
