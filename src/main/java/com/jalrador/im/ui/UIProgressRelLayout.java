/*
 * Relative layout that can draw a spinner of eight rounded bars over its children. Four bars point
 * up, right, down and left, and four more lie on the diagonals by drawing the same bars on a
 * canvas turned 45 degrees. openProgress turns the spinner on, and the next dispatchDraw draws it
 * and starts a handler loop. Every 150 ms the loop moves the dark bar on and redraws only the
 * spinner's square. closeProgress, an expired timeout or detaching from the window stops the loop.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalrador.im.util.StringHelper;

public class UIProgressRelLayout extends RelativeLayout {
	private int offX = -1;
	private int offY = -1;
	private Rect rect;
	/**
	 * Start time and length of a timed spinner; a currentTime of 0 means no timeout.
	 */
	private long currentTime, timeOut;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Each bar is ovalWidth thick and ovalHeight long, lying between ovalHeight and 2*ovalHeight
	 * from the centre. The whole spinner therefore fits a square of side 4*ovalHeight.
	 */
	private final int ovalWidth = StringHelper.dipToPx(4);
	private final int ovalHeight = StringHelper.dipToPx(10);

	private RectF rectF = new RectF();
	private final int rx= StringHelper.dipToPx(2);

	private final int prgressBarColor = 0x60888888;//所有矩形的默认颜色
	private final int prgressBarColorH1 = 0xff888888;//第一个最深
	private final int prgressBarColorH2 = 0xbb888888;//第二个次之
	private final int prgressBarColorH3 = 0x90888888;//第三个最浅

	private boolean showProgress = false;
	/**
	 * Index of the darkest bar, 0..7, counted clockwise from the top bar.
	 */
	private int focusIndex = 0;

	/**
	 * Each tick moves the highlight one bar clockwise, wrapping 7 to 0, and schedules the next
	 * tick. Rescheduling stops once showProgress is false.
	 */
	private Handler progressHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(showProgress){
				focusIndex++;
				if(focusIndex > 7) focusIndex = 0;
				postInvalidate(rect.left, rect.top, rect.right, rect.bottom);

				progressHander.sendMessageDelayed(progressHander.obtainMessage(), 150);
			}
		}
	};

	public UIProgressRelLayout(Context context, AttributeSet attrs,
						   int defStyle) {
		super(context, attrs, defStyle);
	}

	public UIProgressRelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIProgressRelLayout(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showProgress) {
			// A timed spinner past timeOut turns itself off and cancels the loop.
			if(currentTime > 0 && (System.currentTimeMillis() - currentTime > timeOut)) {
				showProgress = false;
				rect = null;
				progressHander.removeCallbacksAndMessages(null);
				return;
			}
			//draw base rect
			drawProgressBar(canvas, 0);

			//draw hilight rect
			canvas.save();
			// Odd-indexed bars are the even ones turned 45 degrees clockwise about the centre.
			canvas.rotate(45, getWidth() / 2, getHeight() / 2);
			drawProgressBar(canvas, 1);
			canvas.restore();

			// The loop is started only when rect is null: on the first draw after creation, after
			// a timeout, after closeProgress or after the view is detached.
			if(rect == null){
				// The redraw area is the 4*ovalHeight square around the centre that holds every
				// bar.
				rect = new Rect(getWidth()/2 - ovalHeight*2, getHeight()/2 - ovalHeight*2,
						getWidth()/2 + ovalHeight*2, getHeight()/2 + ovalHeight*2);

				progressHander.sendMessageDelayed(progressHander.obtainMessage(), 10);
			}
		}
	}

	/**
	 * Untimed; the spinner appears on the next draw of this layout.
	 */
	public void openProgress() {
		currentTime = 0;
		showProgress = true;
	}

	public void openProgress(long timeOut){
		showProgress = true;
		this.timeOut = timeOut;
		currentTime = System.currentTimeMillis();
	}

	public void closeProgress() {
		currentTime = 0;
		showProgress = false;
		rect = null;
		progressHander.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		progressHander.removeCallbacksAndMessages(null);
		rect = null;
		super.onDetachedFromWindow();
	}

	/**
	 * The focus bar is darkest and the two bars behind it fade. The +7 and +6 checks cover the
	 * wrap: with focus 0, bar 7 gets the second shade and bar 6 the third.
	 */
	private int getCurColor(int index){
		if(index == focusIndex){
			return prgressBarColorH1;
		}else if((index == focusIndex - 1) || (index == focusIndex + 7)){
			return prgressBarColorH2;
		}else if((index == focusIndex - 2) || (index == focusIndex + 6)){
			return prgressBarColorH3;
		}
		return prgressBarColor;
	}

	/**
	 * 在View的Canvas上面绘制
	 *
	 * @param canvas
	 * @param startIndex
	 *            起始绘制圆角矩形的索引
	 */
	private void drawProgressBar(Canvas canvas, int startIndex) {
		paint.setStyle(Paint.Style.FILL);
		// The loop steps by two. startIndex 0 draws bars 0, 2, 4 and 6; startIndex 1 draws 1, 3, 5
		// and 7 in the same places, on the canvas the caller has turned.
		for (int i = startIndex; i < 8; i+=2) {
			switch (i) {
				case 0:
				case 1:
					paint.setColor(getCurColor(i));
					drawRoundRect(canvas, getWidth() / 2 - ovalWidth / 2,
							getHeight() / 2 - ovalHeight * 2,
							getWidth() / 2 + ovalWidth / 2,
							getHeight() / 2 - ovalHeight);
					break;

				case 2:
				case 3:
					paint.setColor(getCurColor(i));
					drawRoundRect(canvas, getWidth() / 2 + ovalHeight,
							getHeight() / 2 - ovalWidth / 2,
							getWidth() / 2 + ovalHeight * 2,
							getHeight() / 2 + ovalWidth / 2);
					break;

				case 4:
				case 5:
					paint.setColor(getCurColor(i));
					drawRoundRect(canvas, getWidth() / 2 - ovalWidth / 2,
							getHeight() / 2 + ovalHeight,
							getWidth() / 2 + ovalWidth / 2,
							getHeight() / 2 + ovalHeight * 2);
					break;

				case 6:
				case 7:
					paint.setColor(getCurColor(i));
					drawRoundRect(canvas, getWidth() / 2 - ovalHeight * 2,
							getHeight() / 2 - ovalWidth / 2,
							getWidth() / 2 - ovalHeight,
							getHeight() / 2 + ovalWidth / 2);
					break;
			}
		}
	}

	private void drawRoundRect(Canvas canvas, int left, int top, int right, int bottom){
		rectF.left = left;
		rectF.top = top;
		rectF.right = right;
		rectF.bottom = bottom;
		canvas.drawRoundRect(rectF, rx, rx, paint);
	}
}
