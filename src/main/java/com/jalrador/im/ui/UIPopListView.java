/*
 * A full-screen list popup that draws its rows, a dark rounded frame and a pointer arrow itself,
 * and then adds itself to the WindowManager. setItem supplies the rows and geometry, and
 * showPopWindow adds the view. A Scroller's x value, running from 0 to 100, is stored in
 * alphaValue and fades every element in or out. When the fade-out reaches 0, the view removes
 * itself. A tap inside the list stores the row index as the view's tag and notifies the
 * TouchEventListener, and any tap or back press closes the popup.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

/**
 * 当前只实现了竖向的下拉对话框，宽度不能自适应
 */
public class UIPopListView extends FrameLayout {
	private final String WINDOW = "window";

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;

	private String[] items;
	private int rowWidth;
	private int rowHeight;
	private int offX;
	private int offY;
	private boolean isLeft;

	/**
	 * Animation progress from 0 to 100; each alpha is derived from it, so 100 gives 255 for the
	 * rows and arrow and 127 for the backdrop.
	 */
	private int alphaValue = 0;
	private Scroller mScroller;

	private Paint paint;
	private int mDensity;
	/**
	 * Vertical gap between offY and the first row; the touch hit-test uses the same gap.
	 */
	public int offSet = StringHelper.dipToPx(0x0f);
	/**
	 * Whether the popup window is currently shown
	 */
	private boolean isShowing;

	private PopListCloseListener popListCloseListener;
	/**
	 * index of the row the user touched
	 */
	public int selectLine = 0;

	/**
	 * drawable for selected state
	 */
	private static NinePatchDrawable ICON_FOCUS = null;

	public UIPopListView(Context context) {
		super(context);
		paint = new Paint();
		paint.setTextSize(StringHelper.spTopx(14));
		paint.setAntiAlias(true);
		// The highlight drawable is static, so it is loaded once and shared by every instance.
		if (ICON_FOCUS == null) {
			ICON_FOCUS = (NinePatchDrawable) getContext().getResources()
					.getDrawable(R.drawable.buddy_btn_press);
		}

	}

	/**
	 * Adds the view to the window and starts the fade-in when a message arrives from
	 * showPopWindow.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) getContext().getSystemService(
						WINDOW);
				mWindowParams = new WindowManager.LayoutParams();
			}
			mWindowParams.gravity = (Gravity.LEFT | Gravity.TOP);
			mWindowParams.x = 0;
			mWindowParams.y = 0;
			// Lets the window receive touch events that land outside it.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			mWindowParams.windowAnimations = 0;
			try {
				mWindowManager.addView(UIPopListView.this, mWindowParams);
			} catch (Exception e) {
				// If addView fails, isShowing stays false and no fade-in starts.
				return;
			}
			isShowing = true;
			if (mScroller == null) {
				mScroller = new Scroller(getContext());
			}
			// Fades in by moving x from 0 to 100 over 600 ms.
			mScroller.startScroll(0, 0, 100, 0, 600);
			invalidate();
		}
	};

	/**
	 * Separator mode: no row starts highlighted, separators are drawn between rows, and the
	 * selection is cleared after each pick.
	 */
	public UIPopListView(Context context, boolean flag) {
		super(context);
		paint = new Paint();
		paint.setTextSize(StringHelper.spTopx(14));
		paint.setAntiAlias(true);
		noNeedSaveIndex = true;
		selectLine = -1;
		if (ICON_FOCUS == null) {
			ICON_FOCUS = (NinePatchDrawable) getContext().getResources()
					.getDrawable(R.drawable.buddy_btn_press);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			alphaValue = mScroller.getCurrX();
			// The view is removed only when a fade-out has reached 0 after closePopWindow; a
			// finished fade-in just stops the scroller.
			if (alphaValue == mScroller.getFinalX() && mScroller.getFinalX() == 0
					&& !isShowing) {
				mScroller.forceFinished(true);
				dispose();
			} else {
				if (alphaValue == mScroller.getFinalX() && isShowing) {
					mScroller.forceFinished(true);
				}
				invalidate();
			}
		}
	}

	public void showPopWindow() {
		handler.sendMessage(handler.obtainMessage());
	}

	public boolean isOpen() {
		return isShowing;
	}

	/**
	 * Starts a 500 ms fade from 100 to 0 and notifies the close listener at once; removing the
	 * view happens later in computeScroll.
	 */
	public void closePopWindow() {
		if (isShowing) {
			mScroller.startScroll(100, 0, -100, 0, 500);
			isShowing = false;
			postInvalidate();
			if (popListCloseListener != null) {
				popListCloseListener.onPopListClose();
			}
		}
	}

	/**
	 * Must be called before the view is drawn or touched, because onDraw and onTouchEvent read
	 * these fields. It also replaces the scroller.
	 */
	public void setItem(String[] items, int rowWidth, int rowHeight, int offX,
			int offY, boolean isLeft) {
		this.items = items;
		this.rowWidth = rowWidth;
		this.rowHeight = rowHeight;
		this.offX = offX;
		this.offY = offY;
		this.isLeft = isLeft;
		mScroller = new Scroller(getContext());
	}

	protected void onDraw(Canvas canvas) {
		computeScroll();
		if (items != null) {

			int alpha = 0;
			paint.setColor(0xff000000);
			paint.setStyle(Paint.Style.FILL);
			// Backdrop dimming peaks at half strength: alphaValue 100 gives 127.
			alpha = (int) (alphaValue * 2.55 / 2);
			paint.setAlpha(alpha);
			rect.set(0, 0, getWidth(), getHeight());
			canvas.drawRect(rect, paint);

			drawBG(canvas);
			int y = offSet + offY;
			for (int i = 0; i < items.length; i++) {
				if (i == selectLine) {
					// The highlight is inset offsetW pixels on each side and 4 px from the top of
					// the row.
					rect.set(offX + offsetW, y + 4, offX + rowWidth - offsetW,
							y + rowHeight - offTextY / 2);
					ICON_FOCUS.setBounds(rect);
					ICON_FOCUS.setAlpha((int) (alphaValue * 2.55));
					ICON_FOCUS.draw(canvas);
				}
				paint.setColor(0xFFFFFFFF);
				alpha = (int) (alphaValue * 2.55);
				paint.setAlpha(alpha);
				paint.setStyle(Paint.Style.STROKE);
				// Text is centred horizontally in the row, and its baseline sits near the vertical
				// middle, raised by offTextY/2 and lowered by 2 px.
				canvas.drawText(items[i],
						offX + (rowWidth - paint.measureText(items[i])) / 2.0f,
						y + (rowHeight - paint.getTextSize()) / 2
								+ paint.getTextSize() * 9 / 10 - offTextY / 2
								+ 2, paint);
				// Separators are drawn only in separator mode while no row is pressed, and never
				// under the last row.
				if (noNeedSaveIndex && selectLine < 0 && i != items.length - 1) {
					if (sepRect == null) {
						sepRect = new Rect(offX + offsetW, y + rowHeight - 1,
								offX + rowWidth - offsetW, y + rowHeight + 1);
					} else {
						sepRect.left = offX + offsetW;
						sepRect.top = y + rowHeight - 1;
						sepRect.right = offX + rowWidth - offsetW;
						sepRect.bottom = y + rowHeight + 1;
					}
					paint.setColor(sepC);
					paint.setAlpha((int) (0.46 * alphaValue));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(sepRect, paint);
				}
				y += rowHeight;
			}
		}
	}

	private Rect sepRect;
	private boolean noNeedSaveIndex;

	int offTextY = 6;
	final int offsetW = 10;
	final int bgColor = 0xff000000;
	final int sepC = 0xff808080;

	/**
	 * Draws the rounded panel and its grey outline, then a triangular arrow on its top edge.
	 */
	private void drawBG(Canvas canvas) {
		int alpha = (int) (2.55 * alphaValue);
		int x = 0;
		if (isLeft) {
			// The arrow sits one eighth of rowWidth in from the left edge, or the same distance in
			// from the right edge.
			x = offX + rowWidth / 8;
		} else {
			x = offX + rowWidth - rowWidth / 8 - roundH * 2;
		}

		paint.setColor(bgColor);
		paint.setAlpha(alpha);
		// The panel spans from offY + roundH down past the last row by offSet plus 5 dp.
		canvas.drawRoundRect(
				new RectF(offX, offY + roundH, offX + rowWidth, offY + rowHeight
						* items.length + offSet + StringHelper.dipToPx(0x05)),
				roundH, roundH, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xff888888);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(
				new RectF(offX, offY + roundH, offX + rowWidth, offY + rowHeight
						* items.length + offSet + StringHelper.dipToPx(0x05)),
				roundH, roundH, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		paint.setAlpha(alpha);
		path.moveTo(x, offY + roundH);
		path.lineTo(roundH + x, offY + roundH - roundH);
		path.lineTo(roundH * 2 + x, offY + roundH);
		path.close();
		paint.setAlpha(alpha);
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xff888888);
		paint.setAlpha(alpha);
		canvas.drawLine(x, offY + roundH, roundH + x, offY + roundH - roundH,
				paint);
		canvas.drawLine(roundH + x, offY + roundH - roundH, roundH * 2 + x,
				offY + roundH, paint);
		paint.setStyle(Paint.Style.FILL);

		// A second fill, shifted 3 px down, paints over the panel's outline where it crosses the
		// arrow's base, so the arrow looks joined to the panel.
		path.reset();
		path.moveTo(x, offY + roundH + 3);
		path.lineTo(roundH + x, offY + roundH - roundH + 3);
		path.lineTo(roundH * 2 + x, offY + roundH + 3);
		path.close();
		paint.setColor(bgColor);
		paint.setAlpha(alpha);
		canvas.drawPath(path, paint);

		paint.setStrokeWidth(0);
	}

	/**
	 * Both the corner radius and the arrow height; the arrow is twice this wide.
	 */
	private final int roundH = StringHelper.dipToPx(0x0a);
	final Path path = new Path();
	private Rect rect = new Rect();
	boolean iscancel;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while a fade is still running.
		if (mScroller == null || mScroller.isFinished()) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				iscancel = false;
				// A press outside the list area arms a cancel: the release then only closes the
				// popup.
				if (x < offX || x > offX + rowWidth || y < offSet + offY
						|| y > offSet + offY + rowHeight * items.length) {
					iscancel = true;
				} else {
					// Example: offY 40, offSet 30, rowHeight 50 and y 125 give (125-30-40)/50 =
					// 1.1, so row 1. A press on the bottom edge gives items.length and is clamped
					// to the last row.
					selectLine = (int) ((event.getY() - offSet - offY) / rowHeight);
					if (selectLine >= items.length) {
						selectLine = items.length - 1;
					}
					postInvalidate();
				}
			} else if (action == MotionEvent.ACTION_UP) {
				if (iscancel) {
					closePopWindow();
				} else {
					// The chosen index is passed to the listener through the view's tag.
					setTag(Integer.valueOf(selectLine));
					callBackListener(event);
					closePopWindow();
					if (noNeedSaveIndex) {
						selectLine = -1;
					}
				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Dragging outside the view cancels the pending selection.
				if (event.getX() < 0 || event.getX() > getWidth()
						|| event.getY() < 0 || event.getY() > getHeight()) {
					postInvalidate();
					iscancel = true;
				}
			}
		}
		// Every touch is consumed, so nothing under the popup receives it.
		return true;
	}

	/**
	 * Back closes the popup, and every key is consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closePopWindow();
		}
		return true;
	}

	public void setPopListCloseListener(PopListCloseListener listener) {
		this.popListCloseListener = listener;
	}

	private TouchEventListener touchEventListener;

	public void setTouchListener(TouchEventListener listener) {
		touchEventListener = listener;
	}

	public void callBackListener(MotionEvent event) {
		if (touchEventListener != null) {
			touchEventListener.touchEvent(this, event);
		}
	}

	/**
	 * Removes the view from the window and drops the window and scroller objects.
	 */
	public void dispose() {
		isShowing = false;
		if (mWindowManager != null) {
			mWindowManager.removeView(this);
		}
		mWindowManager = null;
		mWindowParams = null;
		mScroller = null;
	}

}
