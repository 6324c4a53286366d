/*
 * Adds its own long-press detection to a TextView: a finger that stays down for longTimeSlop
 * milliseconds without moving more than 20 pixels on either axis triggers performLongClick.
 * dispatchTouchEvent schedules mLongPressRunnable on ACTION_DOWN and removes it when the finger
 * moves past the slop or lifts. It returns true without calling super, so the TextView's normal
 * touch handling never sees the events.
 */
package com.jalrador.job.recruit.ui.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class FloatLongTimeTextView extends TextView {
	private static final int TOUCH_SLOP = 20;
	private int mLastMotionX, mLastMotionY;
	private boolean isMoved;
	private final String TAG = "@@@FloatLongTimeClick";
	public FloatLongTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Delay passed to postDelayed; with the default of 2 ms the long click fires almost as soon as
	 * the finger goes down.
	 */
	private int longTimeSlop = 2; // 长按判定延时(毫秒)
	public void setLongTime (int longTimeSlop) {
		this.longTimeSlop = longTimeSlop;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();  
	    int y = (int) event.getY(); 
		switch (event.getAction()) {  
	    case MotionEvent.ACTION_DOWN:  
	        mLastMotionX = x; // 手指按下时记录必要数据,纵坐标  
	        mLastMotionY = y;  
	        isMoved = false;  
	        postDelayed(mLongPressRunnable, longTimeSlop); // 使用postDelayed实现长按判断  
	        Log.i(TAG, "MotionEvent.ACTION_DOWN is running");
	        break;  
	  
	    case MotionEvent.ACTION_MOVE:  
	        if (isMoved)  {
	        	Log.i(TAG, "MotionEvent.ACTION_MOVE is running && isMoved");
	        	break;  // 已经被判断为拖动的就不再判断是否长按
	        }
	        // 判断手指移动是否超过了给定的阀值  
	        if ((Math.abs(mLastMotionX - x) > TOUCH_SLOP  
	                || Math.abs(mLastMotionY - y) > TOUCH_SLOP)) { 
	            isMoved = true;  // 拖动了，就设置为true  
	            removeCallbacks(mLongPressRunnable); // 同时移除长按判断用的线程
	            Log.i(TAG, "MotionEvent.ACTION_MOVE is running &&  is out of 阀值");
	        }  
	        break;  
	  
	    case MotionEvent.ACTION_UP:  
	        removeCallbacks(mLongPressRunnable); // 如果手指抬起时，长按判断用的线程还没执行，直接移除
	        Log.i(TAG, "MotionEvent.ACTION_UP is 释放了 ");
	        break;  
	    case  MotionEvent.ACTION_CANCEL:
	    	break;
		}
		// Consuming the down event keeps the rest of the gesture coming to this view.
		return true; 
	}
	private Runnable mLongPressRunnable = new Runnable() {  
        @Override  
        public void run() {  
        	// Runs on the view's UI thread and calls any registered long click listener.
        	performLongClick();
        }  
    };
}
