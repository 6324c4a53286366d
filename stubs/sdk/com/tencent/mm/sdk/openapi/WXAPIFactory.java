/*
 * Stand-in for the chat-app share SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The
 * chat app isn't on the device: isWXAppInstalled answers appInstalled (false unless a test sets
 * it). A request is sent only while the app is registered and the chat app installed; the last
 * one sent is kept in lastRequest for a test to read. handleIntent reads a request or response
 * the chat app sent as Intent extras (BaseReq.toBundle / BaseResp.toBundle) and hands it on.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {
	public static boolean appInstalled = false;
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = id != null && id.equals(appId);
				return registered && appInstalled;
			}

			public void unregisterApp() {
				registered = false;
			}

			// Reads the static appInstalled flag, where the library checks the device for the chat
			// app.
			public boolean isWXAppInstalled() {
				return appInstalled;
			}

			public int getWXAppSupportAPI() {
				return appInstalled ? 0x21020001 : 0;
			}

			// Only keeps the request in lastRequest, where the library hands it to the chat app.
			public boolean sendReq(BaseReq req) {
				if (!registered || !appInstalled || req == null) return false;
				lastRequest = req;
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle b = intent == null ? null : intent.getExtras();
				if (b == null || handler == null) return false;
				if (b.getInt("wxapi_command") == new ShowMessageFromWX.Req().getType()) {
					ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
					req.fromBundle(b);
					handler.onReq(req);
					return true;
				}
				if (b.containsKey("wxapi_resp_code")) {
					BaseResp resp = new BaseResp();
					resp.fromBundle(b);
					handler.onResp(resp);
					return true;
				}
				return false;
			}
		};
	}
}
