package com.jalravo.subscribe;

import java.util.Vector;

/**
 * 复合主题序号资源池
 */
public class SubscribeNumberPool {
	private int capacity = 0;
	private Vector availableNumQueue = new Vector();

	/**
	 * Adds the numbers from old capacity + 1 up to the new capacity. Numbers start at 1, so 0 is
	 * never handed out.
	 */
	protected void setCapacity(int capacity) {
		for (int i = this.capacity; i < capacity; i++) {
			availableNumQueue.addElement(Integer.valueOf(i + 1));
		}
		this.capacity = capacity;
	}

	protected void grow() {
		// Grows by 64 up to a capacity of 64, then by a 64th of the current capacity: 0→64,
		// 64→128, 128→130. Numbers go out as shorts, so it stops at Short.MAX_VALUE.
		int newCapacity = capacity + (capacity > 64 ? capacity / 64 : 64);
		setCapacity(Math.min(newCapacity, Short.MAX_VALUE));
	}

	protected void clearQueue() {
		availableNumQueue.removeAllElements();
	}

	public short applyNum() {
		short sRet = 0;
		if (availableNumQueue.size() <= 0) {
			grow();
			if (availableNumQueue.size() <= 0) {
				sRet = -1;
				return sRet;
			}
		}
		// Hands out the head of the queue. Returned numbers go to the tail.
		sRet = (short) ((Integer) availableNumQueue.elementAt(0)).shortValue();
		availableNumQueue.removeElementAt(0);
		return sRet;
	}

	public void returnNum(short returnValue) {
		Integer ival = Integer.valueOf(returnValue);
		availableNumQueue.addElement(ival);
	}
}
