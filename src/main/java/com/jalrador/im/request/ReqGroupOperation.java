/*
 * Builds chat-group requests (join, find, quit, modify, info, approve, create, member update),
 * sends them through SkyAgentWrapper, and routes each reply back by its serial number. Each
 * request method stores its listener in a fixed slot of the inherited mListener array and calls
 * preCheck. Only when preCheck returns a request object does the method send the body, inside a
 * block synchronized on the shared agent, and keep the returned serial in the matching
 * mSerialNumber slot. onSkyMessageReceive compares an incoming serial against those slots to
 * choose a response parser and a listener. Slots are reused across calls, so a newer request in a
 * slot replaces the listener and serial of an older one.
 */
package com.jalrador.im.request;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.PacketStream;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqApproveGroupMsgData;
import com.jalrador.im.msgdata.ReqCommIntStrMsgData;
import com.jalrador.im.msgdata.ReqCreateGroupData;
import com.jalrador.im.msgdata.ReqGroupInfoMsgData;
import com.jalrador.im.msgdata.ReqUpdateMemberData;
import com.jalrador.im.response.Response;
import com.jalrador.im.response.ResponseCreateChatGroup;
import com.jalrador.im.response.ResponseGroupInfo;
import com.jalrador.im.response.ResponseModifyGroup;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * 聊天群请求操作
 *
 */
public class ReqGroupOperation extends Request {
	
	private static final  int  GROUP_OPERATION_CLASS 	=   0x00000454 ;
    
	private static final  int  MODIFY_GROUP_COMMAND  	=   0x0000063d ;
    private static final  int  JOIN_GROUP_COMMAND  	    =   0x000005f4 ;
    private static final  int  QUIT_GROUP_COMMAND 		=   0x00000678 ;
    private static final  int  FIND_GROUP_COMMAND 		=   0x0000063b ;
    private static final  int  UPDATE_GROUP_COMMAND 	=   0x0000063a ;
    private static final  int  GROUP_INFO_COMMAND 		=   0x000005e5 ;
    private static final  int  GROUP_APPROVEINVITE_COMMAND =   0x000005f0 ;
    private static final  int  GROUP_APPROVE_COMMAND 		=   0x000005f0 ;
    private static final  int  CREATE_GROUP_COMMAND 	=   0x00000676 ;

    public ReqGroupOperation() {
		super();
	}

	public ReqGroupOperation(int sessionType, int sessionId) {
		super(sessionType, sessionId);
	}

	/**
	 * 申请加入群
	 * @param 	userId		客户用户id
	 * @param 	gid			群id
	 * @param 	password	加群的密码
	 * @param 	callerInfo	应用层关联信息
	 * @param 	listener	调用返回数据回调函数
	 * @return 	操作流水号
	 */
	public int reqJoinGroup(int userId,int gid,String password, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		// The listener is stored before preCheck, so slot 37 is replaced even when preCheck
		// returns null and nothing is sent.
		mListener[37]  = listener ;
		
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, JOIN_GROUP_COMMAND, this) ;
		// The send and the serial store run under the same lock on the agent object as the other
		// senders. When preCheck returns null, the block is skipped and the method returns 0.
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[37] = implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId,gid},new String[]{password}),
							reqDataObj ,GROUP_OPERATION_CLASS, JOIN_GROUP_COMMAND,1);
		}
		// Returns 0 when nothing was sent. Otherwise it returns the serial from
		// implMessageRequest, which is the value onSkyMessageReceive later matches against slot
		// 37.
		return serialNumber ;
	}
	
	/**
	 * 根据groupid查找群
	 * 应用无参数
	 * @param userId
	 * @param gid 群id
	 * @param callerInfo
	 * @param listener
	 * @return
	 */
	public int reqFindGroup(int userId, int gid,RFCCallerInfo callerInfo,ISkyDataListener listener){
		
		int serialNumber = 0 ;
		
		mListener[42]  = listener ;
		// Both reqFindGroup overloads use command 0x5fe and slot 42. A call to either one replaces
		// the listener and serial of a pending call to the other.
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, 0x000005fe, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[42] = implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId,gid},new String[]{}),
							reqDataObj ,GROUP_OPERATION_CLASS, 0x000005fe, 1);
		}
		return serialNumber ;
	}
	
	/**
	 * 用户查找聊天群
	 * 应用无参数
	 * @param  userId 用户Id
	 * @param  callerInfo
	 * @param  listener
	 * @return 操作流水号
	 */
	public int reqFindGroup(int userId,String keyword,RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		mListener[42]  = listener ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, 0x000005fe, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[42] = implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId},new String[]{}),
							reqDataObj ,GROUP_OPERATION_CLASS, 0x000005fe ,1);
		}
		return serialNumber ;
	}

	/**
	 * 退出群
	 * @param userId     用户ID
	 * @param gid 群号
	 * @param reason   退出原因
	 * @param callerInfo
	 * @param listener   调用返回数据回调函数
	 * @return
	 */
	public int reqQuitGroup(int userId,int gid,int reason, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0;
		mListener[39]  = listener ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, QUIT_GROUP_COMMAND, this) ;
		// The body carries three ints (userId, gid, reason) and an empty string array. The reply
		// is handled in the shared generic Response branch.
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[39] = implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId,gid,reason},new String[]{}),
							reqDataObj ,GROUP_OPERATION_CLASS, QUIT_GROUP_COMMAND , 1) ;
		}
		return serialNumber ;
	}
	
	/**
	 * 修改群名
	 * @param userId    用户id
	 * @param gid		群id
	 * @param groupname 群名
	 * @param requestId 未使用
	 * @param callerInfo
	 * @param listener
	 * @return
	 */
	public int reqModifyGroupName(int userId,int gid,String groupname,int requestId, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0;
		// Slot 44 is shared with reqModifyGroup, so only the most recent of the two is matched,
		// and both replies are parsed as ResponseModifyGroup.
		mListener[44]  = listener ;		
		
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, MODIFY_GROUP_COMMAND, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[44] = implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId,gid},new String[]{groupname}),
							reqDataObj ,GROUP_OPERATION_CLASS, MODIFY_GROUP_COMMAND ,1);
		}
		return serialNumber ;
	}
	
	/**
	 * 修改群名，简讯，密码
	 * @param userId
	 * @param groupdata
	 * @param requestId 未使用
	 * @param callerInfo
	 * @param listener
	 * @return
	 */
	public int reqModifyGroup(int userId,ReqGroupInfoMsgData groupdata,int requestId, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		
		mListener[44]  = listener ;
		
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, 0x00000632, this) ;
		// The caller's groupdata object is handed to implMessageRequest as the body as it is, with
		// no ints or strings added here.
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[44] = implMessageRequest(groupdata, reqDataObj ,GROUP_OPERATION_CLASS, 0x00000632 ,1);
		}
		return serialNumber ;
	}
	
	/**
	 * 获取群信息
	 * @param groupdata
	 * @return
	 * 需填写uid,gid.同时控制set位取值。设置mGroupName和memberList中分别设置group和all
	 */
	public int reqGroupInfo(ReqGroupInfoMsgData groupdata,
							RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		
		// Slot 40 is paired with slot 42 in onSkyMessageReceive, so info replies are parsed as
		// ResponseGroupInfo just like find replies.
		mListener[40]  = listener ;
		
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, 0x0000063b, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[40] = implMessageRequest(groupdata, reqDataObj ,GROUP_OPERATION_CLASS, 0x0000063b ,1);
		}
		return serialNumber ;		
	}
	
	/**
	 * 批准加入群
	 * @param data
	 * @param callerInfo
	 * @param listener
	 * @return
	 */
	public int regGroupApprove(ReqApproveGroupMsgData data, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0;		
		// Slot 43 is one of the four slots served by the generic Response branch of
		// onSkyMessageReceive.
		mListener[43]  = listener ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, GROUP_APPROVE_COMMAND, this) ;
		if(reqDataObj!=null){
			// 消息发送
			serialNumber = implMessageRequest(data, reqDataObj ,GROUP_OPERATION_CLASS, GROUP_APPROVE_COMMAND ,1);
		}
		return serialNumber ;		
	}	
	
	/**
	 * 批准进群邀请
	 * @param data
	 * @param callerInfo
	 * @param listener
	 * @return
	 */
	public int regGroupInviteApprove(ReqApproveGroupMsgData data,RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0;		
		mListener[41]  = listener ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, 0x00000613, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// 消息发送
			serialNumber = mSerialNumber[41] = implMessageRequest(data, reqDataObj ,GROUP_OPERATION_CLASS, 0x00000613 ,1);
		}
		return serialNumber ;		
		
	}
	
	/**
	 * 创建一个群
	 * @param   logonId
	 * @param   userIds
	 * @param   type 	群的类型
	 * @param   name 	组名
	 * @param   callerInfo 	调用信息
	 * @param   listener 	回调接口
	 * @return  流水号
	 */
	public int regCreateGroup(int logonId,int userIds[],int type,String name, RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		
		mListener[36]  = listener ;
		mCommandId = CREATE_GROUP_COMMAND ;
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, CREATE_GROUP_COMMAND, this) ;
		// The create body is a ReqCreateGroupData holding logonId, userIds, type, the fixed byte 6
		// and name. Its reply is parsed as ResponseCreateChatGroup through slot 36.
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			assembleCallMod(callerInfo, new String[]{"|创造群","userId=","|groupId="}, 
					Integer.toString(logonId) , Integer.toString(type) ) ;
			// 消息发送
			serialNumber = mSerialNumber[36] = implMessageRequest(new ReqCreateGroupData(logonId, userIds, type,(byte)6, name),
							reqDataObj ,GROUP_OPERATION_CLASS, CREATE_GROUP_COMMAND ,0);
		}
		return serialNumber ;
	}
	
	
	/**
	 * 添加、删除群成员
	 * @param logonId
	 * @param gmud
	 * @param callerInfo   调用信息
	 * @param listener     回调接口
	 * @return
	 */
	public int regUpdateGroupMember(int logonId,ReqUpdateMemberData gmud[], RFCCallerInfo callerInfo,ISkyDataListener listener){
		int serialNumber = 0 ;
		
		mListener[38]  = listener ;		
		SkyReqDataObj 	reqDataObj = preCheck(callerInfo, GROUP_OPERATION_CLASS, UPDATE_GROUP_COMMAND, this) ;
		if(reqDataObj!=null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			assembleCallMod(callerInfo, new String[]{"|update group member","userId="}, 
					Integer.toString(logonId)) ;
			// This method serializes its body by hand rather than through implMessageRequest. The
			// layout is an IM header with 0, the sender id, a short entry count, then per entry
			// the group id followed by the add and remove id buffers.
			PacketStream stream = new PacketStream();						
			
			try {
				// 消息头部
				SerializeHelper.serializeIMHeader(stream, (short)0);
				
				// 发送者用户id
				stream.writeInt(logonId);
				// A null array is sent as count 0 with no entries after it.
				if(gmud == null){
					stream.writeShort((short)0);
				}
				else{
					// The length is cast to short, so an array longer than 32767 would wrap to a
					// negative count.
					stream.writeShort((short)gmud.length);
					
					for(int i = 0 ; i < gmud.length ; i ++){
						// A null element writes no bytes for that position.
						if(gmud[i] == null)
							continue ;
						
						stream.writeInt(gmud[i].mGroupId);						
						SerializeHelper.serializeIntBuffer(gmud[i].mAddMembers, stream);						
						SerializeHelper.serializeIntBuffer(gmud[i].mRemoveMembers, stream );					
					}
				}				
			} catch (IOException e) {
				// Errors are only printed. Execution continues to the send below with whatever
				// bytes the stream holds.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 协议序列化
			reqDataObj.mBody = stream.getByte() ;
			// The body size must be set from the array just assigned, because the agent is given
			// both fields.
			reqDataObj.mBodySize = reqDataObj.mBody.length;
			
			// The message is posted straight through postImMessageWithOutTime, and its serial in
			// slot 38 is matched by the generic Response branch.
			serialNumber = mSerialNumber[38] = SkyAgentWrapper.getInstance().postImMessageWithOutTime(reqDataObj);			
		}
		return serialNumber ;
	}
		
	
	/**
	 * Picks a parser by serial. Join, quit, member-update and approve serials use a generic
	 * Response; find and info use ResponseGroupInfo; create uses ResponseCreateChatGroup; modify
	 * uses ResponseModifyGroup. A serial matching no slot is ignored.
	 */
	@Override
	public void onSkyMessageReceive(SkyMessage skyMessage) {
		
		// 客户以jsk数据视角使用返回数据 ，
		// 对返回结果的简单处理.这里列出了群请求主要用到的监听接口		
		SkyCallbackData 	callbackData = new SkyCallbackData() ;
		
		// A null message or serial -1 is dropped before any parsing or callback.
		if(skyMessage==null|| skyMessage.getSkyHeader().getSerialNum()==-1)
		{
			return ;
		}
		
		int serialNumber = skyMessage.getSkyHeader().getSerialNum() ;
		
		// The branches are tested in order, so a serial equal to values in several slots is
		// handled only by the first branch it matches.
		if(serialNumber == mSerialNumber[37]  ||
			serialNumber == mSerialNumber[39]	
			||serialNumber == mSerialNumber[38]	
			||serialNumber == mSerialNumber[43]
		
		){
			// 加入群 返回处理
			Response joinGroupResponse = new Response();
			// Parsed after the 48-byte message header and the 16-byte IM header.
			joinGroupResponse.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			
			callbackData.setData(joinGroupResponse.getResult());
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			// Whichever of the four requests matched, the callback goes to the first non-null
			// listener in the order 37, 39, 38, 43. For example, while a join listener is set, a
			// quit reply also reaches the join listener.
			if(mListener[37]!=null){
				mListener[37].OnSkyCallback(callbackData);
			}
			else if(mListener[39]!=null){
				mListener[39].OnSkyCallback(callbackData);
			}
			else if(mListener[38]!=null){
				mListener[38].OnSkyCallback(callbackData);
			}
			else if(mListener[43] != null){
				mListener[43].OnSkyCallback(callbackData);
			}
		}
		else if(serialNumber == mSerialNumber[42] ||
					mSerialNumber[40] == serialNumber){
			//查找群 请求返回处理
			// 真实消息包的获取
			ResponseGroupInfo r = new ResponseGroupInfo();
			// These responses parse the whole buffer from offset 0.
			r.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			
			callbackData.setData(r.getResult());
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			// Slot 42 is preferred over slot 40 in the same way, whichever serial matched.
			if(mListener[42]!=null){
				mListener[42].OnSkyCallback(callbackData);
			}
			else if(mListener[40]!=null){
				mListener[40].OnSkyCallback(callbackData);
			}
		}
		else if(serialNumber == mSerialNumber[36]){
			// 创建群请求返回处理 
			// 真实消息包的获取
			ResponseCreateChatGroup r = new ResponseCreateChatGroup();
			r.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());

			// Here the result is appended to the callback's existing data list, where the other
			// branches replace it with setData.
			callbackData.getData().add(r.getResult());
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			if(mListener[36]!=null){
				mListener[36].OnSkyCallback(callbackData);
			}
		}
		else if(serialNumber == mSerialNumber[44]){
			//修改群资料请求返回处理 
			// 真实消息包的获取
			ResponseModifyGroup r = new ResponseModifyGroup();
			// Code and message first, then ResponseModifyGroup reads the remainder.
			r.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());

			callbackData.setData(r.getResult());
			
			callbackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum()); 
			if(mListener[44]!=null){
				mListener[44].OnSkyCallback(callbackData);
			}
		}
		

	}
	

}
