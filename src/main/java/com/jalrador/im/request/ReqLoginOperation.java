/*
 * Sends IM login, password-check, login-state query and heartbeat requests through SkyAgentWrapper
 * and hands replies to listeners. The asynchronous senders store a listener in an mListener slot
 * (15 login, 16 password check, 17 query) and call preCheck. They then send under a lock on the
 * shared agent and save the serial in the matching mSerialNumber slot. onSkyMessageReceive matches
 * incoming serials against slots 15 to 17 to choose a parser. One password-check overload instead
 * waits on sendIMMessage and returns the parsed reply, and assembleLoginRequest builds the body
 * used by both legacy password-check overloads.
 */
package com.jalrador.im.request;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.PacketStream;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqCheckPasswordData;
import com.jalrador.im.msgdata.ReqHeartBeatData;
import com.jalrador.im.msgdata.ReqLoginMsgData;
import com.jalrador.im.response.ResponseCheckPassword;
import com.jalrador.im.response.ResponseLogin;
import com.jalrador.im.response.ResponseLoginQuery;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 
 *	im业务申请登陆消息分类发送,由应用程序调用
 */
public class ReqLoginOperation extends Request {

	private static final int LOGIN_COMMAND = 0x00000622;
	private static final int CHECK_PASSWORD_COMMAND = 0x00000602;
	private static final int LOGIN_QUERY_COMMAND = 0x00000601;
	private static final int HEART_BEAT_COMMAND = 0x0000070a;
	
	public ReqLoginOperation() {
		super();
	}

	public ReqLoginOperation(int type, int id) {
		super(type,id);
	}
	
	/**
	 * 设置ip和port
	 * @param ip
	 * @param port
	 */
	public void setAddrPort(String ip, int port) {
		// This sets the address on the shared singleton, so it affects every request class that
		// goes through SkyAgentWrapper, not only this instance.
		SkyAgentWrapper.getInstance().setIpAndPort(ip, port);
	}

	/**
	 * im业务登陆
	 * @param reqLoginMsgData
	 * @param listener
	 * @return
	 */
	public int  	reqLogin(ReqLoginMsgData reqLoginMsgData, 
							RFCCallerInfo rfcCallerInfo, 
							ISkyDataListenerEx listener){		
		int serialNumber = 0 ;
		mListener[15] = listener;
		SkyReqDataObj 	reqDataObj = preCheck(rfcCallerInfo,0x0454,LOGIN_COMMAND,this);
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// The login name and password are given to assembleCallMod as call values before the
			// request is sent.
			assembleCallMod(rfcCallerInfo, new String[]{"|im Login check","loginName=","|imPass="}, 
					reqLoginMsgData.getName() , reqLoginMsgData.getPassword()) ;
		
			serialNumber = mSerialNumber[15] = implMessageRequest(reqLoginMsgData, reqDataObj , 0x0454,LOGIN_COMMAND,0); 
		}		
		return serialNumber ;
	}
	
	/**
	 * 逝去内部登陆 内部使用不建议采样
	 */
	public int  	reqLogin(String name,String password){
		// The authLogin serial is put in slot 15, so its reply takes the login branch and reaches
		// whatever listener slot 15 last held.
		mSerialNumber[15] = SkyAgentWrapper.getInstance().authLogin(name, password,true) ;
		return mSerialNumber[15] ;
	}
	
	/**
	 * 查询用户密码
	 * @param userName
	 * @param password
	 * @param listener
	 * @return
	 */
	public int		reqCheckPassword(String userName,String password, byte status, byte type, String callId, 
			RFCCallerInfo rfcCallerInfo, ISkyDataListenerEx listener){
		int serialNumber = 0 ;
		mListener[16] = listener;
		SkyReqDataObj 	reqDataObj = preCheck(rfcCallerInfo,0x045b,CHECK_PASSWORD_COMMAND,this);
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			assembleCallMod(rfcCallerInfo, new String[]{"|im check user password","loginName=","|imPass="}, 
					userName , password) ;
		
			serialNumber = mSerialNumber[16] = implMessageRequest(new ReqCheckPasswordData(
					userName, password, status, type, callId), reqDataObj , 
					0x045b,CHECK_PASSWORD_COMMAND,0); 
		}		
		return serialNumber ;
	}
	
	/**
	 * 逝去内部登陆 内部使用不建议采样
	 */
	public SkyMessage reqCheckPassword(String userName, String password, String jskLoginId) {
		// The body comes from assembleLoginRequest, which returns null when preCheck fails; in
		// that case this method returns null.
		SkyReqDataObj reqDataObj = assembleLoginRequest(userName, password, jskLoginId, null);
		if (reqDataObj != null) {
			SkyMessage skyMessage = SkyAgentWrapper.getInstance().sendIMMessage(reqDataObj, 6000);
			// A null reply from sendIMMessage also yields null. Otherwise the parsed
			// ResponseCheckPassword is returned, which works as a SkyMessage.
			if (skyMessage != null) {
				ResponseCheckPassword response = new ResponseCheckPassword();
				response.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
				return response;
			}
		}
		return null;
	}
	
	/**
	 * 逝去内部登陆 内部使用不建议采样
	 */
	public int reqCheckPassword(String userName, String password, String jskLoginId,
				RFCCallerInfo rfcCallerInfo, ISkyDataListenerEx listener) {
		// The listener is set before the build, so slot 16 is replaced even when the method
		// returns -1.
		mListener[16] = listener;
		SkyReqDataObj reqDataObj = assembleLoginRequest(userName, password, jskLoginId, rfcCallerInfo);
		if (reqDataObj != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[16] = SkyAgentWrapper.getInstance().postImMessage(
					reqDataObj, 0x00000622, 12000);
			return mSerialNumber[16];
		} else {
			// Failure here returns -1, whereas the other senders return 0.
			return -1;
		}
	}
	
	/**
	 * 查询用户的登陆状态
	 */
	public int	reqLoginQuery(int senderId,int receiverId, byte[] mid_list, byte operator, byte platform, 
							RFCCallerInfo callerInfo,ISkyDataListenerEx listener){
		int serialNumber = 0 ;
		mListener[17] = listener ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo,0x0454,LOGIN_QUERY_COMMAND,this);
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			
			// The body layout is an IM header with 0, the sender id, two zero ints, the receiver
			// id, mid_list as a byte buffer, operator, platform, and three trailing zero bytes.
			PacketStream stream = new PacketStream();					
			try {
				// 消息头部
				SerializeHelper.serializeIMHeader(stream, (short)0);
				
				// 发送者用户id
				stream.writeInt(senderId);
				stream.writeInt(0);
				stream.writeInt(0);
				stream.writeInt(receiverId);
				SerializeHelper.serializeByteBuffer(mid_list, stream);
				stream.writeByte(operator);
				stream.writeByte(platform);
				stream.writeByte((byte)0);
				stream.writeByte((byte)0);
				stream.writeByte((byte)0);
			} 
			catch (IOException e) {
				// Errors are printed and the bytes written so far are still sent.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 协议序列化
			reqDataObj.mBody = stream.getByte() ;
			reqDataObj.mBodySize = reqDataObj.mBody.length;
			// The query is posted through postImMessage with LOGIN_QUERY_COMMAND and 12000, and
			// its serial goes to slot 17.
			serialNumber = mSerialNumber[17] = SkyAgentWrapper.getInstance().postImMessage(reqDataObj, LOGIN_QUERY_COMMAND , 12000); 
		}		
		return serialNumber ;		
	}
	
	/**
	 * 发送心跳包
	 */
	public int reqHeartBeat(int userId, String callid, RFCCallerInfo callerInfo) {
		int serialNumber = 0 ;
		// Heartbeats set no listener, and onSkyMessageReceive has no branch for slot 18, so no
		// listener in this class receives their replies.
		SkyReqDataObj reqDataObj = preCheck(callerInfo,0x0457,HEART_BEAT_COMMAND,this);
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			assembleCallMod(callerInfo, new String[]{"|im send heart beat message","receiverId="}, 
					Integer.toString(userId), callid) ;
		
			serialNumber = mSerialNumber[18] = implMessageRequest(new ReqHeartBeatData(userId, callid, (byte)2, (byte)1, (byte)2),
											reqDataObj , 0x0457,HEART_BEAT_COMMAND,0); 
		}		
		return serialNumber ;
	}

	/**
	 * 发送心跳包
	 */
	public int reqHeartBeat(int logid, RFCCallerInfo callerInfo) {
		int serialNumber = 0 ;
		SkyReqDataObj reqDataObj = preCheck(callerInfo,0x0457,HEART_BEAT_COMMAND,this);
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			assembleCallMod(callerInfo, new String[]{"|im heart beat","receriverId="}, 
					Integer.toString(logid)) ;
		
			// This overload sends logid with the fixed callid "2" and a first flag byte of 0,
			// where the other overload uses 2.
			serialNumber = mSerialNumber[18] = implMessageRequest(
					new ReqHeartBeatData(logid, "2", (byte)0, (byte)1, (byte)2),
					reqDataObj , 0x0457,HEART_BEAT_COMMAND,0); 
		}		
		return serialNumber ; 
	}

	/**
	 * @param name
	 * @param password
	 * @param jskLoginId
	 * @param rfcCallerInfo
	 * @return
	 */
	private SkyReqDataObj assembleLoginRequest(String name, String password, String jskLoginId, 
			RFCCallerInfo rfcCallerInfo) {
		// When preCheck returns null, null is passed back before any body is built.
		SkyReqDataObj reqDataObj = preCheck(rfcCallerInfo,0x045b,CHECK_PASSWORD_COMMAND,this);
		if (reqDataObj == null) {
			return null;
		}
		
		PacketStream stream = new PacketStream();					
		try {
			// 消息头部
			SerializeHelper.serializeIMHeader(stream, (short)6);
			
			stream.writeString(name);
			stream.writeString(password);
			stream.writeByte((byte)1);
			stream.writeByte((byte)2);
			stream.writeByte((byte)0);
			stream.writeString(jskLoginId);
		} 
		catch (IOException e) {
			// Errors are printed and the body is still taken from the bytes written before the
			// failure.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 协议序列化
		reqDataObj.mBody = stream.getByte() ;
		reqDataObj.mBodySize = reqDataObj.mBody.length;
		return reqDataObj;
	}

	/**
	 * Routes replies by serial: slot 15 is the login reply, 16 the password check and 17 the login
	 * query. Any other serial, heartbeats included, produces no callback.
	 */
	@Override
	public void onSkyMessageReceive(SkyMessage skyMessage) {
		
		// 客户以jsk数据视角使用返回数据 ，
		// 对返回结果的简单处理.
		SkyCallbackData 	callbackData = new SkyCallbackData() ;
		if(skyMessage==null|| skyMessage.getSkyHeader().getSerialNum()==-1)
		{
			return ;
		}
		
		int classNo = skyMessage.getHeader().getCommand() ;
		classNo = classNo - (((classNo>>20)<<20)) ;
		
		int serialNumber = skyMessage.getSkyHeader().getSerialNum() ;
	
		if(serialNumber == mSerialNumber[15]){
			//登录请求返回处理
			ResponseLogin loginResponse = new ResponseLogin() ;
			// The login reply is parsed after the 48-byte message header and the 16-byte IM header.
			loginResponse.deserialize(new PacketStream(skyMessage.getSerializedData(), 64, skyMessage.getLength() - 64, false)) ;
			
			// The login reply is read through a PacketStream view starting at byte 64 with length
			// getLength() - 64. For example, a 100-byte message gives 36 parsed bytes.
			callbackData.setData(loginResponse.getResult());
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			if(mListener[15]!=null)
				mListener[15].OnSkyCallback(callbackData);
			
		}
		else if(serialNumber == mSerialNumber[16]){
			// 校验密码返回处理
			ResponseCheckPassword ret = new ResponseCheckPassword();
			ret.deserialize(skyMessage.getSerializedData() ,skyMessage.getLength());
			
			// The whole ResponseCheckPassword object is appended to the data list, not a getResult
			// value.
			callbackData.getData().add(ret);
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			if(mListener[16]!=null)
				mListener[16].OnSkyCallback(callbackData);
		}
		else if(serialNumber == mSerialNumber[17]){
			// 消息接受以及反序列化
			ResponseLoginQuery ret = new ResponseLoginQuery() ;
			ret.deserialize(skyMessage.getSerializedData() ,skyMessage.getLength());
			
			callbackData.setData(ret.getResult());
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			if(mListener[17]!=null)
				mListener[17].OnSkyCallback(callbackData);
		}
	}
	

	/**
	 * Errors reported to this class are ignored, and no listener is notified.
	 */
	@Override
	public void onSkyError(int sessionId, int reason) {
	}

}
