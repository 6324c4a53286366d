/*
 * Draws one page of an emoticon grid and turns taps into emoticon indexes. setStartEndIndex must
 * run before the first draw, since it fixes this page's slice of the bitmap list, the cell sizes
 * and the icon margin. draw lays the slice out in rows of mColSize, puts the delete button after
 * the last emoticon and adds grid lines. onTouch selects the touched cell for highlighting and on
 * release reports its absolute index, or -100 for the delete slot, through the view's tag.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

import java.util.List;

public class UIIconView extends View implements View.OnTouchListener {
	// 自定义背景色 以及 背景 Item 的颜色
	private final int mSeperateColor = 0xFFE6E6F2;
	private final int mRectColor = 0xFF88C3EF;
	// 删除按钮对应的 ResID
	private int mDelNormalResId, mDelDownResId;
	//  笑脸 View 的开始结束
	private int mStartIndex;
	private int mEndIndex;
	// 保存笑脸图片集合
	private List<Bitmap> mBitmapList;
	private Bitmap DELETE_BUTTON;
	public Bitmap DELETE_BUTTON_FOCUS;
	//行列大小及间距
	private int mColSize, mRowHeight, mColHeight;
	private int mIconMargin;
	// 触摸区域
	private Paint mPaint = new Paint();;
	private Rect mTouchRect = new Rect();
	// 判断是否有移动
	private boolean mIsMoved;
	private TouchEventListener mListener = null;
	private int mSelectIndex = -1;
	
	public UIIconView(Context context) {
		super(context);
		setOnTouchListener(this);
		setDeleteIconResId(R.drawable.emotion_del_normal,
				R.drawable.emotion_del_down);
	}

    // 设置删除按钮的图片资源
	public void setDeleteIconResId(int delNormalResId, int delFocusResId) {
		mDelNormalResId = delNormalResId;
		mDelDownResId = delFocusResId;
		// The normal-resource bitmap is drawn while the delete slot is unselected, and the
		// down-resource bitmap while it is selected.
		DELETE_BUTTON_FOCUS = StringHelper.readBitmap(MainApplication.getAppContext(), mDelNormalResId);
		DELETE_BUTTON = StringHelper.readBitmap(MainApplication.getAppContext(), mDelDownResId);
	}

    // 初始化变量
	public void setStartEndIndex(List<Bitmap> bitmapList, int startIndex,
			int endIndex, int rowSize, int colHeight, int rowHeight) {
		this.mStartIndex = startIndex;
		this.mEndIndex = endIndex;
        
		this.mBitmapList = bitmapList;
		this.mColSize = rowSize;
		this.mColHeight = colHeight;
		this.mRowHeight = rowHeight;
		// Centring uses the first bitmap's width, so the list must be non-empty. For example,
		// 60-px cells with 40-px icons give a 10-px margin.
		mIconMargin = (colHeight - mBitmapList.get(0).getWidth()) / 2;
		
		if(mEndIndex > mBitmapList.size()) {
		    mEndIndex = mBitmapList.size();
		}
		
	}


	public void dispose() {
	}

	// 触屏事件监听接口
	public void setTouchListener(TouchEventListener listener) {
		this.mListener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		int rowIndex = 0;
		int rowPadIndex = 0;
		int rowPadIconIndex = 0;
		// Index mEndIndex is never read from the list; it is the delete button's slot.
		for (int i = mStartIndex; i <= mEndIndex; i++) {
			if (i != mEndIndex) {
				// 因为需要根据触摸的位置画一个矩形底纹,所以先画矩形
				if (rowPadIndex == mSelectIndex) {
					mPaint.setColor(mRectColor);
			        mPaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rowPadIconIndex, rowIndex, rowPadIconIndex + mColHeight, rowIndex + mColHeight,
							mPaint);
				}
				// 画表情
				canvas.drawBitmap(mBitmapList.get(i), rowPadIconIndex
						+ mIconMargin, rowIndex + mIconMargin, null);
				// With mColSize 7, cells 0 to 6 fill the first row and cell 7 starts the next row
				// at x 0.
				if ((rowPadIndex + 1) % mColSize == 0 && rowPadIndex != 0) {
					rowIndex += mRowHeight;
					rowPadIconIndex = 0;
				} else {
					rowPadIconIndex += mColHeight;
				}
				rowPadIndex++;
			} else {
				// 画大表情删除按钮
				if (rowPadIndex == mSelectIndex) {
					canvas.drawBitmap(DELETE_BUTTON, rowPadIconIndex + mIconMargin, rowIndex + mIconMargin, null);
				} else {
					canvas.drawBitmap(DELETE_BUTTON_FOCUS, rowPadIconIndex + mIconMargin, rowIndex + mIconMargin, null);
				}
				break;
			}
		}
		
		// 画背景格子
		int pad = 0;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mSeperateColor);
		for (int i = 0; i < mColSize; i++) {
			canvas.drawLine(pad, 0, pad, getHeight(), mPaint);
			pad += mColHeight;
		}
		
		canvas.drawLine(0, mRowHeight, getWidth(), mRowHeight, mPaint);
		canvas.drawLine(0, mRowHeight * 2, getWidth(), mRowHeight * 2, mPaint);
		canvas.drawLine(0, mRowHeight * 3, getWidth(), mRowHeight * 3, mPaint);
		// Four row separators are drawn whatever the slice size, and the last one sits one pixel
		// above the fourth boundary.
		canvas.drawLine(0, mRowHeight * 4 - 1, getWidth(), mRowHeight * 4 - 1, mPaint);
	}
	
	
	// 点击时处理
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mIsMoved = false;
			this.setTouchRect(event.getX(), event.getY());
			this.postInvalidate();
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Leaving the touched cell makes the gesture a drag, which drops the highlight and
			// suppresses the report on release.
			if (!mIsMoved
					&& !mTouchRect.contains((int) event.getX(),
							(int) event.getY())) {
				mIsMoved = true;
				mSelectIndex = -1;
				this.postInvalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!mIsMoved) {
				// With mStartIndex 20, mEndIndex 40 and 7 columns, a tap at row 2, column 6 gives
				// 14 + 6 = 20, and 20 + 20 = 40, so the tag is -100.
				if (mSelectIndex + mStartIndex == mEndIndex)
					v.setTag(-100);
				else
					v.setTag(mSelectIndex + mStartIndex);
				if(mListener!=null)
				   mListener.touchEvent(v, event);
			}
			mSelectIndex = -1;
			this.postInvalidate();
			mIsMoved = false;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			mIsMoved = false;
			mSelectIndex = -1;
			this.postInvalidate();
		}
		// Consuming ACTION_DOWN is what keeps the following MOVE and UP events coming to this
		// listener.
		return true;
	}
	/**
	 * With 60-px columns, 50-px rows and 7 columns, the point (130, 70) gives column 2, row 1,
	 * index 9 and the rect 120..180 by 50..100.
	 */
	private void setTouchRect(float x, float y) {
		int col = (int) (x / mColHeight);
		int row = (int) (y / mRowHeight);
		mSelectIndex = row * mColSize + col;
		mTouchRect.left = col * mColHeight;
		mTouchRect.right = mTouchRect.left + mColHeight;
		mTouchRect.top = row * mRowHeight;
		mTouchRect.bottom = mTouchRect.top + mRowHeight;
	}

}
