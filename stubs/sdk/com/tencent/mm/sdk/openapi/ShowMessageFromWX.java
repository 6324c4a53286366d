/*
 * Stand-in for the chat-app share SDK's "show this message" request
 * (com.tencent.mm.sdk.openapi.ShowMessageFromWX): the chat app asks the app to open a message
 * that was shared from it.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 4;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			messageToBundle(message, b);
		}

		@Override
		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			message = messageFromBundle(b);
		}
	}
}
