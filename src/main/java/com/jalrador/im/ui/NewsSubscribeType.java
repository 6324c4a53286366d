/*
 * Defines short field codes 2001–2022 for news subscription items (2020 is not assigned).
 * getIndicatorById maps five of these codes to lowercase indicator names and returns null for any
 * other id, including the remaining codes.
 */
package com.jalrador.im.ui;

public class NewsSubscribeType {

	public static final short NEWS_ID = 2001;
	public static final short WIND_CODE = 2002;
	public static final short SECTION = 2003;//新闻分类
	public static final short INDUSTRY_CODE = 2004;//行业
	public static final short TAG_CODE = 2005;
	public static final short SECTER_CODE = 2006;//板块
	public static final short TITLE = 2007;
	public static final short PUBLISH_DATE = 2008;
	public static final short SITE_NAME = 2009;
	public static final short SNAP = 2010;
	public static final short INDEX_NAME = 2011;
	public static final short SOURCE = 2012;
	public static final short AREA_CODE = 2013;//区域
	public static final short LANCODE = 2014;
	public static final short ATTACHMENT_NAME = 2015;//附件名称
	public static final short ATTACHMENT_URL = 2016;//附件地址
	public static final short ATTACHMENT_SIZE = 2017;
	public static final short AUTHOR = 2018;
	public static final short SELECT_NESS = 2019;//精选
	public static final short RIGHT_ALIAS = 2021;
	public static final short SOURCE_TYPE = 2022;

	/**
	 * The int parameter can switch on the short constants because they are compile-time constants.
	 * For example, 2013 gives "areacode", while 2001 (NEWS_ID) falls to default and returns null,
	 * so callers must handle null.
	 */
	public static  String getIndicatorById( int id ){
		String mString = null;
		switch (id) {
		case AREA_CODE:
			mString = "areacode";
			break;
		case WIND_CODE:
			mString = "windcode";
			break;
		case SECTION:
			mString = "section";
			break;
		case INDUSTRY_CODE:
			mString = "industrycode";
			break;
		case RIGHT_ALIAS:
			mString = "rightalias";
			break;
		default:
			break;
		}
		return mString;
	}
}
