package com.jalrador.im.util;

/** 聊天信息入库时候的类型，
 * 群，系统，单线
 *
 */
public class StoreMsgType {

	/** 系统ＩＤ */
	public static final int SYSTEM_ID = -1;
	/** 消息推送ID */
	public static final int PUSH_ID = -2;
	
	/** 单线消息 */
	public static final int SINGLE_MSG = 0;
	/** 群消息 */
	public static final int GROUP_MSG = 1;
	/** 系统消息 */
	public static final int SYSTEM_MSG = 2;
	/** 推送消息 */
	public static final int PUSH_MSG = 3;
}
