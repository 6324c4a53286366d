/*
 * Holds a button background as either resource ids or skin names. Each setter stores its value and
 * then calls changed, so a listener registered on UIPropertyBase can redraw. The constructors do
 * not notify anyone. mWidth and mHeight come from UIPropertyBase.
 */
package com.jalrador.im.ui;

/**
 * Background image of a button: normal and focus drawables, by resource id or by skin name, and a
 * size. Changing an image tells the registered listener.
 */
public class UIImageProperty extends UIPropertyBase {
	private int mIconNormalId;
	private int mIconFocusId;
	private String mIconNormalName;
	private String mIconFocusName;

	public UIImageProperty(int normalId, int focusId) {
		mIconNormalId = normalId;
		mIconFocusId = focusId;
	}

	public UIImageProperty(int normalId, int focusId, int width, int height) {
		this(normalId, focusId);
		mWidth = width;
		mHeight = height;
	}

	/**
	 * With names given, both ids stay 0.
	 */
	public UIImageProperty(String normalName, String focusName) {
		mIconNormalName = normalName;
		mIconFocusName = focusName;
	}

	public int getIconNormalId() {
		return mIconNormalId;
	}

	public void setIconNormalId(int id) {
		mIconNormalId = id;
		changed();
	}

	public int getIconFocusId() {
		return mIconFocusId;
	}

	public void setIconFocusId(int id) {
		mIconFocusId = id;
		changed();
	}

	public String getIconNormalName() {
		return mIconNormalName;
	}

	public void setIconNormalName(String name) {
		mIconNormalName = name;
		changed();
	}

	public String getIconFocusName() {
		return mIconFocusName;
	}

	public void setIconFocusName(String name) {
		mIconFocusName = name;
		changed();
	}

	/**
	 * With no listener, the new value is only stored.
	 */
	private void changed() {
		if (mListener != null)
			mListener.PropertyChange(this);
	}
}
