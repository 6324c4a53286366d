/*
 * Holds one indicator id; replicate returns a new record carrying the same id.
 */
package com.jalravo.subscribe;

public class SubscribeContentRecord
{
	private short indicatorId;
	
	public short getIndicatorId()
	{
		return indicatorId;
	}
	
	public void setIndicatorId(short indicatorId)
	{
		this.indicatorId = indicatorId;
	}
	
	public SubscribeContentRecord replicate()
	{
		SubscribeContentRecord record = new SubscribeContentRecord();
		record.indicatorId = indicatorId;
		
		return record;
	}
}
