/*
 * Tracks the topics added under one subscription id and class, the indicator ids each topic wants,
 * and a reference-counted union of all those ids in mergedContent. topicList and contentList are
 * parallel vectors: position i of one belongs to position i of the other, so every insert and
 * removal touches both. add and delete first update the per-topic content and trim the caller's
 * content to the ids that actually changed. They then pass that trimmed content to mergedContent,
 * so each id is counted once per topic.
 */
package com.jalravo.subscribe;

import java.util.Vector;

public class ComplexSubscribeTopic
{
	private ISubscribeTopic subscribeTopic;
	private short subscribId;
	private byte subscribeClass;
	private Vector topicList;
	private Vector contentList;

	private ComplexSubscribeContent mergedContent = new ComplexSubscribeContent();

	public ComplexSubscribeTopic(short subscribId, byte subscribeClass, ISubscribeTopic topicObject)
	{
		subscribeTopic = subscribeTopicCreateAndreplicate(topicObject);
		this.subscribId = subscribId;
		this.subscribeClass = subscribeClass;
		this.topicList = new Vector();
		this.contentList = new Vector();
	}

	/**
	 * Fills a new SubscribeTopic with one add call per id and value pair. An indicator whose value
	 * list is empty gets no add call and is not copied.
	 */
	private ISubscribeTopic subscribeTopicCreateAndreplicate(ISubscribeTopic topicObject)
	{
		ISubscribeTopic replicateObject = new SubscribeTopic();

		for (int i = 0; i < topicObject.getCount(); ++i)
		{
			Vector valueList = topicObject.getIndicatorValueList(i);
			for (int j = 0; j < valueList.size(); ++j)
			{
				replicateObject.add(topicObject.getIndicatorId(i), (String)valueList.elementAt(j));
			}
		}

		return replicateObject;
	}

	public ComplexSubscribeContent getMergedContent()
	{
		return mergedContent;
	}

	public int getSubscribeCount()
	{
		// Counts topics; both parallel vectors always have the same size.
		return contentList.size();
	}

	public ISubscribeTopic getTopicObject(int index)
	{
		ISubscribeTopic object = null;
		if (index >= 0 && index < topicList.size())
		{
			object = (ISubscribeTopic)topicList.elementAt(index);
		}

		return object;
	}

	private int search(ISubscribeTopic topicObject)	// return -1表示未命中
	{
		return topicList.indexOf(topicObject);
	}

	// 将add内容向content中merge,将重复的内容逐个删除
	protected void contentMerge(ISubscribeContent content, ISubscribeContent add)
	{
		// Iterates from the end so that deleteByIndex does not shift entries still to be checked.
		// The caller's add object is changed in place.
		for (int i = add.getCount() - 1; i >= 0; --i)
		{
			if (!content.add(add.getIndicatorId(i)))
			{
				add.deleteByIndex(i);
			}
		}
	}

	// 将del中delContent删除merge中的delContent,只删除whole中没有的
	protected void contentSplit(ISubscribeContent content, ISubscribeContent del)
	{
		// Ids that the topic's content did not hold are removed from del, leaving only the ids
		// really deleted.
		for (int i = del.getCount() - 1; i >= 0; --i)
		{
			if (!content.delete(del.getIndicatorId(i)))
			{
				del.deleteByIndex(i);
			}
		}
	}

	public void add(ISubscribeTopic topicObject, ISubscribeContent content)	// 将主题key加入
	{
		int position = search(topicObject);
		if (position != -1)
		{
			ISubscribeContent whole = (ISubscribeContent)contentList.elementAt(position);
			// After the merge, content holds only the ids new to this topic, so the mergedContent
			// call below counts each id once per topic.
			contentMerge(whole, content);
		}
		else
		{
			topicList.addElement(topicObject);
			// The replicate result is stored rather than the caller's object.
			contentList.addElement(content.replicate());
		}

		mergedContent.addContent(content);
	}

	public void delete(ISubscribeTopic topicObject, ISubscribeContent content)	// 将订阅主题从订阅列表删除
	{
		int position = search(topicObject);
		if (position != -1)
		{
			ISubscribeContent whole = (ISubscribeContent)contentList.elementAt(position);
			contentSplit(whole, content);
			mergedContent.deleteContent(content);
			// A topic left with no ids is removed from both parallel vectors at the same position.
			if (whole.getCount() <= 0)
			{
				topicList.removeElementAt(position);
				contentList.removeElementAt(position);
			}
		}
	}

	public void delete(ISubscribeTopic topicObject)
	{
		int position = search(topicObject);
		if (position != -1)
		{
			ISubscribeContent whole = (ISubscribeContent)contentList.elementAt(position);
			// Releases one reference for every id the topic still holds, before the pair is
			// removed.
			mergedContent.deleteContent(whole);
			topicList.removeElementAt(position);
			contentList.removeElementAt(position);
		}
	}

	public short getSubscribId()
	{
		return subscribId;
	}

	public void setSubscribId(short subscribId)
	{
		this.subscribId = subscribId;
	}

	public byte getSubscribeClass()
	{
		return subscribeClass;
	}

	public void setSubscribeClass(byte subscribeClass)
	{
		this.subscribeClass = subscribeClass;
	}

	public ISubscribeTopic getSubscribeTopic()
	{
		return subscribeTopic;
	}

	public void setSubscribeTopic(ISubscribeTopic subscribeTopic)
	{
		this.subscribeTopic = subscribeTopic;
	}
}
