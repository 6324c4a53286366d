/*
 * Holds display settings for an editable text field as public mutable fields, along with int codes
 * for text alignment and font weight. The two short constructors set size, input type and colour,
 * and turn on clickability, visibility, enabled state and single-line mode. The longer
 * constructors copy their arguments into the matching fields.
 */
package com.jalrador.im.ui;

public class UIEditFieldModel {
	/**
	 * TEXT_CENTER_VERTICAL is 3, which equals LEFT combined with RIGHT, so these codes are single
	 * choices and cannot be bit flags.
	 */
	public static final int TEXT_CENTER = 0x0000;// 文字居中，默认
	public static final int TEXT_ALIGNMENT_LEFT = 0x0001;// 文字左对齐
	public static final int TEXT_ALIGNMENT_RIGHT   = 0x0002;// 文字右对齐
	public static final int TEXT_CENTER_VERTICAL       = 0x0003;// 文字上下居中
	public int width;
	public int height;
	public int inputType;
	public int maxlines;
	public int lines;
	public String text;
	public int textColor;
	public int textSize;
	public int typeface;
	public boolean clickAble;
	public boolean visible;
	public boolean enabled;
	public boolean singleLine;
	/**
	 * FONT_DEFAULT is 0, the value typeface keeps when a short constructor leaves it unset.
	 */
	public static final int FONT_DEFAULT = 0x0000;
	public static final int FONT_BOLD = 0x0001;

	/**
	 * Width, height, maxlines, lines and typeface stay at zero and text stays null; the colour
	 * comes from UIColor.getBlack().
	 */
	public UIEditFieldModel(int textSize, int inputType) {
		this.textSize = textSize;
		this.inputType = inputType;
		textColor = UIColor.getBlack();
		this.clickAble = true;
		this.visible = true;
		this.enabled = true;
		this.singleLine = true;
	}
	
	/**
	 * Gives the same defaults as the two-argument form, except that the caller chooses the text
	 * colour.
	 */
	public UIEditFieldModel(int textSize, int inputType, int color) {
		this.textSize = textSize;
		this.inputType = inputType;
		textColor = color;
		this.clickAble = true;
		this.visible = true;
		this.enabled = true;
		this.singleLine = true;
	}

	/**
	 * No flag defaults to true here, so callers must pass clickAble, visible, enabled and
	 * singleLine explicitly.
	 */
	public UIEditFieldModel(int width, int height, int inputType, int maxlines, int lines, String text, int textColor,
			int textSize, int typeface, boolean clickAble, boolean visible,boolean enabled, boolean singleLine) {
			this.width = width;
			this.height = height;
			this.inputType = inputType;
			this.maxlines = maxlines;
			this.lines = lines;
			this.text = text;
			this.textColor = textColor;
			this.textSize = textSize;
			this.typeface = typeface;
			this.clickAble = clickAble;
			this.visible = visible;
			this.enabled = enabled;
			this.singleLine = singleLine;
	}
	
	public UIEditFieldModel(int width, int height, int maxlines, int lines, String text, int textColor,
			int textSize, int typeface, boolean clickAble, boolean visible,boolean enabled, boolean singleLine) {
			this.width = width;
			this.height = height;
			this.inputType = inputType;
			this.maxlines = maxlines;
			this.lines = lines;
			this.text = text;
			this.textColor = textColor;
			this.textSize = textSize;
			this.typeface = typeface;
			this.clickAble = clickAble;
			this.visible = visible;
			this.enabled = enabled;
			this.singleLine = singleLine;
	}
}
