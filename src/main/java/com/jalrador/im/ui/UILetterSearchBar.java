/*
 * Draws 27 index letters evenly down the view and maps the height of a touch to one of them. While
 * the finger is down, the bar gets a background, a popup shows the letter at the centre of the
 * root view, and the list jumps to that letter's row from the alpha indexer. Lifting or cancelling
 * the touch removes the background and popup. init must run before the popup can show, and
 * setAlphaIndexer and setListView must run before touches scroll anything.
 */
package com.jalrador.im.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

import java.util.HashMap;

/**
 * A–Z index bar beside a sorted list: touching a letter scrolls the list to the first row of that
 * letter (from the alpha indexer) and shows the letter large over the screen while touching.
 */
public class UILetterSearchBar extends View {
	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private HashMap<String, Integer> mAlphaIndexer;
	private ListView mListView;
	private View mRoot;
	private PopupWindow mOverlay;
	private TextView mOverlayText;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UILetterSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The overlay letter shows centred over this view. */
	public void init(View root) {
		mRoot = root;
		mOverlayText = new TextView(getContext());
		mOverlayText.setTextSize(40);
		mOverlayText.setTextColor(Color.WHITE);
		mOverlayText.setGravity(Gravity.CENTER);
		mOverlayText.setBackgroundResource(R.drawable.letter_bg);
		int size = StringHelper.dipToPx(80);
		// The popup is not focusable, so touches stay with the bar.
		mOverlay = new PopupWindow(mOverlayText, size, size, false);
	}

	public void init(Activity activity) {
		init(activity.getWindow().getDecorView());
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		mAlphaIndexer = alphaIndexer;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal cell. The text size is 80% of the smaller of cell height and
		// view width, and the baseline sits 20% of a cell above the cell's bottom. Example: height
		// 540 gives cells of 20 px, so "#" is drawn at y 16.
		float cell = getHeight() / (float) LETTERS.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundDrawable(null);
			if (mOverlay != null)
				mOverlay.dismiss();
			return true;
		}
		setBackgroundResource(R.drawable.letter_bar_background);
		// Example: height 540 and y 250 give 250/540*27 = 12.5, so index 12, "L". A drag above or
		// below the bar gives an out-of-range index and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0 || index >= LETTERS.length)
			return true;
		String letter = LETTERS[index];
		// The popup needs an attached root window, so it is skipped while the root has no window
		// token.
		if (mOverlay != null && mRoot != null && mRoot.getWindowToken() != null) {
			mOverlayText.setText(letter);
			if (!mOverlay.isShowing())
				mOverlay.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
		}
		if (mAlphaIndexer != null && mListView != null && mAlphaIndexer.containsKey(letter)) {
			// Indexer values are adapter positions, and adding the header count turns them into
			// ListView positions. Letters without an entry leave the list where it is.
			mListView.setSelection(mAlphaIndexer.get(letter) + mListView.getHeaderViewsCount());
		}
		return true;
	}
}
