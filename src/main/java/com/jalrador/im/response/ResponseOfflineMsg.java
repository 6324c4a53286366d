/*
 * Parses a batch of offline messages after the 16-byte header: a short count, then for each item a
 * group ID, a sender ID, a send time and a pipe-separated string. That string is split and passed,
 * together with the item's message body, to the shared ReqSubscribeMng instance. On success the
 * response adds itself to mResult, so getResult hands back a list that holds this object.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.OfflineMsgDataItem;
import com.jalrador.im.request.ReqSubscribeMng;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ResponseOfflineMsg extends SkyMessage
{
	private OfflineMsgDataItem[]              mOfflineMsgList   = null;
	private ArrayList<ResponseOfflineMsg>         mResult  = new ArrayList<ResponseOfflineMsg>();
	
	@Override
	public boolean deserializeBody(byte[] data, int offset, int length)
	{
		// skip the 16-byte message header
		PacketStream ps = new PacketStream(data, offset + 16, length - 16, false);
		try
		{
			short count = ps.readShort();
			// A zero or negative count leaves mOfflineMsgList null, but this response is still
			// added to the result.
			if (count > 0)
			{
				mOfflineMsgList = new OfflineMsgDataItem[count];
				String[] messageOffset = null;
				ReqSubscribeMng mng = ReqSubscribeMng.getInstance();
				for (int lp = 0; lp < count; lp++)
				{
					mOfflineMsgList[lp] = new OfflineMsgDataItem(); 
					mOfflineMsgList[lp].setGroupId(ps.readInt());
					mOfflineMsgList[lp].setSendId(ps.readInt());
					mOfflineMsgList[lp].setSendTime(ps.readString(ps.readShort()));
					// The regex class [|] matches a literal pipe, so "4|9" splits into "4" and
					// "9".
					messageOffset = ps.readString(ps.readShort()).split("[|]");
					mng.notifyMessageInfo(mOfflineMsgList[lp].getMessageBody(), messageOffset);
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
		
		return false;
	}

	public ArrayList getResult() {
		return mResult;
	}
	public OfflineMsgDataItem[] getOfflineMsgItem()
	{
		return mOfflineMsgList;
	}
}
