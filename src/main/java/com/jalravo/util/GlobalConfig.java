/*
 * Defines the integer command codes, application class ids and status values shared by the
 * networking code. Each command code is a group base plus an offset: for example CMD_SKY_LOGIN is
 * 0xA00000 + 0x01 = 0xA00001. All members are compile-time constants, so other classes inline
 * their values and the class holds no state.
 */
package com.jalravo.util;

/**
 * this class is for Global Configuration. mostly configuration is starting with
 * BASE_XXX , define the special command
 * 
 */
public class GlobalConfig {

	/**
	 * Character encoding name for the string conversions that use it.
	 */
	public static final String DEFAULT_ENCODE = "UTF-8";
	public static final int ARRAY_NEED_BYTE = 4;
	public static final int STRING_NEED_BYTE = 2;
	/**
	 * Return codes for methods that report success as 1 and failure as -1 instead of throwing.
	 */
	public static final int FUNCTION_RETURN_SUCCESS = 1;
	public static final int FUNCTION_RETURN_FAIL = -1;

	/**
	 * Base of the sky command group; its commands add small offsets, up to CMD_SKY_NETTEST =
	 * 0xA000A2.
	 */
	public static final int BASE_SKY_CMD = 0xA00000;
	public static final int CMD_SKY_LOGIN = BASE_SKY_CMD + 0x01;// 登陆天空的命令
																// 0xA00001
	public static final int CMD_SKY_GREENLOGIN = BASE_SKY_CMD + 0x03;// 绿色登录
	public static final int CMD_SKY_ALGORITHMNEGO = BASE_SKY_CMD + 0x04;// 加密机制协调
	public static final int CMD_SKY_HEARTBEAT = BASE_SKY_CMD + 0xA1;// 心跳
	public static final int CMD_SKY_NETTEST = BASE_SKY_CMD + 0xA2;// 探测网络类型

	/**
	 * This literal is above Integer.MAX_VALUE, so as an int it is negative. Adding an offset still
	 * gives the intended bit pattern, because int arithmetic wraps in two's complement:
	 * CMD_SKYSTATUS has the bits 0xFD200001.
	 */
	public static final int BASE_MAIN_CMD = 0xFD200000;
	public static final int CMD_SKYSTATUS = BASE_MAIN_CMD + 0x01;// 获取SKY状态
	public static final int CMD_MAINTEST = BASE_MAIN_CMD + 0x02;// 主日程服务器测试接口
	public static final int CMD_APP_EXIT = BASE_MAIN_CMD + 0x378;// App退出消息
	public static final int CMD_APP_CRASH = BASE_MAIN_CMD + 0x58;// App崩溃消息

	public static final int BASE_SESSION_CMD = 0x3EB00000;
	public static final int CMD_SESSION_UPDATE = BASE_SESSION_CMD + 0xCA;// 发送SESSION心跳
	public static final int CMD_SESSION_EXIT = BASE_SESSION_CMD + 0xCB;// 在线中的用户注销

	public static final int BASE_SPEED_CMD = 0x4B100000;
	public static final int CMD_SPEED_RESPONSE = BASE_SPEED_CMD + 0x32;// 返回
	public static final int CMD_SPEED_LOGIN = BASE_SPEED_CMD + 0x2;            // 交易证券信息登录
	public static final int CMD_SPEED_DISCONT = BASE_SPEED_CMD + 0x3;     // 交易证券信息注销
	public static final int CMD_SPEED_REGISTER = BASE_SPEED_CMD + 0x4;         // 添加证券
	public static final int CMD_SPEED_DISREG = BASE_SPEED_CMD + 0x5;           // 取消证券
	public static final int CMD_SPEED_RAWDATA = BASE_SPEED_CMD + 0x6;          // 交易通知
	public static final int CMD_SPEED_MODIFYINDEX = BASE_SPEED_CMD + 0x7;      // 用户名/指数修改
	public static final int CMD_SPEED_HISDATA = BASE_SPEED_CMD + 0x8;          // 历史数据请求
	public static final int CMD_SPEED_SECTORDATA = BASE_SPEED_CMD + 0x9;       // 板块数据请求
	public static final int CMD_SPEED_SUBLIST = BASE_SPEED_CMD + 0xA;          // 详细订阅列表
	public static final int CMD_SPEED_CUSSECTOR = BASE_SPEED_CMD + 0xB;        // 修改自定义板块
	public static final int CMD_SPEED_INQINFO = BASE_SPEED_CMD + 0xC;          // 交易信息查询

	public static final int BASE_SECTOR_CMD = 0x3EC00000;
	public static final int CMD_SECTOR_GETWINDCODE = BASE_SECTOR_CMD + 0x3E9;  // 根据多个板块ID或者自定义板块ID获得证券集合
	public static final int CMD_SECTOR_GETCHILDNODES = BASE_SECTOR_CMD + 0x455;  // 根据板块ID获得下层节点ID集合
	public static final int CMD_SECTOR_GETCHILDNODESBYLEVEL = BASE_SECTOR_CMD + 0x456; // 根据板块ID获得下层特定阶层节点ID集合

	public static final int BASE_AUTH_CMD = 0x3ED00000;
	public static final int CMD_LOGIN = BASE_AUTH_CMD + 0x25C;

	/**
	 * These two commands use BASE_SKY_CMD even though they appear after the auth group, so their
	 * values are 0xA00015 and 0xA00012, not auth codes.
	 */
	public static final int CMD_COMPLEX_SUBSCRIBE = BASE_SKY_CMD + 0x15;
	public static final int CMD_PUBLISH_INFO = BASE_SKY_CMD + 0x12;

	public static final int BASE_MODELLIB_CMD = 0x57B00000;

	/**
	 * Connection and server status values, kept separate from the command groups.
	 */
	public static final int APP_RECONNECTING = 0x021D;
	public static final int APP_CONNECTED = 0x021E;
	public static final int SERVER_NOT_EXIST = 0x01FA;
	/**
	 * A byte constant: -1 is stored as the bit pattern 0xFF.
	 */
	public final static byte OBJECT_EXIST = (byte) -1;

	/**
	 * Numeric application class ids, one per service group above.
	 */
	public static final int SKY_APPCLASS = 10;
	public static final int AUTH_APPCLASS = 1005;
	public static final int SPEED_APPCLASS = 1201;
	public static final int SESSION_APPCLASS = 1003;
	public static final int SECTOR_APPCLASS = 1004;
	public static final int MODELLIB_APPCLASS = 1403;
	public static final int MAIN_APPCLASS = 4050;
	public static final int TERMINAL_APPCLASS = 4051;
	public static final int EXCEL_APPCLASS = 4052;
	public static final int TRADE_APPCLASS = 4053;
	public static final int WIM_APPCALSS = 4054;
}
