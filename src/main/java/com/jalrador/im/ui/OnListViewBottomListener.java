/*
 * Lets a caller ask whether a list view is scrolled to its bottom.
 */
package com.jalrador.im.ui;

public interface OnListViewBottomListener {

	boolean getIsListViewToBottom();
}
