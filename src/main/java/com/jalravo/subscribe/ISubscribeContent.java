/*
 * Declares a set of indicator ids addressed by id or by position. ComplexSubscribeTopic relies on
 * add and delete reporting whether anything changed.
 */
package com.jalravo.subscribe;

import java.util.Vector;

public interface ISubscribeContent
{
	public ISubscribeContent replicate();

	public boolean add(short indicatorId);

	public void clear();

	public boolean delete(short indicatorId);

	public void deleteByIndex(int index);

	public Vector getContent();

	public int getCount();

	public short getIndicatorId(int index);
}
