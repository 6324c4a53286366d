/*
 * Integer subscription-type codes; no constant is defined for 2.
 */
package com.jalrador.im.util;

public class IMSubscribeType {
	public static final int SUBTYPE_GRP = 1; // 订阅群组事件信息
	public static final int SUBTYPE_SINGLECHAT = 3; // 单聊
	public static final int SUBTYPE_SYSTEMMSG = 4; // 系统消息，如加好友请求之类
}
