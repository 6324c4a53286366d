/*
 * Parses the reply to a sent message: a length-prefixed tag and send time, then a short count of
 * per-recipient delivery records. Each record is a 4-byte user ID, a 1-byte delivery flag and a
 * 1-byte reason. The stream is closed when parsing ends, and on success the response adds itself
 * to mResult.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.UserStatusData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 远端发送响应
 */
@SuppressWarnings({ "rawtypes"})
public class ResponseSendMsg extends Response
{
	private String            mMsgTag;
	private UserStatusData[]  mUserStatusList;
	private String            mSendMsgTime;

	public ArrayList<ResponseSendMsg> mResult = new ArrayList<ResponseSendMsg>();

	public ResponseSendMsg() 
	{
		super();
	}

	public ResponseSendMsg(int code, String msg) 
	{
		super(code, msg);
	}

	public String getSendMsgTime()
	{
		return mSendMsgTime;
	}
	
	public int getTargetId() {
		// Falls back to -1 when no records were read; otherwise it reports only the first
		// recipient's target.
		int targetId = -1;
		if(mUserStatusList != null) {
			targetId = mUserStatusList[0].getTargetId();
		}
		return targetId;
	}
	
	@Override
	public boolean deserialize(PacketStream ps)
	{
		try
		{
			mMsgTag = ps.readString(ps.readShort());
			mSendMsgTime = ps.readString(ps.readShort());

			short count = ps.readShort();
			// A zero or negative count leaves mUserStatusList null, which getTargetId turns into
			// -1.
			if (count > 0)
			{
				mUserStatusList = new UserStatusData[count];
				int userId;
				byte flag;
				byte reason;
				for (int lp = 0; lp < count; lp++)
				{
					userId = ps.readInt();                    // userId:         4 byte整型数字
					flag = ps.readByte();                 //deliverFlag：   1 byte整型数字
					reason = ps.readByte();               //未送达原因：   1 byte整型数字
					mUserStatusList[lp] = new UserStatusData(userId, flag, reason);
				}
			}
			mResult.add(this);			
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
		finally
		{
			// Closing here means the caller's stream can't be reused after this call.
			ps.close();
		}
		return false;
	}

	@Override
	public ArrayList getResult() {
		return mResult;
	}	
	public String getMsgTag()
	{
		return mMsgTag;
	}
}
