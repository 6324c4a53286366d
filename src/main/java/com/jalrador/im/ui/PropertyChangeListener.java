/*
 * Single callback handed the UIPropertyBase whose input property has changed.
 */
package com.jalrador.im.ui;

public interface PropertyChangeListener {
	/**
	 * 当输入框属性变更时的监听器
	 * @param paramUIPropertyBase：被监听的输入框属性
	 */
	void PropertyChange(UIPropertyBase paramUIPropertyBase);
}
