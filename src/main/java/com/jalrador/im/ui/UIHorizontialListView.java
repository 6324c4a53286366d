/*
 * Scrolls a horizontal strip whose single child is a ViewGroup holding the items; setSelection
 * finds an item by its index in that child.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A horizontal row of items (its single child holds them); setSelection scrolls an item into view.
 */
public class UIHorizontialListView extends HorizontalScrollView {
	public UIHorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A position past the last item scrolls to the end. */
	public void setSelection(int position) {
		// Without a ViewGroup child there is nothing to index, so the call does nothing. Negative
		// positions also do nothing.
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup))
			return;
		ViewGroup row = (ViewGroup) getChildAt(0);
		if (position >= row.getChildCount()) {
			fullScroll(View.FOCUS_RIGHT);
		} else if (position >= 0) {
			// Scrolls until the item's left edge sits at the view's left edge.
			smoothScrollTo(row.getChildAt(position).getLeft(), 0);
		}
	}
}
