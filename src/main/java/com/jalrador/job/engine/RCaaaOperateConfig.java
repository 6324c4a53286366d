/*
 * Builds request parameter maps for configuration and lookup data (job categories, industries,
 * tags, IM ids, IM groups, app info, photos, logs, app state) and passes each map to
 * RCaaaMessageUtil.requestMessage along with one shared delegate. Replies and errors come back
 * through that delegate, which gives them to RCaaaMessageUtil together with an EventHandler. The
 * EventHandler runs on the constructing thread's looper, or on the main looper, and forwards each
 * event to the listener as a callback type, two ints and an object. A request method returns only
 * the immediate send result, and the data arrives later through the listener. Set the listener
 * before making requests, because events that arrive with no listener are dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaIMGroup;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateConfig {
    private static final String TAG = "@@@RCaaaOperateConfig";	
	
	private Context context;		
	private RCaaaMessageListener messageListener;	
	/**
	 * The same delegate instance is passed with every request as its reply channel. Both callbacks
	 * hand the incoming message, or the error code and context value, to RCaaaMessageUtil together
	 * with handler.
	 */
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {
		@Override
		public void onSkyMessageReceive(SkyMessage msg) {			
			RCaaaMessageUtil.receiveMessage(msg, handler);			
		}
		@Override
		public void onSkyError(int nErrorCode, int dwContext) {
			RCaaaMessageUtil.skyError(handler, nErrorCode, dwContext);
		}
	};	
	
	private EventHandler handler;
	/**
	 * Turns msg.what back into an RCAAA_CB_TYPE with valueOf and passes arg1, arg2 and obj to the
	 * listener unchanged.
	 */
	private class EventHandler extends Handler {
        private RCaaaOperateConfig configurationObj;
        public EventHandler(RCaaaOperateConfig obj, Looper looper) {
            super(looper);
            this.configurationObj = obj;
        }

        @Override
        public void handleMessage(Message msg) {
        	
        	// Events that arrive while no listener is set are discarded, not queued for later.
        	if (null != messageListener) {
        		messageListener.onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
        	}

            return;
        }
    }
	
    /**
     * Callbacks go to the looper of the thread that creates this object if that thread has one,
     * for example the main thread or a HandlerThread. Otherwise they go to the main looper.
     */
    public RCaaaOperateConfig(Context inContext) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else {
            handler = null;
        }
        this.context = inContext;
        // Until setOnRCaaaMessageListener is called, EventHandler drops every reply.
        this.messageListener = null;
    }

    public void setOnRCaaaMessageListener(RCaaaMessageListener listener) {
    	this.messageListener = listener;
    }
    
    /**
     * The request methods share one pattern: build a map, with the caller's id always under the
     * key "uid", then send it with a command id. Here requestId is what goes under "uid".
     */
    public RCAAA_RETURN_CODE requestJobCategory(int requestId) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);    	    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY, param, this.skyMessageDelegate);
    }
    
    public RCAAA_RETURN_CODE requestJobCategoryById(int requestId, int id) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);
    	param.put("id", id);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY_BY_ID, param, this.skyMessageDelegate);
    }
    
    public RCAAA_RETURN_CODE requestIndustryType(int requestId) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_TYPE, param, this.skyMessageDelegate);
    }
    
    /**
     * ntype is sent under the key "id", the same key that requestIndustryInfoById uses, so only
     * the command id tells the two requests apart.
     */
    public RCAAA_RETURN_CODE requestIndustryInfoByType(int requestId ,int ntype) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);
    	param.put("id", ntype);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE, param, this.skyMessageDelegate);
    }
    
    public RCAAA_RETURN_CODE requestIndustryInfoById(int requestId ,int id) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);
    	param.put("id", id);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_ID, param, this.skyMessageDelegate);
    }
    
    public RCAAA_RETURN_CODE requestAllIndustry(int requestId) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", requestId);    	    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_ALL_INDUSTRY, param, this.skyMessageDelegate);
    }
    
    /**
     * The system-tag and self-tag requests send identical parameters and differ only in their
     * command id.
     */
    public RCAAA_RETURN_CODE requestGetSysTags(int uid, int tagType, String query) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	param.put("tagType", tagType);
    	param.put("query", query);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_SYS_TAGS, param, this.skyMessageDelegate);
    }
    
    
    public RCAAA_RETURN_CODE requestGetSelfTags(int uid, int tagType, String query) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	param.put("tagType", tagType);
    	param.put("query", query);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_SELF_TAGS, param, this.skyMessageDelegate);
    }
    
    
    /**
     * A null UIDs returns INVALID_PARAM before anything is sent, and no listener callback is
     * posted. Example: UIDs {7, 9} with imidType 1 gives jsonObj {"imidType":1,"uids":[7,9]}. An
     * empty array sends "uids":[]. Any exception while building the JSON is swallowed, and the
     * request is still sent with whatever was filled in.
     */
    public RCAAA_RETURN_CODE requestGetIMIds(int uid, int[] UIDs, int imidType) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	if (null == UIDs) {
    		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
    	}
    	JSONArray uids = new JSONArray();
    	JSONObject objectUids = new JSONObject();
    	try {
    		for (int i = 0; i < UIDs.length; ++i) {
    			uids.put(UIDs[i]);
        	}
    		objectUids.put("imidType", imidType);
        	objectUids.put("uids", uids);
    	}catch(Exception e) {
    	}	
    	param.put("jsonObj", objectUids);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_IMID, param, this.skyMessageDelegate);
    }
    
    /**
     * Mirrors requestGetIMIds, with phone strings under "phones" instead of numeric ids and a
     * different command id.
     */
    public RCAAA_RETURN_CODE requestGetIMIdsByPhone(int uid,  String[] phones, int imidType) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	if (null == phones) {
    		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
    	}
    	JSONArray jsonPhones = new JSONArray();
    	JSONObject objectPhones = new JSONObject();
    	try {
    		for (int i = 0; i < phones.length; ++i) {
    			jsonPhones.put(phones[i]);
    		}
    		objectPhones.put("imidType", imidType);
    		objectPhones.put("phones", jsonPhones);
    	} catch(Exception e) {
    		
    	}
    	param.put("jsonObj", objectPhones);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_IMID_BY_PHONE, param, this.skyMessageDelegate);	
    }
    
    /**
     * smsContent is sent under the JSON key "uuid", and uid is repeated inside "params". The outer
     * "os" and "authMessage" values are fixed at 1. A JSON failure is only logged, so the request
     * still goes out.
     */
    public RCAAA_RETURN_CODE requestSendQRCode(int uid, String smsContent) {
    	Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("uid", uid);		
		mapParams.put("os", 1);
		mapParams.put("authMessage", 1);
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", uid);
			jsonObj.put("uuid", smsContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mapParams.put("params", jsonObj);		
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_SEND_QR_CODE, mapParams, this.skyMessageDelegate);
    }
    
    /**
     * imids is not null-checked here. A null array throws inside the try, the exception is caught
     * and logged, and the request goes out with an empty jsonObj.
     */
    public RCAAA_RETURN_CODE requestUserInfoByIMIds(int uid, int[] imids) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);    	
    	JSONArray jsArrData = new JSONArray();
    	JSONObject jsObjData = new JSONObject();
    	try {
    		for (int imid : imids) {
    			jsArrData.put(imid);
    		}
    		jsObjData.put("imids", jsArrData);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	param.put("jsonObj", jsObjData);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_USERID_BY_IMID, param, this.skyMessageDelegate);
    }
    
    /**
     * eid travels as a long in the outer map, while the invitee's name, enterprise name and phone
     * number go inside jsonObj.
     */
    public RCAAA_RETURN_CODE requestInviteColleague(int uid, long eid, String enterpriseName , String name, String phoneNumber) {
    	Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("uid", uid);
		mapParams.put("eid", eid);
		
		JSONObject objectInfo = new JSONObject();
		try {   			    			    			
			objectInfo.put("name", name);
			objectInfo.put("enterpriseName", enterpriseName);
			objectInfo.put("phoneNumber", phoneNumber);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		mapParams.put("jsonObj", objectInfo);
    	
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_INVITE_COLLEAGUE, mapParams, this.skyMessageDelegate);
    }
    
    /**
     * appType is fixed at 2. The version is the installed versionCode looked up through
     * RCaaaUtils.RCAAA_CONTEXT rather than the context field, and it is sent as a string, so 37
     * becomes "37". If the package lookup fails, "version" is left out and the request is still
     * sent.
     */
    public RCAAA_RETURN_CODE requestGetAPPInfo(int uid) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	
    	JSONObject objectData = new JSONObject();
    	try {
    		objectData.put("appType", 2);
    		objectData.put("version",Integer.toString(RCaaaUtils.RCAAA_CONTEXT.getPackageManager().getPackageInfo(RCaaaUtils.RCAAA_CONTEXT.getPackageName(), 0).versionCode));    		
    	} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}    	
    	param.put("jsonObj", objectData);
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_APP_INFO, param, this.skyMessageDelegate); 
    }
    
    
    /**
     * The RCaaaIMGroup object itself goes under "jsonObj" instead of a JSONObject, so how it is
     * encoded is up to RCaaaMessageUtil.
     */
    public RCAAA_RETURN_CODE requestSetIMGroupInfo(int uid, RCaaaIMGroup IMGroup) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);    	
    	param.put("jsonObj", IMGroup);    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_SET_IM_GROUP_INFO, param, this.skyMessageDelegate);
    }
    
    /**
     * eid comes from the session singleton's current user info. Only JSONException is caught here,
     * so that user info must be available when this is called.
     */
    public RCAAA_RETURN_CODE requestGetIMGroupInfo(int uid, int imid) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	
    	JSONObject json = new JSONObject();
    	try {
    		json.put("imid", imid);
    		json.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		} catch (JSONException e) {
			e.printStackTrace();
		}    	
    	param.put("jsonObj", json);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO, param, this.skyMessageDelegate);
    }
    
    /**
     * Uses the same eid lookup from the session as requestGetIMGroupInfo, with the resume id sent
     * under "rid".
     */
    public RCAAA_RETURN_CODE requestGetIMGroupByResumeId(int uid, long resumeId) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	
    	JSONObject json = new JSONObject();
    	try {
    		json.put("rid", resumeId);
    		json.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
    	} catch(JSONException e) {
    		e.printStackTrace();
    	}
    	param.put("jsonObj", json);
    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID, param, this.skyMessageDelegate);
    }
    
    /**
     * Uses the same session eid lookup, with the group id sent under "groupId".
     */
    public RCAAA_RETURN_CODE requestGetResumeByIMGroupId(int uid, long groupId) {
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	
    	JSONObject json = new JSONObject();
    	try {    		
    		json.put("groupId", groupId);
    		json.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
    	} catch(JSONException e) {
    		e.printStackTrace();
    	}
    	param.put("jsonObj", json);
    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_RESIME_ID_BY_IM_GROUP, param, this.skyMessageDelegate);
    }
    
    

    /**
     * ISO_8859_1 encoding gives one byte per character, so "abc" becomes 3 bytes and
     * appendDataSize is 3. Characters outside Latin-1 are replaced by the charset's substitute
     * byte. A null strData throws inside the try and is caught, which leaves bytes null.
     */
    public RCAAA_RETURN_CODE requestSetLogInfo(int uid, String strData) {
    	Map<String, Object> mapParams = new HashMap<String, Object>();
    	byte[] bytes = null;
    	try {    		
    		bytes = strData.getBytes("ISO_8859_1");
    	} catch(UnsupportedEncodingException e) {
    		e.printStackTrace();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	if (null == bytes) {
    		// Unlike the other validation failures, this one also posts an RCAAA_CB_LOG event
    		// through handler. Its arg1 is the INVALID_PARAM value, arg2 is 0 and obj is null, so
    		// a listener still hears about the failure.
    		Message msg = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_LOG.getValue(), RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM.getValue(), 0, null);
    		handler.sendMessage(msg);
    		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
    	}
    	mapParams.put("logMessage", 2);
    	mapParams.put("appendData", bytes);
    	mapParams.put("appendDataSize", bytes.length);    	
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_LOG, mapParams, this.skyMessageDelegate);
    }
    
    public RCAAA_RETURN_CODE requestPhotoByIMId(int uid, int imid, int width, int hight) {
    	// Only these sizes are supported; anything else falls back to 100x100
    	String size = "100x100";
    	// Width and height must match one of the pairs exactly. For example, 320x240 maps to
    	// "320x240", but the swapped 240x320 falls through to the default.
    	if (100 == width && 100 == hight) {
    		size = "100x100";
    	} else if (200 == width && 200 == hight) {
    		size = "200x200";
    	} else if ( 320 == width && 240 == hight ) {
    		size = "320x240";
    	}
    	Map<String, Object> param = new HashMap<String, Object>();
    	param.put("uid", uid);
    	param.put("imid", imid);    							
    	param.put("size", size);
    	return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SYSTEM_GET_PHOTO_BY_IM_ID, param, this.skyMessageDelegate);
    }

    /**
     * No uid is sent. The session id is read from the session singleton at call time, and the
     * state value is sent as given.
     */
    public RCAAA_RETURN_CODE requestSetAppState(int state) {
    	Map<String, Object> mapParams = new HashMap<String, Object>();
    	mapParams.put("os", 1);
		mapParams.put("authMessage", 1);
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sessionID", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getSessionId());
			jsonObj.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		mapParams.put("params", jsonObj);		
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_SESSION_SET_APP_STATE, mapParams, this.skyMessageDelegate);
    } 
}
