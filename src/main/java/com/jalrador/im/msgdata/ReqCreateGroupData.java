/*
 * Builds the create-group request. serialize writes the user ID, the member ID list through
 * SerializeHelper, the group type, the group ID and the name.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 创建用户组的请求
 *
 */
public class ReqCreateGroupData implements ReqMsgData
{

	private int					mUserId;
	private int[]				mMemberId;
	private int					mGroupId;
	private byte				mGroupType;
	private String				mName;

	public ReqCreateGroupData()
	{
		mUserId		= -1;
		mMemberId	= null;
		mGroupId	= -1;
		mGroupType	= 0;
		mName		= "";
	}
	
	public ReqCreateGroupData(int userId, int[] memberId, int groupId, byte groupType, String name)
	{
		mUserId			= userId;
		mMemberId		= memberId;
		mGroupId		= groupId;
		mGroupType		= groupType;
		mName			= name;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 创建组/用户组的请求
			 * 属性：					类型；
			 * userId					i32   				
			 * memberId				int[]
			 * groupType				i8
			 * groupId				i32
			 * name					String
			 */
			os.writeInt(mUserId);
			SerializeHelper.serializeIntBuffer(mMemberId, os);
			 
			// The type byte is written before the group ID, the reverse of the constructor's
			// parameter order; the wire layout follows this sequence.
			os.writeByte(mGroupType);
			os.writeInt(mGroupId);
			// The name is written with PacketStream.writeString. The default constructor sets it
			// to empty and both IDs to -1.
			os.writeString(mName);
			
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
