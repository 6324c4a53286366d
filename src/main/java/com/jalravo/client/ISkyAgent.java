/*
 * Declares the agent contract: password or session login, one-way posting and timed request-reply
 * messaging, delegate registration, subscriber and publisher creation, reconnection and
 * termination.
 */
package com.jalravo.client;

import com.jalravo.message.SkyMessage;
import com.jalravo.subscribe.ComplexReturnAssist;
import com.jalravo.subscribe.IPublisher;
import com.jalravo.subscribe.ISubscriber;

public interface ISkyAgent {

	boolean isLogin();

	int authLogin(String ip, int port, String name, String password, boolean connectServerInRightNow);

	void closeConnect();

	int sessionLogin(String name, int port, String sessionId);

	void addDelegate(SkyDelegate delegate);

	/**
	 * Delegates are removed by sequence number, and the removed delegate is returned.
	 */
	SkyDelegate removeDelegate(int sequence);

	int postMessage(SkyMessage msg);

	SkyMessage sendMessage(SkyMessage msg, long timeout);

	int newSubscriber(byte type);

	ISubscriber getSubscriber(int type);

	IPublisher newPublisher();

	void terminate();

	int autoReconnectSkyServer();

	boolean subscribeForServer(ComplexReturnAssist complexRet);

}
