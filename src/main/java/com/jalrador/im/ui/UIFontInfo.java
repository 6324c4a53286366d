/*
 * Pairs a text size with a colour so they can be passed around as one value.
 */
package com.jalrador.im.ui;

/**
 * Plain holder for a text size and color, with public, unvalidated fields.
 */
public class UIFontInfo {
	public  int mTextSize;
	public  int mTextColor;
}
