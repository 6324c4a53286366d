/*
 * Public-field record of one recent contact: sender and receiver ids, contact time text and
 * message data text, defaulting to -1 and empty strings.
 */
package com.jalrador.im.msgdata;

public class RecentContactData {
    public int mSenderId = -1;
    public int mReceiverId = -1;
    public String mContactTime = "";      // 联系时间
    public String mMsgData = "";
    
    public RecentContactData() {
    	
    }
    
    public RecentContactData(int senderId,int receiverId,String contactTime,String msgData) {
    	mSenderId = senderId;
    	mReceiverId = receiverId;
    	mContactTime = contactTime;
    	mMsgData = msgData;
    }
}
