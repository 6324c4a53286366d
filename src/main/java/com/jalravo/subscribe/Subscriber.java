/*
 * Holds one subscriber's topic-and-content pairs under a single subscribe class, and forwards each
 * operation to its SubscribeManager with itself and a pair index. The constructor registers the
 * object with the manager at once and keeps the returned position. newTopicAndContent appends a
 * pair with a fresh SubscribeTopic and SubscribeContent and returns its index. The caller fills
 * that pair, then passes the index to subscribe, unSubscribe or cancelSubscribe.
 */
package com.jalravo.subscribe;

import java.util.Vector;

/**
 * 最基本的订阅项,由若干TopicAndContent对象以及订阅、取消订阅方法组成
 * 
 * 1、一个订阅项类型（SubscribeClass用于描述不同的订阅类型，用byte类型描述）
 * 
 * 2、订阅值组集合例如：当订阅项的主题和内容定义如下 SubscribeTopic : ([ 11 , [ A , B ] ]) && [ 11 ,
 * [ B ] ] SubscribeContent : (Table1 1 2 3) || (Table2 1 2 3) 实际发送接收列表 1.11.A.B 1-2-3 2.11.A.B Table1 1 2 3 3.11.B 1-2-3-Table2
 * 4.11.B Table2 <br> SubscribeContent类型 <br>
 * 描述： <br> 参数1：一个订阅topic对象，描述行列表 TopicRoot :([Root , [ 规划 , 小区... ]] [ Root ,
 * [ 全网 ] ] 参数2：一个订阅content对象，描述列信息以及服务器端可能返回的id列表 Column: (Table 1 2 3...) ID:
 * (Table IdList)
 */

public class Subscriber implements ISubscriber {
	private SubscribeManager subscribeManager;
	private Vector topicAndContentList;
	private byte subscribeClass;
	/**
	 * Position in the manager's subscriber list at construction; it is not updated if an earlier
	 * subscriber is later removed.
	 */
	private int index;

	public Subscriber(SubscribeManager subscribeManager, byte subscribeClass) {
		this.subscribeManager = subscribeManager;
		this.subscribeClass = subscribeClass;
		topicAndContentList = new Vector();
		// Registers this object before the constructor finishes, so the manager holds it from here
		// on.
		index = subscribeManager.addSubscriber(this);
	}

	public int getIndex() {
		return index;
	}

	public void cancelAllSubscribe() {
		this.subscribeManager.cancelAllSubscribe(this);
	}

	public void cancelSubscribe(int topicAndContentIndex) {
		this.subscribeManager.cancelSubscribe(this, topicAndContentIndex);
	}

	public int getCount() {
		return this.topicAndContentList.size();
	}

	public byte getSubscribeClass() {
		return this.subscribeClass;
	}

	public ISubscribeContent getSubscribeContent(int topicAndContentIndex) {
		ISubscribeContent subscribeContent = null;
		// Indexes outside the list give null.
		if ((topicAndContentIndex >= 0)
				&& (topicAndContentIndex < this.topicAndContentList.size())) {
			subscribeContent = ((SubscribeTopicAndContentRecord) this.topicAndContentList
					.elementAt(topicAndContentIndex)).getSubscribeContent();
		}
		return subscribeContent;
	}

	public ISubscribeTopic getSubscribeTopic(int topicAndContentIndex) {
		ISubscribeTopic subscribeTopic = null;
		if ((topicAndContentIndex >= 0)
				&& (topicAndContentIndex < topicAndContentList.size())) {
			subscribeTopic = ((SubscribeTopicAndContentRecord) topicAndContentList
					.elementAt(topicAndContentIndex)).getSubscribeTopic();
		}
		return subscribeTopic;
	}

	public int newTopicAndContent() {
		SubscribeTopicAndContentRecord record = new SubscribeTopicAndContentRecord();
		record.setSubscribeTopic(new SubscribeTopic());
		record.setSubscribeContent(new SubscribeContent());
		topicAndContentList.addElement(record);
		// This class only ever appends pairs, so a returned index stays valid for the subscriber's
		// lifetime.
		return topicAndContentList.size() - 1;
	}

	public void subscribe(int topicAndContentIndex) {
		subscribeManager.subscribe(this, topicAndContentIndex);
	}

	public void unSubscribe(int topicAndContentIndex) {
		// Unlike the other forwarding methods, this one catches and prints any exception from the
		// manager.
		try {
			subscribeManager.unSubscribe(this, topicAndContentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
