package com.jalrador.im.msgdata;

/**
 * 未读信息，消息类型用作区分好友，群，系统的未读信息
 */
public class UnreadMsgInfo {
    private int _id;
    private int a_loginId;
    private int b_targetId;
    private int c_unReadCount;
    /**
     * -1 means the type is unset. The no-argument constructor assigns it again.
     */
    private int d_msgType = -1;

    public UnreadMsgInfo(){
        _id = 0;
        a_loginId = 0;
        b_targetId = 0;
        c_unReadCount = 0;
        d_msgType = -1;
    }

    /**
     * _id is not set here and stays 0 until setId is called.
     */
    public UnreadMsgInfo(int loginId, int targetId, int count, int msgType){
        this.a_loginId = loginId;
        this.b_targetId = targetId;
        this.c_unReadCount = count;
        this.d_msgType = msgType;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public int getLoginId() {
        return a_loginId;
    }

    public void setLoginId(int loginId) {
        this.a_loginId = loginId;
    }

    public int getTargetId() {
        return b_targetId;
    }

    public void setTargetId(int targetId) {
        this.b_targetId = targetId;
    }

    public int getUnreadCount() {
        return c_unReadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.c_unReadCount = unreadCount;
    }

    public int getMsgType() {
        return d_msgType;
    }

    public void setMsgType(int msgType) {
        this.d_msgType = msgType;
    }


}
