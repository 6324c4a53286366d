/*
 * Keeps the default display's width, height and density in static fields, so any code can read
 * them through the static getters once a Context has been supplied. initMainScreen reads the
 * display on its first call only. resetMainScreen reads it again on every call and can force width
 * and height to match a portrait or landscape orientation. The instance only acts as a handle; the
 * values themselves are shared statics, and the width, height and density getters return zero
 * until one of these methods runs.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** 
 * 描述: 全局唯一的屏幕物理信息（宽高、密度）
 */
public class UIScreenInfo {
	public static final int PORTRAIT	= 0;
	public static final int LANDSCAPE	= 1;
	private static UIScreenInfo mainScreen;
	private static int mScrWidth	= 0;
	private static int mScrHeight	= 0;
	private static float mDensity	= 0.0f;
	private static float mScaleDensity	= 0.0f;
	private static int mStatusBarHeight = 0;
	private static int mStatusBarHeightExt = 0;
	
	private UIScreenInfo() {
		mScrWidth = 0;
		mScrHeight = 0;
	}
	
	private UIScreenInfo(Context context) {
		Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScrWidth = disp.getWidth();
		mScrHeight = disp.getHeight();
		mDensity = context.getResources().getDisplayMetrics().density;
		mScaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}
	
	/**
	 * Orientation fix. PORTRAIT puts the smaller side in width, so a 1920x1080 reading becomes
	 * 1080 wide and 1920 high. LANDSCAPE puts the larger side in width. Any other flag keeps the
	 * raw values.
	 */
	private UIScreenInfo(Context context, int orientationFlag) {
		Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScrWidth = disp.getWidth();
		mScrHeight = disp.getHeight();
		mDensity = context.getResources().getDisplayMetrics().density;
		mScaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
		if (orientationFlag == UIScreenInfo.PORTRAIT) {
			if (mScrWidth > mScrHeight) {
				int temp = mScrWidth;
				mScrWidth = mScrHeight;
				mScrHeight = temp;
			}
		} else if (orientationFlag == UIScreenInfo.LANDSCAPE) {		//横向
			if (mScrWidth < mScrHeight) {
				int temp = mScrWidth;
				mScrWidth = mScrHeight;
				mScrHeight = temp;
			}
		}
	}
	/**
	 * Only the first call reads the display; later calls return the cached instance even with
	 * another Context.
	 */
	public static final UIScreenInfo initMainScreen(Context context) {
		if (null == mainScreen) {
			mainScreen = new UIScreenInfo(context);
		}
		return mainScreen;
	}
	/**
	 * Always builds a new instance, so the static values are overwritten even after initMainScreen
	 * ran.
	 */
	public static final UIScreenInfo resetMainScreen(Context context, int orientationFlag) {
		mainScreen = new UIScreenInfo(context, orientationFlag);
		return mainScreen;
	}
	public static int  getScreenWidth() {
		return mScrWidth;
	}
	public static int  getScreenHeight() {
		return mScrHeight;
	}

	public static float getDensity() {
		return mDensity;
	}

	public static int getStatusBarHeight() {
		return mStatusBarHeight;
	}
	
}
