/*
 * Holds a topic as indicator records in ascending indicator-id order, each with its own list of
 * distinct value strings, plus an optional publish delegate. add finds the record by binary
 * search: it inserts a new record at the insertion point, or appends an unseen value to the
 * existing record. The index getters return 0 or null outside their range.
 */
package com.jalravo.subscribe;

import java.util.Vector;

/**
 * <br>
 * 主題对象,保存已订阅主题,由IndicatorId,IndicatorValue和订阅对象组成
 * 
 * <br>
 * <br>
 * For Example: <br>
 * <br>
 * [ 指标 1(IndicatorId) , [ 指标值 1(IndicatorValue) , 指标值 2 , 指标值 3 , 指标值 4
 * ] ] <br>
 * [ 指标 2(IndicatorId) , [ 指标值 1(IndicatorValue) , 指标值 2 , 指标值 3 ] ] <br>
 * [ 指标 3(IndicatorId) , [ 指标值 1(IndicatorValue) , 指标值 2 , 指标值 3 , 指标值 4
 * , 指标值 5 ] ] <br>
 * <br>
 * 
 * 
 * 订阅 && 取消订阅 指标topic
 * 
 * 
 */
public class SubscribeTopic implements ISubscribeTopic {
	/**
	 * Read by SubscribeManager.pushPublishInfo; only topics with a delegate receive published
	 * packets.
	 */
	private IPublishDelegate publishDelegate;
	/**
	 * SubscribeTopicRecord entries sorted by indicator id, with no two sharing an id. getTopicList
	 * returns this live Vector, so edits made through it must keep that order.
	 */
	private Vector topicList = new Vector();

	@Override
	public Vector getTopicList() {
		return this.topicList;
	}

	private ComplexReturnAssist binaryPosion(short indicatorId) {
		// Returns the index of the record with this id, or the insertion point. Trace with ids
		// [3,7] and key 5: mid 0 holds 3, so index and low become 1; mid 1 holds 7, so index stays
		// 1 and high drops to 0, and 5 goes in at 1.
		ComplexReturnAssist stReturn = new ComplexReturnAssist();

		int low = 0;
		int high = topicList.size() - 1;
		int mid;
		short sCmp;

		while (low <= high) {
			mid = (high + low) / 2;
			sCmp = ((SubscribeTopicRecord) topicList.elementAt(mid))
					.getIndicatorId();

			if (sCmp == indicatorId) {
				stReturn.setIndex(mid);
				stReturn.setExist(true);
				break;
			}
			if (sCmp < indicatorId) {
				stReturn.setIndex(low = mid + 1);
			} else {
				stReturn.setIndex(mid);
				high = mid - 1;
			}
		}
		return stReturn;
	}

	public void add(short indicatorId, String indicatorValue) {
		ComplexReturnAssist stReturn = binaryPosion(indicatorId);

		SubscribeTopicRecord topicRecord;
		if (stReturn.isExist() == false) {
			topicRecord = new SubscribeTopicRecord();
			topicRecord.setIndicatorId(indicatorId);
			topicRecord.addIndicatorValue(indicatorValue);
			topicList.insertElementAt(topicRecord, stReturn.getIndex());
		} else {
			topicRecord = (SubscribeTopicRecord) topicList.elementAt(stReturn
					.getIndex());
			// Values keep insertion order and duplicates are ignored. Adding A then B gives [A,B],
			// while B then A gives [B,A], and SubscribeManager.compareValueList treats those as
			// different topics.
			if (topicRecord.getIndicatorValueList()
					.contains(indicatorValue) == false) {
				topicRecord.addIndicatorValue(indicatorValue);
			}
		}
	}

	public void add(short sIndicatorId, Vector indicatorValueList) {
		for (int i = 0; i < indicatorValueList.size(); i++) {
			add(sIndicatorId, (String) indicatorValueList.elementAt(i));
		}
	}

	public void clear() {
		topicList.removeAllElements();
	}

	public void delete(short indicatorId) {
		// Removes the whole indicator with all its values; an id that is not present is ignored.
		ComplexReturnAssist stReturn = binaryPosion(indicatorId);
		if (stReturn.isExist() == true) {
			topicList.removeElementAt(stReturn.getIndex());
		}
	}

	public int getCount() {
		return topicList.size();
	}

	public short getIndicatorId(int index) {
		// An index out of range gives 0, which cannot be told apart from a real indicator id 0.
		short sRet = 0;
		if ((index >= 0) && (index < topicList.size())) {
			sRet = ((SubscribeTopicRecord) topicList.elementAt(index))
					.getIndicatorId();
		}
		return sRet;
	}

	public String getIndicatorValue(int indicatorIndex, int indicatorValueIndex) {
		String sRet = null;
		SubscribeTopicRecord sub;
		if ((indicatorIndex >= 0) && (indicatorIndex < topicList.size())) {
			sub = (SubscribeTopicRecord) topicList.elementAt(indicatorIndex);
			Vector iValueList = sub.getIndicatorValueList();
			if ((indicatorValueIndex >= 0)
					&& (indicatorValueIndex < iValueList.size())) {
				sRet = (String) iValueList.elementAt(indicatorValueIndex);
			}
		}
		return sRet;

	}

	public Vector getIndicatorValueList(int index) {
		Vector iValueList = null;
		if ((index >= 0) && (index < topicList.size())) {
			iValueList = ((SubscribeTopicRecord) topicList.elementAt(index))
					.getIndicatorValueList();
		}
		return iValueList;
	}

	public IPublishDelegate getPublishDelegate() {
		return this.publishDelegate;
	}

	public void setPublishDelegate(IPublishDelegate publishDelegate) {
		this.publishDelegate = publishDelegate;
	}
}
