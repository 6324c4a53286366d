/*
 * Reads offline system messages when the return code, set before this call, is 0. The body is a
 * short count followed by that many SysMsgData records, and each record is passed through
 * SystemMsgAssist.standardSysMsg.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.util.SystemMsgAssist;
import com.jalrador.job.util.RCaaaLog;

import java.io.IOException;
import java.util.ArrayList;

public class ResponseOfflineSysMsg extends Response
{
	private   ArrayList<SysMsgData> mSysMsgList;

	@Override
	public boolean deserialize(PacketStream ps)
	{
		try
		{
			RCaaaLog.i("ResponseOfflineSysMsg", "retValue %d, retMsg %s", mRetCode, mRetMsg);
			
			if (0 == mRetCode)
			{
				short count = ps.readShort();
				SysMsgData sysMsg = null;
				if (count > 0)
				{
					mSysMsgList = new ArrayList<SysMsgData>();
					for (int i = 0; i < count; i++)
					{
						sysMsg = new SysMsgData();
						sysMsg.deserialize(ps);
						sysMsg = SystemMsgAssist.standardSysMsg(sysMsg);
						// A null from standardSysMsg drops that record, so the list can end up
						// shorter than count.
						if(sysMsg != null) {
							mSysMsgList.add(sysMsg);
						}
					}
				}
			}
			// A nonzero code still returns true with the list left null, as it also is for a count
			// of zero.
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
		
		return false;
	}
	public ArrayList<SysMsgData> getOfflineSysMsgItem()
	{
		return mSysMsgList;
	}
}
