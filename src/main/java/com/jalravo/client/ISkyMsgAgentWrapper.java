/*
 * Callback type whose single method is handed one SkyMessage per call.
 */
package com.jalravo.client;

import com.jalravo.message.SkyMessage;

/** 此接口用于SkyAgentWrapper内部转发 */
public interface ISkyMsgAgentWrapper {
	void onSkyMessage(SkyMessage message);
}
