/*
 * Reads the default display's width and height in pixels once, when a context is set, and keeps
 * them. With the no-argument constructor both stay 0 until setContext is called.
 */
package com.jalravo.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class UIScreenInfo {
	
	private int mScreenHeight = 0;
	private int mScreenWidth = 0;
	private Context mContext = null;
	
	public UIScreenInfo(Context context)
	{
		setContext(context);
	}
	public UIScreenInfo()
	{
	}
	public void setContext(Context context)
	{
		this.mContext = context;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
	}
	public int getScreenWidth() {
		return mScreenWidth;
	}
	public int getScreenHeight() {
		return mScreenHeight;
	}
}
