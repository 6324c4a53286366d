/*
 * Serializable base for chat records, holding public login id, message type and last date fields,
 * plus three int record-kind constants.
 */
package com.jalrador.im.msgdata;

import java.io.Serializable;

public abstract class AbstractChatRecord implements Serializable{
	private static final long serialVersionUID = -5425016857859808166L;
	
	public static final int CHAT_RECARD_SINGLE = 0;	
	public static final int CHAT_RECARD_GROUP = -51;
	public static final int CHAT_RECARD_SYS = -50;
	public int mLoginId;
	public int mMsgType;
	public String mLastDate;
}
