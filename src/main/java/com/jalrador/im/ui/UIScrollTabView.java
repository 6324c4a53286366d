/*
 * Draws a horizontal tab strip directly on the canvas. The list given to addItem is split into
 * equal-width cells. Each cell is painted with left, centre or right skin art, plus a centred
 * label. A red indicator bar sits at scrollX along the bottom. The selection changes through a
 * tap, through setIndex (animated after a 50 ms handler delay) or through setIndexNoAnim (jumps at
 * once). Animations run on a Scroller that computeScroll polls each frame, copying its x into
 * scrollX. The listener is called with a null event when an animation ends, and with a synthetic
 * ACTION_UP from setIndexNoAnim.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;

import java.util.Vector;

public class UIScrollTabView extends View implements DisposeListener {
	protected Vector<String>	mOptionList ;
	/**
	 * mItemWidth stays 0 until the view has a width, so draw and the handler compute it lazily as
	 * getWidth() / mItemSize.
	 */
	protected int mSelectedIndex = 0, mItemSize,mItemWidth;
	private Point mDownPoint = new Point();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final int redColor=0xFFF70113;
	protected int textSize=0;
	protected int seletColor;
	/**
	 * Left edge of the indicator bar in pixels; it is animated between multiples of mItemWidth.
	 */
	protected int scrollX=0;
	/**
	 * Inset of the bar from each side of its cell.
	 */
	protected int margin_redbar=StringHelper.dipToPx(10);
	private boolean isMoved;

	public static final int STOCK_TYPE = 1;
	public static final int FUND_TYPE = 2;

	private int mRecordId;

	private TouchEventListener mTouchEventListener;
	private android.widget.Scroller mScroller;
	private static final int SCROLL_TIME = 280;// 切换界面滚动动画时间
	
	/**
	 * Runs the indicator animation for setIndex.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (mItemWidth == 0 && mItemSize != 0) {
				mItemWidth = getWidth() / mItemSize;
			}

			// Animates from the bar's current position to the selected cell; e.g. scrollX 0, index
			// 2, width 120 gives dx 240 over SCROLL_TIME ms.
			mScroller.startScroll(scrollX, 0, mSelectedIndex * mItemWidth - scrollX, 0, SCROLL_TIME);
			
			// The redraw makes the framework call computeScroll, which drives the rest of the
			// animation.
			postInvalidate();
		}
		
	};

	/**
	 * Changes only the highlight on the next draw; the bar does not move and the listener is not
	 * called.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.mSelectedIndex = selectedIndex;
	}

	public int getItemSize() {
		return mItemSize;
	}

	@Override
	public void dispose() {
		
	}

	public int getScrollWidth() {
		return 0;
	}

	public void setScrollWidth(int scrollWidth) {
	}

	/**
	 * The skin lookup comes first; the fallback resolves "name.ext" to the app drawable "name", so
	 * bitmapName needs a dot. The scale factors are target/source, e.g. 40x20 drawn at 80x40 gives
	 * 2.0 on both axes.
	 */
	public Bitmap readBitmap(String bitmapName, int nWidth, int nHeight) {
		BitmapDrawable btn_draw = (BitmapDrawable) UISkinUtil.getDrawable(bitmapName);
                if(btn_draw==null) {
                    Resources r = this.getResources();
                    int id = r.getIdentifier(getContext().getPackageName() + ":drawable/" + bitmapName.substring(0, bitmapName.lastIndexOf(".")), null, null);
                    if (id > 0) {
                        btn_draw = (BitmapDrawable) r.getDrawable(id);
                    }
                }
		Bitmap bmp = btn_draw.getBitmap();
		float spW = (float) nWidth / bmp.getWidth();
		float spH =  (float) nHeight / bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(spW, spH); // 长和宽放大缩小的比例
		Bitmap scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),matrix, true);
		return scaled;
	}

	@Override
	public void draw(Canvas canvas) {
		BitmapDrawable left = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_left");
		BitmapDrawable left_focus = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_left_focus");
		BitmapDrawable right = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_right");
		BitmapDrawable right_focus = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_right_focus");
		BitmapDrawable center = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_center");
		BitmapDrawable center_focus = (BitmapDrawable) UISkinUtil.getDrawable("speed_cycle_center_focus");

		// Computed once from the first measured height, e.g. height 50 gives 20 px plus 1 dp.
		if(textSize==0) {
			textSize = getHeight() * 2 / 5 + StringHelper.dipToPx(1);
		}
		
		if (mItemSize > 0) {
			if(mItemWidth==0)
				mItemWidth = getWidth() / mItemSize;
			
			for (int i = 0; i < mItemSize; i++) {
				// Index 0 is tested first, so a single item gets the left art only.
				if (i == 0) {
					if(mSelectedIndex==i) {
						left_focus.setBounds(0, 0, mItemWidth, getHeight());
						left_focus.draw(canvas);
					}
					else {
						left.setBounds(0, 0, mItemWidth, getHeight());							
						left.draw(canvas);
					}				
				} else if (i == mItemSize - 1) {
					if(mSelectedIndex==i) {
						right_focus.setBounds(mItemWidth*i, 0, mItemWidth*i+mItemWidth, getHeight());
						right_focus.draw(canvas);
					}
					else {
						right.setBounds(mItemWidth*i, 0, mItemWidth*i+mItemWidth, getHeight());
						right.draw(canvas);
					}
				} else {
					if(mSelectedIndex==i) {
						center_focus.setBounds(mItemWidth*i, 0, mItemWidth*i+mItemWidth, getHeight());
						center_focus.draw(canvas);
					}
					else {
						center.setBounds(mItemWidth*i, 0, mItemWidth*i+mItemWidth, getHeight());
						center.draw(canvas);
					}			
				}
				paint.setColor( (mSelectedIndex == i) ? seletColor :0xFF707070);					
        paint.setTextSize(textSize);
				// x centres the label in cell i: (cellWidth - textWidth) / 2 + i * cellWidth. The
				// baseline is (h - ts) / 2 + ts - 2dp in integer math, e.g. h 50 and ts 21 gives
				// 35 minus 2dp.
				canvas.drawText((mOptionList.get(i)),((mItemWidth-paint.measureText(mOptionList.get(i)))/2.0f+mItemWidth*i), (getHeight() - textSize)/ 2  +textSize-StringHelper.dipToPx(2 ), paint);
				paint.setColor(Color.BLACK);
			}
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(redColor);
			// A 2dp band ending one pixel above the bottom, following scrollX rather than
			// mSelectedIndex, so it slides during animation.
			canvas.drawRect(scrollX+margin_redbar, getHeight() -StringHelper.dipToPx(2), scrollX+mItemWidth -margin_redbar, getHeight() -1, paint);
		}
	}
	
	/**
	 * Stores the caller's Vector reference; mItemSize is not updated if that Vector later changes
	 * size.
	 */
	public void addItem(Vector<String> ml) {
		mOptionList = ml;
		mItemSize = ml.size();
		mItemWidth = mItemSize == 0 ? 0 : getWidth() / mItemSize;
	}
	
	public void setIndex(int i) {
		mSelectedIndex = i;
		// The selection changes at once, but the indicator animation starts 50 ms later on the
		// handler, and the listener is called by computeScroll when it ends.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(), 50);
	}
	
	/**
	 * The synthetic ACTION_UP at (0,0) lets the listener tell this immediate change from the null
	 * event sent when an animation ends.
	 */
	public void setIndexNoAnim(int i) {
		mSelectedIndex = i;
		scrollX = mSelectedIndex * mItemWidth;

		if (mTouchEventListener != null) {
			MotionEvent fakeEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) 0, (float) 0, 0, 0, 0, 0, 0, 0, 0);
			mTouchEventListener.touchEvent(this, fakeEvent);
		}

		postInvalidate();
	}
	
	/**
	 * Called by the framework while drawing; each pass copies the scroller's x and invalidates
	 * again until the scroll stops. forceFinished makes later computeScrollOffset calls return
	 * false, so the listener fires only once per animation.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// 滚动完成
			if (mScroller.getFinalX() == mScroller.getCurrX()) {
				mScroller.forceFinished(true);

				if (mTouchEventListener != null) {
					mTouchEventListener.touchEvent(this, null);
				}

			}
			scrollX = mScroller.getCurrX();
			invalidate();
		}
	}

	/**
	 * Both constructors take the selected text colour from the skin, defaulting to opaque white.
	 */
	public UIScrollTabView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		seletColor=UISkinUtil.getColor("comm_text_black",0xFFFFFFFF);
		mSelectedIndex = 0;
	}

	public UIScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		seletColor=UISkinUtil.getColor("comm_text_black",0xFFFFFFFF);
		mSelectedIndex = 0;
	}
	
	
	public void setTouchListener(TouchEventListener listener){
		mTouchEventListener = listener;
	}
	
	/**
	 * Returns true even when disabled, so touches never reach parents. The tapped cell comes from
	 * the DOWN x, e.g. width 120 and x 250 give index 2.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(!isEnabled()){
			return true;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownPoint.x = (int) event.getX();
			mDownPoint.y = (int) event.getY();		
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// dragging does not change the selection
		} else if (event.getAction() == MotionEvent.ACTION_UP) {	
			if(!isMoved) {				
				if(mItemWidth!=0) {
					mSelectedIndex = (mDownPoint.x/mItemWidth);
					if(mSelectedIndex<0) mSelectedIndex = 0;
					// The clamp matters when width isn't divisible: 365 px over 3 items gives
					// width 121, so x 364 gives 3, which becomes 2.
					if(mSelectedIndex>=mItemSize) mSelectedIndex = mItemSize-1;
					mScroller.startScroll(scrollX, 0, mSelectedIndex * mItemWidth - scrollX, 0, SCROLL_TIME);
					postInvalidate();	
				}		
			}
			
			 isMoved =false;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			isMoved =false;
		}
		return true;
	} 	
	
	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	/**
	 * Requires addItem with a non-empty list and an in-range index; Vector.get throws otherwise.
	 */
	public String getSelectedText() {
		return mOptionList.get(mSelectedIndex);
	}

	public String getSelectedItem() {
		return mOptionList.get(mSelectedIndex);
	}

	public int getRecordID(){
		return mRecordId;
	}
	
	public void setRecordID(int id) {
		this.mRecordId = id;
	}

	/**
	 * Case-sensitive exact match, first hit wins. A null, empty or unmatched keyword selects 0
	 * with animation; an empty list does nothing.
	 */
	public void setIndexByKeyWord(String keyWord){
		if (mOptionList==null ||mOptionList.size()==0){
			return;
		}
		if (keyWord==null || keyWord.equals("")){
			setIndex(0);
			return;
		}
		for (int i=0;i<mOptionList.size();i++){
			String st = mOptionList.get(i);
			if (keyWord.equals(st)){
				setIndex(i);
				return;
			}
		}
		setIndex(0);
	}
}
