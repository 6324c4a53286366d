/*
 * Sends job-seeker position commands (search, recommendation, detail, follow, ignore, apply,
 * complaints, contacts, share link) through RCaaaMessageUtil.requestMessage, using the Context
 * given to the constructor. Each request method packs uid and its own fields into a HashMap, often
 * with a JSONObject or a data object under jsonObj, and returns the send code. Replies and
 * transport errors reach the shared skyMessageDelegate, which hands them with the EventHandler to
 * RCaaaMessageUtil. The handler then forwards each Message to the registered RCaaaMessageListener
 * as an RCAAA_CB_TYPE event. Set the listener before making requests, because events handled while
 * it is null are discarded.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaJobBasicInfo;
import com.jalrador.job.engine.data.RCaaaJobContacts;
import com.jalrador.job.engine.data.RCaaaPositionComplain;
import com.jalrador.job.engine.impl.RCaaaJobApply;
import com.jalrador.job.engine.impl.RCaaaJobBasicInfoImpl;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateJob {
	private static final String TAG = "@@@RCaaaOperateJob";
	private Context context;
	/**
	 * Read by the delegate only when a callback fires, so it holds the looper-bound handler
	 * assigned in the constructor.
	 */
	private EventHandler handler;
	// 消息回调
	private RCaaaMessageListener messageListener;
	/**
	 * Uses the calling thread's looper if it has one, otherwise the main looper, so events are
	 * delivered on that thread. The context is kept for every later send.
	 */
	public RCaaaOperateJob(Context ctx){
		EventHandler newHandler= null;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            newHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            newHandler = new EventHandler(this, looper);
        }
        handler = newHandler;
        
        context = ctx;
        messageListener = null;
		
	}
	
	
	public void setOnRCaaaMessageListener(RCaaaMessageListener l) {
		messageListener = l;
	}	
    /**
     * Declared after the constructor, but as an instance field initialiser it is created before
     * the constructor body runs. It reads handler only when a callback fires, by which time the
     * constructor has assigned it.
     */
    private ISkyMsgDelegateEx skyMessageDelegate =
            new ISkyMsgDelegateEx()
            {
                @Override
                public void onSkyMessageReceive(SkyMessage msg) {
                    RCaaaMessageUtil.receiveMessage(msg, handler);
                }
                @Override
                public void onSkyError(int error, int detail) {
                    RCaaaMessageUtil.skyError(handler, error, detail);
                }
            };
    
    
    /**
     * start is the first item and rows the count, as for requestRecommendJob; neither value is
     * range-checked here. Keys use camel case, so sortflag is sent as sortFlag and provinceid as
     * provinceId.
     */
    public RCAAA_RETURN_CODE requestSearchJob(int uid, String key,
			int start,int rows,int sortflag, int sortOrder,int provinceid,int cityid){
    	
	    HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		args.put("key", key);
		args.put("start", start);
		args.put("rows", rows);
		args.put("sortFlag", sortflag);
		args.put("sortOrder", sortOrder);
		args.put("provinceId", provinceid);
		args.put("cityId", cityid);
		
		RCAAA_RETURN_CODE ret = RCaaaMessageUtil.requestMessage(context,RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SEARCH, args,skyMessageDelegate);
		return ret;
    }
	/**
	 * 推荐职位
	 * 
	 * @param uid
	 * @param start
	 *            开始条数
	 * @param rows
	 *            条数
	 * @return 错误代码
	 */
	public RCAAA_RETURN_CODE requestRecommendJob(int uid, int start, int rows, int sortFlag) {
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		args.put("start", start);
		args.put("rows", rows);
		// Unlike requestSearchJob, there is no keyword, sortOrder or location, only sortFlag.
		args.put("sortFlag", sortFlag);

		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_RECOMMEND, args,skyMessageDelegate);		
		return ret;
	}

	/**
	 * 获取职位详情
	 * 
	 * @param uid
	 * @param jobId
	 *            职位信息
	 * @return 错误代码
	 */

	public RCAAA_RETURN_CODE requestGetJobDesc(int uid, RCaaaJobBasicInfo jobId) {
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		JSONObject obj = new JSONObject();
		// The position ID goes under the key id. A null jobId throws NullPointerException, while a
		// JSONException is only printed and the request is sent with the fields already set.
		try {
			obj.put("id", jobId.getPositionId());
			obj.put("companyId", jobId.getCompanyId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		args.put("jsonObj", obj);

		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_DESCRIPTION, args,skyMessageDelegate);		
		return ret;
	}
	
	/**
	 * 关注职位
	 * @param uid
	 * @param jonid
	 * @return 错误代码
	 */
	public RCAAA_RETURN_CODE requestAddAttention(int uid, RCaaaJobBasicInfo jonid){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// The job info object itself is passed under jsonObj; requestIgnoreJob sends the same
		// shape under a different command.
		args.put("jsonObj", jonid);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_ADD_ATTENTION, args,skyMessageDelegate);		
		return ret;
	}
	
	/**
	 * 忽略职位
	 * @param uid
	 * @param jonid
	 * @return 错误代码
	 */
	public RCAAA_RETURN_CODE requestIgnoreJob(int uid, RCaaaJobBasicInfo jonid){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		args.put("jsonObj", jonid);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_IGNORE_JOB, args,skyMessageDelegate);		
		return ret;
	}
	
	/**
	 * 获取申请列表和关注列表
	 * @param uid
	 * @param start
	 * @param rows
	 * @return 错误代码
	 */
	public RCAAA_RETURN_CODE requestGetApplyAndAttendJobList(int uid,int start,int rows){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		args.put("start", start);
		args.put("rows", rows);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_GET_APPLY_ATTEND_LIST, args,skyMessageDelegate);		
		return ret;
	}
	
	/**
	 * 申请职位
	 * @param uid
	 * @param resumeById 简历ID
	 * @param info 职位信息
	 * @return 错误代码
	 */
	public RCAAA_RETURN_CODE requestApplyResume(int uid, long resumeById,RCaaaJobBasicInfo info){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// The cast requires info to be an RCaaaJobBasicInfoImpl; any other implementation of
		// RCaaaJobBasicInfo throws ClassCastException before anything is sent.
		RCaaaJobApply apply = new RCaaaJobApply((RCaaaJobBasicInfoImpl)info);
		// The resume ID is set on the wrapper object rather than added as a separate argument.
		apply.setResumeId(resumeById);
		args.put("jsonObj", apply);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_APPLY, args,skyMessageDelegate);
		return ret;
	}
	
	/**
	 * 举报职位
	 */
	public RCAAA_RETURN_CODE requestAddPositionComplain(int uid, long userId, long contentId,String complain){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// The complaint is built here from the caller's userId, the uid, the contentId, a fixed 0
		// and the text, stamped with the current wall-clock time in milliseconds.
		RCaaaPositionComplain c = new RCaaaPositionComplain(userId, uid, contentId, 0, complain, System.currentTimeMillis());
		args.put("jsonObj", c);
		
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SET_POSITION_COMPLAIN, args,skyMessageDelegate);
		return ret;
	}
	public RCAAA_RETURN_CODE requestGetPositionComplain(int uid, long resumeId){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// The value is sent under the key id, whatever its parameter name says.
		args.put("id", resumeId);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_GET_POSITION_COMPLAIN, args,skyMessageDelegate);
		return ret;
	}
	
	public RCAAA_RETURN_CODE requestGetPositionConstacts(int uid, long positionId,long companyId){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		
		JSONObject obj = new JSONObject();
		try {
			// contact is always 1 here, and the companyId parameter is sent under the key eid, not
			// companyId.
			obj.put("contact", 1);
			obj.put("positionId", positionId);
			obj.put("eid", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		args.put("jsonObj", obj);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_GET_POSITION_CONTACTS, args,skyMessageDelegate);
		return ret;
	}
	public RCAAA_RETURN_CODE requestSetIMConstacts(int uid, RCaaaJobContacts contacts){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// The contacts object is put under jsonObj unchanged.
		args.put("jsonObj", contacts);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SET_IM_CONTACTS, args,skyMessageDelegate);
		return ret;
	}
	public RCAAA_RETURN_CODE requestGetIMConstacts(int uid, long positionId){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		
		JSONObject obj = new JSONObject();
		try {
			// Only the position ID is sent, under the key pid rather than positionId.
			obj.put("pid", positionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		args.put("jsonObj", obj);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_GET_IM_CONTACTS, args,skyMessageDelegate);
		return ret;
	}
	
	public RCAAA_RETURN_CODE requestGetSharingHTMLLink(int uid, long companyid,long jobId){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		
		JSONObject obj = new JSONObject();
		try {
			// Uses the same companyId and id keys as requestGetJobDesc, but built from raw IDs
			// instead of a job info object.
			obj.put("companyId", companyid);
			obj.put("id", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		args.put("jsonObj", obj);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOB_SHARING_HTML_LINK, args,skyMessageDelegate);
		return ret;
	}
	private class EventHandler extends Handler {
		private RCaaaOperateJob jobObjet;
		public EventHandler(RCaaaOperateJob job, Looper mainLooper) {
			super(mainLooper);
			jobObjet = job;
		}

		@Override
		public void handleMessage(Message msg) {
				// msg.what is mapped through RCAAA_CB_TYPE.valueOf, and arg1, arg2 and obj are
				// passed on unchanged. Events are dropped, not queued, while no listener is set.
				if (messageListener != null) {
					messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
				}
		}
	}	
}
