/*
 * Keeps one shared processor that restores the saved account (user id, user type, phone, hashed
 * verification code) from the "Storage_Profile" preferences and drives the agent wrapper
 * singleton. The request methods follow one pattern: check the network, connect lazily through
 * connect(), send a message and wait up to 6000 ms, then turn the reply, or its absence, into a
 * return code. login sends two messages in order: an account login, then a session authentication
 * that uses the session id from the first reply. Only after the second one succeeds are the
 * agent's identity and login flag set and waiting threads resumed. register only stores phone,
 * code and type for the next login.
 */
package com.jalrador.job.engine.processor;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.SkyLoginRequest;
import com.jalravo.message.SkyLoginResponse;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaProcessor {
	
	private static final String TAG = "@@@RCaaaProcessor";
	/**
	 * Created by the first getInstance call; later calls return this same object and ignore the
	 * Context they pass.
	 */
	private static RCaaaProcessor mRCaaaProcessor = null;
	private Context context;
	/*外网访问地址*/
	private static String external_ip = "203.0.113.10";
	/**
	 * Host name tried by connect as a second attempt when connecting to the built-in external IP
	 * fails.
	 */
	private static String external_website = "www.jobsite.example";
	/**
	 * Starts as the stored "UserID" (-1 when nothing is stored) and is replaced by the id from a
	 * successful session authentication.
	 */
	private int userId;
	private String phone;
	private String verifyCode;
	/**
	 * Sent with each login; a login with isSwitchEntity flips it, and register overwrites it
	 * together with phone and verifyCode.
	 */
	private RCaaaType.RCAAA_USER_TYPE userType;
	
	/*for ip and port*/
	private String ip;
	/**
	 * With ip still null, connect fills in the built-in external IP and port 8443; setIPAddress
	 * overrides both for later connects.
	 */
	private int port;

	/**
	 * 获取RCaaaProcessor实例
	 */
	public static RCaaaProcessor getInstance(Context context) {
		if (mRCaaaProcessor == null) {
			mRCaaaProcessor = new RCaaaProcessor(context);
		}
		return mRCaaaProcessor;
	}

	/**
	 * RCaaaProcessor默认构造函数
	 */
	protected RCaaaProcessor(Context context) {
		this.context = context;
		// Attaches the context to the agent at construction; connect attaches it again after each
		// re-initialisation.
		SkyAgentWrapper.getInstance().attachContext(context);
		SharedPreferences settings = context.getSharedPreferences(
				"Storage_Profile", Context.MODE_PRIVATE);
		userId = settings.getInt("UserID", -1);
		// The type is stored as an int, and 0 is converted through valueOf when no "UserType"
		// entry exists.
		userType = RCaaaType.RCAAA_USER_TYPE.valueOf(settings.getInt(
				"UserType",
				0));
		phone = settings.getString("Phone", "");
		verifyCode = settings.getString("VerifyCodeMD5", "");
		// A null ip tells connect to pick the default external address.
		ip = null;
		port = 0;
	}

	public void setOnSkyMsgDelegateEx(ISkyMsgDelegateEx delegate) {
		SkyAgentWrapper.getInstance().setOnSkyMsgDelegateEx(delegate);
	}

	/**
	 * 设置ip和端口地址
	 * 
	 * @param ip
	 * @param port
	 */
	public void setIPAddress(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	/**
	 * 获取ip地址
	 */
	public String getIPAddress(){
		return this.ip;
	}

	/**
	 * 是否已连接服务器
	 */
	public boolean isConnect() {
		return SkyAgentWrapper.getInstance().isConnect();
	}

	/**
	 * 判断是否已登陆
	 */
	public boolean isLogin() {
		// Both the transport connection and the agent's login flag must hold; a connected socket
		// that has not passed session authentication counts as not logged in.
		if (isConnect() && SkyAgentWrapper.getInstance().isLogin())
			return true;
		else
			return false;
	}

	/**
	 * 关闭连接
	 */
	public void terminate() {
		SkyAgentWrapper.getInstance().skyTerminate();
	}

	/**
	 * 获取登陆密码，已经过MD5加密
	 */
	public String getVerifyCode() {
		return verifyCode;
	}
	
	/**
	 * 登录
	 * 
	 * @param response
	 * @param isSwitchEntity 是否切换公司/个人身份
	 */
	public RCAAA_RETURN_CODE login(RCaaaLoginResponse response, boolean isSwitchEntity) {
		// Overwritten on every path that reaches the final return.
		RCAAA_RETURN_CODE ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;
		
		// 判断网络是否连接
		if (false == SkyAgentWrapper.getInstance().isNetworkAvailable()) {
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NETWORK_UNAVAILABLE;
		}
		
		// 判断请求参数的有效性
		if (response == null) {
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
		}
		
		// 未连接服务器时，则连接服务器
		if (false == isConnect()) {
			if (false == connect()) {
				return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_CONNECT_SERVER_FAILED;
			}
		}

		// 登陆操作
		SkyAgentWrapper.getInstance().setLoginStatus(false);
		// Flips between company and personal; any other type is left alone. The flip stays in the
		// field even when this login fails.
		if (isSwitchEntity) {
			if (userType == RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY) {
				userType = RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL;
			} else if (userType == RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL) {
				userType = RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY;
			}
		}
		
		// Built from the fields, so after register(...) it carries the registered phone, code and
		// type.
		RCaaaLoginRequest request = new RCaaaLoginRequest(userId, phone, verifyCode, userType);
		request.doMakeRequest();
		// Blocks for up to 6000 ms; a null result means no reply arrived in time.
		SkyMessage reMsg = SkyAgentWrapper.getInstance().sendMessage(request, 6*1000);
		
		// 根据服务器返回结果，做后续处理
		if (reMsg != null) {
			if (true == response.deserialize(reMsg.getSerializedData(),  reMsg.getLength())) {
				// A non-success code from the server skips session authentication and is returned
				// unchanged through ret below.
				if (response.getReturnCode() == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS) {
					// The session id from the login reply is carried both in the constructor and
					// through setSession.
					SkyLoginRequest loginRequest = new SkyLoginRequest(response.getSessionId());
					loginRequest.setSession(response.getSessionId());
					
					// 进行session认证
					RCaaaLog.i(TAG, "session auth start");
					reMsg = SkyAgentWrapper.getInstance().sendMessage(loginRequest, 6*1000);
					RCaaaLog.i(TAG, "session auth end " + reMsg);
					
					if (reMsg != null) {
						SkyLoginResponse loginResponse = new SkyLoginResponse();
						if (true == loginResponse.deserialize(reMsg.getSerializedData(), reMsg.getLength())) {
							int nReturnCode = loginResponse.getReturnCode();
							RCaaaLog.i(TAG,"sesson auth, SocketHandle id is %s, userid is %d, return code is %d",
									loginResponse.getSocketHandle(), loginResponse.getUserId(), nReturnCode);
							
							// A return code of 0 from the session reply counts as accepted; any
							// other value ends with SESSION_AUTH_ERROR.
							if (nReturnCode == 0) {
								// 设置userId,用户信息,sessionId等
								userId = loginResponse.getUserId();
								SkyAgentWrapper agent = SkyAgentWrapper.getInstance();
								agent.getSkyAgent().setUserId(response.getUserInfo().getUserId());
								agent.getSkyAgent().setUserType(response.getUserInfo().getUserType());
								agent.getSkyAgent().setSessionId(response.getSessionId());
								
								// 登录标志置为true
								agent.setLoginStatus(true);
								// 激活等待的线程
								agent.ResumeAllThreads();
							} else {
								return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SESSION_AUTH_ERROR;
							}
						} else {
							return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PARSER_RESPONSEDATA_ERROR;
						}
					} else {
						return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_RESPONSE;
					}
				} 
				// Reached on success after authentication, or with the server's own code when it
				// rejected the login.
				ret = response.getReturnCode();
			} else {
				ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PARSER_RESPONSEDATA_ERROR;
			}
		} else {
			ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_RESPONSE;
		}
		return ret;
	}
	
	/**
	 * 登陆注册
	 * 
	 * @param phone
	 *            : 电话
	 * @param verifyCode
	 *            : 验证码
	 * @param type
	 *            :用户类型
	 */
	public RCAAA_RETURN_CODE register(String phone, String verifyCode,
			RCAAA_USER_TYPE type, RCaaaRegisterResponse response) {
		// Stores the values for the next login call and reports success without contacting the
		// server.
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.userType = type;
		return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;
	}

	/**
	 * 请求验证码
	 */
	public RCAAA_RETURN_CODE requestVerificationCode(String phoneNumber,
			RCAAA_USER_TYPE nUserType, RCaaaVerificationCodeResponse response) {
		RCAAA_RETURN_CODE ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;

		// 判断网络是否连接
		if (false == SkyAgentWrapper.getInstance().isNetworkAvailable()) {
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NETWORK_UNAVAILABLE;
		}

		// 判断请求参数的有效性
		if (response == null) {
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
		}

		// 未连接服务器时，则连接服务器
		if (false == isConnect()) {
			if (false == connect()) {
				return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_CONNECT_SERVER_FAILED;
			}
		}

		// 请求验证码
		RCaaaLog.i(TAG, "requestVerificationCode");
		// The request carries only the phone number and the user type; the server's answer is
		// parsed into the caller's response.
		RCaaaVerificationCodeRequest request = new RCaaaVerificationCodeRequest(phoneNumber, nUserType);
		request.doMakeRequest();
		SkyMessage reMsg = SkyAgentWrapper.getInstance().sendMessage(request, 6 * 1000);
		// 根据服务器返回结果，做后续处理
		if (reMsg != null) {
			if (response.deserialize(reMsg.getSerializedData(), reMsg.getLength())) {
				ret = response.getReturnCode();
			} else {
				ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PARSER_RESPONSEDATA_ERROR;
			}
		} else {
			ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_RESPONSE;
		}
		return ret;
	}

	/**
	 * 获取用户基本信息
	 */
	public RCAAA_RETURN_CODE getUserInfo(int queryUserId, int userId,
			int userType, SkyMessage messageRsume) {
		// SUCCESS here means only that a reply arrived; the reply is copied into messageRsume
		// unparsed for the caller to read.
		RCAAA_RETURN_CODE ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;

		// 判断网络是否连接
		if (false == SkyAgentWrapper.getInstance().isNetworkAvailable()) {
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NETWORK_UNAVAILABLE;
		}

		// 未连接服务器时，则连接服务器
		if (false == isConnect()) {
			if (false == connect()) {
				return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_CONNECT_SERVER_FAILED;
			}
		}

		// 构造json数据包
		byte[] byteSend = null;
		JSONObject resume = new JSONObject();
		JSONObject paramObj = new JSONObject();
		try {
			// Builds {"params":{"uid":queryUserId,"userType":userType,"domainId":userId}}; for
			// example uid 42, type 1 and user 7 give uid 42, userType 1, domainId 7.
			paramObj.put("uid", queryUserId);
			paramObj.put("userType", userType);
			paramObj.put("domainId", userId);
			
			resume.put("params", paramObj);
		} catch (JSONException e) {
			// A failed put is only logged, and whatever was built so far is still sent.
			e.printStackTrace();
		}
		
		// 将json字符串编码成字节流，为发送做准备
		try {
			// UTF-8 is always supported by Java, so this catch is not expected to run.
			byteSend = resume.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR;
		}

		// 向服务器发送数据
		RCaaaLog.i(TAG, "getUserInfo request %s", resume.toString());
		RCaaaCommonRequest ralAccountRequest = new RCaaaCommonRequest( 
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_RESUME_GET_PERSON_INFO.getValue(), byteSend.length, byteSend, false);
		SkyMessage reMsg = SkyAgentWrapper.getInstance().sendMessage(ralAccountRequest, 6 * 1000);
		
		// 根据服务器返回结果，做后续处理
		if (reMsg != null) {
			// Copies the reply into the caller's message object, so the caller must supply a
			// non-null one.
			reMsg.clone(messageRsume);
			ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;
		} else {
			ret = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NO_RESPONSE;
		}
		return ret;
	}
	
	public boolean connect() {
        // Every call tears down the current agent and starts a fresh client, so calling connect
        // drops any existing connection.
        SkyAgentWrapper.getInstance().termininate();
        SkyAgentWrapper.getInstance().initSkyClient(context);
        
        // must re-attach context to new skyAgent
        SkyAgentWrapper.getInstance().attachContext(context);
        
        // The defaults are written into the fields and are reused by later connects.
        if(ip == null) {
        	ip = RCaaaProcessor.external_ip;
        	port = 8443;
        }
        
        // Records the target in the wrapper before connecting.
        SkyAgentWrapper.getInstance().setIpAndPort(ip, port);
		int nRet = SkyAgentWrapper.getInstance().mainConnet(ip, port);
		RCaaaLog.i("mainConnect", String.format("mainConnect, ip is %s, port is %d return %d", ip, port, nRet));

		// 外网ip连接失败时，改用域名重连
		if((0 != nRet) &&  (ip.contains(RCaaaProcessor.external_ip))) {
			SkyAgentWrapper.getInstance().skyTerminate();
			SkyAgentWrapper.getInstance().initSkyClient(context);
            
            // must re-attach context to new skyAgent
			SkyAgentWrapper.getInstance().attachContext(context);
			
            ip = RCaaaProcessor.external_website;
            SkyAgentWrapper.getInstance().setIpAndPort(ip, port);
            nRet = SkyAgentWrapper.getInstance().mainConnet(ip, port);
    		RCaaaLog.i(TAG,String.format("mainConnect again, ip is %s, port is %d return %d", ip, port, nRet));
    		
		}
		
		// A failure leaves the agent terminated and is reported as false; 0 from mainConnet is
		// success.
		if (nRet != 0) {
            SkyAgentWrapper.getInstance().skyTerminate();
    		return false;
    	} else {
            return true;
        }
	}
	
	/**
	 * Sends without blocking; the reply goes to msgDelegate, with a 180000 ms timeout, or 2200 ms
	 * for log messages.
	 */
	public int postMessage(SkyMessage skyMessage, ISkyMsgDelegateEx msgDelegate){
		int milliseconds=180000; //default 3 min.
		if(skyMessage.getCommand() == RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_LOG.getValue()) {
			 milliseconds=2200;
		}
		return SkyAgentWrapper.getInstance().postMessage(skyMessage, msgDelegate, milliseconds);
	}
	
	/**
	 * 参数监听.
	 */
	public interface onRCaaaProcessorListener{
		public int onRCaaaProcessorEvent(int messageType, int lParam, int rParam, Object appendParam);
	}
}
