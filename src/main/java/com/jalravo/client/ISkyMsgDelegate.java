/*
 * Single-method listener; implementations get one SkyMessage per callback.
 */
package com.jalravo.client;

import com.jalravo.message.SkyMessage;

/** 转发给用户层的接口定义 */
public interface ISkyMsgDelegate {

	void onSkyMessageReceive(SkyMessage message);
}
