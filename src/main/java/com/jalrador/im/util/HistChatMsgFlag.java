/*
 * Holds a login id and last/first message flags; the no-argument constructor sets all three to -1,
 * the other copies its arguments.
 */
package com.jalrador.im.util;

public class HistChatMsgFlag {
    public int mLoginId;
    public int mIsLastMsg;
    public int mIsFirstMsg;

    public HistChatMsgFlag() {
        mLoginId = -1;
        mIsLastMsg = -1;
        mIsFirstMsg = -1;
    }

    public HistChatMsgFlag(int loginId, int lastMsg, int firstMsg) {
        mLoginId = loginId;
        mIsLastMsg = lastMsg;
        mIsFirstMsg = firstMsg;
    }
}
