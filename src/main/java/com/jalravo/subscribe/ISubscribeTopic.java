/*
 * Declares a topic as indicator ids, each with a list of string values read by position, plus a
 * publish delegate held through a getter and setter.
 */
package com.jalravo.subscribe;

import java.util.Vector;

public interface ISubscribeTopic
{
	public void add(short indicatorId, String indicatorValue);

	public void add(short indicatorId, Vector indicatorValueList);

	public void clear();

	public void delete(short indicatorId);

	public int getCount();

	public short getIndicatorId(int index);

	public Vector getIndicatorValueList(int index);

	public String getIndicatorValue(int indexIndicator, int indexValue);

	public Vector getTopicList();

	public IPublishDelegate getPublishDelegate();

	public void setPublishDelegate(IPublishDelegate publishDelegate);
}
