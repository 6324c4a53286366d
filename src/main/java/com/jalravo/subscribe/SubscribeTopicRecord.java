package com.jalravo.subscribe;

import java.util.Vector;

/**
 * <br>
 * 订阅值组.即订阅主题下的订阅值
 * 
 * <br>
 * <br>
 * For Example: <br>
 * [ 指标 1(IndicatorId) , [ 指标值 1(IndicatorValue) , 指标值 2 , 指标值 3 , 指标值 4 ] ] <br>
 * 指标值1:IndicatorId.IndicatorValue
 */
public class SubscribeTopicRecord {
	private short indicatorId;
	private Vector indicatorValueList = new Vector();

	public SubscribeTopicRecord() {
	}

	public short getIndicatorId() {
		return indicatorId;
	}

	public void setIndicatorId(short indicatorId) {
		this.indicatorId = indicatorId;
	}

	/**
	 * Returns the live list.
	 */
	public Vector getIndicatorValueList() {
		return indicatorValueList;
	}

	/**
	 * No duplicate check here. SubscribeTopic.add skips values that are already present.
	 */
	public void addIndicatorValue(String indicatorValue) {
		indicatorValueList.addElement(indicatorValue);
	}

}
