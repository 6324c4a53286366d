/*
 * Singleton wrapper over RCaaaFetchResumeEngine that holds one native context value and passes it
 * into every site-level engine call. The expected order is init with a path, then touchSite to
 * obtain the context for a site, then the check, login, list and fetch calls, and finally unInit
 * to exit the site and clean up. Because only one nativeContext is kept, touching another site
 * replaces the value that all later calls use.
 */
package com.jalrador.job.engine;

import android.annotation.SuppressLint;

import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.engine.processor.RCaaaFetchResumeEngine;
import com.jalrador.job.util.RCaaaLog;

import java.util.List;

@SuppressLint("UseValueOf")
public class RCaaaOperateFetchResume {
	private static final String TAG = "@@@RCaaaFetchResume";
	
	private static RCaaaOperateFetchResume operate;
	private RCaaaFetchResumeEngine engine;
	
	private long nativeContext;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static RCaaaOperateFetchResume getInstance() {
		if (operate == null)
			operate = new RCaaaOperateFetchResume();

		return operate;
	}

	private RCaaaOperateFetchResume() {
		engine = RCaaaFetchResumeEngine.getInstance();
	}
	
	public int init(String pathName) {
		int ret = engine.FR_Init(pathName);
		RCaaaLog.i(TAG, "RCaaaFetchResumeEngine init, return is %d", ret);
		
		return ret;
	}
	
	/**
	 * The engine receives a boxed Long holding 0. nativeContext is then read back from that same
	 * object, and its value is logged in hex.
	 */
	public int touchSite(String siteName) {
		Long l = new Long(0);
		int ret = engine.FR_TouchSite(l, siteName);
		nativeContext = l;
		
		RCaaaLog.i(TAG, "Long object is %s, nativeContext is %s",
				l, Long.toHexString(nativeContext));

		return ret;
	}
	
	/**
	 * The forwarding methods pass nativeContext through, so touchSite must run first. Before that,
	 * the field holds its default of 0.
	 */
	public int getPageHtml(String pageUrl, byte[] pHTMLBuf, Integer pHTMLBufLen) {
		return engine.FR_GetPageHtml(nativeContext, pageUrl, pHTMLBuf, pHTMLBufLen);
	}
	
	public int checkSite(int[] WebsiteFlag, Integer retval) {
		return engine.FR_CheckSite(nativeContext, WebsiteFlag, retval);
	}
	
	public int loginSite(String userName, String userPwd, String[] authDataKey) {
		return engine.FR_LoginSite(nativeContext, userName, userPwd, authDataKey);
	}
	
	public int getResumeList(List<RCaaaResumeItem> listResumeItem) {
		return engine.FR_GetResumeList(nativeContext, listResumeItem);
	}

	public int getResumeHtml(String pageUrl, byte[] pHTMLBuf, Integer pHTMLBufLen) {
		return engine.FR_GetResumeHtml(nativeContext, pageUrl, pHTMLBuf, pHTMLBufLen);
	}
	
	public int setOption(int option, int bufferLen, Object data) {
		return engine.FR_SetOption(nativeContext, option, bufferLen, data);
	}
	
	public Object getOption(int option, Object pOptionValue, Integer bufferLen) {
		return engine.FR_GetInfo(nativeContext, option, pOptionValue, bufferLen);
	}
	
	public String FR_GetErrorDesc(int errorCode) {
		return engine.FR_GetErrorDesc(nativeContext, errorCode);
	}
	
	/**
	 * Exits the site for the current nativeContext, then cleans up. Only the cleanup result is
	 * returned, and nativeContext is not reset.
	 */
	public int unInit() {
		engine.FR_ExitSite(nativeContext);
		
		return engine.FR_Cleanup();
	}
}
