/*
 * Posts two contact requests: confirming an add-contact request on command 1602 through slot 13,
 * and fetching the recent contact list on command 1852 through slot 14. Each stores its listener
 * and, under the lock on the shared agent object, the serial number returned by
 * implMessageRequest.
 */
package com.jalrador.im.request;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqAddContactData;
import com.jalrador.im.msgdata.ReqCommIntStrMsgData;

import java.util.ArrayList;

public class ReqContactOperation extends Request {

	public ReqContactOperation() {
		super();
	}
	
	public ReqContactOperation(int subVer, int mainVer) {
		super(subVer, mainVer);
	}
	
	
	public int reqAddContactConfirm(int userId, int reqUserId, ArrayList<Object> friendList, RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		int ret = 0;
		mListener[13] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1108, 1602, this);
		if (tmpReq == null) {
			// A failed preCheck returns 0 here, rather than the -1 the chat sends return.
			return ret;
		}
		assembleCallMod(callerInfo, new String[]{"|contact confirm", "userId=", "|clientId="}
			, Integer.toString(userId), Integer.toString(reqUserId));
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// ReqAddContactData gets the fixed byte 2 between the two user ids, followed by
			// friendList.
			ret = mSerialNumber[13] = implMessageRequest(new ReqAddContactData(userId, (byte) 2, reqUserId, friendList), tmpReq, 1108, 1602, 1);
		}
		return ret;
	}
	
	public int reqRecentContactList(int userId, RFCCallerInfo callerInfo, ISkyDataListener lisener) {
		int ret = 0;
		mListener[14] = lisener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1113, 1852, this);
		if (tmpReq == null) {
			return ret;
		}
		assembleCallMod(callerInfo, new String[]{"|recent contact list", "userId="}
			, Integer.toString(userId));
		// The only parameter is a one-element int array holding userId.
		ReqCommIntStrMsgData reqCommIntStrMsg = new ReqCommIntStrMsgData(new int[]{userId});
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = mSerialNumber[14] = implMessageRequest(reqCommIntStrMsg, tmpReq, 1113, 1852, 1);
		}
		return ret;
	}
}
