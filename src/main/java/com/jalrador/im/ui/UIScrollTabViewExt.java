/*
 * Variant of the tab strip that fills the whole view blue and draws every label in white, with the
 * selected label slightly larger. It also draws a thicker white indicator bar in place of the skin
 * cell art. Text sizes are capped at 18dp. Scrolling, touch and selection behaviour come unchanged
 * from UIScrollTabView.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.jalrador.im.util.StringHelper;

public class UIScrollTabViewExt  extends UIScrollTabView {
	
	private int rightResFoucsId;
	private int rightResId;
	private int centerResId;
	private int centerResFoucsId;
	private int leftResFoucsId;
	private int leftResId;
	/**
	 * Size of the selected label; set together with textSize on the first draw.
	 */
	protected int selectTextSize = 0;
	private int maxTextSize;
	
	private int color0 = Color.rgb(244, 244, 244);
	private int color1 = Color.rgb(215, 215, 215);
	
	private int lineColor;

	/**
	 * The selected colour is set to black, but draw paints every label white.
	 */
	public UIScrollTabViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		seletColor = Color.BLACK;
		lineColor = Color.WHITE;
		maxTextSize = StringHelper.dipToPx(18f);
	}

	public void setDrawble(int leftResId, int leftResFoucsId, int centerResId,
			int centerResFoucsId, int rightResId, int rightResFoucsId) {

		this.leftResId = leftResId;
		this.leftResFoucsId = leftResFoucsId;
		this.centerResId = centerResId;
		this.centerResFoucsId = centerResFoucsId;
		this.rightResId = rightResId;
		this.rightResFoucsId = rightResFoucsId;
	}

	@Override
	public void draw(Canvas canvas) {
		// When the base size already reaches the 18dp cap, the selected and unselected labels end
		// up the same size.
		if (textSize == 0) {
			textSize = getHeight() * 2 / 5 + StringHelper.dipToPx(1);
			if(textSize>maxTextSize){
				textSize = maxTextSize;
			}
			selectTextSize = textSize +StringHelper.dipToPx(1.5f);
			if(selectTextSize>maxTextSize){
				selectTextSize = maxTextSize;
			}
		}
		paint.setColor(0xFF3890F2);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

		if (mItemSize > 0) {
			if (mItemWidth == 0)
				mItemWidth = getWidth() / mItemSize;

			for (int i = 0; i < mItemSize; i++) {


				paint.setColor((mSelectedIndex == i) ? Color.WHITE : Color.WHITE);
				// Only the size differs per label; both branches of the colour choice give white.
				paint.setTextSize((mSelectedIndex == i) ? selectTextSize : textSize);
				paint.setAntiAlias(true);
				// The baseline uses textSize even for the larger selected label, so all labels
				// share one baseline.
				canvas.drawText((mOptionList.get(i)),((mItemWidth-paint.measureText(mOptionList.get(i)))/2.0f+mItemWidth*i), (getHeight() - textSize)/ 2  +textSize-StringHelper.dipToPx(2), paint);
				paint.setColor(Color.WHITE);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// The bar spans from 4dp above the bottom to 2 px above it, thicker than the base
			// class's 2dp band.
			canvas.drawRect(scrollX+margin_redbar, getHeight() - StringHelper.dipToPx(4) , scrollX+mItemWidth -margin_redbar, getHeight() - 2, paint);
		}
	}

}
