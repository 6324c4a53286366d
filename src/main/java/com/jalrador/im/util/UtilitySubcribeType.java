/*
 * Integer codes for the subscription categories, numbered 0 to 7; STOCK_TYPE and STOCK_TYPEEX are
 * separate values.
 */
package com.jalrador.im.util;

/**
 * 订阅 类型工具类
 *
 */
public class UtilitySubcribeType {
	public static final int USERINFOMATION_TYPE = 0;
	public static final int NEWS_TYPE = 1;
	public static final int STOCK_TYPE = 2;
	public static final int EVENT_TYPE = 3;
	public static final int BULLETIN_TYPE = 4;
	public static final int STOCK_TYPEEX = 5;
	public static final int MEETING_TYPE = 6;
	public static final int REPORT_TYPE = 7;
	

}
