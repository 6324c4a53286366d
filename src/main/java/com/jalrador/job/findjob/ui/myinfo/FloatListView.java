/*
 * A list with no behavior of its own beyond ExpandListView; it only forwards the three view
 * constructors so that it can be used from layouts and from code.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrador.job.common.ui.ExpandListView;

/**
 * A list that shows all its rows inside a scroll view (as ExpandListView).
 */
public class FloatListView extends ExpandListView {

	public FloatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FloatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatListView(Context context) {
		super(context);
	}
}
