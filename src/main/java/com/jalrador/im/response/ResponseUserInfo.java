/*
 * Reads its own return code and length-prefixed message. On code 0 it goes on to read a user-ID
 * type byte, a property ID list and a list of user info decoded against those property IDs.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserInfoSerializeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes"})
public class ResponseUserInfo extends Response
{
	public  byte                     mUserIdType;
	public  byte[]                   mPropertyIdList;
	public  List<UserInfoData>       mUserInfoList;
	public ArrayList<ResponseUserInfo> mResult = new ArrayList<ResponseUserInfo>();

	public ResponseUserInfo() 
	{
		super();
	}

	public ResponseUserInfo(int code, String msg) 
	{
		super(code, msg);
	}

	public List<UserInfoData> getUserInfoList()
	{
		return mUserInfoList;
	}

	@Override
	public boolean deserialize(PacketStream ps)
	{
		
		try
		{
			mRetCode = ps.readShort();
			mRetMsg  = ps.readString(ps.readShort());
			// A nonzero code still returns true, with only the code and message set.
			if (0 == mRetCode)
			{
				mUserIdType     = ps.readByte();
				// Read before the user list because the list's decoding takes these IDs.
				mPropertyIdList = UserInfoSerializeUtil.unSerializePropIdList(ps);
				mUserInfoList   = UserInfoSerializeUtil.unSerializeUserInfomationList(ps, mPropertyIdList);
			}
			return true;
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
		// Reached only when a read throws; fields already assigned stay set.
		return false;
	}

	@Override
	public ArrayList getResult() {
		return mResult;
	}
}
