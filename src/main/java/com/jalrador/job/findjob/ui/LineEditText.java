/*
 * Replaces the edit field's background with a single grey rule along its bottom edge, drawn by
 * onDraw.
 */
package com.jalrador.job.findjob.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field drawn as a line to write on: no box, a rule under the text.
 */
public class LineEditText extends EditText {

	private final Paint linePaint = new Paint();

	public LineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LineEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackground(null);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFFCCCCCC);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Adding the scroll offsets keeps the rule at the visible bottom after the text has
		// scrolled. It is drawn before super so the text is painted over it.
		int y = getHeight() - 1 + getScrollY();
		canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
		super.onDraw(canvas);
	}
}
