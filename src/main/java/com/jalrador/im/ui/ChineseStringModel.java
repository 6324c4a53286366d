/*
 * Holds an empty StringBuffer and a zero counter, both public and mutable.
 */
package com.jalrador.im.ui;

public class ChineseStringModel {
	public StringBuffer chStringBuffer = null;
	public int chCount;
    	
	public ChineseStringModel()
	{
		chStringBuffer = new StringBuffer();
		chCount = 0;
	}
}
