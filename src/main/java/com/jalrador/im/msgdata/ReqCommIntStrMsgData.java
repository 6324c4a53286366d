/*
 * A generic request that writes a run of i32 values followed by a run of strings. It adds no count
 * or separator of its own, so the receiver must already know how many of each to read.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class ReqCommIntStrMsgData implements ReqMsgData
{

	private int[]               mIntBuffer;
	private String[]			mStringBuffer;

	public ReqCommIntStrMsgData()
	{
		mIntBuffer			= null;
		mStringBuffer		= null;
	}
	
	public ReqCommIntStrMsgData(int[] intBuffer)
	{
		mIntBuffer      = intBuffer;
		mStringBuffer	= null;
	}
	
	public ReqCommIntStrMsgData(String[] StringBuffer)
	{
		mIntBuffer      = null;
		mStringBuffer	= StringBuffer;
	}
	
	public ReqCommIntStrMsgData(int[] intBuffer, String[] StringBuffer)
	{
		mIntBuffer        = intBuffer;
		mStringBuffer	  = StringBuffer;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{	
			if(mIntBuffer != null)
			{
				// A null array writes nothing. A default instance therefore serializes to zero
				// bytes, and an instance built from strings alone writes only strings.
				for(int i = 0; i < mIntBuffer.length; i++)
				{
					os.writeInt(mIntBuffer[i]);
				}
			}
			
			if(mStringBuffer != null)
			{
				for(int i = 0; i < mStringBuffer.length; i++)
				{
					os.writeString(mStringBuffer[i]);
				}
			}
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
