/*
 * Process-wide application object. On creation it installs a crash handler and keeps itself and an
 * IM context manager in static fields. It also stores screen size and scale factors in RCaaaUtils
 * statics for layout code. Activities are tracked in a list that callers add to and remove from,
 * so they can all be finished at once or checked for a main screen on top. A separate static
 * activity stack is created lazily, and nothing in this class pushes to it.
 */
package com.jalrador.job;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.frontia.FrontiaApplication;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMContextMng;
import com.jalrador.im.base.IMMainActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Stack;

public class MainApplication extends FrontiaApplication {
	private static final String TAG = "@@@MainApplication";
	private static MainApplication mApp = null;
	private static IMContextMng mIMContextMng;
	private static Stack<Activity> mActivityStack;

	public ArrayList<Activity> activityList;

	@Override
	public void onCreate() {
		super.onCreate();
		new CrashHandler(getApplicationContext());

		mApp = this;
		mIMContextMng = new IMContextMng(this);

		RCaaaUtils.RCAAA_CONTEXT = this;
		
		//设置首页页面显示缩放比例
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The metrics object created just above is replaced by the resources' own metrics.
		displayMetrics = getResources().getDisplayMetrics();
		// Scales are screen size in dp relative to a 640×1136 reference; for a 1080×1920 screen at
		// density 3.0, height is 1920/1136/3 ≈ 0.563 and width is 1080/640/3 = 0.5625.
		RCaaaUtils.RCAAA_HEIGHT_SCALE = (float) (displayMetrics.heightPixels
				/ 1136.0F / displayMetrics.density);
		RCaaaUtils.RCAAA_WIDTH_SCALE = (float) (displayMetrics.widthPixels
				/ 640.0F / displayMetrics.density);
		RCaaaUtils.RCAAA_WIDTH = displayMetrics.widthPixels;
		RCaaaUtils.RCAAA_HEIGHT = displayMetrics.heightPixels;
		RCaaaUtils.RCAAA_DENSITY = displayMetrics.density;

		RCaaaLog.i(TAG,
				"%s\ndevice manufacturer is %s, model is %s, board is %s, os version is %s, screen is %dx%d, density is %f. ",
	            "===JalradorJob app start===", Build.MANUFACTURER, Build.MODEL, Build.BOARD, 
	            Build.VERSION.RELEASE, displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density);
	}

	/**
	 * Returns the instance stored by onCreate; if called before that, it constructs a new one
	 * directly.
	 */
	public static MainApplication getApp() {
		if (mApp == null) {
			mApp = new MainApplication();
		}
		return mApp;
	}

	/**
	 * Builds the manager lazily from mApp's context, so onCreate must already have run.
	 */
	public static IMContextMng getIMContextMng() {
		if (mIMContextMng == null) {
			mIMContextMng = new IMContextMng(mApp.getApplicationContext());
		}
		return mIMContextMng;
	}

	public static Stack<Activity> getActivityStack() {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		return mActivityStack;
	}

	/**
	 * The list is created on first add; the same activity can be added twice because no check is
	 * made.
	 */
	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(activity);
		RCaaaLog.i(TAG, "Activity add list length is %d",
				activityList.size());
	}

	/**
	 * Drops the first matching entry; does nothing if no activity was ever added.
	 */
	public void removeActivity(Activity activity) {
		if (activityList != null) {
			int nOldLength = activityList.size();
			activityList.remove(activity);
			RCaaaLog.i(TAG,
					"Activity remove list, before length is %d,  length is %d",
					nOldLength, activityList.size());
		}
	}

	public void clearActivity() {
		activityList.clear();
	}

	/**
	 * Finishes every listed activity in insertion order, then empties the list.
	 */
	public void finishAllActivity() {
		if (activityList != null) {
			for (Activity activity : activityList) {
				RCaaaLog.i(TAG, "finish %s", activity);
				activity.finish();
			}
			clearActivity();
		}
	}

	/**
	 * True when the most recently added activity is a ResumeMainActivity or the IM main activity
	 * is an IMMainActivity. The IM check runs only for a non-empty list, so an empty or unset list
	 * gives false.
	 */
	public boolean isIncludeMainActivity() {
		boolean bIsInclude = false;
		if (activityList != null && activityList.size() != 0) {
			int nLength = activityList.size();
			if ((activityList.get(nLength - 1) instanceof ResumeMainActivity)
					|| (IMActivityMng.getInstance().getMainActivity() != null && IMActivityMng
							.getInstance().getMainActivity() instanceof IMMainActivity)) {
				RCaaaLog.i(TAG, "isIncludeMainActivity true");
				bIsInclude = true;
			} else {
				RCaaaLog.i(TAG, "isIncludeMainActivity false");
			}
		}
		return bIsInclude;
	}

	/**
	 * Relies on mApp having been set by onCreate.
	 */
	public static Context getAppContext() {
		return mApp.getApplicationContext();
	}
	

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		RCaaaLog.e(TAG, "onLowMemory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		RCaaaLog.i(TAG, "===JalradorJob app end===");
	}
}
