/*
 * Mutable holder for a result code, result message, client code and user info version, filled by
 * the constructor or directly.
 */
package com.jalrador.im.msgdata;

public class AsynSysMsgData {
	public short retCode;
	public String retMsg;
	public String clientCode;
	public int userInfoVersion;
	
	public AsynSysMsgData() {
		
	}

	public AsynSysMsgData( short Code, String msg, String cCode,  int version ) {
		retCode = Code;
		retMsg = msg;
		clientCode = cCode;
		userInfoVersion = version;
	}
}
