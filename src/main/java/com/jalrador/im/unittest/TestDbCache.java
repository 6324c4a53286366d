/*
 * Builds chat messages from login id 1000 to target id 1001, saves each one through
 * IMChatCache.saveChat and prints the database id it returns. testGetChatMsg prints the text of
 * each message that IMChatCache.getAllChatMsg returns.
 */
package com.jalrador.im.unittest;

import com.jalravo.util.TimeHelper;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.msgdata.ChatMsgData;

public class TestDbCache {
	private int mLoginId;
	
	private int mTargetId;
	
	public TestDbCache() {
		mLoginId = 1000;
		mTargetId = 1001;
	}
	
	public void testInsertChatMsg() {
		String array[] = { "",
				"",
				"",
				"",
				"",
				"",
			};
		for (int i = 0; i < array.length; i++) {
			implInsertChatMsg(array[i]);
		}
	}
	
	public void implInsertChatMsg(String strMsg) {
		ChatMsgData pChatMsgData = new ChatMsgData();
		pChatMsgData.setLoginId(mLoginId);
		// The target id is stored as text, so 1001 becomes "1001"; the message type below becomes
		// "10" the same way.
		pChatMsgData.setTargetId("" + mTargetId);
		pChatMsgData.setChatMessage(strMsg);
		// The chat time is the current date and time from TimeHelper, joined by one space.
		pChatMsgData.setChatTime(TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime());
		pChatMsgData.setMsgType(String.valueOf(10));
		pChatMsgData.setAttachMsg("YOU");
		int dbId = IMChatCache.saveChat(pChatMsgData,1,null);
		System.out.println(dbId);
	}
	
	public void testGetChatMsg() {
		for (ChatMsgData pChatMsgData : IMChatCache.getAllChatMsg()) {
			System.out.println(pChatMsgData.getChatMessage());
		}
	}
}
