/*
 * Stand-in for the chat-app share SDK's request base (com.tencent.mm.sdk.openapi.BaseReq). A
 * request travels between the app and the chat app as Intent extras (toBundle / fromBundle).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt("wxapi_command", getType());
		b.putString("wxapi_transaction", transaction);
	}

	public void fromBundle(Bundle b) {
		transaction = b.getString("wxapi_transaction");
	}

	/**
	 * Carries no WXImageObject bytes, where the library has the media object serialize itself into
	 * the bundle.
	 */
	static void messageToBundle(WXMediaMessage m, Bundle b) {
		if (m == null) return;
		b.putString("wxapi_title", m.title);
		b.putString("wxapi_description", m.description);
		b.putByteArray("wxapi_thumb", m.thumbData);
		if (m.mediaObject instanceof WXAppExtendObject) b.putString("wxapi_ext_info", ((WXAppExtendObject) m.mediaObject).extInfo);
		if (m.mediaObject instanceof WXWebpageObject) b.putString("wxapi_webpage_url", ((WXWebpageObject) m.mediaObject).webpageUrl);
		if (m.mediaObject instanceof WXTextObject) b.putString("wxapi_text", ((WXTextObject) m.mediaObject).text);
	}

	static WXMediaMessage messageFromBundle(Bundle b) {
		WXMediaMessage m = new WXMediaMessage();
		m.title = b.getString("wxapi_title");
		m.description = b.getString("wxapi_description");
		m.thumbData = b.getByteArray("wxapi_thumb");
		if (b.containsKey("wxapi_ext_info")) {
			WXAppExtendObject o = new WXAppExtendObject();
			o.extInfo = b.getString("wxapi_ext_info");
			m.mediaObject = o;
		} else if (b.containsKey("wxapi_webpage_url")) {
			WXWebpageObject o = new WXWebpageObject();
			o.webpageUrl = b.getString("wxapi_webpage_url");
			m.mediaObject = o;
		} else if (b.containsKey("wxapi_text")) {
			WXTextObject o = new WXTextObject();
			o.text = b.getString("wxapi_text");
			m.mediaObject = o;
		}
		return m;
	}
}
