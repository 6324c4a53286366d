/*
 * Wraps the resume-import commands (third-party account get and set, import status, import
 * history, success notice, position ID list) so that each request method builds a HashMap of
 * arguments, sends it through RCaaaMessageUtil.requestMessage with the shared skyMessageDelegate,
 * and returns only the code of that send. Replies and errors come back to the delegate, which
 * passes them to RCaaaMessageUtil together with the EventHandler. The handler then turns each
 * Android Message into an RCAAA_CB_TYPE callback on the listener. Set the listener with
 * setOnRCaaaMessageListener before replies arrive, because messages handled while it is null are
 * dropped.
 */
package com.jalrador.job.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateImportInfo {
	private static final String TAG = "@@@RCaaaOperateImportInfo";
	/**
	 * Bound to the looper chosen in the constructor. The delegate reads this field each time a
	 * reply or error arrives, so it sees the value assigned in the constructor even though the
	 * delegate field is initialised first.
	 */
	private Handler handler;
	// 消息回调
	private RCaaaMessageListener listener;
    /**
     * One delegate is shared by every request method, so replies to all commands end up in the
     * same handler and listener, and the listener tells them apart by callback type.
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
	 * Prefers the calling thread's looper so callbacks run on the thread that built the object,
	 * and falls back to the main looper when the caller has none. If neither is available the
	 * handler stays null.
	 */
	public RCaaaOperateImportInfo(){
		EventHandler newHandler= null;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            newHandler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            newHandler = new EventHandler(looper);
        }
        handler = newHandler;
        RCaaaLog.i(TAG, "RCaaaOperateHRImport constractor");
		listener = null;				
	}

	public void setOnRCaaaMessageListener(RCaaaMessageListener l) {
		listener = l;
	}

	//获取第三方账号信息
	public RCAAA_RETURN_CODE requestGetLoginInfo(int input_uid,long input_eid){
		RCAAA_RETURN_CODE ret;

		//拼消息
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("uid", input_uid);
		args.put("eid", input_eid);		
		//发消息
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_GET_ACCOUNT, args,skyMessageDelegate);			
		return ret;
	}
	//设置第三方账号信息
	public RCAAA_RETURN_CODE requestSetLoginInfo(final int uid,long eid,RCaaaThirdpartyAccount account){
		RCAAA_RETURN_CODE ret;

        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("uid", uid);
        args.put("eid", eid);
        // The account object is put in as is under jsonObj, without being turned into JSON here.
        args.put("jsonObj",account);
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_SET_ACCOUNT, args,skyMessageDelegate);		
		return ret;
	}
	// 获取简历导入状态
	public RCAAA_RETURN_CODE requestGetImportStatus(final int uid,long eid) {
		RCAAA_RETURN_CODE ret;
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("uid", uid);
        args.put("eid", eid);
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_GET_STATUS, args,skyMessageDelegate);		
		return ret;
	}

	// 获取简历导入记录状态
	public RCAAA_RETURN_CODE requestGetImportHistory(final int uid,long eid,RCAAA_COMPANY_LIST companylist) {
		RCAAA_RETURN_CODE ret;
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("uid", uid);
        args.put("eid", eid);
        // Only companylist.getValue() is sent as jsonObj; a null companylist throws
        // NullPointerException here, before anything is sent.
        args.put("jsonObj", companylist.getValue());
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_GET_HISTORY_STATUS, args,skyMessageDelegate);		
		return ret;
	}
	
	//通知简历导入成功
	public RCAAA_RETURN_CODE requestGetImportSuccessFlag(final int uid,RCAAA_COMPANY_LIST companylist,final String rid) {
		RCAAA_RETURN_CODE ret;
        HashMap<String, Object> args = new HashMap<String, Object>();
        // Unlike the other requests in this class, no eid is sent for this command, only uid and
        // the JSON body.
        args.put("uid", uid);
        JSONObject obj = new JSONObject();
        // If a put fails the exception is only printed, and the request still goes out with
        // whatever fields were already set.
        try {
        	obj.put("sourceId", companylist.getValue());
        	obj.put("externalRid", rid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        args.put("jsonObj", obj);
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_SUCCESS_FLAG, args,skyMessageDelegate);		
		return ret;
	}

	//提交导入的职位ID列表
	public RCAAA_RETURN_CODE requestSetImportPosotionList(final int uid,RCAAA_COMPANY_LIST companylist,List<String> list) {
		RCAAA_RETURN_CODE ret;
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("uid", uid);
        // The enterprise ID comes from the session rather than from a parameter, so the session's
        // user info must be loaded first; a null user info throws here.
        long eid = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId();
        args.put("eid", eid);
        args.put("srcid", companylist.getValue());
        JSONArray array = new JSONArray();
        // Keeps the list order, so ["a", "b"] becomes the JSON array ["a","b"]. An empty list
        // sends an empty array, and a null list throws NullPointerException.
        for(String id : list){
        	array.put(id);
        }
        args.put("jsonObj", array);
		ret = RCaaaMessageUtil.requestMessage(RCaaaUtils.RCAAA_CONTEXT, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_IMPORT_POSITION_ID_LIST, args,skyMessageDelegate);		
		return ret;
	}


	private class EventHandler extends Handler {
		public EventHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			if(listener != null){
				// After a successful set-account reply, the session's third-party account refresh
				// is called before the listener is told. This happens only when a listener is set.
				if(RCAAA_CB_TYPE.valueOf(msg.what) == RCAAA_CB_TYPE.RCAAA_CB_IMPORT_SET_ACCOUNT
						&& msg.arg1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					//刷新第三方网站账号
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).refreshThirdparthWebsiteAccount();
				}				
				listener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
			}
		}
	}	
}
