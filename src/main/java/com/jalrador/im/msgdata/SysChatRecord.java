package com.jalrador.im.msgdata;

/**
 * Every constructor sets mMsgType to -50, which keeps these records apart from SingleChatRecord's
 * 0.
 */
public class SysChatRecord extends AbstractChatRecord {

    // 好友id
    public int mDialogId;
    // 命令id
    public int mCommandId;
    // taskId
    public long mTaskId;
    // 职位id
    public long mPositionId;
    public String mLastMsg;
    public String mUrl;
    public int mTaskType;

    private static final long serialVersionUID = 1585893988479418518L;

    /**
     * Only the type is set here, so the fields declared in this class stay 0 or null until
     * assigned.
     */
    public SysChatRecord() {
        this.mMsgType = -50;
    }

    public SysChatRecord(int uid, int friendId, String lastMsg, String lastDate) {
        this.mLoginId = uid;
        this.mDialogId = friendId;
        this.mLastMsg = lastMsg;
        this.mLastDate = lastDate;
        mMsgType = -50;
    }

    public SysChatRecord(int uid, int friendId, int cmdId, long taskId, long posId, String lastMsg, String lastDate, String url, int type) {
        this.mLoginId = uid;
        this.mDialogId = friendId;
        this.mLastMsg = lastMsg;
        this.mLastDate = lastDate;
        this.mCommandId = cmdId;
        this.mTaskId = taskId;
        this.mPositionId = posId;
        this.mUrl = url;
        this.mTaskType = type;
        this.mMsgType = -50;
    }

}
