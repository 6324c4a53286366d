/*
 * Builds the request for discussion-group and group information. serialize writes the user ID,
 * then the group property list, the user property list and the group ID list, each through
 * serializeIntBuffer.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 申请讨论组和群组信息请求
 *
 */
public class ReqGroupInfoMsgData implements ReqMsgData
{

	private int				mUserId;
	private int[]			mGroupPropertyList;
	private int[]			mUserPropertyList;
	private int[]			mGroupIdList;

	public ReqGroupInfoMsgData()
	{
		mUserId	              = -1;
		mGroupPropertyList    = null;
		mUserPropertyList     = null;
		mGroupIdList          = null;
	}
	
	public ReqGroupInfoMsgData(int userId, int[] groupPropertyList, int[] userPropertyList, int[] groupIdList)
	{
		mUserId				= userId;
		mGroupPropertyList	= groupPropertyList;
		mUserPropertyList	= userPropertyList;
		mGroupIdList		= groupIdList;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			
			os.writeInt(mUserId);

			// The three lists must stay in this order. The default constructor leaves all of them
			// null, and they are passed to the helper unchanged.
			SerializeHelper.serializeIntBuffer(mGroupPropertyList, os);
			SerializeHelper.serializeIntBuffer(mUserPropertyList, os);
			SerializeHelper.serializeIntBuffer(mGroupIdList, os);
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
