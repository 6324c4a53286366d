/*
 * Wraps a target LinearLayout in an AbsoluteLayout whose height slides between one collapsed row
 * and the full span given to setPosData, so the wrapper clips the target as it shrinks. Vertical
 * scroll gestures passed in through onTouchEvent build up a speed. A handler loop running every 10
 * ms applies that speed to the wrapper height and shifts the target upward by an offset that grows
 * as the wrapper collapses. setPosData must be called before any motion happens, because update
 * does nothing while the full height is still zero.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

public class ToolSlideCalendar {
	private final int INT_TARGET_VIEW_ID = 119119;
	private final int INT_DELAY_TIME_PER = 10; // 10 ms
	public final int INT_MAX_MOVE_SPEED = 75; // 最快的时候
	private LinearLayout mTargetView;
	private AbsoluteLayout mAbsoluteLayout = null;
	private int mViewY  = 0;  //偏移后的位置, 绝对位置时是负数
	private int mViewH  = 0;  // 加载后的高度， 绝对张大位置是mViewHeight-
	/**
	 * Speed does not decay between ticks: once set, the height keeps changing by this many pixels
	 * per tick until a bound is reached or setSpeedY changes it.
	 */
	private int mSpeedY = 0;  // 按住后的移动速度
	private int mPreSpeedY = 0;//抬起后的移动速度
	private boolean isCanGoUp = true;
	private boolean isCanGoDown = true;
	private GestureDetector gestureDetector;

	private int mHighestPos; // 头部距离坐标
	private int mLowestPos;  // 尾部距离坐标
	private int mViewHeight; // 用于计算完全收起的view的高度
	private int mTargetRowHigh ; // 收缩态 一行的大小
	private int mRowVercentage;  // 收缩态位置(百分比)(根据展开的太坐标来决定)
	private int mTargetPos  ; // 在没展开的时候，偏移量
	
	public  ToolSlideCalendar(Activity activity, LinearLayout targetView) {
		mAbsoluteLayout = new AbsoluteLayout(activity);
		android.view.ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mAbsoluteLayout.setLayoutParams(params);
		targetView.setId(INT_TARGET_VIEW_ID);
		targetView.setLongClickable(false);
		mTargetView = targetView;
		mAbsoluteLayout.addView(targetView);
		gestureDetector = new GestureDetector(activity, onGestureListener);
		handler.postDelayed(runnable, INT_DELAY_TIME_PER);
		// Polling stops while the slide view is detached from its window and resumes on reattach.
		mAbsoluteLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Removing first keeps the loop started in the constructor from running alongside
				// a second one.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, INT_DELAY_TIME_PER);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(runnable);
			}
		});
	}

	public void setPosData(int highest, int lowest, int tagerRowHigh, int tagerPos) {
		// 初始化值
		mHighestPos = highest;
		mLowestPos = lowest;
		mTargetRowHigh = tagerRowHigh;
		mTargetPos = tagerPos;
		// Only the first call sets the visible height to fully expanded; later calls keep the
		// current height and only update the bounds.
		if (mViewHeight == 0) {
			mViewH = mLowestPos - mHighestPos;
		}
		mViewHeight = mLowestPos - mHighestPos;
		mRowVercentage = (mTargetRowHigh * 100) / mViewHeight;
	}

	public View getSlideView() {
		return mAbsoluteLayout;
	}

	public void startRollView() {
	}
	
	public boolean onTouchEvent(MotionEvent event){
		return gestureDetector.onTouchEvent(event);
	}
	

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		};
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (distanceY > 0) {
				if(isCanGoUp){
					// GestureDetector gives distanceY as old minus new position, so dragging
					// upward adds positive speed, which shrinks the height in update; the compound
					// assignment drops the float's fractional part.
					mSpeedY += distanceY;
					mSpeedY = mSpeedY <= INT_MAX_MOVE_SPEED ? mSpeedY : INT_MAX_MOVE_SPEED;
				}
			}else if (distanceY < 0) {
				
				if(isCanGoDown){
					mSpeedY += distanceY;
					mSpeedY = mSpeedY < -1*INT_MAX_MOVE_SPEED ? -1*INT_MAX_MOVE_SPEED : mSpeedY;
				}
			}
			return false;
		};
		
	};
	
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reposting before calling update keeps the loop going every 10 ms until
			// removeCallbacks is called.
			handler.postDelayed(this, INT_DELAY_TIME_PER);
			update();
		}
	};
	

	
	/**
	 * 动态处理速度及其用户动作等(10ms一次)
	 */
	private void update(){
		if(mViewHeight == 0){
			return;
		}
		if(mSpeedY != 0){
			mPreSpeedY = mSpeedY;
		}
		mViewH -= mSpeedY ;// mViewH = mLowestPos -mHighestPos 表示完全展开状态
		if(mViewH < mTargetRowHigh){
			mViewH = mTargetRowHigh;
		}
		if(mViewH > (mLowestPos - mHighestPos)){
			mViewH = mLowestPos - mHighestPos;
		}
		// 完全展开时100%
		int tmpRowCount = (mViewH*100)/mViewHeight; // 还需要提取出mTargetRowHigh/mViewHeight 
		mRowVercentage = (mTargetRowHigh * 100) / mViewHeight;
		// Example: full height 400, row 80 and target offset 200 give mRowVercentage 20; fully
		// open (400) yields 0, while collapsed (80) yields tmpRowCount 20, then
		// (20-16)*200/100-200 = -192, which the next check snaps to -200.
		mViewY = (((tmpRowCount) - (mRowVercentage - (mRowVercentage * tmpRowCount)/100) ) * mTargetPos)/100 - 1*mTargetPos;
		if(mViewY + mTargetPos < 37){
			mViewY = -1*mTargetPos;
		}
		//修改固定高度
		mTargetView.setLayoutParams(new AbsoluteLayout.LayoutParams( 
				  android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				  mViewHeight, 
				  0, mViewY));
		// The target keeps its full height while the wrapper takes mViewH, so the wrapper shows
		// only an mViewH-high slice of the shifted target.
		mAbsoluteLayout.setLayoutParams(new LinearLayout.LayoutParams(
				  android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				  mViewH));
		// Speed is cleared only at either bound, which is what ends the motion there.
		if( mViewH == mTargetRowHigh || mViewH == mLowestPos - mHighestPos){
			mSpeedY = 0;
			mPreSpeedY = 0;
		}
		
	}

public void setCanGoUp(boolean flag){
	isCanGoUp  = flag;
}

public void setCanGoDown(boolean flag){
	isCanGoDown = flag;
}

	public void setSpeedY(int speedY) {
		mSpeedY = speedY;
		
	}
	
}
