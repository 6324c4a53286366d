/*
 * Keeps the registered subscribers and a list of complex topics; each complex topic merges every
 * subscription whose subscribe class and topic content compare equal, under one id from
 * SubscribeNumberPool. subscribe, unSubscribe and the cancel methods change that list while
 * holding lockObj. After the lock is released they call notifier.sendSubscribeSignal with a fresh
 * ComplexReturnAssist. serializeAllSubscribe turns pending changes of the merged contents into
 * subscribe, unsubscribe and update streams. pushPublishInfo routes an incoming packet by
 * complex-topic id to the publish delegates of the topics merged under that id.
 */
package com.jalravo.subscribe;

import com.jalravo.message.PacketStream;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.IThread;
import com.jalravo.util.NumberConvert;
import com.jalravo.util.Threading;

import java.util.Vector;

/**
 * 一个Topic对象和一个Content对象打包构成用户订阅项
 * SubscribeManager负责管理所有的订阅项
 */
public class SubscribeManager {
    /**
     * Pause between polls in cancelAllSubscribe while it waits for the signal's
     * ComplexReturnAssist to report the subscribe thread finished.
     */
    private final int SUBSCRIBE_SLEEP = 10;
	private ISkySubscribeNotify notifier;	                 //通知
	private SubscribeNumberPool subscribeNumberPool;         //复合主题对象订阅项ID号池
	/**
	 * Positions in this Vector are the indexes that addSubscriber hands back; removeSubscriber
	 * shifts every later subscriber down by one, so a stored index can then point at a different
	 * subscriber.
	 */
	private Vector subscriberList;	                         //用户订阅项列表                   
	/**
	 * Kept in ascending compareTopic order with no two entries equal: binaryPosion relies on this
	 * order, and subscribe inserts at the position it returns so the order holds.
	 */
	private Vector complexTopicList;                         //订阅项的复合主题列表
	/**
	 * Guards complexTopicList in subscribe, unSubscribe, the cancel methods, pushPublishInfo,
	 * serializeAllSubscribe and clearUnAvailableContent. The synchronized methods lock the manager
	 * itself; the last two of these also take this object.
	 */
	private Threading lockObj;                               //线程锁                   

	public SubscribeManager(ISkySubscribeNotify notifier) {
		this.notifier = notifier;
		subscribeNumberPool = new SubscribeNumberPool();
		subscriberList = new Vector();
		complexTopicList = new Vector();
		lockObj = new Threading();
	}

	/**
	 * 
	 * @param subscribeClassA byte
	 * @param subscribeClassB byte
	 * @param topicA SubscribeTopic
	 * @param topicB SubscribeTopic
	 * @return int -1:前小后大 0:相等 1:前大后小
	 */
	private int compareTopic(byte subscribeClassA, byte subscribeClassB, ISubscribeTopic topicA, ISubscribeTopic topicB) {
		// Orders by subscribe class first, compared as signed bytes, then indicator by indicator:
		// the lower id sorts first, and equal ids fall back to compareValueList. Example: class 1
		// against class 2 gives -1 before the topics are read; topics [5:[A]] and [5:[B]] give the
		// sign of "A".compareTo("B"), which is negative. Only the sign is meaningful, since a
		// value difference passes the raw compareTo result through, for example -2 for "A" against
		// "C".
		int ret = -1;
		if (subscribeClassA < subscribeClassB) {
			return ret;//-1
		}
		if (subscribeClassA > subscribeClassB) {
			ret = 1;
			return ret;
		}
		
		int _c1 = topicA.getCount() - 1;
		int _c2 = topicB.getCount() - 1;
		short _id1,_id2;
		int tempRet = 0;
		Vector topicAL,topicBL;
		for(int i = 0; i <= _c1 && i <= _c2; i++)
		{
			_id1 = topicA.getIndicatorId(i);
			_id2 = topicB.getIndicatorId(i);
			
			if(_id1 < _id2)
			{
				return ret;//-1
			}
			else if(_id1 > _id2)
			{
				ret = 1;
				return ret;
			}
			else
			{
				topicAL = topicA.getIndicatorValueList(i);
				topicBL = topicB.getIndicatorValueList(i);
				tempRet = compareValueList(topicAL,topicBL);
				if(tempRet != 0)
				{
					ret = tempRet;
					return ret;
				}
			}
		}
		
		// Every shared indicator matched, so the topic with fewer indicators sorts first: two
		// indicators rank before three that begin the same way.
		if(_c1 < _c2)
		{
			ret = -1;
			return ret;
		}
		else if(_c1 > _c2)
		{
			ret = 1;
			return ret;
		}
		
		ret = 0;
		return ret;
	}

	private int compareValueList(Vector topicAL, Vector topicBL) {
		// Compares the strings pairwise in list order, so the same values in a different order
		// compare unequal; a list that is a prefix of the other sorts first.
		int _c1 = topicAL.size() - 1;
		int _c2 = topicBL.size() - 1;
		int tempRet = 0;
		for(int i = 0; i <= _c1 && i <= _c2; i++)
		{
			tempRet = ((String) topicAL.elementAt(i)).compareTo((String)topicBL.elementAt(i));
			if(tempRet != 0)
			{
				return tempRet;
			}
		}
		
		if(_c1 < _c2)
		{
			return -1;
		}
		else if(_c1 > _c2)
		{
			return 1;
		}
		
		return 0;
		
	}

	/**
	 * 
	 * @param subscribeClass byte
	 * @param topic SubscribeTopic
	 * @return ComplexReturnAssist
	 */
	private ComplexReturnAssist binaryPosion(byte subscribeClass, ISubscribeTopic topic) {
		
		// Returns the index of the equal entry with exist set, or else the insertion point that
		// keeps complexTopicList sorted. The list entry is compareTopic's first argument, so a
		// negative result means the entry sorts before the key. Trace with classes [1,3] and key
		// class 2: mid 0 gives -1, so index becomes 1; mid 1 gives 1, index stays 1 and high drops
		// to 0, so the key goes in at 1. On an empty list the loop never runs and the index keeps
		// ComplexReturnAssist's initial value.
		ComplexReturnAssist stReturn = new ComplexReturnAssist();
		
		int low = 0;
		int high = complexTopicList.size() - 1;
		int mid;
		int cmpResult;

		while (low <= high) {
			mid = (high + low) / 2;
			cmpResult = compareTopic(((ComplexSubscribeTopic) complexTopicList.elementAt(mid)).getSubscribeClass(), subscribeClass, ((ComplexSubscribeTopic) complexTopicList.elementAt(mid)).getSubscribeTopic(), topic);
			if (cmpResult == 0) {
				stReturn.setIndex(mid);
				stReturn.setExist(true);
				break;//命中
			}
			if (cmpResult < 0) {
				stReturn.setIndex(low = mid + 1);
			} else {
				stReturn.setIndex(mid);
				high = mid - 1;
			}
		}
		return stReturn;
	}

	private short generateSubscribeId() {
		return subscribeNumberPool.applyNum();
	}

	/**
	 * 添加SubscribeTopic与SubscribeContent打包的订阅项
	 * @param subscriber ISubscriber
	 * @param topicAndContentIndex int
	 */
	protected void subscribe(ISubscriber subscriber, int topicAndContentIndex) {
		// The lookup uses the topic's current content. An existing complex topic is reused only
		// while its stored topic still compares equal. On a miss a new id is taken from the pool,
		// and the entry goes in at the returned insertion point so the order holds.
		synchronized (lockObj) {
			ISubscribeTopic topic = subscriber.getSubscribeTopic(topicAndContentIndex);
			ISubscribeContent content = subscriber.getSubscribeContent(topicAndContentIndex);
			
			//查找SubscribeTopic对应的ComplexSubscribeTopic
			ComplexReturnAssist stReturn = binaryPosion(subscriber.getSubscribeClass(), topic);
			
			//找到则复用，否则新建并插入
			ComplexSubscribeTopic complexTopic;
			if (stReturn.isExist()) {
				complexTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(stReturn.getIndex());
			} else {
				short newId = generateSubscribeId();
				complexTopic = new ComplexSubscribeTopic(newId, subscriber.getSubscribeClass(), topic);
				complexTopicList.insertElementAt(complexTopic, stReturn.getIndex());
			}
			complexTopic.add(topic, content);
		}//end sychro
		
		//Remind Send Thread To Send The Constructed Stream!
		ComplexReturnAssist stRet = new ComplexReturnAssist();
		// Sent after the lock is released, on every call, whether the entry was new or reused.
		notifier.sendSubscribeSignal(stRet);
	}

	/**
	 * 重新订阅所有订阅项
	 */
	public void reSubscribeAll(){
		// The new thread does the work, so this returns at once; the thread reads the live
		// subscriberList, not a copy.
		new ReSubScriberThread(this,this.subscriberList).start();
	}
	
	/**
	 * Calls subscribe for every topic-and-content index of every registered subscriber, in list
	 * order.
	 */
	class ReSubScriberThread extends Thread implements IThread
	{
		private SubscribeManager _subscribeManager;
		private Vector _subscriberList;
		
		public ReSubScriberThread(SubscribeManager subscribeManager, Vector subscriberList)
		{
			this._subscribeManager = subscribeManager;
			this._subscriberList = subscriberList;
		}
		
		public void run()
		{
			ISubscriber subscriber;
			// The size is read on each pass, so subscribers added or removed meanwhile change
			// which ones are visited.
			for (int i = 0; i < this._subscriberList.size(); i++) 
			{
				subscriber = (ISubscriber) this._subscriberList.elementAt(i);
				for (int j = 0; j < subscriber.getCount(); j++) 
				{
					try 
					{
						// The pause comes before each subscribe call, so an interrupted sleep
						// skips that one pair and goes on with the next.
						AssistFunc.sleep(80);
						this._subscribeManager.subscribe(subscriber, j);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 删除SubscribeTopic与SubscribeContent对象中SubscribeContent的内容
	 * @param subscriber ISubscriber
	 * @param topicAndContentIndex int
	 */
	protected void unSubscribe(ISubscriber subscriber, int topicAndContentIndex) {
		ComplexReturnAssist stReturn = new ComplexReturnAssist();

		// Removes only the given content from the matching complex topic and leaves the entry in
		// the list even if it ends up empty; when no entry matched, no signal is sent.
		synchronized (lockObj) {
			ISubscribeTopic topic = subscriber.getSubscribeTopic(topicAndContentIndex);
			if (topic == null) {
				System.out.println("index == " + topicAndContentIndex);
			}
			ISubscribeContent content = subscriber.getSubscribeContent(topicAndContentIndex);
			stReturn = binaryPosion(subscriber.getSubscribeClass(), topic);
			
			if (stReturn.isExist()) {
				ComplexSubscribeTopic complexTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(stReturn.getIndex());
				complexTopic.delete(topic, content);
			}
		}//end synchro
		
		if (stReturn.isExist()) {
			//Remind Send Thread To Send The Constructed Stream!
			ComplexReturnAssist stRet = new ComplexReturnAssist();
			notifier.sendSubscribeSignal(stRet);
		}
	}

	/**
	 * 取消订阅该SubscribeTopic缓冲中所有的SubscribeContent
	 * @param subscriber ISubscriber
	 * @param topicAndContentIndex int
	 */
	protected void cancelSubscribe(ISubscriber subscriber, int topicAndContentIndex) {
		ComplexReturnAssist stReturn = new ComplexReturnAssist();

		// Drops everything this topic contributed, then removes the complex topic from the list
		// once its subscribe count reaches zero.
		synchronized (lockObj) {
			ISubscribeTopic topic = subscriber.getSubscribeTopic(topicAndContentIndex);
			stReturn = binaryPosion(subscriber.getSubscribeClass(), topic);
			if (stReturn.isExist()) {
				ComplexSubscribeTopic complexTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(stReturn.getIndex());
				complexTopic.delete(topic);
				
				if (complexTopic.getSubscribeCount() <= 0) {
					complexTopicList.removeElementAt(stReturn.getIndex());
				}
			}
		}//end synchro
		
		if (stReturn.isExist()) {
			//Remind Send Thread To Send The Constructed Stream!
			ComplexReturnAssist stRet = new ComplexReturnAssist();
			notifier.sendSubscribeSignal(stRet);
			
		}
	}

	protected void cancelAllSubscribe(ISubscriber subscriber) {
		synchronized (lockObj) {
			ISubscribeTopic topic;
			ComplexSubscribeTopic complexTopic;
			// Unlike cancelSubscribe, this does not use binaryPosion: for each of the subscriber's
			// topics it scans every complex topic and calls delete(topic) on each.
			for (int i = 0; i < subscriber.getCount(); i++) {

				topic = subscriber.getSubscribeTopic(i);
				for (int j = 0; j < complexTopicList.size(); j++) {
					complexTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(j);
					complexTopic.delete(topic);
					
					if (complexTopic.getSubscribeCount() <= 0) {
						complexTopicList.removeElementAt(j);
						// Removal shifts the next entry into slot j, so j steps back to examine
						// that entry on the next pass instead of skipping it.
						j--;
					}
				}
			}
		}//end synchro
		

		//Remind Send Thread To Send The Constructed Stream!
		ComplexReturnAssist stRet = new ComplexReturnAssist();
		// Signals on every call, even when nothing was removed.
		notifier.sendSubscribeSignal(stRet);
		
		//Don't cancel until subscribe thread finish!
		while(true)
		{
			// Blocks the caller, polling every SUBSCRIBE_SLEEP, until the ComplexReturnAssist sent
			// with the signal reports the subscribe thread finished; an interrupted sleep is
			// printed and polling goes on.
			if(stRet.isSubThreadFinish())
			{
				break;
			}
			
			if(stRet.isSubThreadFinish())
			{
				break;
			}
			
			try 
			{
				AssistFunc.sleep(SUBSCRIBE_SLEEP);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized int addSubscriber(ISubscriber subscriber) {
		// indexOf matches by equals, so registering the same subscriber twice returns its current
		// index instead of adding a second entry.
		int index = search(subscriber);
		if (index == -1) {
			subscriberList.addElement(subscriber);
			index = subscriberList.size() - 1;
		}
		return index;
	}

	public ISubscriber getSubscriber(int index) {
		ISubscriber subscriber = null;
		// Any index out of range, including -1, yields null.
		if ((index >= 0) && (index < subscriberList.size())) {
			subscriber = (ISubscriber) subscriberList.elementAt(index);
		}
		return subscriber;
	}

	private int search(ISubscriber subscriber) {
		return subscriberList.indexOf(subscriber);
	}

	public synchronized int removeSubscriber(ISubscriber subscriber) {
		int index = search(subscriber);
		// Returns the position the subscriber held, or -1 if it was not registered.
		if (index != -1) {
			subscriberList.removeElementAt(index);
		}
		return index;
	}

	public void clearAllComplexTopic() {
		complexTopicList.removeAllElements();
	}

	public synchronized boolean serializeAllSubscribe(PacketStream allStream) {
		// Builds the three parts separately and appends them to allStream in the fixed order
		// subscribe, unsubscribe, update. Nothing is appended when serializeSubscribe finds no
		// work, and false is returned. The finally block closes the temporary streams on every
		// path, including the early return.
		PacketStream subscribeStream = new PacketStream();
		PacketStream unSubscribeStream = new PacketStream();
		PacketStream updateStream = new PacketStream();
		try {
			synchronized (lockObj) {
				if (serializeSubscribe(subscribeStream, unSubscribeStream, updateStream) == false) {
					return false;
				}
			}

			allStream.appendStream(subscribeStream);
			allStream.appendStream(unSubscribeStream);
			allStream.appendStream(updateStream);
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		} finally {
			subscribeStream.close();
			unSubscribeStream.close();
			updateStream.close();
		}
	}

	private boolean serializeSubscribe(PacketStream subscribeStream, PacketStream unSubscribeStream, PacketStream updateStream) {
		// Handles at most one complex topic per call, since the loop breaks after the first topic
		// that writes a record. Each stream starts with a two-byte zero count; at the end the real
		// count overwrites it, and a stream with no record keeps the zero. The merged content
		// picks the record: a full subscribe record if the topic was never subscribed and has
		// contents; an unsubscribe record if it was subscribed and is marked for cancel; an update
		// record if it was subscribed and has added or removed contents. Any other topic is
		// skipped.
		short subscribeComplexCount = 0;
		short unSubscribeComplexCount = 0;
		short updateComplexCount = 0;

		try {
			ComplexSubscribeTopic subscribeTopic;
			PacketStream subscribeContent = new PacketStream();
			PacketStream unSubscribeContent = new PacketStream();
			boolean everSubscribe;
			int subscribeCount;
			int unSubscribeCount;
			boolean needCancelSubscribe;

			subscribeStream.writeShort((short) 0);
			unSubscribeStream.writeShort((short) 0);
			updateStream.writeShort((short) 0);

			for (int i = 0; i < complexTopicList.size(); i++) {
				subscribeTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(i);
				// Fills the two scratch streams with this topic's added and removed contents; a
				// branch below copies them into a record only where it needs them.
				subscribeTopic.getMergedContent().serializeSubscribeContent(subscribeContent, unSubscribeContent);
				
				everSubscribe = subscribeTopic.getMergedContent().isEverSubscribe();
				subscribeCount = subscribeTopic.getMergedContent().getSubscribeContentCount();
				unSubscribeCount = subscribeTopic.getMergedContent().getUnSubscribeContentCount();
				needCancelSubscribe = subscribeTopic.getMergedContent().isNeedCancelSubscribe();
								
				if ((!everSubscribe) && (subscribeCount > 0)) {
					// Subscribe record: id, class, indicator count, then for each indicator its
					// id, value count and value strings, then the content count and the content
					// bytes. Example: topic [5:[A,B]] writes id, class, 1, 5, 2, "A", "B", then
					// the contents.
					subscribeStream.writeShort(subscribeTopic.getSubscribId());
					subscribeStream.writeByte(subscribeTopic.getSubscribeClass());
					subscribeStream.writeShort((short)subscribeTopic.getSubscribeTopic().getCount());
					for (int j = 0; j < subscribeTopic.getSubscribeTopic().getCount(); j++) {
						subscribeStream.writeShort(subscribeTopic.getSubscribeTopic().getIndicatorId(j));
						Vector vec = subscribeTopic.getSubscribeTopic().getIndicatorValueList(j);
						subscribeStream.writeShort((short)vec.size());
						for (int k = 0; k < vec.size(); k++) {
							subscribeStream.writeString((String)vec.elementAt(k));
						}
					}
					subscribeStream.writeShort((short) subscribeCount);
					subscribeStream.appendStream(subscribeContent);
					subscribeComplexCount++;
				} else if ((everSubscribe) && (needCancelSubscribe)) {
					// An unsubscribe record holds only id and class.
					unSubscribeStream.writeShort(subscribeTopic.getSubscribId());
					unSubscribeStream.writeByte(subscribeTopic.getSubscribeClass());
					unSubscribeComplexCount++;
				} else if ((everSubscribe) && ((subscribeCount > 0) || (unSubscribeCount > 0))) {
					// Update record: id and class, then the count and bytes of the added contents,
					// then the count and bytes of the removed contents.
					updateStream.writeShort(subscribeTopic.getSubscribId());
					updateStream.writeByte(subscribeTopic.getSubscribeClass());
					updateStream.writeShort((short) subscribeCount);
					updateStream.appendStream(subscribeContent);
					updateStream.writeShort((short) unSubscribeCount);
					updateStream.appendStream(unSubscribeContent);
					updateComplexCount++;
				}

				if ((subscribeComplexCount > 0) || (unSubscribeComplexCount > 0) || (updateComplexCount > 0)) {
					break;
				}
			}

			if ((subscribeComplexCount <= 0) && (unSubscribeComplexCount <= 0) && (updateComplexCount <= 0)) {
				return false;
			}

			if (subscribeComplexCount > 0) {
				// Writes the count as two bytes over the placeholder at offset 0; because of the
				// break above, at most one of the three counts is 1 and the others stay 0.
				subscribeStream.replaceByte(NumberConvert.toBytes(subscribeComplexCount, 2, true), 0);
			}
			if (unSubscribeComplexCount > 0) {
				unSubscribeStream.replaceByte(NumberConvert.toBytes(unSubscribeComplexCount, 2, true), 0);
			}

			if (updateComplexCount > 0) {
				updateStream.replaceByte(NumberConvert.toBytes(updateComplexCount, 2, true), 0);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		return true;
	}

	public synchronized void updateCompleteTag() {
		for (int i = 0; i < complexTopicList.size(); i++) {
			((ComplexSubscribeTopic) complexTopicList.elementAt(i)).getMergedContent().updateCompleteTag();
		}
	}

	public synchronized void resetCompleteTag() {
		for (int i = 0; i < complexTopicList.size(); i++) {
			((ComplexSubscribeTopic) complexTopicList.elementAt(i)).getMergedContent().resetCompleteTag();
		}
	}

	public synchronized void clearUnAvailableContent() {
		synchronized (lockObj) {
		// Walks from the end, so removing entry i leaves the indexes still to visit unchanged; an
		// entry is dropped when clearUnAvailabeContent on its merged content returns true.
		for (int i = complexTopicList.size() - 1; i >= 0; i--) {
			if (((ComplexSubscribeTopic) complexTopicList.elementAt(i)).getMergedContent().clearUnAvailabeContent()) {
				complexTopicList.removeElementAt(i);
			}
		}
		}
	}

	public void pushPublishInfo(short subscribeId, PacketStream packetStream) {
		// Matches by id with a linear scan, because the list is sorted by topic, not by id.
		// Delegates are called after lockObj is released, each with the same packetStream, and an
		// exception from one is printed so the rest still run.
		Vector publishTopicList = new Vector();

		synchronized (lockObj) {
			for (int i = 0; i < complexTopicList.size(); i++) {
				ComplexSubscribeTopic complexTopic = (ComplexSubscribeTopic) complexTopicList.elementAt(i);
				if (subscribeId == complexTopic.getSubscribId()) {
					for (int j = 0; j < complexTopic.getSubscribeCount(); j++) {
						ISubscribeTopic topic = complexTopic.getTopicObject(j);
						if (topic.getPublishDelegate() != null) {
							publishTopicList.addElement(topic);
						}
					}
				}
			}
		}

		for (int i = 0; i < publishTopicList.size(); i++) {
			ISubscribeTopic subscribeTopic = (ISubscribeTopic) publishTopicList.elementAt(i);
			try {
				subscribeTopic.getPublishDelegate().onPublish(packetStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		publishTopicList.removeAllElements();
	}
}
