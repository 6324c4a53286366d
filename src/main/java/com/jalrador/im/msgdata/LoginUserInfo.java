/*
 * Public-field holder for a user name, a password and the mIsWindCount flag.
 */
package com.jalrador.im.msgdata;

public class LoginUserInfo {
	//用户名
	public String mUserName;
	//用户的密码
	public String mUserPassword;
	public boolean mIsWindCount;
}
