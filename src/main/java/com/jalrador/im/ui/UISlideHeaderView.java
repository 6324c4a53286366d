/*
 * Draws a row of equal-width tabs with colored backgrounds, centered titles, an optional unread
 * badge and a 2dp bar under the current position, and turns a tap into a page request. A tap's x
 * picks the tab and goes to the listener's slideToIndex. The paired body view reports its scroll
 * offset back through slideToPosition, which moves the bar, and through slideToIndex, which
 * recomputes selectedIndex from the bar position. setTopText must come before any unread count is
 * set, because it allocates the count array.
 */
package com.jalrador.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

@SuppressLint("DrawAllocation")
public class UISlideHeaderView extends View implements  SlidePositionListener{
	private float scrollX ;
	private SlidePositionListener listener;

	private int selectedIndex;
	protected final Paint paint;
	protected int textSize=0;
	protected final int selectColor ;
	protected final int unSelectColor;
	protected final int circleColor;
	protected int margin_redbar=0;				//选中标示 预留宽底边偏移量
	protected int itemWidth ;

	private String [] topText;
	private int [] unReadCount;
	/**
	 * Shared by all instances and loaded from resources on the first draw.
	 */
	public static Bitmap readPoint;
	private static final int NEW_FUNCTION = -100;
	private int maxTextSize ;
	private int arrowHeight =  StringHelper.dipToPx(5);
	private Point downPoint= new Point();

	public UISlideHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		selectColor= Color.rgb(247, 1, 19);
		unSelectColor=Color.rgb(87,87,87);
		circleColor=Color.rgb(238, 82, 77);
		maxTextSize=StringHelper.dipToPx(16);
	}

	public void setSlidePositionListener(SlidePositionListener listener){
		this.listener = listener;
	}

	public void setTopText(String [] topText){
		this.topText=topText;
		// Replaces all unread counts with zeros, one per title.
		this.unReadCount = new int[topText.length] ;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event) {
		if (!isEnabled()||topText==null||topText.length==0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x =(int)event.getX();
			downPoint.y=(int)event.getY();
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if(itemWidth!=0){
				// The tab is chosen from the down position, e.g. itemWidth 360 and x 800 give tab
				// 2, clamped to the title range.
				int itemIndex=downPoint.x/itemWidth;
				if(itemIndex<0){
					itemIndex=0;
				}
				if(itemIndex>=topText.length){
					itemIndex=topText.length-1;
				}
				listener.slideToIndex(itemIndex);
				postInvalidate();
			}
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
		}
		return true;
	}

	public int getSelectIndex(){
		return this.selectedIndex;
	}

	public String getSelectText(){
		return topText[selectedIndex];
	}
	/**
	 * 页面滚动到制定位置
	 */
	public void updateCurrentPosition(float x) {
		scrollX = x;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if(readPoint==null){
			BitmapDrawable d = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.iwind_update_notice);
			readPoint = d.getBitmap();
		}
		if(topText==null||topText.length<=0){
			return;
		}
		if(itemWidth==0){
			// Computed on the first draw that has titles and kept afterward.
			itemWidth=getWidth()/topText.length;
		}
		for(int i=0;i<topText.length;i++){
			// Roughly two fifths of the view height plus 2px, capped at 16dp; e.g. 100px tall
			// gives 42px.
			textSize=getHeight()*2/5+2;
			if(textSize>maxTextSize){
				textSize=maxTextSize;
			}
			if(i==0){
				paint.setColor(-1412343);
				canvas.drawRect(0, 0, itemWidth, getHeight(), paint);
			}else if(i==topText.length-1){
				paint.setColor(-15950507);
				canvas.drawRect(i*itemWidth, 0, i*itemWidth+itemWidth, getHeight(), paint);
			}else{
				paint.setColor(-1659870);
				canvas.drawRect(i*itemWidth, 0, i*itemWidth+itemWidth, getHeight(), paint);
			}
			paint.setColor(Color.WHITE);
			
			if(selectedIndex==i){
				// The selected tab's title is drawn 3dp larger.
				textSize+=StringHelper.dipToPx(3);
				paint.setTextSize(textSize);
			}else{
				paint.setTextSize(textSize);
			}
			paint.setAntiAlias(true);
			canvas.drawText(topText[i], i*itemWidth+(itemWidth-paint.measureText(topText[i]))/2,
					(getHeight()-textSize)/2+textSize-StringHelper.dipToPx(2), paint);
			// Right edge of the title text; the badge is an 8dp square placed 10dp past it and
			// centered on the text's top.
			float textWaitDraw = i*itemWidth+(itemWidth-paint.measureText(topText[i]))/2+paint.measureText(topText[i]);
			float oldImg =  StringHelper.dipToPx(10); 
			StringHelper.dipToPx(6);
			if(unReadCount[i]!=0){
				canvas.drawBitmap(readPoint, null, new RectF(textWaitDraw+oldImg,(getHeight()-textSize)/2-StringHelper.dipToPx(4), textWaitDraw+oldImg+StringHelper.dipToPx(8),(getHeight()-textSize)/2+StringHelper.dipToPx(4)),null);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectColor);
		// The bar spans one item width starting at scrollX, inset by margin_redbar on each side.
		canvas.drawRect(scrollX+margin_redbar, getHeight()-StringHelper.dipToPx(2), scrollX+itemWidth-margin_redbar, getHeight(), paint);

	}
	
	public void setUnReadCount(int index,int unReadCount){
		// index must lie within the array made by setTopText.
		this.unReadCount[index] = unReadCount;
		postInvalidate();
	}
	

	@Override
	public void slideToPosition(float position) {
		// The body offset runs up to (pages-1)*pageWidth, and dividing by the tab count maps it
		// into header space: 3 tabs and offset 2160 give 720, which is 2*360 when the header is
		// one page wide.
		scrollX = (position/topText.length);
		invalidate();
	}

	@Override
	public void slideToIndex(int index) {
		// The index is derived from the bar position, not the argument; e.g. scrollX 720 with
		// width 1080 and 3 tabs selects 2.
		if(selectedIndex!=(int)(scrollX/(getWidth()/topText.length))){
			selectedIndex=(int)(scrollX/(getWidth()/topText.length));
			postInvalidate();
		}
	}
}
