/*
 * A generic request pairing a user ID with an int list. serialize writes the i32 ID, then the list
 * through SerializeHelper.serializeIntBuffer. A default instance carries ID 0 and a null list. On
 * any exception the stack trace is printed and serialize returns normally.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 请求信息，通用int，int[]消息请求
 *
 */
public class ReqCommIntMsgData implements ReqMsgData
{

	private int			mUserId;
	private int[]		mIntBuffer;

	public ReqCommIntMsgData()
	{
		mUserId			= 0;
		mIntBuffer		= null;
	}
	
	public ReqCommIntMsgData(int userId, int[] intBuffer)
	{
		mUserId			= userId;
		mIntBuffer		= intBuffer;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 属性名： 类型；
			 * userId  i32
			 * intBuffer	int[]
			 */
			os.writeInt(mUserId);
			SerializeHelper.serializeIntBuffer(mIntBuffer, os);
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
