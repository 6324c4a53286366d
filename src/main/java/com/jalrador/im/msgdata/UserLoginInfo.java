/*
 * Pairs a user id with a friend-list byte array; the constructor and setter store the array
 * reference as passed, and the no-arg constructor leaves id 0 and the list null.
 */
package com.jalrador.im.msgdata;

public class UserLoginInfo {
	private int userId;		//用户id
	private byte[] friendList;	//好友列表
	
	public UserLoginInfo()
	{
		
	}
	
	public UserLoginInfo(int uId,byte[] frList)
	{
		userId = uId;
		friendList = frList;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public byte[] getFriendList() {
		return friendList;
	}
	public void setFriendList(byte[] friendList) {
		this.friendList = friendList;
	}
}
