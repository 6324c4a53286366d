/*
 * Sends job-hopping alert commands (alert info, alert settings get and set, report count, report
 * list) and hands their replies to a listener. Every request reads the enterprise ID from
 * RCaaaOperateSession using the stored Context, adds it beside uid, and sends through
 * RCaaaMessageUtil.requestMessage with the shared skyMessageDelegate. Replies and errors go to the
 * EventHandler, built on the constructing thread's looper or else the main looper. The handler
 * turns them into RCAAA_CB_TYPE events for the listener set with setOnRCaaaMessageListener; with
 * no listener they are dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateJobHoppingAlarm {
	private static final String TAG = "@@@RCaaaOperateJobHoppingAlarm";
	private Context context;
	private EventHandler handler;
	// 消息回调
	private RCaaaMessageListener messageListener;
	public RCaaaOperateJobHoppingAlarm(Context ctx){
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
     * Created before the constructor body runs, but it reads handler only when a callback fires,
     * so it sees the handler the constructor assigned.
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
    
	public RCAAA_RETURN_CODE requestGetJobHoppingAlarmInfo(int uid){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		// Session user info must already be loaded, since each request here dereferences it to get
		// the enterprise ID; a null user info throws before sending.
		long eid = RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId();
		args.put("eid", eid);
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOBHOPPING_ALARM_INFO, args,skyMessageDelegate);
		return ret;
	}
	
	//设置自己的跳槽预警配置
	public RCAAA_RETURN_CODE requestSetJobHoppingAlarmSetting(int uid, String warnLevel1, String warnLevel2){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		long eid = RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId();
		args.put("eid", eid);
		
		JSONObject obj = new JSONObject();
		try {
			// The two levels go into abbreviation1 and abbreviation2 in argument order, so
			// swapping the arguments swaps the stored levels.
			obj.put("abbreviation1", warnLevel1);
			obj.put("abbreviation2", warnLevel2);
			// jsonObj is added only after both puts succeed, so after a JSONException the request
			// is sent without it.
			args.put("jsonObj",obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_SET, args,skyMessageDelegate);
		return ret;
	}

	//查询自己设置的跳槽预警配置
	public RCAAA_RETURN_CODE requestGetJobHoppingAlarmSetting(int uid){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		long eid = RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId();
		args.put("eid", eid);
		
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_QUERY, args,skyMessageDelegate);
		return ret;
	}
	
	public RCAAA_RETURN_CODE requestGetJobHoppingReportCount(int uid){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		
		long eid = RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId();
		args.put("eid", eid);
		
		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOBHOPPING_REPORTCOUNT_QUERY, args,skyMessageDelegate);
		return ret;
	}

	public RCAAA_RETURN_CODE requestGetJobHoppingReportInfo(int uid, int queryType){
		RCAAA_RETURN_CODE ret;
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", uid);
		long eid = RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId();
		args.put("eid", eid);
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("queryType", queryType);
			// The window is fixed at start 0 and 1000 rows, so at most 1000 entries are asked for
			// and callers cannot page beyond them.
			obj.put("start", 0);
			obj.put("rows", 1000);
			args.put("jsonObj",obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ret = RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_JOBHOPPING_REPORT_QUERY, args,skyMessageDelegate);
		return ret;
	}
	private class EventHandler extends Handler {
		private RCaaaOperateJobHoppingAlarm jobObjet;
		public EventHandler(RCaaaOperateJobHoppingAlarm job, Looper mainLooper) {
			super(mainLooper);
			jobObjet = job;
		}

		@Override
		public void handleMessage(Message msg) {
				// arg1, arg2 and obj are forwarded unchanged, and events arriving while no
				// listener is set are discarded.
				if (messageListener != null) {
					messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
				}
		}
	}	
}
