/*
 * Posts friend requests (add, confirm, find, edit group and blacklist), all with 1108 as the
 * second preCheck argument, and hands their replies to listeners. Each method stores its listener
 * in one of slots 8 to 12 and calls preCheck, returning 0 if that fails. Otherwise it returns
 * implMessageRequest's result directly, without the agent lock or the stored serial numbers used
 * by the chat requests. The reply handler chooses its parser and listener slot by mCommandId
 * rather than by the reply's serial number.
 */
package com.jalrador.im.request;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.PacketStream;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqAddFriendConfMsgData;
import com.jalrador.im.msgdata.ReqAddFriendSendMsgData;
import com.jalrador.im.msgdata.ReqBlackList;
import com.jalrador.im.msgdata.ReqCommIntMsgData;
import com.jalrador.im.msgdata.ReqEditFriend;
import com.jalrador.im.response.Response;
import com.jalrador.im.response.ResponseFindFriend;

public class ReqFriendOperation extends Request{
	// 好友命令代码
	private final static int ADD_FRIEND_COMMAND = 1507;//加好友命令
	private final static int CONFIRM_FRIEND_COMMAND = 1509;//同意好友命令
	private final static int EDIT_FRIEND_COMMAND = 1569;//编辑好友命令
	private final static int FIND_FRIEND_COMMAND = 1586;//查询无验证信息好友
	
	public ReqFriendOperation() {
		super();
	}

	public ReqFriendOperation(int subVer, int mainVer) {
		super(subVer, mainVer);
	}
	
	public int reqAddFriendConfirm(ReqAddFriendConfMsgData supData, RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		int ret = 0;
		// Confirmations use slot 9, which the reply handler selects when mCommandId is
		// CONFIRM_FRIEND_COMMAND.
		mListener[9] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1108, CONFIRM_FRIEND_COMMAND, this);
		if (tmpReq == null) {
			return ret;
		}
		ret = implMessageRequest(supData, tmpReq, 1108, CONFIRM_FRIEND_COMMAND, 1);
		return ret;
	}
	
	/**
	 * 发出添加好友请求
	 * mListener[8] ->OnSkyCallback ResponseFindFriend
	 */
	int reqAddFriendSender(ReqAddFriendSendMsgData reqData, RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		// Package-private, like the find, edit and blacklist calls that take request objects, so
		// only classes in this package can send it.
		int ret = 0;
		mListener[8] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1108, ADD_FRIEND_COMMAND, this);
		if (tmpReq == null) {
			return ret;
		}
		ret = implMessageRequest(reqData, tmpReq, 1108, ADD_FRIEND_COMMAND, 1);
		return ret;
	}
	
	/**
	 * 查询无验证信息好友
	 * mListener[10] -> OnSkyCallback Response
	 */
	int reqFindFriend(int userId, int noRelationList[], RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		int ret = 0;
		// Slot 10 receives the replies for find.
		mListener[10] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1108, FIND_FRIEND_COMMAND, this);
		if (tmpReq == null) {
			return ret;
		}
		// The user id and the noRelationList array travel together in one ReqCommIntMsgData.
		ret = implMessageRequest(new ReqCommIntMsgData(userId, noRelationList), tmpReq, 1108, FIND_FRIEND_COMMAND, 1);
		return ret;
	}
	
	/**
	 * edit friend & group relation ReqEditFriend
	 */
	int reqEditFriend(ReqEditFriend reqEditGroup, RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		int ret = 0;
		mListener[11] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1108, EDIT_FRIEND_COMMAND, this);
		if (tmpReq == null) {
			return ret;
		}
		ret = implMessageRequest(reqEditGroup, tmpReq, 1108, EDIT_FRIEND_COMMAND, 1);
		return ret;
	}
	
	// 添加（操作） 黑名单
	int reqEditBlacklist(int sendId, int[] blackId, byte ctrlType, RFCCallerInfo calerinfo, ISkyDataListener lisener) {
		int ret = 0;
		// Blacklist edits use slot 12, which the reply handler never selects.
		mListener[12] = lisener;
		SkyReqDataObj tmpReq = preCheck(calerinfo, 1108, 1511, this);
		if (tmpReq == null) {
			return ret;
		}
		ret = implMessageRequest(new ReqBlackList(sendId, blackId, ctrlType), tmpReq, 1108, EDIT_FRIEND_COMMAND, 1);
		return ret;
	}
	
	// 添加（操作） 黑名单
	int reqEditBlacklist(int sendId, int blackId, byte ctrlType, RFCCallerInfo calerinfo, ISkyDataListener lisener) {
		// The single-id form wraps blackId in a one-element array and delegates, so it shares slot
		// 12 and its listener with the array form.
		int[] blackIds = new int[1];
		blackIds[0] = blackId;
		return reqEditBlacklist(sendId, blackIds, ctrlType, calerinfo, lisener);
	}
	
	public int reqEditFriend(int sendId, int groupId, RFCCallerInfo calerinfo, ISkyDataListener lisener) {
		// Builds a ReqEditFriend for one group id with the fixed byte 2 and delegates to the
		// package-private overload, which uses slot 11.
		int[] groupIds = new int[1];
		groupIds[0] = groupId;
		return reqEditFriend(new ReqEditFriend(sendId, groupIds, (byte)2), calerinfo, lisener);
	}
	
	@Override
	public void onSkyMessageReceive(SkyMessage msg) {
		SkyCallbackData result = new SkyCallbackData();
		// Null messages and those with serial -1 are ignored before any parsing.
		if ((null == msg) || (-1 == msg.getSkyHeader().getSerialNum())) {
			return;
		}
		
		// Add-friend replies are parsed with ResponseFindFriend, while find, confirm and edit
		// replies share the generic Response parser. Any other mCommandId calls no listener.
		switch (mCommandId) {
		case ADD_FRIEND_COMMAND: {
			ResponseFindFriend mResponseFindFriend = new ResponseFindFriend();
			// The payload starts 64 bytes in (message and IM headers). Slot 8 must hold
			// a listener, since there is no null check.
			mResponseFindFriend.deserialize(new PacketStream(msg.getSerializedData(), 64, msg.getLength() - 64, false));
			// Here the callback data is replaced by getResult(), where the chat handler adds to
			// the existing list.
			result.setData(mResponseFindFriend.getResult());
			result.setSerialNumber(msg.getSkyHeader().getSerialNum());
			mListener[8].OnSkyCallback(result);
			break;
		}
		case FIND_FRIEND_COMMAND:
		case CONFIRM_FRIEND_COMMAND:
		case EDIT_FRIEND_COMMAND: {
			Response mResponse = new Response();
			mResponse.deserialize(msg.getSerializedData(), msg.getLength());
			result.setData(mResponse.getResult());
			result.setSerialNumber(msg.getSkyHeader().getSerialNum());
			// Find, confirm and edit replies go to slots 10, 9 and 11, which must be set.
			int slot = (mCommandId == CONFIRM_FRIEND_COMMAND) ? 9 : ((mCommandId == EDIT_FRIEND_COMMAND) ? 11 : 10);
			mListener[slot].OnSkyCallback(result);
			break;
		}
		default:
			break;
		}
	}
}
