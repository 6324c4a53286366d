/*
 * A value key that pairs an indicator ID with a subscription type. Its equals and hashCode make it
 * usable in hash-based collections. The no-argument constructor marks both fields as unset with
 * -1.
 */
package com.jalrador.im.util;

/**
 * 用指定的指示器ID和订阅类型而进行订阅的请求，是一个支持指定指示器ID和订阅类型的类
 */
public class IMSubcribeIndicatId {
	private int mIndicatorId; 
	private int mSubcribeType;

	// contructors*********************************************
	/**
	 * 指示器ID和订阅类型均未设置（-1）
	 */
	public IMSubcribeIndicatId(){
		mIndicatorId = -1;
		mSubcribeType = -1;
	}
	/**
	 * 用指定的指示器ID和订阅类型而进行订阅的请求
	 * @param indicatorId 指示器ID
	 * @param type 订阅类型
	 */
	public IMSubcribeIndicatId(int indicatorId, int type){
		mIndicatorId = indicatorId;
		mSubcribeType = type;
	}
	
	public int getIndicatorId() {
		return mIndicatorId;
	}
	public void setIndicatorId(int indicatorId) {
		mIndicatorId = indicatorId;
	}
	public int getSubType() {
		return mSubcribeType;
	}
	public void setSubType(int type) {
		mSubcribeType = type;
	}
	@Override
	public boolean equals(Object o) {
		// Two keys are equal only when both fields match; null and other types are never equal.
		return o != null && (o == this || (o instanceof IMSubcribeIndicatId)
		        && mIndicatorId == ((IMSubcribeIndicatId)o).mIndicatorId
		        && mSubcribeType == ((IMSubcribeIndicatId)o).mSubcribeType);
	}
	@Override
	public int hashCode() {
		// Both fields feed the hash, so it agrees with equals. Different keys can still collide:
		// ID 0 with type 34 and ID 1 with type 3 both give 10605.
		return (mIndicatorId + 341) * 31 + mSubcribeType;
	}
	

}
