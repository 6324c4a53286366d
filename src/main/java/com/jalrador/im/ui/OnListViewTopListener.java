/*
 * Lets a caller ask whether a list view is scrolled to its top.
 */
package com.jalrador.im.ui;

public interface OnListViewTopListener {

	boolean getIsListViewToTop();
}
