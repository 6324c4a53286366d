/*
 * Holds one interview record, a date text, a time text and a note, all set once by the
 * constructor.
 */
package com.jalrador.job.findjob.data;

/**
 * 面试记录List子项item实体
 */
public class InterRecordItem {

	public InterRecordItem(String date, String time, String item) {
		mDateStr = date;
		mTimeStr = time;
		mNotiitem = item;
	}
	
	public String getDateStr() {
		return mDateStr;
	}
	public String getTimeStr() {
		return mTimeStr;
	}
	public String getNotiItem() {
		return mNotiitem;
	}
	/**
	 * Always returns false; no state is stored.
	 */
	public boolean getStateFlag() {
		return false;
	}
	
	
	
	private String mDateStr;
	private String mTimeStr;
	private String mNotiitem;
	
}
