package com.jalrador.im.ui;

/**
 * @ClassName: PopListCloseListener
 * @Description: 弹出列表关闭监听器
 */
public interface PopListCloseListener {
	/**
	 * No-argument callback; carries no information about which list closed.
	 */
	void onPopListClose();
}
