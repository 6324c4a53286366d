/*
 * A generic request pairing a user ID with a byte list. serialize writes the i32 ID, then the
 * bytes through SerializeHelper.serializeByteBuffer. A default instance carries ID 0 and a null
 * buffer. On any exception the stack trace is printed and serialize returns normally.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 请求信息，通用int，bytes消息请求
 *
 */
public class ReqCommByteMsgData implements ReqMsgData
{

	private int			mUserId;
	private byte[]		mByteBuffer;

	public ReqCommByteMsgData()
	{
		mUserId				= 0;
		mByteBuffer			= null;
	}
	
	public ReqCommByteMsgData(int userId, byte[] byteBuffer)
	{
		mUserId				= userId;
		mByteBuffer			= byteBuffer;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 属性名： 类型；
			 * userId  i32
			 * byteBuffer	byte[]
			 */
			os.writeInt(mUserId);
			SerializeHelper.serializeByteBuffer(mByteBuffer, os);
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
