package com.jalrador.im.util;

/**
 * 某用户 某一 对象进行 某一 动作 的标识
 *
 */
public class GroupOperationType {
    /**
     * Group operation codes are bytes numbered 1 to 9. Zero is not one of them, so a zero byte
     * matches no operation.
     */
    public static final byte TYPE_JOIN = 1;// 申请加入
    public static final byte TYPE_BOWOUT = 2;// 申请退出
    public static final byte TYPE_DISMISS = 3;// 解散
    public static final byte TYPE_KICK = 4;// 踢人
    public static final byte TYPE_DESIGNATE = 5;// 委派
    public static final byte TYPE_CANCEL = 6;// 撤销
    public static final byte TYPE_RECOMMEND = 7;// 推荐
    public static final byte TYPE_BANSPEAK = 8;//禁言
    public static final byte TYPE_UNBANSPEAK = 9;//解除禁言
}
