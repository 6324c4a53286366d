/*
 * Wraps a SkyAgent connection and provides login, reconnection and request posting on top of it.
 * Each request built from a SkyReqDataObj becomes a ParcelMessage, whose SkyDelegate is registered
 * with the agent before sending and then given the serial number the send returns; monitorNetwork
 * may then record that serial in the environment's caller-monitor list. Login tries the agent's
 * in-memory host first, then the server list held by SkyEnvironment, and on success checkReconnect
 * may swap in a new agent bound to the "skyserver.im" node. connect() starts a background relogin
 * thread which, on success, re-posts the request kept in the static mlastRequest. IM posts made
 * while logged out are queued in mSendMsgCache and resent later by PostImMessageFromCache, and
 * agent events come in through ISkyAgentMonitor and are passed on to the client's monitor.
 */
package com.jalravo.client;

import android.content.Context;
import android.util.Log;

import com.jalravo.message.AuthenticatData;
import com.jalravo.message.MessageSendCache;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.ServerNode;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalravo.message.SkyRequestMessage;

import java.util.ArrayList;
import java.util.Vector;

public class SkyAgentWrapper implements ISkyAgentMonitor
{
	/**
	 * Default timeout handed to SkyAgent whenever a caller gives none, including by the reconnect
	 * thread's re-post and PostImMessageFromCache.
	 */
	private static final int TIME_OUT = 6000;
	private final String TAG = "@@@SkyAgentWrapper";
	/**
	 * Command version stamped on every IM message by postImMessage, postImMessageWithOutTime and
	 * sendIMMessage.
	 */
	public final int CMD_VERSION_1_2 = 18;
	
	/**
	 * Replaced by initSkyClient and by checkReconnect, so a reference taken from getSkyAgent can
	 * go stale after a relogin.
	 */
	private SkyAgent mSkyAgent = new SkyAgent();
	/**
	 * Used by the reconnect thread when the agent has no session id; authLogin overwrites these
	 * only after a login through the stored server list succeeds.
	 */
	private String mUserName = "";
	private String mUserPassword = "";
	/**
	 * Set by the reconnect thread when a relogin returns a positive code while no auth login is
	 * running, and cleared at the start of authLogin; connect() starts no new thread while this
	 * and mIsLogining are both true.
	 */
	private boolean mIsSessionUpdate = false;
	/**
	 * True from the start of authLogin until it fails; a successful login leaves it set.
	 */
	private boolean mIsLogining = false;
	private boolean mIsIM = false;
	public boolean mNeedEncrypt = false;
	private ISkyAgentMonitor mMonitor = null;
	/**
	 * Static, so it is shared by all instances, yet the constructor clears it; the reconnect
	 * thread re-posts it after a successful relogin.
	 */
	private static SkyReqDataObj mlastRequest;
	private Thread mReconnectThread = null;
	private SkyEnvironment mSkyEnv = null;
	private ISkyMsgDelegateEx mSkyMsgDelegateEx = null;
	/**
	 * IM requests made while logged out or disconnected, each with the version and timeout it was
	 * posted with.
	 */
	private Vector<MessageSendCache> mSendMsgCache = new Vector<MessageSendCache>();

	/**
	 * 新建实例时清空上一次的请求
	 */
	public SkyAgentWrapper() {
		// Every new wrapper, including the one getInstance creates, drops the last request.
		mlastRequest = null;
	}

	/**
	 * 绑定Context
	 * @param context
	 */
	public void attachContext(Context context) {
		// The first call creates the environment; later calls rebind the same environment to the
		// new context and hand it to the agent again.
		if (mSkyEnv == null) {
			mSkyEnv = new SkyEnvironment(context);
			if (mSkyAgent != null) {
				mSkyAgent.setContext(mSkyEnv);
			}
		}
		else {
			mSkyEnv.attachContext(context);
			if (mSkyAgent != null) {
				mSkyAgent.setContext(mSkyEnv);
			}
		}
	}
	
	/**
	 * 获取当前实例，如果不存在则创建
	 * @return
	 */
	public static SkyAgentWrapper getInstance() {
		// Created on the first call and returned unchanged after that.
		if( null == gSkyProcessor ){
			gSkyProcessor = new SkyAgentWrapper();
		}
		return gSkyProcessor;
	}
	
	private static SkyAgentWrapper gSkyProcessor = null;

	
	/**
	 * 设置server的地址和端口
	 * @param addr server的地址
	 * @param port server的端口
	 */
	public void setIpAndPort(String addr, int port) {
		if (mSkyAgent != null) {
			mSkyAgent.setIpAndPort(addr, port);
		}
	}
	
	/**
	 * 获取server的地址
	 */
	public String getIPAddress() {
		if (mSkyAgent != null) {
			return mSkyAgent.getHostAddr();
		}
		else {
			return null;
		}
	}
	
	/**
	 * 保存用户名密码
	 * @param name
	 * @param password
	 */
	public void setNameAndPassword(String name, String password) {
		mUserName = name;
		mUserPassword = password;
	}

	/**
	 * 判断当前网络是否可用
	 */
	public boolean isNetworkAvailable() {
		if (mSkyEnv != null) {
			return mSkyEnv.checkNetWork();
		}
		else {
			return false;
		}
	}
	
	/**
	 * 对网络进行监听的设置
	 * @param monitor
	 */
	public void SetClientMonitor(ISkyAgentMonitor monitor) {
		mMonitor = monitor;
	}

	public void setOnSkyMsgDelegateEx(ISkyMsgDelegateEx l) {
		mSkyMsgDelegateEx = l;
		if (mSkyAgent != null) {
			mSkyAgent.setOnSkyMsgDelegateEx(l);
		}
	}
	
	/**
	 * 当前userId，-1表示无效的用户ID
	 */
	public int getUserId() {
		// -1 when there is no agent, matching the invalid-user value.
		if(mSkyAgent == null) {
			return -1;
		}
		else {
			return mSkyAgent.getUserId();
		}
	}

	
	
	public SkyAgent getSkyAgent() {
		return mSkyAgent;
	}
	
	/**
	 * 返回当前认证数据
	 */
	public AuthenticatData getAuthdata() {
		if(mSkyAgent == null) {
			return null;
		}
		else {
			return mSkyAgent.getAuthdata();
		}
	}

	
	/**
	 * 返回当前session
	 */
	public String getSessionId() {
		// Empty when there is no agent; the reconnect thread treats an empty session id as a
		// reason to do a full authLogin.
		if(mSkyAgent == null) {
			return "";
		}
		else {
			return mSkyAgent.getSessionId();
		}
	}
	
	/**
	 * 检查是否已连接
	 */
	public boolean isConnect(){
		return mSkyAgent.checkConnect();
	}
	
	/**
	 * 建立连接
	 */
	public int mainConnet(String ip, int port){
		return mSkyAgent.connect(ip, port);
	}
	
	/*
	 * 设置登陆标识
	 * true---登录，false不登录
	 */
	public void setLoginStatus(boolean isLogin){
		mSkyAgent.mIsLogin = isLogin;
	}
	
	
	/*
	 * 获得此时登陆的状态
	 * true---已经登陆，false---没有登陆
	 */
	public boolean isLogin(){
		return 	mSkyAgent.mIsLogin;
	}
	
	/**
	 * 终结
	 */
	public void termininate()
	{
		if( mSkyAgent != null ) {
			mSkyAgent.terminate();	
			mSkyAgent.closeSocket();
			Log.i("termininate", "termininate, closeSocket");
		}	
	}
	
	
	public void initSkyClient(Context context) {
		// The new agent gets no environment here; calling attachContext afterwards hands it the
		// existing SkyEnvironment.
		mSkyAgent = new SkyAgent();
		mSkyAgent.setSkyAgentMonitor (this);
		mSkyAgent.setOnSkyMsgDelegateEx(mSkyMsgDelegateEx);
	}
	
	
	/**
	 * 连接
	 */
	public boolean connect()
	{
		// Returns true at once when already logged in; otherwise it may start a relogin thread and
		// returns the current login state, which that thread sets later, so a call that starts a
		// relogin usually returns false.
		if(!mSkyAgent.isLogin()) {
			// 重连接
			if ((!mIsSessionUpdate || !mIsLogining) && (mReconnectThread == null || !mReconnectThread.isAlive())) {			
				//如果是会话登录，则无需IP地址信息，直接重连
				mReconnectThread = new Thread(new Runnable() {
					public void run() 
					{
						int iLoginRsp = -1; 
						// Relogin always runs as IM, so authLogin records mIsIM as true.
						mIsIM = true;
						if(mSkyAgent.getSessionId().equals(""))
						{
							iLoginRsp = authLogin(mUserName, mUserPassword, mIsIM);
						}
						else
						{
							iLoginRsp = sessionLogin();
						}
						
						// On success the agent is marked logged in, the monitor is told, and the
						// last request is sent again through postMessage with the default timeout.
						if (iLoginRsp == 0) {
							try {
								mSkyAgent.setLoginState(true);
								if (mMonitor != null) {
									mMonitor.agentReconnected();
								}
								
								if (mlastRequest != null) {
									postMessage(mlastRequest);
								}
							
							}
							catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						else {
							// Clearing the reference lets the next connect() start another
							// attempt; a positive code while no auth login runs marks the session
							// as needing an update.
							mReconnectThread = null;
							if (iLoginRsp > 0) {
								if (!mIsLogining) {
									mIsSessionUpdate = true;
								}
							}
						}					
					}
				});
				
				mReconnectThread.start();			
			}
			
			if (!mSkyAgent.getLoginState()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 清除所有订阅者
	 */	
	public  void clearSubscriber() {
		if(mSkyAgent != null) {
			mSkyAgent.clearAllSubscriber();
		}
	}
	
	/**
	 * 发送应用层请求,返回字头
	 * @param reqObj 应用的请求数据对象
	 * @return  字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postMessage(SkyReqDataObj reqObj) {
		return postMessageTimeOut(reqObj, TIME_OUT);
	}
	
	
	/**
	 * 发送应用层请求,返回字头
	 * @param reqObj 应用的请求数据对象
	 * @param timeOut 超时时间
	 * @return   字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postMessageWithTimeOut(SkyReqDataObj reqObj, int timeOut) {
		return postMessageTimeOut(reqObj, timeOut);
	}
	
	public int postMessage(SkyMessage message, ISkyMsgDelegate delegator, int timeOut) {
		// Returns -1 and registers no delegate when the socket is not connected.
		int serialnum = -1;
		if (!isConnect()) {
			return serialnum;
		}
		
		// The delegate is registered before sending, and it receives its serial number when
		// postMessage returns; onSkyMessage holds the agent's lock, so a reply waits for that.
		SkyDelegate delegate = new SkyDelegate(message.getHeader().getCommand());
		mSkyAgent.addDelegate(delegate);
		delegate.setSkyMessageDelegate(delegator);
		synchronized (mSkyAgent) {
			serialnum = mSkyAgent.postMessage(message, timeOut);
			delegate.setSerialNum(serialnum);
		}
		return serialnum;
		
	}
	
	/**
	 * 发送应用层请求
	 * @param reqObj	请求数据对象
	 * @param cmdVer	指定版本号，如1.1
	 * @return   字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postMessage(SkyReqDataObj reqObj, int cmdVer) {
		// The request is remembered as the last one even when the send is skipped.
		mlastRequest = reqObj;
		int serialnum = -1;
		if (!isConnect()) {
			return serialnum;
		}
			
		ParcelMessage pm = new ParcelMessage(reqObj, mSkyAgent, false);
		// Overrides the command version in the header, unlike postMessage(reqObj), which leaves
		// the default.
		pm.mMessage.getHeader().setCmdVersion(cmdVer);
		serialnum = mSkyAgent.postMessage(pm.mMessage, TIME_OUT);
		pm.mDelegate.setSerialNum(serialnum);
		monitorNetwork(serialnum, reqObj, pm);
		return serialnum;
	}
	
	/**
	 * 发送应用层请求,返回字头
	 * @param reqObj 应用的请求数据对象
	 * @return int  字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postMessageNoTimeout(SkyReqDataObj reqObj) {
		mlastRequest = reqObj;
		int serialnum = -1;
		if (!isConnect()) {
			return serialnum;
		}
		
		ParcelMessage pm = new ParcelMessage(reqObj, mSkyAgent, false);						
		// Uses the agent's single-argument post, so no timeout is passed.
		serialnum = mSkyAgent.postMessage(pm.mMessage);
		pm.mDelegate.setSerialNum(serialnum);
		monitorNetwork(serialnum, reqObj, pm);
		return serialnum;
	}
	
	/**
	 * Returns true only when the agent is both logged in and connected; otherwise the caller
	 * returns -1 without sending.
	 */
	private boolean checkConnectCache(SkyReqDataObj reqObj, int cmdVer, int timeout){
		if ((!isLogin()) || (!isConnect())) {
			//该请求在未登录时直接丢弃，不存入cache
			if(reqObj!=null && reqObj.mAppClass == 1111 && reqObj.mCommandId==1800)
			{
			    // A request with mAppClass 1111 and mCommandId 1800 is dropped here rather than
			    // queued.
			    return false;
			}
			Log.i(TAG,String.format("NOT LOGIN, request relogin for IM, %d, %d.",reqObj.mAppClass, reqObj.mCommandId));	
			//请求消息存入cache中，等登录成功后继续处理
		    MessageSendCache cache = new MessageSendCache();
		    cache.setReqDataObj(reqObj);
		    // A cmdVer of -1 marks a request from postImMessageWithOutTime, which
		    // PostImMessageFromCache uses to pick the resend path.
		    cache.setReqCommand(cmdVer);
		   	cache.setReqTimeOut(timeout);
		   	if (mSendMsgCache != null) {
		        mSendMsgCache.add(cache);	              	
		    }
		    
			if (mSkyMsgDelegateEx != null) {  //通知调用者，正在登陆中
				// Tells the extended delegate, with code 4784130, that the request was queued
				// while login is pending.
				mSkyMsgDelegateEx.onSkyError(4784130, 0);
			}
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * 发送应用层请求,返回字头
	 * @param reqObj 应用的请求数据对象
	 * @return int  字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postImMessageWithOutTime(SkyReqDataObj reqObj) {
		int serialnum = -1;
		
		if(!checkConnectCache(reqObj, -1, -1)){
			return serialnum;
		}
		
		ParcelMessage pm = new ParcelMessage(reqObj, mSkyAgent, true);
		pm.mMessage.setCmdVersion(CMD_VERSION_1_2);
		// Assigning the serial while holding the agent's lock, as in the delegator overload, keeps
		// a reply from being matched before the delegate knows its serial.
		synchronized (mSkyAgent) {
			serialnum = mSkyAgent.postMessage(pm.mMessage);
			pm.mDelegate.setSerialNum(serialnum);
		}
		monitorNetwork(serialnum, reqObj, pm);
		return serialnum;
	}
	
	/**
	 * 发送应用层请求
	 * @param reqObj   请求数据对象
	 * @param cmdVer   指定版本号，如1.1
	 * @return   字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postImMessage(SkyReqDataObj reqObj, int cmdVer) {
		return postImMessage(reqObj, cmdVer, TIME_OUT);
	}
	
	/**
	 * 重新发送cache中缓存的IM请求，然后清空cache
	 */
	public void PostImMessageFromCache() {
		if ((mSendMsgCache != null) && (mSendMsgCache.size() > 0)) {
			// Each entry is resent by its stored version: -1 goes through
			// postImMessageWithOutTime, a positive value through postImMessage with the default
			// timeout; an entry with 0 is not resent and is cleared with the rest.
			for (int i = 0; i< mSendMsgCache.size(); i++) {
				Log.i("PostImMessageFromCache", "index is " + i);
				MessageSendCache cache = mSendMsgCache.get(i);
				if (cache != null) {
					if (cache.getReqCommand() == -1) {
						postImMessageWithOutTime(cache.getReqDataObj());
					}
					else if (cache.getReqCommand() > 0){
						postImMessage(cache.getReqDataObj(), cache.getReqCommand());
					}
				}
			}
			mSendMsgCache.clear();
		}
	}
	
	/**
	 * 发送IM请求
	 * @param reqObj   请求数据对象
	 * @param cmdVer   指定版本号，如1.1
	 * @param timeout  超时时间
	 * @return int  字头，应答返回使用同样的字头。每个字头都仅用一次
	 */
	public int postImMessage(SkyReqDataObj reqObj, int cmdVer, int timeout) {
		int serialnum = -1;
		
		if(!checkConnectCache(reqObj, cmdVer, timeout)){
			return serialnum;
		}
		
		ParcelMessage pm = new ParcelMessage(reqObj, mSkyAgent, true);
		pm.mMessage.setCmdVersion(CMD_VERSION_1_2);
		synchronized (mSkyAgent) {
			serialnum = mSkyAgent.postImMessage(pm.mMessage, timeout, cmdVer);
			pm.mDelegate.setSerialNum(serialnum);
		}
		monitorNetwork(serialnum, reqObj, pm);
		return serialnum;
	} 
	
	public int subMessage(SkySubMessageRequest req) {
		if (!connect()) {
			return -1;
		}
		
		// Goes through connect(), so a logged-out agent starts a relogin and this returns -1; the
		// subscription is sent with a fixed timeout of 15000.
		return mSkyAgent.postMessage(req, 15000);
	}
	
	/**
	 * 使用自定义头发送应用层请求
	 * @param message  消息
	 * @param delegator 	消息在传输或处理过程中发生错误时，通知该对象。
	 */
	public int postMessage(SkyMessage message, ISkyMsgDelegate delegator) {
		int serialnum = -1;
		// Unlike the overload with a timeout, this checks login through connect() rather than the
		// socket, and it does not hold the agent's lock while sending.
		if (!connect()) {
			return serialnum;
		}
		SkyDelegate delegate = new SkyDelegate(message.getHeader().getCommand());
		mSkyAgent.addDelegate(delegate);
		delegate.setSkyMessageDelegate(delegator);
		serialnum = mSkyAgent.postMessage(message);
		delegate.setSerialNum(serialnum);
		return serialnum;
		
	}
	
	/**
	 * 发送应用层请求，并等待响应，其中在等待过程中，调用线程阻塞.
	 */
	public SkyMessage sendMessage(SkyReqDataObj reqObj, int timeout) {
		mlastRequest = reqObj;
		// The app class takes the bits above bit 20 and the command id the low bits, e.g. class 3
		// and id 5 give 3145728 + 5 = 3145733.
		int command = (reqObj.mAppClass << 20) +  reqObj.mCommandId;	
		SkyRequestMessage rmsg = new SkyRequestMessage(command, reqObj.mCommandId, reqObj.mBodySize,
				reqObj.mBody, false);

		// Blocks the calling thread until the agent returns a reply or the timeout passes.
		return mSkyAgent.sendMessage(rmsg, timeout);
	}
	
	/**
	 * 发送IM请求，并等待响应，其中在等待过程中，调用线程阻塞.
	 */
	public SkyMessage sendIMMessage(SkyReqDataObj reqObj, int timeout) {
		mlastRequest = reqObj;
		int command = (reqObj.mAppClass << 20) +  reqObj.mCommandId;	
		SkyRequestMessage rmsg = new SkyRequestMessage(command, reqObj.mCommandId, 
				reqObj.mBodySize, reqObj.mBody, true);
		rmsg.setCmdVersion(CMD_VERSION_1_2);
		return mSkyAgent.sendMessage(rmsg, timeout);
	}
	
	/**
	 * 发送自定义请求，并等待响应，其中在等待过程中，调用线程阻塞.
	 * @param message	自定义消息
	 * @param timeout	超时时间
	 * @return 返回SkyMessage类型的响应消息
	 */
	public SkyMessage sendMessage(SkyMessage message, int timeout) {
		return mSkyAgent.sendMessage(message, timeout);
	}
	
	/**
	 * 断网重新登陆，重新登陆网络的核心
	 */
	private int checkReconnect() {

		// Scans the auth data's server nodes for "skyserver.im"; the first one whose host or port
		// differs from the current connection moves the session there, provided AccountID is at
		// most 10000000.
		for (int i = 0; i< mSkyAgent.getAuthdata().ServerNodes.size(); i++) {
			//skyserver.im节点与当前连接的地址或端口不一致时进行重连
			if (mSkyAgent.getAuthdata().ServerNodes.get(i).ServerName.equals("skyserver.im")) {
				String address = mSkyAgent.getAuthdata().ServerNodes.get(i).Address;
				if (address.indexOf(":") != -1) {
					// Strips a port suffix before comparing hosts, e.g. "host:8080" becomes
					// "host".
					address = address.substring(0, address.indexOf(":"));
				}
				//帐号ID不超过10000000时才重连
				if (((!address.equals(mSkyAgent.getHostAddr())) || 
					(mSkyAgent.getAuthdata().ServerNodes.get(i).Port != mSkyAgent.getHostPort()))
					&& (mSkyAgent.getAuthdata().AccountID <= 10000000)){
					
					address = mSkyAgent.getAuthdata().ServerNodes.get(i).Address;
					if ( mSkyAgent.getAuthdata().ServerNodes.get(i).Address.indexOf(":") != -1) {
						address = mSkyAgent.getAuthdata().ServerNodes.get(i).Address.substring(0, address.indexOf(":"));
					}	
			
					
					/**
					 *获取authData
					 */
					AuthenticatData authData = mSkyAgent.getAuthdata();
					// The auth data is read before terminate so the new agent starts with it; the
					// session id for the new login is then read back from that agent.
					mSkyAgent.terminate();//销毁前一个SkyAgent
					mSkyAgent = new SkyAgent();//创建SkyAgent的实例
					mSkyAgent.setSkyAgentMonitor(this);
					mSkyAgent.setOnSkyMsgDelegateEx(mSkyMsgDelegateEx);
					if (mSkyEnv != null) {
						mSkyAgent.setContext(mSkyEnv);
					}
					mSkyAgent.setAuthData(authData);
					int szMsg = mSkyAgent.sessionLogin(address,  mSkyAgent.getAuthdata().ServerNodes.get(i).Port, mSkyAgent.getSessionId());
					// Returns the new agent's session-login result; 0 is returned when no node
					// needs a move, so a successful login stays successful.
					return szMsg;
				}
			} //end if
		} //end for
		
		return 0;
		
	} //end checkreconnect()
	
	
	/**
	 * 认证登陆
	 * @param host		服务器地址
	 * @param port		服务器端口
	 * @param szName	用户名
	 * @param szPass	用户密码
	 * @return			0 表示：成功; -1表示：登陆错误; -3表示：发生异常。由前端调用处判断处理
	 */
	private int login(String host, int port, String szName, String szPass, boolean skyIM)
	{
		//返回错误
		int szMsg = -3;
		// Any exception leaves the result at -3, which callers treat as a failure other than -1.
		try {
			// 认证登陆
			szMsg = mSkyAgent.authLogin(host, port, szName, szPass, skyIM);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return szMsg;
	}

	
	/**
	 * session重新登陆
	 * @return	0表示：成功；-1表示：登陆错误。由前端调用处判断处理
	 */
	synchronized private int sessionLogin() {
		int iRet = -1;
		
		try {
			if (mSkyAgent != null) {
				// The terminate call that follows stops the current agent, and both logins below
				// run on that same agent.
				mSkyAgent.setSkyAgentMonitor(this);
			}
			
			//在重连前先终止当前的SkyAgent
			skyTerminate();
			
			// 1.先运存中的地址信息（如果存在）
			if ((-1 == iRet) && (mSkyAgent.getHostAddr() != null) 
					&& (mSkyAgent.getHostPort() >= 0)) {
				// Tries the in-memory address once. On failure the stored server list is tried
				// next.
				iRet = mSkyAgent.sessionLogin(mSkyAgent.getHostAddr(), 
						mSkyAgent.getHostPort(), mSkyAgent.getSessionId());
			}
			// 2.本地存储中的服务器列表信息（如果存在）
			if (0 != iRet) {
				// Only -1 drops the head node and tries the next; any other non-zero result ends
				// the loop and is returned.
				ArrayList<ServerNode> nodeList = null;
				if (mSkyEnv != null) {
					nodeList = mSkyEnv.getSkyServer();
				}
				
				//遍历包里的重连节点，当重登陆未成功时
				while ((-1 == iRet) && (nodeList != null) && (nodeList.size() > 0)) {
					ServerNode node = nodeList.get(0);
					mSkyAgent.setLoginConfig(node.mIsp);
					iRet = mSkyAgent.sessionLogin(node.mIp, node.mPort, mSkyAgent.getSessionId());
					if (iRet == -1) {
						//删除未重登陆成功的节点
						nodeList.remove(0);
					}
				}
			}

			//判断session重连导致的帐号变化
			if (0 == iRet) {
				// After a successful login, checkReconnect may move the session and return the
				// result of that second login instead.
				iRet = checkReconnect();
			}
		} 
		catch(Exception ex) {
			ex.printStackTrace();
			// Any exception during the attempts counts as an ordinary login failure.
			iRet = -1;
		}
		
		return iRet;		
	}
	
	/**
	 * 认证登陆
	 * @param szName	用户名
	 * @param szPass	用户密码
	 * @return 0表示成功，其他表示失败
	 */
	synchronized public int authLogin(String szName, String szPass, boolean skyIM) {
		int iRet = -1;
		
		try {
			// 恢复所有线程，重置session更新标识
			mSkyAgent.resumeAllThreads();
			mIsSessionUpdate = false; 
			
			mIsLogining = true;
			mIsIM = skyIM;
			
			// 1.先运存中的地址信息（如果存在）
			if ((mSkyAgent.getHostAddr() != null) && (mSkyAgent.getHostPort() >= 0)) {
				
				iRet = login(mSkyAgent.getHostAddr(), mSkyAgent.getHostPort(), szName, szPass, skyIM);	
				if (0 == iRet) {				
					// Returns early, so this path skips checkReconnect and does not store the
					// credentials.
					return iRet;//认证登录成功
				}
				
			}
			
			ArrayList<ServerNode> nodeList = null;
			// 2.本地存储中的服务器列表信息（如果存在）
			if (mSkyEnv != null) {
				try {
					nodeList = mSkyEnv.getSkyServer();
				}
				catch(Exception ex) {
					// If the server list can't be read, the in-memory result is returned; e.g. -3
					// from the first attempt comes back as -3.
					mIsLogining = false;
					return iRet;
				}
			} 
			
			//遍历包里的重连节点，当重登陆未成功时
			while ((-1 == iRet) && (nodeList != null) && (nodeList.size() > 0)) {
				ServerNode node = nodeList.get(0);
				
				//指定该节点的运营商ISP网络
				mSkyAgent.setLoginConfig(node.mIsp);
				iRet = login(node.mIp, node.mPort, szName, szPass, skyIM);
				if (-1 == iRet) {
					//删除未重登陆成功的节点
					nodeList.remove(0);
				} //end if
			} //end while
	
			//判断session重连导致的帐号变化
			if (0 == iRet) {
				// Credentials are saved only on this path so the reconnect thread can reuse them.
				mUserName = szName;
				mUserPassword = szPass; 
				iRet = checkReconnect();
				
			} 
			else{
				mIsLogining = false;
			}
		} 
		catch(Exception ex) {
			ex.printStackTrace();
			iRet = -1;
			mIsLogining = false;
		}
		
		return iRet;
	}
	
	/**
	 * 消息发送的实际过程
	 * @param reqObj
	 * @param timeOut            超时时间
	 * @return  字头
	 */
	private int postMessageTimeOut(SkyReqDataObj reqObj, int timeOut) {
		
		mlastRequest = reqObj;
		
		// Starts at 0 here, while the other post methods start at -1.
		int serialnum = 0;

		// The delegate is registered with the agent before the connection check, so it exists on
		// both branches below.
		ParcelMessage pm = new ParcelMessage(reqObj, mSkyAgent, false);
		if (!connect()) {
			//通讯处于挂起状态，尝试重连。游离状态尝试重连，重连函数中为异步堵塞 
			serialnum = mSkyAgent.postMessage(pm.mMessage, TIME_OUT, false);
			pm.mDelegate.setSerialNum(serialnum);
			//设置监听器列表中的监听对象
			pm.mDelegate.setNetCallerModel(reqObj.mRFCCaller);
			monitorNetwork(serialnum, reqObj, pm);
			mSkyAgent.postMessage(pm.mMessage, TIME_OUT);	
		}
		else {
			//一般的没有问题的处理，于这里直接就拿来处理
			serialnum = mSkyAgent.postMessage(pm.mMessage, timeOut);
			pm.mDelegate.setSerialNum(serialnum);
			//设置监听器列表中的监听对象
			pm.mDelegate.setNetCallerModel(reqObj.mRFCCaller);
			monitorNetwork(serialnum, reqObj, pm);
		}
		
		return serialnum;
	}
	
	private void monitorNetwork(int serialnum, SkyReqDataObj reqObj, ParcelMessage pm) {
		// Records only positive serials, and only while the environment's monitoring is on and the
		// request carries an RFC caller; mSkyEnv must already be set by attachContext.
		if(serialnum > 0 && mSkyEnv.CheckMonitorNet()) {
			if (reqObj.mRFCCaller == null){
				return ;
			}
			//设置监听器列表中的监听对象
			pm.mDelegate.setNetCallerModel(reqObj.mRFCCaller);
			Vector<RFCCallerInfo> netCallerList = mSkyEnv.getNetCallerMonitorList();
			RFCCallerInfo info = new RFCCallerInfo();
			info.setSerialNumber(serialnum);
			// The server key joins host and port with no separator, e.g. "host" and 8080 give
			// "host8080".
			info.setServer(mSkyAgent.getHostAddr() + mSkyAgent.getHostPort());
			netCallerList.add(info);
		}
	}
	
	
	/**
	 * 清除mSkyListener对象
	 */
	public void clearSkyListener()
	{
		if( mSkyAgent != null ) {
			mSkyAgent.clearLisener();
		}
	}
	
	/**
	 * 终结消息
	 */
	public void skyTerminate()
	{
		if( mSkyAgent != null ) {
			mSkyAgent.terminate();	
		}		
	}
	
	/**
	 * 
	 * 判断当前网络是否连接
	 * @return
	 */
	public boolean isNetAvailable() {
		if (mSkyEnv != null){
			return mSkyEnv.checkNetWork();
		}
		return false;
	}
	
	/**
	 * 开始连接
	 */
	public void startConnect() {
		if (mMonitor != null) {
			mMonitor.agentStartConnect();
		}
	}
	
	/**
	 * 已经连接完成
	 */
	public void connected() {
		if (mMonitor != null) {
			mMonitor.agentConnected();
		}

		if (mSkyAgent != null) {
			// Connecting unpauses the agent's session update thread.
			mSkyAgent.setUpdateSessionThreadPause(false);
		}
	}
	
	/**
	 * The agent's own start and connected events are ignored here; startConnect and connected pass
	 * them to the monitor instead.
	 */
	@Override
	public void agentStartConnect() {
	}
	
	@Override
	public void agentConnected() {
	}
	
	/**
	 * 连接失败
	 */
	@Override
	public void agentConnectFailed() {
		if (mMonitor != null) {
			mMonitor.agentConnectFailed();
		}
	}
	
	/**
	 * 断开连接
	 */
	@Override
	public void agentDisconnect() {
		if (mMonitor != null) {
			mMonitor.agentDisconnect();
		}
	}
	
	/**
	 * 重新连接
	 */
	@Override
	public void agentReconnect() {
		if (mMonitor != null) {
			mMonitor.agentReconnect();
		}
	}
	
	/**
	 * 重新连接完成
	 */
	@Override
	public void agentReconnected() {
		if (mMonitor != null) {
			mMonitor.agentReconnected();
		}
		
		if (mSkyAgent != null) {
			// A finished reconnect also unpauses the session update thread, as connected does.
			mSkyAgent.setUpdateSessionThreadPause(false);
		}
	}
	
	/**
	 * 重新连接失败
	 */
	@Override
	public void agentReconnectFailed() {
		if (mMonitor != null) {
			mMonitor.agentReconnectFailed();
		}
	}
	
	/**
	 * 正在更新session
	 */
	@Override
	public void agentOnUpdateSession(SkyAgent agent) {
		if (mMonitor != null) {
			// Passed to the monitor as agentWillUpdateSession, so it receives the same call for
			// both events.
			mMonitor.agentWillUpdateSession(agent);
		}
	}
	
	/**
	 * 即将更新
	 */
	@Override
	public void agentWillUpdateSession(SkyAgent agent) {
		if (mMonitor != null) {
			mMonitor.agentWillUpdateSession(agent);
		}
	}
	
	/**
	 * 让所有线程恢复
	 */
	public void ResumeAllThreads() {
		if (mSkyAgent != null) {
			mSkyAgent.resumeAllThreads();
		}
		
		if (mSkyAgent != null) {
			mSkyAgent.setUpdateSessionThreadPause(false);
		}
	}
	
	
	/**
	 * 
	 * 请求消息及其回调代理的组合
	 *
	 */
	public class ParcelMessage {
		/**
		 * The request message paired with the delegate that handles its reply.
		 */
		public SkyRequestMessage mMessage;
		public SkyDelegate mDelegate;
		
		public ParcelMessage(SkyReqDataObj reqObj, SkyAgent agent, boolean IsIM) {
			int command = (reqObj.mAppClass << 20) + reqObj.mCommandId;		
			mDelegate = new SkyDelegate(command);
			// The delegate is registered with the agent at construction, before any send; callers
			// set its serial number once the send returns.
			agent.addDelegate(mDelegate);
			mDelegate.setSkyMessageDelegate(reqObj.mReceiver);
		
			mMessage = new SkyRequestMessage(
					command, 
					reqObj.mCommandId, 
					reqObj.mBodySize,
					reqObj.mBody,
					IsIM);
		}
		
	} //end class
		
} //end class
