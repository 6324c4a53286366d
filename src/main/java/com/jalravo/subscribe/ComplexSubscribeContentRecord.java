/*
 * Holds one indicator id of a merged subscription, together with its reference count and two state
 * flags that ComplexSubscribeContent changes.
 */
package com.jalravo.subscribe;

public class ComplexSubscribeContentRecord 
{
	private short indicatorId;
	/**
	 * Number of contents currently wanting this id; it can fall to zero or below after deletes.
	 */
	private short refCount;
	/**
	 * Toggled by updateCompleteTag. A record with this flag set is written for unsubscribe once
	 * its count is zero or less.
	 */
	private boolean completeTag;
	/**
	 * Set when a serialize writes the id, and cleared once updateCompleteTag flips completeTag.
	 */
	private boolean statusLockTag;
	
	public short getIndicatorId()
	{
		return indicatorId;
	}
	
	public void setIndicatorId(short indicatorId)
	{
		this.indicatorId = indicatorId;
	}
	
	public short getRefCount()
	{
		return refCount;
	}
	
	public void setRefCount(short refCount)
	{
		this.refCount = refCount;
	}
	
	public boolean isCompleteTag()
	{
		return completeTag;
	}
	
	public void setCompleteTag(boolean completeTag)
	{
		this.completeTag = completeTag;
	}

	public boolean isStatusLockTag()
	{
		return statusLockTag;
	}

	public void setStatusLockTag(boolean statusLockTag)
	{
		this.statusLockTag = statusLockTag;
	}
}
