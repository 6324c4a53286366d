/*
 * A horizontal paging ViewGroup: children sit side by side, each one page wide. A drag scrolls the
 * content, and on release a Scroller animation, driven frame by frame from computeScroll, snaps to
 * a page and reports it to an OnScreenChangeListener. In loop mode the last child is moved in
 * front on first measure, and reLayoutView rotates children when a snap reaches an end, so paging
 * can wrap around. currentIndex tracks the logical page while mCurScreen tracks the physical child
 * position, which is one higher in loop mode. onInterceptTouchEvent decides when to take a
 * horizontal drag from the children, and onTouchEvent does the dragging and snapping.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalrador.im.util.StringHelper;

public class UIScrollLayout extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	/**
	 * Logical page reported to the listener in loop mode; it wraps between 0 and screenIndex-1.
	 */
	public int currentIndex = 0;
	private int mDefaultScreen = 0;
	private Scroller mScroller;
	/**
	 * Physical child position; in loop mode the first real page sits at 1 because position 0 holds
	 * the moved last child.
	 */
	private int mCurScreen;
	private int resID;
	/**
	 * Pixels per second, since velocity is computed with units of 1000 ms; slower releases snap to
	 * the nearest page instead of flinging.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_VERTICAL = 2;
	/**
	 * Any value other than TOUCH_STATE_REST makes onInterceptTouchEvent claim the gesture.
	 */
	private int mTouchState = 0;
	
	/**
	 * Last measure specs; children are re-measured and the scroll re-aligned only when these
	 * change.
	 */
	private int widthMSpec;
	private int heightMSpec;

	private OnScreenChangeListener onScreenChangeListener;
	private View[] arrayView;
	private boolean isInit;
	private boolean isNeedLoop = true;
	
	/**
	 * Set by callers: 1 blocks moving back past the first page, 99 blocks moving forward past the
	 * last, and other values leave both directions open.
	 */
	public int FirstOrEnd = -1;

	/**
	 * Page width, taken from the last visible child in onLayout; drag limits and snap distances
	 * use it.
	 */
	private int screenWidth;
	private int screenIndex;
	
	private int currentScreenIndex = 0;


	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setCurrentScreenIndex(int currentScreenIndex) {
		this.currentScreenIndex = currentScreenIndex;
	}

	public UIScrollLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Views built in code never loop unless setNeedLoop(true) is called.
		isNeedLoop = false;

	}

	public UIScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		String tag = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "tag");

		this.resID = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "background", 0);

		// Any android:tag in the XML turns looping off.
		if (tag != null) {
			isNeedLoop = false;
		}

	}

	public UIScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setNeedLoop(boolean needLoop) {
		this.isNeedLoop = needLoop;
	}

	private View[] childViewArray;

	public void reset() {
		childViewArray = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays out on every pass. childViewArray is filled once and kept until
		// reset(). screenWidth ends up as the last visible child's width.
		{
			int childLeft = 0;
			int childCount = getChildCount();
			this.screenIndex = childCount;

			if (childViewArray == null) {
				childViewArray = new View[this.screenIndex];
			}

			for (int i = 0; i < childCount; i++) {
				final View childView = this.getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					this.screenWidth = childView.getMeasuredWidth();
					if (childViewArray[i] == null) {
						childViewArray[i] = childView;
					}

					childView.layout(childLeft, 0, childLeft + this.screenWidth,
							b - t);
					childLeft += this.screenWidth;
				}

			}

			// Position 0 holds the moved last child, so a changed layout in loop mode starts at
			// position 1, the first real page.
			if (changed && isNeedLoop) {
				scrollTo(this.screenWidth, 0);
				this.mCurScreen = 1;
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e(TAG, "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


		final int childCount = getChildCount();

		// The try around each child's measure discards any exception it throws.
		if (this.widthMSpec != widthMeasureSpec
				|| this.heightMSpec != heightMeasureSpec) {

			int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

			for (int i = 0; i < childCount; i++) {
				try {
					getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
				} catch (Exception e) {

				}
			}


			// Keeps the current page aligned after a size change: width 1080 with mCurScreen 1
			// scrolls to x 1080.
			scrollTo(screenWidth * mCurScreen, 0);


			this.widthMSpec = widthMeasureSpec;
			this.heightMSpec = heightMeasureSpec;
		}



		// One-time reorder for looping: A,B,C become C,A,B, each tagged with its original index,
		// so the last page sits left of the first.
		if (!isInit && isNeedLoop) {
			arrayView = new View[this.getChildCount()];

			for (int i = 0; i < this.getChildCount(); i++) {
				arrayView[i] = this.getChildAt(i);
				arrayView[i].setTag(Integer.valueOf(i));

			}


			removeAllViews();
			this.addView(arrayView[arrayView.length - 1], 0);


			for (int i = 0; i < arrayView.length - 1; i++) {
				addView(arrayView[i], i + 1);
			}
			isInit = true;
		}

	}

	/**
	 * Rounds to the nearest page: width 1000 and scrollX 1600 give (1600+500)/1000 = 2, clamped to
	 * [0, childCount-1]. The duration is twice the distance in ms, and the listener is told only
	 * when the page changes.
	 */
	public void snapToDestinationNoLoop() {

		int width = getWidth();
		int screenWidth = width;
		int destScreen = Math.max(0, Math.min((getScrollX() + screenWidth / 2)
				/ screenWidth, getChildCount() - 1));

		if (getScrollX() == getWidth() * destScreen) {
			return;
		}

		int dx = getWidth() * destScreen - getScrollX();

		this.reLayoutView(destScreen);

		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);

		if (mCurScreen != destScreen && onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChange(destScreen);
		}

		mCurScreen = destScreen;

		invalidate();
	}

	/**
	 * Same rounding, without clamping or listener; snapToScreen clamps.
	 */
	public void snapToDestination() {
		int width = getWidth();
		int screenWidth = width;
		int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	/**
	 * dx is fixed before reLayoutView runs, so the animation starts from any scroll position that
	 * reLayoutView shifted.
	 */
	public void snapToScreen(int whichScreen) {

		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (getScrollX() == getWidth() * whichScreen) {
			return;
		}

		int dx = getWidth() * whichScreen - getScrollX();

		this.reLayoutView(whichScreen);

		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		mCurScreen = whichScreen;
		invalidate();
	}

	/**
	 * Does nothing when looping is off and returns 0. For the last position, the first child moves
	 * to the end and the scroll shifts back one page; with children C,A,B, target 2 gives A,B,C.
	 * For position 0, the last child moves to the front. Otherwise it returns target minus one,
	 * the logical index.
	 */
	public int reLayoutView(int whichView) {
		int destScreen = whichView;
		if (!isNeedLoop) {
			destScreen = 0;
		} else if (destScreen == this.screenIndex - 1) {
			// 滑到最后一屏时把第一屏移到末尾，保持循环
			View firstView = getChildAt(0);
			removeView(firstView);
			addView(firstView);

			scrollBy(-this.screenWidth, 0);
			mScroller.setFinalX(getScrollX() - this.screenWidth);
		} else if (destScreen == 0) {
			// 滑到第一屏时把最后一屏移到开头，保持循环
			int scrollX = getScrollX();
			View[] tempView = new View[this.getChildCount()];

			for (int i = 0; i < this.getChildCount(); i++) {
				tempView[i] = this.getChildAt(i);
			}

			removeAllViews();

			this.addView(tempView[tempView.length - 1], 0);


			for (int i = 0; i < tempView.length - 1; i++) {
				this.addView(tempView[i], i + 1);
			}

			// Every child moved one slot right, so the scroll moves right by one page to keep the
			// same content visible: scrollX 300 becomes 300 plus the page width.
			scrollTo(this.screenWidth + scrollX, 0);
			postInvalidate();
		} else {
			destScreen--;
		}

		return destScreen;
	}

	/**
	 * Jumps without animation, rotation or listener call.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * Runs during drawing; each frame applies the scroller position and redraws again until the
	 * animation ends.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			invalidate();
		}
	}

	private VelocityTracker mVelocityTracker;
	private float downX = 0;
	private float downY = 0;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;

	public boolean onTouchEvent(MotionEvent event) {

		if (!isScrollEnable) {
			return super.onTouchEvent(event);
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			isScrolling = true;
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;

			// The screenWidth*0 terms are zero, so scrolling happens only while the new scrollX
			// stays strictly between 0 and screenWidth*(screenIndex-1); three 1000 px pages allow
			// 1 to 1999.
			if (getScrollX() + deltaX > this.screenWidth*0*(this.FirstOrEnd+3) && getScrollX() + deltaX < this.screenWidth*(this.screenIndex-1)-this.screenWidth*0*(this.FirstOrEnd+3)) {
				// FirstOrEnd 1 keeps scrollX at or above one page width; 99 keeps it at or below.
				if (this.FirstOrEnd == 1 && getScrollX() + deltaX < getWidth()) {
					break;
				}
				if (this.FirstOrEnd == 99 && getScrollX() + deltaX > getWidth()) {
					break;
				}
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			isScrolling = false;
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// In loop mode, a drag longer than half a page with a listener set moves currentIndex
			// one step and snaps. Otherwise the release falls through to the velocity checks
			// below.
			if (isNeedLoop) {
				if (downX - x > 0) {
					if (Math.abs(downX - x) > this.screenWidth / 2 && this.onScreenChangeListener != null) {
							if (FirstOrEnd != 99) {
								currentIndex = currentIndex + 1;
								// Wraparound: with 3 pages, index 2 becomes 0.
								if (currentIndex > screenIndex - 1) {
									currentIndex = 0;
								}
								snapToDestination();
								onScreenChangeListener.onScreenChange(currentIndex);
							}
						break;
					}
				} else {
					if (Math.abs(downX - x) > this.screenWidth / 2 && this.onScreenChangeListener != null) {
							if (FirstOrEnd != 1) {
								currentIndex = currentIndex - 1;
								if (currentIndex < 0) {
									currentIndex = screenIndex - 1;
								}
								snapToDestination();
								onScreenChangeListener.onScreenChange(currentIndex);
							}
						break;
					}
				}
			} else {
				// Slow non-loop releases snap to the nearest page; faster ones fall through to the
				// fling handling.
				if (Math.abs(velocityX) < SNAP_VELOCITY) {
					snapToDestinationNoLoop();
					break;
				}
			}
			
			 // A positive velocity is a rightward fling, which goes back one page; FirstOrEnd 1
			 // holds the current page instead.
			 if (velocityX > SNAP_VELOCITY) {
					if (FirstOrEnd == 1){
						snapToScreen(mCurScreen);
						break;
					}
					snapToScreen(mCurScreen - 1);
					if (onScreenChangeListener != null) {
						if (isNeedLoop) {
							currentIndex = currentIndex - 1;
							if (currentIndex < 0) {
								currentIndex = screenIndex - 1;
							}
							onScreenChangeListener.onScreenChange(currentIndex);
						} else {
							// After snapToScreen, mCurScreen already holds the new page.
							onScreenChangeListener.onScreenChange(mCurScreen);
						}

					}
			} else if (velocityX < -SNAP_VELOCITY) {

					if (FirstOrEnd == 99){
						snapToScreen(mCurScreen);
						break;
					}
					snapToScreen(mCurScreen + 1);
					if (onScreenChangeListener != null) {
						if (isNeedLoop) {
							currentIndex = currentIndex + 1;
							if (currentIndex > screenIndex - 1) {
								currentIndex = 0;
							}
							onScreenChangeListener.onScreenChange(currentIndex);
						} else {
							onScreenChangeListener.onScreenChange(mCurScreen);
						}

					}

			} else {
				snapToDestination();
			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			mTouchState = TOUCH_STATE_REST;

			break;
		case MotionEvent.ACTION_CANCEL:
			isScrolling = false;
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}

	/**
	 * isShow true goes back one page and false goes forward. Without looping, back moves only when
	 * the new position is between 1 and screenIndex-2, and forward only when it stays below
	 * screenIndex. The listener is called even when no move happened.
	 */
	public void toLeftView(boolean isShow) {
		
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (isShow) {
			if(isNeedLoop){
				snapToScreen(mCurScreen - 1);				
			}else{
				if(mCurScreen-1>0 && mCurScreen-1<screenIndex-1){
					mCurScreen=mCurScreen-1;	
					snapToScreen(mCurScreen);
					
				}
			}
			if (onScreenChangeListener != null) {													
				if (isNeedLoop) {
					currentIndex = currentIndex - 1;
					if (currentIndex < 0) {
						currentIndex = screenIndex - 1;
					}
					onScreenChangeListener.onScreenChange(currentIndex);
				} else {
					onScreenChangeListener.onScreenChange(mCurScreen);
				}
				
			}
		} else {
			if(isNeedLoop){
				snapToScreen(mCurScreen + 1);
			}else{
				if(mCurScreen+1<screenIndex){
					mCurScreen=mCurScreen+1;	
					snapToScreen(mCurScreen);
				}				
			}
			if (onScreenChangeListener != null) {
				if (isNeedLoop) {
					currentIndex = currentIndex + 1;
					if (currentIndex > screenIndex - 1) {
						currentIndex = 0;
					}
					onScreenChangeListener.onScreenChange(currentIndex);
				} else {
					onScreenChangeListener.onScreenChange(mCurScreen);
				}
			}
		}
	}

	public void toViewIndex(int viewIndex) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		snapToScreenindex(viewIndex);
	}

	/**
	 * Both branches compute the same dx. Logical page n sits at physical position n+1, so
	 * whichView 2 with width 1000 and scrollX 1000 gives dx 2000. No listener call and no rotation
	 * happen here.
	 */
	public void snapToScreenindex(int whichView) {
		if (whichView != this.currentIndex) {
			if (whichView > this.currentIndex) {
				int dx = (whichView + 1) * this.screenWidth
						- this.getScrollX();
				mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
			} else {
				int dx = (whichView + 1) * this.screenWidth
						- this.getScrollX();
				mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
			}
			this.currentIndex = whichView;
			mCurScreen = whichView + 1;
			invalidate();
		}
	}

	/**
	 * Claims the gesture once a horizontal drag passes 3 dp. A mostly vertical move marks the
	 * child as scrolling, and the rest of that gesture stays with the children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {


		if (!isScrollEnable) {
			return super.onInterceptTouchEvent(ev);
		}

		int mxEvent = ev.getAction();

		if (mxEvent == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (mxEvent) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			downX = x;
			downY = y;

			// A DOWN during a running animation is intercepted at once, so the user can catch the
			// page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;

			this.childTouchState = TOUCH_STATE_REST;
			break;

		case MotionEvent.ACTION_MOVE:
			int disPx = (int) Math.abs(downX - x);
			int disPy = (int) Math.abs(downY - y);

			if(disPx==0&&disPy==0){
				return false;
			}

			if (disPx < disPy || (this.childTouchState == TOUCH_STATE_SCROLLING)) {
				if (this.childTouchState == TOUCH_STATE_REST) {
					this.childTouchState = TOUCH_STATE_SCROLLING;
				}
				break;
			}

			final int xDiff = disPx;

			if (mTouchState == TOUCH_STATE_REST && xDiff > StringHelper.dipToPx(3.0F)) {
					mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Reset on each DOWN; it becomes TOUCH_STATE_SCROLLING once a move is more vertical than
	 * horizontal.
	 */
	private int childTouchState;

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/**
	 * When false, both touch handlers defer to the superclass.
	 */
	public boolean isScrollEnable = true;
	/**
	 * True between a MOVE and the following UP or CANCEL seen by onTouchEvent.
	 */
	public boolean isScrolling = false;

}
