/*
 * Sends message-related requests (offline messages, offline system messages, history queries and
 * message confirmations) through the shared agent and routes the replies back to listeners. Each
 * tracked request stores its listener in a slot of the inherited mListener array and the serial
 * number from implMessageRequest in the same slot of mSerialNumber. onSkyMessageReceive compares
 * an incoming header's serial number with those slots to pick the response parser and the
 * listener. A later request on the same slot overwrites both values, so only the newest pending
 * reply per slot can still be matched.
 */
package com.jalrador.im.request;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalrador.im.msgdata.ReqCommIntStrMsgData;
import com.jalrador.im.msgdata.ReqHistoryMsgData;
import com.jalrador.im.response.ResponseChatQuery;
import com.jalrador.im.response.ResponseHistoryMsg;
import com.jalrador.im.response.ResponseOfflineMsg;
import com.jalrador.im.response.ResponseOfflineSysMsg;

public class ReqMessageOperation extends Request {
    public ReqMessageOperation() {
    }
    
    public ReqMessageOperation(int businessId1, int businessId2) {
        super(businessId1, businessId2);
    }
    
    // offline user msg
    final static private int GETOFFMSG_COMMAND = 1801;
    public int reqOfflineMsgRead(int lastId, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	// The listener is replaced even when preCheck fails below; the slot's serial number then
    	// keeps its previous value.
    	mListener[4] = ikListener;
    	
    	int ret = 0;
    	mCommandId = GETOFFMSG_COMMAND;
    	// A null result from preCheck skips sending, so the method returns 0.
    	SkyReqDataObj skyReq = preCheck(callerInfo, 1111, GETOFFMSG_COMMAND, this);
    	if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
    		ret = implMessageRequest(new ReqCommIntStrMsgData(new int[]{lastId}, new String[0]), skyReq, (short) 1,
    				1111, GETOFFMSG_COMMAND, 0);
    		// The returned serial is what onSkyMessageReceive matches to parse the reply as
    		// ResponseOfflineMsg for slot 4's listener.
    		mSerialNumber[4] = ret;
    	}
        return ret;    
    }
    
    final static private int READ_OFFSYSMSG_COMMAND = 1501;
    /**
     * The retry count and deposit sign travel as one int and one string. The reply comes back
     * through slot 5 and is parsed as ResponseOfflineSysMsg.
     */
    public int reqOfflineSysMsgRead(int retryCount, String depositSign, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[5] = ikListener;
    	mCommandId = READ_OFFSYSMSG_COMMAND;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(callerInfo, 1108, READ_OFFSYSMSG_COMMAND, this);
    	if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
	    	ret =implMessageRequest(new ReqCommIntStrMsgData(new int[]{retryCount}, new String[]{depositSign}), 
					skyReq, 1108, READ_OFFSYSMSG_COMMAND, 1);
	    	mSerialNumber[5] = ret;
    	}
		return ret;    
    }

	// query history msg
	final static private int QUERYHISTMSG_COMMAND = 1804;
    /**
     * Replies on slot 6 are parsed by onSkyMessageReceive as ResponseChatQuery, and the listener
     * receives the history item list.
     */
    public int reqGetHistoryMsg(ReqHistoryMsgData historyMsg, RFCCallerInfo callerInfo, ISkyDataListenerEx ikListener) {
		mListener[6] = ikListener;
		mCommandId = QUERYCHATMSG_COMMAND;
		int ret = 0;
		SkyReqDataObj skyReq = preCheck(callerInfo, 1113, QUERYCHATMSG_COMMAND, this);
		if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = implMessageRequest(historyMsg, skyReq, 
					1113, 0, 1);
			mSerialNumber[6] = ret;
		}
		return ret;
	}

	final static private int QUERYCHATMSG_COMMAND = 1851;
	public int reqQueryHistoryChatMsg(ReqHistoryMsgData historyMsg, RFCCallerInfo callerInfo, ISkyDataListenerEx ikListener) {
		// Unlike the slot-based methods, this overload of preCheck takes the listener itself. No
		// serial or listener slot is recorded, and the send is not wrapped in the agent lock.
		SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1111, QUERYHISTMSG_COMMAND);
		int ret = 0;
		if (skyReq != null) {
			ret = implMessageRequest(historyMsg, skyReq,
				1111, QUERYHISTMSG_COMMAND, 0);
		}
		return ret;    	
	}
	
	public int reqMsgConfirm(int msgType, int msgId, RFCCallerInfo callerInfo, ISkyDataListenerEx ikListener) {
		int command = 1601;
        // Follows the same unslotted pattern; msgType and msgId are packed in that order as two
        // ints with no strings.
        SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, command);
        int ret = 0;
        if (skyReq != null) {
        	ret =implMessageRequest(new ReqCommIntStrMsgData(new int[]{msgType, msgId}, new String[0]),
        			skyReq, 1108,
					command, 1);
        }
        return ret;
	}

	@Override
	public void onSkyError(int arg0, int arg1) {
	}

	@Override
	public void onSkyMessageReceive(SkyMessage skyMessage) {
		SkyCallbackData skyBackData = new SkyCallbackData();
        // Dropping a null message or serial -1 here means -1 can never reach the slot comparisons.
        if ( skyMessage == null || skyMessage.getSkyHeader().getSerialNum() == -1) {
            return;
        }
        int gsn = skyMessage.getSkyHeader().getSerialNum();
        // Slots are tested in order and the first match wins; a serial that matches no slot
        // produces no callback.
        if (gsn == mSerialNumber[45]) {
			ResponseHistoryMsg resHistoryMsg = new ResponseHistoryMsg();
			resHistoryMsg.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			skyBackData.setData(resHistoryMsg.getResult());
			skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
			if (mListener[45] != null) {
				mListener[45].OnSkyCallback(skyBackData);
			}			
		} else if (gsn == mSerialNumber[4]) {
			ResponseOfflineMsg resOfflineMsg = new ResponseOfflineMsg();
			resOfflineMsg.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			skyBackData.setData(resOfflineMsg.getResult());
			skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
			if (mListener[4] != null) {
			    mListener[4].OnSkyCallback(skyBackData);			
			}
        } else if (gsn == mSerialNumber[5]) {
        	ResponseOfflineSysMsg resOfflineSysMsg = new ResponseOfflineSysMsg();
        	resOfflineSysMsg.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
        	skyBackData.setData(resOfflineSysMsg.getResult());
        	skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
			if (mListener[5] != null) {
				mListener[5].OnSkyCallback(skyBackData);
			}
		} else if (gsn == mSerialNumber[6]) {
			ResponseChatQuery resChat = new ResponseChatQuery();
			resChat.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			// Unlike the other branches, this one delivers the parsed history item list rather
			// than getResult().
			skyBackData.setData(resChat.getHistoryItemList());
	        skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
			if (mListener[6] != null) {
			    mListener[6].OnSkyCallback(skyBackData);
			}	
		}
	}
}
