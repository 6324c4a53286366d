/*
 * Keeps one client connection to a server through a SkyConnector, logs in by session id or by name
 * and password, and exchanges SkyMessage objects over it. Each outgoing message is stamped with a
 * serial number. Synchronous sends take a sync number and block in a SyncMessageArray until
 * onSkyMessage signals the reply or the timeout passes. Asynchronous posts take an async number
 * and may add a TimerController task whose expiry comes back through onTime. The heartbeat,
 * subscribe and session-update threads start in the constructor, are paused by closeConnect and
 * are resumed after a login attempt gets through connect. Progress is reported to an optional
 * ISkyAgentMonitor.
 */
package com.jalravo.client;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.jalravo.message.AuthenticatData;
import com.jalravo.message.ComplexSubscribeReqMsg;
import com.jalravo.message.LoginAuthentRequest;
import com.jalravo.message.PacketStream;
import com.jalravo.message.ProxyInfo;
import com.jalravo.message.PublishInfoMessage;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyAlgoNegoRequest;
import com.jalravo.message.SkyAlgoNegoResponse;
import com.jalravo.message.SkyAuthLoginResponse;
import com.jalravo.message.SkyLoginRequest;
import com.jalravo.message.SkyLoginResponse;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyResponse;
import com.jalravo.message.SyncMessageArray;
import com.jalravo.subscribe.ComplexReturnAssist;
import com.jalravo.subscribe.IPublisher;
import com.jalravo.subscribe.ISkySubscribeNotify;
import com.jalravo.subscribe.ISubscriber;
import com.jalravo.subscribe.SubscribeManager;
import com.jalravo.subscribe.Subscriber;
import com.jalravo.thread.HeartBeatThread;
import com.jalravo.thread.SubscribeThread;
import com.jalravo.thread.UpdateSessionThread;
import com.jalravo.util.GlobalStaticData;
import com.jalravo.util.SerialNumGenerator;
import com.jalravo.util.TimeHelper;

import database.DBBase;

import java.util.Vector;

/**
 * One object is the agent, the receiver of incoming messages (onSkyMessage), the timer listener
 * (onTime) and the subscription notifier, so connection state, delegates and threads are all
 * shared through its fields.
 */
public class SkyAgent implements ISkyAgent, ISkyMsgAgentWrapper, TimerListener, ISkySubscribeNotify {
    // 重复登录
    public static final int MESSAGE_DULPLICATE_LOGIN = 0x490001;
    // 请求登录
    public static final int MESSAGE_REQUEST_LOGIN = 0x490002;

    // 成员变量设置
    private SkyEnvironment mSkyContext; // 运行环境
    /**
     * Host and port of the last connect attempt; connect compares them with mIsConnected to skip
     * reconnecting to the same endpoint.
     */
    private String mHostAddr;
    private int mHostPort;
    /**
     * Session id used for session login; set by a successful implSessionLogin or from the auth
     * login response.
     */
    private String mSessionId;
    /**
     * Public and also written by setLoginState; isLogin only reports it while the connector is
     * connected.
     */
    public boolean mIsLogin;
    private boolean mIsAutoReconect;
    private boolean mIsConnected;
    /**
     * Authentication data from the auth login response; stored both on status 0 and on status 28.
     */
    private AuthenticatData mAuthdata;
    /**
     * Holds SkyDelegate entries; onSkyMessage and onTime each remove the first one whose serial
     * number matches a message and call it once, while removeDelegate matches by app class
     * instead.
     */
    private Vector mDelegateVector; // vector of SkyDelegate
    private Vector<SkyMessage> mTimeOutSerial;

    // 心跳线程及相关变量
    private HeartBeatThread mHeartBeatThread;
    private static final int SEND_COMPLETELY = 1; // 发送完毕
    private static final int SEND_INGNORE = 0; // 放弃发送

    // 连接状态监听
    private ISkyAgentMonitor mAgentMonitor;

    // 本地连接层
    private SkyConnector mConnector;
    /**
     * Parks synchronous requests by sync number until onSkyMessage copies the matching reply in
     * and signals the waiting caller.
     */
    private SyncMessageArray mSynMsgArray; // 同步消息阵列

    /**
     * Written by checkConnect when there is no connection and by sendMessage when a reply times
     * out; read through getLastError.
     */
    private int mLastError;
    private int mUserType;
    private String mClientIp;
    private SubscribeThread mSubscribeThread;
    private SubscribeManager mSubscribeManager;
    private UpdateSessionThread mUpdateSessionThread;

    /**
     * Socket handle from the session login response; onSkyMessage uses it to stop further dispatch
     * of synchronous replies that come from this same handle.
     */
    private int mSocketHandle;
    private ISkyMsgDelegateEx mSkyMsgDelegateEx;// 消息委托
    private int mUserId; // 登陆的userId

    /**
     * Passed into every LoginAuthentRequest; changed only through setLoginConfig.
     */
    private int mLoginCfgType = 0;
    /**
     * Timeout in milliseconds (6000) handed to sendMessage for the login and negotiation requests.
     */
    private static final int LOGIN_TIME_OUT = 6 * 1000;

    private String mSkyAgentMessage = "\u03b4\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u0235\ufffd\u00bc";

    /**
     * Starts the three worker threads before the connector exists, so the threads are running from
     * construction on; no connection is made here.
     */
    public SkyAgent() {
        mDelegateVector = new Vector();
        mTimeOutSerial = new Vector();

        // An empty host and port -1 cannot match a real endpoint, so the first connect call always
        // goes to the connector.
        mHostAddr = "";
        mHostPort = -1;
        mSessionId = "";
        mSocketHandle = -1;
        mUserId = -1;
        mIsLogin = false;
        mIsAutoReconect = true;
        mIsConnected = false;
        mAuthdata = null;
        mSkyContext = null;
        this.mUserType = 0;
        this.mClientIp = null;
        this.mSkyMsgDelegateEx = null;

        mSynMsgArray = new SyncMessageArray();

        // 启动心跳包线程
        mHeartBeatThread = new HeartBeatThread(this);
        mHeartBeatThread.start();

        // 启动定阅线程
        mSubscribeThread = new SubscribeThread(this);
        mSubscribeThread.start();

        mUpdateSessionThread = new UpdateSessionThread(this);
        mUpdateSessionThread.start();

        mConnector = new SkyConnector(this);

        mSubscribeManager = new SubscribeManager(this);

    }

    void setIpAndPort(String ipAddr, int port) {
        mHostAddr = ipAddr;
        mHostPort = port;
    }

    int getHostPort() {
        return mHostPort;
    }

    String getHostAddr() {
        return mHostAddr;
    }

    // 设置上下文环境
    void setContext(SkyEnvironment skyEnv) {
        mSkyContext = skyEnv;
    }

    public void setLoginState(boolean isLogined) {
        mIsLogin = isLogined;
    }

    public boolean getLoginState() {
        return mIsLogin;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getClientIp() {
        return mClientIp;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setClientIp(String mClientIp) {
        this.mClientIp = mClientIp;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    // 用户登录
    @Override
    public int sessionLogin(String ipAddr, int port, String sessionId) {

        // Any failure (a nonzero iRet from connect or from the session login) ends with
        // agentConnectFailed; only a return of 0 reports agentConnected.
        int iRet;
        if (mAgentMonitor != null) {
            mAgentMonitor.agentStartConnect();
        }
        // Cleared before connecting so that a failed attempt leaves the agent marked as logged
        // out.
        mIsLogin = false;
        // connect
        iRet = connect(ipAddr, port);
        if (iRet == 0) {
            // implSessionLogin blocks for up to LOGIN_TIME_OUT waiting for the reply, and on
            // success it already records mSessionId, mSocketHandle and mUserId.
            iRet = implSessionLogin(sessionId);
            if (iRet == 0) {
                mSessionId = sessionId;

                // 发送协商算法请求
                SkyAlgoNegoRequest algoNego = new SkyAlgoNegoRequest();
                // The negotiation is posted without waiting; its reply arrives as command 0xA00004
                // and onSkyMessage applies the key, encode and zip settings from it.
                postMessage(algoNego);

                mSkyAgentMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\u0279\ufffd";
            } else {
                mSkyAgentMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd";
                // A failed session login stops the connector thread, but the code below still
                // resumes the worker threads because the connect step succeeded.
                mConnector.terminateThread();

            }
            // Passing false unpauses the update-session thread, which closeConnect may have
            // paused.
            setUpdateSessionThreadPause(false);
            // 恢复所有线程
            resumeAllThreads();
        } else {
            mSkyAgentMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd";

        }

        if (mAgentMonitor != null) {
            if (iRet == 0) {
                mAgentMonitor.agentConnected();
            } else {
                mAgentMonitor.agentConnectFailed();
            }
        }

        return iRet;
    }

    // 用户登录
    @Override
    public int authLogin(String ipAddr, int port, String name, String password,
                         boolean isJalraVo) {
        // Unlike sessionLogin, this path calls no monitor methods; the return value is the only
        // result.
        mIsLogin = false;
        // 连接Sky
        int iRet = connect(ipAddr, port);
        if (0 == iRet) {
            // 有别于SessionLogin,不需要回调处理
            // connected
            iRet = implAuthLogin(name, password, isJalraVo);
            if (iRet != 0) {
                // On any nonzero status the receive thread is paused and the agent is marked
                // disconnected, so the next connect to the same host does not take the
                // already-connected shortcut.
                mConnector.pauseThread(true);

                mIsConnected = false;
            }
        }

        return iRet;
    }

    // post一条消息到sky，不需要server端对此消息有回复
    @Override
    public int postMessage(SkyMessage msg) {
        // Returns the async serial number used (widened from short), or 0 when there is no
        // connection or the connector refuses the message; no timer task is added.
        short asyn_num = 0;
        // Builds the request body before the header is stamped, so cloneSkyMessage can serialize a
        // complete message.
        msg.doMakeRequest();
        if (!checkConnect()) {
        } else {
            asyn_num = SerialNumGenerator.getSerialNumGenerator().getASynNum();

            SkyMessage postMsg = cloneSkyMessage(msg, asyn_num);

            // 将消息push进connector，如果发送消息ok,返回序列号asyn_num
            if (!mConnector.postMessage(postMsg)) {
                asyn_num = 0;
            }
        }

        return asyn_num;
    }

    // 异步发送消息，并注册超时定时任务
    public int postMessage(SkyMessage msg, int duration) {
        // Same as the plain post, but after a successful send a timer task holding the posted
        // clone is added; if no reply removes the matching delegate first, onTime reports a
        // timeout to it. A failed send returns 0 without adding a task.
        short asyn_num = 0;
        msg.doMakeRequest();
        if (!checkConnect()) {
        } else {
            // 改为异步发送消息
            asyn_num = SerialNumGenerator.getSerialNumGenerator().getASynNum();
            SkyMessage postMsg = cloneSkyMessage(msg, asyn_num);
            if (!mConnector.postMessage(postMsg)) {
                return 0;
            }

            // 向定时器发送命令的Clone对象，到时会触发onTime()。
            TimerController.getInstance().addTimeTask(this, postMsg, duration,
                    0);

        }

        return asyn_num;
    }

    // 不发送消息，只注册超时定时任务
    public int postMessage(SkyMessage msg, int duration, boolean otherconnect) {
        // Builds and numbers the message but never hands it to the connector and does not check
        // the connection; only the timer task is registered, so onTime will still fire for this
        // serial number.
        short asyn_num = 0;
        msg.doMakeRequest();
        asyn_num = SerialNumGenerator.getSerialNumGenerator().getASynNum();
        SkyMessage postMsg = cloneSkyMessage(msg, asyn_num);
        TimerController.getInstance().addTimeTask(this, postMsg, duration,
                0);
        return asyn_num;
    }

    // 异步发送消息，并以指定状态注册超时定时任务
    public int postImMessage(SkyMessage msg, int duration, int status) {
        // The serial number is returned only when both the connection check and the send succeed;
        // the given status is stored with the timer task and passed back to onTime.
        short asyn_num = 0;
        msg.doMakeRequest();
        if (checkConnect()) {
            short aSynNum = SerialNumGenerator.getSerialNumGenerator().getASynNum();
            SkyMessage postMsg = cloneSkyMessage(msg, aSynNum);
            if (mConnector.postMessage(postMsg)) {
                TimerController.getInstance().addTimeTask(this, postMsg, duration, status);
                asyn_num = aSynNum;
            }
        }
        return asyn_num;
    }


    @Override
    public SkyMessage sendMessage(SkyMessage msg, long timeOut) {
        // Blocks the calling thread until the reply or the timeout; it returns the reply message
        // itself, or null on no connection, a taken slot, a failed send or a timeout.
        String TAG = "SkyMessage";
        SkyMessage wakeUpMsg = null;
        msg.doMakeRequest();

        if (!checkConnect()) {
            Log.e(TAG, "SkyMessage error checkConnect");
            return null;
        } else {
            // 获取同步号
            short nWaitInx = SerialNumGenerator.getSerialNumGenerator()
                    .getSyncNum();
            // The sync number is stamped into the header before serialization, so the reply
            // carries it back and onSkyMessage can find the waiting slot by it (sync numbers are
            // routed there when they are below 4096).
            msg.getSkyHeader().setSerialNum(nWaitInx);

            // 序列化后注册到容器中
            msg.serializeSkyHeader();

            // The slot is registered before the message is posted, so a reply that comes back at
            // once already has a place in the array to land in.
            if (!mSynMsgArray.registSyncMsg(nWaitInx, null)) {
                Log.e(TAG, "SkyMessage error registSyncMsg");
                return null;
            } else {
                // 根据消息调用序列化函数，接下来要发送了，所以拿到序列化Clone对象
                msg.getSerializedData();

                // The clone is what goes to the connector; the original's buffer is freed right
                // after cloning.
                SkyMessage cloneMsg = (SkyMessage) msg.clone();

                // 释放资源
                msg.freeBuffer();

                if (!mConnector.postMessage(cloneMsg)) {
                    // If the connector refuses the message, the slot is removed again so no entry
                    // is left waiting for a reply that will never come.
                    mSynMsgArray.unRegistSyncMsg(nWaitInx);
                    Log.e(TAG, "SkyMessage error unRegistSyncMsg");
                    return null;
                } else {
                    wakeUpMsg = (SkyMessage) mSynMsgArray.waitForResponse(nWaitInx, timeOut);
                    if (wakeUpMsg != null) {
                        // Logs the command split into its high bits and its low 20 bits; for
                        // example 0xA00004 logs as 10 and 4.
                        Log.i(TAG, String.format("SkyMessage success waitForResponse, %d, %d",
                                msg.getCommand() >> 20, msg.getCommand() & 0xFFFFF));
                    } else {
                        wakeUpMsg = null;
                        // The timeout code is stored for getLastError; callers only see null.
                        mLastError = 1073741827;
                        Log.e(TAG, "SkyMessage error null");
                        return null;

                    }

                }

            }

        }

        return wakeUpMsg;
    }

    // 连接SkyServer
    public int connect(String ipAddr, int port) {
        // Returns 0 at once when the host and port are unchanged and the last connect succeeded,
        // so repeated logins reuse the open connection.
        if (mHostAddr.equals(ipAddr) && port == mHostPort && mIsConnected) {
            return 0;
        }

        mHostAddr = ipAddr;
        mHostPort = port;
        // Marked false before trying, so a failed attempt leaves the agent disconnected; with no
        // connector the result stays -1.
        mIsConnected = false;
        int iRet = -1;

        if (mConnector != null) {
            iRet = mConnector.connect(ipAddr, port);
            if (iRet == 0) {
                mIsConnected = true;
            }
        }
        return iRet;
    }

    // 用sessionId登录
    private int implSessionLogin(String sessionId) {
        // Returns -1 when the connector is absent, not connected, the reply times out or the reply
        // does not deserialize; otherwise returns the server's return code, and only code 0
        // records login state and ids.
        int iRet = -1;

        if (mConnector == null || mConnector.isConnected() == false) {
            return iRet;
        } else {
            // 发送登录消息
            SkyLoginRequest login_request = new SkyLoginRequest(sessionId);
            SkyMessage response = sendMessage(login_request, LOGIN_TIME_OUT);

            // 序列化，判断登录结果
            if (response != null) {
                SkyLoginResponse login_response = new SkyLoginResponse();
                if (login_response.deserialize(response.getSerializedData(),
                        response.getLength()) == true) {
                    iRet = login_response.getReturnCode();
                    if (iRet == 0) {
                        mIsLogin = true;
                        mSessionId = sessionId;
                        mSocketHandle = login_response.getSocketHandle();
                        mUserId = login_response.getUserId();
                    }

                }
            }
        }

        return iRet;
    }

    /**
     * Builds the pipe-separated key:value string sent as login extra info, for example
     * "clienttype:mobile|Sid:...|mtype:X|isunifiedpassword:1|Model:...|TerminalFlag:...|System:Android...",
     * followed by screen, Mac, network, memory and operator entries when a context is set.
     */
    private String AssembleLoginString(String loginName, String softtype,
                                       boolean isiwindnet) {
        String mMID = "694C2617";
        String macAddress = "";
        String loginString = "";

        if (mMID != null && !mMID.equals("")) {
            loginString = "clienttype:mobile|Sid:" + mMID;
        } else {
            loginString = "clienttype:mobile|Sid:1";
        }

        if (loginName != null) {
            // A hisuser entry is added only for a non-anonymous name that lacks the SJZC_ prefix
            // while the stored anonymous name has it and differs, linking this login to that
            // earlier anonymous identity.
            if (!loginName.equals("____anonymous"))// 非匿名登陆
            {
                if (DBBase.getInstance() != null) {// 如果使用匿名身份登录过
                    String strLoginName = DBBase.getInstance().getKeyValue(
                            "_anonymousLoginName");
                    if (strLoginName != null && !strLoginName.equals("")) {
                        if (!loginName.startsWith("SJZC_")
                                && strLoginName.startsWith("SJZC_")
                                && !loginName.equals(strLoginName)) {
                            loginString = loginString + "|hisuser:"
                                    + strLoginName;
                        }
                    }
                }
            }
        }
        if (softtype != null && !softtype.equals("")) {
            loginString = loginString + "|mtype:" + softtype;
        }
        loginString = loginString + "|isunifiedpassword:1";
        if (isiwindnet) {
            loginString = loginString + "|isiwindlogin:1";

        }
        loginString = loginString + "|Model:" + android.os.Build.MODEL;
        loginString = loginString + "|TerminalFlag:"
                + com.jalravo.util.GlobalStaticData.getConfig()
                .getTerminalFlag();

        String version = "Android" + android.os.Build.VERSION.RELEASE;
        loginString = loginString + "|System:" + version;
        // 显示器
        if (mSkyContext != null) {
            loginString = loginString + "|Monitor:1," + mSkyContext.getScreenWidth() + "x"
                    + mSkyContext.getScreenHeight();
        }

        // With a context the Mac entry is the local address with colons removed, for example
        // "AA:BB:CC" becomes "AABBCC"; without one, the stored SJZC_ anonymous name is sent as the
        // Mac value under the same name conditions as hisuser.
        if (mSkyContext != null) {
            macAddress = mSkyContext.getLocalMacAddress();
            macAddress = macAddress.replace(":", "");
            loginString = loginString + "|Mac:" + macAddress;

            // 处理无网卡手机登陆
        } else if (DBBase.getInstance() != null) {
            String strLoginName = DBBase.getInstance().getKeyValue(
                    "_anonymousLoginName");
            if (strLoginName != null && !strLoginName.equals("")) {
                if (loginName != null && !loginName.startsWith("SJZC_")
                        && strLoginName.startsWith("SJZC_")
                        && !loginName.equals(strLoginName)) {
                    loginString = loginString + "|Mac:" + strLoginName;
                }
            }
        }
        // 网络连接类型
        if (mSkyContext != null) {
            String Network = mSkyContext.getNetworkName();
            loginString = loginString + "|Network:" + Network;

            // RAM
            String freeMemory = mSkyContext.getTotalMemory();
            loginString = loginString + "|Ram:" + freeMemory;

            // 运营商
            String Operators = mSkyContext.getProviderName();
            loginString = loginString + "|Operators:" + Operators;
        }

        return loginString;
    }

    // 登录请求第1步
    public int authRequest(String userName, String password, boolean isiwindNet) {
        // Sends the same auth request as implAuthLogin but returns 0 whenever the reply
        // deserializes, without reading the login status or storing any session data; -1 covers a
        // timeout or a bad reply.
        int iRet = -1;
        LoginAuthentRequest loginRequest = new LoginAuthentRequest(userName,
                password, com.jalravo.util.GlobalStaticData.getConfig()
                .getLoginModel(), mLoginCfgType, com.jalravo.util.GlobalStaticData
                .getConfig().getTerminalType(),
                com.jalravo.util.GlobalStaticData.getConfig().getVersion()
                        + com.jalravo.util.GlobalStaticData.getConfig()
                        .getLastVersion(mSkyContext));
        String str = AssembleLoginString(userName,
                com.jalravo.util.GlobalStaticData.getConfig().getSoftWareType(),
                isiwindNet);
        loginRequest.setOtherInfo(str);
        SkyMessage msg = sendMessage(loginRequest, LOGIN_TIME_OUT);
        if (msg != null) {
            SkyAuthLoginResponse loginResponse = new SkyAuthLoginResponse();
            // 序列化，查看回复
            if (loginResponse.deserialize(msg.getSerializedData(),
                    msg.getLength()) == false)
                iRet = -1;
            else {
                // 返回的登录结果
                iRet = 0;
            }
        }
        return iRet;
    }

    // 登录请求第2步
    public boolean implSkyAlgoRequest() {
        // Synchronous form of the negotiation that sessionLogin only posts; it returns true only
        // when the reply command is 0xA00004.
        boolean iRet = false;
        SkyAlgoNegoRequest algoRequest = new SkyAlgoNegoRequest();
        SkyMessage msg = sendMessage(algoRequest, LOGIN_TIME_OUT);
        if (msg != null) {
            int cmd = msg.getHeader().getCommand();
            int socketHandle = msg.getSkyHeader().getSourceSocketHandle();
            if (cmd == 0xA00004) {
                // 得到回应
                SkyAlgoNegoResponse algoResponse = new SkyAlgoNegoResponse();
                algoResponse.deserialize(msg.getSerializedData(),
                        msg.getLength());

                try {
                    // The key index is the encode value shifted right by one, for example encode 6
                    // selects key 3; an exception while applying the settings is printed, and true
                    // is still returned.
                    ProcessMessage.getInstance().setEncryptKey(
                            algoResponse.getKey(algoResponse.getEncode() >> 1));
                    ProcessMessage.getInstance().setEncryptCode(
                            algoResponse.getEncode());
                    ProcessMessage.getInstance().setZipCode(
                            algoResponse.getZip());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                iRet = true;
            }
        }
        return iRet;
    }

    // 用户登录
    private int implAuthLogin(String name, String passwd, final boolean isiwindNet) {
        // Status 28 keeps the auth data but does not log in; status 0 logs in, records the session
        // and user ids, then runs a session login with the new session id and resumes the threads.
        int iRet = -1;

        if (mConnector == null || mConnector.isConnected() == false) {
            return iRet;
        } else {

            LoginAuthentRequest loginRequest = new LoginAuthentRequest(name,
                    passwd, com.jalravo.util.GlobalStaticData.getConfig()
                    .getLoginModel(), mLoginCfgType,
                    com.jalravo.util.GlobalStaticData.getConfig()
                            .getTerminalType(),
                    com.jalravo.util.GlobalStaticData.getConfig().getVersion()
                            + com.jalravo.util.GlobalStaticData.getConfig()
                            .getLastVersion(mSkyContext));

            String str = AssembleLoginString(
                    name,
                    com.jalravo.util.GlobalStaticData.getConfig()
                            .getSoftWareType(), isiwindNet);

            loginRequest.setOtherInfo(str);
            SkyMessage msg = sendMessage(loginRequest, LOGIN_TIME_OUT);

            if (msg != null) {
                SkyAuthLoginResponse loginResponse = new SkyAuthLoginResponse();

                // 序列化，查看回复
                if (loginResponse.deserialize(msg.getSerializedData(),
                        msg.getLength()) == false)
                    iRet = -1;
                else {
                    // 返回的登录结果
                    iRet = loginResponse.getLoginStatus();

                    if (28 == iRet) {
                        mAuthdata = loginResponse.getAuthdata();
                    } else if (iRet == 0) {
                        mIsLogin = true;
                        mSessionId = loginResponse.getSessionId();

                        mAuthdata = loginResponse.getAuthdata();

                        if (mAuthdata != null) {
                            mUserId = mAuthdata.UserID;
                            // The anonymous name is stored only the first time (while the flag key
                            // is missing or not "true") and only for an SJZC_ name;
                            // AssembleLoginString later reads it back.
                            if (DBBase.getInstance() != null) {// 如果没有使用过匿名身份登録过
                                if (DBBase
                                        .getInstance()
                                        .getKeyValue(
                                                "_hasanonymoususer") == null
                                        || !DBBase
                                        .getInstance()
                                        .getKeyValue(
                                                "_hasanonymoususer")
                                        .equals("true")) {
                                    if (mAuthdata.loginName != null
                                            && mAuthdata.loginName
                                            .startsWith("SJZC_")) {
                                        DBBase.getInstance().updateKeyValue(
                                                "_anonymousLoginName",
                                                mAuthdata.loginName);
                                        DBBase.getInstance().updateKeyValue(
                                                "_hasanonymoususer",
                                                "true");
                                    }
                                }

                            }

                        }

                        // The auth step returns a session id, which is then used for the session
                        // login on the same connection; if that fails the connection is closed,
                        // but the auth status 0 is still returned.
                        if (implSessionLogin(mSessionId) != 0) {
                            mConnector.closeConnect();

                        } else {
                            SkyAlgoNegoRequest algoNego = new SkyAlgoNegoRequest();
                            postMessage(algoNego);

                        }
                        // 验证登录完毕，恢复所有线程
                        setUpdateSessionThreadPause(false);

                        resumeAllThreads();
                    }
                }
            }
        }
        return iRet;
    }

    // 添加消息委托
    @Override
    public void addDelegate(SkyDelegate delegate) {
        // Delegates are appended, so when serial numbers match, the earliest added delegate is
        // found first.
        mDelegateVector.addElement(delegate);
    }

    // 关闭连接，并暂停定阅与会话更新线程
    @Override
    public void closeConnect() {
        // Clears both flags first so isLogin and connect see the closed state, then pauses the
        // subscribe and update-session threads; the heartbeat thread is left running.
        mIsLogin = false;
        mIsConnected = false;
        if (mConnector != null) {
            mConnector.closeConnect();
        }

        if (mSubscribeThread != null) {
            mSubscribeThread.setPause(true);
        }

        if (mUpdateSessionThread != null) {
            mUpdateSessionThread.setPause(true);
        }
    }

    // 恢复所有线程
    public void resumeAllThreads() {

        // 恢复消息接收线程
        mConnector.pauseThread(false);
        // Unpauses the connector's receive thread and then the heartbeat and subscribe threads;
        // the update-session thread is controlled separately by setUpdateSessionThreadPause.
        resumeThreads();
    }

    // 恢复线程
    private void resumeThreads() {
        // 唤醒心跳线程
        mHeartBeatThread.setPause(false);
        // 唤醒定阅
        mSubscribeThread.setPause(false);
    }

    /**
     * Despite the parameter name, the value is passed straight to setPause, so true pauses the
     * thread and false resumes it.
     */
    public void setUpdateSessionThreadPause(boolean isStartUpdate) {
        mUpdateSessionThread.setPause(isStartUpdate);
    }

    // 检测是否已连接
    public boolean checkConnect() {
        // Every send path calls this first; on false it also sets mLastError, so getLastError
        // reflects the latest failed check.
        if (mConnector != null && (mConnector.isConnected() == true)) {
            return true;
        }
        Log.i("checkConnect", "checkConnect " + mConnector);
        // nothing connected
        mLastError = 1073741825;
        return false;
    }

    // 复制Message,并初始化SkyHeader,特别是序列号。
    private SkyMessage cloneSkyMessage(SkyMessage msg, short asyn_num) {
        // 统一设置Header中定义的序列号
        msg.getSkyHeader().setSerialNum(asyn_num);

        // The order matters: the serial number is stamped and the header serialized before the
        // full data is produced, so the cloned buffer carries the serial number, and the
        // original's buffer is freed only after the clone has taken it over.
        msg.serializeSkyHeader();

        // 根据消息调用序列化函数，接下来要发送了，所以拿到序列化Clone对象
        msg.getSerializedData();

        SkyMessage cloneMsg = (SkyMessage) msg.clone();

        // 设置克隆数据，不需要再拷贝
        cloneMsg.setBuffer(msg.getSerializedData(), msg.getLength());

        // 释放本地数据，减少内存空间
        msg.freeBuffer();

        return cloneMsg;
    }

    // 停止定阅线程和连接线程，并通知监听者连接已断开
    public void disconnect() {
        // Stops the subscribe thread and the connector thread but leaves heartbeat and
        // update-session threads alone, then tells the monitor.
        mIsLogin = false;

        if (mSubscribeThread != null) {
            mSubscribeThread.askStop();
        }

        if (mConnector != null) {
            mConnector.terminateThread();
        }

        if (mAgentMonitor != null) {
            mAgentMonitor.agentDisconnect();
        }

    }

    // 重连失败
    public void reConnectFailed() {
        // Only forwards to the monitor; no connection state changes here.
        if (mAgentMonitor != null) {
            mAgentMonitor.agentReconnectFailed();
        }
    }

    public void willUpdateSession() {
        if (mAgentMonitor != null) {
            mAgentMonitor.agentWillUpdateSession(this);
        }
    }

    public void onUpdateSession() {
        if (mAgentMonitor != null) {
            mAgentMonitor.agentOnUpdateSession(this);
        }
    }

    // 删除消息委托
    @Override
    public SkyDelegate removeDelegate(int nCmd) {
        // Linear search for the first delegate whose app class equals nCmd; that entry is removed
        // and returned, or null if none matches (also for an empty vector).
        SkyDelegate delegate = null;
        int i;
        for (i = 0; i < mDelegateVector.size(); ++i) {
            delegate = (SkyDelegate) mDelegateVector.elementAt(i);
            if (nCmd == delegate.getAppClass()) {
                break;
            }
        }

        if (i >= mDelegateVector.size()) {
            delegate = null;
        } else {
            mDelegateVector.removeElementAt(i);
        }

        return delegate;
    }

    /**
     * Ignored when there is no connector.
     */
    public void setProxyInfo(ProxyInfo proxyInfo) {
        if (mConnector != null) {
            mConnector.setProxyInfo(proxyInfo);
        }
    }

    // 终止类
    @Override
    public void terminate() {
        // Asks every worker thread to stop and ends the connector thread; unlike closeConnect,
        // this does not pause threads but ends them, and it also resets the status message.
        mIsLogin = false;
        mSkyAgentMessage = "\u03b4\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u0235\ufffd\u00bc";
        // 尝试停止各个线程
        if (mHeartBeatThread != null) {
            mHeartBeatThread.askStop();
        }
        if (mSubscribeThread != null) {
            mSubscribeThread.askStop();
        }
        if (mUpdateSessionThread != null) {
            mUpdateSessionThread.askStop();
        }

        mConnector.terminateThread();
    }

    public void closeSocket() {
        if (mConnector != null) {
            mConnector.closeSocket();
        }
    }

    // 重新创建并启动所有线程
    private void startThread() {
        // Replaces the sync array, the connector and the subscribe manager with new instances, and
        // starts fresh worker threads, so any waiting sync slots and connector state held by the
        // old objects are no longer reached through this agent.
        mSynMsgArray = new SyncMessageArray();

        // 启动心跳包线程
        mHeartBeatThread = new HeartBeatThread(this);
        mHeartBeatThread.start();

        // 启动定阅线程
        mSubscribeThread = new SubscribeThread(this);
        mSubscribeThread.start();

        mUpdateSessionThread = new UpdateSessionThread(this);
        mUpdateSessionThread.start();

        mConnector = new SkyConnector(this);

        mSubscribeManager = new SubscribeManager(this);

        return;
    }

    // ISkyMsgDelegate
    // 接收消息：同步请求的回复交给同步消息阵列，其余按命令分别处理
    @Override
    public synchronized void onSkyMessage(SkyMessage message) {
        // 收到消息即推迟心跳包
        mHeartBeatThread.delayHeartBeatMessage();
        // Synchronized with clearLisener so the delegate vector is not emptied during dispatch;
        // any incoming message first pushes back the next heartbeat.
        int cmd = message.getHeader().getCommand();
        int sourcesocketHandle = message.getSkyHeader().getSourceSocketHandle();

        // 序列号小于4096的消息唤醒等待同步回复的调用方
        if (message.getSkyHeader().getSerialNum() < 4096) {
            // Serial numbers below 4096 are sync numbers: the reply is copied into its slot and
            // the waiting sendMessage caller is woken; for example serial 17 from this socket
            // handle stops here, while serial 17 from another handle still goes on to the command
            // checks below.
            mSynMsgArray.copyMessageAndSendSignal(
                    message.getSkyHeader().getSerialNum(), message);
            // 来自本连接的消息无需再进行其他处理直接返回
            if (mSocketHandle == sourcesocketHandle) {
                return;
            }

        }

        // Heartbeat and session-update replies are given to their own threads and never reach
        // delegates.
        if (cmd == SC_HEART_BEAT) {
            // 心跳消息，单独处理
            mHeartBeatThread.onHeartBeatMessage(message);
        } else if (cmd == SC_SESSIONID_UPDATE) {
            mUpdateSessionThread.onUpdateSessionMessage(message);
        }
        // 算法协商消息单独处理
        else if (cmd == 0xA00004) {

            // 得到回应
            SkyAlgoNegoResponse algoResponse = new SkyAlgoNegoResponse();
            algoResponse.deserialize(message.getSerializedData(),
                    message.getLength());
            try {
                ProcessMessage.getInstance().setEncryptKey(
                        algoResponse.getKey(algoResponse.getEncode() >> 1));
                ProcessMessage.getInstance().setEncryptCode(
                        algoResponse.getEncode());
                ProcessMessage.getInstance()
                        .setZipCode(algoResponse.getZip());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 定阅包单独处理
        else if (cmd == SC_PUBLISH_INFO) {
            // Publish payloads are passed to the subscribe manager only when the subscribe id is
            // below 10000; others are dropped.
            PublishInfoMessage msg = new PublishInfoMessage();
            msg.deserialize(message.getSerializedData(), message.getLength());

            short subId = msg.getSubscribeId();
            if (subId < 10000) {
                mSubscribeManager.pushPublishInfo(subId,
                        msg.getPublishInfoStream());
            }
        }
        else {
            // Any other command goes to the first delegate with the same nonzero serial number; it
            // is removed even when its app class differs from the command, and only then is
            // processMessage skipped.
            int serialNum = (int) message.getSkyHeader().getSerialNum();
            for (int i = 0; i < mDelegateVector.size(); i++) {
                SkyDelegate delegate = (SkyDelegate) mDelegateVector
                        .elementAt(i);
                if (serialNum != 0
                        && serialNum == delegate.getSerialNum()) {
                    mDelegateVector.removeElementAt(i);

                    if (cmd == delegate.getAppClass()) {
                        delegate.processMessage(message);

                    }
                    break;
                }
            }

        }
    }

    /**
     * Command codes that onSkyMessage handles itself instead of passing them to delegates.
     */
    private static final int SC_HEART_BEAT = 0xA000A1;
    private static final int SC_PUBLISH_INFO = 0xA00012;
    private static final int SC_SESSIONID_UPDATE = 0x3EB000CA;

    // 监控网络信息
    private void monitorNetWork(RFCCallerInfo caller, int packetSize,
                                int serialNum) {
        // 监控信息
        if (caller != null) {
            // Stamps the caller record with size, serial number and a "yyyy-MM-dd" date plus time,
            // then adds it to the context's monitor list; it expects setContext to have been
            // called whenever caller is non-null.
            caller.setPacketSize(packetSize);
            caller.setSerialNumber(serialNum);

            String date = TimeHelper.getInstance().getDate("yyyy-MM-dd") + " "
                    + TimeHelper.getInstance().getTimeEx();
            caller.setCurrentTime(date);
            mSkyContext.getNetCallerMonitorList().add(caller);
        }

    }

    // ISkyAgent
    @Override
    public boolean isLogin() {
        // A login flag that is still true after the socket drops is not reported; the connector's
        // live state comes first.
        if (mConnector != null && mConnector.isConnected() == true)
            return mIsLogin;
        return false;
    }

    public int getLastError() {
        return mLastError;
    }

    public String getSkyClientMessage() {
        return mSkyAgentMessage;
    }

    public boolean isAutoReconnect() {
        return mIsAutoReconect;
    }

    public void setAutoReconnect(boolean isAuto) {
        mIsAutoReconect = isAuto;

    }

    public void setSkyAgentMonitor(ISkyAgentMonitor monitor) {
        mAgentMonitor = monitor;
    }

    public void setOnSkyMsgDelegateEx(ISkyMsgDelegateEx SkyMsgDelegateEx) {
        this.mSkyMsgDelegateEx = SkyMsgDelegateEx;
    }

    public AuthenticatData getAuthdata() {
        return mAuthdata;
    }

    // 定时器回调方法，处理到时仍未收到回复的异步消息
    @Override
    public void onTime(Object msg, int status) {
        // Runs when a timed post's duration expires; a delegate still registered with the
        // message's serial number (above 4096) is removed and told of the timeout with that serial
        // number, while one already served by a reply in onSkyMessage is no longer found.
        try {
            // 提取消息来源，找到对应的Delegate,处理超时流程
            int cmd = ((SkyMessage) msg).getHeader().getCommand();
            int appid = cmd >> 20;

            for (int i = 0; i < mDelegateVector.size(); i++) {
                SkyDelegate delegate = (SkyDelegate) mDelegateVector.elementAt(i);
                if (((SkyMessage) msg).getSkyHeader().getSerialNum() > 4096
                        && ((SkyMessage) msg).getSkyHeader().getSerialNum() == delegate.getSerialNum()) {
                    mDelegateVector.removeElementAt(i);
                    delegate.processMessage(1073741827,
                            ((SkyMessage) msg).getSkyHeader().getSerialNum());
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 定阅使用
    @Override
    public void sendSubscribeSignal(ComplexReturnAssist assist) {
        // Hands the assist object to the subscribe thread, which is expected to call
        // subscribeForServer with it.
        mSubscribeThread.sendSignal(assist);
    }

    // 序列化所有复合定阅信息，并发给服务器,如果服务器返回所有定阅成功，则将Assist
    // 改成setSubThreadFinish(true)
    @Override
    public boolean subscribeForServer(ComplexReturnAssist assist) {
        // Returns true and marks the assist finished both when there is nothing to subscribe and
        // when the server answers with return code 0; false means a timeout, a bad reply or a
        // nonzero code, and the assist stays unfinished.
        boolean isSend = false;
        // 组织复合定阅命令
        ComplexSubscribeReqMsg complexSub = new ComplexSubscribeReqMsg();

        PacketStream composeStream = new PacketStream();
        try {
            // A false result from the manager means nothing was serialized, so no request is sent.
            if (mSubscribeManager.serializeAllSubscribe(composeStream) == false) {
                assist.setSubThreadFinish(true);
                return true;
            }

            complexSub.doMakeRequest();

            complexSub.getComplexSubscribeStream().appendStream(composeStream);

            // Blocks for at most 3000 ms waiting for the server's reply to the combined request.
            SkyMessage msg = sendMessage(complexSub, 3000);

            // 解析定阅返回
            if (msg != null) {
                SkyResponse response = new SkyResponse();
                if (response.deserialize(msg.getSerializedData(), msg.getLength()) == false) {
                    return false;
                }

                if (response.getReturnCode() != 0) {
                    return false;
                }

                assist.setSubThreadFinish(true);
                isSend = true;
                // Done only after the server accepts the request, so the manager marks entries
                // complete and drops unavailable ones only when they are known to be registered.
                updateCompleteTag();
                clearUnAvailableSubscribe();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSend = false;
        } finally {
            // The stream is closed on every path, including the early returns.
            composeStream.close();
        }

        return isSend;
    }

    private void updateCompleteTag() {
        mSubscribeManager.updateCompleteTag();
    }

    private void clearUnAvailableSubscribe() {
        mSubscribeManager.clearUnAvailableContent();
    }

    public void clearAllSubscriber() {
        mSubscribeManager.clearAllComplexTopic();
    }

    @Override
    public ISubscriber getSubscriber(int index) {
        return mSubscribeManager.getSubscriber(index);
    }

    @Override
    public int newSubscriber(byte type) {
        // The index comes from the new Subscriber built on this agent's subscribe manager;
        // getSubscriber later looks it up there by that index.
        return new Subscriber(mSubscribeManager, type).getIndex();
    }

    /**
     * Takes effect on the next LoginAuthentRequest built by authRequest or implAuthLogin.
     */
    public void setLoginConfig(int loginCfgType) {
        mLoginCfgType = loginCfgType;
    }

    public void setAuthData(AuthenticatData mAuthdata) {
        this.mAuthdata = mAuthdata;
    }

    /**
     * Synchronized like onSkyMessage so delegates are not removed during a dispatch.
     */
    public synchronized void clearLisener() {
        mDelegateVector.removeAllElements();
    }

    @Override
    public int autoReconnectSkyServer() {
        return 0;
    }

    @Override
    public IPublisher newPublisher() {
        return null;
    }

    public int handleMessage(Message msg) {
        // Only the duplicate-login message is forwarded, with its arg1, to the extended delegate
        // if one is set; all messages return 0.
        if (msg.what == MESSAGE_DULPLICATE_LOGIN) {
            if (mSkyMsgDelegateEx != null)
                mSkyMsgDelegateEx.onSkyError(msg.what, msg.arg1);
        }
        return 0;
    }

}
