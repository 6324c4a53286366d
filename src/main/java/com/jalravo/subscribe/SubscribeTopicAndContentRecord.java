/*
 * Pairs one topic with the content subscribed under it; Subscriber stores one such pair at each
 * index, and SubscribeManager reads it back by that index.
 */
package com.jalravo.subscribe;

/**
 * <br>
 * 订阅主题与订阅内容的组合记录
 */
public class SubscribeTopicAndContentRecord {

	private ISubscribeTopic subscribeTopic;
	private ISubscribeContent subscribeContent;

	public ISubscribeTopic getSubscribeTopic() {
		return subscribeTopic;
	}

	public void setSubscribeTopic(ISubscribeTopic subscribeTopic) {
		this.subscribeTopic = subscribeTopic;
	}

	public ISubscribeContent getSubscribeContent() {
		return subscribeContent;
	}

	public void setSubscribeContent(ISubscribeContent subscribeContent) {
		this.subscribeContent = subscribeContent;
	}
}
