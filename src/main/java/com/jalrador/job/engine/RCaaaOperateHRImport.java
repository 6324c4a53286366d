/*
 * Drives a third-party recruitment-site session through the native RCaaaFetchResumeEngine and
 * forwards the pages it returns to the RCaaa server. Public methods without a suffix start a
 * DownloadAsyncTask, and the command string decides which branch of doInBackground runs. That
 * branch calls the matching _2 method or engine call, often saves pages under the app files
 * directory, and then calls a request... method that packs them as JSON into an appendData
 * parameter for RCaaaMessageUtil.requestMessage. Task results from onPostExecute and server
 * replies from skyMessageDelegate both become Message objects on handler, and EventHandler passes
 * them to the registered listener. nativeContext is assigned only by touchSite_2, so a touchSite
 * must complete before login and the other engine calls get a live context. isLogin,
 * isUploadPositionDetail and the three position lists are fields shared between the caller's
 * thread, the background task and the handler.
 */
package com.jalrador.job.engine;

import static com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FILE_IO_ERROR;
import static com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
import static com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaResumePageItem;
import com.jalrador.job.engine.data.RCaaaThirdpartyApplicant;
import com.jalrador.job.engine.data.RCaaaThirdpartyDepartment;
import com.jalrador.job.engine.data.RCaaaThirdpartySearchPage;
import com.jalrador.job.engine.processor.RCaaaFetchResumeEngine;
import com.jalravo.util.NumberConvert;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint({ "UseValueOf", "DefaultLocale", "SdCardPath" })
public class RCaaaOperateHRImport {
	private final static String TAG = "@@@RCaaaOperateHRImport";
	
	// Receives every callback Message. The constructor builds it on the creating thread's looper,
	// or on the main looper when that thread has none.
	private Handler handler;
	// The single listener that EventHandler forwards each message to. Messages that arrive while
	// it is null are logged and dropped.
	private RCaaaMessageListener listener;

	private RCaaaFetchResumeEngine engine;
	// The site the session is bound to. It starts as COMPANY_COMPANY_JALRADOR, only touchSite
	// changes it (for four recognized URLs), and it is sent as srcid in the uploads.
	private RCaaaType.RCAAA_COMPANY_LIST company;
	// Engine context handle written by touchSite_2. It stays 0 until then, and every other engine
	// call passes it back.
	private long nativeContext;
	// The most recently started task. Each async method replaces it without waiting for an earlier
	// task to finish.
	private DownloadAsyncTask downloadTask;
	// Set true by the LOGIN_SITE branch when the engine returns 0 or 1. Cleared by init, unInit,
	// touchSite and any nonzero, non-1 task result in onPostExecute.
	private boolean isLogin;
	// Abort flag for the DOWNLOAD_POSITION_DESCRIPTION loop. That branch resets it to true. It is
	// then cleared either by a failing engine call inside the loop or by EventHandler when a
	// position-description or position-and-resume-list callback reports non-success.
	private boolean isUploadPositionDetail;

	// Inputs for DOWNLOAD_POSITION_DESCRIPTION, stored by getPositionDescPage. The loop indexes
	// all three lists with the same i over positionIdList, so the other two must be at least as
	// long.
	private List<String> positionIdList;
	private List<String> positionNumberList;
	private List<String> preUrlList;
	// Binds the handler to the constructing thread's looper, so listener callbacks run on that
	// thread. It then sets the defaults: no listener, JALRADOR as company, logged out, and
	// description uploads enabled.
	public RCaaaOperateHRImport() {
		Looper currentLooper = Looper.myLooper();
		// A thread without a looper cannot host a Handler, so the main looper is used in that
		// case.
		if (currentLooper != null) {
			handler = new EventHandler(currentLooper);
		}
		else {
			currentLooper = Looper.getMainLooper();
			if (currentLooper != null) {
				handler = new EventHandler(currentLooper);
			} else {
				handler = null;
			}
		}
		RCaaaLog.i(TAG, "RCaaaOperateHRImport constractor");
		listener = null;
		engine = RCaaaFetchResumeEngine.getInstance();
		company = RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
		isLogin = false;
		isUploadPositionDetail = true;
	}

	// Replaces any earlier listener; only one is kept.
	public void setOnRCaaaMessageListener(RCaaaMessageListener cb) {
		listener = cb;
	}

	// Throws IOException unless fileName resolves to a location strictly inside baseDir. It is
	// used before writing files whose names contain position ids.
	private static String checkedPath(String fileName, String baseDir) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = new File(fileName).getCanonicalPath();
		// Appending the separator keeps a sibling directory from matching. With base /data/files,
		// the path /data/files/Position7.html passes, while /data/filesX/a and /data/files/../b
		// fail, since canonicalization turns the latter into /data/b. The base directory itself is
		// also rejected.
		if (!path.startsWith(base + File.separator)) {
			throw new IOException("Path outside of " + base + ": " + fileName);
		}
		// Returns the name as given rather than its canonical form; the canonical paths serve only
		// for the check.
		return fileName;
	}

	/**
	 * Get the company type currently binded for third-party recruitment
	 * websites.
	 * 
	 * @return company enum value.
	 */
	public int getCompanyId() {
		return company.getValue();
	}

	public boolean isLogin() {
		return isLogin;
	}

	// Initializes the engine with its cache directory. It does not touch nativeContext, so a site
	// session still needs touchSite afterwards.
	public int init(final String cacheDataPath){
		int ec = engine.FR_Init(cacheDataPath);
		RCaaaLog.i(TAG, "RCaaaFetchResumeEngine init, return is %d", ec);
		this.isLogin = false;
		return ec;
	}
	
	// Ends the engine session for nativeContext and clears isLogin. nativeContext keeps its old
	// value until the next touchSite_2.
	public int unInit(){
		int ec = engine.HR_ExitSite(nativeContext);
		this.isLogin = false;
		return ec;
		
	}

	// Asks the engine for the text of an error code within the current context. The
	// DOWNLOAD_POSITION_DESCRIPTION branch uses it to turn a failing code into the paramObj sent
	// to the listener.
	public String getErrorDesc(final int ec){
		String desc = engine.HR_GetErrorDesc(nativeContext, ec);
		RCaaaLog.i(TAG, "getErrorDesc ec %d, string %s", ec, desc);
		return engine.HR_GetErrorDesc(nativeContext, ec);
	}
	
	public int setOption(final int iOption, final int iLen, final Object pOption){
		return engine.HR_SetOption(nativeContext, iOption, iLen, pOption);	
	}
	
	// Forwards to HR_GetInfo. Only option 1 is post-processed; every other option returns the
	// engine object unchanged.
	public Object getOption(final int iOption, final Object pOption1, Integer pOption2){	
		Object object =  engine.HR_GetInfo(nativeContext, iOption, pOption1,pOption2);
		// Option 1 returns the company departments as flat triples
		if(iOption == 1) {
			// For option 1, a pOption2 of 0 converts the String[] into departments, and any other
			// value discards the result and returns null. pOption2 is unboxed here, so it must not
			// be null.
			if (pOption2 == 0) {
				String[] array = (String[]) object;
				if (array != null) {
					// Integer division drops an incomplete trailing group. For example, 7 strings
					// give 2 departments built from indices 0-2 and 3-5, and index 6 is ignored.
					RCaaaThirdpartyDepartment[] companyDeptList = new RCaaaThirdpartyDepartment[array.length/3];
					for (int i=0; i<array.length/3; i++) {
						companyDeptList[i] = new RCaaaThirdpartyDepartment(array[i*3], array[i*3+1], array[i*3+2]);
					}
					object = companyDeptList;
					
					
				}
				
			} else {
				object = null;
			}
		}
		
		return object;
	}
	
	/**
	 * Touch the server of the third-party recruitment website. The result is
	 * delivered asynchronously to the listener.
	 * 
	 * @param siteUrl
	 *            URL of the third-party recruitment website.
	 * @return 0
	 */
	public int touchSite(String siteUrl) {
		// The match is exact apart from case, so any other spelling of the URL leaves company at
		// its previous value.
		if (siteUrl.equalsIgnoreCase("http://www.51job.com")) {
			company = RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB;
		} else if (siteUrl.equalsIgnoreCase("http://www.zhaopin.com")) {
			company = RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN;
		} else if (siteUrl.equalsIgnoreCase("http://www.liepin.com")) {
			company = RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN;
		} else if (siteUrl.equalsIgnoreCase("http://www.chinahr.com")) {
			company = RCAAA_COMPANY_LIST.COMPANY_COMPANY_CHINAHR;
		}
		
		RCaaaLog.i(TAG, "touchSite, %s", siteUrl);
		
		// Login state is cleared before the new session starts, because the task will replace
		// nativeContext.
		this.isLogin = false;
		downloadTask = new DownloadAsyncTask();
		// The result arrives as RCAAA_CB_HR_IMPORT_TOUCH_SITE, with the login option codes as the
		// message object on success.
		downloadTask.execute(DownloadAsyncTask.TOUCH_SITE, siteUrl);
		return 0;
	}
	
	// Runs on the task's background thread. HR_TouchSite gets a Long holder, whose value is stored
	// as nativeContext and passed to HR_CheckSite; the check runs only when the touch returned 0.
	// The TOUCH_SITE branch reads loginOPtionArray and loginOPtionSize afterwards.
	public int touchSite_2(String siteUrl, int[] loginOPtionArray, Integer loginOPtionSize) {
		Long longObj = new Long(0);
		int ec = engine.HR_TouchSite(siteUrl, longObj);
		nativeContext = longObj;
		if (ec == 0) {
			ec = engine.HR_CheckSite(longObj, loginOPtionArray, loginOPtionSize);
		}
		
		return ec;
	}

	// key becomes the rid of the upload and names the saved file, while contex is passed to the
	// engine to fetch the page. With reload true, the task first touches the detail page and
	// uploads with import type 3 instead of type.
	public int getPageHtml(final String key, final String contex, boolean reload, int type) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.GET_HTML_PAGE, key, contex, Boolean.toString(reload), Integer.toString(type));
		return 0;
	}
	/**
	 * Log in to the third-party recruitment website. The result is delivered
	 * asynchronously to the listener.
	 * 
	 * @return 0
	 */
	public int loginSite(final String userName, final String password, String[] res) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.LOGIN_SITE, userName, password);
		return 0;
	}

	// Runs on the background thread. The LOGIN_SITE branch counts both 0 and 1 from this call as a
	// successful login.
	public int loginSite_2(final String userName, final String password, String[] res) {
		return engine.HR_LoginSite(nativeContext, userName, password, null);
	}
	/*
	 * Get company name list.
	 */
	public int getCompanyNameList() {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.COMPANY_NAME_LIST);

		return 0;
	}

	/*
	 * Get the published positions of this enterprise.
	 */
	public int getPublishPosition() {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.DOWNLOAD_PUBLISH_POSITION);

		return 0;
	}

	// Fetches published-position pages one by one into a shared 1 MB buffer and adds each, as a
	// string, to downloadFile, which is cleared first. On the first failing page the loop stops
	// and that code is returned, keeping the pages gathered so far.
	public int getPublishPosition_2(ArrayList<String> downloadFile, boolean onlyFirstPage) {
		Integer startIndex = new Integer(0);
		Integer endIndex = new Integer(0);
		downloadFile.clear();
		byte[] dataBuffer = new byte[1024*1024];
		Integer dataBufferLength = new Integer(1024*1024);
		// startIndex and endIndex serve as out-parameters: after the call, the loop reads them as
		// the half-open page range [start, end).
		int errorCode = engine.HR_GetPubPositionPageItrator(nativeContext, startIndex, endIndex);
		if (errorCode == 0) {
			for (int i=startIndex; i<endIndex; i++) {
				// The string below takes dataBufferLength as the byte count of the page just read.
				errorCode = engine.HR_GetPubPositionPage(nativeContext,  i, dataBuffer, dataBufferLength);
				if (errorCode != 0) {
					break;
				}
				try {
					// ISO-8859-1 maps each byte to exactly one char. The page bytes therefore
					// survive the String round trip when the upload methods re-encode them with
					// the same charset.
					String fileName = new String(dataBuffer, 0, dataBufferLength, "ISO_8859_1");
					downloadFile.add(fileName);
					RCaaaLog.i(TAG, "getPublishPosition_2, index is %d, size is %d", i, dataBufferLength);
					// With onlyFirstPage, the loop ends after the first page and sends no progress
					// message; REFRESH_POSITION relies on this.
					if (onlyFirstPage) {
						break;
					}
					
					// The progress percent is (i+1)*100/endIndex. For example, with pages 0 to 3
					// (endIndex 4) the listener sees 25, 50, 75 and then 100.
					Message message = Message.obtain(handler, RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_DOWNLOAD_PROCESS.getValue(),
							RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), (i+1)*100/endIndex, null);
					handler.sendMessage(message);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			RCaaaLog.i(TAG, "DOWNLOAD_POSITION_RESUME_LIST, posotion, error %d", errorCode);
		}
		return errorCode;
	}

	/*
	 * Get available position's description by position id. public int
	 * HR_GetPositionDescPage(long lHrWebClientContext, final String
	 * pszPositionID, final String pszPreUrl, byte[] pBuffer, Integer pLength);
	 */
	public int getPositionDescPage (final List<String> positionIdList, final List<String> positionNumberList, final List<String> preUrlList) {
		this.positionIdList = positionIdList;
		this.positionNumberList = positionNumberList;
		this.preUrlList = preUrlList;
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.DOWNLOAD_POSITION_DESCRIPTION);

		return 0;
	}
	public int getPositionDescPage_2 (final String positionId, final String preUrl, byte[] buffer, Integer dataLength) {
		return engine.HR_GetPositionDescPage(nativeContext, positionId, preUrl, buffer, dataLength);
	}
	
	public int getResumeListOfPosition(final String position) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.DOWNLOAD_RESUME_LIST_OF_POSITION, position);

		return 0;
	}
	// The DOWNLOAD_POSITION_DESCRIPTION branch passes a 100-slot array and then reads numOfResume
	// as the number of entries to save.
	public int getResumeListOfPosition_2(final String position, RCaaaResumePageItem[] resumePageItem, Integer numOfResume) {
		return engine.HR_GetResumeListByPositionId(nativeContext, position, resumePageItem, numOfResume);
	}

	/*
	 * Get the recently received resume list pages.
	 */
	public int getResumeListOfLastMonth() {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.DOWNLOAD_RESUME_LIST_OF_LAST_MONTH);
		return 0;
	}

	// Unlike getPublishPosition_2, a failing page is skipped rather than ending the loop, and
	// downloadFile is not cleared here because the caller clears it. The returned code comes from
	// the last page attempted, so an early failure followed by successes still returns 0.
	public int getResumeListOfLastMonth_2(ArrayList<String> downloadFile) {
		Integer startIndex = new Integer(0);
		Integer endIndex = new Integer(0);
		int errorCode = engine.HR_GetInboxResumeListPageItrator(nativeContext, startIndex, endIndex);
		if (errorCode == 0) {
			byte[] dataBuffer = new byte[500*1024];
			Integer dataBufferLength = new Integer(500*1024);
			for (int i=startIndex; i<endIndex; i++) {
				errorCode = engine.HR_GetInboxResumeListPage(nativeContext, i, dataBuffer, dataBufferLength);
				if (errorCode == 0) {
					try {
						String fileName = new String(dataBuffer, 0, dataBufferLength, "ISO_8859_1");
						downloadFile.add(fileName);
						RCaaaLog.i(TAG, "getResumeListOfLastMonth_2, index is %d, size is %d", i, dataBufferLength);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			
			}
		}
		else {
			RCaaaLog.i(TAG, "DOWNLOAD_POSITION_RESUME_LIST, inboxResume error %d", errorCode);
		}
		
		return errorCode;
	}
	/*
	 * Search resume by keyword.
	 */
	public int searchResume(final String keyword) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.GET_SEARCH_RESUME_PAGE, keyword);

		return 0;
	}
	/*
	 * Get search result page.
	 */
	public int getSearchResultPage(long lHrWebClientContext, final String pResumeId,
			RCaaaThirdpartySearchPage[] pThirdpartySearchPage, Integer iMaxNum){
		return 0;
	}
	
	/*
	 * Refresh position info by position id.
	 */
	public int refreshThirdpartyPosition(long lNewPosntId, final String positionId) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.REFRESH_POSITION, Long.toString(lNewPosntId), positionId);
		
		return 0;
	}

	// positionIdList is a comma-separated id string that is handed to the engine as is.
	public int refreshPositionList(final String positionIdList) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.REFRESH_ALL_POSITION, positionIdList);
		
		return 0;
	}
	
	// Uses the same callback type as a refresh, but with arg2 set to 2. lNewPosntId is parsed back
	// to a long and sent as pid to the server, but only when the site stop returns 0.
	public int closeThirdpartyPosition(long lNewPosntId, String positionId) {
		downloadTask = new DownloadAsyncTask();
		downloadTask.execute(DownloadAsyncTask.CLOSE_POSITION, Long.toString(lNewPosntId), positionId);
		
		return 0;
	}
	/*
	 * Send publish position list to RCaaa.
	 */
	public RCaaaType.RCAAA_RETURN_CODE requestUploadFocusPosition(List<String> data, int isImportResume, int isEditRequest) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("srcid", company.getValue());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		params.put("type",  isImportResume);
		params.put("actionType",  isEditRequest);
		try {
			String fileName = "";
			JSONArray arrStr = new JSONArray();
			int count = 0;
			for (String positionString : data) {
				String path = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
				fileName = String.format("%s/FocusPosition%d.html", path, count++);
				FileOutputStream fout = new FileOutputStream(fileName);
				fout.write(positionString.getBytes("ISO_8859_1"), 0, positionString.getBytes("ISO_8859_1").length);
				fout.close();
				
				arrStr.put(positionString);

			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("positionList", arrStr);

			RCaaaLog.i(TAG, "requestUploadFocusPositioTn, file size is %d, read return %d, json length %d," +
					"arrstr size is %d,", 0, 0, jsonObject.toString().length(), jsonObject.toString().getBytes("ISO_8859_1").length);
			
			params.put("appendData", jsonObject.toString().getBytes("ISO_8859_1"));
			params.put("appendDataSize", jsonObject.toString().length());
			return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_FOUCS_POSITION_LIST, params, skyMessageDelegate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RCAAA_RETURN_CODE_FILE_IO_ERROR;
	}

	/*
	 * Send recently received resume list to RCaaa.
	 */
	private RCAAA_RETURN_CODE requestUploadResumeListOfLastMonth(List<String> data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("srcid", company.getValue());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		
		try {
			String fileName = "";
			JSONArray arrStr = new JSONArray();
			int count = 0;
			for (String resumeString : data) {
				String path = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
				fileName = String.format("%s/ResumeListOfLastMonth%d.html", path, count++);
				FileOutputStream fout = new FileOutputStream(fileName);
				fout.write(resumeString.getBytes("ISO_8859_1"), 0, resumeString.getBytes("ISO_8859_1").length);
				fout.close();
				
				arrStr.put(resumeString);
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resumeList", arrStr);

			// 4-byte big-endian length prefix followed by the JSON text
			byte[] appendData = new byte[jsonObject.toString().length() + 4];
			// For a JSON text of 300 chars, the array is 304 bytes: 00 00 01 2C followed by the
			// text. The char length sizes both the prefix and the copy, which relies on ISO-8859-1
			// writing one byte per char.
			System.arraycopy(NumberConvert.toBytes(jsonObject.toString().length(), 4, true/*bBigEndian*/), 0, appendData, 0, 4);
			System.arraycopy(jsonObject.toString().getBytes("ISO_8859_1"), 0, appendData, 4, jsonObject.toString().length());
			
			RCaaaLog.i(TAG, "requestUploadResumeListOfLastMonth, file size is %d, read return %d, json length %d," +
					"arrstr size is %d,", 0, 0, jsonObject.toString().length(), jsonObject.toString().getBytes("ISO_8859_1").length);
			params.put("appendData", appendData);
			return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_RESUME_LIST_LAST_MOMTH, params, skyMessageDelegate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return RCAAA_RETURN_CODE_FILE_IO_ERROR;

	}

	/*
	 * Send position descriptions to RCaaa.
	 */
	public RCaaaType.RCAAA_RETURN_CODE requestUploadPositionDescription(List<HashMap<String, String>> data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("srcid", company.getValue());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		try {
			int availableByte = 0;
			int readByte = 0;
			FileInputStream finputstream;	
			JSONArray arrStr = new JSONArray();
			for (HashMap<String,String> rcDetailHtml : data) {
				finputstream = new FileInputStream(rcDetailHtml.get(DownloadAsyncTask.POSITION_DESC));
				availableByte = finputstream.available();
				byte[] inputBuffer=new byte[availableByte];
				readByte = finputstream.read(inputBuffer, 0, availableByte);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("pid", rcDetailHtml.get(DownloadAsyncTask.POSITION_ID));
				jsonObj.put("htmlContent", new String(inputBuffer, "ISO_8859_1"));	    
				arrStr.put(jsonObj);
				finputstream.close();
				RCaaaLog.i(TAG, "read %s file data", rcDetailHtml.get(DownloadAsyncTask.POSITION_DESC));
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("positionDetailList", arrStr);
			
			byte[] appendData = new byte[jsonObject.toString().length() + 4];
			System.arraycopy(NumberConvert.toBytes(jsonObject.toString().length(), 4, true/*bBigEndian*/), 0, appendData, 0, 4);
			System.arraycopy(jsonObject.toString().getBytes("ISO_8859_1"), 0, appendData, 4, jsonObject.toString().length());
			
			RCaaaLog.i(TAG, "requestUploadPositionDescription, file size is %d, read return %d, json length %d," +
					"arrstr size is %d,", availableByte, readByte, jsonObject.toString().length(), jsonObject.toString().getBytes("ISO_8859_1").length);
			
			params.put("appendData", appendData);
			return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_POSITION_DETAIL_INFO, params, skyMessageDelegate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RCAAA_RETURN_CODE_FILE_IO_ERROR;
	}

	
	/*
	 * Send a position detail together with its resume list to RCaaa.
	 * resumeDataPath -- paths of the saved resume pages.
	 */
	@SuppressWarnings("unchecked")
	public RCaaaType.RCAAA_RETURN_CODE requestUploadResumeListOfPosition(final String positionId, final String positionDetail,
			final List<String> resumeDataPath, boolean begin) {
		int availableByte = 0;
		int readByte = 0;
		FileInputStream finputstream;
		HashMap<String, Object> params = (HashMap<String, Object>) new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("srcid", company.getValue());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		params.put("positionid", positionId);
		if (begin) {
			params.put("begin", 1);
		}
		else {
			params.put("begin", 0);
		}
		
		try {
			JSONArray arrStr = new JSONArray();
			// Each path is read whole; a missing file throws, and the whole request returns
			// FILE_IO_ERROR.
			for (String string : resumeDataPath) {
				finputstream = new FileInputStream(string);
				availableByte = finputstream.available();
				final byte[] inputBuffer=new byte[availableByte];
				readByte = finputstream.read(inputBuffer, 0, availableByte);
				arrStr.put(new String(inputBuffer, "ISO_8859_1"));
				finputstream.close();
				RCaaaLog.i(TAG, "read %s file data", string);
			}
			
			JSONObject rcjson = new JSONObject();
			rcjson.put("resumeList", arrStr);
			
			JSONObject rcjdjson = new JSONObject();
			rcjdjson.put("pid", positionId);
			rcjdjson.put("htmlContent", positionDetail);
			rcjson.put("positionDetail", rcjdjson);
			
			// A JSON copy of each request is also written to the app's files directory. A positionId
			// that would lead outside it throws here, and the request is then not sent.
			String sdcard = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
			// For example, positionId 42 gives <filesDir>/resumeListofPOS_42.html, while an id
			// containing ../ canonicalizes outside the directory and throws.
			FileOutputStream fout = new FileOutputStream(checkedPath(String.format("%s/resumeListofPOS_%s.html", sdcard, positionId), sdcard));
			fout.write(rcjson.toString().getBytes("ISO_8859_1"));
			fout.close();
			
			RCaaaLog.i(TAG, "requestUploadPositionDescription, file size is %d, read return %d, json length %d.", availableByte, readByte, rcjson.length());
			params.put("appendData", rcjson.toString().getBytes("ISO_8859_1"));
			params.put("appendDataSize", rcjson.toString().length());
			return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_POSITION_AND_RESUME_LIST, params, skyMessageDelegate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return RCAAA_RETURN_CODE_FILE_IO_ERROR;
	}

	
	/*
	 * Get position list from RCaaa.
	 */
	public RCaaaType.RCAAA_RETURN_CODE requestGetPositionListFromRCA(final int userId, final long enterpriseId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("eid", enterpriseId);
		return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_GET_POSITION_LIST_FROM_RCA, params, skyMessageDelegate);
	}
	
	/*
	 * Upload a resume detail page to RCaaa. resId -- resume id, filePath --
	 * path of the saved resume detail page.
	 */
	public RCaaaType.RCAAA_RETURN_CODE requestUploadResumeDetail(final String resId, int companyId, int downloadType, final String filePath) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("srcid", company.getValue());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		params.put("importType", downloadType);
		JSONObject rcjson = new JSONObject();
		JSONObject rcjdjson = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			FileInputStream finputstream = new FileInputStream(filePath);
			int availableByte = finputstream.available();
			byte[] inputBuffer=new byte[availableByte];
			finputstream.read(inputBuffer, 0, availableByte);
			finputstream.close();
			
			rcjdjson.put("rid", resId);
			rcjdjson.put("htmlContent", new String(inputBuffer, "ISO_8859_1"));
			array.put(rcjdjson);
			rcjson.put("resumeDetailList", array);
			
			byte[] appendData = new byte[rcjson.toString().length() + 4];
			System.arraycopy(NumberConvert.toBytes(rcjson.toString().length(), 4, true/*bBigEndian*/), 0, appendData, 0, 4);
			System.arraycopy(rcjson.toString().getBytes("ISO_8859_1"), 0, appendData, 4, rcjson.toString().length());
			
			params.put("appendData", appendData);
			
			return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_RESUME_DETAIL_INFO, params, skyMessageDelegate);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_IMPORT_RESUME_DETAIL_INFO.getValue(),
					RCAAA_RETURN_CODE_INVALID_PARAM.getValue(), 0, null);
			handler.sendMessage(message);
		}
		return RCAAA_RETURN_CODE_WAITING_RESPONSE;
	}
	
	/*
	 * Notify RCaaa that a position has been closed.
	 */
	public RCaaaType.RCAAA_RETURN_CODE requestStopPosition(long pid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sourceId", RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue());
			jsonObj.put("pid", pid);
			params.put("jsonObj", jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("jsonObj", jsonObj);
		return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_CLOSE_RCA, params, skyMessageDelegate);
	}
	
	// Serializes the first size entries as {begin, end, htmlPage} in pageList, unframed, and
	// writes a copy to searchResumepages.txt on external storage. Exceptions are only logged, and
	// the request is sent afterwards in every case, with whatever params were filled.
	public RCaaaType.RCAAA_RETURN_CODE requestSetSearchResultPages(RCaaaThirdpartySearchPage[] searchResultPageArray, int size) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
		params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		params.put("srcid", company.getValue());
		
		JSONArray array = new JSONArray();
		JSONObject jsonObj = new JSONObject();
		try {
			// size must not exceed the array length, and every entry below size must be non-null.
			for (int i=0; i<size; i++) {
				JSONObject pageObj = new JSONObject();
				pageObj.put("begin", searchResultPageArray[i].getBeginIndex());
				pageObj.put("end", searchResultPageArray[i].getEndIndex());
				pageObj.put("htmlPage", new String(searchResultPageArray[i].getHtml(), "ISO_8859_1"));
				array.put(pageObj);
			}

			jsonObj.put("pageList", array);

			byte[] appendData = jsonObj.toString().getBytes("ISO_8859_1");
		 
			params.put("appendData", appendData);
			params.put("appendDataSize", appendData.length);
			FileOutputStream fout = new FileOutputStream(String.format("%s/searchResumepages.txt", Environment.getExternalStorageDirectory().getPath()));
			fout.write(appendData, 0, appendData.length);
			fout.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_SET_SEARCH_RESUME_LIST, params, skyMessageDelegate);
	}
	// Shared by every request. It routes server replies and transport errors into the same handler
	// that task results use, so the listener sees both on one thread.
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {
		@Override
		public void onSkyMessageReceive(SkyMessage msg) {
			RCaaaMessageUtil.receiveMessage(msg, handler);
		}

		@Override
		public void onSkyError(int nErrCode, int nResCode) {
			RCaaaMessageUtil.skyError(handler, nErrCode, nResCode);
		}

	};

	
	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		public EventHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			RCaaaLog.i(TAG, "handleMessage %s", listener);
			if (listener != null) {
				// A non-success code for either of these two callback types stops the description
				// loop at its next position check. The flag is set before the listener is called.
				if (((msg.what == RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_POSITION_DESCRIPTION.getValue()) ||
						msg.what == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_IMPORT_POSITION_AND_RESUME_LIST.getValue()) &&
						(msg.arg1 != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())) {
					isUploadPositionDetail = false;
				}
				// msg.what is mapped back to the enum with valueOf. arg1 is the return code, while
				// arg2 and obj depend on the callback type.
				listener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
			}
		}
	}
	

	/**
	 * Runs the third-party site operations off the UI thread and reports the
	 * result to the handler.
	 */
	private class DownloadAsyncTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * The outcome read by onPostExecute, which ignores doInBackground's own return value.
		 * Branches therefore report only through this field, callbackId, param2 and paramObj.
		 */
		private int retValue = 0;
		/**
		 * Stays RCAAA_CB_UNKNOWN when params is empty or no branch matches params[0]; the message
		 * then carries this type with retValue as its code.
		 */
		private RCaaaMessageListener.RCAAA_CB_TYPE callbackId = RCAAA_CB_TYPE.RCAAA_CB_UNKNOWN;
		private int param2 = 0;
		private Object paramObj = null;

		/**
		 * Per-task result lists. paramObj may point at downloadFiles, in which case the listener
		 * receives this list itself.
		 */
		private ArrayList<String> downloadFiles;
		private ArrayList<String> ResumeOfPositionFiles;
		private ArrayList<HashMap<String, String>> positionDescList;
		
		public static final String TOUCH_SITE = "TOUCH_SITE";
		public static final String LOGIN_SITE = "LOGIN_SITE";
		public static final String COMPANY_NAME_LIST = "COMPANY_NAME_LIST";
		public static final String DOWNLOAD_PUBLISH_POSITION = "DOWNLOAD_PUBLISH_POSITION";
		public static final String DOWNLOAD_POSITION_DESCRIPTION = "DOWNLOAD_POSITION_DESCRIPTION";
		/**
		 * These two are keys of the maps in positionDescList, not command names;
		 * requestUploadPositionDescription reads them.
		 */
		public static final String POSITION_ID = "POSITION_ID";
		public static final String POSITION_DESC = "POSITION_DESC";
		public static final String DOWNLOAD_RESUME_LIST_OF_POSITION = "DOWNLOAD_RESUME_LIST_OF_POSITION";
		public static final String DOWNLOAD_RESUME_LIST_OF_LAST_MONTH = "DOWNLOAD_LAST_MOMTH_RESUME_LIST";
		public static final String SEARCH_RESUME = "SEARCH_RESUME";
		public static final String GET_SEARCH_RESUME_PAGE = "GET_SEARCH_RESUME_PAGE";
		public static final String REFRESH_POSITION = "REFRESH_POSITION";
		public static final String REFRESH_ALL_POSITION = "REFRESH_ALL_POSITION";
		public static final String CLOSE_POSITION = "CLOSE_POSITION";
		public static final String GET_HTML_PAGE = "GET_HTML_PAGE";
		
		public DownloadAsyncTask() {
			super();
			downloadFiles = new ArrayList<String>();
			ResumeOfPositionFiles = new ArrayList<String>();
			positionDescList = new ArrayList<HashMap<String, String>>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (retValue == 1) {
				retValue = 0;
				param2 = 1;
			}
			Message msg = null;
			if (retValue == 0) {
				msg = Message.obtain(handler, callbackId.getValue(),
						RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), param2, paramObj);
			} else {
				isLogin = false;
				msg = Message.obtain(handler, callbackId.getValue(),
						retValue, param2, paramObj);
			}

			handler.sendMessage(msg);
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (params.length < 1) {
				retValue = RCAAA_RETURN_CODE_INVALID_PARAM.getValue();
				return retValue;
			}

			if (params[0].equalsIgnoreCase(TOUCH_SITE)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_TOUCH_SITE;
				// Leaves room for 20 login options. loginOptionSize is read afterwards as the
				// number filled, and only that many are copied into paramObj.
				int[] loginOptionArray = new int[20];
				Integer loginOptionSize = new Integer(20);
				if (params.length < 2) {
					retValue = RCAAA_RETURN_CODE_INVALID_PARAM.getValue();
					return retValue;
				}
				retValue = touchSite_2(params[1], loginOptionArray, loginOptionSize);
				StringBuffer optionString = new StringBuffer();
				if (retValue == 0 && loginOptionSize>0) {
					int[] loginOptionArrayFinal = new int[loginOptionSize];
					for (int i=0; i<loginOptionSize; i++) {
						loginOptionArrayFinal[i] = loginOptionArray[i];
						optionString.append(loginOptionArrayFinal[i]);
						optionString.append(" , ");
					}
					paramObj = loginOptionArrayFinal;
				}
				RCaaaLog.i(TAG, "Long object is %s, nativeContext is %s. login option is %s", nativeContext,
						Long.toHexString(nativeContext), optionString.toString());
				return retValue;
			} else if (params[0].equalsIgnoreCase(LOGIN_SITE)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_LOGIN_SITE;
				if (params.length < 3) {
					retValue = RCAAA_RETURN_CODE_INVALID_PARAM.getValue();
					return retValue;
				}
				retValue = loginSite_2(params[1], params[2], null);
				// A result of 1 also counts as login; onPostExecute then reports success with arg2
				// set to 1.
				if (retValue == 0 || retValue == 1) {
					RCaaaLog.i(TAG, "Login success, isLogin true");
					isLogin = true;
				}
				return retValue;
			} else if (params[0].equalsIgnoreCase(DOWNLOAD_RESUME_LIST_OF_LAST_MONTH)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_RESUME_LIST_LAST_MOMTH;
				RCaaaLog.i(TAG, "HR_GetInboxResumeListPage -");
				downloadFiles.clear();
				retValue = getResumeListOfLastMonth_2(downloadFiles);
				// The upload's return code is ignored here, and its server reply arrives
				// separately through skyMessageDelegate. Without pages, or when the last page
				// failed, the callback type switches and retValue remains the code.
				if (downloadFiles.size()>0 && retValue == 0) {
					paramObj = downloadFiles;
					requestUploadResumeListOfLastMonth(downloadFiles);
				}
				else {
					callbackId = RCAAA_CB_TYPE.RCAAA_CB_IMPORT_RESUME_LIST_LAST_MOMTH;
				}
				RCaaaLog.i(TAG, "HR_GetInboxResumeListPage return %d, downloadFile count is %s", retValue, downloadFiles.size());
			} else if (params[0].equalsIgnoreCase(DOWNLOAD_PUBLISH_POSITION)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_FOCUS_POSITION;
				downloadFiles.clear();
				// paramObj is set even when the list is empty. retValue stays the engine's code
				// even when some pages were gathered before a failure.
				retValue = getPublishPosition_2(downloadFiles, false);
				paramObj = downloadFiles;
				if(downloadFiles.size()>0) {
					requestUploadFocusPosition(downloadFiles, 1, 1);
				}
				RCaaaLog.i(TAG, "getPublishPosition_2 return %d, downloadfile count is %s", retValue, downloadFiles.size());
			} else if (params[0].equalsIgnoreCase(DOWNLOAD_POSITION_DESCRIPTION)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_POSITION_DESCRIPTION;
				// Reset so that a failure flag left by an earlier run does not stop this one.
				isUploadPositionDetail = true;
				byte[] dataBuffer = new byte[1024*1024];
				Integer dataBufferLength = new Integer(1024*1024);
				positionDescList.clear();
				for (int i=0; i<positionIdList.size(); i++) {
					if (!isUploadPositionDetail) {
						RCaaaLog.e(TAG, "RCAAA_CB_HR_IMPORT_POSITION_DESCRIPTION failed.");
						break;
					}
					// Each position reuses the same 1 MB buffer. The description is copied into
					// backup because the next position overwrites the buffer.
					retValue = getPositionDescPage_2(positionIdList.get(i), preUrlList.get(i), dataBuffer, dataBufferLength);
					if (retValue != 0) {
						isUploadPositionDetail = false;
						String error = getErrorDesc(retValue);
						paramObj = error;
						break;
					}
					byte[] backup = new byte[dataBufferLength];
					System.arraycopy(dataBuffer, 0, backup, 0, dataBufferLength);
					// paramObj ends up holding the last successful description, unless a later
					// failure replaces it with an error text.
					paramObj = backup;
					try {
						String filesDir = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
						// checkedPath rejects ids that would escape filesDir. The exception is
						// caught, so that position is left out of positionDescList, but the loop
						// still continues to its resumes.
						String fileName = checkedPath(String.format("%s/Position%s.html", filesDir, positionIdList.get(i)), filesDir);
						FileOutputStream fout = new FileOutputStream(fileName);
						fout.write(backup, 0, dataBufferLength);
						fout.close();
						HashMap<String, String> desc = new HashMap<String, String>();
						desc.put(POSITION_ID, positionIdList.get(i));
						desc.put(POSITION_DESC, fileName);
						positionDescList.add(desc);
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					//Get and upload resume by position
					RCaaaResumePageItem[] resumePageItem = new RCaaaResumePageItem[100];
					Integer numOfResume = new Integer(0);
					ResumeOfPositionFiles.clear();
					// positionNumberList may hold null entries, in which case the position id is
					// the fallback key for the resume query.
					String position = positionNumberList.get(i);
					if (position == null) {
						position = positionIdList.get(i);
					}
					RCaaaLog.i(TAG, "position is %s, positionId is %s, positionNum is %s",
							position, positionIdList.get(i), positionNumberList.get(i));
					
					retValue = getResumeListOfPosition_2(position, resumePageItem, numOfResume);
					RCaaaLog.i(TAG, "HR_IMPORT_RESUME_LIST_OF_POSITION, return is %d, count is %d", retValue, numOfResume);
					// A failure here or at the description step stops the loop and hands the error
					// text to the listener. Positions already uploaded remain uploaded.
					if (retValue != 0) {
						isUploadPositionDetail = false;
						String error = getErrorDesc(retValue);
						paramObj = error;
						break;
					}
					for (int k=0; k<numOfResume; k++) {
						try {
							String filesDir = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath();
							// Files are named by index k and position id; for example, k=2 for
							// position 42 gives Resume2_Position42.html. A write failure drops
							// only that resume from the upload.
							String fileName = checkedPath(String.format("%s/Resume%d_Position%s.html", filesDir, k, positionIdList.get(i)), filesDir);
							FileOutputStream fout = new FileOutputStream(fileName);
							fout.write(resumePageItem[k].getHtml(), 0, resumePageItem[k].getLength());
							fout.close();
							ResumeOfPositionFiles.add(fileName);
							RCaaaLog.i(TAG, "HR_IMPORT_RESUME_LIST_OF_POSITION, return is %d, resumefile is %s", retValue, fileName);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						// dataBuffer still holds this position's description, because the resume
						// query writes into resumePageItem rather than into the buffer.
						requestUploadResumeListOfPosition(positionIdList.get(i), new String(dataBuffer, 0, dataBufferLength, "ISO_8859_1"),
								ResumeOfPositionFiles, (i==0));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				RCaaaLog.i(TAG, "HR_IMPORT_POSITION_DESCRIPTION, return is %d, count is %s", retValue, positionDescList.size());
			} else if (params[0].equalsIgnoreCase(SEARCH_RESUME)) {
				callbackId =  RCAAA_CB_TYPE.RCAAA_CB_SEARCH_RESUME_BY_THIRDPARTY_WEBSITE;
				// result[0] is parsed as JSON containing errCode, an optional itemCounts sent as
				// arg2, and result, sent as a list of applicants. A copy is written to a fixed
				// external path. Failures there or in parsing are only logged, and retValue stays
				// 0.
				String[] result = new String[2];
				Integer dataBufferLength = new Integer(1024*1024);
				retValue = engine.HR_SearchResume(nativeContext, params[1], result, dataBufferLength);
				if (retValue == 0) {
					try {
						String fileName = String.format("/sdcard/searchResume.txt");
						FileOutputStream fout = new FileOutputStream(fileName);
						fout.write(result[0].getBytes(), 0, result[0].getBytes().length);
						fout.close();
						JSONObject jsonObj = (JSONObject)new JSONTokener(result[0]).nextValue();

						int ec = jsonObj.getInt("errCode");
						if (jsonObj.has("itemCounts")) {
							param2 = jsonObj.getInt("itemCounts");
						}
						if (ec == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
							if (jsonObj.has("result")) {
								paramObj = new Gson().fromJson(jsonObj.getJSONArray("result").toString(), new TypeToken<List<RCaaaThirdpartyApplicant>>(){}.getType());
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}
				RCaaaLog.i(TAG, "SEARCH_RESUME, return is %d, size is %d , result is %s", retValue, param2, paramObj);
			} else if (params[0].equalsIgnoreCase(GET_SEARCH_RESUME_PAGE)) {
				callbackId =  RCAAA_CB_TYPE.RCAAA_CB_SEARCH_RESUME_BY_THIRDPARTY_WEBSITE;
				// Allows up to 20 pages; pageSize is read afterwards as the count to forward.
				RCaaaThirdpartySearchPage[] searchResultPage = new RCaaaThirdpartySearchPage[20];
				Integer pageSize = new Integer(20);
				retValue = engine.HR_GetSearchResultPage(nativeContext, params[1], searchResultPage, pageSize);
				if (retValue == 0) {
					requestSetSearchResultPages(searchResultPage, pageSize);
				}
				RCaaaLog.i(TAG, "GET_SEARCH_RESUME_PAGE, return is %d, page size is %d.", retValue, pageSize);
			}
			else if (params[0].equalsIgnoreCase(GET_HTML_PAGE)) {
				callbackId =  RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_RESUME_DETAIL;
				// params[4] must be an integer string. A reload forces import type 3, and a failed
				// touch returns early with the engine code.
				int operType = Integer.parseInt(params[4]);
				if (Boolean.parseBoolean(params[3])) {
					retValue = engine.HR_TouchResumeDetailById(nativeContext, params[1], params[2]);
					if (retValue != 0) {
						return retValue;
					}
					operType = 3;
				}
				byte[] dataBuffer = new byte[1024*1024];
				Integer dataBufferLength = new Integer(1024*1024);

				retValue = engine.HR_GetResumePage(nativeContext, params[2], dataBuffer, dataBufferLength);
				if (retValue == 0) {
					byte[] backup = new byte[dataBufferLength];
					System.arraycopy(dataBuffer, 0, backup, 0, dataBufferLength);
					try {
						// The page is stored at the path RCaaaUtils derives from the site and key,
						// that path becomes paramObj, and the upload runs. An I/O failure turns
						// retValue into FILE_IO_ERROR.
						String fileName = RCaaaUtils.getThirdpartyResumeDetailPath(company.getValue(), params[1]);
						FileOutputStream fout = new FileOutputStream(fileName);
						fout.write(dataBuffer, 0, dataBufferLength);
						fout.close();
						paramObj = fileName;
						requestUploadResumeDetail(params[1], company.getValue(), operType, fileName);
					} catch (Exception e) {
						e.printStackTrace();
						retValue = RCAAA_RETURN_CODE_FILE_IO_ERROR.getValue();
					}
				}
			} else if (params[0].equalsIgnoreCase(REFRESH_POSITION)) {
				callbackId = RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_POSITION_REFRESH_THIRDPARTY;
				// arg2 set to 1 tells the listener this was a refresh; CLOSE_POSITION uses 2 with
				// the same callback type.
				param2 = 1;

				String positionId = params[2];
				Long lNewPosntId = new Long(0);
				retValue = engine.HR_RefreshPosition(nativeContext, positionId,lNewPosntId);
				if (retValue == 0) {
					downloadFiles.clear();
					// Only the first page is re-read and uploaded with action type 0. Its code
					// replaces the refresh code in retValue.
					retValue = getPublishPosition_2(downloadFiles, true);
					paramObj = downloadFiles;
					if(downloadFiles.size()>0) {
						requestUploadFocusPosition(downloadFiles, 1, 0);
					}
				}
			} else if (params[0].equalsIgnoreCase(CLOSE_POSITION)) {
				callbackId = RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_POSITION_REFRESH_THIRDPARTY;
				param2 = 2;

				String positionId = params[2];
				// The server is told only after the site stop succeeds, and params[1] must parse
				// as a long.
				retValue =engine.HR_StopPosition(nativeContext, positionId);
				if (retValue == 0) {
					requestStopPosition(Long.parseLong(params[1]));
				}
			} else if(params[0].equalsIgnoreCase(COMPANY_NAME_LIST)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_COMPANY_NAME_LIST;
				Integer errorCode = new Integer(0);
				// errorCode is read after the call as the engine's status, and the list JSON is
				// parsed into List<String> only when it is 0.
				String companyName = engine.HR_GetCorpList(nativeContext, errorCode);
				if(errorCode == 0) {
					paramObj = new Gson().fromJson(companyName, new TypeToken<List<String>>(){}.getType());
				}
				retValue = errorCode;
			}
			else if (params[0].equalsIgnoreCase(REFRESH_ALL_POSITION)) {
				callbackId = RCAAA_CB_TYPE.RCAAA_CB_HR_IMPORT_REFRESH_POSITION_LIST;
				// Pages from HR_GetAllPositionPage are uploaded through requestUploadFocusPosition
				// with type 0 and action 0. Failing pages are skipped, and retValue keeps the
				// refresh code rather than any page code.
				retValue = engine.HR_RefreshPositionList(nativeContext, params[1]);
				RCaaaLog.i(TAG, "REFRESH_ALL_POSITION %s ", params[1]);
				if (retValue == 0) {
					int positionCount = 0;
					
					Integer startIndex = new Integer(0);
					Integer endIndex = new Integer(0);
					byte[] dataBuffer = new byte[1024*1024];
					Integer dataBufferLength = new Integer(1024*1024);
					ArrayList<String> refreshFiles = new ArrayList<String>();
					if (engine.HR_GetAllPositionPageItrator(nativeContext, startIndex, endIndex) == 0) {
						String[] positionIdList = params[1].split(",");
						if (positionIdList.length>0) {
							positionCount = positionIdList.length/10 + 1;
						}

						for (int i=startIndex; i<endIndex; i++) {
							if (engine.HR_GetAllPositionPage(nativeContext,  i, dataBuffer, dataBufferLength) == 0) {
								try {
									String fileName = new String(dataBuffer, 0, dataBufferLength, "ISO_8859_1");
									refreshFiles.add(fileName);
								}
								catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							
						}
					}
					if (refreshFiles.size()>0){
						requestUploadFocusPosition(refreshFiles, 0, 0);
					}
				}
			}

			// Branches that fall through end here, and the listener receives retValue rather than
			// this 0.
			return 0;
		}
	}
}
