package com.jalrador.im.util;

/**
 *@Description 文字聊天类型
 * 1个人对个人的一对一聊天
 * 2群组聊天
 */
public class ChatMsgType {
    /**
     * 一对一聊天
     */
    public final static int SIGNALCHAT_TYPE = 1;

    /**
     * 群组聊天
     */
    public final static int GROUPCHAT_TYPE = 2;

}
