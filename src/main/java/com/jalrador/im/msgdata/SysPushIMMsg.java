package com.jalrador.im.msgdata;

/**
 * The constructors give string fields non-null defaults and use -1 to mark command, task,
 * position, task type and company ids as unset.
 */
public class SysPushIMMsg {

    private int mCommandId;
    private int mSenderId;
    private int mRecvId;
    private String mMsgContent;
    private int mUserType;
    private long mTaskId;
    private long mPosId;
    // 命令消息中 0 IM, 1 SYS_MSG, 2 SYS_IM , 3 IM+SYS_MSG , 4 IM+SYS_IM
    private int mMsgType;
    private String mSendTime;
    private long mCompanyId;
    private int mTaskType;
    private String mUrl;

    public SysPushIMMsg() {
        mSenderId = 0;
        mRecvId = 0;
        mCommandId = -1;
        mMsgContent = "";
        mUserType = 0;
        mTaskId = -1;
        mPosId = -1;
        mTaskType = -1;
        // Every constructor defaults the type to 2, which is SYS_IM by the mMsgType note.
        mMsgType = 2;
        mSendTime = "";
        mUrl = "";
        mCompanyId = -1;
    }

    public SysPushIMMsg(int sendId, int recvId) {
        mSenderId = sendId;
        mRecvId = recvId;
        mCommandId = -1;
        mMsgContent = "";
        mUserType = 0;
        mTaskId = -1;
        mPosId = -1;
        mTaskType = -1;
        mMsgType = 2;
        mSendTime = "";
        mUrl = "";
        mCompanyId = -1;
    }

    /**
     * Unlike the first two constructors, this one leaves mTaskType at 0 and mUrl null, so getUrl
     * may return null.
     */
    public SysPushIMMsg(int sendId, int recvId, int commandId, String msgContent, int userType) {
        mSenderId = sendId;
        mRecvId = recvId;
        mCommandId = commandId;
        mMsgContent = msgContent;
        mUserType = userType;
        mTaskId = -1;
        mPosId = -1;
        mSendTime = "";
        mMsgType = 2;
        mCompanyId = -1;
    }

    /**
     * Sets mUserType to -1 rather than 0, and like the constructor above it leaves mTaskType at 0
     * and mUrl null.
     */
    public SysPushIMMsg(int sendId, int recvId, int commandId, String msgContent, String sendTime) {
        mSenderId = sendId;
        mRecvId = recvId;
        mCommandId = commandId;
        mMsgContent = msgContent;
        mUserType = -1;
        mTaskId = -1;
        mPosId = -1;
        mSendTime = sendTime;
        mMsgType = 2;
        mCompanyId = -1;
    }

    /**
     * @return the msgType
     */
    public int getMsgType() {
        return mMsgType;
    }

    /**
     * @param recvId the recvId to set
     */
    public void setRecvId(int recvId) {
        this.mRecvId = recvId;
    }

    /**
     * @param sendId the sendId to set
     */
    public void setSendId(int sendId) {
        this.mSenderId = sendId;
    }

    /**
     * @param msgType the msgType to set
     */
    public void setMsgType(int msgType) {
        // There is no range check, so values outside the 0-4 listed in the mMsgType note are
        // stored as given.
        this.mMsgType = msgType;
    }


    /**
     * @return the commandId
     */
    public int getCommandId() {
        return mCommandId;
    }

    /**
     * @return the sendId
     */
    public int getSendId() {
        return mSenderId;
    }

    /**
     * @return the recvId
     */
    public int getRecvId() {
        return mRecvId;
    }

    /**
     * @return the msgContent
     */
    public String getMsgContent() {
        return mMsgContent;
    }

    /**
     * @return the userType
     */
    public int getUserType() {
        return mUserType;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(long taskId) {
        this.mTaskId = taskId;
    }

    /**
     * @param posId the posId to set
     */
    public void setPosId(long posId) {
        this.mPosId = posId;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return mTaskId;
    }

    /**
     * @return the posId
     */
    public long getPosId() {
        return mPosId;
    }

    /**
     * @return the sendTime
     */
    public String getSendTime() {
        return mSendTime;
    }

    /**
     * @param sendTime the sendTime to set
     */
    public void setSendTime(String sendTime) {
        this.mSendTime = sendTime;
    }

    /**
     * @param msgContent the msgContent to set
     */
    public void setMsgContent(String msgContent) {
        this.mMsgContent = msgContent;
    }

    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(int taskType) {
        this.mTaskType = taskType;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * @return the taskType
     */
    public int getTaskType() {
        return mTaskType;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param commandId the commandId to set
     */
    public void setCommandId(int commandId) {
        this.mCommandId = commandId;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(int userType) {
        this.mUserType = userType;
    }

    public long getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(long companyId) {
        this.mCompanyId = companyId;
    }

}
