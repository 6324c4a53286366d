/*
 * Parses a published packet into PublishIndicatorRecord items. The packet holds a short indicator
 * count, then for each indicator a short id, a short value count, and each value as a short length
 * followed by a string read with that length.
 */
package com.jalravo.subscribe;

import com.jalravo.message.PacketStream;

import java.util.Vector;

public class Publish
{
	private PacketStream buffer;
	private Vector publishIndicatorItem;

	public Publish()
	{
		publishIndicatorItem = new Vector();
	}

	public void setBuffer(PacketStream buffer)
	{
		this.buffer = buffer;
	}

	public PublishIndicatorRecord getPublishIndicatorItem(int index)
	{
		PublishIndicatorRecord item = null;
		if (index >= 0 && index <= publishIndicatorItem.size() - 1)
		{
			item = (PublishIndicatorRecord)publishIndicatorItem.elementAt(index);
		}

		return item;
	}

	public void clear()
	{
		publishIndicatorItem.removeAllElements();
	}

	/**
	 * setBuffer must be called first. Returns true only when the whole packet is read; on any
	 * exception it prints the trace and returns false, keeping the items already added. Items from
	 * earlier calls remain until clear is called.
	 */
	public boolean deserialize() 
	{
		boolean returnValue = false;
		
		try
		{
			buffer = new PacketStream(buffer.getByte(), 0, 0, false);
			short indicatorCount = buffer.readShort();
			for (int i = 0; i < indicatorCount; ++i)
			{
				PublishIndicatorRecord item = new PublishIndicatorRecord();

				item.setIndicatorId(buffer.readShort());
				int valueCount = buffer.readShort();
	
				for (int j = 0; j < valueCount; ++j)
				{
					item.addIndicatorValue(buffer.readString(buffer.readShort()));
				}
				
				publishIndicatorItem.addElement(item);
			}
			
			returnValue = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return returnValue;
	}

	public int getCount()
	{
		return publishIndicatorItem.size();
	}
}
