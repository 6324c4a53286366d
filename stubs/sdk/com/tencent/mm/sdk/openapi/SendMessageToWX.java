/*
 * Stand-in for the chat-app share SDK's "send a message" request
 * (com.tencent.mm.sdk.openapi.SendMessageToWX): to a chat (WXSceneSession) or to the timeline.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putInt("wxapi_scene", scene);
			messageToBundle(message, b);
		}

		@Override
		public void fromBundle(Bundle b) {
			super.fromBundle(b);
			scene = b.getInt("wxapi_scene");
			message = messageFromBundle(b);
		}
	}
}
