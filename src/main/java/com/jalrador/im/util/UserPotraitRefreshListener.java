package com.jalrador.im.util;

import android.graphics.Bitmap;

/**
 * 用户头像刷新接口
 * 
 *
 */
public interface UserPotraitRefreshListener {

	// 刷新用户头像
	public void refreshUserPotrait(int iMUserId, Bitmap userPotrait);
}
