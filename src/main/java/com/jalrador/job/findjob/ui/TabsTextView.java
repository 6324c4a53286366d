/*
 * A TextView subclass that can be inflated from XML and adds no behaviour of its own.
 */
package com.jalrador.job.findjob.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TabsTextView extends TextView {

	/**
	 * initialize from xml
	 */
	public TabsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
