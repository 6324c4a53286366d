/*
 * Keeps a list of indicator records sorted by id, where each record counts how many subscription
 * contents reference its id, and turns that list into subscribe and unsubscribe requests.
 * addContent and deleteContent raise and lower the counts, and binaryPosion places new ids so the
 * list stays in ascending order. serializeSubscribeContent writes each id whose wanted state
 * differs from completeTag and locks that record. updateCompleteTag then flips completeTag on
 * locked records, and clearUnAvailabeContent drops records that are neither referenced nor
 * complete.
 */
package com.jalravo.subscribe;

import com.jalravo.message.PacketStream;

import java.io.IOException;
import java.util.Vector;

public class ComplexSubscribeContent
{
	private boolean everSubscribe;
	private boolean needCancelSubscribe;
	private int subscribeContentCount;
	private int unSubscribeContentCount;
	private Vector complexContent;

	public ComplexSubscribeContent()
	{
		complexContent = new Vector();
	}

	public boolean isEverSubscribe()
	{
		return everSubscribe;
	}

	public boolean isNeedCancelSubscribe()
	{
		return needCancelSubscribe;
	}

	public int getSubscribeContentCount()
	{
		return subscribeContentCount;
	}

	public int getUnSubscribeContentCount()
	{
		return unSubscribeContentCount;
	}

	/**
	 * When the id is absent, the index is where it belongs. For ids [3,7,9] and 8: middle 1 holds
	 * 7, so left becomes 2; middle 2 holds 9, so index stays 2 and right becomes 1, giving insert
	 * position 2. An empty list gives index 0.
	 */
	private ComplexReturnAssist binaryPosion(short indicatorId)
	{
		ComplexReturnAssist assist = new ComplexReturnAssist();
		int left = 0;
		int right = complexContent.size() - 1;

		while (left <= right)
		{
			int middle = (left + right) / 2;
			short temp = ((ComplexSubscribeContentRecord)complexContent.elementAt(middle)).getIndicatorId();
			if (temp == indicatorId)
			{
				assist.setIndex(middle);
				assist.setExist(true);
				break;
			}
			else if (temp < indicatorId)
			{
				left = middle + 1;
				assist.setIndex(left);
			}
			else
			{
				assist.setIndex(middle);
				right = middle - 1;
			}
		}

		return assist;
	}

	protected synchronized void serializeSubscribeContent(PacketStream subscribePacket, PacketStream unSunscribePacket)
	{
		// The flags are recomputed on each call. everSubscribe ends true if any record is
		// complete, and needCancelSubscribe stays true only when no record has a positive count,
		// including when the list is empty.
		everSubscribe = false;
		needCancelSubscribe = true;
		subscribeContentCount = 0;
		unSubscribeContentCount = 0;

		try
		{
			for (int i = 0; i < complexContent.size(); ++i)
			{
				ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(i);

				if (record.isCompleteTag())
				{
					everSubscribe = true;
				}

				if (record.getRefCount() > 0)
				{
					needCancelSubscribe = false;
				}

				// A record that is referenced but not complete goes to the subscribe packet, and
				// one that is complete but unreferenced goes to the unsubscribe packet. Records
				// already in their wanted state are skipped.
				if (record.getRefCount() > 0 && !record.isCompleteTag())
				{
					subscribePacket.writeShort(record.getIndicatorId());
					record.setStatusLockTag(true);
					++subscribeContentCount;
				}
				else if (record.isCompleteTag() && record.getRefCount() <= 0)
				{
					unSunscribePacket.writeShort(record.getIndicatorId());
					record.setStatusLockTag(true);
					++unSubscribeContentCount;
				}
			}
		}
		catch (IOException e)
		{
			// A write failure ends the loop, so the counts and locks reflect only the records
			// handled before it.
			e.printStackTrace();
		}
	}

	protected synchronized void updateCompleteTag()
	{
		for (int i = 0; i < complexContent.size(); ++i)
		{
			ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(i);
			// Only records locked by the last serialize change state, so a second call without a
			// new serialize changes nothing.
			if (record.isStatusLockTag())
			{
				record.setCompleteTag(!record.isCompleteTag());
				record.setStatusLockTag(false);
			}
		}
	}

	protected synchronized void resetCompleteTag()
	{
		for (int i = 0; i < complexContent.size(); ++i)
		{
			ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(i);
			record.setCompleteTag(false);
			record.setStatusLockTag(false);
		}
	}

	protected boolean clearUnAvailabeContent()
	{
		// Walks backward so that removing an element does not shift the indices still to be
		// visited.
		for (int i = complexContent.size() - 1; i >= 0; --i)
		{
			ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(i);
			// Complete records are kept so that a later serialize can still emit their
			// unsubscribe.
			if (record.getRefCount() <= 0 && !record.isCompleteTag())
			{
				complexContent.removeElementAt(i);
			}
		}

		return complexContent.size() == 0;
	}

	public void addContent(ISubscribeContent subscribeContent)
	{
		for (int i = subscribeContent.getCount() - 1; i >= 0; --i)
		{
			ComplexReturnAssist assist = binaryPosion(subscribeContent.getIndicatorId(i));
			if (assist.isExist())
			{
				ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(assist.getIndex());
				record.setRefCount((short)(record.getRefCount() + 1));
			}
			else
			{
				ComplexSubscribeContentRecord record = new ComplexSubscribeContentRecord();
				record.setIndicatorId(subscribeContent.getIndicatorId(i));
				record.setCompleteTag(false);
				record.setStatusLockTag(false);
				record.setRefCount((short)1);
				// Inserting at the binaryPosion index keeps the list sorted for later searches.
				complexContent.insertElementAt(record, assist.getIndex());
			}
		}
	}

	public void deleteContent(ISubscribeContent subscribeContent)
	{
		for (int i = subscribeContent.getCount() - 1; i >= 0; --i)
		{
			ComplexReturnAssist assist = binaryPosion(subscribeContent.getIndicatorId(i));
			// Ids not in the list are ignored. Records whose count reaches zero or below stay
			// until clearUnAvailabeContent removes them.
			if (assist.isExist())
			{
				ComplexSubscribeContentRecord record = (ComplexSubscribeContentRecord)complexContent.elementAt(assist.getIndex());
				record.setRefCount((short)(record.getRefCount() - 1));
			}
		}
	}
}
