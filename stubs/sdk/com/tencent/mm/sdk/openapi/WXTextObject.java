/*
 * Stand-in for the chat-app share SDK's text content (com.tencent.mm.sdk.openapi.WXTextObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements IMediaObject {
	public String text;
}
