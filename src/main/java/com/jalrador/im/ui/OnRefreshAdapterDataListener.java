/*
 * Callback asking the implementer to reload its adapter's data.
 */
package com.jalrador.im.ui;

public interface OnRefreshAdapterDataListener {

	void refreshData();
}
