/*
 * Callback that TimerController invokes when a registered time is reached.
 */
package com.jalravo.client;

public interface TimerListener {
	public void onTime(Object obj,int commandid);
}
