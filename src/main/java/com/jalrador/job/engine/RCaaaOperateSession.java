/*
 * Keeps one process-wide session with the server: it runs verification-code, register and login
 * requests on a background task and sends each result to every registered RCaaaMessageListener. It
 * also queues messages posted before login and keeps the user's profile and credentials in the
 * "Storage_Profile" preferences. Server replies and errors arrive through skyMessageDelegate.
 * Helper results arrive through the inner listener, which caches accounts, contacts and user info,
 * and the EventHandler passes them on to the listeners on its looper thread. The usual order is
 * getInstance, addRCaaaSessionListener, requestVerificationCode, then requestLoginWithRegister.
 * After that, requestLogin reuses the credentials saved by the first successful login. A 15-second
 * timer started after login retries the login while the app is in the foreground.
 */
package com.jalrador.job.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalravo.util.MD5;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaServerNode;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.engine.impl.RCaaaUserImpl;
import com.jalrador.job.engine.processor.RCaaaCommonRequest;
import com.jalrador.job.engine.processor.RCaaaLoginResponse;
import com.jalrador.job.engine.processor.RCaaaProcessor;
import com.jalrador.job.engine.processor.RCaaaRegisterResponse;
import com.jalrador.job.engine.processor.RCaaaVerificationCodeResponse;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 管理RCaaa连接会话
 */
@SuppressLint("DefaultLocale")
public class RCaaaOperateSession {
    private final static String TAG = "@@@RCaaaSession";

    /**
     * Map keys pairing a queued SkyMessage with the delegate that should receive its reply.
     */
    private final static String KEY_DATA = "data";
    private final static String KEY_RECEIVE = "receiver";
    /**
     * Singleton created on the first getInstance call and never replaced.
     */
    private static RCaaaOperateSession sessionContext = null;

    private Context context = null;
    private EventHandler handler = null;
    /**
     * Created only after a successful login and cancelled and nulled in sessionClose, so null
     * means no reconnect timer is running and the next successful login may start one.
     */
    private Timer autoReconnectTimer;

    // 以下变量在发起连接后可以取到
    private String sessionId = null;
    /**
     * Filled from the login response and also pushed into TimeHelper; stays 0 until a login
     * succeeds.
     */
    private long serverTime = 0;
    private long lastAccessTime = 0;
    private RCaaaUserImpl userInfo = null;
    private ArrayList<RCaaaServerNode> serverNodes = new ArrayList<RCaaaServerNode>();
    private ArrayList<RCaaaServerNode> imFileServerNodes = new ArrayList<RCaaaServerNode>();
    /**
     * Both modes stay -1 until doLogin copies them from a successful login response.
     */
    private int resumeImportMode = -1;
    private int pushMessageMode = -1;

    /**
     * Lower-cased MD5 of the verification code, set only on the REGISTER path and written to
     * preferences as VerifyCodeMD5 once login succeeds.
     */
    private String passwordMD5 = null;
    /**
     * Held between requestChangePhone and the server's reply so the delegate can persist the new
     * phone and code only if the change succeeds.
     */
    private String newPhoneNumber;
    private String newVerifyCode;

    /**
     * Messages posted while not logged in; each entry holds the message under KEY_DATA and its
     * delegate under KEY_RECEIVE, and the queue is emptied only when a LOGIN-path task finishes.
     */
    private Vector<HashMap<String, Object>> waitingMessage = null;
    /**
     * Receives every ConnectAsyncTask result and every handler message except session updates.
     */
    private List<RCaaaMessageListener> sessionListener = null;

    /**
     * Created lazily, one per company value, by getHRImportObject.
     */
    private RCaaaOperateHRImport hr_import_51Job = null;
    private RCaaaOperateHRImport hr_import_ZhiLian = null;
    private RCaaaOperateHRImport hr_import_LiePing = null;

    /**
     * Both lists are null until the inner listener receives a successful fetch, and they are
     * cleared in place on register and on a login that refreshes user info.
     */
    private List<RCaaaThirdpartyAccount> accountList = null;
    private List<RCaaaCompanyContacts> contactList = null;
    /**
     * Set by the re-login branch of onSkyError and cleared by onPostExecute on any login result;
     * it stops overlapping re-login attempts.
     */
    private boolean isLogining = false;
    private boolean isSendVerifyCode = false;

    /**
     * A fresh task is built for every request because an AsyncTask instance can be executed only
     * once.
     */
    private ConnectAsyncTask asyncTask;
    private RCaaaOperateImportInfo operateImportInfo;
    private RCaaaOperateCompany operateCompany;
    private RCaaaOperateUserInfo operateUser;

    /**
     * Both values are read from the Channel.txt asset and stay null if the asset or its line is
     * absent.
     */
    private String channel;
    private String model_name;

    private RCaaaUserConfig messageConfig;

    /**
     * Names passed as the first task parameter and matched case-insensitively in doInBackground.
     */
    private enum AUTH_TYPE {
        VERIFYCODE, REGISTER, LOGIN,
    }

    /**
     * The session's own context field comes from RCaaaUtils.RCAAA_CONTEXT. The argument goes only
     * to the company and user helpers.
     */
    protected RCaaaOperateSession(Context context) {
        // Binds the handler to the calling thread's looper if it has one, otherwise to the main
        // looper, so listener callbacks run on that thread.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new EventHandler(this, looper);
            } else {
                handler = null;
            }
        }
        RCaaaLog.i(TAG, "RCaaaOperateSession constractor");
        sessionId = null;
        serverTime = 0;
        lastAccessTime = 0;
        userInfo = null;
        serverNodes = new ArrayList<RCaaaServerNode>();
        imFileServerNodes = new ArrayList<RCaaaServerNode>();
        resumeImportMode = -1;
        pushMessageMode = -1;

        passwordMD5 = null;

        this.context = RCaaaUtils.RCAAA_CONTEXT;

        waitingMessage = new Vector<HashMap<String, Object>>();
        sessionListener = new ArrayList<RCaaaMessageListener>();

        isLogining = false;
        isSendVerifyCode = false;

        hr_import_51Job = null;
        hr_import_ZhiLian = null;
        hr_import_LiePing = null;

        accountList = null;
        contactList = null;

        // Routes server replies and errors for the processor singleton into skyMessageDelegate.
        RCaaaProcessor.getInstance(RCaaaUtils.RCAAA_CONTEXT).setOnSkyMsgDelegateEx(skyMessageDelegate);

        operateImportInfo = new RCaaaOperateImportInfo();
        // Import and company results come back through the inner listener, which stores
        // accountList and contactList.
        operateImportInfo.setOnRCaaaMessageListener(listener);

        operateCompany = new RCaaaOperateCompany(context);
        operateCompany.setOnRCaaaMessageListener(listener);

        // No listener is attached to this helper here.
        operateUser = new RCaaaOperateUserInfo(context);

        // Restores the user saved as JSON by the inner listener; a parse failure is caught and
        // handled by the fallback below.
        try {
            SharedPreferences spf = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
            String userInfoStr = spf.getString("UserInfo", null);
            if (userInfoStr != null) {
                userInfo = new Gson().fromJson(userInfoStr, RCaaaUserImpl.class);
                RCaaaLog.i(TAG, "Initial UserInfo is %s.", userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guarantees userInfo is non-null once the constructor returns.
        if(userInfo == null){
            userInfo = new RCaaaUserImpl();
            RCaaaLog.i(TAG, "Initial userinfo error, reset to userId to 0");
        }

        // Reads the asset before any request so the server address and channel are set first.
        getInfoFromAssets();
    }

    /**
     * The context argument matters only on the first call; later calls return the existing session
     * whatever is passed.
     */
    public static RCaaaOperateSession getInstance(Context context) {
        if (sessionContext == null) {
            sessionContext = new RCaaaOperateSession(context);
        }

        return sessionContext;
    }

    /**
     * 向服务器请求验证码
     *
     * @param phoneNumber 手机号码
     * @param userType    用户类型
     * @return {@link RCAAA_RETURN_CODE#RCAAA_RETURN_CODE_WAITING_RESPONSE}
     */
    public RCAAA_RETURN_CODE requestVerificationCode(String phoneNumber, RCAAA_USER_TYPE userType) {
        // The result reaches listeners later as RCAAA_CB_REQUEST_VERIFY_CODE with the response
        // object, so the return value only signals that the request started.
        asyncTask = new ConnectAsyncTask(context);

        RCaaaLog.i(TAG, "requestVerificationCode phone %s, %d", phoneNumber, userType.getValue());
        asyncTask.execute(AUTH_TYPE.VERIFYCODE.name(), phoneNumber, String.valueOf(userType.getValue()));

        return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
    }

    /**
     * 登陆到服务器
     * 注意：登陆服务器前应该判断是否已经登陆，避免重复调用
     *
     * @param getUserInfo 是否请求用户详细数据，主要用于刷新数据使用
     * @return {@link RCAAA_RETURN_CODE}
     * @see #isLogin()
     */
    public RCAAA_RETURN_CODE requestLogin(boolean getUserInfo) {
        // Reads the credentials that doLogin saved after an earlier successful login.
        SharedPreferences spf = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
        int userId = spf.getInt("UserID", -1);
        RCAAA_USER_TYPE userType = RCAAA_USER_TYPE.valueOf(spf.getInt("UserType", 0));
        String phoneNumber = spf.getString("Phone", "");
        String verifyCode = spf.getString("VerifyCodeMD5", "");
        RCAAA_RETURN_CODE retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;

        // Any missing credential ends the attempt; for example, a fresh install has UserID -1 and
        // yields NEED_REGISTER.
        if (userId == -1 || phoneNumber.isEmpty() || verifyCode.isEmpty()
                || userType == RCAAA_USER_TYPE.RCAAA_USER_TYPE_UNKNOWN) {
            // Sent through the handler so listeners get the NEED_REGISTER result asynchronously,
            // as RCAAA_CB_USER_LOGIN, just as a real login result would arrive.
            Message message = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN.getValue(),
                    RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NEED_REGISTER.getValue(), 0, null);
            handler.sendMessage(message);

            retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NEED_REGISTER;
        } else {
            // The stored phone, code and type go to the processor before the task runs, because
            // doLogin passes no credentials to login.
            RCaaaProcessor.getInstance(context).register(phoneNumber, verifyCode, userType, null);
            asyncTask = new ConnectAsyncTask(context);
            // The flag travels as a string because the task takes String parameters;
            // doInBackground parses it back.
            asyncTask.execute(AUTH_TYPE.LOGIN.name(), Boolean.toString(getUserInfo));

            retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
        }

        return retValue;
    }

    /**
     * 用于注册用户手机号码
     *
     * @param phoneNumber      手机号
     * @param verifyCodeMD5Str 短信验证码
     * @param userType         用户类型
     * @return {@link RCAAA_RETURN_CODE#RCAAA_RETURN_CODE_WAITING_RESPONSE}
     */
    public RCAAA_RETURN_CODE requestLoginWithRegister(String phoneNumber,
                                                      String verifyCodeMD5Str, RCAAA_USER_TYPE userType) {
        // Clears the cached lists in place so a newly registered account does not see the previous
        // account's data.
        if (accountList != null) {
            accountList.clear();
        }
        if (contactList != null) {
            contactList.clear();
        }
        asyncTask = new ConnectAsyncTask(context);

        MD5 md5 = new MD5();
        // Parameter order is type name, phone, lower-cased MD5 of the given string, and user type
        // value; doInBackground reads params[1] to params[3] in that order.
        asyncTask.execute(AUTH_TYPE.REGISTER.name(), phoneNumber, md5.getMD5ofStr(verifyCodeMD5Str).toLowerCase(),
                String.valueOf(userType.getValue()));

        return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE;
    }

    /**
     * 更换手机并提交原手机
     * 成功之后更新本地存储
     *
     * @param newPhoneNumber 新手机号码
     * @param verifyCode     验证码
     * @return 请求结果
     */
    public RCAAA_RETURN_CODE requestChangePhone(String newPhoneNumber, String verifyCode) {
        // Requires a live login; otherwise postMessage would only queue the request.
        if (!isLogin()) {
            return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NOT_LOGIN;
        }

        JSONObject bodyJson = new JSONObject();
        int command = RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_CHANGE_PHONE_NUMBER.getValue();

        try {
            //先加入公共部分
            //os 1 = android
            bodyJson.put("os", 1);
            bodyJson.put("userType", userInfo.getUserType());

            //params节点中加入的参数是特殊的
            //uid 用户表中的id
            //phoneNumber 用户表中的手机号
            //verifyCodeMD5 验证码MD5字符串
            //newPhoneNumber 新手机号
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("uid", userInfo.getUserId());
            paramsJson.put("phoneNumber", userInfo.getPhone());
            // The server gets the MD5 as returned, while the copy kept for local storage is
            // lower-cased to match the VerifyCodeMD5 format written after register.
            paramsJson.put("verifyCodeMD5", new MD5().getMD5ofStr(verifyCode));
            paramsJson.put("newPhoneNumber", newPhoneNumber);

            bodyJson.put("params", paramsJson);
            // Stashed for skyMessageDelegate, which saves them only after the server reports
            // success.
            this.newPhoneNumber = newPhoneNumber;
            this.newVerifyCode = new MD5().getMD5ofStr(verifyCode).toLowerCase();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String msgBodyStr = bodyJson.toString();
        byte[] msgBody;
        try {
            // UTF-8 support is guaranteed by the Java platform, so this catch branch is not
            // expected to run.
            msgBody = msgBodyStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR;
        }

        // Returns the processor's immediate code; the real outcome arrives later in
        // skyMessageDelegate as RCAAA_CB_CHANGE_PHONE.
        int retValue = postMessage(new RCaaaCommonRequest(command, msgBody.length, msgBody, false), skyMessageDelegate);
        RCaaaLog.i(TAG, "requestChangePhone return is %d.", retValue);

        return RCAAA_RETURN_CODE.valueOf(retValue);
    }

    /**
     * 发送埋点统计数据
     *
     * @param info 上传的埋点数据
     * @param type 数据类型
     * @param obj  保留
     * @return 请求结果
     */
    private RCAAA_RETURN_CODE requestSendTrackingInfo(String info, int type, Object obj) {
        // Builds the log payload, including the channel read from the asset, and hands it to
        // RCaaaMessageUtil under RCAAA_COMMAND_LOG with skyMessageDelegate as receiver.
        HashMap<String, Object> extra_info = new HashMap<String, Object>();

        extra_info.put("processName", 0);
        extra_info.put("ip", RCaaaUtils.getLocalIpAddress());
        extra_info.put("source", channel);
        extra_info.put("info", info);
        extra_info.put("type", type);

        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_LOG,
                extra_info, skyMessageDelegate);

    }

    /**
     * 接收异步消息的回调类
     */
    private class EventHandler extends Handler {
        private RCaaaOperateSession session = null;

        public EventHandler(RCaaaOperateSession _session, Looper looper) {
            super(looper);
            session = _session;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RCAAA_CB_TYPE.RCAAA_CB_SESSION_UPDATE.getValue()) {
                if (msg.arg1 != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    RCaaaUtils.showCommonToast("", msg.arg1, false);

                    jumpToLoginPage();
                }
            } else {
                for (int i = 0; i < sessionListener.size(); i++) {
                    RCaaaMessageListener listener = sessionListener.get(i);
                    listener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
                }
            }
        }
    }

    /**
     * 判断当前是否已经登陆
     *
     * @return 登陆结果 {@code true} 当前已经登陆 {@code false} 当前未登陆
     */
    public boolean isLogin() {
        // Login state is owned by the processor; this class keeps no flag of its own.
        return RCaaaProcessor.getInstance(context).isLogin();
    }

    public boolean isConnect() {
        return RCaaaProcessor.getInstance(context).isConnect();
    }

    /**
     * 关闭连接并保存日志
     */
    public void sessionClose() {
        // The timer is cancelled before the processor terminates so a scheduled run cannot start a
        // login afterwards.
        if (autoReconnectTimer != null) {
            autoReconnectTimer.cancel();
            autoReconnectTimer = null;
        }
        RCaaaProcessor.getInstance(context).terminate();

        //1. 保存日志
        if (!RCaaaUtils.getRCaaaLogInfo().equals("")) {
            RCaaaUtils.saveInfo2File(RCaaaUtils.getRCaaaLogInfo(), System.currentTimeMillis(), "/Android/data/com.jalrador.job/normallog/");
        }

        //2. 保存用户行为信息
        RCaaaUtils.saveUserBehaviorInfo();

        RCaaaLog.i(TAG, "RCaaaSession close.");
    }

    /**
     * 增加消息回调
     *
     * @param listener {@link RCaaaMessageListener 消息回调接口}
     */
    public void addRCaaaSessionListener(RCaaaMessageListener listener) {
        // No duplicate check: a listener added twice receives every event twice.
        sessionListener.add(listener);
    }

    /**
     * 删除消息回调
     *
     * @param listener {@link RCaaaMessageListener 消息回调接口}
     */
    public void removeRCaaaSessionListener(RCaaaMessageListener listener) {
        // Matches by identity and removes only the first occurrence.
        for (int i = 0; i < sessionListener.size(); i++) {
            RCaaaMessageListener item = sessionListener.get(i);
            if (listener == item) {
                sessionListener.remove(i);
                break;
            }
        }
    }

    /**
     * 获取会话Id
     *
     * @return the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取服务器时间
     *
     * @return the server time
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * 获取最后一次访问时间
     *
     * @return the last access time
     */
    public long getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * 获取用户信息
     *
     * @return the user info
     */
    public RCaaaUser getUserInfo() {
        return userInfo;
    }

    /**
     * 获取应用服务器列表
     *
     * @return the server nodes
     */
    public ArrayList<RCaaaServerNode> getServerNodes() {
        return serverNodes;
    }

    /**
     * 获取IMFile服务器列表
     *
     * @return the IMFile server nodes
     */
    public ArrayList<RCaaaServerNode> getIMFileServerNodes() {
        return imFileServerNodes;
    }

    /**
     * 获取简历搬家模式
     *
     * @return the resume import mode
     */
    public int getResumeImportMode() {
        return resumeImportMode;
    }

    /**
     * 获取服务器推送模式
     *
     * @return the push message mode
     */
    public int getPushMessageMode() {
        return pushMessageMode;
    }

    public void setIsEncrypt(boolean isEncrypt) {
    }

    /**
     * Returns the processor's code when logged in. Otherwise it returns -2 and queues the message
     * until an auto-login completes, which then posts it or reports the login failure to its
     * receiver through onSkyError.
     */
    public int postMessage(SkyMessage msg, ISkyMsgDelegateEx receiver) {
        int retValue = -2;

        if (isLogin()) {
            retValue = RCaaaProcessor.getInstance(context).postMessage(msg, receiver);
        } else {
            HashMap<String, Object> messageList = new HashMap<String, Object>();
            messageList.put(KEY_DATA, msg);
            messageList.put(KEY_RECEIVE, receiver);

            waitingMessage.add(messageList);

            RCaaaLog.i(TAG, "NOT login, add to waiting list, %s", RCAAA_COMMAND_ID.valueOf(msg.getCommand()).name());
        }

        return retValue;
    }

    /**
     * Callers set this around a re-login so onSkyError and AutoReconnectTask do not start a second
     * login while one is running.
     */
    public void setLoginStatus(boolean isLogining) {
        this.isLogining = isLogining;
    }

    public boolean getLoginStatus() {
        return isLogining;
    }

    public void setIsSendVerifyCode(boolean isSendVerifyCode) {
        this.isSendVerifyCode = isSendVerifyCode;
    }

    public boolean isSendVerifyCode() {
        return isSendVerifyCode;
    }

    // 设置连接IP地址
    public void setIPAddress(String ipAddress, int port) {
        // Overrides the address set from the asset, which always uses port 8443.
        RCaaaProcessor.getInstance(RCaaaUtils.RCAAA_CONTEXT).setIPAddress(ipAddress, port);
    }

    public String getIPAddress() {
        return RCaaaProcessor.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress();
    }

    /**
     * Returns one cached importer per company value and null for any value not listed; a null
     * argument throws NullPointerException at the switch.
     */
    public RCaaaOperateHRImport getHRImportObject(RCAAA_COMPANY_LIST HRCompanyId) {
        RCaaaOperateHRImport HRImport = null;

        switch (HRCompanyId) {
            case COMPANY_COMPANY_51JOB:
                if (hr_import_51Job == null) {
                    hr_import_51Job = new RCaaaOperateHRImport();
                }
                HRImport = hr_import_51Job;
                break;

            case COMPANY_COMPANY_ZHILIAN:
                if (hr_import_ZhiLian == null) {
                    hr_import_ZhiLian = new RCaaaOperateHRImport();
                }
                HRImport = hr_import_ZhiLian;
                break;

            case COMPANY_COMPANY_LIEPIN:
                if (hr_import_LiePing == null) {
                    hr_import_LiePing = new RCaaaOperateHRImport();
                }
                HRImport = hr_import_LiePing;
                break;
        }

        return HRImport;
    }

    public void removeHrImportObject() {

    }

    public void refreshThirdparthWebsiteAccount() {
        // The account list arrives later as RCAAA_CB_IMPORT_GET_ACCOUNT in the inner listener,
        // which stores it in accountList.
        operateImportInfo.requestGetLoginInfo(getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
                getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
    }

    public void refreshCompanyContacts() {
        // Contacts arrive as RCAAA_CB_COMPANY_GET_USER_LIST; the user's own 100x100 photo is
        // requested in the same call.
        operateCompany.requestGetUserList(getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
                getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), 0, 0);
        operateUser.requestGetPhoto(userInfo.getUserId(), userInfo.getEnterpriseId(), 100, 100);
    }

    /**
     * Returns the live cached list, which may be null before the first fetch and is cleared in
     * place on re-login.
     */
    public List<RCaaaThirdpartyAccount> getThirdparthWebsiteAccount() {
        return accountList;
    }

    public List<RCaaaCompanyContacts> getCompanyContacts() {
        return contactList;
    }

    public void setCompanyContacts(List<RCaaaCompanyContacts> list) {
        contactList = list;
    }

    /**
     * 登录失败，跳转到登录页面：个人用户与HR用户分别跳转到对应的登录页
     */
    private void jumpToLoginPage() {
        Intent intent = new Intent(RCaaaUtils.RCAAA_CONTEXT, LoginVerifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (userInfo.getUserType() == 1) {
            intent.putExtra("personOrRecruit", "person");
            RCaaaUtils.RCAAA_CONTEXT.startActivity(intent);
        } else if (userInfo.getUserType() == 2) {
            intent.putExtra("personOrRecruit", "recruit");
            RCaaaUtils.RCAAA_CONTEXT.startActivity(intent);
        }

        BaseActivity.finishAllActivity();
    }

    /**
     * Reads key:value lines and keeps the text after the first colon; for example
     * "model_name:Extranet_test" sets model_name to "Extranet_test". A missing asset is caught and
     * leaves the fields unset.
     */
    private void getInfoFromAssets() {
        String path = "Channel.txt";

        InputStreamReader isr;
        BufferedReader br;

        try {
            isr = new InputStreamReader(RCaaaUtils.RCAAA_CONTEXT.getAssets().open(path));
            br = new BufferedReader(isr);

            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }

                if (line.startsWith("model_ip")) {
                    String[] value = line.split(":");
                    if (value != null && value.length >= 2) {
                        RCaaaProcessor.getInstance(context).setIPAddress(value[1], 8443);
                        RCaaaLog.i(TAG, "setIPAddress %s %d", value[1], 8443);
                    }
                }

                if (line.startsWith("model_channel")) {
                    String[] value = line.split(":");
                    if (value != null && value.length >= 2) {
                        channel = value[1];
                        RCaaaLog.i(TAG, "model_channel is %s", channel);
                    }
                }

                if (line.startsWith("model_name")) {
                    String[] value = line.split(":");
                    if (value != null && value.length >= 2) {
                        model_name = value[1];
                        RCaaaLog.i(TAG, "model_name is %s", model_name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null if the asset had no model_channel line.
     */
    public String getChannel() {
        return channel;
    }

    public String getModel_name() {
        if (model_name == null) {
            return "";
        }

        // Extranet_test must be tested before Extranet because any name containing "Extranet_test"
        // also contains "Extranet".
        if (model_name.contains("Intranet")) {
            return "内网版";
        } else if (model_name.contains("Extranet_test")) {
            return "体验版";
        } else if (model_name.contains("Extranet")) {
            return "公网版";
        } else {
            return "";
        }
    }

    public boolean isOfficialVersion() {
        // Compares strings, not numbers: "191" and "20" count as official, while "1000" does not,
        // since '0' sorts before '9'. It expects a channel to have been read, because comparing
        // against null throws.
        return "190".compareTo(getInstance(RCaaaUtils.RCAAA_CONTEXT).getChannel()) < 0;
    }

    /**
     * 执行异步连接线程
     */
    private class ConnectAsyncTask extends AsyncTask<String, Integer, String> {
        private Context context = null;
        private RCaaaType.RCAAA_RETURN_CODE retValue;
        private RCAAA_CB_TYPE callbackId;
        private int param2;
        private Object paramObj;

        /**
         * True only on the LOGIN path. It gates replaying the waiting queue, flushing cached IM
         * messages and the redirect after an MD5 error.
         */
        private boolean isAutoLogin;

        public ConnectAsyncTask(Context _context) {
            context = _context;
            retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
            callbackId = RCAAA_CB_TYPE.RCAAA_CB_UNKNOWN;
            param2 = 0;
            paramObj = null;

            isAutoLogin = false;
        }

        /**
         * Logs in, then fetches the user's details, and returns true only if both succeed. After
         * either failure this.retValue holds the failing code and paramObj is null.
         */
        private boolean doLogin(boolean getUserInfo) {
            // The local boolean shadows the task's retValue field, so the field is always written
            // as this.retValue here.
            boolean retValue = false;
            if (getUserInfo) {
                if (accountList != null) {
                    accountList.clear();
                }
                if (contactList != null) {
                    contactList.clear();
                }
            }
            final RCaaaLoginResponse response = new RCaaaLoginResponse(context);
            this.retValue = RCaaaProcessor.getInstance(context).login(response, getUserInfo);
            // Set on the REGISTER path too, so once login is attempted listeners get
            // RCAAA_CB_USER_LOGIN instead of RCAAA_CB_REGISTER_PHONE.
            callbackId = RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN;
            if (this.retValue != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS) {
                paramObj = null;
            } else {
                paramObj = response;

                // Session fields are written here on the worker thread and read from other threads
                // through the getters.
                sessionId = response.getSessionId();
                serverTime = response.getServerTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                RCaaaLog.i(TAG, "serverTime %s", formatter.format(new Long(serverTime)));

                TimeHelper.getInstance().setTicks(serverTime);

                lastAccessTime = response.getLastAccessTime();
                userInfo = response.getUserInfo();

                serverNodes = response.getServerNodes();
                imFileServerNodes = response.getIMFileServerNodes();

                resumeImportMode = response.getResumeImportMode();
                pushMessageMode = response.getPushMessageMode();

                // Saves the credentials that requestLogin reads. VerifyCodeMD5 is written only
                // when passwordMD5 was set by a register in this process; otherwise the stored
                // value stays.
                SharedPreferences spf = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
                Editor editor = spf.edit();

                editor.putInt("UserID", userInfo.getUserId());
                editor.putInt("UserType", userInfo.getUserType());
                editor.putString("Phone", userInfo.getPhone());

                if (passwordMD5 != null) {
                    editor.putString("VerifyCodeMD5", passwordMD5);
                }

                editor.putInt("IS_LOGOFF", 0);

                editor.commit();

                //2. 登录时获取详细的用户信息
                SkyMessage message = new SkyMessage();
                // Personal users use the P domain id and every other type uses the E domain id.
                int DomainId = userInfo.getUserType() == RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue() ? userInfo.getPDomainId() : userInfo.getEDomainId();
                // This second request overwrites the login code. A successful login followed by a
                // failed detail fetch is therefore reported as that failure, even though the
                // session fields above were already updated.
                this.retValue = RCaaaProcessor.getInstance(context).getUserInfo(userInfo.getUserId(), DomainId, userInfo.getUserType(), message);
                if (this.retValue != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS) {
                    paramObj = null;
                } else {
                    retValue = true;

                    SkyAgentWrapper.getInstance().getSkyAgent().implSkyAlgoRequest();
                    RCaaaMessageUtil.receiveMessage(message, null);

                    // Account and contact refreshes apply only to users with a positive enterprise
                    // id.
                    if (userInfo.getEnterpriseId() > 0) {
                        refreshThirdparthWebsiteAccount();
                        refreshCompanyContacts();
                    }

                    operateUser.requestGetMessageVoiceVibrationSwitch(userInfo.getUserId());

                    RCaaaLog.i(TAG, "doInBackground, login return is %s. session is %s", this.retValue.name(), response.getSessionId());
                }
            }

            return retValue;
        }

        /**
         * Called only after doLogin returns true, so userInfo holds the freshly logged-in user's
         * IM credentials.
         */
        private void LoginIM() {
            MainApplication.getIMContextMng().getIMLogin().LoginIM(userInfo.getIMUserAccount(), userInfo.getIMPassword());
        }

        @Override
        protected String doInBackground(String... params) {
            isAutoLogin = false;

            if (params.length > 0) {
                if (params[0].equalsIgnoreCase(AUTH_TYPE.VERIFYCODE.name())) {
                    RCAAA_USER_TYPE userType;
                    RCaaaVerificationCodeResponse response = new RCaaaVerificationCodeResponse();
                    userType = RCaaaType.RCAAA_USER_TYPE.valueOf(Integer.valueOf(params[2]).intValue());

                    RCaaaLog.i(TAG, "VERIFYCODE, param1 is %s, param2 is %d", params[1], userType.getValue());
                    retValue = RCaaaProcessor.getInstance(context).requestVerificationCode(params[1], userType,
                            response);
                    callbackId = RCAAA_CB_TYPE.RCAAA_CB_REQUEST_VERIFY_CODE;
                    paramObj = response;

                    RCaaaLog.i(TAG, "doInBackground, verify return is %s. isRegistered is %d ", retValue.name(),
                            response.isRegistered());
                } else if (params[0].equalsIgnoreCase(AUTH_TYPE.REGISTER.name())) {
                    RCAAA_USER_TYPE userType;
                    RCaaaRegisterResponse response = new RCaaaRegisterResponse();
                    userType = RCaaaType.RCAAA_USER_TYPE.valueOf(Integer.valueOf(params[3]).intValue());

                    RCaaaLog.i(TAG, "Ready to login, param1 is %s, param3 is %d", params[1],
                            userType.getValue());
                    retValue = RCaaaProcessor.getInstance(context).register(params[1], params[2], userType, response);
                    // Stored before the register result is known; it reaches preferences only if
                    // the following login succeeds.
                    passwordMD5 = params[2];
                    callbackId = RCAAA_CB_TYPE.RCAAA_CB_REGISTER_PHONE;
                    // An already registered phone is treated like a new registration and goes
                    // straight on to login; any other code is reported as RCAAA_CB_REGISTER_PHONE.
                    if (retValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
                            || retValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_PHONE_REGISTERED) {
                        if (doLogin(false)) {
                            LoginIM();
                        }
                    }
                } else if (params[0].equalsIgnoreCase(AUTH_TYPE.LOGIN.name())) {
                    isAutoLogin = true;
                    if (doLogin(Boolean.parseBoolean(params[1]))) {
                        LoginIM();
                    }
                }
            } else {
                callbackId = RCAAA_CB_TYPE.RCAAA_CB_UNKNOWN;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            RCaaaLog.i(TAG, "Session verify and logon result, callbackID is %s, return value %s, isAutoLogin is %b",
                    callbackId.name(), retValue, isAutoLogin);

            for (int i = 0; i < sessionListener.size(); i++) {
                RCaaaMessageListener listener = sessionListener.get(i);
                listener.onRCaaaMessageEvent(callbackId, retValue.getValue(), param2, paramObj);
            }

            if (callbackId == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN &&
                    retValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS) {
                if (autoReconnectTimer == null) {
                    autoReconnectTimer = new Timer();
                    // First run is immediate, then every 15 seconds; the null check keeps a second
                    // successful login from starting another timer.
                    autoReconnectTimer.schedule(new AutoReconnectTask(), 0, 15 * 1000);
                }
            }

            if (callbackId == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN &&
                    retValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS &&
                    isAutoLogin) {
                // Replays queued messages to the processor in the order they were posted, then
                // empties the queue.
                if (!waitingMessage.isEmpty()) {
                    for (int i = 0; i < waitingMessage.size(); i++) {
                        HashMap<String, Object> messageList = waitingMessage.get(i);

                        SkyMessage message = (SkyMessage) messageList.get(KEY_DATA);
                        ISkyMsgDelegateEx receiver = (ISkyMsgDelegateEx) messageList.get(KEY_RECEIVE);

                        RCaaaLog.i(TAG, "Logon success, send to waiting message, %s",
                                RCAAA_COMMAND_ID.valueOf(message.getCommand()).name());

                        RCaaaProcessor.getInstance(context).postMessage(message, receiver);
                    }

                    waitingMessage.clear();
                }

                //发送缓存的IM消息
                SkyAgentWrapper.getInstance().PostImMessageFromCache();
            }

            if (callbackId == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN &&
                    retValue != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS &&
                    isAutoLogin) {
                // On a failed auto-login, each queued receiver gets onSkyError with the login code
                // and its command, and the queue is cleared so nothing is retried.
                if (!waitingMessage.isEmpty()) {
                    for (int i = 0; i < waitingMessage.size(); i++) {
                        HashMap<String, Object> messageList = waitingMessage.get(i);

                        SkyMessage message = (SkyMessage) messageList.get(KEY_DATA);
                        ISkyMsgDelegateEx receiver = (ISkyMsgDelegateEx) messageList.get(KEY_RECEIVE);

                        receiver.onSkyError(retValue.getValue(), message.getCommand());
                    }

                    waitingMessage.clear();
                }
            }

            // Cleared for any login result, from either the LOGIN or the REGISTER path.
            if (callbackId == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN) {
                isLogining = false;
            }
            // 动态密码验证错误
            if (callbackId == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN &&
                    retValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_VERIFY_CODE_MD5_ERROR &&
                    isAutoLogin) {
                RCaaaUtils.showCommonToast(R.string.Login_MD5_error_relogin, Toast.LENGTH_SHORT, false);
                jumpToLoginPage();
            }

        }
    }

    /**
     * Receives every server reply and error routed by the processor. Only the phone-change reply
     * is handled here; everything else goes to RCaaaMessageUtil with the handler.
     */
    private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {
        @Override
        public void onSkyMessageReceive(SkyMessage msg) {
            int command = msg.getHeader().getCommand();
            // Logs the command split into its upper bits (shifted right by 20) and its low 20
            // bits; for example 0x00300005 logs appclass 3 and command 5.
            RCaaaLog.i(TAG, "onSkyMessageReceive, serialNum is %d, appclass is %d, command is %d",
                    msg.getSkyHeader().getSerialNum(), command >> 20, command & 0xFFFFF);
            switch (RCAAA_COMMAND_ID.valueOf(command)) {
                case RCAAA_COMMAND_AUTH_CHANGE_PHONE_NUMBER:
                    PacketStream ps = new PacketStream(msg.getSerializedData(), 48,
                            msg.getBodySize(), false);
                    int retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
                    try {
                        // The body is a short length followed by a JSON string.
                        short length = ps.readShort();
                        String jsonString = ps.readString(length);

                        RCaaaLog.i(TAG, "RCAAA_COMMAND_AUTH_GET_CHANGE_PHONE_NUMBER return %s", jsonString);
                        JSONObject jsonObj = (JSONObject) new JSONTokener(jsonString).nextValue();
                        retValue = jsonObj.getInt("errCode");
                        // On success the new phone and code MD5 replace the old ones in memory and
                        // preferences, so the next requestLogin uses them.
                        if (retValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                            SharedPreferences spf = context.getSharedPreferences("Storage_Profile",
                                    Context.MODE_PRIVATE);
                            Editor editor = spf.edit();

                            userInfo.setPhone(newPhoneNumber);
                            editor.putString("Phone", newPhoneNumber);
                            editor.putString("VerifyCodeMD5", newVerifyCode);
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any failure while reading or parsing leaves JSON_PARSER_ERROR. Listeners
                        // always get one RCAAA_CB_CHANGE_PHONE message either way.
                        retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        retValue = RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
                    } finally {
                        ps.close();
                    }
                    Message message = Message.obtain(handler, RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_CHANGE_PHONE.getValue(),
                            retValue, 0, null);
                    handler.sendMessage(message);

                    break;

                default:
                    RCaaaMessageUtil.receiveMessage(msg, handler);
                    break;
            }

        }

        @Override
        public void onSkyError(int what, int error) {
            if (what == 4784129) {
                Message message = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_SESSION_UPDATE.getValue(), error,
                        0, null);
                handler.sendMessage(message);
            } else if (what == 4784130) {

                RCaaaLog.d(TAG, "request relogin");
                if (!RCaaaOperateSession.getInstance(context).isLogin()
                        && !RCaaaOperateSession.getInstance(context).getLoginStatus()) {
                    RCaaaOperateSession.getInstance(context).requestLogin(false);
                    // Marked after the call so later errors of this kind do not start another
                    // login; onPostExecute clears the flag when the login result arrives.
                    RCaaaOperateSession.getInstance(context).setLoginStatus(true);
                }


            } else {
                RCaaaMessageUtil.skyError(handler, what, error);
            }
        }
    };

    /**
     * Handles results from the import, company and user helpers, caching them in this session and
     * on disk before any are passed on.
     */
    private RCaaaMessageListener listener = new RCaaaMessageListener() {

        @Override
        public int onRCaaaMessageEvent(RCAAA_CB_TYPE what, int ret, int param, Object obj) {
            RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d", what.name(), ret);
            switch (what) {
                case RCAAA_CB_RESUME_GET_PERSON_INFO:
                    if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // On success the helper supplies the user object, which replaces the
                        // session's user.
                        userInfo = (RCaaaUserImpl) obj;
                        try {
                            //1.下载完成保存到本地
                            SharedPreferences spf = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
                            String userInfoStr = spf.getString("UserInfo", null);

                            if (userInfoStr != null) {
                                RCaaaUserImpl localUser = new Gson().fromJson(userInfoStr, RCaaaUserImpl.class);

                                //2.如果本地保存的更新时间晚于新获取的更新时间,需要去下载本人的头像
                                if (localUser.getLastUpdateTime() > userInfo.getLastUpdateTime()) {
                                    RCaaaOperateUserInfo personUser = new RCaaaOperateUserInfo(context);
                                    personUser.setOnRCaaaMessageListener(listener);
                                    personUser.requestGetPhoto(userInfo.getUserId(), 0, 100, 100);
                                }
                            }
                            //3.保存最新的用户信息到本地
                            SharedPreferences.Editor editor = spf.edit();
                            // This JSON is what the constructor restores on the next start.
                            editor.putString("UserInfo", new Gson().toJson(userInfo));
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Listeners get only the codes, with a null object; they can read the new user
                    // through getUserInfo.
                    Message message = Message.obtain(handler, what.getValue(), ret, param, null);
                    handler.sendMessage(message);
                    break;
                case RCAAA_CB_IMPORT_GET_ACCOUNT:
                    if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        accountList = (List<RCaaaThirdpartyAccount>) obj;
                    }
                    break;

                case RCAAA_CB_COMPANY_GET_USER_LIST:
                    if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        contactList = (List<RCaaaCompanyContacts>) obj;

                        //更新IM会话中联系人的头像
                        IMMsgManager.getInstance().getCompanyContact();
                        try {
                            //1.保存到本地
                            if (contactList != null && contactList.size() > 0) {

                                SharedPreferences spf = context.getSharedPreferences("Storage_Profile", Context.MODE_PRIVATE);
                                // The key includes the enterprise id, so contacts of different
                                // enterprises are stored separately.
                                String userContactsKey = "COMPANY_CONTACTS" + userInfo.getEnterpriseId();

                                String contactsStr = spf.getString(userContactsKey, null);
                                Gson gson = new Gson();
                                List<RCaaaCompanyContacts> localContacts = null;

                                if (contactsStr != null) {
                                    localContacts = gson.fromJson(contactsStr, new TypeToken<List<RCaaaCompanyContacts>>() {
                                    }.getType());
                                }

                                // A contact with photo time 0 is skipped. Otherwise its photo is
                                // downloaded unless a saved contact with the same user id has the
                                // same photo time; for example saved 100 and new 120 downloads,
                                // while saved 100 and new 100 does not.
                                for (RCaaaCompanyContacts contacts : contactList) {

                                    if (contacts.getPhotoUpdateTime() != 0) {
                                        boolean isDownloadThumbnail = true;

                                        if (localContacts != null && localContacts.size() > 0) {
                                            for (int i = 0; i < localContacts.size(); i++) {
                                                if (contacts.getUserId() == localContacts.get(i).getUserId()) {
                                                    if (contacts.getPhotoUpdateTime() == localContacts.get(i).getPhotoUpdateTime()) {
                                                        isDownloadThumbnail = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (isDownloadThumbnail) {
                                            //下载100X100的缩略图
                                            operateUser.requestGetPhoto(contacts.getUserId(), 0, 100, 100);
                                        }
                                    }
                                }

                                //最后保存一份最新的联系人到本地
                                SharedPreferences.Editor editor = spf.edit();
                                // Saved only when the fetched list is non-empty, so an empty
                                // result keeps the previous saved copy.
                                contactsStr = gson.toJson(contactList);
                                editor.putString(userContactsKey, contactsStr);
                                editor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }

            return 0;
        }
    };

    /**
     * Runs on the Timer's thread and starts a login only when no session is up, no login is
     * running, the app is in the foreground and the main activity exists; this path does not set
     * the login-in-progress flag.
     */
    private class AutoReconnectTask extends TimerTask {
        @Override
        public void run() {
            if (!isLogin() && !getLoginStatus()) {
                if (BaseActivity.isAppOnForeground() && MainApplication.getApp().isIncludeMainActivity()) {
                    RCaaaLog.i(TAG, "timer requestLogin");
                    requestLogin(false);
                }
            }
        }
    }

    /**
     * Changed only through the setter; this class never fills it itself.
     */
    public RCaaaUserConfig getMessageConfig() {
        return messageConfig;
    }

    public void setMessageConfig(RCaaaUserConfig messageConfig) {
        this.messageConfig = messageConfig;
    }
}
