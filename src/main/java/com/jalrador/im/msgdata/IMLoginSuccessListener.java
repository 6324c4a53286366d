/*
 * Callback pair for IM login: one method for success, and one for failure that takes an int code.
 */
package com.jalrador.im.msgdata;

public interface IMLoginSuccessListener {
	public void iwindLoginSuccess();//im登录成功
	public void imLoginFaild(int code);//im登录失败
}
