/*
 * Copies a UITextProperty's values onto a UITextView.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Text label shown from a UITextProperty. With isNeedResize the label's width follows its text.
 */
public class UILabel extends UITextView {
	public boolean isNeedResize = true;

	public UILabel(Context context) {
		super(context);
	}

	public UILabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null model clears the text only and leaves the other styling as it was. Size 0 and
	 * alignment 0 keep the view's own values. Typeface 0 is normal and any other value is bold.
	 * The model's margins become padding.
	 */
	public void setTextModel(UITextProperty textModel) {
		if (textModel == null) {
			setText(null);
			return;
		}
		setText(textModel.getLabel());
		if (textModel.getSize() > 0)
			setTextSize(textModel.getSize());
		setTextColor(textModel.getNormalColor());
		setTypeface(Typeface.DEFAULT, textModel.getTypeFace() == 0 ? Typeface.NORMAL : Typeface.BOLD);
		if (textModel.getAlignment() != 0)
			setGravity(textModel.getAlignment());
		setPadding(textModel.getMarginLeft(), textModel.getMarginTop(), textModel.getMarginRight(), textModel.getMarginBottom());
		// The width is measured with the paint after the size and typeface are set, then padding
		// is added, so the steps above must come first.
		if (isNeedResize && textModel.getLabel() != null)
			setWidth((int) getPaint().measureText(textModel.getLabel()) + getPaddingLeft() + getPaddingRight());
	}
}
