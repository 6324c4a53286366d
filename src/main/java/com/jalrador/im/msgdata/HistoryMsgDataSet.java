/*
 * Message that reads a user id and a record count from a PacketStream, then decodes each record
 * into a HistoryMsgData kept in a list. Each record is a sender id, a receiver id, a sequence id,
 * a length-prefixed time string, and a length-prefixed body string. The body string is split on
 * '|' and passed to the body's own deserialize.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryMsgDataSet extends SkyMessage {

	private int mUserId;
	private List<HistoryMsgData> mHistoryMsgData;
	
	public HistoryMsgDataSet() {
		super();
		mUserId = -1;
		mHistoryMsgData = null;
	}

	@Override
	public boolean deserialize(PacketStream message) {
		try {
			mUserId = message.readInt();
			short dataLen = message.readShort();
			// A count of zero or less returns true with no records read. The list is left as it
			// was, which is null for a new instance.
			if (dataLen <= 0){
				return true;
			}else
			{
				mHistoryMsgData = null;
				mHistoryMsgData = new ArrayList<HistoryMsgData>();
			}
			for(int i=0; i < dataLen; i++) {
				// a failing entry is skipped and the loop goes on
				try
				{
					HistoryMsgData msgData = new HistoryMsgData();		
					msgData.setSenderUserId(message.readInt());
					msgData.setReciverUserId(message.readInt());
					msgData.setSequenceId(message.readInt());
					// HistoryMsgData overrides setSendTime, so this time lands in its date field.
					msgData.setSendTime(message.readString(message.readShort()));
					String[] messchar = message.readString(message.readShort()).split("[|]");
					msgData.mMsgBody = msgData.mMsgBody.deserialize(messchar);
					mHistoryMsgData.add(msgData);
				}catch(Exception e)
				{
				}
			}
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} 
		catch (PacketStreamException pe) {;
			pe.printStackTrace();
			return false;
		}
		catch (Exception e ) {
			e.printStackTrace();
	        return false;
	    }
		return true;
	}

}
