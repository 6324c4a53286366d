/*
 * Holds the integer result codes of a login, the login-mode codes and the ISP codes.
 * getLoginReturnMessage turns a result code into a user-facing message. Most result codes are
 * consecutive from 0 to 0xE; LOGIN_SESSIONERROR (0x13) and LOGIN_FAILED (0x14) break the sequence.
 */
package com.jalravo.util;

public class LoginConfig {
	/**
	 * 登录返回值 登录成功
	 */
	final public static int LOGIN_SUCCESS = 0x00000000;
	/**
	 * 登录返回值 用户名错误
	 */
	final public static int LOGIN_USERNOTEXIST = 0x00000001;
	/**
	 * 登录返回值 密码错误
	 */
	final public static int LOGIN_PASSWORDERROR = 0x00000002;
	/**
	 * 登录返回值 用户无效
	 */
	final public static int LOGIN_USERFORBID = 0x00000003;
	/**
	 * 登录返回值 用户过期
	 */
	final public static int LOGIN_USEREXPIRED = 0x00000004;
	/**
	 * 登录返回值 模式错误
	 */
	final public static int LOGIN_MODEERROR = 0x00000005;
	/**
	 * 登录返回值 服务错误
	 */
	final public static int LOGIN_SEVERVICEERROR = 0x00000006;
	/**
	 * 登录返回值 终端错误
	 */
	final public static int LOGIN_TERMINALERROR = 0x00000007;
	/**
	 * 登录返回值 计算机错误
	 */
	final public static int LOGIN_COMPUTERERROR = 0x00000008;
	/**
	 * 登录返回值 IP错误 无效
	 */
	final public static int LOGIN_INVALIDIP = 0x00000009;
	/**
	 * 登录返回值 已登录
	 */
	final public static int LOGIN_ALREADYLOGIN = 0x0000000A;
	/**
	 * 登录返回值 手机用户错误
	 */
	final public static int LOGIN_PHONEUSERERROR = 0x0000000B;
	/**
	 * 登录返回值 版本过期
	 */
	final public static int LOGIN_VERSIONEXPIRED = 0x0000000C;
	/**
	 * 登录返回值 无效的版本
	 */
	final public static int LOGIN_INVALIDVERSION = 0x0000000D;
	/**
	 * 登录返回值 未激活
	 */
	final public static int LOGIN_ACTIVATED = 0x0000000E;
	/**
	 * 登陆返回值 校验session出错
	 */
	final public static int LOGIN_SESSIONERROR = 0x00000013;
	/**
	 * 登陆返回值 登陆失败
	 */
	final public static int LOGIN_FAILED = 0x00000014;

	/**
	 * 登录方式 用户名密码登录 电脑
	 */
	final public static int LOGIN_MODE_PC = 0X00000000;
	/**
	 * 登录方式 用户名密码登录 WEB
	 */
	final public static int LOGIN_MODE_WEB = 0X00000001;
	/**
	 * 登录方式 手机号登录
	 */
	final public static int LOGIN_MODE_MOBILE = 0x00000002;
	/**
	 * 登录方式 用户名密码登录
	 */
	final public static int LOGIN_MODE_ISEE = 0X00000003;

	/**
	 * ISP返回值, 分别标识:电信、联通、铁通、网通等
	 */
	public final static int LOGIN_ISP_0 = 0x00000000;
	/**
	 * The ISP values are not consecutive (0, 1, 8, 9, 0xA, 0x64), so they cannot be used as array
	 * indexes.
	 */
	public final static int LOGIN_ISP_1 = 0x00000001;
	public final static int LOGIN_ISP_2 = 0x00000008;
	public final static int LOGIN_ISP_3 = 0x00000009;
	public final static int LOGIN_ISP_4 = 0x0000000A;
	public final static int LOGIN_ISP_5 = 0x00000064;

	/**
	 * Starts from the generic network/server error message and overrides it only for the listed
	 * codes. Every other code keeps that default, including 6, 8 to 0xE, 0x13, 0x14 and any
	 * unknown value.
	 */
	public static String getLoginReturnMessage(int type) {
		String msg = "网络或服务器出现异常情况，请检查后重新登录!";
		switch (type) {
		// A wrong user name (1) and a wrong password (2) produce the same message, so the user is
		// not told which of the two failed.
		case LoginConfig.LOGIN_USERNOTEXIST:
			msg = "账号或密码错误!";
			break;
		case LoginConfig.LOGIN_PASSWORDERROR:
			msg = "账号或密码错误!";
			break;
		case LoginConfig.LOGIN_USERFORBID:
			msg = "您的账号已失效，请联系您的客户经理!";
			break;
		case LoginConfig.LOGIN_USEREXPIRED:
			msg = "您的账号已过期，请联系您的客户经理!";
			break;
		// Mode error (5) and terminal error (7) fall through to one shared message.
		case LoginConfig.LOGIN_MODEERROR:
		case LoginConfig.LOGIN_TERMINALERROR:
			msg = "您的账号不能登录此应用";
			break;
		case LoginConfig.LOGIN_SUCCESS:
			msg = "登录成功";
			break;
		default:
			break;
		}

		return msg;
	}

}
