/*
 * Reads a short item count and, when it is positive, allocates that many empty OfflineMsgData
 * objects without reading their content; it returns true unless a read throws.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.OfflineMsgData;

import java.io.IOException;

public class ResponseModifyGroup extends Response
{
	private   OfflineMsgData[] mOfflineMsgData;

	@Override
	public boolean deserialize(PacketStream ps)
	{
		try
		{
			short count = ps.readShort();
			// A zero or negative count leaves the array null.
			if (count > 0)
			{
				mOfflineMsgData = new OfflineMsgData[count];
				for (int lp = 0; lp < count; lp++)
				{
					mOfflineMsgData[lp] = new OfflineMsgData();
				}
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
		
		return false;
	}

}
