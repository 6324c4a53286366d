/*
 * Callbacks for subscribed pushes: single chat, group chat, system and asynchronous system
 * messages, being kicked out with an int type, and a byte status change.
 */
package com.jalrador.im.msgdata;

public interface ISubscribeMsgListener {

	//单聊通知
	public void onSubSingleChatMsgReceive(SendMessageData chatMsgData);
	//讨论组/群通知
	public void onSubGroupChatMsgReceive(GroupSendMsgData groupChatMsgData);
	//系统消息通知
	public void onSubSystemMsgReceive(SysMsgData sysMsgData);
	//被踢出
	public void beKitOut(int type);
	
	/**
	 * 新版本系统通知
	 * @param sysMsgBean
	 */
	void onSubAsynSystemMsgReceive(AsynSysMsgData sysMsgBean);

	public void onStatusChange(byte type);

}
