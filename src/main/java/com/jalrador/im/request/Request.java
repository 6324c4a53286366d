/*
 * Shared base for IM requests, in which a subclass gets a body-less header from preCheck and then
 * sends it with its body through implMessageRequest. implMessageRequest writes an IM header
 * followed by the ReqMsgData body into a PacketStream. It then posts the result through the
 * SkyAgentWrapper singleton, with or without a reply timeout. mNetCheck tracks login state:
 * checkConnect sets it to failure and asks the session to log in, and mLoginListener sets it back
 * to success on a successful user-login event.
 */
package com.jalrador.im.request;

import android.content.Context;

import com.jalravo.client.ISkyMsgDelegate;
import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.PacketStream;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqMsgData;
import com.jalrador.im.util.SerializeHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaType;

import java.io.IOException;

/**
 * Base for IM requests. It holds per-protocol listener and serial arrays, builds SkyReqDataObj
 * headers, and serializes and posts bodies through SkyAgentWrapper. A request fills its serial slot
 * under the agent's lock, which a reply waits for, so that a quick reply finds its slot.
 */
public class Request implements ISkyMsgDelegate {

	/**
	 * Protocol indexes from 0 to 48 into mListener and mSerialNumber; each must stay below
	 * MSG_PROTOCOL_COUNT.
	 */
	public static final int SENDSINGLECHAT = 0;
	public static final int SENDGROUPCHAT = 1;
	public static final int SENDPICTURECHAT = 2;
	public static final int SENDVOICECHAT = 3;
	public static final int OFFLINEMSG = 4;
	public static final int OFFLINESYSMSG = 5;
	public static final int HISTORYMSG = 6;
	public static final int CONFIRMMSG = 7;
	public static final int ADDFIRENDSEND = 8;
	public static final int ADDFRIENDCONFIRM = 9;
	public static final int FINDFRIEND = 10;
	public static final int EDITFRIEND = 11;
	public static final int EDITBLACKLIST = 12;
	public static final int ADDCONTACTCONFIRM = 13;
	public static final int RENCENTCONTACTLIST = 14;
	public static final int AUTHLOGIN = 15;
	public static final int CHECKPASSWORD = 16;
	public static final int LOGINQUERY = 17;
	public static final int SENDHEARTBEAT = 18;
	public static final int GETUSERINFO = 19;//获取个人信息
	public static final int SETUSERINFO = 20;//修改个人信息
	public static final int GETUSERPHOTO = 21;
	public static final int SETUSERPHOTO = 22;
	public static final int FINDUSER = 23;
	public static final int USERSTATUS = 24;
	public static final int CHECKUSER = 25;
	public static final int SAVEUSER = 26;
	public static final int USERSIGNATURE = 27;
	public static final int USERMAIL = 28;
	public static final int ANONYUSERINFO = 29;
	public static final int ANONYUSERLIST = 30;
	public static final int SEARCHREPORT = 31;
	public static final int BUSSINESSCARD = 32;
	public static final int NOTIFMSG = 33;
	public static final int COMMONINDEX = 34;
	public static final int ANONYCHAT = 35;
	public static final int CREATEGROUP = 36;//创建群组
	public static final int JOINGROUP = 37;//加入群组
	public static final int UPDATEGROUP = 38;//群组修改
	public static final int QUITGROUP = 39;//退出群组
	public static final int GROUPINFO = 40;//群组信息
	public static final int INVITEGROUP = 41;//邀请入群
	public static final int FINDGROUP = 42;//查询群组信息，公开群组
	public static final int APPROVEGROUP = 43; //申请加入群
	public static final int MODIFYGROUP = 44;  //修改群信息
	public static final int QUERYHISTMSG = 45;  //查询历史消息记录
	public static final int SENDUSERINFO = 46; //发送个人信息命令
	public static final int INSTANTNOTIFYCMD = 47;
	public static final int CHATMSGSTATE = 48;
	
	/**
	 * Size of the per-protocol arrays, which leaves two spare slots above the highest index in
	 * use, 48.
	 */
	protected static final int MSG_PROTOCOL_COUNT = 50;
	
	protected static final int LOGIN_SUCCESS = 1;
	protected static final int LOGIN_FAILURE = -1;
	
	/**
	 * Header read by assembleCallMod, so it must be set before that method runs.
	 */
	protected SkyReqDataObj mSkyReqData = null;
	protected ISkyDataListener[] mListener = null;
	
	protected int[] mSerialNumber = null;
	protected boolean mMonitorNet = false;
	/**
	 * Values 0 and 1, matching the two sendType codes that implMessageRequest accepts.
	 */
	protected final int POSTMSG_TIMEOUT = 0;
	protected final int POSTMSG_TIME = 1;
	protected int mAppClass;
	protected int mCommandId;
	
	/**
	 * Holds LOGIN_SUCCESS or LOGIN_FAILURE as set by mLoginListener and checkConnect, and is zero
	 * until either of them runs.
	 */
	protected int mNetCheck;

	/**
	 * Sets mNetCheck only on a successful user-login event; failed logins and other event types
	 * just return LOGIN_FAILURE and leave mNetCheck unchanged.
	 */
	protected RCaaaMessageListener mLoginListener = new RCaaaMessageListener(){
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int result, int param1, Object param2) {
			if(type == RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN){
				if(result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					mNetCheck = LOGIN_SUCCESS;
					return LOGIN_SUCCESS;
				}
				else{
					return LOGIN_FAILURE;
				}
			}
			else{
				return LOGIN_FAILURE;
			}
		}
	};

	/**
	 * Acts only when the session reports no login: it marks the state as failed and then asks the
	 * session to log in, and mNetCheck returns to success only through mLoginListener.
	 */
	protected void checkConnect(){
		if(!RCaaaOperateSession.getInstance(MainApplication.getAppContext()).isLogin()){
			mNetCheck = LOGIN_FAILURE;
			RCaaaOperateSession.getInstance(MainApplication.getAppContext()).requestLogin(false);
	   	}		
	}

	protected void reconnectIMServer(SkyReqDataObj request, int commandId, int msgType){
	}
	
	public void attachContext(Context mainActivity){
		SkyAgentWrapper.getInstance().attachContext(mainActivity);
	}
	
	/**
	 * Both arrays are replaced with fresh null and zero slots, which drops any listeners
	 * registered earlier.
	 */
	protected void initListener(){
		mListener = new ISkyDataListener[MSG_PROTOCOL_COUNT];
		mSerialNumber = new int[MSG_PROTOCOL_COUNT];
	}
	
	public Request(){
		initListener();
	}
	
	public Request(int appclass, int commandid){
		initListener();
		mAppClass = appclass;
		mCommandId = commandid;
	}
	
	public boolean getMonitorNet(){
		return mMonitorNet ;
	}
	
	public void setMonitorNet(boolean isMonitor){
		mMonitorNet = isMonitor;
	}
	
	/**
	 * Only when monitoring is on, names the caller "|" + param[0] and appends savename[i] +
	 * param[i] to the description for each i from 1. For example, savename {"op", "id=", "n="} and
	 * param {"send", "7", "2"} give the name "|send" and append "id=7n=2". param needs at least as
	 * many entries as savename, and savename[0] is never read.
	 */
	protected void assembleCallMod(RFCCallerInfo callerReq, String[] savename, String... param){
		if(mMonitorNet){
			callerReq.setCallerName("|" + param[0]);
            String mOperaDesc = callerReq.getDescription();
            for(int i = 1; i < savename.length; i++){
            	mOperaDesc += savename[i] + param[i];
            }
            callerReq.setDescription(mOperaDesc);
            callerReq.setAppClass(mSkyReqData.mAppClass);
            callerReq.setCommandId(mSkyReqData.mCommandId);
            mSkyReqData.mRFCCaller = callerReq;
		}
	}
	
	/**
	 * Returns null when the listener is null, so callers must check before sending; the listener
	 * is not stored, and the header names this object as its delegate.
	 */
	protected SkyReqDataObj preCheck(ISkyDataListener listener, RFCCallerInfo caller, int appClass, int commandId){
		if(listener == null)
			return null;
		this.mCommandId = commandId;
		return assembleRequestData(appClass, commandId, caller);
	}
	
	/**
	 * Same as the other preCheck, except that the given delegate, not this object, is placed in
	 * the header.
	 */
	protected SkyReqDataObj preCheck(RFCCallerInfo caller, int appClass, int commandId, ISkyMsgDelegate msgDelegate){
		if(msgDelegate == null)
			return null;
		this.mCommandId = commandId;
		return assembleRequestData(appClass, commandId, caller, msgDelegate);
	}
	
	/**
	 * Returns true in every case; the availability query does not change the result.
	 */
	protected boolean checkNetwork(){
		if(!SkyAgentWrapper.getInstance().isNetAvailable()){
		}
		
		return true;
	}

    /**
     * Builds a header with a null body and size 0, which implMessageRequest fills in later.
     */
    protected SkyReqDataObj assembleRequestData(int appClass, int commandId, RFCCallerInfo caller){
		SkyReqDataObj SkyReqData = null;
		SkyReqData = new SkyReqDataObj(appClass, commandId, null, 0, this, caller); 
		return SkyReqData;
	}

    protected SkyReqDataObj assembleRequestData(int appClass, int commandId, RFCCallerInfo caller, ISkyMsgDelegate msgDelegate){
		SkyReqDataObj SkyReqData = null;
		SkyReqData = new SkyReqDataObj(appClass, commandId, null, 0, msgDelegate, caller); 
		return SkyReqData;
	}

	/*
	 * 处理业务请求
	 * @param reqMsgData 请求包体，序列化
	 * @param mSkyReqData 请求头报
	 * @param size 
	 * @param timeout 返回超时时间，仅在sendType为1时使用
	 * @param sendType 发送类型 0为不带返回超时时间，1带返回超时时间
	 */
	public <T extends ReqMsgData> int implMessageRequest(T reqMsgData, SkyReqDataObj mSkyReqData, int size, int timeout, int sendType){
        // Stays -1 when sendType is neither 0 nor 1, because then nothing is posted.
        int ret = -1;

        PacketStream os = new PacketStream();
        try {
			// Header type 0 is written before the body; the other overload takes the type as an
			// argument.
			SerializeHelper.serializeIMHeader(os, (short)0);
			reqMsgData.serialize(os);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body size comes from the serialized bytes, not from the size argument.
		mSkyReqData.mBody = os.getByte();
		mSkyReqData.mBodySize = mSkyReqData.mBody.length;
		if(0 == sendType)
		{
			ret = SkyAgentWrapper.getInstance().postImMessageWithOutTime(mSkyReqData);
		}
		else if(1 == sendType)
		{
			ret = SkyAgentWrapper.getInstance().postImMessage(mSkyReqData, timeout) ;
		}
		return ret;
    }

	/**
	 * Follows the same steps as the other overload, with the IM header type chosen by the caller.
	 */
	public <T extends ReqMsgData> int implMessageRequest(T reqMsgData, SkyReqDataObj mSkyReqData, short headType, int size, int timeout, int sendType){
        int ret = -1;

        PacketStream os = new PacketStream();
        try {
			SerializeHelper.serializeIMHeader(os, headType);
			reqMsgData.serialize(os);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSkyReqData.mBody = os.getByte();
		mSkyReqData.mBodySize = mSkyReqData.mBody.length;
		if(0 == sendType)
		{
			ret = SkyAgentWrapper.getInstance().postImMessageWithOutTime(mSkyReqData);
		}
		else if(1 == sendType)
		{
			ret = SkyAgentWrapper.getInstance().postImMessage(mSkyReqData, timeout) ;
		}
		return ret;
    }


	public void onSkyError(int appClass, int commandId) {
	}

	@Override
	public void onSkyMessageReceive(SkyMessage skyMessage) {
		
	}
}
