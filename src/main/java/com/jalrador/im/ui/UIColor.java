/*
 * Holds one colour as a packed ARGB int, built from red, green, blue and alpha parts or taken as
 * given, and offers static getters for Android's Color constants plus a lazily created shared dark
 * gray.
 */
package com.jalrador.im.ui;

import android.graphics.Color;

public class UIColor {
	private static UIColor _darkGray = null;
	private int color;

	/**
	 * Leaves color at 0, which as ARGB is fully transparent black.
	 */
	public UIColor(){
	}
	public UIColor(int red, int green, int blue, int alpha){
		this.color = converColor(red, green, blue, alpha);
	}
	public UIColor(int _color){
		this.color = _color;
	}
	public int getColor(){
		return this.color;
	}
	// the color scope is 0-255
	public static int getColor(int red, int green, int blue, int alpha){
		return Color.argb(alpha, red, green, blue);
	}
	public static int getWhite(){
		return Color.WHITE;
	}
	public static int getRed(){
		return Color.RED;
	}
	public static int getBlue(){
		return Color.BLUE;
	}
	public static int getBlack(){
		return Color.BLACK;
	}
	public static int getCyan(){
		return Color.CYAN;
	}
	public static int getDkgray(){
		return Color.DKGRAY;
	}
	public static int getGray(){
		return Color.GRAY;
	}
	public static int getGreen(){
		return Color.GREEN;
	}
	public static int getMagenta(){
		return Color.MAGENTA;
	}
	public static int getYellow(){
		return Color.YELLOW;
	}
	public static int getTransparent(){
		return Color.TRANSPARENT;
	}
	public static int getClear(){
		return Color.TRANSPARENT;
	}
	/**
	 * Shifts each part into its byte: (100, 100, 100, 255) gives 0xFF646464. Parts are added
	 * unmasked, so a value outside 0–255 carries into the next byte.
	 */
	public static int converColor(int red, int green, int blue, int alpha){
		return (red<<16) + (green<<8) + blue + (alpha<<24);
	}
	/**
	 * Created on the first call, and the same instance is returned afterwards.
	 */
	public static final UIColor getDarkGray() {
	  if (_darkGray == null) {
		  _darkGray = new UIColor(100, 100, 100, 255);
	  }
	  return _darkGray;
	  
	}
}
