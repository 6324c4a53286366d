/*
 * Callbacks for sending a message by session id or by object, and for subscribing.
 */
package com.jalrador.im.base;

public interface InvokeSendMsgListener {
	
	public void InvokeSendMsg(int sessionid);
	
	public void InvokeSendMsg(Object object);

	public void InvokeSubcribeMsg(Object object);
	

}
