/*
 * Callback that receives a user's id and the bitmap delivered for that user.
 */
package com.jalrador.im.ui;

import android.graphics.Bitmap;

public interface IMUserPhotoListener {
	//回调函数，当接收到用户的头像时调用
	public void onReceiveUserPhoto(int uid, Bitmap bitmap);
}
