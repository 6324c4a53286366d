/*
 * Adds skin support to TextView. When built from XML attributes, the text colour is taken from the
 * skin through UISkinUtil at construction. The background can also be set later by skin name.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose background and text colour can come from the skin by name.
 */
public class UITextView extends TextView {
	public UITextView(Context context) {
		super(context);
	}

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		UISkinUtil.setTextColor(context, attrs, this);
	}

	/**
	 * Sets the background to the skin drawable of that name; an empty or unknown name keeps the
	 * current background.
	 */
	public void setBackIcon(String name) {
		Drawable drawable = UISkinUtil.getDrawable(name);
		if (drawable != null) {
			setBackgroundDrawable(drawable);
		}
	}
}
