/*
 * Declares a subscriber that holds numbered topic and content pairs, creates them with
 * newTopicAndContent, and subscribes, unsubscribes or cancels them by index.
 */
package com.jalravo.subscribe;

public interface ISubscriber
{
	public void cancelAllSubscribe();

	public void cancelSubscribe(int topicIndex);

	public int getCount();

	public byte getSubscribeClass();

	public ISubscribeContent getSubscribeContent(int topicIndex);

	public ISubscribeTopic getSubscribeTopic(int topicIndex);

	public int newTopicAndContent();

	public void subscribe(int index);

	public void unSubscribe(int topicIndex);
}
