/*
 * Runs app start-up when constructed: the constructor calls initEnvironment, which does these
 * steps in order. It opens the database, measures the main screen, loads skin colors and fonts,
 * writes screen and device data into GlobalStaticData, loads bitmaps into a resource manager and
 * attaches SkyAgentWrapper to the application context. The two static accessors each lazily create
 * their own IMUIResourceMng, so they return two different instances. The IMLogin is created lazily
 * per object from the stored context.
 */
package com.jalrador.im.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.ui.ColorXmlUtil;
import com.jalrador.im.ui.FontXmlUtil;
import com.jalrador.im.ui.UIScreenInfo;
import com.jalrador.im.unittest.TestDbCache;
import com.jalrador.job.MainApplication;

import database.DBBase;

import java.io.FileNotFoundException;

/***************************************************
 * 该类的功能：初始化应用程序，主要完成下面的动作：
 * 1、初始化数据库
 * 2、初始化显示信息
 * 3、初始化设备信息
 * 4、初始化UI资源
 * 5、初始化登录模块
 ***************************************************/

public class IMContextMng {
	
	private static IMUIResourceMng mResourceMng = null;
	private static IMUIResourceMng mIMUIResourceMng 	= 	null;
	private IMLogin 				mImLogin		= null;
	private TestDbCache 			mTestIM			= null;
	private Context					mContext		=	null;
	
	/**
	 * The context is stored before initEnvironment runs, because getIMLogin and the private steps
	 * read mContext rather than the argument.
	 */
	public IMContextMng(Context context) {
		mContext	=	context;
		initEnvironment(mContext);
	}
	
	public static IMUIResourceMng getUIResourceMng() {
		if (mResourceMng ==	null) {
			mResourceMng	=	new IMUIResourceMng();
		}
		return mResourceMng;
	}	
	
	public static IMUIResourceMng getIMUIrResourceMng() {
		if (mIMUIResourceMng == null) {
			mIMUIResourceMng	=	new IMUIResourceMng();
		}
		return mIMUIResourceMng;
	}
		
	public IMLogin getIMLogin() {
		if (mImLogin	==	null) {
			mImLogin = new IMLogin(mContext);
		}
		return mImLogin;
	}
	
	public void initEnvironment(Context context) {
		createOrOpenDatabase();
		UIScreenInfo.initMainScreen(context);
		// A failure while loading colors or fonts is only printed, so start-up continues with the
		// later steps.
		try {	// 皮肤的颜色和字体
			ColorXmlUtil.unColorsXml(context);
			FontXmlUtil.unFontsXml(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initDeviceInfo();
		// Bitmaps go into the manager returned by getIMUIrResourceMng, not the separate one from
		// getUIResourceMng.
		getIMUIrResourceMng().initBitmapResource();
		initLogin(); 	//初始化登录模块
	}
	
	private void createOrOpenDatabase() {
		try {
			// A stored version of 0 is treated as a new database and raised to 1. A
			// NullPointerException from these calls is handled by giving the context to the
			// instance, with no second open attempt.
			DBBase.getInstance(mContext).createOrOpenDatabase("WindInvestor");
			if (DBBase.getInstance().getVersion()==0) {
				DBBase.getInstance().setVersion(1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			DBBase.getInstance().setContext(mContext);
		}
	}
	
	private void initDeviceInfo() {
		Display display	=	((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Screen size comes from the default display and is shared through static fields.
		GlobalStaticData.screenWidth	=	display.getWidth();
		GlobalStaticData.screenHeight	=	display.getHeight();
		TelephonyManager telephonyManager	=	(TelephonyManager)mContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// A null or empty device ID (or none, as apps get on Android 10 on) is replaced by a fixed value, so deviceID is never null or
		// empty afterwards.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || telephonyManager.getDeviceId()	==	null ||
		   telephonyManager.getDeviceId().equals("")) {
			GlobalStaticData.deviceID			=	"123456789012345";
		} else {
			GlobalStaticData.deviceID			=	telephonyManager.getDeviceId();
		}
		// SIM state and model are recorded whichever branch chose the device ID.
		GlobalStaticData.simState			=	telephonyManager.getSimState();
		GlobalStaticData.deviceName			=	Build.MODEL;
	}
	
	private void initLogin() {
		// The agent gets the application context, not the context passed to this object.
		SkyAgentWrapper.getInstance().attachContext(MainApplication.getAppContext());
	}
	
	/**
	 * One TestDbCache is reused across calls; it inserts chat messages, then reads them back.
	 */
	private void testInsertData() {
		if (mTestIM ==	null) {
			mTestIM	=	new TestDbCache();
		}
		mTestIM.testInsertChatMsg();
		mTestIM.testGetChatMsg();
	}	

}
