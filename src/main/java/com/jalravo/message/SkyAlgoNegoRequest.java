/*
 * Request for negotiating the push algorithms, differing from SkyMessage only in its command code.
 */
package com.jalravo.message;

/**
 * 协商推送算法请求
 *
 */
public class SkyAlgoNegoRequest extends SkyMessage {
	public SkyAlgoNegoRequest() {				
	}
	
	public void doMakeRequest() {	
		// The base setup runs first, so the command set next overrides whatever the base method
		// puts there.
		super.doMakeRequest();	
		setCommand(10485764);		
	}
}
