package com.jalrador.im.msgdata;

/**
 * Both constructors fix mMsgType at 0, while SysChatRecord always sets it to -50.
 */
public class SingleChatRecord extends AbstractChatRecord {

    // 好友id
    public int mDialogId;
    public String mLastChatMsg;

    public SingleChatRecord() {
        this.mLoginId = 0;
        this.mDialogId = 0;
        this.mLastChatMsg = null;
        this.mLastDate = null;
        mMsgType = 0;
    }

    public SingleChatRecord(int uid, int friendId, String lastMsg, String lastDate) {
        this.mLoginId = uid;
        this.mDialogId = friendId;
        this.mLastChatMsg = lastMsg;
        this.mLastDate = lastDate;
        mMsgType = 0;
    }

}
