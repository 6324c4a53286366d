/*
 * Sends resume search and position-list requests through RCaaaMessageUtil.requestMessage. Replies
 * are delivered to the listener set with setOnRCaaaMessageListener, on the constructing thread's
 * looper or the main looper, by the same delegate-and-handler route as the resume operations
 * class. Request methods return their code immediately. Results arrive only as listener callbacks,
 * which are dropped while no listener is set.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaSearchResumeDetailRequirement;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateSearchResume {
	private static final String TAG = "@@@RCaaaOperateSearchResume";
	
	private EventHandler handler;
	private RCaaaMessageListener messageListener;
	private Context context;

	public RCaaaOperateSearchResume(Context context) {
		Looper myLooper = Looper.myLooper();
		if (myLooper != null) {
			this.handler = new EventHandler(this, myLooper);
		} else {
			myLooper = Looper.getMainLooper();
			if (myLooper != null) {
				this.handler = new EventHandler(this, myLooper);
			} else {
				this.handler = null;
			}
		}
		this.messageListener = null;
		this.context = context;
	}
	
	/**
	 * Reads handler only when a callback fires, so the value set in the constructor is the one
	 * used even though this field is initialized first.
	 */
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {
		
		@Override
		public void onSkyMessageReceive(SkyMessage paramSkyMessage) {
			RCaaaMessageUtil.receiveMessage(paramSkyMessage, handler);
		}
		
		@Override
		public void onSkyError(int paramInt1, int paramInt2) {
			RCaaaMessageUtil.skyError(handler, paramInt1, paramInt2);
		}
	};
	
	private class EventHandler extends Handler {
		private RCaaaOperateSearchResume searchResume;
		
		/**
		 * constructor
		 * @param searchResume
		 * @param looper
		 */
		public EventHandler (RCaaaOperateSearchResume searchResume, Looper looper) {
			super(looper);
			this.searchResume = searchResume;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (messageListener != null) {
				messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), 
						msg.arg1, msg.arg2, msg.obj);
			}
		}
	}
	
	/**
	 * RCaaa Set Message Listener
	 * 
	 * @param listener
	 */
	public void setOnRCaaaMessageListener(RCaaaMessageListener listener) {
		this.messageListener = listener;
	}
	/**
	 * 查询简历，返回推荐简历列表
	 * 
	 * @param	uid							用户ID
	 * @param	keyword						关键字
	 * @param	start						开始index
	 * @param	rows						返回结果数
	 * @param	sortFlag					排序标识
	 * @param	sortOrder					排序顺序
	 * @param	searchResumeResumeDetail	查找简历详情参考
	 * @return	RCAAA_RETURN_CODE
	 */
	public RCAAA_RETURN_CODE requestSearchResumeByKey(int uid, String keyword, int start, int rows,
			int sortFlag, int sortOrder, 
			RCaaaSearchResumeDetailRequirement searchResumeResumeDetail) {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// The enterprise id comes from the shared session instance's current user info. That
		// instance is fetched with RCaaaUtils.RCAAA_CONTEXT rather than this object's context, so
		// the search depends on the session's state at call time.
		RCaaaOperateSession service = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
		
		paramMap.put("uid", uid);
		paramMap.put("eid", service.getUserInfo().getEnterpriseId());
		paramMap.put("keyword", keyword);
		// start and rows are passed through unchanged as the starting index and result count; no
		// range check is made here.
		paramMap.put("start", start);
		paramMap.put("rows", rows);
		paramMap.put("sortFlag", sortFlag);
		paramMap.put("sortOrder", sortOrder);
		// With no detail requirement, the "jsonObj" key is left out entirely rather than sent as
		// null.
		if (searchResumeResumeDetail != null) {
			paramMap.put("jsonObj", searchResumeResumeDetail);
		}
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SEARCH_RESUME_BY_KEY, paramMap,
				skyMessageDelegate);
	}
	
	/**
	 * 获取简历相关的职位列表
	 * 
	 * @param	uid				登陆用户的id
	 * @param	resumeId		简历id
	 * @return	返回码
	 */
	public RCAAA_RETURN_CODE requestGetMyPositionListByResumeId(int uid, long resumeId){
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid);
		// The resume id is sent wrapped as {"rid": resumeId} under "jsonObj"; the catch exists
		// only because JSONObject.put declares the checked exception.
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("rid", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		paramMap.put("jsonObj", jsonObj);
		
		return RCaaaMessageUtil.requestMessage(this.context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SEARCH_RESUME_MY_POSITION_LIST, paramMap, skyMessageDelegate);
	}
}
