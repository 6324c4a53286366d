package com.jalrador.job.common.ui;

import android.os.Message;

/**
 * Message Handler提供的接口<br/>
 * fragment的activity需要实现该接口
 *
 */
public interface FragmentCallbackHandler {
	/**
	 * to Activity of Fragment
	 * @param msg
	 */
	public void postCallbackMessage(Message msg);
}
