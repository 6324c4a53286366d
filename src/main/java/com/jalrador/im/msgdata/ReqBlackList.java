/*
 * Builds a blacklist-edit request. serialize writes the user ID as i32, then the blacklist IDs
 * through SerializeHelper's int-list encoding, then the operation-type byte. The default
 * constructor leaves the list null, and what gets written for it is decided by serializeIntBuffer.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 请求信息，编辑黑名单
 *
 */
public class ReqBlackList implements ReqMsgData
{

	private int				mUserId;
	private int[]			mBlacklist;
	private byte			mOperationType;

	public ReqBlackList()
	{
		mUserId				= 0;
		mBlacklist			= null;
		mOperationType		= 0;
	}
	
	public ReqBlackList(int userId, int[] blacklist, byte operationType)
	{
		mUserId				= userId;
		mBlacklist			= blacklist;
		mOperationType		= operationType;
	}
	
	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			os.writeInt(mUserId);
			
			SerializeHelper.serializeIntBuffer(mBlacklist, os);
			
			os.writeByte(mOperationType);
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
