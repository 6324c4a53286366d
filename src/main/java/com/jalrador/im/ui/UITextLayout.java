/*
 * Relative layout that holds a text label pinned to its bottom and can lay a small badge button
 * over one corner. setTitle sizes both the layout and the label from a UITextProperty, setIcon
 * replaces any badge with a new one sized from a given size and forwards touches on it to
 * touchEventListener, and removeIcon takes the badge away. setBg reads the text property stored by
 * setTitle, so setTitle must come first.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.job.R;

public class UITextLayout extends RelativeLayout{
	private UILabel titleLabel;
	private UITextProperty textModel;
	private LayoutParams lp;
	private UIButton iconLabel;

	private MainTouchEventListener touchEventListener;

	/**
	 * RIGHT_TOP 右边上部
	 * */
	public static enum IconAlignment {
		LEFT_TOP,RIGHT_TOP,LEFT_BOTTOM,RIGHT_BOTTOM

	}


	/**
	 * Both constructors create titleLabel.
	 */
	public UITextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		titleLabel = new UILabel(context);
		titleLabel.isNeedResize = false;
		this.addView(titleLabel);
	}
	
	public UITextLayout(Context context){
		super(context);
		titleLabel = new UILabel(context);
		titleLabel.isNeedResize = false;
		this.addView(titleLabel);
	}

	public void setTitle(UITextProperty tempModel) {
		this.textModel = tempModel;

		// These are LinearLayout params, so the layout's parent must be a LinearLayout for them to
		// apply.
		this.setLayoutParams(new LinearLayout.LayoutParams(tempModel.mWidth, tempModel.mHeight));

        titleLabel.setTextModel(tempModel);
        titleLabel.setWidth(tempModel.mWidth);
		titleLabel.setHeight(tempModel.mHeight);
		LayoutParams labelLp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		labelLp.addRule(ALIGN_PARENT_BOTTOM);
		titleLabel.setLayoutParams(labelLp);
	}
	
	public UILabel getLabel(){
		return titleLabel;
	}

	/**
	 * 在指定角上显示数字角标，超过99时显示"99+"
	 */
	public void setIcon(UIImageProperty iconModel, UITextProperty textProperty,IconAlignment alignment,int size){
		// Removing first keeps at most one badge in the layout.
		removeIcon();
		iconLabel = new UIButton(getContext());
		// Example: size 50 gives a 20-pixel badge, and with padding 2 at density 2 the text size
		// becomes 20 / (2 * 2) = 5.
		int curSize = size * 2 / 5;
		int padding = 2;
		textProperty.mSize = (int)(curSize / ( padding * UIScreenInfo.getDensity()));
		textProperty.mMarginBottom = 2;
		UIImageProperty newIconModel = iconModel;
		if(newIconModel == null){
			// Without an icon model, a red-point drawable of curSize by curSize is used.
			newIconModel = new UIImageProperty(R.drawable.red_point, R.drawable.red_point, curSize, curSize);
		}
		iconLabel.setImageModel(newIconModel);

		// mLabel must parse as an integer or parseInt throws; counts above 99 show as "99+", and
		// the caller's textProperty is changed in place.
		if(Integer.parseInt(textProperty.mLabel)>99){
			textProperty.mLabel = "99+";
		}
		
		iconLabel.setTextModel(textProperty);

		addView(iconLabel);
		// Margins of 3 keep the badge just inside the chosen corner; the top cases need no
		// vertical rule, since a RelativeLayout child sits at the top by default.
		LayoutParams lp = new LayoutParams(newIconModel.getWidth(),newIconModel.getHeight());
		switch(alignment){
		case LEFT_TOP:
			lp.setMargins(3, 3, 0, 0);
			lp.addRule(ALIGN_PARENT_LEFT);
			break;
		case RIGHT_TOP:
			lp.setMargins(0, 3, 3, 0);
			lp.addRule(ALIGN_PARENT_RIGHT);
			break;
		case LEFT_BOTTOM:
			lp.setMargins(3, 0, 0, 3);
			lp.addRule(ALIGN_PARENT_LEFT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			break;
		case RIGHT_BOTTOM:
			lp.setMargins(0, 0, 3, 3);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.addRule(ALIGN_PARENT_RIGHT);
			break;
		}
		iconLabel.setLayoutParams(lp);
		iconLabel.setTouchListener(new TouchEventListener() {
			@Override
			public void touchEvent(View v, MotionEvent event) {
				if(touchEventListener != null){
					touchEventListener.mainTouchEvent(UITextLayout.this, event);
				}
			}
		});
	}
	
	public void removeIcon(){
		removeView(iconLabel);
		iconLabel = null;
	}

	/**
	 * Sets the background from a drawable resource id, then builds bottom-aligned params of the
	 * title's size from textModel.
	 */
	public void setBg(int id){
		this.setBackgroundResource(id);
    	lp = new LayoutParams(textModel.mWidth, textModel.mHeight);
        lp.addRule(ALIGN_PARENT_BOTTOM);
	}

}
