/*
 * Shows its children as horizontally swipeable pages that wrap around, so paging past the last
 * child returns to the first. The first layout places the children side by side. After that,
 * loopScroll moves only the current page and its neighbours to a given offset, driven by the
 * finger offset in onTouchEvent and by the Scroller in computeScroll. On release,
 * snapToDestination picks the new currentScreenIndex from fling velocity or drag distance,
 * switches to it at once, and animates the remaining offset back to zero. onInterceptTouchEvent
 * takes a gesture from the children only when it moves mainly horizontally, and listeners are told
 * when a snap starts and ends.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalrador.im.util.StringHelper;

public class UIScrollLoopView extends ViewGroup {
	
	/**
	 * Size of the last visible child seen in a full onLayout; loopScroll uses it as every page's
	 * width and height, and snapToDestination as the snap distance.
	 */
	private int width;
	private int height;
	/**
	 * Read by UIScrollRoundPoint to pick the initially highlighted dot; nothing in this class
	 * changes it.
	 */
	public int currentIndex = 0;

	private Scroller mScroller;

	private VelocityTracker mVelocityTracker;

	/**
	 * Page chosen by setToScreen and reapplied on each full layout; it is separate from
	 * currentScreenIndex, which drives the looping layout.
	 */
	private int mCurScreen;

	private int mDefaultScreen = 0;

	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Fling speed in pixels per second (ACTION_UP measures over 1000 ms) above which a release
	 * turns the page whatever the drag distance.
	 */
	public static final int SNAP_VELOCITY = 600;
	
	/**
	 * Becomes TOUCH_STATE_SCROLLING in onInterceptTouchEvent once a horizontal drag is recognised
	 * or a touch lands during an animation; from then on, moves are intercepted.
	 */
	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * 按下时的横坐标
	 */
	private float downX = 0;

	/**
	 * 按下时的纵坐标
	 */
	private float downY = 0;

	/**
	 * 最小跨度
	 */
	int mTouchSlop;

	private float mLastMotionX;

	/**
	 * Child count recorded when childViewArray was last rebuilt.
	 */
	private int screenIndex = 0;

	/**
	 * Snapshot of the children in order, rebuilt on the next layout after reset or addView sets it
	 * to null; loopScroll, snapToDestination and the index helpers all index into it, so at least
	 * one layout must have run first.
	 */
	private View childViewArray[];

	/**
	 * Index into childViewArray of the page shown at offset zero.
	 */
	private int currentScreenIndex = 0;

	private boolean isNeedLoop = true;//是否循环轮播

	/**
	 * Horizontal drag offset since ACTION_DOWN, positive when the finger moves left; kept so that
	 * a relayout during a drag can reapply it, and cleared on up or cancel.
	 */
	private int mDeltaX;
	
	public boolean isScrolling = false;
	
	/**
	 * Set once a gesture first moves mostly vertically, which stops a later horizontal move in the
	 * same gesture from being intercepted.
	 */
	private int childTouchState;
	
	/**
	 * When 1, drags and flings toward the previous page are suppressed; when 99, those toward the
	 * next page are.
	 */
	public int FirstOrEnd = -1;
	
	/**
	 * Divisor of the page width that gives the drag needed to turn the page without a fling; 2
	 * means half a page, for example 500 px of a 1000 px page.
	 */
	protected int toNextWidth = 2;

	/**
	 * Velocity last passed to snapToDestination, stored before FirstOrEnd caps it.
	 */
	protected int velocityX;

	/**
	 * When false, onTouchEvent consumes nothing and toNextPage does nothing.
	 */
	private boolean isScrollEnable = true;

	public UIScrollLoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setCurrentScreenIndex(int currentScreenIndex) {
		this.currentScreenIndex = currentScreenIndex;
	}

	public UIScrollLoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIScrollLoopView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		isNeedLoop = false;
	}

	public void setNeedLoop(boolean isNeedLoop) {
		this.isNeedLoop = isNeedLoop;
	}

	public void reset() {
		childViewArray = null;
	}

	@Override
	public void addView(View child) {
		// Clearing the snapshot makes the next onLayout rebuild childViewArray so that it includes
		// the new child.
		childViewArray = null;

		super.addView(child);
	}

	@Override
	public void addView(View child, LayoutParams params) {
		// Same snapshot invalidation as addView(View).
		childViewArray = null;

		super.addView(child, params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (getChildCount() == 0)
			return;

		// A full side-by-side layout runs only when there is no snapshot or the bounds changed;
		// otherwise the pages stay where loopScroll put them and the current drag offset is
		// reapplied, so a relayout during a drag keeps the pages under the finger.
		if (childViewArray == null || changed) {//child改变并且layout改变

			screenIndex = getChildCount();

			childViewArray = null;
			childViewArray = new View[screenIndex];

			int childLeft = 0;
			final int count = getChildCount();

			for (int i = 0; i < count; i++) {
				final View childView = getChildAt(i);
				// A GONE child keeps its array slot but takes no horizontal space.
				if (childViewArray[i] == null) {
					childViewArray[i] = childView;
				}
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					// Each visible child overwrites width and height, so the last visible child's
					// size becomes the page size.
					width = childWidth;
					height = childView.getMeasuredHeight();

					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());

					childLeft += childWidth;
				}

			}
			setToScreen(mCurScreen);
		} else {
			loopScroll(mDeltaX);
		}
	}

	public void disableScroll() {
		isScrollEnable = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
		}

		// Every child is measured with this view's own measure specs; an exception from one child
		// is swallowed so that the rest are still measured.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			try {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			} catch (Exception e) {
			}
		}
	}

	public void setToScreen(int whichScreen) {
		// Clamps to a valid child index: with 5 children, 7 becomes 4 and -1 becomes 0. With no
		// children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		// After the full layout the pages sit one view width apart, so page n starts at n times
		// getWidth().
		scrollTo(whichScreen * getWidth(), 0);
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * 循环滚动,摆放当前页及其前后页
	 * 
	 * @param mx
	 *            横向偏移量
	 */
	protected void loopScroll(int mx) {

		int l = 0;
		int t = 0;
		int r = 0;
		int b = 0;

		// mx is a leftward offset: a positive mx (finger moved left) slides the pages left. With
		// one child, only that child moves. With two, the other child serves as both neighbours,
		// so it goes on the side being revealed (left when mx is negative, right otherwise).
		if (childViewArray.length == 1) {
			l = -mx;

			r = l + width;

			b = height;

			childViewArray[currentScreenIndex].layout(l, t, r, b);
		} else if (childViewArray.length == 2) {
			if (mx < 0) {
				l = -mx - width;

				r = l + width;

				b = height;

				childViewArray[getPreIndex(currentScreenIndex)].layout(l, t, r, b);

				l = -mx;

				r = l + width;

				b = height;

				childViewArray[currentScreenIndex].layout(l, t, r, b);

			} else {

				l = -mx + width;

				r = l + width;

				b = height;

				childViewArray[getNextIndex(currentScreenIndex)].layout(l, t, r,
						b);

				l = -mx;

				r = l + width;

				b = height;
				childViewArray[currentScreenIndex].layout(l, t, r, b);
			}
		} else {
			// With three or more children, the previous, current and next pages sit one page
			// apart; with width 1000 and mx 300 their left edges are -1300, -300 and 700. Other
			// children are not moved.
			l = -mx - width;

			r = l + width;

			b = height;

			childViewArray[getPreIndex(currentScreenIndex)].layout(l, t, r, b);

			l = -mx;

			r = l + width;

			b = height;

			childViewArray[currentScreenIndex].layout(l, t, r, b);

			l = -mx + width;

			r = l + width;

			b = height;

			childViewArray[getNextIndex(currentScreenIndex)].layout(l, t, r, b);
		}
	}

	/**
	 * 根据速度设置滚动数值
	 * 
	 */
	protected void snapToDestination(int velocityX) {
		// change is how far the current page has been pushed left: positive after a drag to the
		// left, negative after a drag to the right.
		int change = -childViewArray[currentScreenIndex].getLeft();

		int dx = 0;
		boolean mHorizontalScrolling = true;
		
		this.velocityX = velocityX;
		
		// A fling toward the suppressed direction is capped at half the threshold, so it falls
		// through to the distance check.
		if(FirstOrEnd == 1){
			if(velocityX > SNAP_VELOCITY){
				velocityX = SNAP_VELOCITY / 2;
			}
		}else if(FirstOrEnd == 99){
			if(velocityX < -SNAP_VELOCITY){
				velocityX = -SNAP_VELOCITY / 2;
			}
		}

		// A fling to the right (positive velocity) selects the previous page; dx is where the
		// pages now sit, measured relative to the new current page.
		if (velocityX > SNAP_VELOCITY) {
			currentScreenIndex = getPreIndex(currentScreenIndex);
			dx = change + width;

		} else if (velocityX < -SNAP_VELOCITY) {
			currentScreenIndex = getNextIndex(currentScreenIndex);
			dx = change - width;
			

		} else {
			// Without a strong fling, the page turns only once it has been dragged at least width
			// / toNextWidth. Example: width 1000 and a 600 px drag to the left give change 600, so
			// the next page becomes current and dx is -400, which puts the new page at left 400
			// and the old one at -600, matching the screen.
			if (change < 0 && -change >= (width / toNextWidth)) {
				currentScreenIndex = getPreIndex(currentScreenIndex);
				dx = change + width;
			} else if (change > 0 && change >= (width / toNextWidth)) {
				currentScreenIndex = getNextIndex(currentScreenIndex);

				dx = change - width;
				
			} else {
				// Otherwise the page stays and animates back from its current offset, and no
				// direction callback fires.
				mHorizontalScrolling = false;
			    dx = change ;
			    
			}
		}
		snapToScreen(dx,mHorizontalScrolling);
	}

	public void snapToScreen(int dx,boolean ishorizontalScrolling) {
		// Animates the offset from dx to 0 at one millisecond per pixel; computeScroll feeds each
		// step to loopScroll.
		mScroller.startScroll(dx, 0, -dx, 0,
				Math.abs(dx));

		postInvalidate();
		
		// This listener fires as the animation starts, before the pages settle, and also when the
		// page did not change.
		if (onLoopPageListener != null) {
			onLoopPageListener.onloopPageChange(currentScreenIndex);
		}
		if (onLoopPagePositionListener != null && ishorizontalScrolling) {
			// A positive dx reports toLeft, any other value toRight.
			if(dx>0){	
			onLoopPagePositionListener.toLeft(currentScreenIndex);
			}else{
			onLoopPagePositionListener.toRight(currentScreenIndex);
			}
		}
	}

	/**
	 * Same animation at a third of the duration, with no listener calls; size is not used.
	 */
	public void snapToScreen(int dx,boolean ishorizontalScrolling,int size) {

		mScroller.startScroll(dx, 0, -dx, 0,
				Math.abs(dx) / 3);
		
		postInvalidate();
	}

	/**
	 * 滚动结束
	 */
	@Override
	public void computeScroll() {

		// Each frame lays the pages out at the Scroller's current offset and asks for another
		// frame.
		if (mScroller.computeScrollOffset()) {
			loopScroll(mScroller.getCurrX());
			postInvalidate();
			
			// Stops the animation as soon as the current page reaches left 0, so isFinished is
			// true in that same frame and the end callbacks below run.
			if(childViewArray[currentScreenIndex].getLeft() == 0 )
			{
				childViewArray[currentScreenIndex].postInvalidate();
				mScroller.abortAnimation();
			}
			if(mScroller.isFinished()){
			if (onLoopPageEndListener != null) {
				onLoopPageEndListener.onloopPageEndChange(currentScreenIndex);
			}
			}
			// animationEnd and scrollEnd run only when a position listener is set.
			if(mScroller.isFinished() && onLoopPagePositionListener != null ){
			animationEnd(currentScreenIndex);//动画结束后的操作
			onLoopPagePositionListener.scrollEnd(currentScreenIndex);
			}
		}

	}
	//继续预留
	protected void animationEnd(int currentScreenIndex){
		return;
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.isScrollEnable = scrollEnable;
	}

	/**
	 * 触摸滚动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isScrollEnable)
			return false;

		// A touch during an animation is swallowed when isNeedToNext returns false; otherwise it
		// stops the animation where it is and starts a new drag. The base isNeedToNext always
		// aborts.
		if (!mScroller.isFinished()) {
			if (!isNeedToNext()) {
				return true;
			} else {
				mScroller.abortAnimation();
			}
		}

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			downX = event.getX();
			downY = event.getY();

			break;

		case MotionEvent.ACTION_MOVE://move
			// With fewer than two pages there is nothing to drag, but the event is still consumed.
			if (childViewArray == null || childViewArray.length == 1) {
				return true;
			}
			
			isScrolling = true;

			 	// mLastMotionX is set only on ACTION_DOWN, so this is the total drag since the
			 	// finger went down, not the step since the last move.
			 	mDeltaX = (int) (mLastMotionX - x);
			 	
			 	// At a blocked edge the drag is zeroed and the pages are not moved.
			 	if(FirstOrEnd == 1){
			 		if(mDeltaX < 0){
			 			mDeltaX = 0;
			 			break;
			 		}
			 	}else if(FirstOrEnd == 99){
			 		if(mDeltaX > 0){
			 			mDeltaX = 0;
			 			break;
			 		}
			 	}
			 	loopScroll(mDeltaX);
			 	

			break;

		case MotionEvent.ACTION_UP:
			if (childViewArray == null || childViewArray.length == 1) {
				return true;
			}
			isScrolling = false;
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Velocity in pixels per second, to be compared against SNAP_VELOCITY.
			velocityTracker.computeCurrentVelocity((int) 1000);
			int velocityX = (int) velocityTracker.getXVelocity();

			snapToDestination(velocityX);
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;

			mDeltaX = 0;

			break;

		case MotionEvent.ACTION_CANCEL:
			isScrolling = false;
			mTouchState = TOUCH_STATE_REST;

			mDeltaX = 0;

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	/**
	 * 根据滑动位置判断是否允许滑动
	 * 
	 * @param deltaX
	 *            x方向的滑动距离
	 * @param deltaY
	 *            y方向的滑动距离
	 * @param x
	 *            当前横坐标
	 * @param y
	 *            当前纵坐标
	 * 
	 * @return 根据滑动位置判断是否允许滑动
	 */
	public boolean isNeedScroll(int deltaX ,int deltaY ,int x ,int y){
		return false;
	}
	
	/**
	 * 是否需要切换到下一个
	 * 
	 * @return 是否需要切换到下一个
	 */
	public boolean isNeedToNext() {
		// Hook: when it returns false, a touch during an animation is ignored instead of aborting
		// the animation. Always true here.
		return true;
	}

	/**
	 * 滑动到下一个
	 * 
	 * @param isNextIndex
	 */
	public void toNextPage(boolean isNextIndex) {
		// Fakes a fling just over SNAP_VELOCITY: true moves to the previous index and false to the
		// next, each animated by snapToDestination; FirstOrEnd can still block either one.
		if (!isScrollEnable)
			return;
		if (isNextIndex) {//下一个,滑向上一个
			snapToDestination(SNAP_VELOCITY + 1);
		} else {//滑向下一个
			snapToDestination(-(SNAP_VELOCITY + 1));
		}
	}

	/**
	 * Wraps from 0 to the last index, so with 4 children 0 becomes 3.
	 */
	private int getPreIndex(int currentScreenIndex) {
		int tempIndex = 0;
		tempIndex = currentScreenIndex - 1;

		if (tempIndex < 0) {
			tempIndex = childViewArray.length - 1;
		}

		return tempIndex;
	}

	/**
	 * 切换content
	 * 
	 * @param indexValue
	 */
	public void toNextIndex(int indexValue) {
		// Jumps without animation: lays out the given index at offset 0 together with its
		// neighbours; the index is not range-checked.
		currentScreenIndex = indexValue;

		loopScroll(0);

		childViewArray[currentScreenIndex].postInvalidate();
	}

	/**
	 * Wraps from the last index back to 0.
	 */
	private int getNextIndex(int currentScreenIndex) {
		int tempIndex = 0;
		tempIndex = currentScreenIndex + 1;

		if (tempIndex > (childViewArray.length - 1)) {
			tempIndex = 0;
		}

		return tempIndex;
	}

	/**
	 * 是否要拦截事件,如果要拦截滑动,则返回true,否则返回false
	 * @param event 是否需要拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		final int action = event.getAction();
		// Once a horizontal drag has been claimed, further moves are taken without checking again.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			intercept = true;
		} else {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);

			final float x = event.getX();
			final float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				downX = x;
				downY = y;
				// A touch during an animation claims the gesture at once.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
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
			case MotionEvent.ACTION_MOVE:
				
				// Distances from the down point decide the direction. Moves under 3 dp on both
				// axes are ignored. A mostly horizontal move claims the gesture unless a vertical
				// move already went to the children. A mostly vertical move leaves the rest of the
				// gesture to the children.
				int xDiff=(int)Math.abs(downX-x);
				int yDiff=(int)Math.abs(downY-y);
				
				int mxDiff=(int)(downX-x);//deltaX 增量
				int myDiff=(int)(downY-y);//deltaY 增量
				
				
				if(isNeedScroll(mxDiff,myDiff,(int) x,(int) y))
				{
					return false;
				}
				
				if(xDiff != 0 || yDiff != 0){
					if(xDiff < StringHelper.dipToPx(3.0F) && yDiff < StringHelper.dipToPx(3.0F)){
						return false;
					}
					if(xDiff >= yDiff){
						if(childTouchState != TOUCH_STATE_SCROLLING){
							if(mTouchState == TOUCH_STATE_REST){
							mTouchState = TOUCH_STATE_SCROLLING;
							}
						}
					}else{
						if(childTouchState == TOUCH_STATE_REST){
							childTouchState = TOUCH_STATE_SCROLLING;
						}
					}
				}
				else{
					return false;//不拦截事件，交给view自动处理
				}
				break;
			}
			// Intercepting hands the rest of the gesture to onTouchEvent.
			intercept = mTouchState != TOUCH_STATE_REST;
		}
		return intercept;
	}
	/**
	 * Current left edge of child i, negative when the child has been moved left.
	 */
	public int getchildViewIndex(int i){
		return this.childViewArray[i].getLeft();
	}

	public int getDeltaX() {
		return mDeltaX;
	}

	/**
	 * Called from snapToScreen with the chosen index when a snap starts.
	 */
	public interface OnLoopPageListener {

		public void onloopPageChange(int indexValue);

	}

	private OnLoopPageListener onLoopPageListener;

	/**
	 * 切换page结果回调
	 * 
	 * @param listener
	 */
	public void setLoopPageListener(OnLoopPageListener listener) {
		this.onLoopPageListener = listener;
	}
	
	/**
	 * toLeft and toRight fire when a snap changes the page; scrollEnd fires when the animation
	 * ends.
	 */
	public interface OnLoopPagePositionListener {

		public void toLeft(int indexValue);
		
		public void toRight(int indexValue);
		
		public void scrollEnd(int indexValue);

	}
	private OnLoopPagePositionListener onLoopPagePositionListener;

	/**
	 * 位置
	 * 切换page结果回调
	 * 
	 * @param listener
	 */
	
	public void setonLoopPagePositionListener(OnLoopPagePositionListener listener){
		this.onLoopPagePositionListener = listener;
		
	}
	
	/**
	 * Called from computeScroll with the settled index once the animation finishes.
	 */
	public interface OnLoopPageEndListener {

		public void onloopPageEndChange(int indexValue);
		
		
	}
	private OnLoopPageEndListener onLoopPageEndListener;

	/**
	 * 切换page结果回调
	 * 
	 * @param listener
	 */
	public void setLoopPageEndListener(OnLoopPageEndListener listener) {
		this.onLoopPageEndListener = listener;
		
		
	}
	
	
	
}
