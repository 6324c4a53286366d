/*
 * Holds app-wide constants and mutable static state: storage and preference key strings, table
 * names, numeric type and tab codes, colour values, and regular expressions for six-digit security
 * codes. Every member is static, so any class reads and writes the same login, user and setting
 * fields without creating an instance. Three helpers build on that state. isIwindLogin combines
 * the current authentication data from SkyAgentWrapper with loginUserName. isAnonyAcount tests a
 * user id against a fixed numeric range. getAnonyUserInfoById searches the response held in
 * anonyUserInfoEntity, which has to be assigned before a lookup can find anything.
 */
package com.jalrador.im.util;

import android.graphics.Color;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.AuthenticatData;
import com.jalrador.im.msgdata.AnonyUserInfo;
import com.jalrador.im.msgdata.GroupMemberData;
import com.jalrador.im.response.ReponseAnonyUserObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SkinHelper {
	/**
	 * 8 * 1024 evaluates to 8192 at compile time.
	 */
	public static final int sendFileSizeDivide = 8 * 1024;
	public static final String resStr = "drawable";
	/**
	 * 必须透传的变量
	 */
	public static  String tempChatWithName = "tempChatWithName";
//	String名	String值
	/**
	 * sectorname,sectorId
	 */
	public static final String DB_SECTORNAME = "sectorname";
	/**
	 * autologiniwind,windexchanage
	 */
	public static final String DB_AUTOLOGIN_IWIND = "autologiniwind";
	public static final String DB_IMUSERLOGINMAIL = "_imuserloginmail";
	public static final String DB_NEWLOGININFO = "_newLoginUserInfo";
	public static final String SAVE_OPTIONAL_LAST_NEWS = "_optionalstock";

	
	public static final String IS_HAVA_ORGAN_LOGIN = "ishaveorganlogin";
	/**
	 * _systemMessages,htmlcontent
	 */
	public static final String SYSTEM_MSG_DB = "_systemMessages_v1";
	
	
	public static final String IS_BUY_STOCK_KEY = "_isBuyStock";

	public static final String USERPHOTO_TABLENAME = "userphoto";

	public static final String SAVE_LOGIN_USER = "_loginuser";
	/**
	 * Stored next to the SAVE_LOGIN_USER key, but nothing in this class applies the limit of 30
	 * itself.
	 */
	public static final int SAVE_LOGIN_USER_SIZE = 30;
	public static final String SAVE_LATEST_NEWS = "_mylastnews";
	public static final String SAVE_NEWS_TOPIC = "_newstopic";
	
	public static final String SUBJECT_LIST = "subject_list";
	/**
	 * 160481,北京
	 */
	public static final String SAVE_TOPIC = "_topic";
	public static final String CHATMESG_DB = "_encryptUserChatMessagesII";
	public static final String HISTORY_CHATMESG_DB = "_historyUserChatMessagesI";
	public static final String GROUPCHATMESG_DB = "_encryptGroupChatMessagesII";
	public static final String HISTORY_GROUPCHATMESG_DB = "_historyGroupChatMessagesI";
	/**
	 * "是否自动登陆"用户名
	 * 
	 */
	public static final String AUTO_LOGIN_USERNAME = "_AutoLoginUserName";

	/**
	 * "是否自动登陆"密码1
	 * 
	 */
	public static final String AUTO_LOGIN_PASSWORD = "_AutoLoginPassword";

	/**
	 * "是否自动登陆"设置1
	 */
	public static final String AUTO_LOGIN = "_whetherAutoLogin";
	/**
	 * 匿名登录
	 */
	public static final String ANONYMOUS_LOGIN_NAME = "_anonymousLoginName";

	/**
	 * 新闻内容区域文字大小的设置
	 */
	public static final String CONTTENT_TEXT_SIZE = "_newsContentTextSize";
	public static final int dialogIndex = 1;

	public static final String GROUPMESSAGESETTING = "groupMessageReceiveSetting";
	/**
	 * These IWIND_ names are plain static strings, not final, so any class can reassign them at
	 * run time.
	 */
	public static String IWIND_VERSION = "iwindVersion_v4";
	public static String IWIND_MYSELFID = "iwindMyselfId";
	public static String IWIND_MYSELFNAME = "iwindMyselfName";
	public static String IWIND_MYSELFPHOTOMARK = "iwindPhotoMark";
	/**
	 * Separate from isLoginIWind, and isIwindLogin() reads neither flag; it derives its answer
	 * from the auth data and loginUserName.
	 */
	public static boolean IWIND_ISLOGIN = false;
	
	public static int singnalChatActivityId = 50095001;
	public static int groupChatActivityId = 50095002;
	
	/**
	 * Left null until some caller assigns it. Unlike loginUserName, it has no empty-string
	 * default.
	 */
	public static String myselfUserName;
	public static String myselfPhotoMark;
	public static final String RANK_BUNDLE_INIT = "initTitleSelection";
	public static final String RANK_BUNDLE_VIEW = "preview";
	public static final String FUNDINFOACTIVITY = "FundInfoActivity";
	public static final String RESEARCH_TITLE_ACTIVITY="ResearchTitleListView";	
	/**取得的行情菜单名（恒生等）*/
	public static final String MARKET_NAME = "market";
	
	/**取得的热门名称（广场界面）*/
	public static final String MARKET_NAME_SQUARE = "market_square";
	
	/**取得的单一板块行情时，保存当前行情名*/
	public static final String MARKET_SINGLE_PLATE = "market_single_plate";	
	
	/**行情界面 和特色界面传递的数据，key:当前点击的是第几个tab,value:"preId,marketId"*/
	public static final String MARKET_PREID = "market_preid";
	public static final String BBQ_RANK_PREID = "bbq_rankpreid";
	/**保存最有一次点击的tab序号*/
	public static final String SAVE_LAST_BBQ_TAB_INDEX = "lastbbqTabIndex";

	/**加密后的本地百搜股票代码*/
	public static final String LOCAL_IWINDINFO = "LOCAL_IWINDINFO";
	/**信息页跳转信息显示页向上转*/
	public static final String WEIXIN_TO_NEWS = "weixintonews";
	public static final String STOCKDETAILACTIVITY = "stockdetailactivity";
	/**
	 * Stays 0 until a caller sets it. Zero is not inside the anonymous range tested by
	 * isAnonyAcount.
	 */
	public static int myselfUserId = 0;
	public static boolean iWindLoaded = false;
	
	public static final String SAVA_LOCAL_STOCK_TO_SERVER = "save_local_stock_to_server";//标识页保存本地自选股到服务器的标识
	
	public static byte pcStatus = 0;//byte 1--pc在线，0--pc不在线
	
	/**添加选股从行情跳转过来*/
	public static final String STRING_MARKETVIEW = "marketview";
	/**群用户验证通信*/
	public static Map<Object, List<GroupMemberData>> GroupMemberMap = new HashMap<Object, List<GroupMemberData>>(); 
	/**分类字段表*/
	public static String UserAndSectionTable = "UserAndSectionTable_v1";
	/**用户内容表*/
	public static String UserInfoTable = "UserInfoTable_v2";
	/**群信息表*/
	public static String GroupInfoTable = "GroupInfoTable_v2";
	/**会话ID表*/
	public static String DialogIds = "DialogIds_v1";
	/**未读消息数量*/
	public static String unReadCountTable = "unReadCountTable_v1";
	
	/**通讯录信息*/
	public static String phoneContact = "phoneContact_v1";

	public static final String optionalStockGroupSectorIDs = "optionalStockGroupSectorIDs";// 自选股分组的IDS
	public static final String preOptionlStockGroup = "preOptionlStockGroup";
	public static final String preCommandID = "preCommandID";
	public static final int NEWS = 6;

	public static String speedKlineLocalData = "speedKlineLocalData_v1";
	/**
	 * The v1 and v2 names are distinct strings, so data kept under one is not found under the
	 * other.
	 */
	public static String speedKlineLocalDataV2 = "speedKlineLocalData_v2";

	/**
	 * Java's default gives 0 until a caller assigns a position.
	 */
	public static int selectMarketPostion;

	public static boolean dialogDisplay = false;
	/**用来区分win外部账号是否需要双账号，登录、注册时是来自于win外部账号还是来自于其它app*/
	public static boolean isFromWAccount = false;/** 是否用于win外部账号*/ 

	public static String wmSortType = "wmSortType";
	public static String packetName = "wind.android";
	
	public static String SHARE_MSG = "share_msg";//是否分享群成员
	
	/**震动铃声*/
	public static int SOUND_VIBRATE_TYPE = -1;
	/** 平板，群震动铃声*/
	public static int GROUP_SOUND_VIBRATE_TYPE = -1;
	
	public static final String OPEN_SOUND = "sound";//单聊铃声判断条件
	public static final String OPEN_VIBRATE = "vibrate";//单聊震动判断条件
	public static final String GROUP_OPEN_SOUND = "groupSound";//群聊铃声判断条件
	public static final String GROUP_OPEN_VIBRATE = "groupVibrate";//群聊震动判断条件
	public static final String AUTO_MSG_ON_OFF = "AUTO_MSG_ON_OFF";
	public static final String PUSH_ON_OFF = "PUSH_ON_OFF";
	
	public static String TABLE_COLUMN_LOGINID="mLoginIMId";
	
	/**
	 * Both flags start at -1 rather than Java's default 0, so a stored 0 can be told apart from
	 * never having been set.
	 */
	public static int messageNoticeFlag = -1;
	public static int GroupReceiveAllMessageFlag = -1;//群聊语序
	/**
	 * A byte holds only -128 to 127, so the cast wraps 201 to 201 - 256 = -55. Compare it as a
	 * byte, not against the int 201.
	 */
	public static final byte DATA_TYPE = (byte)201;
	public static String iMUserMaili = "";
	/**是不是在win设置页面*/
	public static boolean inIWindSettingPage = false;
	/**登录状态*/
	public static boolean isLoginIWind = false;
	/**
	 * Starts at 0 with an empty message; both are plain statics, so the values stay until the next
	 * assignment.
	 */
	public static int iwindLoginError = 0;
	public static String iwindLoginErrorMsg = "";
	/**登录时的选股列表*/
	public static String isPromptForSaveStockIds = "";
	/**上传流水号*/
	public static int upLoadSerialNumber = 0;
	
	/**搜索群成员个数*/
	public static String searchGroupMemberCount = "searchGroupMemberCount";
	/** android平台推送  // 是否接收推送， 推送的标题， 推送时间段*/	
	public static  String wmPushRadio = "IsRecvPush";
	public static  String wmPushTitle = "WmPushTitle";
	public static  String wmPushTime = "WmPushTime";
	public static AuthenticatData loginAuthData;
	/**
	 * Unlike loginUserName, this starts as null, and isIwindLogin does not read it.
	 */
	public static String loginName;
	/**用户可见的 登录用户名*/	
	public static String loginUserName = "";
	/**登录的密码*/
	public static String loginPassword = "";
	/**是否自动登录*/
	public static boolean whetherAutoLogin = false;
	
	/**是否第一次登陆*/
	public static boolean isFirstLogin;
	/**
	 * The only source searched by getAnonyUserInfoById. While it is null, every lookup returns
	 * null.
	 */
	public static ReponseAnonyUserObject anonyUserInfoEntity;
	/**上次登陆时间*/
	public static String loginTime = "";
	
	/**
	 * Stays 0 until measured and assigned elsewhere.
	 */
	public static int navigationBarHeight = 0;
	//行情切换
	public static String selectMarketName = "";
	//黑名单
	public static String blackListIds;
	
	/**拐点当前状态*/
	public static int currentIndex;
	/**
	 * Both start as null because no initializer is given.
	 */
	public static String currentSectionName;
	public static String currentNewsWindCode;
	/**
	 * 如果内容为空默认以这个值&hyphen;显示
	 */
	public static final String list_cell_defaultvalue = "--";

	public static boolean isListChanged = false;// 自选股界面 行情的排序类型 不同与第一次改变 时 不改变行情的排序类型为默认。
	public static boolean isMarketListChanged = false;// 默认不同与第一次改变 时 不改变行情的排序类型为默认。
	
	/** 新闻，公告，个股提醒的列表最小间隔时间（单位毫秒）*/
	public static final long minSpace = 100;
	/** 白名单用户 定时刷新的时间*/
	public static final int pmsRefreshTime = 1000 * 30;

	/**K线图形界面更新间隔*/
	public static final int refreshTime = 1000 * 60 * 2;
	
	public static final int Animation3DTime = 300;
	
	public static final String  ADVERTISEMENT_Model = "advertisement_model";// 广告模式
	public static final String  COUNT_OF_USE = "count_of_use";// 使用次数
	public static final String  APP_VERSION= "app_version";// 当前APP版本号
	public static boolean editOptionalSotck = false;

	//iwind线上版本
    public static final String GOOD_OPTION_URL = "https://play.google.com/store/apps/details?id=wind.android&feature=search_result#?t=W251bGwsMSwyLDEsIndpbmQuYW5kcm9pZCJd";
    
  //注册->登陆：参数
    public static final String REGEIST_TO_LOGIN_BUNDLE_KEY = "USER_NAME";
    public static final String RESET_NUMKEY = "findPassword_reset_number";
	/** 是否显示每条新闻,资讯详情中的底部设置收藏，分享的那排*/
	public static boolean isShowNewsDetilBottomView = false;
	
	/**当前的创建完K线表的股票代码，创建时判断上一个的表是否存在，存在就删除，第一次为空*/
	public static String currentWindCodes = "";
	
	/**
	 * 是否是第一次点击获取自选股群组的按钮，为false（不是第一次），获取成功存本地，下次刷新，再获取一次，获取新的自选股群组，并提示有过更新，别的情况，还是取本地的自选股群组（暂定，以后在加）
	 * true,表示第一次，就走网络，拿新的自选股群组，下次点刷新，测试本地的自选股群组，是否一致，就查看自选股群组更新按钮是否显示，这种是第一次没去过自选股群组更新的页面，下次刷新，有新的自选股群组会显示出来吧
	 * false，表示上次去过自选股群组更新的页面，第二次网络取到的自选股群组及存本地，与本地存的自选股群组对比，有差异显示更新按钮，没差异，走本地
	 */
	public static boolean optionalStockFirstClick = true;

	/*************************************************************************K线StartActivity－－只用于基金*************************************************************************/
	public static final int KLINE = 2;
	public static final int HOURLINE = 1;

	/**
	 * Name and version of the app database. Changing the version number changes what any helper
	 * built from these constants sees as the schema version.
	 */
	public static final String DATABASE_NAME = "WindInvestor";
	public static final int DATABASE_VERSION = 7;
	
/****************************************************************************基金信息颜色和指标设置大小******************************************************************************************/
	public static final float DETAILFONTSIZE = GettextSize();
	/**
	 * Always returns 0, so DETAILFONTSIZE, which is initialised from it when the class loads, is
	 * 0.0f.
	 */
	public static float GettextSize() {
		return 0;
	}

	/**
	 * These codes overlap across groups. RISE and EXCHANGE are both 3, DROP and FUTURE 4, AMOUNT
	 * and FUND 5, STOCK and NEWS 6, INFORMATION and UPDATEDAY 7. A value alone therefore does not
	 * show which constant produced it.
	 */
	public static final int TRADE = 12; // 现货
	public static final int GROUP_ACCOUNT = 1; // 账户
	public static final int PRICE = -2; // 昨收
	public static final int STOCK = 6; // 股票
	public static final int HOLD_AMOUNT = -1; // 持仓量
	public static final int INFORMATION = 7; // 资讯
	public static final int UPDATEDAY = 7; // 更新天

	/**
	 * ARGB 0xff01c605 is full alpha with red 0x01 = 1, green 0xc6 = 198 and blue 0x05 = 5, the
	 * same colour as fund_green. Unlike fund_green, this field is not final.
	 */
	public static int color_yellow_down = 0xff01c605;// android:color="#01C605"

	public static final int FUND_COMPANY = 10; // 基金公司

	public static final int RISE = 3; // 涨
	public static final int DROP = 4; // 跌
	public static final int UPDATE_TIME = 1; // 更新时间
	public static final int AMOUNT = 5; // 数量
	public static final int EXCHANGE = 3; // 交易所
	public static final int COMMIDITY = 2;
	public static final int FUTURE = 4; // 期货
	public static final int FUND = 5; // 基金

	/**
	 * 210 does not collide with the small type and tab codes above.
	 */
	public static final int USERTYPE = 210;	
	
/**
 * 最近浏览股票
 */
	public static final String TRACE_LOG = "trace_log";
	
	
	/**
	 * 上半部分字段列表
	 */
	public static final int STOCKINDEX = 1;
	/**
	 * Codes 7, 8, 9, 10 and 11 make up the fund-only row TAB_INDEX[5] as {8, 9, 10, 11}. FUNDINDEX
	 * shares 7 with INFORMATION.
	 */
	public static final int FUNDINDEX = 7; // 基金指标
	public static final int FUND_INFORMATION = 8; // 基金资讯
	public static final int FUND_MANAGER = 9; // 基金经理
	public static final int FUND_NEWS = 11; // 基金新闻
	/** column of every item */
	public static final int FIELD_COUNT = 2;

	/**
	 * 指数估值表现 类型
	 */
	public static final String FUNDINDEX_STYLE = "CSI";

// 第一次进入自选股页面点击添加按钮 共用的 key	
	public static final String FIRST_ADD_STOCK = "firstAddStock";

	public static final String TOOLBAR_RECORD = "toolbar_record";
	/** 未登陆时 从搜索页面搜索后跳转过来的回调页面 = 第一次启动时	 */
	public static final int TOOLBAR_FIRST_IN = 1;

	/** 从未登陆点击特色专题进入时 进入这个回调 = 第一次启动	 */
	public static final int TOOLBAR_TWO_IN = 2;

	/**
	 * 搜索文字大小
	 */
	public static final int TEXTSIZE_SEARCH = 12;
	public static final int TEXTSIZE_SEARCH_BIG = 15;
	
	/**
	 * （单用户交流）系统消息最小值
	 */
	public static final int SYSMSG_MINVALUE = 10000001;	
	/**
	 * （单用户交流）系统消息最大值
	 */
	public static final int SYSMSG_MAXVALUE = 10000101;

	public static final String strNeedShowRotate = "isNeedShowRotate";
	public static final String allowGetPhoneNumber = "allowGetPhoneNumber";
	public static final String firstGetPhoneNumber = "firstGetPhoneNumber";
//股票代码的正则表达式
	public static final String HSHK35 = "HSHK35.HI";
	/**A股上证 601109,600781（普通股票）*/
    public static final Pattern p_A_Strock_SH = Pattern.compile("^6[01]\\d{4}$|^7\\d{5}$");
    /**A股深证	000001,000002(普通股票)*/
    public static final Pattern p_A_Strock_SZ = Pattern.compile("^0[078]\\d{4}$|^3[0678]\\d{4}$");
    /**ETF基金	510300（上海），159916（深圳）*/
    public static final Pattern p_ET_Strock_SH = Pattern.compile("^510\\d{3}$|^20[234]\\d{3}$");
    /**
     * Two alternatives, each anchored at both ends and six digits long. For example, 159916
     * matches the first, and 131800 matches the second.
     */
    public static final Pattern p_ET_Strock_SZ = Pattern.compile("^1599\\d{2}$|^131\\d{3}$");
    /**LOF基金	501022（上海），169112（深圳）*/
    public static final Pattern p_LO_Strock_SH = Pattern.compile("^5(00|19|2[1234])\\d{3}$");
    /**
     * Accepts 1 followed by 5, 6 or 8 and four more digits, so 169112 matches. Every 1599xx code
     * also matches, because 1599xx is 15 followed by four digits. When both this and
     * p_ET_Strock_SZ are tested, which result wins depends on the order of the checks.
     */
    public static final Pattern p_LO_Strock_SZ = Pattern.compile("^1[568]\\d{4}$");
    //所有的基金
    public static final Pattern p_LO_Strock_JJ = Pattern.compile("^510\\d{3}$|^20[234]\\d{3}$|^1599\\d{2}$|131\\d{3}$|^5(00|19|2[1234])\\d{3}$|1[568]\\d{4}|^580\\d{3}$|^03\\d{4}$");
    
    /**
     * Returns true only when the AccountID of the current auth data is below 10,000,000 and
     * loginUserName contains '@'. For example, 9,999,999 with "a@b" gives true, while 10,000,000
     * gives false. Any exception thrown along the call chain, such as a null dereference, is
     * printed and the method returns false.
     */
    public static boolean isIwindLogin() {
		try {
			if (SkyAgentWrapper.getInstance().getAuthdata().AccountID
					< 10000000 && loginUserName.contains("@")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
    /**
     * 通过用户id判断是否是匿名账户.
     * @param aUserId 要判断的用户id
     * @return  true if user is anonymityous.
     */
    public static boolean isAnonyAcount(int aUserId) {
		// Both bounds are exclusive, so ids from 90,000,001 through 99,999,999 count as anonymous.
		// 90,000,000 and 100,000,000 do not.
		return aUserId > 90000000 && aUserId < 100000000;
	}
    /**
     * 通过用户id取得用户的匿名信息.
     * @param aUserId 
     * @return
     */
    public static AnonyUserInfo getAnonyUserInfoById(int aUserId) {
		// Returns null while anonyUserInfoEntity or its result is null. Otherwise it scans the
		// anonymous-user list in order and returns the first entry whose id equals aUserId, so
		// with duplicate ids the earliest entry wins.
		if (SkinHelper.anonyUserInfoEntity != null
				&& SkinHelper.anonyUserInfoEntity.getResult() != null) {
			for (int i = 0; i < SkinHelper.anonyUserInfoEntity.getResult()
					.size(); i++) {
				if (SkinHelper.anonyUserInfoEntity.getAnonyUserList().get(i)
						.getUserId() == aUserId)
					return SkinHelper.anonyUserInfoEntity.getAnonyUserList()
							.get(i);
			}
		}
		// Reached when the entity is unset or no entry matches. Callers must handle null.
		return null;
	}
    /**
     * Seven rows of tab codes picked from the constants above. For example, TAB_INDEX[0] is {1, 2,
     * 3, 4, 5} and TAB_INDEX[6] is {1, 2, 12, 6, 7}. Rows differ in length from 2 to 5, so read
     * each row's own length before indexing into it.
     */
    public static final int[][] TAB_INDEX = {{STOCKINDEX,COMMIDITY,EXCHANGE,FUTURE,FUND},{STOCKINDEX,COMMIDITY,STOCK,INFORMATION},
    	{STOCKINDEX,COMMIDITY,STOCK},{STOCKINDEX,COMMIDITY},{STOCKINDEX,COMMIDITY,EXCHANGE,FUTURE},{FUND_INFORMATION,FUND_MANAGER,FUND_COMPANY,FUND_NEWS},
    	{STOCKINDEX,COMMIDITY,TRADE,STOCK,INFORMATION}};
    /** 基金涨颜色*/
    public static final int fund_red = Color.rgb(250, 0, 0);
    /** 基金跌颜色*/
    public static final int fund_green = Color.rgb(1, 198, 5);
}
