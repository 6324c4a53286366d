/*
 * Holds a flat set of public static final String constants sorted under comment headings, with no
 * methods and no state that changes at run time. Each field is a compile-time constant, so javac
 * copies its text into every class that reads it, and a changed value takes effect only after
 * those callers are recompiled. Constants whose text is identical are equal by equals and, being
 * interned literals, by == as well, so code comparing them cannot tell such constants apart.
 */
package com.jalrador.im.util;

/**
 * The class is neither final nor given a private constructor, so the implicit public constructor
 * lets it be instantiated or subclassed, though an instance carries nothing because every member
 * is static.
 */
public class ModuleName {
		// HOME
		public final static String FINANCE_SIMPLE = "\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String NEWS_FUND = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String IM_SEARCHFRIEND = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String STOCK_INFO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String SUBJECT_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String NEWS_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String BULLETIN_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String FINANCE_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String GALLOP = "\ufffd\ufffd\ufffd\ufffd\ufffd";
		/**
		 * Fields need not hold distinct text. Where two hold the same text, using both as case
		 * labels in one string switch fails to compile as a duplicate label, and as map keys they
		 * fall into a single entry.
		 */
		public final static String NEWS_SUB = "";
		// 快讯
		public final static String BULLTIN_SPEED = "";
		public final static String MARKET_SPEED = "";
		public final static String ConvertibleDebtF5 = "";
		public final static String SUBJECT_SPEED = "";
		public final static String NEWS_SPEED = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String BUYANDSELL_DETAIL = "";
		public final static String NEWS_HTML = "";
		public final static String NEWS_LIST_ACTIVITY = "";
		public final static String FUTURE_INDEX_F5 = "";
		public final static String SPEED_TOOLBAR = "";
		public final static String SPEED_F5 = "";
		public final static String SPEED_INDEX_F5 = "";
		public final static String SPEED_PANKOU = "";
		public final static String SPEED_FUND = "";
		public final static String SPEED_LAND = "";
		public final static String DEBT_CREDIT = "";
		public final static String DEBT_PAPER = "";
		public final static String DEBT_CONTINUE = "";
		public final static String SMALL_WIDGET_CONFIG_ACTIVITY = "";
		public final static String WIDGET_SEARCH = "";
		// 证券搜索
		public final static String CONTACT_SEARCH_ACTIVITY = "";
		public final static String STOCK_SEARCH = "";
		// 自选
		public final static String OPTIONAL_SEARCH = "";
		public final static String OPTIONAL_SPEED = "";
		public final static String OPTIONAL_GAIN = "";
		public final static String OPTIONAL_SORT = "";
		// IM
		public final static String IM_MSG_CONFIRM = "";
		public final static String IM_CHAT_VIEW = "";
		public final static String IM_HISTORY_CHAT = "";
		public final static String IM_LOGO_ACTIVITY = "";
		public final static String IM_LOGIN_ACTIVITY = "";
		public final static String IM_SIGN = "";
		public final static String IM_USERPHOTO = "";
		public final static String IM_USERINFO = "";
		public final static String IM_SET_STATUS = "";
		public final static String IM_BEAT = "";
		public final static String IM_USERINFO_CREATEBARCODE = "";
		public final static String IM_GET_GROUPINFO = "";
		public final static String IM_GET_USERNAME = "";
		public final static String IM_COMTACT_CONFIRM = "";
		public final static String GROUP_INFO_ACTIVITY = "";
		public final static String REGISTER_ACTIVITY = "";
		public final static String LOGIN_IWIND_ACTIVITY = "";
		public final static String IM_MODIFYGROUPNAME = "";
		public final static String IM_MULTISETTING = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		
		//我的
		public final static String USERINFO_ACTIVITY = "";
		public final static String MODIFY_PASSWORD_ACTIVITY = "";
		public final static String GROUP_MEMBER_ACTIVITY = "";
		public final static String WINDIM_ADD_RESPONSE_ACTIVITY = "";
		public final static String IDDITONAL_FUNCTION_ACTIVITY = "";
		public final static String SUBJECT_LIST_ACTIVITY = "";
		public final static String WINDINVERSTOR_SERVICE = "";
		public final static String WIND_IWIND_MAIN_ACTIVITY = "";

		/**
		 * The headings and the trailing note are plain comments with no effect on the code, so any
		 * field can be read through ModuleName.NAME wherever it sits in the list.
		 */
		public final static String STOCK_HOLDER = "";//股东持股  股东户数
		public final static String STOCK_SHARE_SEARCH = "";
		public final static String STOCK_SHARE = "";
		public final static String WINDIM_ADD_RESPONSE_ACTIVITYEX = "";
		
		public final static String MODIFY_USERINFO_ACTIVITY = "";
		public final static String SELECT_MULTI_FRIEND_ACTIVITY = "";
		public final static String MULTI_MEMBER_ACTIVITY = "";
		public final static String GROUP_SETTING_ACTIVITY = "";
		
		public final static String STOCK_KLINE = "";
		public final static String HISTORY_KLINE = "";
		public final static String LME_KLINE = "";
		public final static String HISTORY_QUOTE = "";
		public final static String FORECAST_DETAIL = "";
	
		public final static String SETMESSAGENOTICESETTING = "";
		public final static String GETMESSAGENOTICESETTING= "";
		
		public final static String IWINDPUSH_SETTING = "";
		public final static String SEARCH_USER_ACTIVITY = "";
		public final static String WMPUSH_SEARCH = "";
		public final static String NEWS_OPTIONAL = "";
		public final static String FIND_PASSWORD_ACTIVITY = "";
		public final static String MODIFY_PHONE_ACTIVITY = "";
		public final static String WXSTOCK_SHARE = "";
		public final static String NEWS_SEARCH = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String STOCK_SHARE_SEARCH_ACTIVITY = "";
		public final static String FUND_INFO_BO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String FUND_DATA_BO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String STOCK_FQ = "";
		public final static String OPTIONAL_EDIT_UPDATE_NODE = "";
		public final static String OPTIONAL_EDIT_STOCK_NAME = "";
		public final static String DeprecatedClass = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		public final static String DEL_TREE_NODE = "";
		public final static String ADD_TREE_NODE = "";
		/**
		 * A new entry needs the same public final static String form with a literal initializer so
		 * that it stays inlined and usable as a switch case label. An initializer computed at run
		 * time would make it a non-constant that is read at run time instead.
		 */
		public final static String UPDATE_TREE_NODE_VALUE = "";
}
