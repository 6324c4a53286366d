/*
 * Keeps a set of indicator ids as SubscribeContentRecord items, in ascending order and without
 * duplicates, and locates them with a binary search. add and delete return whether the set
 * changed, which ComplexSubscribeTopic uses to find the ids that are new to a topic or removed
 * from it. replicate builds a new set from copies of each record.
 */
package com.jalravo.subscribe;

import java.util.Vector;

public class SubscribeContent implements ISubscribeContent
{
	private Vector contentList;
	
	public SubscribeContent()
	{
		contentList = new Vector();
	}
	
	public ISubscribeContent replicate()
	{
		ISubscribeContent content = new SubscribeContent();
		for(int i = 0; i < contentList.size(); ++i)
		{
			SubscribeContentRecord record = (SubscribeContentRecord)contentList.elementAt(i);
			content.getContent().addElement(record.replicate());
		}
		
		return content;
	}
	
	public boolean add(short indicatorId)
	{
		boolean ret = false;
		ComplexReturnAssist assist = binaryPosion(indicatorId);
		if (!assist.isExist())
		{
			SubscribeContentRecord record = new SubscribeContentRecord();
			record.setIndicatorId(indicatorId);
			contentList.insertElementAt(record, assist.getIndex());
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Appends without searching, so ids added this way must arrive unique and in ascending order
	 * to keep binaryPosion correct.
	 */
	public void addContentRecord(SubscribeContentRecord record)
	{
		contentList.addElement(record);
	}
	
	public void clear()
	{
		contentList.removeAllElements();
	}
	
	public boolean delete(short indicatorId)
	{
		boolean ret = false;
		ComplexReturnAssist assist = binaryPosion(indicatorId);
		if (assist.isExist())
		{
			contentList.removeElementAt(assist.getIndex());
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * There is no bound check here; an invalid index makes Vector throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void deleteByIndex(int index)
	{
		contentList.removeElementAt(index);
	}
	
	public Vector getContent()
	{
		return contentList;
	}
	
	public int getCount()
	{
		return contentList.size();
	}
	
	public short getIndicatorId(int index)
	{
		// An out-of-range index returns 0.
		short ret = 0;
		if (index >= 0 && index < contentList.size())
		{
			ret = ((SubscribeContentRecord)contentList.elementAt(index)).getIndicatorId();
		}
		
		return ret;
	}
	
	/**
	 * For ids [2,5] and 9: middles 0 and 1 both hold smaller ids, so the index ends at 2, the end
	 * of the list.
	 */
	private ComplexReturnAssist binaryPosion(short indicatorId)
	{
		ComplexReturnAssist assist = new ComplexReturnAssist();
		int left = 0;
		int right = contentList.size() - 1;

		while (left <= right)
		{
			int middle = (left + right) / 2;
			short temp = ((SubscribeContentRecord)contentList.elementAt(middle)).getIndicatorId();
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
}
