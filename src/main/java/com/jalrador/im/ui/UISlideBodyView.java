/*
 * Lays out its children side by side as full-width pages and moves between them by horizontal drag
 * or fling, with a Scroller animating the final settle. onInterceptTouchEvent decides whether a
 * gesture is a horizontal page drag, and if so onTouchEvent follows the finger. On release,
 * scrollToDestination picks a page boundary, and computeScroll then steps the animation.
 * scrollPosition holds the negated scroll offset: 0 for the first page and -(pages-1)*width for
 * the last. Every scrollTo reports the offset to the listener, so a listener must be set before
 * any layout or touch.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalrador.im.util.StringHelper;

public class UISlideBodyView extends FrameLayout implements SlidePositionListener{
	/**
	 * Fling threshold in pixels per second, matching the computeCurrentVelocity(1000) units used
	 * in scrollToDestination.
	 */
	public static final int SNAP_VELOCITY = 600;
	private int SCROLLTIMER = 500;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private SlidePositionListener listener;

	private float scrollPosition;
	private float downX;
	private float mLastMotionX;
	private int width;
	private int tempPosition;

	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;

	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * Becomes TOUCH_STATE_SCROLLING once a move is judged mostly vertical, and then blocks
	 * horizontal interception until the next ACTION_DOWN resets it.
	 */
	private int childTouchState;
	private float downY = 0;
	public UISlideBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setSlidePositionListener(SlidePositionListener listener){
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every page is exactly as wide as this view, and GONE children take no slot, so page k
		// starts at k*width.
		width = getWidth();
		if (getChildCount() == 0) {
			return;
		}
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i=0; i<childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = width;
				child.layout(childLeft, 0, childLeft+childWidth, getHeight());
				childLeft += childWidth;
			}
		}
	}

	/*
	 * 处理滚动事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a settle animation is still running, touches are swallowed so they cannot fight
		// the scroller.
		if (mScroller.computeScrollOffset()) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scroll offset is the negated position plus drag, clamped to the page range; e.g.
			// width 1080, scrollPosition -1080 and a 300px drag to the right give 780.
			tempPosition = -(int) (scrollPosition + event.getX() - downX);
			if(tempPosition<0){
				tempPosition=0;
			}else if(tempPosition>(getChildCount()-1)*width){
				tempPosition=(getChildCount()-1)*width;
			}
			scrollTo(tempPosition, 0);
			break;
		case MotionEvent.ACTION_UP:
			// The drag is folded into scrollPosition, and only a result inside the page range goes
			// on to snap.
			scrollPosition = scrollPosition + event.getX() - downX;
			if (scrollPosition > 0) {
				scrollPosition = 0;
			}else if(scrollPosition<-(getChildCount()-1)*width){
				scrollPosition = -(getChildCount()-1)*width;
			} else {
				scrollToDestination();
			}
			break;
		}
		return true;
	}


	/**
	 * 根据速度，与位移来将页面滚动到指定页面
	 */
	private void scrollToDestination() {
		int velocityX=0;
		int dstScrollPosition=0;
		if (mVelocityTracker != null) {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			velocityX = (int) velocityTracker.getXVelocity();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
		mScroller.abortAnimation();
		// Int division truncates toward zero; with width 1080 and scrollPosition -1500, a fast
		// right fling gives -1080 and a fast left fling gives -2160, while a slow release uses the
		// remainder 420 < 540 and gives -1080.
		if (velocityX > SNAP_VELOCITY) {
			dstScrollPosition=(((int) scrollPosition / width) * width);
		} else if (velocityX < -SNAP_VELOCITY) {
			dstScrollPosition=((((int) scrollPosition / width) - 1) * width);
		} else {
			int remainder =  (int) (Math.abs(scrollPosition % width));
			if (remainder < (width / 2)) {
				dstScrollPosition=(((int) scrollPosition / width) * width);
			} else {
				dstScrollPosition=((((int) scrollPosition / width) - 1) * width);
			}
		}
		mScroller.startScroll((int) scrollPosition, 0, dstScrollPosition, 0,SCROLLTIMER);
		mScroller.setFinalX(dstScrollPosition);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			// The scroller works in the negated space, so its value is negated again for scrollTo,
			// and the listener is told when the final x is reached.
			this.scrollPosition = mScroller.getCurrX();
			if (scrollPosition == mScroller.getFinalX()) {
				listener.slideToIndex(0);
			}
			scrollTo((int) -scrollPosition, 0);
			postInvalidate();
		}
	}

	public Scroller getScroller() {
		return mScroller;
	}

	/**
	 * 滚动到指定页面
	 */
	public void toPage(int pageNum) {
		// 更新滚动到的页面
		mScroller.abortAnimation();
		int dstScrollPosition=0;
		int remainder =  (int) (Math.abs(scrollPosition % width));
		if (remainder < (width / 2)) {
			dstScrollPosition=(((int) scrollPosition / width) * width);
		} else {
			dstScrollPosition=((((int) scrollPosition / width) - 1) * width);
		}
		// The target for page n is -(width*n), e.g. page 2 at width 1080 is -2160.
		dstScrollPosition=-(width*pageNum);
		mScroller.startScroll((int) scrollPosition, 0, dstScrollPosition, 0,SCROLLTIMER);
		mScroller.setFinalX(dstScrollPosition);
		postInvalidate();
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		listener.slideToPosition(x);
	}

	@Override
	public void slideToPosition(float position) {
		
	}

	@Override
	public void slideToIndex(int index) {
		// A tab tap in the paired header arrives here and becomes an animated page change.
		toPage(index);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the ACTION_DOWN point stored below, and moves under 3dp
			// on both axes are ignored.
			final int xDiff = (int) Math.abs(downX - x);
			final int yDiff = (int) Math.abs(downY - y);
			if(xDiff==0&&yDiff==0){
				return false;
			}
			if(xDiff<StringHelper.dipToPx(3)&&yDiff<StringHelper.dipToPx(3)){
				return false;
			}
			if((xDiff>=yDiff)&&childTouchState !=1){
				if(mTouchState==TOUCH_STATE_REST){
					mTouchState = TOUCH_STATE_SCROLLING;
				}
			}else{
				if(childTouchState==TOUCH_STATE_REST){
					childTouchState = TOUCH_STATE_SCROLLING;
				}
				break;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			downX = x;
			downY = y;
			// If a settle animation is still running, the down itself starts interception.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST: TOUCH_STATE_SCROLLING;
			childTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		// True routes the rest of the gesture to onTouchEvent instead of the child.
		return mTouchState!=TOUCH_STATE_REST;
	}

}
