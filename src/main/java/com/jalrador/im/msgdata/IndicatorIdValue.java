/*
 * Public-field pair of a short id and its array of string values.
 */
package com.jalrador.im.msgdata;

public class IndicatorIdValue {
	public short mId;
	public String[] mValues;
}
