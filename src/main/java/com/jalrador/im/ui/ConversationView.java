/*
 * Builds one conversation-list row in code, with no layout XML: a fixed 44dp portrait on the left,
 * a weighted middle column with name and last message, and a right column with the date above the
 * unread badge. Callers push each field through its own setter. The two name setters share
 * showName, so calling them in either order gives the same joined text. A group's portraits are
 * combined into a single bitmap before they reach the ImageView.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

import java.util.ArrayList;

/**
 * One row of the conversation list: portrait (a group shows up to four member portraits in a
 * grid), dialog name with title, last message, its date and the unread count.
 */
public class ConversationView extends LinearLayout {
	private ImageView mIcon;
	private TextView mName, mContent, mDate, mUnread;
	private String mDialogName, mTitleName;
	private int mMsgType;
	private ArrayList<Object> mList;

	public ConversationView(Context context) {
		this(context, null);
	}

	public ConversationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The same 8dp gap pads the row's sides and the middle column's sides.
		int pad = StringHelper.dipToPx(8);
		setPadding(pad, 0, pad, 0);
		int size = StringHelper.dipToPx(44);
		mIcon = new ImageView(context);
		addView(mIcon, new LayoutParams(size, size));
		LinearLayout middle = new LinearLayout(context);
		middle.setOrientation(VERTICAL);
		middle.setPadding(pad, 0, pad, 0);
		mName = newText(context, 16, Color.BLACK);
		mContent = newText(context, 14, getResources().getColor(R.color.gray_text_color));
		middle.addView(mName);
		middle.addView(mContent);
		// Width 0 with weight 1 gives the middle column all the space the icon and right column
		// leave. Long single-line names are therefore cut short instead of pushing the date off
		// the row.
		addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		LinearLayout right = new LinearLayout(context);
		right.setOrientation(VERTICAL);
		right.setGravity(Gravity.RIGHT);
		mDate = newText(context, 12, getResources().getColor(R.color.gray_text_color));
		mUnread = newText(context, 12, getResources().getColor(R.color.white));
		mUnread.setBackgroundResource(R.drawable.red_point);
		mUnread.setGravity(Gravity.CENTER);
		right.addView(mDate);
		right.addView(mUnread);
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Every text in the row is single-line. Sizes are in sp, the unit TextView.setTextSize takes
	 * by default.
	 */
	private TextView newText(Context context, int sp, int color) {
		TextView text = new TextView(context);
		text.setSingleLine(true);
		text.setTextSize(sp);
		text.setTextColor(color);
		return text;
	}

	public void setList(ArrayList<Object> list) {
		mList = list;
	}

	public void setBitmap(Bitmap bitmap) {
		mIcon.setImageBitmap(bitmap);
	}

	/**
	 * Draws up to four portraits in a 2x2 grid; null entries leave their cell empty.
	 */
	public void setBitmap(Bitmap[] bitmaps) {
		if (bitmaps == null || bitmaps.length == 0) {
			mIcon.setImageBitmap(null);
			return;
		}
		if (bitmaps.length == 1) {
			setBitmap(bitmaps[0]);
			return;
		}
		// Worked example: at density 2, side is 88 px and half is 44. Index 0 lands at (0,0), 1 at
		// (44,0), 2 at (0,44) and 3 at (44,44). Each source is scaled whole into its 44x44 cell
		// because the source rect is null.
		int side = StringHelper.dipToPx(44), half = side / 2;
		Bitmap grid = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(grid);
		// Entries past the fourth are ignored. With two or three bitmaps, the remaining cells stay
		// transparent.
		for (int i = 0; i < bitmaps.length && i < 4; i++) {
			if (bitmaps[i] != null) {
				int left = (i % 2) * half, top = (i / 2) * half;
				canvas.drawBitmap(bitmaps[i], null, new Rect(left, top, left + half, top + half), null);
			}
		}
		mIcon.setImageBitmap(grid);
	}

	public void setDialogName(String name) {
		mDialogName = name;
		showName();
	}

	public void setTitleName(String title) {
		mTitleName = title;
		showName();
	}

	private void showName() {
		// Dialog name and title are joined with no separator. A null part counts as empty, so the
		// name is blank until a setter runs.
		mName.setText((mDialogName == null ? "" : mDialogName) + (mTitleName == null ? "" : mTitleName));
	}

	public void setLastChatContent(String content) {
		mContent.setText(content);
	}

	public void setLastChatDate(String date) {
		mDate.setText(date);
	}

	/** 0 a single or system dialog, 1 a group. */
	public void setMsgType(int type) {
		mMsgType = type;
	}

	/** An empty count or "0" hides the badge. */
	public void setUnreadChatMsg(String count) {
		// "0" is compared exactly, so "00" or " 0" still shows the badge.
		boolean none = count == null || count.length() == 0 || "0".equals(count);
		mUnread.setText(none ? "" : count);
		// INVISIBLE rather than GONE keeps the right column's height the same with or without
		// unread messages.
		mUnread.setVisibility(none ? View.INVISIBLE : View.VISIBLE);
	}
}
