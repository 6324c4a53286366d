/*
 * Sends a notification message and records it locally. A subclass sets the type and calls
 * initSenderRecvId, then implSendNotifyMessage. That method packs parallel code and text arrays
 * into a parcel, stores "type|Base64(parcel)" in mAttachMsg and issues the request, keeping the
 * returned serial number. The listener matches replies by serial and posts SEND_NOTIF_SUCCESS or
 * SEND_NOTIF_FAILURE through sendMessage. receiveMessage acts only on the success string: it
 * builds a ChatMsgData from mAttachMsg, caches it, refreshes the conversation list, returns it as
 * the "notifmsg" result and finishes.
 */
package com.jalrador.im.ui;

import android.content.Intent;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.Base64;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.HandleMessage;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMMsgSendRecvMng;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.ResponseSendMsg;
import com.jalrador.im.util.AssembleNotificationData;

public class NotifyMessageBase extends HandleMessage {

    /**
     * receiveMessage compares only against SEND_NOTIF_SUCCESS; the failure string leads to no
     * action there.
     */
    public static final String SEND_NOTIF_SUCCESS = "entrynotify success";
    public static final String SEND_NOTIF_FAILURE = "entrynotify failure";

    protected String mNotifCode, mNotifName, mAttachMsg;
    
    /**
     * Written under the agent lock when the request is sent and compared in the callback; replies
     * carrying any other serial are ignored.
     */
    protected int mSerialNumber;
    protected int mSenderId;
    protected int mRecvId;
    protected int mNotifyType;
    /**
     * Only the first data element is examined, as a ResponseSendMsg. Null or empty data is
     * ignored, return code 0 counts as success and any other code as failure.
     */
    private ISkyDataListener lisener = new ISkyDataListener() {
        @Override
        public void OnSkyCallback(SkyCallbackData callbackdata) {
            if (mSerialNumber == callbackdata.getSerialNumber() && callbackdata.getData() != null && callbackdata.getData().size() > 0) {
                ResponseSendMsg sendMsg = (ResponseSendMsg)callbackdata.getData().get(0);
                if (sendMsg.getReturnCode() == 0) {
                    sendMessage(SEND_NOTIF_SUCCESS);
                } else {
                    sendMessage(SEND_NOTIF_FAILURE);
                }
            }
        }
    };
    
    /**
     * mRecvId holds the one-to-one receiver id when the chat state is 0, and the group id
     * otherwise.
     */
    protected void initSenderRecvId() {
        mSenderId = IMMsgManager.getInstance().getSenderIMId();
        if( IMMsgManager.getInstance().getCurChatState() == 0 ) {
            mRecvId = IMMsgManager.getInstance().getCurRecvId();
        } else {
            mRecvId = IMMsgManager.getInstance().getCurGroupId();
        }
    }

    protected void setAttachMsg( String attachMsg ) {
        mAttachMsg = attachMsg;
    }
    
    protected void setNotifyType(int notifyType) {
        mNotifyType = notifyType;
    }
    
    /**
     * The listener is passed to reqSendNotifMsg at send time, so a replacement affects only later
     * sends and bypasses the built-in success and failure posting.
     */
    public void setListener( ISkyDataListener listener ) {
        lisener = listener;
    }
    
    /*
     * type：  本地消息类型
     */
    protected ChatMsgData assembleChatMsg( String attachMsg, int type ) {
        ChatMsgData chatMsgInfo =  new ChatMsgData();
        chatMsgInfo.setLoginId( mSenderId );
        if(IMMsgManager.getInstance().getCurChatState() == 0 || type == 11) {
            chatMsgInfo.setTargetId("" + mRecvId);
        } else {
            chatMsgInfo.setTargetId("" + mRecvId);
            chatMsgInfo.setGroupId( mRecvId );
        }
        chatMsgInfo.setSendOrRecv("ME");
        chatMsgInfo.setChatMessage( attachMsg );
        chatMsgInfo.setChatTime(TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime());
        chatMsgInfo.setMsgType(String.valueOf(10));
        chatMsgInfo.setAttachMsg(mAttachMsg);
        
        return chatMsgInfo;
    }
    
    /*
     * 组装通知消息
     */
    protected ChatMsgData assembleChatMsg(int notifyType, short[] allNoticeType, String[] allNoticeName) {
        ChatMsgData chatMsgInfo = null;
        AssembleNotificationData assembleData = new AssembleNotificationData( allNoticeType, allNoticeName );
        if( assembleData != null ) {
            mAttachMsg = notifyType + "|" + new String(Base64.encode(assembleData.getAssembleParcel()));
            chatMsgInfo = assembleChatMsg( mAttachMsg,  mNotifyType );
        }
        return chatMsgInfo;
    }
    
    protected void implSendNotifyMessage( int notifyType, short[] allNoticeType, String[] allNoticeName)
    {
        AssembleNotificationData assembleData = new AssembleNotificationData( allNoticeType, allNoticeName );
        if( assembleData != null )
        {
            mAttachMsg = notifyType + "|" + new String(Base64.encode(assembleData.getAssembleParcel()));
            // The origin is 1 for a one-to-one chat or notifyType 11, and 2 otherwise; for
            // example, a group chat with type 8 gives 2.
            int originType = ((IMMsgManager.getInstance().getCurChatState() == 0) ||(notifyType == 11) ? 1 : 2);
            
            // The serial is kept for the listener to match, under the agent's lock, which the reply
            // waits for. The raw parcel goes to the server, while mAttachMsg keeps the Base64 form
            // for the local copy.
            synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
                mSerialNumber = IMRequestManager.getInstance().reqSendNotifMsg( mSenderId, mRecvId, originType, notifyType, mSenderId, mNotifCode, mNotifName, assembleData.getAssembleParcel(), new RFCCallerInfo(), lisener );
            }
        }
    }
    
    /**
     * On success the local record is built from the stored mAttachMsg and mNotifyType, so these
     * must still hold the values from the send.
     */
    @Override
    public void receiveMessage(Object data) {
        if( data != null && data.toString().equals(SEND_NOTIF_SUCCESS) ) {
            ChatMsgData chatMsgInfo = assembleChatMsg( mAttachMsg, mNotifyType );
            if( chatMsgInfo != null ) {
                IMMsgSendRecvMng.getInstance().cacheChatMsgToLocal(chatMsgInfo);
                IMActivityMng.getInstance().refreshConversationListView( chatMsgInfo );
                
                Intent intent = new Intent();
                intent.putExtra( "notifmsg", chatMsgInfo );
                setResult(RESULT_OK, intent );
                finish();
            }
        }
    }
}
