/*
 * History message record built on SendMessageData. It adds a sequence id, sender and receiver ids,
 * a date string, a chat type byte and a tag. deserialize reads one record from a PacketStream in a
 * fixed order and passes the body parts to ReqSubscribeMng, whose result becomes the message body.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.request.ReqSubscribeMng;

public class HistoryMsgData extends SendMessageData {
    private int mSequenceId;
    private int mSenderUserId;
    private int mReciverUserId;
    private String mStrDate;
    private byte mChatType;
    private String mMsgTag;
    /**
     * mSenderUserId is not set here and stays 0. The sequence and receiver ids start at -1, and
     * the date and tag start as empty strings.
     */
    public HistoryMsgData(){
    	super();
    	mSequenceId = -1;
    	mReciverUserId = -1;
        mSequenceId = -1;
        mStrDate = "";
        mChatType = 0;
        mMsgTag = "";
    }
    
    public HistoryMsgData(int seqId, String strDate, byte chatType) {
    	super();
        mSequenceId = seqId;
        mStrDate = strDate;
        mChatType = chatType;
    }
    
    public void setSenderUserId( int senderUserId ) { mSenderUserId = senderUserId; }
    public void setReciverUserId( int reciverUserId ) { mReciverUserId = reciverUserId; }
    public void setSequenceId( int sequenceId ) { mSequenceId  = sequenceId; }
    @Override
    public void setSendTime( String strDate ) { mStrDate  = strDate; }

    @Override
    public int getRecvId() { return mRecevierId; }
    public int getSequenceId() { return mSequenceId; }
    @Override
    public int getSendId() { return mSenderUserId; }
    @Override
    public String getMsgTag() { return mMsgTag; }


	@Override
	public void setMsgTag(String tag) { mMsgTag = tag; }

	@Override
    public HistoryMsgData deserialize(PacketStream message) {
        try {
            mStrDate = message.readString(message.readShort());
            mSequenceId = message.readInt();
            mChatType = message.readByte();
            mSenderUserId = message.readInt();
            mRecevierId = message.readInt();
            mSendTime = message.readString(message.readShort());
            mMsgTag = message.readString(message.readShort());
            String[] messchar = message.readString(message.readShort()).split("[|]");
            ReqSubscribeMng reqSubMng = ReqSubscribeMng.getInstance();
            mMsgBody=reqSubMng.notifyMessageInfo(mMsgBody, messchar);
        } catch (Exception e ) {
        	e.printStackTrace();
            return null;
        }
        return this;
    }
}
