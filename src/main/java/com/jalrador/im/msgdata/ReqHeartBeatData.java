/*
 * Builds the heartbeat request. serialize writes the receiver ID, the message tag string, and the
 * user-read, user-online and mobile bytes in a fixed order.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

/**
 * 请求信息，心跳消息请求头
 *
 */
public class ReqHeartBeatData implements ReqMsgData
{

	private int             mReceiverId;
	private String			mMsgTag;
	private byte			mUserRead;
	private byte			mUserOnline;
	private byte			mMobile;

	/**
	 * A default instance has receiver ID 0, an empty tag and all three flags at 0, so it
	 * serializes with no null string.
	 */
	public ReqHeartBeatData()
	{
		mReceiverId			= 0;
		mMsgTag				= "";
		mUserRead			= 0;
		mUserOnline			= 0;
		mMobile				= 0;
	}
	
	public ReqHeartBeatData(int receiverId, String msgTag, byte userRead, byte userOnline, byte mobile)
	{
		mReceiverId			= receiverId;
		mMsgTag				= msgTag;
		mUserRead			= userRead;
		mUserOnline			= userOnline;
		mMobile				= mobile;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 属性：		类型；
			 * receiverId   i32
			 * msgTag		String
			 * userRead		i8
			 * userOnline	i8
			 * mobile	    i8 
			 * 按顺序写
			 */
			os.writeInt(mReceiverId);
			os.writeString(mMsgTag);
			os.writeByte(mUserRead);
			os.writeByte(mUserOnline);
			os.writeByte(mMobile);
		}
		catch (IOException e)
		{
			// Write errors are printed and swallowed. serialize returns normally, and the caller
			// cannot tell that the heartbeat was written only in part.
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
