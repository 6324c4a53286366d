/*
 * Builds the request for anonymous user information. serialize writes, in a fixed order, the user
 * ID, the user version, the property byte list, the user ID list, and then the ID-type and
 * info-type bytes. Constructors and setters only fill fields. Nothing goes on the stream until
 * serialize is called, and the values held at that moment are the ones written.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 请求信息，匿名用户信息请求
 *
 */
public class ReqAnonyUserInfoData implements ReqMsgData
{

	private int			mUserId;
	private int         mUserVersion;
	private byte[]		mPropertyBuffer;
	private int[] 		mUserIdBuffer;
	private byte        mUserIdType;
	private byte        mInfoType;

	public ReqAnonyUserInfoData()
	{
		mUserId			    = -1;
		mUserVersion        = -1;
		mPropertyBuffer		= null;
		mUserIdBuffer		= null;
		mUserIdType         = 0;
		mInfoType           = 0;
	}
	
	public ReqAnonyUserInfoData(int userId, int userVersion, byte[] propertyBuffer, int[] userIdBuffer, byte userIdType, byte infoType)
	{
		mUserId				= userId;
		mUserVersion        = userVersion;
		mPropertyBuffer		= propertyBuffer;
		mUserIdBuffer		= userIdBuffer;
		mUserIdType         = userIdType;
		mInfoType           = infoType;
	}
	
	//UserIdType、InfoType 使用默认值0
	public ReqAnonyUserInfoData(int userId, int userVersion, byte[] propertyBuffer, int[] userIdBuffer)
	{
		mUserId				= userId;
		mUserVersion        = userVersion;
		mPropertyBuffer		= propertyBuffer;
		mUserIdBuffer		= userIdBuffer;
	}
	
	/**
	 * The user version is not assigned here, so it stays at Java's default 0, not the -1 that the
	 * no-argument constructor uses. Both type bytes are also 0.
	 */
	public ReqAnonyUserInfoData(int userId, byte[] propertyBuffer, int[] userIdBuffer)
	{
		mUserId				= userId;
		mPropertyBuffer		= propertyBuffer;
		mUserIdBuffer		= userIdBuffer;
	}

	public void setUserId(int userId)
	{
		mUserId		= userId;
	}

	public void setUserIds(int[] userIds)
	{
		mUserIdBuffer	= userIds;
	}

	public void setPropertyBuffer(byte[] propertyBuffer)
	{
		mPropertyBuffer		= propertyBuffer;
	}

	@Override
	public void serialize(PacketStream os)
	{
		// Any exception is printed and swallowed, so the caller gets no signal, and the stream
		// keeps whatever fields were written before the failure.
		try
		{	
			os.writeInt(mUserId);
			os.writeInt(mUserVersion);
			
			SerializeHelper.serializeByteBuffer(mPropertyBuffer, os);
			SerializeHelper.serializeIntBuffer(mUserIdBuffer, os);
			
			os.writeByte(mUserIdType);
			os.writeByte(mInfoType);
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
