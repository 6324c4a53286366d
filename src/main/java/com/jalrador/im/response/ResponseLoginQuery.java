/*
 * Parses the reply to a login query. After a 16-byte header it reads a return code and a
 * length-prefixed message. On code 0 it then reads a version, the friends, the groups, a property
 * ID list and a user info map decoded against those IDs. deserializeBody starts from raw bytes and
 * reads the code itself, while deserialize(PacketStream) relies on mRetCode already being set and
 * closes the stream it is given. The property list must be read before the map because the map
 * decoder takes it.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserInfoSerializeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ResponseLoginQuery extends Response
{
	private int                         mVersion;
	private List<GroupInfoData>     mGroupList;
	private FriendData[]            mFriendsList;
	private byte[]                        mPropertyIdList;
	/**
	 * Holds the caller's whole array, header included, and not just the body.
	 */
	private byte[]                        mBuffer;
	private HashMap<Integer, UserInfoData> mUserInfoTable;
	
	public FriendData[] getFriendList()
	{
		return mFriendsList;
	}
	public int getVersion()
	{
		return mVersion;
	}
	public List<GroupInfoData> getGroupList()
	{
		return mGroupList;
	}
	public byte[] getPropertyList()
	{
		return mPropertyIdList;
	}
	@Override
	public byte[] getBuffer()
	{
		return mBuffer;
	}
	public HashMap<Integer, UserInfoData> getUserInfoMap()
	{
		return mUserInfoTable;
	}
	
	@Override
	public boolean deserializeBody(byte[] data, int offset, int length)
	{
		// skip the 16-byte message header
		PacketStream ps = new PacketStream(data, offset + 16, length - 16, false);
		try
		{
			// Stored before parsing, so getBuffer returns the array even when parsing later fails.
			mBuffer = data;
			mRetCode = ps.readShort();
			// The length comes first as a short, so the inner read must run before the string
			// read.
			mRetMsg = ps.readString(ps.readShort());
			// A nonzero code leaves every body field untouched and falls through to return false.
			if (0 == mRetCode)
			{
				mVersion        = ps.readInt();
				mFriendsList    = UserInfoSerializeUtil.unSerializeFriendsList(ps);
				mGroupList      = UserInfoSerializeUtil.unSerializeGroupList(ps);
				mPropertyIdList = UserInfoSerializeUtil.unSerializePropIdList(ps);
				mUserInfoTable  = UserInfoSerializeUtil.unSerializeUserInfoMap(ps, mPropertyIdList);
				return true;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (PacketStreamException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached on a nonzero code or on any exception; fields assigned before a failure keep
		// their values.
		return false;
	}
	
	@Override
	public boolean deserialize(PacketStream ps) {
		try
		{
			// No code is read from this stream, so mRetCode must already hold the reply's code.
			if (0 == mRetCode)
			{
				mVersion        = ps.readInt();
				mFriendsList    = UserInfoSerializeUtil.unSerializeFriendsList(ps);
				mGroupList      = UserInfoSerializeUtil.unSerializeGroupList(ps);
				mPropertyIdList = UserInfoSerializeUtil.unSerializePropIdList(ps);
				mUserInfoTable  = UserInfoSerializeUtil.unSerializeUserInfoMap(ps, mPropertyIdList);
				return true;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (PacketStreamException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every path, so the caller's stream can't be read after this call.
			ps.close();
		}
		return false;
	}
}
