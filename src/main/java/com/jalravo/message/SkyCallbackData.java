/*
 * Carries one batch of result data back to a caller, together with a total count and the serial
 * number of the request it answers.
 */
package com.jalravo.message;

import java.util.ArrayList;

/**
 * 返回数据
 *
 */
public class SkyCallbackData {
	/**
	 * Raw list, so it can hold any element type the producer chooses.
	 */
	private ArrayList mData;
	private int mTotalCount;
	private int mSerialNumber;
	
	/**
	 * 默认构造回调
	 */
	public SkyCallbackData() {
		mData = new ArrayList();
		mTotalCount = 0;
		// -1 marks an instance not yet tied to any request.
		mSerialNumber = -1;
	}
	
	/**
	 * 回调
	 * @param l	数据集
	 * @param serial	编号
	 */
	public SkyCallbackData(ArrayList l, int serial) {
		// This constructor leaves mTotalCount at its default of 0 until setTotalCount is called.
		mData = l;
		mSerialNumber = serial;
	}
	
	/**
	 * 数据
	 * @param l
	 */
	public void setData(ArrayList<?> l) {
		mData = l;
	}
	
	/**
	 * 全部数据
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}
	
	/**
	 * 序列号
	 * @param serial
	 */
	public void setSerialNumber(int serial) {
		mSerialNumber = serial;
	}
	
	/***
	 * 获取数据集
	 * @return
	 */
	public ArrayList getData() {
		return mData;
	}
	
	/**
	 * 获取全部数据
	 * @return
	 */
	public int getTotalCount() {
		return mTotalCount;
	}
	
	/**
	 * 获得序列号
	 * @return
	 */
	public int getSerialNumber() {
		return mSerialNumber;
	}
}
