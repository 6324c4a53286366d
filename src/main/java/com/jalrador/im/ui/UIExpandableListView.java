/*
 * Adds only a contract for adapters that drive a pinned group header. The view itself behaves as a
 * plain ExpandableListView and calls none of these methods.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list whose adapter tells the state of a pinned group header.
 */
public class UIExpandableListView extends ExpandableListView {
	public interface PinnedHeaderAdapter {
		/** 0 hidden, 1 shown, 2 pushed up by the next group. */
		int getPinnedHeaderState(int groupPosition, int childPosition);

		void configurePinnedHeader(View headerView, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	public UIExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
