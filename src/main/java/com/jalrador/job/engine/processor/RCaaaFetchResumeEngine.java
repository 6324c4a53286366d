/*
 * Gives one shared Java front end to a native resume-fetching library, with an FR_ family and an
 * HR_ family of calls, most taking a native session handle as a long. Nearly every public method
 * forwards its arguments to a matching private native method and returns its status or result.
 * Byte arrays, String arrays and item arrays are buffers that the native side fills, and Integer
 * and Long arguments are passed as object references. FR_Init hands the native side the
 * configuration text read through RCaaaUtils. FR_GetResumeList is the one method that turns native
 * output into Java objects.
 */
package com.jalrador.job.engine.processor;

import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.engine.data.RCaaaResumePageItem;
import com.jalrador.job.engine.data.RCaaaThirdpartySearchPage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

public class RCaaaFetchResumeEngine {

	private static final String TAG = "@@@RCaaaFetchResumeEngine";

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls still create
	 * only one instance.
	 */
	private static RCaaaFetchResumeEngine fetchResume = null;

	public static synchronized RCaaaFetchResumeEngine getInstance() {
		if (null == fetchResume)
			fetchResume = new RCaaaFetchResumeEngine();
		return fetchResume;
	}

	private RCaaaFetchResumeEngine() {
	}

	static {
		// Runs when the class is first initialized, before any native method can be called; if the
		// library cannot be loaded the UnsatisfiedLinkError propagates and the class cannot be
		// used.
		System.loadLibrary("rcFetchResumeJNI");
	}

	/**
	 * Counts FR_Init calls whether or not they succeed; FR_Cleanup leaves it unchanged.
	 */
	private int instanceCount = 0;
	/**
	 * Status codes for the native calls: zero is success and the negative values name failure
	 * kinds. FR_GetResumeList fills its list only when the native result equals FERR_SUCCESS.
	 */
	private static final int FERR_SUCCESS = 0;
	private static final int FERR_NO_IMPL = -1;
	private static final int FERR_LIB_INIT_FAILED = -2;
	private static final int FERR_CURL_INIT_FAILED = -3;
	private static final int FERR_INVAILD_PARAM = -4;
	private static final int FERR_INVAILD_SESSION = -5;
	private static final int FERR_LOGIN_FAILED = -6;

	/**
	 * The argument is ignored; the configuration comes from RCaaaUtils instead, is logged only by
	 * its length, and the native status is returned as is.
	 */
	public int FR_Init(String strNotUse) {
		String strConfig = RCaaaUtils.getConfigFileContent();
		int ret = native_FR_Init(strConfig);
		RCaaaLog.i(TAG, "FR_Init, return %d, configFile size is %d", ret,
				strConfig.length());

		instanceCount++;
		return ret;
	}

	/**
	 * The native signature takes the URL first, so the two arguments are swapped when forwarding.
	 */
	public int FR_TouchSite(Long siteId, String strUrl) {
		return native_FR_TouchSite(strUrl, siteId);
	}

	// resume web page content
	public int FR_GetPageHtml(long pSession, String strUrl, byte[] buf,
			Integer szBuf) {
		// buf is the caller's output buffer for the native side to fill; szBuf is passed along as
		// an object and not read back here.
		return native_FR_GetPageHtml(pSession, strUrl, buf, szBuf);
	}

	public int FR_CheckSite(long pSession, int[] needLogin, Integer szNeed) {
		// needLogin is an output array the native side may write to; the status is logged before
		// it is returned.
		int ret = native_FR_CheckSite(pSession, needLogin, szNeed);
		RCaaaLog.i(TAG, "FR_CheckSite return %d.", ret);

		return ret;
	}

	public int FR_SetOption(long pSession, int iOptType, int iValue,
			Object pArg) {
		return native_FR_SetOption(pSession, iOptType, iValue, pArg);
	}

	public Object FR_GetInfo(long pSession, int iInfoType, Object pArg,
			Integer uInfo) {
		return native_FR_GetInfo(pSession, iInfoType, pArg, uInfo);
	}

	public int FR_LoginSite(long pSession, final String strUser,
			final String strPwd, final String[] extInfo) {
		return native_FR_LoginSite(pSession, strUser, strPwd, extInfo);
	}

	// each resume occupies three consecutive entries of the result array
	public int FR_GetResumeList(long pSession, List<RCaaaResumeItem> vcResumes) {
		// The 30 slots hold at most 10 resumes of three strings each, and the count starts at 10
		// to match. The count read after the call must stay at 10 or below, or index i * 3 + 2
		// passes slot 29.
		String[] pResult = new String[30];
		Integer szResults = new Integer(10);
		int ret = native_FR_GetResumeList(pSession, pResult, szResults);

		RCaaaLog.i(TAG, "FR_GetResumeList ret %d, size is %d", ret,
				szResults.intValue());

		// On failure the caller's list is left as it was; on success its previous contents are
		// replaced.
		if (ret == FERR_SUCCESS) {
			vcResumes.clear();

			// With a count of 2, entries 0 to 2 build the first item and entries 3 to 5 the
			// second; entries past 3 * count are ignored.
			for (int i = 0; i < szResults.intValue(); i++) {
				vcResumes.add(new RCaaaResumeItem(pResult[i * 3],
						pResult[i * 3 + 1], pResult[i * 3 + 2]));
			}
			RCaaaLog.i(TAG, "FR_GetResumeList %s", vcResumes);
		}
		return ret;
	}

	public int FR_GetResumeHtml(long pSession, String strResumeId, byte[] buf,
			Integer szBuf) {
		return native_FR_GetResumeHtml(pSession, strResumeId, buf, szBuf);
	}

	public int FR_ExitSite(long pSession) {
		return native_FR_ExitSite(pSession);
	}

	public int FR_Cleanup() {
		RCaaaLog.i(TAG, "FR_Cleanup");
		return native_FR_Cleanup();
	}

	/**
	 * Ignores its arguments and always returns 0.
	 */
	private int fetchResumeCallBack(int iResult, int iProgress, int uErrorRef,
			Object pErrorRef) {
		return 0;
	}

	// error description
	public String FR_GetErrorDesc(long pSession, int errCode) {
		return native_FR_GetErrorDesc(pSession, errCode);
	}

	/**
	 * Same argument swap as FR_TouchSite: the URL goes first, then the Long.
	 */
	public int HR_TouchSite(String strUrl, Long pSession) {
		return native_HR_TouchSite(strUrl, pSession);
	}

	public int HR_GetPageHtml(long pSession, String strUrl, byte[] pResult,
			Integer szResult) {
		return native_HR_GetPageHtml(pSession, strUrl, pResult, szResult);
	}

	public int HR_GetResumePage(long pSession, final String strUrl,
			byte[] pReturnBuf, Integer bufSize) {
		return native_HR_GetResumePage(pSession, strUrl, pReturnBuf, bufSize);
	}

	public int HR_CheckSite(long pSession, int[] needLogin, Integer szNeed) {
		return native_HR_CheckSite(pSession, needLogin, szNeed);
	}

	public int HR_SetOption(long pSession, int iOptType, int iValue, Object pArg) {
		return native_HR_SetOption(pSession, iOptType, iValue, pArg);
	}

	public Object HR_GetInfo(long pSession, int iInfoType, Object pArg,
			Integer uInfo) {
		return native_HR_GetInfo(pSession, iInfoType, pArg, uInfo);
	}

	public int HR_LoginSite(long pSession, final String strUser,
			final String strPwd, final String[] extInfo) {
		// Only the user name is logged; the password and extra info go straight to native code.
		RCaaaLog.i(TAG, "name is %s", strUser);
		return native_HR_LoginSite(pSession, strUser, strPwd, extInfo);
	}

	public int HR_GetInboxResumeListPageItrator(long pSession,
			Integer iPageCount, Integer uPage) {
		return native_HR_GetInboxResumeListPageItrator(pSession, iPageCount,
				uPage);
	}

	public int HR_GetInboxResumeListPage(long pSession, int iPage,
			byte[] pReturnBuf, Integer bufSize) {

		return native_HR_GetInboxResumeListPage(pSession, iPage, pReturnBuf,
				bufSize);
	}

	public int HR_GetFocusPositionPageItrator(long pSession,
			Integer iPageCount, Integer uPage) {
		return native_HR_GetFocusPositionPageItrator(pSession, iPageCount,
				uPage);
	}

	public int HR_GetFocusPositionPage(long pSession, int iPage,
			byte[] pReturnBuf, Integer bufSize) {
		return native_HR_GetFocusPositionPage(pSession, iPage, pReturnBuf,
				bufSize);
	}

	public int HR_ExitSite(long pSession) {
		return native_HR_ExitSite(pSession);
	}

	public int HR_GetInboxResumePage(long pSession, final String strUrl,
			byte[] pReturnBuf, Integer bufSize) {
		return native_HR_GetInboxResumePage(pSession, strUrl, pReturnBuf,
				bufSize);
	}

	public int HR_GetResumeListByPositionId(long pSession,
			final String strPositionId, RCaaaResumePageItem[] pItems,
			Integer szItems) {
		// pItems is an array of item objects for the native side to fill; szItems passes through
		// like the other Integer arguments.
		return native_HR_GetResumeListByPositionId(pSession, strPositionId,
				pItems, szItems);
	}

	public int HR_SearchResume(long pSession, String strCondition,
			String[] extInfo, Integer iMaxResume) {
		return native_HR_SearchResume(pSession, strCondition, extInfo,
				iMaxResume);
	}

	public int HR_TouchResumeDetailById(long pSession, String strResumeId,
			String strJobId) {
		return native_HR_TouchResumeDetailById(pSession, strResumeId, strJobId);
	}

	public int HR_GetPubPositionPageItrator(long pSession,
			Integer iTotalPage, Integer iTotalItem) {
		return native_HR_GetPubPositionPageItrator(pSession, iTotalPage,
				iTotalItem);
	}

	public int HR_GetPubPositionPage(long pSession, int iCodePage,
			byte[] pReturnBuf, Integer bufSize) {
		return native_HR_GetPubPositionPage(pSession, iCodePage, pReturnBuf,
				bufSize);
	}

	public int HR_GetPositionDescPage(long pSession, final String strJobId,
			String strExtInfo, final byte[] pReturnBuf, Integer bufSize) {
		// pReturnBuf is declared final, which fixes only the reference; its contents can still be
		// written by the native side.
		return native_HR_GetPositionDescPage(pSession, strJobId, strExtInfo, pReturnBuf,
				bufSize);
	}

	public int HR_RefreshPosition(long pSession, String strJobId, Long retTime) {
		// retTime is a Long object handed to native code; this method returns only the status.
		return native_HR_RefreshPosition(pSession, strJobId, retTime);
	}

	public int HR_StopPosition(long pSession, String strJobId) {
		return native_HR_StopPosition(pSession, strJobId);
	}

	public int HR_GetSearchResultPage(long pSession, final String strJobId,
			RCaaaThirdpartySearchPage[] pageLst, Integer uPageLst) {
		return native_HR_GetSearchResultPage(pSession, strJobId, pageLst,
				uPageLst);
	}

	public String HR_GetCorpList(long pSession, Integer puCorpCount) {
		// Returns a String built by native code; puCorpCount is passed along as an object.
		return native_HR_GetCorpList(pSession, puCorpCount);
	}

	public String HR_GetErrorDesc(long pSession, int errCode) {
		// Error text for the HR family comes from its own native call, separate from
		// FR_GetErrorDesc.
		return native_HR_GetErrorDesc(pSession, errCode);
	}


	public int HR_RefreshPositionList(long pSession, String strParam) {
		return native_HR_RefreshPositionList(pSession, strParam);
	}


	public int HR_GetAllPositionPageItrator(long pSession, Integer iTotalPage, Integer iTotalItem){
		return native_HR_GetAllPositionPageItrator(pSession, iTotalPage, iTotalItem);
	}
	public int HR_GetAllPositionPage(long pSession, int iCodePage, byte[] pReturnBuf, Integer bufSize){
		return native_HR_GetAllPositionPage(pSession, iCodePage, pReturnBuf, bufSize);
	}

	/**
	 * Bound through JNI to functions in the library loaded by the static block; if a function is
	 * absent there, its first call throws UnsatisfiedLinkError.
	 */
	private native int native_FR_Init(String strConfig);
	private native int native_FR_CheckSite(long pSession, int[] needLogin,
			Integer szNeed);
	private native int native_FR_Cleanup();
	private native String native_FR_GetErrorDesc(long pSession, int errCode);
	private native int native_FR_ExitSite(long pSession);
	private native Object native_FR_GetInfo(long pSession, int iInfoType,
			Object pArg, Integer uInfo);
	private native int native_FR_GetPageHtml(long pSession, final String strUrl,
			byte[] pResult, Integer szResult);
	private native int native_FR_GetResumeHtml(long pSession, String strResumeId,
			byte[] pHtmlBuf, Integer szBuf);
	private native int native_FR_GetResumeList(long pSession,
			String[] pResultList, Integer szResultList);
	private native int native_FR_LoginSite(long pSession, final String strUser,
			final String strPwd, final String[] pExtInfo);
	private native int native_FR_SetOption(long pSession, int iOptType,
			int iValue, Object pArg);
	private native int native_FR_TouchSite(String strUrl, Long pSession);

	/**
	 * HR native entry points, one per public HR_ method, with the same argument order except
	 * HR_TouchSite.
	 */
	private native int native_HR_CheckSite(long pSession, int[] needLogin,
			Integer szNeed);
	private native int native_HR_ExitSite(long pSession);
	private native int native_HR_GetAllPositionPage(long pSession, int iCodePage,
			byte[] pReturnBuf, Integer bufSize);
	private native int native_HR_GetAllPositionPageItrator(long pSession,
			Integer iTotalPage, Integer iTotalItem);
	private native String native_HR_GetCorpList(long pSession,
			Integer puCorpCount);
	private native String native_HR_GetErrorDesc(long pSession, int errCode);
	private native int native_HR_GetFocusPositionPage(long pSession,
			int iCodePage, byte[] pReturnBuf, Integer bufSize);
	private native int native_HR_GetFocusPositionPageItrator(long pSession,
			Integer iTotalPage, Integer iTotalItem);
	private native int native_HR_GetInboxResumeListPage(long pSession,
			int iCodePage, byte[] pReturnBuf, Integer bufSize);
	private native int native_HR_GetInboxResumeListPageItrator(long pSession,
			Integer iTotalPage, Integer iTotalItem);
	private native int native_HR_GetInboxResumePage(long pSession,
			final String strJobId, byte[] pReturnBuf, Integer bufSize);
	private native Object native_HR_GetInfo(long pSession, int iInfoType,
			Object pArg, Integer uInfo);
	private native int native_HR_GetPageHtml(long pSession, final String strUrl,
			byte[] pResult, Integer szResult);
	private native int native_HR_GetPositionDescPage(long pSession,
			final String strJobId, String strExtInfo, final byte[] pReturnBuf,
			Integer bufSize);
	private native int native_HR_GetPubPositionPage(long pSession, int iCodePage,
			byte[] pReturnBuf, Integer bufSize);
	private native int native_HR_GetPubPositionPageItrator(long pSession,
			Integer iTotalPage, Integer iTotalItem);
	private native int native_HR_GetResumeListByPositionId(long pSession,
			final String strPositionId, RCaaaResumePageItem[] pItems, Integer szItems);
	private native int native_HR_GetResumePage(long pSession,
			final String strJobId, byte[] pReturnBuf, Integer bufSize);
	private native int native_HR_GetSearchResultPage(long pSession,
			final String strJobId, RCaaaThirdpartySearchPage[] pageLst,
			Integer uPageLst);
	private native int native_HR_LoginSite(long pSession, final String strUser,
			final String strPwd, final String[] extInfo);
	private native int native_HR_RefreshPosition(long pSession, String strJobId, Long retTime);
	private native int native_HR_RefreshPositionList(long pSession, String strParam);
	private native int native_HR_SearchResume(long pSession, String strCondition,
			String[] extInfo, Integer iMaxResume);
	private native int native_HR_SetOption(long pSession, int iOptType,
			int iValue, Object pArg);
	private native int native_HR_StopPosition(long pSession, String strJobId);
	private native int native_HR_TouchResumeDetailById(long pSession,
			String strResumeId, String strJobId);
	private native int native_HR_TouchSite(String strUrl, Long pSession);
}
