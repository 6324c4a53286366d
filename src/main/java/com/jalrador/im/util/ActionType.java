/*
 * Byte codes for group, friend, login, logout, anonymous-user and bind actions and notices. The
 * values run 0 to 9, then 15, 16, 19, 20 and 21, with gaps between. They are compile-time
 * constants, so any code that reads them gets the numbers copied in and must be recompiled when
 * one changes.
 */
package com.jalrador.im.util;

public class ActionType {
	//请求加入群
	public static final byte JOIN_GROUP = 0;
	//申请加入本人群通知
	public static final byte APPLY_FRIEND_NOTICE = 1;
	//申请加入(群)通知
	public static final byte JOIN_GROUP_NOTICE = 2;
	// 审批接收者加入(群)通知
	public static final byte JOIN_GROUP_NOTICE_CONFIRM_MANAGER = 3;
	// 被通过或拒绝者加入(群)通知
	public static final byte JOIN_GROUP_NOTICE_CONFIRM_SENDER = 4;
	// 申请加好友通知确定
	public static final byte ADD_FRIEND_NOTICE_CONFIRM = 5;
	// 删除好友通知确定
	public static final byte DEL_FRIEND_NOTICE = 6;
	// 申请加好友通知
	public static final byte ADD_FRIEND_NOTICE = 7;
	//设置登录状态通知
	public static final byte USER_LOGIN = 8;
	//用户登出通知
	public static final byte USER_LOGOUT = 9;
	//联动用户登录通知
	public static final byte CONTACT_FRIEND_NOTICE = 15;
	//被联动用户离线通知
	public static final byte USER_OFF_INE = 16;
	//添加匿名用户
	public static final byte ADD_ANONY = 19;
	
	// 绑定
	public static final byte BIND = 20;
	// 解绑
	public static final byte UNBIND = 21;
}
