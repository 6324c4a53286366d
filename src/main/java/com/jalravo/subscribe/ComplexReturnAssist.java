/*
 * Carries the result of a binary search: whether the indicator id was found, and the index where
 * it sits or where it would be inserted. The index starts at 0.
 */
package com.jalravo.subscribe;

public class ComplexReturnAssist
{
	private boolean isExist = false;
	private boolean isSubThreadFinish = false;

	private int index;

	public ComplexReturnAssist()
	{
		index = 0;
	}

	public boolean isExist()
	{
		return isExist;
	}

	public void setExist(boolean isExist)
	{
		this.isExist = isExist;
	}

	public boolean isSubThreadFinish() {
		return isSubThreadFinish;
	}

	public void setSubThreadFinish(boolean isSubThreadFinish) {
		this.isSubThreadFinish = isSubThreadFinish;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
