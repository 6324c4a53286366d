/*
 * Callback asking the implementer to refresh data at the bottom.
 */
package com.jalrador.im.ui;

public interface OnRefreshBottomDataListener {

	void refreshBottomData();
}
