/*
 * Callback for unread-message notices per user id and for system push messages.
 */
package com.jalrador.im.msgdata;

public interface unreadMsgBroadcast
{
	public void implUnreadMsgBroadcast(int aImUserId);
	public void implSystemMsgBroadcast(SysPushIMMsg msg);
}
