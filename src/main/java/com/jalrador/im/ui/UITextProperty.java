/*
 * Carries the text style of a button or label, which UILabel reads through the getters. Every
 * constructor chains down to the eight-argument one, and values not passed are 0. The one-argument
 * form uses black for both colours. Size 0 and alignment 0 mean the reader keeps its own values.
 * No constructor sets the top and bottom margins, so they stay 0. Setters notify the listener from
 * UIPropertyBase. Writing the public fields directly notifies nobody.
 */
package com.jalrador.im.ui;

/**
 * Text of a button or label: the label, its size, normal and focus colours, typeface (0 normal,
 * else bold), alignment (a Gravity value) and margins. Changes through the setters tell the
 * registered listener.
 */
public class UITextProperty extends UIPropertyBase {
	public String mLabel;
	public int mSize;
	public int mNormalColor;
	public int mFocusColor;
	public int mTypeFace;
	public int mAlignment;
	public int mMarginLeft;
	public int mMarginTop;
	public int mMarginRight;
	public int mMarginBottom;

	public UITextProperty(String label) {
		this(label, UIColor.getBlack(), UIColor.getBlack());
	}

	public UITextProperty(String label, int normalColor, int focusColor) {
		this(label, normalColor, focusColor, 0, 0);
	}

	/**
	 * One colour serves as both the normal and the focus colour.
	 */
	public UITextProperty(String label, int color, int size, int alignment) {
		this(label, color, color, size, alignment);
	}

	public UITextProperty(String label, int normalColor, int focusColor, int size, int alignment) {
		this(label, normalColor, focusColor, size, 0, alignment, 0, 0);
	}

	public UITextProperty(String label, int normalColor, int focusColor, int size, int typeFace,
			int alignment, int marginLeft, int marginRight) {
		mLabel = label;
		mNormalColor = normalColor;
		mFocusColor = focusColor;
		mSize = size;
		mTypeFace = typeFace;
		mAlignment = alignment;
		mMarginLeft = marginLeft;
		mMarginRight = marginRight;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
		changed();
	}

	public int getSize() {
		return mSize;
	}

	public void setTextSize(int size) {
		mSize = size;
		changed();
	}

	public int getNormalColor() {
		return mNormalColor;
	}

	public void setNormalColor(int color) {
		mNormalColor = color;
		changed();
	}

	public int getFocusColor() {
		return mFocusColor;
	}

	public void setFocusColor(int color) {
		mFocusColor = color;
		changed();
	}

	public int getTypeFace() {
		return mTypeFace;
	}

	public int getAlignment() {
		return mAlignment;
	}

	public int getMarginLeft() {
		return mMarginLeft;
	}

	public int getMarginTop() {
		return mMarginTop;
	}

	public int getMarginRight() {
		return mMarginRight;
	}

	public int getMarginBottom() {
		return mMarginBottom;
	}

	/**
	 * With no listener, the change is only stored.
	 */
	private void changed() {
		if (mListener != null)
			mListener.PropertyChange(this);
	}
}
