/*
 * Defines byte codes for group and friend actions, login, logout, binding and notices; as
 * compile-time constants they are copied into classes that use them, so changing one needs those
 * classes recompiled.
 */
package com.jalrador.im.util;

/**
 * The values are not contiguous: 0 to 9, then 15, 16, 19, 20 and 21, with 10 to 14, 17 and 18
 * unused here, and the declaration order differs from the numeric order.
 */
public class IMActionType {
	/**
	 * 首次加入群，或被邀请加入
	 */
	public static final byte JOIN_GROUP = 0;
	/**
	 * 申请加入群通知
	 */
	public static final byte APPLY_FRIEND_NOTICE = 1;
	/**
	 * 申请加入通知需要确认的管理员
	 */
	public static final byte JOIN_GROUP_NOTICE = 2;
	/**
	 * 申请加入群通知管理员确认（管理员方）
	 */
	public static final byte JOIN_GROUP_NOTICE_CONFIRM_MANAGER = 3;
	/**
	 * 申请加入群通知管理员确认（用户方）
	 */
	public static final byte JOIN_GROUP_NOTICE_CONFIRM_SENDER = 4;
	/**
	 * 添加好友通知确认操作
	 */
	public static final byte ADD_FRIEND_NOTICE_CONFIRM = 5;
	/**
	 * 删除好友通知
	 */
	public static final byte DEL_FRIEND_NOTICE = 6;
	/**
	 * 添加好友通知（系统消息）
	 */
	public static final byte ADD_FRIEND_NOTICE = 7;
	/**
	 * 登入 
	 */
	public static final byte USER_LOGIN =8 ;
	/**
	 * 登出 
	 */
	public static final byte USER_LOGOUT = 9;
	/**
	 * 推荐发送，信息登记来源，该来源不界定给谁发出
	 */
	public static final byte ADD_ANONY = 19;
	/**
	 * 通知绑定
	 */
	public static final byte BIND = 20;
	/**
	 * 通知解绑
	 */
	public static final byte UNBIND =21;
	/**
	 * 普通好友之间通知（系统消息）
	 */
	public static final byte CONTACT_FRIEND_NOTICE = 15;
	/**
	 * 用户XX下线
	 */
	public static final byte USER_OFF_INE = 16;
	
}
