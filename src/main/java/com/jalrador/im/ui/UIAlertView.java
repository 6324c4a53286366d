/*
 * Renames AlertDialog.Builder's positive and negative buttons as left and right while keeping the
 * builder chain.
 */
package com.jalrador.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button alert: the left button is the positive one, the right the negative one.
 */
public class UIAlertView extends AlertDialog.Builder {
	public UIAlertView(Context context) {
		super(context);
	}

	/**
	 * Returns this as a UIAlertView so setRightButton and the other builder calls can follow in
	 * one chain.
	 */
	public UIAlertView setLeftButton(String text, DialogInterface.OnClickListener listener) {
		setPositiveButton(text, listener);
		return this;
	}

	public UIAlertView setRightButton(String text, DialogInterface.OnClickListener listener) {
		setNegativeButton(text, listener);
		return this;
	}
}
