/*
 * Draws a row of dot indicators, one per page of a UIScrollLayout or UIScrollLoopView, and keeps
 * one dot highlighted as the page changes. A setLayout overload registers this view as the pager's
 * listener, adds one RoundView per child, and records the dot at the pager's currentIndex as the
 * selected one in tempView. Each page callback moves the selection to the dot with the same index
 * and forwards to this view's own listener only when the selected dot changed. onTouch selects a
 * tapped dot and asks the UIScrollLayout to show that page.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.jalrador.im.ui.UIScrollLayout.OnScreenChangeListener;
import com.jalrador.im.ui.UIScrollLoopView.OnLoopPageEndListener;
import com.jalrador.im.ui.UIScrollLoopView.OnLoopPageListener;

public class UIScrollRoundPoint extends LinearLayout implements OnScreenChangeListener , OnTouchListener,OnLoopPageListener,OnLoopPageEndListener{
	
	/**
	 * Fill for the selected dot; hlColor fills every other dot.
	 */
	private int color = Color.WHITE;
	private int hlColor = Color.GRAY;
	
	
	private UIScrollLayout scrollLayout;
	private UIScrollLoopView scrollLoopLayoutView;
	/**
	 * Currently selected dot; the callbacks rely on setLayout having set it before the first page
	 * change.
	 */
	private RoundView tempView;
	private OnScreenChangeListener screenChangeListener;
	private OnLoopPageListener onLoopPageListener;
	private OnLoopPageEndListener onLoopPageEndListener;
	
	/**
	 * Dot width used only by setLayout(UIScrollLoopView); the other overloads compute their widths
	 * directly.
	 */
	private int lpWidth = UIScreenInfo.getScreenWidth() / 12;
	/**
	 * Dot radius in pixels, or -1 to use a fifth of the dot height.
	 */
	private int circleHeight = -1;

	public UIScrollRoundPoint(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public UIScrollRoundPoint(Context context)
	{
		super(context);
		init();
	}
	
	public void setLpWidth(int width){
		this.lpWidth = width;
	}
	
	private void init()
	{
		setGravity(Gravity.CENTER);
	}
	
	public void setListener(OnScreenChangeListener listener){
		this.screenChangeListener = listener;
	}
	
	public void setListener(OnLoopPageEndListener listener){
		this.onLoopPageEndListener = listener;
	}
	
	public void setListener(OnLoopPageListener listener){
		this.onLoopPageListener = listener;
	}
	
	public void setRoundColor(int color){
		this.color = color;
	}
	
	public void setRoundColor(int color,int hlcolor){
		this.color = color;
		this.hlColor = hlcolor;
	}
	
	/**
	 * Each child page gets a dot whose id is its index, which onTouch uses to pick the page; dots
	 * are a twelfth of the screen width and 30 px tall. Dots are appended, and existing children
	 * are not removed.
	 */
	public void setLayout(UIScrollLayout layout)
	{
		this.scrollLayout = layout;
		this.scrollLayout.setOnScreenChangeListener(this);
		
		int count = layout.getChildCount();
		for(int i=0; i<count; i++)
		{
			RoundView point = new RoundView(getContext());
			
			if (i == layout.currentIndex) {
				point.touchDown = true;
				tempView = point;
			}
			addView(point,new LayoutParams(UIScreenInfo.getScreenWidth() / 12,30));
			point.setId(i);
		}
	}
	
	/**
	 * Same as above, but pointWidth sets the dot height.
	 */
	public void setLayout(UIScrollLayout layout, int pointWidth){
		this.scrollLayout = layout;
		this.scrollLayout.setOnScreenChangeListener(this);
		
		int count = layout.getChildCount();
		for(int i=0; i<count; i++)
		{
			RoundView point = new RoundView(getContext());
			
			if (i == layout.currentIndex) {
				point.touchDown = true;
				tempView = point;
			}
			addView(point,new LayoutParams(UIScreenInfo.getScreenWidth() / 12,pointWidth));
			point.setId(i);
		}
	}
	
	/**
	 * Registers for page-change callbacks, which fire when a snap starts.
	 */
	public void setLayout(UIScrollLoopView layout)
	{
		this.scrollLoopLayoutView = layout;
		this.scrollLoopLayoutView.setLoopPageListener(this);
		
		int count = layout.getChildCount();
		for(int i=0; i<count; i++)
		{
			RoundView point = new RoundView(getContext());
			
			if (i == scrollLoopLayoutView.currentIndex) {
				point.touchDown = true;
				tempView = point;
			}
			addView(point,new LayoutParams(lpWidth,30));
			point.setId(i);
		}
	}
	
	public void setLayout(UIScrollLoopView layout, int pointWidth)
	{
		this.scrollLoopLayoutView = layout;
		this.scrollLoopLayoutView.setLoopPageListener(this);
		
		int count = layout.getChildCount();
		for(int i=0; i<count; i++)
		{
			RoundView point = new RoundView(getContext());
			
			if (i == scrollLoopLayoutView.currentIndex) {
				point.touchDown = true;
				tempView = point;
			}
			addView(point,new LayoutParams(UIScreenInfo.getScreenWidth() / 12,pointWidth));
			point.setId(i);
		}
	}
	
	/**
	 * Registers for end callbacks instead, so the dot moves only after the snap animation
	 * finishes; the dot width here is a twelfth of the screen height, and typeEnd only selects
	 * this overload.
	 */
	public void setLayout(UIScrollLoopView layout, boolean typeEnd){
		this.scrollLoopLayoutView = layout;
		this.scrollLoopLayoutView.setLoopPageEndListener(this);
		
		int count = layout.getChildCount();
		for(int i=0; i<count; i++)
		{
			RoundView point = new RoundView(getContext());
			
			if (i == scrollLoopLayoutView.currentIndex) {
				point.touchDown = true;
				tempView = point;
			}
			addView(point,new LayoutParams(UIScreenInfo.getScreenHeight() / 12,30));
			point.setId(i);
		}
	}
	

	@Override
	public void onScreenChange(int currentIndex) 
	{
		// Selects the dot at the page index; the previous dot is cleared and the listener notified
		// only when it differs, so repeated callbacks for the same page forward nothing.
		RoundView childView = (RoundView) getChildAt(currentIndex);
		childView.touchDown = true;
		getChildAt(currentIndex).invalidate();
		if(tempView != childView)
		{
			tempView.touchDown = false;
			
			tempView.invalidate();
			tempView = (RoundView) getChildAt(currentIndex);
			
			if(screenChangeListener!=null)
			{
				screenChangeListener.onScreenChange(currentIndex);
			}
		}
	}
	
	//loop
	@Override
	public void onloopPageChange(int currentIndex) 
	{
			// Same selection logic, fed by UIScrollLoopView when a snap starts.
			RoundView childView = (RoundView) getChildAt(currentIndex);
			childView.touchDown = true;
			getChildAt(currentIndex).invalidate();
			
			if (tempView != childView) {
				tempView.touchDown = false;
				tempView.invalidate();
				tempView = (RoundView) getChildAt(currentIndex);

				if (onLoopPageListener != null) {
					onLoopPageListener.onloopPageChange(currentIndex);
				}
			}
	}
	
	@Override
	public void onloopPageEndChange(int currentIndex) 
	{
		// Same selection logic, fed when a snap animation finishes.
		RoundView childView = (RoundView) getChildAt(currentIndex);
		childView.touchDown = true;
		getChildAt(currentIndex).invalidate();
		
		if(tempView != childView)
		{
			tempView.touchDown = false;
			tempView.invalidate();
			tempView = (RoundView) getChildAt(currentIndex);
			
			if(onLoopPageEndListener!=null)
			{
				onLoopPageEndListener.onloopPageEndChange(currentIndex);
			}
		}
	}
	
	/**
	 * A dot that fills a centred circle, using color when touchDown is set and hlColor otherwise.
	 */
	class RoundView extends View{
		
		public boolean touchDown;
		private Paint linePaint = new Paint();
		
		public RoundView(Context context) {
			super(context);
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			linePaint.setAntiAlias(true);
			
			linePaint.setStyle(Paint.Style.FILL);
			
			if(!touchDown)
			{
				linePaint.setColor(hlColor);
			}else{
			
				linePaint.setColor(color);
			}
			// The radius defaults to a fifth of the height, so a 30 px dot gets radius 6.
			canvas.drawCircle(getWidth()/2, getHeight()/2, circleHeight == -1 ? getHeight() / 5 : circleHeight, linePaint);//圆的大小
		}
		
		
		
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		

		// Only ACTION_DOWN acts, but every event is consumed.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			RoundView touchView = (RoundView) v;
			touchView.touchDown = true;
			
			v.invalidate();
			
			if(tempView != null)
			{
				tempView.touchDown = false;
				tempView.invalidate();
			}
			tempView = touchView;
			
			
			
			// The dot's id is the page index set in setLayout; scrollLayout must have been set
			// through a UIScrollLayout overload.
			scrollLayout.toViewIndex(v.getId());
		}
		
		
		return true;
	}
	
	public void setCircleHeight(int height){
		this.circleHeight = height;
	}

	

	
}
