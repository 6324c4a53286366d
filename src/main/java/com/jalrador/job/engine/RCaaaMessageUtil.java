/*
 * Builds request packets for the job service from a parameter map, and turns each response into a
 * typed object that is passed to an Android Handler. requestMessage writes the parameters as JSON
 * and may append raw bytes. It posts the packet through the RCaaaOperateSession singleton and
 * records the returned serial number against the command id in the static map. receiveMessage
 * inflates and reads the body, parses the JSON reply and picks a Gson target by command id; some
 * commands also update session, preferences or push state. It sends one Handler message and then
 * drops the serial entry. skyError turns transport failures into the same kind of Handler message.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.data.RCaaaAPPInfo;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaApplicantStatistics;
import com.jalrador.job.engine.data.RCaaaBlackList;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaFeedback;
import com.jalrador.job.engine.data.RCaaaFriendsStatus;
import com.jalrador.job.engine.data.RCaaaHideUserInfo;
import com.jalrador.job.engine.data.RCaaaIMGroup;
import com.jalrador.job.engine.data.RCaaaIMId;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.engine.data.RCaaaIMUserPhoto;
import com.jalrador.job.engine.data.RCaaaImportResumeStatus;
import com.jalrador.job.engine.data.RCaaaIndustry;
import com.jalrador.job.engine.data.RCaaaIndustryDetail;
import com.jalrador.job.engine.data.RCaaaIndustryType;
import com.jalrador.job.engine.data.RCaaaInterviewHistory;
import com.jalrador.job.engine.data.RCaaaInviteJoinInfo;
import com.jalrador.job.engine.data.RCaaaInviteUser;
import com.jalrador.job.engine.data.RCaaaJobCategory;
import com.jalrador.job.engine.data.RCaaaJobContacts;
import com.jalrador.job.engine.data.RCaaaPositionBasicInfo;
import com.jalrador.job.engine.data.RCaaaPositionComplain;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfoOfThird;
import com.jalrador.job.engine.data.RCaaaRecruitHistory;
import com.jalrador.job.engine.data.RCaaaRefreshPositionResult;
import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeCompletionPercentage;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeTag;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaStatistics;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.engine.data.RCaaaTask;
import com.jalrador.job.engine.data.RCaaaTaskDetailInfo;
import com.jalrador.job.engine.data.RCaaaTaskStatistics;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaThirdpartyApplicant;
import com.jalrador.job.engine.data.RCaaaThirdpartyImportHistory;
import com.jalrador.job.engine.data.RCaaaThirdpartyImportStatus;
import com.jalrador.job.engine.data.RCaaaThirdpartyResume;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.engine.impl.RCaaaJobAttentionImpl;
import com.jalrador.job.engine.impl.RCaaaJobBasicInfoImpl;
import com.jalrador.job.engine.impl.RCaaaJobDetailInfoImpl;
import com.jalrador.job.engine.impl.RCaaaUserImpl;
import com.jalrador.job.engine.processor.RCaaaCommonRequest;
import com.jalrador.job.recruit.data.JobHoppingEnterpriseNamesCondition;
import com.jalrador.job.recruit.data.JobHoppingInfo;
import com.jalrador.job.recruit.data.JobHoppingReportResultCount;
import com.jalrador.job.recruit.data.JobHoppingReportResultItem;
import com.jalrador.job.recruit.data.PositionExternalUpdateInfo;
import com.jalravo.util.NumberConvert;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import zlib.ZipUtil;

public class RCaaaMessageUtil {
	/**
	 * Log tag: the class's simple name prefixed with "@@@".
	 */
	private static final String TAG = "@@@" + RCaaaMessageUtil.class.getSimpleName();
	/**
	 * Pending requests, keyed by the serial number that postMessage returns. requestMessage adds
	 * an entry only for positive serials. removeSerialNum removes it, both after a response and
	 * after a transport error.
	 */
	private static ConcurrentHashMap<Integer, RCAAA_COMMAND_ID> haspMap = new ConcurrentHashMap<Integer, RCAAA_COMMAND_ID>() {
		private static final long serialVersionUID = -2146047811682324902L;

	};

	/**
	 * The reply is not returned here; it arrives later through receiveMessage, keyed by the serial
	 * number. This method returns WAITING_RESPONSE whenever the packet is posted. It returns
	 * JSON_PARSER_ERROR only when UTF-8 encoding fails, and in that case it first reports the same
	 * code to the delegate.
	 */
	public static RCAAA_RETURN_CODE requestMessage(Context context, RCAAA_COMMAND_ID commandId,
			Map<String, Object> params, ISkyMsgDelegateEx delegate) {

		// A login is requested only when the session is not logged in and its login status flag is
		// still false. Setting the flag to true right away stops later requests from starting
		// another login while the first is pending.
		if (!RCaaaOperateSession.getInstance(context).isLogin() && !RCaaaOperateSession.getInstance(context).getLoginStatus()) {
			RCaaaOperateSession.getInstance(context).requestLogin(false);
			RCaaaOperateSession.getInstance(context).setLoginStatus(true);
		}
		int dataSize = 0;
		byte[] fileBuf = null;
		// logFlag 0 is a normal request. It becomes 1 when an Integer "authMessage" key is
		// present, and then the JSON is sent without the "params" wrapper. It becomes 2 for
		// "logMessage", and then no JSON is sent at all. These marker keys and "appendDataSize"
		// are used up here and never appear in the JSON.
		int logFlag = 0;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject();
			// With null or empty params this whole block is skipped. The JSON then stays "{}",
			// with no userType, no domainId and no wrapper.
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					// Only Integer values are checked against the three control keys; a Long or
					// String under the same name is copied into the JSON like any other value.
					if (value instanceof Integer) {
						if (key.equalsIgnoreCase("authMessage")) {
							logFlag = 1;
						} else if (key.equalsIgnoreCase("logMessage")) {
							logFlag = 2;
						} else if (key.equalsIgnoreCase("appendDataSize")) {
							dataSize = (Integer) value;
						} else {
							jsonObject.put(key, (int) value);
						}
					} else if (value instanceof Long) {
						jsonObject.put(key, (long) value);
					} else if (value instanceof String) {
						jsonObject.put(key, value);
					} else if (value instanceof byte[]) {
						// A byte[] value does not go into the JSON; it becomes the appended
						// payload. If several byte[] values are given, the last one in map order
						// wins.
						fileBuf = (byte[]) value;
					} else if (value instanceof JSONObject) {
						jsonObject.put(key, value);
					} else if (value instanceof JSONArray) {
						jsonObject.put(key, value);
					} else {
						Gson gs = new Gson();
						jsonObject.put(key, new JSONObject(gs.toJson(value)));
					}
				}

				// The user is read from the global RCAAA_CONTEXT, not from the context argument.
				// domainId depends on the user type: 1 takes the P domain id, 2 takes the E domain
				// id, and any other type sends 0. Both fields are added only when a user is
				// present.
				RCaaaUser userInfo = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo();
				int domainId = 0;
				if (null != userInfo) {
					if (userInfo.getUserType() == 1) {
						domainId = userInfo.getPDomainId();
					} else if (userInfo.getUserType() == 2) {
						domainId = userInfo.getEDomainId();
					}
					jsonObject.put("userType", userInfo.getUserType());
					jsonObject.put("domainId", domainId);
				}

				// Example: params {"a":1} for an employer user become
				// {"params":{"a":1,"userType":2,"domainId":<E domain id>}}. With logFlag 2 the
				// wrapping still happens, but the text is never sent.
				if (logFlag != 1) {
					JSONObject tmpObject = jsonObject;
					jsonObject = new JSONObject();
					jsonObject.put("params", tmpObject);
				}
				RCaaaLog.i(TAG, "requestMessage commandId %s, type is %d, json is %s.", commandId.name(), logFlag,
						jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = new JSONObject();
		}

		// The Android default charset is UTF-8, so this length equals the length of the UTF-8
		// cmdBuf built below. The copies into sendBuf rely on that. It is 0 when only the payload
		// is sent.
		int cmdSize = logFlag == 2 ? 0 : jsonObject.toString().getBytes().length;
		byte[] cmdBuf = null;

		int sendSize = 0;
		byte[] sendBuf = null;

		// For logFlag 2 the command part is empty, so the packet carries nothing but the appended
		// bytes.
		if (logFlag == 2) {
			cmdBuf = new byte[0];
		} else {
			try {
				cmdBuf = jsonObject.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				delegate.onSkyError(RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue(),
						commandId.getValue());
				return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR;
			}
		}

		RCaaaCommonRequest message = null;

		// Without a payload the packet is just the JSON bytes, and the size argument equals the
		// full buffer length.
		if (fileBuf == null) {
			sendSize = cmdBuf.length;
			sendBuf = cmdBuf;

			message = new RCaaaCommonRequest(commandId.getValue(), sendSize, sendBuf, false);
		} else {
			// Layout with a data size: [JSON, cmdSize bytes][4-byte dataSize from
			// NumberConvert.toBytes][payload]. Example: 20 JSON bytes and a 100-byte payload give
			// sendSize 124, with dataSize at offsets 20–23 and the payload from 24. Without a data
			// size the same input gives 120 bytes, with the payload starting at 20.
			if (dataSize > 0) {
				sendSize = cmdSize + fileBuf.length + 4;
				sendBuf = new byte[sendSize];
				System.arraycopy(cmdBuf, 0, sendBuf, 0, cmdSize);
				byte[] fileTypebuf = NumberConvert.toBytes(dataSize, 4, true);
				System.arraycopy(fileTypebuf, 0, sendBuf, cmdSize, 4);
				System.arraycopy(fileBuf, 0, sendBuf, cmdSize + 4, fileBuf.length);
			} else {
				sendSize = cmdSize + fileBuf.length;
				sendBuf = new byte[sendSize];
				System.arraycopy(cmdBuf, 0, sendBuf, 0, cmdSize);
				System.arraycopy(fileBuf, 0, sendBuf, cmdSize, fileBuf.length);
			}
			// The size passed here is cmdSize, the JSON length only, while sendBuf also holds the
			// 4-byte size field and the payload.
			message = new RCaaaCommonRequest(commandId.getValue(), cmdSize, sendBuf, false);
		}

		// A serial number of 0 or less is not recorded. A later lookup for it in removeSerialNum
		// then yields RCAAA_COMMAND_UNKNOWN. The return value is WAITING_RESPONSE either way.
		int serialNum = RCaaaOperateSession.getInstance(context).postMessage(message, delegate);

		if (serialNum > 0) {
			haspMap.put(serialNum, commandId);
		}
		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
	}

	@SuppressWarnings("unchecked")
	public static void receiveMessage(SkyMessage message, Handler handler) {
		Object rspObject = null;
		int rspErroCode = 0;
		int returnCode = 0;
		int commandId = message.getHeader().getCommand();
		// The command id is split for logging only. Example: 0x00300005 >> 20 gives appClass 3,
		// and the low 20 bits give cmdValue 5.
		int appClass = commandId >> 20;
		int cmdValue = commandId & ((1 << 20) - 1);
		RCaaaLog.i(TAG, " , serialNum is %d, appclass is %d, command is %d , skyMessage size is %d,  %s.",
				message.getSkyHeader().getSerialNum(), appClass, cmdValue, message.getMessageLen(),
				RCAAA_COMMAND_ID.valueOf(commandId).name());
		PacketStream stream = null;
		int streamSize = 0;
		try {
			// The body starts at byte 48 of the serialized message. A compressed body is copied
			// out and inflated with ZipUtil.unZLib, so streamSize is the inflated length.
			// Otherwise the stream reads the body in place. streamSize later limits the size of an
			// appended picture.
			if (message.getHeader().getCompressId() > 0) {
				byte[] dataBuffer = new byte[message.getBodySize()];
				System.arraycopy(message.getSerializedData(), 48, dataBuffer, 0, dataBuffer.length);
				dataBuffer = ZipUtil.unZLib(dataBuffer);
				streamSize = dataBuffer.length;
				stream = new PacketStream(dataBuffer, 0, dataBuffer.length, false);
			} else {
				streamSize = message.getBodySize();
				stream = new PacketStream(message.getSerializedData(), 48, message.getBodySize(), false);
			}
			String responseString = null;

			// The width of the JSON length prefix depends on the total message length. Above 65535
			// it is a 4-byte int; otherwise it is a short. Example: a 70000-byte message is read
			// with readInt.
			if (message.getMessageLen() > 65535) {
				int respSize = stream.readInt();
				responseString = stream.readString(respSize);
			} else {
				responseString = stream.readString(stream.readShort());
			}

			RCaaaLog.i(TAG, "%s return %s", RCAAA_COMMAND_ID.valueOf(commandId).name(), responseString);

			JSONTokener jsonParser = new JSONTokener(responseString);
			// The reply must be a top-level JSON object. An array or a bare value makes this cast
			// throw ClassCastException, which the general catch turns into JSON_PARSER_ERROR.
			// errCode is required, and a missing errCode throws JSONException.
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

			rspErroCode = jsonObject.getInt("errCode");
			String msgString = jsonObject.has("msg") ? jsonObject.getString("msg") : null;

			// 如果修改密码成功则对原来的密码MD5值做修改
			if (rspErroCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()
					&& commandId == RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_CHANGE_PASSWORD.getValue()) {
				SharedPreferences preferences = RCaaaUtils.RCAAA_CONTEXT
						.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
				// The pending hash stored under "newVerifyCodeMD5" is copied to "VerifyCodeMD5"
				// only after a successful reply. An empty or missing pending value leaves the
				// stored one unchanged. This step runs whether or not the reply has a "result".
				String newVerifyCodeMD5 = preferences.getString("newVerifyCodeMD5", "");
				if (!TextUtils.isEmpty(newVerifyCodeMD5)) {
					Editor editor = preferences.edit();
					editor.putString("VerifyCodeMD5", newVerifyCodeMD5);
					editor.commit();
					RCaaaLog.i(TAG, "save new MD5");
				}
			}

			// Typed parsing happens only on success when a "result" key is present. A success
			// without "result" leaves obj null and arg2 0. Each case expects an object or an
			// array; if the other kind arrives, JSONException follows and arg1 becomes
			// JSON_PARSER_ERROR. Commands without a case produce a null obj.
			if (rspErroCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() && jsonObject.has("result")) {
				switch (RCAAA_COMMAND_ID.valueOf(commandId)) {
				case RCAAA_COMMAND_SYSTEM_GET_APP_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaAPPInfo.class);
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_SYS_TAGS:
				case RCAAA_COMMAND_SYSTEM_GET_SELF_TAGS: {
					Gson gs = new Gson();
					// The anonymous TypeToken subclass keeps the List element type, so Gson builds
					// RCaaaTag items rather than generic maps.
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<List<RCaaaTag>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_TYPE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaIndustryType>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_TYPE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaIndustry>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_INDUSTRY_INFO_BY_ID: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaIndustryDetail.class);
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_ALL_INDUSTRY: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaIndustryDetail>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY:
				case RCAAA_COMMAND_SYSTEM_GET_JOB_CATEGORY_BY_ID: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaJobCategory>>() {
							}.getType());
					break;
				}
				// Single-field replies parse the result object again through JSONTokener and take
				// one string. If the field is missing, obj stays null while arg1 still reports
				// success.
				case RCAAA_COMMAND_SYSTEM_INVITE_COLLEAGUE: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("inviteUrl")) {
						rspObject = tmpJS.getString("inviteUrl");
					}
					break;
				}
				case RCAAA_COMMAND_JOB_DESCRIPTION: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(),
							RCaaaJobDetailInfoImpl.class);
					break;
				}
				case RCAAA_COMMAND_JOB_SHARING_HTML_LINK: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("positionUrl")) {
						rspObject = tmpJS.getString("positionUrl");
					}
					break;
				}
				// For paged lists the total count is a sibling of "result" at the top level. It
				// goes to arg2, or stays 0 when absent; obj holds only the current page.
				case RCAAA_COMMAND_JOB_SEARCH:
				case RCAAA_COMMAND_JOB_RECOMMEND: {
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaJobBasicInfoImpl>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_JOB_GET_APPLY_ATTEND_LIST: {
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaJobAttentionImpl>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_JOB_GET_IM_CONTACTS: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<List<RCaaaJobContacts>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_JOB_GET_POSITION_COMPLAIN: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaPositionComplain.class);
					break;
				}

				// The same single-field pattern, but read as a Long, so obj is a boxed Long, not
				// an Integer.
				case RCAAA_COMMAND_SYSTEM_GET_RESIME_ID_BY_IM_GROUP: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("rid")) {
						rspObject = tmpJS.getLong("rid");
					}
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO_BY_RESUME_ID: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("groupId")) {
						rspObject = tmpJS.getLong("groupId");
					}
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_IM_GROUP_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaIMGroup.class);
					break;
				}

				case RCAAA_COMMAND_USER_GET_INVITED_INFO_BY_PHONE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<List<RCaaaInviteJoinInfo>>() {
					}.getType());
					break;
				}

				case RCAAA_COMMAND_USER_GET_BLACKLIST: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<List<RCaaaBlackList>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_USER_GET_MESSAGE_VOICE_VIBRATION: {
					Gson gs = new Gson();
					RCaaaUserConfig config = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaUserConfig.class);
					rspObject = config;
					// The parsed config is kept in the session as well as returned to the handler.
					// Push is started with the "api_key" meta-data value or stopped, and stopping
					// also clears the bind flag. A result that Gson maps to null would make the
					// getMessageFlag call throw, and the general catch would report
					// JSON_PARSER_ERROR.
					RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setMessageConfig(config);
					RCaaaLog.i(TAG, "PUSH Message status %b, config is %s",
							PushManager.isPushEnabled(RCaaaUtils.RCAAA_CONTEXT), config);
					// message flag 0 keeps push enabled, anything else turns it off
					if (config.getMessageFlag() == 0) {
						PushManager.startWork(RCaaaUtils.RCAAA_CONTEXT, 0, RCaaaUtils.getMetaValue("api_key"));
						RCaaaLog.i(TAG, "PushManager startWork.");
					} else {
						PushManager.stopWork(RCaaaUtils.RCAAA_CONTEXT);
						RCaaaUtils.setBind(false);
						RCaaaLog.i(TAG, "PushManager.stopWork");
					}
					break;
				}
				case RCAAA_COMMAND_USER_GET_COMPANY_BY_PHONE_INFO:
				case RCAAA_COMMAND_COMPANY_GET_INVITE_STATUS: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaFriendsStatus.class);
					break;
				}
				case RCAAA_COMMAND_USER_GET_FEEDBACK: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaFeedback.class);
					break;
				}

				// Here the result is a bare number, not an object, so obj is a Long.
				case RCAAA_COMMAND_POSITION_PUBLISH:
					rspObject = jsonObject.getLong("result");
					break;
				case RCAAA_COMMAND_POSITION_GET_OPENED_POSITION_LIST:
				case RCAAA_COMMAND_POSITION_SEARCH_OPENED_POSITION_LIST:
				case RCAAA_COMMAND_POSITION_GET_CLOSED_POSITION_LIST:
				case RCAAA_COMMAND_POSITION_SEARCH_CLOSED_POSITION_LIST: {
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaPositionBasicInfo>>() {
							}.getType());
					break;
				}
				// Unlike the has()-guarded cases, "pid" is required here. If it is missing,
				// getLong throws and arg1 becomes JSON_PARSER_ERROR.
				case RCAAA_COMMAND_POSITION_ADD_FOCUS:
				case RCAAA_COMMAND_POSITION_CANCEL_FOCUS: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = tmpJS.getLong("pid");
					break;
				}
				case RCAAA_COMMAND_SEARCH_RESUME_MY_POSITION_LIST: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaPositionBasicInfo>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_POSITION_GET_RCA_POSITION_DETAIL: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaPositionDetailInfo.class);
					break;
				}
				case RCAAA_COMMAND_POSITION_GET_THIRDPARTY_DETAIL: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(),
							RCaaaPositionDetailInfoOfThird.class);
					break;
				}
				case RCAAA_COMMAND_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<PositionExternalUpdateInfo>>() {
							}.getType());
					break;
				}

				case RCAAA_COMMAND_HUMAN_HIRE_STATISTICS: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(), new TypeToken<List<RCaaaStatistics>>() {
					}.getType());
					break;
				}

				case RCAAA_COMMAND_HUMAN_GET_APPLICANT_LIST: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaApplicant>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_HUMAN_APPLICANT_STATISTICS: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaApplicantStatistics.class);
					break;
				}
				case RCAAA_COMMAND_HUMAN_ADD_TO_CANDIDATE_LIST: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = tmpJS.getLong("pid");
					break;
				}

				// Two reply shapes are told apart by arg2. A result with "personInfo" gives 1 and
				// a full RCaaaResumeDetailInfo. A result with only "resumeUrl" gives 2 and the URL
				// string. Neither gives 0 and null. If both keys are present, personInfo wins.
				case RCAAA_COMMAND_HUMAN_RESUME_DETAIL: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("personInfo")) {
						returnCode = 1;
						rspObject = gs.fromJson(tmpJS.toString(), RCaaaResumeDetailInfo.class);
					} else if (tmpJS.has("resumeUrl")) {
						returnCode = 2;
						rspObject = tmpJS.getString("resumeUrl");
					}
					break;
				}
				// The whole result becomes RCaaaThirdpartyResume, and its "canContact" value is
				// also copied to arg2, or 0 when absent.
				case RCAAA_COMMAND_HUMAN_GET_THIRDPARTY_RESUME_URL: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaThirdpartyResume.class);
					
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("canContact")) {
						returnCode = tmpJS.getInt("canContact");
					}
					break;
				}
				
				case RCAAA_COMMAND_HUMAN_GET_RESUME_STATUS: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaApplicant.class);
					break;
				}

				case RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaRecruitHistory>>() {
							}.getType());
					break;
				}
				// Only a count is returned: it is placed in arg2 and obj stays null.
				case RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY_COUNT: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("counts")) {
						returnCode = tmpJS.getInt("counts");
					}
					break;
				}
				// Every field is optional, with 0 or "" as the default. The values are written
				// into the user object the session already holds, so this response updates shared
				// session state, not a fresh copy.
				case RCAAA_COMMAND_RESUME_GET_PERSON_INFO: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					if (tmpJS != null) {
						jsonParser = new JSONTokener(tmpJS.toString());
						tmpJS = (JSONObject) jsonParser.nextValue();

						int id = tmpJS.has("id") ? tmpJS.getInt("id") : 0;
						String nickname = tmpJS.has("nickname") ? tmpJS.getString("nickname") : "";
						String mobilephone = tmpJS.has("mobilephone") ? tmpJS.getString("mobilephone") : "";
						String emailAddress = tmpJS.has("emailAddress") ? tmpJS.getString("emailAddress") : "";
						int resumeId = tmpJS.has("resumeId") ? tmpJS.getInt("resumeId") : 0;
						long photoUpdateTime = tmpJS.has("photoUpdateTime") ? tmpJS.getLong("photoUpdateTime") : 0;
						int bindedEmailFlag = tmpJS.has("bindedEmailFlag") ? tmpJS.getInt("bindedEmailFlag") : 0;

						String enterpriseName = tmpJS.has("enterpriseName") ? tmpJS.getString("enterpriseName") : "";
						int enterpriseId = tmpJS.has("enterpriseId") ? tmpJS.getInt("enterpriseId") : 0;
						int certificationFlag = tmpJS.has("certificationFlag") ? tmpJS.getInt("certificationFlag") : 0;
						int sex = tmpJS.has("sex") ? tmpJS.getInt("sex") : 0;
						String name = tmpJS.has("name") ? tmpJS.getString("name") : "";
						String titleName = tmpJS.has("titleName") ? tmpJS.getString("titleName") : "";
                        int isAdmin = tmpJS.has("isAdmin") ? tmpJS.getInt("isAdmin") : 0;
                        int imid = tmpJS.has("imid") ? tmpJS.getInt("imid") : 0;
                        int authentication = tmpJS.has("authentication") ? tmpJS.getInt("authentication") : 0;

						// The cast needs the session user to be an RCaaaUserImpl. A different
						// type, or no user at all, throws, and the general catch reports
						// JSON_PARSER_ERROR.
						RCaaaUserImpl userInfo = (RCaaaUserImpl) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo();

						userInfo.setPrimaryKey(id);
						userInfo.setNickName(nickname);
						userInfo.setPhone(mobilephone);
						userInfo.setEMail(emailAddress);
						userInfo.setResumeId(resumeId);
						// Only a flag of 1 means bound; 0, any other value or a missing key means
						// not bound.
						userInfo.setIsBindEMail(bindedEmailFlag == 1 ? true : false);
						userInfo.setLastUpdateTime(photoUpdateTime);
						userInfo.setCertificationFlag(certificationFlag);
						userInfo.setSex(sex);
						userInfo.setEnterpriseId(enterpriseId);
						userInfo.setEnterpriseName(enterpriseName);
						userInfo.setName(name);
						userInfo.setTitleName(titleName);
                        userInfo.setIsAdmin(isAdmin);
                        userInfo.setIMId(imid);
                        userInfo.setCompanyAuthentication(authentication);

						rspObject = userInfo;

						// The earlier saved copy must be read before the next block overwrites
						// "UserInfo"; otherwise the time comparison would see the new value. A
						// failure here, such as an unreadable saved string, is only logged.
						try {
							SharedPreferences preferences = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile",
									Context.MODE_PRIVATE);
							Editor editor = preferences.edit();
							String savedUserInfo = preferences.getString("UserInfo", null);
							// request the photo again when the stored photo time is later than the received one
							if (savedUserInfo != null
									&& new Gson().fromJson(savedUserInfo, RCaaaUserImpl.class).getLastUpdateTime() > userInfo
											.getLastUpdateTime()) {
								new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT).requestGetPhoto(userInfo.getUserId(), 0L,
										100, 100);
							}
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This is a separate try, so the updated user is saved even when the photo
						// check above failed.
						try {
							Editor editor = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile",
									Context.MODE_PRIVATE).edit();
							editor.putString("UserInfo", new Gson().toJson(rspObject));
							editor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}

				case RCAAA_COMMAND_RESUME_GET_BASIC_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaResumeBasicInfo.class);
					break;
				}
				case RCAAA_COMMAND_RESUME_GET_COMPLETION_PERCENTAGE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(),
							RCaaaResumeCompletionPercentage.class);
					break;
				}

				case RCAAA_COMMAND_RESUME_GET_INTERVIEW_RECORD: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaInterviewHistory>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_RESUME_GET_EDUCATION_EXPERIENCE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaResumeEducationExperience>>() {
							}.getType());
					break;
				}

				case RCAAA_COMMAND_RESUME_GET_WORK_EXPERIENCE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaResumeWorkExperience>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_RESUME_GET_EXPECT_JOB: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaResumeExpectJob.class);
					break;
				}

				case RCAAA_COMMAND_RESUME_GET_SYS_TAGS:
				case RCAAA_COMMAND_RESUME_GET_SELF_TAGS: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONArray("result").toString(),
							new TypeToken<List<RCaaaResumeTag>>() {
							}.getType());
					break;
				}
				case RCAAA_COMMAND_RESUME_GET_HIDE_USERINFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaHideUserInfo.class);
					break;
				}

				case RCAAA_COMMAND_RESUME_GET_DETAIL_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaResumeDetailInfo.class);
					break;
				}
				// Flags go into arg2: 1 when createFlag is 1, 2 when managerFlag is 1. managerFlag
				// is checked second, so when both are 1 the result is 2.
				case RCAAA_COMMAND_TASK_GET_TASKS: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("createFlag") && jsonObject.getInt("createFlag") == 1) {
						returnCode = 1;
					}
					if (jsonObject.has("managerFlag") && jsonObject.getInt("managerFlag") == 1) {
						returnCode = 2;
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaTask>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_TASK_STATISTICS: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaTaskStatistics>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_TASK_GET_DETAIL_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaTaskDetailInfo.class);
					break;
				}

				case RCAAA_COMMAND_TASK_STATISTICS_DETAIL: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaApplicant>>() {
					}.getType());
					break;
				}

				case RCAAA_COMMAND_SEARCH_RESUME_BY_KEY: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaApplicant>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_SEARCH_RESUME_BY_POSITION: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaApplicant>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_SEARCH_RESUME_BY_DETAIL_REQUIREMENT: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaApplicant>>() {
					}.getType());
					break;
				}

				case RCAAA_COMMAND_COMPANY_GET_DETAIL_INFO: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaCompanyDetail.class);
					break;
				}
				case RCAAA_COMMAND_COMPANY_SEARCH:
				case RCAAA_COMMAND_COMPANY_SEARCH_BY_NEAR_LOCATIONS: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaCompany>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_COMPANY_GET_USER_LIST: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaCompanyContacts>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_COMPANY_INVITE_BY_PHONE: {
					Gson gs = new Gson();
					rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaInviteUser.class);
					break;
				}

				// The new domain id replaces the session user's E domain id. requestMessage sends
				// that id as domainId for user type 2. obj stays null. With no session user, the
				// setter throws and arg1 becomes JSON_PARSER_ERROR.
				case RCAAA_COMMAND_COMPANY_CREATE_ADD: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("domainId")) {
						int domainId = tmpJS.getInt("domainId");
						RCaaaUser userInfo = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo();
						userInfo.setEDomainId(domainId);
						RCaaaLog.i(TAG, "RE-setup e domainId %d", domainId);
					}
					break;
				}

				// The contacts sit one level down, under result.positionUsers; a missing key
				// throws and is reported as a parse error.
				case RCAAA_COMMAND_COMPANY_GET_POSITION_CONTACTS: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					rspObject = gs.fromJson(tmpJS.getJSONArray("positionUsers").toString(),
							new TypeToken<List<RCaaaCompanyContacts>>() {
							}.getType());
					break;
				}
				
				case RCAAA_COMMAND_IMPORT_GET_STATUS: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaThirdpartyImportStatus>>() {
					}.getType());
					break;
				}
				case RCAAA_COMMAND_IMPORT_GET_ACCOUNT: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaThirdpartyAccount>>() {
					}.getType());
					break;
				}

				case RCAAA_COMMAND_IMPORT_GET_HISTORY_STATUS: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaThirdpartyImportHistory.class);
					break;
				}

				case RCAAA_COMMAND_IMPORT_SUCCESS_FLAG: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaImportResumeStatus.class);
					break;
				}

				case RCAAA_COMMAND_IMPORT_GET_POSITION_LIST_FROM_RCA: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaPositionBasicInfo>>() {
					}.getType());
					break;
				}
				// "pid" is read with getString, so obj is a String even when the server sends a
				// number.
				case RCAAA_COMMAND_IMPORT_POSITION_AND_RESUME_LIST: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("pid")) {
						rspObject = tmpJS.getString("pid");
					}
					break;
				}
				case RCAAA_COMMAND_IMPORT_SET_SEARCH_RESUME_LIST: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					if (jsonObject.has("itemCounts")) {
						returnCode = jsonObject.getInt("itemCounts");
					}
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaThirdpartyApplicant>>() {
					}.getType());
					break;
				}

				// "updateNums" goes to arg2, or 0 when absent, and the whole object is also parsed
				// into RCaaaRefreshPositionResult.
				case RCAAA_COMMAND_IMPORT_FOUCS_POSITION_LIST: {
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					jsonParser = new JSONTokener(tmpJS.toString());
					tmpJS = (JSONObject) jsonParser.nextValue();
					if (tmpJS.has("updateNums")) {
						returnCode = tmpJS.getInt("updateNums");
					}
					Gson gs = new Gson();
					rspObject = gs.fromJson(tmpJS.toString(), RCaaaRefreshPositionResult.class);
					break;
				}

				case RCAAA_COMMAND_JOBHOPPING_ALARM_INFO: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<JobHoppingInfo>() {
					}.getType());
					break;
				}
				// This command returns nothing; a success reply gives a null obj.
				case RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_SET: {
					rspObject = null;
					break;
				}
				case RCAAA_COMMAND_JOBHOPPING_ALARM_SETTING_QUERY: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject 	  = gs.fromJson(tmpJS.toString(), new TypeToken<JobHoppingEnterpriseNamesCondition>() {
                    }.getType());

					break;
				}
				case RCAAA_COMMAND_JOBHOPPING_REPORT_QUERY: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<JobHoppingReportResultItem>() {
                    }.getType());
					break;
				}
                case RCAAA_COMMAND_JOBHOPPING_REPORTCOUNT_QUERY: {
                    Gson gs = new Gson();
                    JSONObject tmpJS = jsonObject.getJSONObject("result");
                    rspObject 	  = gs.fromJson(tmpJS.toString(), new TypeToken<JobHoppingReportResultCount>() {
                    }.getType());
                    break;
                }
				case RCAAA_COMMAND_SYSTEM_GET_IMID:
				case RCAAA_COMMAND_SYSTEM_GET_IMID_BY_PHONE: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaIMId>>() {
                    }.getType());
					break;
				}
				case RCAAA_COMMAND_SYSTEM_GET_USERID_BY_IMID: {
					Gson gs = new Gson();
					JSONArray tmpJS = jsonObject.getJSONArray("result");
					rspObject = gs.fromJson(tmpJS.toString(), new TypeToken<List<RCaaaIMUser>>() {
                    }.getType());
					break;
				}
				// The JSON metadata is followed in the same stream by a 4-byte picture length and
				// the picture bytes. These are written to the user's photo path. The read depends
				// on the stream sitting just after the JSON string. On any failure the metadata is
				// still returned, but arg1 becomes JSON_PARSER_ERROR.
				case RCAAA_COMMAND_SYSTEM_GET_PHOTO_BY_IM_ID: {
					Gson gs = new Gson();
					JSONObject tmpJS = jsonObject.getJSONObject("result");
					RCaaaIMUserPhoto photoInfo = gs.fromJson(tmpJS.toString(), RCaaaIMUserPhoto.class);
					try {
						int picSize = stream.readInt();
						RCaaaLog.i(TAG, "%s, pic size is %d", RCAAA_COMMAND_ID.valueOf(commandId).name(), picSize);
						// The length is checked before allocating. Example: streamSize 5000 with a
						// picSize of 6000 is rejected, and so is any negative value.
						if (picSize < 0 || picSize > streamSize) {
							throw new IllegalStateException("invalid pic size " + picSize);
						}
						byte[] fileBuffer = new byte[picSize];
						stream.read(fileBuffer);
						String imPathName = RCaaaUtils.getUserPhotoPath(photoInfo.getUserId());
						FileOutputStream fourt = new FileOutputStream(imPathName);
						fourt.write(fileBuffer);
						fourt.close();
						rspObject = photoInfo;
					} catch (Exception e) {
						rspObject = photoInfo;
						e.printStackTrace();
						rspErroCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
					}
					break;
				}

				default:
					rspObject = null;
					break;
				}
				RCaaaLog.i(TAG, "%s parser %s", RCAAA_COMMAND_ID.valueOf(commandId).name(), rspObject);
			} else if (rspErroCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_PERMIT_TO_WRITE.getValue()
					&& commandId == RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_CERTIFICATION.getValue()) {
				Gson gs = new Gson();
				rspObject = gs.fromJson(jsonObject.getJSONObject("result").toString(), RCaaaCompany.class);
				RCaaaLog.i(TAG, "%s errCode is %d, parser %s", RCAAA_COMMAND_ID.valueOf(commandId).name(),
						rspErroCode, rspObject);
			} else if (rspErroCode == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_PERMIT_TO_WRITE.getValue()
					&& commandId == RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_CREATE_ADD.getValue()) {
				// For company creation the same denial is reported to the listener as
				// COMPANY_IS_EXIST.
				rspErroCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_COMPANY_IS_EXIST.getValue();
			} else {
				// Any other non-success reply only logs the server's "msg"; arg1 is the server
				// errCode and obj is null.
				RCaaaLog.i(TAG, "%s return Message: %s", RCAAA_COMMAND_ID.valueOf(commandId).name(), msgString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			rspErroCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
		} catch (Exception e) {
			e.printStackTrace();
			rspErroCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		// Without a handler nothing is delivered, but the serial entry is still removed below.
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler,
					RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(RCAAA_COMMAND_ID.valueOf(commandId)).getValue(),
					rspErroCode, returnCode, rspObject));
		}
		// This pairs with the put in requestMessage and uses the same serial from the sky header,
		// so each answered request leaves the map.
		removeSerialNum(message.getSkyHeader().getSerialNum());
	}

	/**
	 * Returns the command id recorded for the serial number and removes its entry. It returns
	 * RCAAA_COMMAND_UNKNOWN when the map is empty or has no match.
	 */
	public static RCAAA_COMMAND_ID removeSerialNum(int sequeceNum) {
		if (haspMap != null && !haspMap.isEmpty()) {
			for (Map.Entry<Integer, RCAAA_COMMAND_ID> entry : haspMap.entrySet()) {
				int serialNum = entry.getKey();
				if (serialNum == sequeceNum) {
					return haspMap.remove(serialNum);
				}
			}
		}
		return RCAAA_COMMAND_ID.RCAAA_COMMAND_UNKNOWN;
	}

	public static void skyError(Handler handler, int errorCode, int sequeceNum) {
		// One transport error code is reported to listeners as TIME_OUT; any other code passes
		// through unchanged.
		if (errorCode == 1073741827) {
			errorCode = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_TIME_OUT.getValue();
		}

		Message msg = null;
		// The third argument is read in one of two ways. Below 5 × 1024 × 1024 = 5,242,880 it is
		// taken as a serial number and resolved through the pending map, which also removes the
		// entry. Otherwise it is taken as a command id. Example: 37 looks up serial 37, and an
		// unknown serial maps to the UNKNOWN callback type. A command id whose commandId >> 20 is
		// 5 or more is at least 5,242,880.
		if (sequeceNum < 1024 * 1024 * 5) {
			RCaaaLog.e(TAG, "skyError, time out, serialNum is %d, errorCode is %d", sequeceNum, errorCode);
			msg = Message.obtain(handler,
					RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(removeSerialNum(sequeceNum)).getValue(), errorCode, 0,
					null);
		} else {
			RCAAA_COMMAND_ID commanddId = RCAAA_COMMAND_ID.valueOf(sequeceNum);
			RCaaaLog.e(TAG, "skyError, network error, commandId is %s, errorCode is %d", commanddId.name(), errorCode);
			msg = Message.obtain(handler,
					RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(commanddId).getValue(), errorCode, 0, null);
		}
		// For both paths arg2 is 0 and obj is null, so listeners get only the error code and the
		// callback type.
		handler.sendMessage(msg);
	}
}
