/*
 * Callback type receiving a clicked object together with an int tag.
 */
package com.jalrador.im.ui;

public interface UIButtonClickListener {
		public  void onButtonClick(Object obj,int nTag);
	}
