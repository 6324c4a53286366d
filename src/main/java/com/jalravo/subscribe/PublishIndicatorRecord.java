/*
 * Holds one published indicator id with its string values in the order they were read.
 * getIndicatorValueList returns the stored vector itself, so changes to it alter the record.
 */
package com.jalravo.subscribe;

import java.util.Vector;

public class PublishIndicatorRecord
{
	private short indicatorId;
	private Vector indicatorValueList;

	public PublishIndicatorRecord()
	{
		indicatorValueList = new Vector();
	}

	public short getIndicatorId()
	{
		return indicatorId;
	}

	public void setIndicatorId(short indicatorId)
	{
		this.indicatorId = indicatorId;
	}

	public Vector getIndicatorValueList()
	{
		return indicatorValueList;
	}

	public void addIndicatorValue(String value)
	{
		indicatorValueList.addElement(value);
	}
}
