/*
 * Builds company requests and sends them through a messaging service, then routes the replies to
 * one registered listener. The requests cover creating, joining, searching and leaving a company,
 * managing members and admins, company details, a license upload and phone invites. Every request
 * method puts the caller's uid into a key/value map, adds fields specific to the operation (often
 * a "jsonObj" entry holding a JSONObject, string, number or detail object) and calls
 * RCaaaMessageUtil.requestMessage with a delegate shared by the instance. Apart from a few local
 * failures, each method returns that call's code. Replies and errors reach the delegate, which
 * passes them with this instance's handler to RCaaaMessageUtil. The handler is bound at
 * construction to a looper and forwards each message to the listener, so set the listener before
 * replies arrive, because messages handled while it is null are dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 客户操作company相关. 使用方法 RCaaaOperateCompany operateClient = new RCaaaOperateCompany(context);
 *               operateClient.setOnRCaaaMessageListener(listener); 当注册回调事件时，使用此方法
 * 
 */
public class RCaaaOperateCompany {
	/**
	 * Log tag, used only by the null-array check in requestSetAdmin.
	 */
	private final static String TAG = "@@@RCaaaOperateCompany";
	
	/**
	 * Stays null when the constructor finds neither looper, and that null is still passed on to
	 * RCaaaMessageUtil.
	 */
	private EventHandler handler;
	/**
	 * Read again for every handled message, so replacing it redirects all later callbacks; null
	 * means callbacks are discarded.
	 */
	private RCaaaMessageListener messageListener;
	/**
	 * Stored so that every request can hand it to requestMessage unchanged.
	 */
	private Context context;
	/**
	 * A single delegate for all requests of this instance, so replies to different operations
	 * arrive through the same two callbacks and the same handler.
	 */
	private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {
		@Override
		public void onSkyMessageReceive(SkyMessage skyMessage) {

			// The handler goes along because handleMessage is the only place the listener is ever
			// called.
			RCaaaMessageUtil.receiveMessage(skyMessage, handler);
		}

		@Override
		public void onSkyError(int retCode, int cmdID) {

			// Errors take the same handler path as replies; requestSetBusinessLiense also calls
			// this directly when reading its file fails.
			RCaaaMessageUtil.skyError(handler, retCode, cmdID);
		}
	};

	// 消息处理handler
	private class EventHandler extends Handler {
		private RCaaaOperateCompany rcaaaOperateClient;

		public EventHandler(RCaaaOperateCompany client, Looper looper) {
			super(looper);
			this.rcaaaOperateClient = client;
		}

		@Override
		public void handleMessage(Message msg) {

			// Runs on the handler's looper thread; with no listener set, the message is dropped
			// silently.
			if (messageListener != null) {
				// msg.what is mapped back to a callback type, while arg1, arg2 and obj pass
				// through unchanged.
				messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
			}

		}
	}

	/**
	 * @Description: 构造函数
	 */
	public RCaaaOperateCompany(Context context) {

		Looper curLooper;
		// The constructing thread's looper wins, so callbacks run on that thread; a plain thread
		// with no looper falls back to the main looper.
		if ((curLooper = Looper.myLooper()) != null) {

			handler = new EventHandler(this, curLooper);

		} else if ((curLooper = Looper.getMainLooper()) != null) {

			handler = new EventHandler(this, curLooper);

		} else {

			// Reached only when there is no main looper either.
			handler = null;
		}

		// Callbacks are dropped until setOnRCaaaMessageListener is called.
		messageListener = null;
		this.context = context;
	}

	/**
	 * @Description: 设置消息回调接口
	 * @param listener
	 */
	public void setOnRCaaaMessageListener(RCaaaMessageListener listener) {

		messageListener = listener;
	}

	/**
	 * @Description: 创建公司
	 * @param uid
	 * @param enterpriseName
	 * @return
	 */
	public RCAAA_RETURN_CODE requestRegisterCompany(int uid, String enterpriseName) {

		// requestJoinCompany uses this same command id; the two differ only in that this JSON
		// carries enterpriseName where that one carries eid.
		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_CREATE_ADD;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("enterpriseName", enterpriseName);

			// "jsonObj" is added inside the try, so if put throws, the request goes out carrying
			// only uid.
			keyValueList.put("jsonObj", jsonObj);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 加入company
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestJoinCompany(int uid, long eid) {

		// Shares the create command; here the JSON carries eid instead of a name.
		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_CREATE_ADD;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eid", eid);

			keyValueList.put("jsonObj", jsonObj);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 根据用户信息拉取company列表
	 * @param uid
	 * @param jsonObjStr
	 *            key=keyword;startIdx;pageSize，使用,分隔，向服务器传递jsonObj
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSearchCompany(int uid, String jsonObjStr) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SEARCH;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		// The caller's string is sent exactly as given, without parsing or checking; per the doc
		// it holds keyword, startIdx and pageSize.
		keyValueList.put("jsonObj", jsonObjStr);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 退出company
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestQuitCompany(int uid, long eid) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_QUIT;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		// eid is a top-level key here, and no jsonObj is sent.
		keyValueList.put("eid", eid);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 审核用户
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param auditUidList
	 *            用户ID，以逗号分隔发送，形如1,2,3
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAuditUsers(int uid, long eid, List<Integer> auditUidList) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_AUDIT_USER;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		// Puts a comma before every id but the first: [1, 2, 3] gives "1,2,3", [7] gives "7", and
		// an empty list gives "", which is still sent.
		StringBuffer uidList = new StringBuffer();
		// A null list throws NullPointerException here, and a null element appends the text
		// "null".
		for (Integer id : auditUidList) {

			if (uidList.length() > 0) {
				uidList.append(",");
			}
			uidList.append(id);
		}
		// Sent as a plain comma-separated string under "jsonObj", not as JSON.
		keyValueList.put("jsonObj", uidList.toString());

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 删除用户
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param delUidList
	 *            用户ID，以逗号分隔发送，形如1,2,3
	 * @return
	 */
	public RCAAA_RETURN_CODE requestDeleteUsers(int uid, long eid, List<Integer> delUidList) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_DELETE_USER;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		// Joined the same way as in requestAuditUsers, so [5, 6] becomes "5,6".
		StringBuffer uidList = new StringBuffer();
		for (Integer id : delUidList) {

			if (uidList.length() > 0) {
				uidList.append(",");
			}
			uidList.append(id);
		}
		keyValueList.put("jsonObj", uidList.toString());

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: uid所属公司的用户信息
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param isAdmin
	 *            是否是管理员 0普通用户，1管理员
	 * @param isRegister
	 *            是否注册（0表示未注册(clientType = 4)，1注册，2删除，3待加入，4待审核）
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetUserList(int uid, long eid, int isAdmin, int isRegister) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_GET_USER_LIST;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);

		// Unlike requestQuitCompany, eid travels inside the JSON, not as a top-level key.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eid", eid);
			jsonObj.put("isAdmin", isAdmin);
			jsonObj.put("isRegister", isRegister);

			keyValueList.put("jsonObj", jsonObj);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 设置管理员
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param userType
	 *            设置（1）或取消（0）管理员
	 * @param uidList
	 *            用户ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetAdmin(int uid, long eid, int userType, int[] uidList) {

		// The check runs before anything is built, so a null array sends nothing and returns
		// INVALID_PARAM, while an empty array passes and sends an empty uidList.
		if (null == uidList) {

			RCaaaLog.e(TAG, "requestSetAdmin new admin is null.");
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
		}

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_ADMIN;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eid", eid);
			jsonObj.put("userType", userType);

			JSONArray jsonUidArray = new JSONArray();
			// Copies ids in order, so {4, 9} becomes [4,9] next to eid and userType.
			for (int id : uidList) {

				jsonUidArray.put(id);
			}
			jsonObj.put("uidList", jsonUidArray);

			keyValueList.put("jsonObj", jsonObj);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 获取公司详细信息
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetDetailInfo(int uid, long eid) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_GET_DETAIL_INFO;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 修改公司信息
	 * @param uid
	 * @param company
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetDetailInfo(int uid, RCaaaCompanyDetail company) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_DETAIL_INFO;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		// The detail object itself goes under "jsonObj"; how it is turned into data for sending is
		// left to RCaaaMessageUtil.
		keyValueList.put("jsonObj", company);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 获取工作联系人
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param positionId
	 *            职位ID
	 * @param contact
	 *            联系人（0：筛选人，1：项目负责人，2：到场联系人）
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetPositionContacts(int uid, long eid, long positionId, int contact) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_GET_POSITION_CONTACTS;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("contact", contact);
			jsonObj.put("eid", eid);
			jsonObj.put("positionId", positionId);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Added after the try, so if a put fails, the object still goes out with only the keys
		// written before the failure.
		keyValueList.put("jsonObj", jsonObj);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 上传营业执照
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param filePath
	 *            文件路径
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSetBusinessLiense(int uid, long eid, String filePath) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_BUSINESS_LICENSE;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		try {
			// Reads the whole file into memory before sending.
			InputStream fis = new FileInputStream(filePath);
			byte[] readBytes = new byte[4096];
			// The send buffer is sized from available() before the loop, and each chunk is copied
			// at the running offset: a 10000-byte file read in full chunks lands at 0, 4096 and
			// 8192 with lengths 4096, 4096 and 1808, leaving sumByteLenth at 10000.
			byte[] sendBytes = new byte[fis.available()];
			int byteLenth = 0;
			int sumByteLenth = 0;

			while ((byteLenth = fis.read(readBytes)) != -1) {

				System.arraycopy(readBytes, 0, sendBytes, sumByteLenth, byteLenth);
				sumByteLenth += byteLenth;
			}
			fis.close();

			// The raw bytes and their count travel as separate keys.
			keyValueList.put("appendData", sendBytes);
			keyValueList.put("appendDataSize", sendBytes.length);

			return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);

		} catch (Exception e) {

			// Any exception while reading or sending, such as a missing file, reports
			// FILE_IO_ERROR twice: to the listener through the delegate and as the return value.
			e.printStackTrace();
			skyMessageDelegate.onSkyError(RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FILE_IO_ERROR.getValue(), RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_BUSINESS_LICENSE.getValue());
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_FILE_IO_ERROR;
		}
	}

	/**
	 * @Description: 公司第三方认证
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param tpData
	 *            第三方认证数据
	 * @return
	 */
	public RCAAA_RETURN_CODE requestCertificateByThridparty(int uid, long eid, String tpData) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SET_CERTIFICATION;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		// The third-party data string is sent unchanged under "jsonObj".
		keyValueList.put("jsonObj", tpData);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 拒绝加入公司管理员可进行此操作
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param refuseUid
	 *            被拒绝用户ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestRejectUserJoin(int uid, long eid, int refuseUid) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_REJECT_USER_JOIN;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);

		// The rejected user's id is sent as a bare boxed int under "jsonObj".
		keyValueList.put("jsonObj", refuseUid);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}

	/**
	 * @Description: 通过手机号邀请联系人入住
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @param name
	 *            联系人姓名
	 * @param enterpriseName
	 *            公司名称
	 * @param phoneNumber
	 *            手机号
	 * @return
	 */
	public RCAAA_RETURN_CODE requestInviteByPhone(int uid, long eid, String name, String enterpriseName, String phoneNumber) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_INVITE_BY_PHONE;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);
		// eid stays top-level; the name, company name and phone number go into the JSON.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("name", name);
			jsonObj.put("enterpriseName", enterpriseName);
			jsonObj.put("phoneNumber", phoneNumber);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		keyValueList.put("jsonObj", jsonObj);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}
	
	/**
	 * @Description: 获取通过手机邀请入住公司的状态信息(邀请编号；邀请人姓名；邀请人手机号；公司名称；邀请日期；状态（0未处理；1通过，2拒绝）)
	 * @param uid
	 * @param eid
	 *            公司ID
	 * @return
	 */
	public RCAAA_RETURN_CODE requestGetFriendCompanyByPhoneInfo(int uid, long eid) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_GET_INVITE_STATUS;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		keyValueList.put("eid", eid);		

		// Only uid and eid are sent; the invite details come back through the listener.
		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}
	
	
	/** 
	 * @Description: 地图搜索公司
	 * @param uid
	 * @param lng 经度
	 * @param lat 纬度
	 * @param maxDistance 查询范围半径（米）
	 * @return
	 */
	public RCAAA_RETURN_CODE requestSearchCompanyByLocations(int uid, double lng, double lat, int maxDistance) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_SEARCH_BY_NEAR_LOCATIONS;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);
		
		JSONObject jsonObj = new JSONObject();
		try {
			// org.json rejects NaN or infinite doubles, so a NaN lng makes this first put throw;
			// the JSON is still added after the try, now empty.
			jsonObj.put("lng", lng);
			jsonObj.put("lat", lat);
			jsonObj.put("maxDistance", maxDistance);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		keyValueList.put("jsonObj", jsonObj);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}
	
	/** 
	 * @Description: 接受或拒绝邀请入住公司
	 * @param uid
	 * @param phoneNumber 手机号
	 * @param eid 公司ID
	 * @param result 是否通过(1通过，2拒绝)
	 * @return
	 */
	public RCAAA_RETURN_CODE requestAcceptInviteJoinCompany(int uid, String phoneNumber, long eid, int result) {

		RCAAA_COMMAND_ID command = RCAAA_COMMAND_ID.RCAAA_COMMAND_COMPANY_AGREE_INVITE_TO_JOIN;
		HashMap<String, Object> keyValueList = new HashMap<String, Object>();

		keyValueList.put("uid", uid);		
		// The top-level eid is the session user's enterprise, while the eid argument goes inside
		// the JSON. The session is looked up with RCaaaUtils.RCAAA_CONTEXT rather than
		// this.context, and a null user info here throws NullPointerException.
		keyValueList.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eid", eid);
			jsonObj.put("phoneNumber", phoneNumber);
			// Per the doc, result is 1 to accept or 2 to reject, and it is sent under the key
			// inviteResult.
			jsonObj.put("inviteResult", result);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		keyValueList.put("jsonObj", jsonObj);

		return RCaaaMessageUtil.requestMessage(context, command, keyValueList, skyMessageDelegate);
	}
}
