/*
 * Stand-in for the chat-app share SDK's app-extension content
 * (com.tencent.mm.sdk.openapi.WXAppExtendObject): a string the app reads back when the message is
 * opened from the chat app.
 */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements IMediaObject {
	public String extInfo;
}
