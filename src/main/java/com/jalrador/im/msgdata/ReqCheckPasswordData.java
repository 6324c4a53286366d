/*
 * Builds the login request that checks a user name and password. serialize writes the two strings,
 * the account-type and login-type bytes, and the client ID string, in that order, all through
 * PacketStream.writeString directly. The no-argument constructor sets every string to empty and
 * both bytes to 0, so a default instance has no null fields to write.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

/**
 * 请求信息，匹配用户身份请求
 *
 */
public class ReqCheckPasswordData implements ReqMsgData
{

	private String			mUserName;
	private String			mPassword;
	private byte			mAccountType;
	private byte			mLoginType;
	private String			mClientIdInfo;

	public ReqCheckPasswordData()
	{
		mUserName		= "";
		mPassword		= "";
		mAccountType	= 0;
		mLoginType		= 0;
		mClientIdInfo	= "";
	}
	
	public ReqCheckPasswordData(String userName, String password, byte accType, byte loginType, String clientIdnfo)
	{
		mUserName		= userName;
		mPassword		= password;
		mAccountType	= accType;
		mLoginType		= loginType;
		mClientIdInfo	= clientIdnfo;
	}

	@Override
	public void serialize(PacketStream os)
	{

		try
		{
			/**
			 * 匹配用户密码的请求协议体结构
			 * 属性：				类型；
			 * userName				String
			 * password				String
			 * accountType			i8
			 * loginType			i8
			 * clientIDInfo			String
			 */
			os.writeString(mUserName);
			os.writeString(mPassword);
			
			os.writeByte(mAccountType);
			os.writeByte(mLoginType);
			
			os.writeString(mClientIdInfo);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
