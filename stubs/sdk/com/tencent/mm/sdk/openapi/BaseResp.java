/*
 * Stand-in for the chat-app share SDK's response (com.tencent.mm.sdk.openapi.BaseResp): the
 * chat app's answer to a request the app sent, carried back as Intent extras.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
	public String transaction;

	public void toBundle(Bundle b) {
		b.putInt("wxapi_resp_code", errCode);
		b.putString("wxapi_transaction", transaction);
	}

	public void fromBundle(Bundle b) {
		errCode = b.getInt("wxapi_resp_code");
		transaction = b.getString("wxapi_transaction");
	}
}
