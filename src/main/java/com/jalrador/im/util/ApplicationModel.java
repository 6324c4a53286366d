/*
 * Holds only public static final String constants, in loose groups marked by the short comments
 * above some of them. It has no methods and no state. Because each value is a compile-time
 * constant, code that reads one gets the value copied in when it is compiled. Changing a value
 * therefore needs every user recompiled. Names such as ConvertibleDebtF5 and DeprecatedClass are
 * kept as they stand when referenced elsewhere.
 */
package com.jalrador.im.util;

public class ApplicationModel {
	
	public static final String LOGIN_IWIND_ACTIVITY = "";
	//聊天界面
	public static final String IM_CHAT_VIEW = "";
	public static final String WINDIM_ADD_RESPONSE_ACTIVITY = "";
	public static final String WINDIM_ADD_RESPONSE_ACTIVITYEX = "";
	public static final String WMPUSH_SEARCH = "";
	public static final String IWINDPUSH_SETTING = "";
	public static final String IM_BEAT = "";
	public static final String IM_COMTACT_CONFIRM = "";
	public static final String IM_GET_USERNAME = "";
	public static final String IM_GET_GROUPINFO = "";
	public static final String IM_HISTORY_CHAT = "";
	public static final String IM_LOGIN_ACTIVITY = "";
	public static final String IM_LOGO_ACTIVITY = "";
	public static final String IM_MODIFYGROUPNAME = "";
	public static final String IM_MULTISETTING = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String IM_MSG_CONFIRM = "";
	public static final String IM_SEARCHFRIEND = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String IM_SET_STATUS = "";
	public static final String IM_SIGN = "";
	public static final String IM_USERINFO = "";
	public static final String IM_USERINFO_CREATEBARCODE = "";
	public static final String IM_USERPHOTO = "";
	public static final String USERINFO_ACTIVITY = "";
	public static final String STOCK_SHARE_SEARCH = "";
	public static final String STOCK_SHARE = "";
	public static final String HISTORY_QUOTE = "";
	public static final String FUND_INFO_BO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String FUND_DATA_BO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String WXSTOCK_SHARE = "";
	public static final String FORECAST_DETAIL = "";
	public static final String ADD_TREE_NODE = "";
	public static final String DEL_TREE_NODE = "";
	public static final String UPDATE_TREE_NODE_VALUE = "";

	public static final String FIND_PASSWORD_ACTIVITY = "";

	public static final String ConvertibleDebtF5 = "";
	public static final String DEBT_CONTINUE = "";
	public static final String DEBT_CREDIT = "";
	public static final String DEBT_PAPER = "";
	public static final String FUTURE_INDEX_F5 = "";
	public static final String SPEED_F5 = "";
	public static final String SPEED_INDEX_F5 = "";
	
	public static final String LME_KLINE = "";
	public static final String STOCK_KLINE = "";
	public static final String HISTORY_KLINE = "";
	
	public static final String BULLETIN_DETAIL  = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"; 	//交易所公告详情
	public static final String NEWS_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";		//资讯详情
	public static final String STOCK_INFO = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" ;		//公司信息
	public static final String STOCK_HOLDER = ""; 									//股东信息
	public static final String STOCK_FQ = ""; 										//分红送股
	public static final String SUBJECT_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"; 		//专题
	public static final String FINANCE_DETAIL = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"; 	//自定义财务
	public static final String NEWS_HTML = ""; 										//快报
	public static final String BUYANDSELL_DETAIL = "";								//买卖盘详情
	// 快讯、公告
	public static final String BULLTIN_SPEED = "";
	public static final String MARKET_SPEED = "";									// 资金流向曲线快讯
	public static final String OPTIONAL_SPEED = "";									// 自选
	public static final String SUBJECT_SPEED = "";									// 专题快讯
	public static final String OPTIONAL_GAIN = "";									// 自选涨幅榜
	public static final String OPTIONAL_EDIT_STOCK_NAME = "";						// 自选股：编辑自选股
	public static final String OPTIONAL_EDIT_UPDATE_NODE = "";						// 自选股：自选节点编辑
	public static final String OPTIONAL_SEARCH = "";
	public static final String NEWS_LIST_ACTIVITY = "";
	public static final String SUBJECT_LIST_ACTIVITY = "";
	public static final String OPTIONAL_SORT = "";
	public static final String CONTACT_SEARCH_ACTIVITY = "";
	public static final String DeprecatedClass = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String GALLOP = "\ufffd\ufffd\ufffd\ufffd\ufffd";
	// 行情资讯
	public static final String STOCK_SEARCH = "";
	public static final String NEWS_SEARCH = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String NEWS_FUND = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String NEWS_OPTIONAL = "";
	public static final String NEWS_SUB = "";
	public static final String NEWS_SPEED = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String FINANCE_SIMPLE = "\ufffd\ufffd\ufffd\ufffd\ufffd";
	
	
	// 群设置
	public static final String MULTI_MEMBER_ACTIVITY = "";
	public static final String GROUP_MEMBER_ACTIVITY = "";
	public static final String GROUP_SETTING_ACTIVITY = "";
	public static final String GETMESSAGENOTICESETTING = "";
	public static final String SETMESSAGENOTICESETTING = "";
	
	// 选择好友信息
	public static final String SELECT_MULTI_FRIEND_ACTIVITY= "";
	// 修改用户信息
	public static final String MODIFY_USERINFO_ACTIVITY = "";

	public static final String MODIFY_PHONE_ACTIVITY = "";

	public static final String REGISTER_ACTIVITY = "";

	public static final String MODIFY_PASSWORD_ACTIVITY = "";

	public static final String GROUP_INFO_ACTIVITY = "";
	// im附加功能界面
	public static final String IDDITONAL_FUNCTION_ACTIVITY = "";
	// 搜索用户
	public static final String SEARCH_USER_ACTIVITY = "";

	public static final String SPEED_FUND = "";
	
	public static final String SPEED_TOOLBAR = "";
	// 盘口
	public static final String SPEED_PANKOU = "";
	
	public static final String SPEED_LAND = "";
	
	public static final String WIND_IWIND_MAIN_ACTIVITY = "";
	// 添加浮窗
	public static final String WINDINVERSTOR_SERVICE = "";
	public static final String STOCK_SHARE_SEARCH_ACTIVITY = "";
	// 小窗口配置页
	public static final String SMALL_WIDGET_CONFIG_ACTIVITY = "";
	
	public static final String WIDGET_SEARCH = "";
}
