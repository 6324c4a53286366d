/*
 * Builds parameter maps for user-account commands (email binding, feedback, photos, password
 * change, blacklist, names, notification switches, push ID, contact lookups) and passes each to
 * RCaaaMessageUtil.requestMessage with one shared reply delegate. Replies arrive on
 * skyMessageDelegate. Photo replies are parsed here: the image is written to disk and a timestamp
 * is stored in the "Storage_Profile" preferences. Every other reply goes to
 * RCaaaMessageUtil.receiveMessage. Results reach callers as Message objects posted to
 * EventHandler, which forwards what, arg1, arg2 and obj to the registered listener, so the
 * listener must be set before a reply arrives or that callback is dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalravo.util.MD5;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaBlackList;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalravo.util.NumberConvert;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RCaaaOperateUserInfo {
	private static final String					TAG						= "@@@RCaaaOperateUserInfo";

	/**
	 * Receives every callback Message built in this class; it is null only when neither the
	 * current thread nor the process has a looper.
	 */
	private EventHandler 						handler;
	private RCaaaMessageListener				messageListener;
	private Context								context;
   
	public RCaaaOperateUserInfo(Context context) {
		Looper looper;
	    // The calling thread's looper is preferred, so listener callbacks run on the thread that
	    // created this object; the main looper is the fallback.
	    if ((looper = Looper.myLooper()) != null) {
	    	handler = new EventHandler(this, looper);
	    } else if ((looper = Looper.getMainLooper()) != null) {
	    	handler = new EventHandler(this, looper);
	    } else {
	    	handler = null;
	    }
		messageListener	= null;
		this.context	= context;
	}

	public void setOnRCaaaMessageListener(RCaaaMessageListener onRCaaaMessageListener) {
		messageListener = onRCaaaMessageListener;
    }

	/**
	 * Being an inner class, it reads the outer messageListener when each message is delivered, not
	 * when the request was sent.
	 */
	private class EventHandler extends Handler {
		private RCaaaOperateUserInfo userInfo;

		public EventHandler(RCaaaOperateUserInfo userInfo, Looper looper) {
			super(looper);
			this.userInfo	= userInfo;
		}
		@Override
        public void handleMessage(Message msg) {
			if (messageListener != null) {
				// msg.what is mapped back through RCAAA_CB_TYPE.valueOf; arg1 carries a return
				// code, while arg2 and obj depend on the command (for photo replies, the uid and a
				// Long eid).
				messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
			}
		}
	}
	
	/**
	 * The uid comes from the current session, not a parameter; the returned code is only
	 * requestMessage's result, and the server's answer arrives later through skyMessageDelegate.
	 */
	public RCAAA_RETURN_CODE requestBindEMail(String email) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid",  RCaaaOperateSession.getInstance(context).getUserInfo().getUserId());
		paramMap.put("email", email);
        
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_BIND_EMAIL, paramMap, skyMessageDelegate);

	}	

	public RCAAA_RETURN_CODE requestSendFeedback(String str) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid",  RCaaaOperateSession.getInstance(context).getUserInfo().getUserId());
		// The feedback body is {"id":0,"suggestionContent":str}; if put throws, "jsonObj" is left
		// out of the map but the request is still sent.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id",  0);
			jsonObj.put("suggestionContent", str);
			paramMap.put("jsonObj",  jsonObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_FEEDBACK, paramMap, skyMessageDelegate);
	}
	
	public RCAAA_RETURN_CODE requestGetFeedback(int uid) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid",  uid);
		return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_FEEDBACK, paramMap, skyMessageDelegate);
	}

    /**
     * Only exact pairs map to other sizes: for example, width 200 with height 300 still requests
     * "100x100".
     */
    public RCAAA_RETURN_CODE requestGetPhoto(int uid, long eid, int width, int height) {
        // unsupported sizes fall back to 100x100
        String imgWidthHeight = "100x100";
        if (width == 200 && height == 200) {
            imgWidthHeight = "200x200";
        } else if (width == 320 && height == 240) {
            imgWidthHeight = "320x240";
        }

        Map paramMap = new HashMap();

        paramMap.put("uid", Integer.valueOf(uid));
        paramMap.put("eid", Long.valueOf(eid));
        paramMap.put("size", imgWidthHeight);

        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_PHOTO, paramMap, skyMessageDelegate);
    }

    /**
     * The payload is a 4-byte length prefix followed by the raw file; for a 5000-byte file pData
     * is 5004 bytes, its first 4 bytes encoding 5000. Any exception, including a missing file,
     * returns FILE_IO_ERROR without sending a request.
     */
    public RCAAA_RETURN_CODE requestSetPhoto(long eid, String filePath) {
        RCaaaType.RCAAA_RETURN_CODE returnCode;
		Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", RCaaaOperateSession.getInstance(context).getUserInfo().getUserId());
        paramMap.put("eid", eid);

		try {
			FileInputStream mFileInputStream = new FileInputStream(filePath);
			int nFileSize = mFileInputStream.available();
			int nHeadSize = 4;
			// 4-byte length header followed by the file contents
			byte[] pFileHeadData = NumberConvert.toBytes(nFileSize, nHeadSize, true);

			byte[] pData = new byte[nHeadSize + nFileSize];

			System.arraycopy(pFileHeadData, 0, pData, 0, nHeadSize);

			// A single read fills the array starting after the 4-byte header.
			mFileInputStream.read(pData, nHeadSize, nFileSize);

			mFileInputStream.close();

            paramMap.put("appendData", pData);
			returnCode = RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_PHOTO, paramMap, skyMessageDelegate);
		} catch (Exception e) {
			e.printStackTrace();
			returnCode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FILE_IO_ERROR;
		}

		return returnCode;
    }


	/**
	 * Holds the lowercase MD5 of the most recent new password passed to requestChangePassword; the
	 * same value is also persisted to preferences.
	 */
	private String							newVerifyCodeMD5;

	public RCAAA_RETURN_CODE requestChangePassword(int uid, String newPwd) {
		RCAAA_RETURN_CODE returnCode;
		
		// A null password never reaches the server: a callback carrying
		// MISSING_VERIFYCODE_MD5_PARAM as arg1 is posted and the same code is returned.
		if(newPwd == null) {
			Message msg = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_CHANGE_PHONE.getValue(),
                    RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_MISSING_VERIFYCODE_MD5_PARAM.getValue(),
					0, null);
			handler.sendMessage(msg);
			returnCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_MISSING_VERIFYCODE_MD5_PARAM;
			return returnCode;
		}
		
		MD5 myMD5 = new MD5();
			
		//生成的新密码
		newVerifyCodeMD5 = myMD5.getMD5ofStr(newPwd).toLowerCase();
		// "os" and "authMessage" are sent as the fixed value 1.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("uid", uid); 
		paramMap.put("os", 1);
		paramMap.put("authMessage", 1);
		
		// The phone is read from the session obtained with RCaaaUtils.RCAAA_CONTEXT, not this
		// object's context.
		String strPhone = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getPhone();
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("uid", uid);
			jsonObj.put("phoneNumber", strPhone);
			
			// The new hash is saved under "newVerifyCodeMD5", while the old hash is read from
			// "VerifyCodeMD5" (empty string when absent); both go in the request, and commit
			// writes synchronously before the request is issued.
			SharedPreferences profiles = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = profiles.edit();
			editor.putString("newVerifyCodeMD5", newVerifyCodeMD5);
			String verifyCodeMD5 = profiles.getString("VerifyCodeMD5", "");//原密码
			jsonObj.put("verifyCodeMD5", verifyCodeMD5);
			jsonObj.put("newVerifyCodeMD5", newVerifyCodeMD5);
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		paramMap.put("params", jsonObj);
		returnCode = RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_CHANGE_PASSWORD, paramMap, skyMessageDelegate);
		
		return returnCode;
	}

    /**
     * Adding and deleting share the SET_BLACKLIST command and differ only in the RCaaaBlackList
     * slot that holds buid: third argument here, first argument in requestDeleteBlackList.
     */
    public RCAAA_RETURN_CODE requestAddBlackList(int uid, int buid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        paramMap.put("jsonObj", new RCaaaBlackList(0, 0, buid, ""));
        RCaaaLog.l(TAG, "001001007002");
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_BLACKLIST, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestDeleteBlackList(int uid, int buid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        paramMap.put("jsonObj", new RCaaaBlackList(buid, 0, 0, ""));
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_BLACKLIST, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestGetBlackList(int uid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_BLACKLIST, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestSetUserName(int uid, String name) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name",  name);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        paramMap.put("jsonObj",  jsonObj);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_NAME, paramMap, skyMessageDelegate);
    }

    /**
     * Delegates to a fresh RCaaaOperateResume that reports to the same listener, and always
     * returns WAITING_RESPONSE whatever requestGetPersonInfo does.
     */
    public RCAAA_RETURN_CODE requestRefreshUserInfo() {
        RCaaaOperateResume operateResume = new RCaaaOperateResume(context);
        operateResume.setOnRCaaaMessageListener(messageListener);
        operateResume.requestGetPersonInfo(RCaaaOperateSession.getInstance(context).getUserInfo().getUserId());
        return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
    }

    /**
     * hrName is sent as "nickname" and name as "name".
     */
    public RCAAA_RETURN_CODE requestSetEnterpriseUserName(int uid, String name, int sex, String titleName, String hrName) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("nickname", hrName);
            jsonObj.put("name",     name);
            jsonObj.put("sex",      sex);
            jsonObj.put("titleName", titleName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        paramMap.put("jsonObj",  jsonObj);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_E_SET_NAME, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestSetMessageVoiceVibrationSwitch(int uid, RCaaaUserConfig switchInfo) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        paramMap.put("jsonObj", switchInfo);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_SET_MESSAGE_VOICE_VIBRATION, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestGetMessageVoiceVibrationSwitch(int uid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_MESSAGE_VOICE_VIBRATION, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestCancelBindEMail(int uid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid",  uid);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_CANCEL_BIND_EMAIL, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestSendPushMessageID(int uid, String pushMessageID) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid",  uid);
        paramMap.put("msgUserID", pushMessageID);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_SET_PUSH_MESSAGE_ID, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestGetFriendCompanyByPhoneInfo(int uid, long eid, String[] phones) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        paramMap.put("eid", eid);
        // With null phones the "jsonObj" key is omitted; an empty array sends an empty JSON array.
        if(phones != null){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < phones.length; i++) {
                jsonArray.put(phones[i]);
            }
            paramMap.put("jsonObj", jsonArray);
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_COMPANY_BY_PHONE_INFO, paramMap, skyMessageDelegate);
    }

    public RCAAA_RETURN_CODE requestGetInviteList(int uid) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uid", uid);
        // Here "jsonObj" is the plain phone string rather than a JSON object.
        String phone = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getPhone();
        paramMap.put("jsonObj", phone);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_USER_GET_INVITED_INFO_BY_PHONE, paramMap, skyMessageDelegate);

    }

	/**
	 * Shared by every request in this class, it dispatches on the command id in the reply header.
	 */
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {

		@Override
		public void onSkyMessageReceive(SkyMessage result) {
			int cmdId = result.getHeader().getCommand();
            result.getSkyHeader().getSerialNum();

			switch (RCAAA_COMMAND_ID.valueOf(cmdId)) {
				case RCAAA_COMMAND_USER_GET_PHOTO: {
					// These defaults are what the callback carries if parsing fails early: a
					// parser-error code with uid 0 and eid 0.
					int errCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue();
					int uid = 0;
					long eid = 0;

					// body starts after the 48-byte header
					PacketStream stream = new PacketStream(result.getSerializedData(), 48, result.getBodySize(), false);

					// The body layout is a short length, a JSON string of that length and, on
					// success, an int image size followed by the image bytes.
					try {
						String jsonStr = stream.readString(stream.readShort());
						RCaaaLog.i(TAG, "%s return %s", RCAAA_COMMAND_ID.valueOf(cmdId).name(), jsonStr);
						JSONObject jsonObj = (JSONObject) new JSONTokener(jsonStr).nextValue();
						errCode = jsonObj.getInt("errCode");
						if (errCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
							// "result" holds a JSON string, so it is tokenized a second time.
							JSONObject resultObj = (JSONObject)new JSONTokener(jsonObj.getString("result")).nextValue();
							uid = resultObj.getInt("uid");
							long createDate = 0;
							if (resultObj.has("createDate")) {
								createDate = resultObj.getLong("createDate");
							}
							SharedPreferences profiles = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = profiles.edit();
							// The preference key depends on the reply: eid 7 gives
							// "company_7_logo_update", otherwise uid 12 gives
							// "user_12_photo_update"; the value is createDate, or 0 when absent.
							if (resultObj.has("eid")) {
								eid = resultObj.getLong("eid");
								editor.putLong(String.format("company_%d_logo_update", eid), createDate);
							} else {
								editor.putLong(String.format("user_%d_photo_update", uid), createDate);
							}
							editor.commit();

							int nFileSize = stream.readInt();
							RCaaaLog.i(TAG, "%s, pic size is %d", RCAAA_COMMAND_ID.valueOf(cmdId).name(), nFileSize);
							// A size below zero or above the whole body size is rejected before
							// allocation; the thrown exception lands in the generic catch and is
							// reported as JSON_PARSER_ERROR.
							if (nFileSize < 0 || nFileSize > result.getBodySize()) {
								throw new IllegalStateException("invalid pic size " + nFileSize);
							}

							byte[] byteArray = new byte[nFileSize];
							stream.read(byteArray);

							String fileName;
							
							// A nonzero eid selects the company logo path. Otherwise, when uid is
							// the session user, the bytes are first written to userPhoto.jpg in
							// the files directory and then also to getUserPhotoPath(uid).
							if (eid != 0) {
								fileName = RCaaaUtils.getCompanyLogoPath(eid);
							} else {
								if (uid == (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId())) {
									fileName = context.getFilesDir().getPath()+"/userPhoto.jpg" ;
									FileOutputStream imageOutput = new FileOutputStream(fileName);
									imageOutput.write(byteArray);
									imageOutput.close();
								}
								fileName = RCaaaUtils.getUserPhotoPath(uid);
							}
							FileOutputStream imageOutput = new FileOutputStream(fileName);
							imageOutput.write(byteArray);
							imageOutput.close();
						} else if (errCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_USER_PHOTO_NOT_EXIST.getValue()) {
							JSONObject resultObj = (JSONObject)new JSONTokener(jsonObj.getString("result")).nextValue();
							if (resultObj.has("uid")) {
								uid = resultObj.getInt("uid");
							} else if (resultObj.has("eid")) {
								eid = resultObj.getInt("eid");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();					
						errCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
					} catch (Exception e) {
						e.printStackTrace();
						errCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
					} finally {
						// Runs on every path, so the stream is closed even after a parse failure.
						stream.close();
					}
					// The callback type is derived from the command id; arg1 is errCode, arg2 is
					// uid and obj is the eid boxed as a Long.
					Message msg = Message.obtain(handler, RCAAA_CB_TYPE.valueOf(RCAAA_COMMAND_ID.valueOf(cmdId)).getValue(),
							errCode, uid, Long.valueOf(eid));
					handler.sendMessage(msg);
				}
				break;
				default: 
					// All other commands are decoded by RCaaaMessageUtil and posted to this
					// handler.
					RCaaaMessageUtil.receiveMessage(result, handler);
					break;
			}
		}

		@Override
		public void onSkyError(int err, int subErr) {
			// Transport-level errors are passed with both codes to RCaaaMessageUtil.skyError on
			// the same handler.
			RCaaaMessageUtil.skyError(handler, err, subErr);
		}
	};
}
