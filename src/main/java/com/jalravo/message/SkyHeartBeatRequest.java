/*
 * Heartbeat request, differing from SkyMessage only in its command code.
 */
package com.jalravo.message;

/**
 * 心跳请求
 */
public class SkyHeartBeatRequest extends SkyMessage {
	public SkyHeartBeatRequest() {
		
	}
	
	public void doMakeRequest() {
		// The command is set after the base setup so it replaces the base value.
		super.doMakeRequest();
		setCommand(10485921);
	}
}
