/*
 * Collects shared constants for the chat client: Chinese UI labels and notice texts, marker
 * characters placed inside message text, numeric ids and counts, and default font and version
 * settings. The public static final strings and primitives are compile-time constants that javac
 * copies into every class using them, so a change needs those classes recompiled. The public
 * non-final statics are read at run time instead and can be reassigned by any code.
 */
package com.jalrador.im.util;

import com.jalravo.util.Base64;

public class IMConstant {
    /**
     * 主程序头部消息总数
     */
    public static final int PUSH_ID = -2;
    /**
     * These labels hold non-ASCII text, so the source must be compiled with the encoding it was
     * saved in, or every such constant gets a different value.
     */
    public static final String AUTO_MSG_SETTING = "接收自动回复消息";
    public static final String HIDEEN_LABEL = "隐身";
    public static final String ONLINE_LABEL = "在线";
    public static final String OFFLINE_LABEL = "离线";
    public static final String IWIND_SORT = "分组设置";
    public static final String IMG_UNABLE_USE = "存储卡已拔出，图片功能暂不可用!";
    public static final String AUDIO_UNABLE_USE = "存储卡已拔出，语音功能暂不可用!";
    public static final String MEDIA_UNABLE_USE = "存储卡已拔出，语音和图片功能暂不可用!";
    public static final String SDCARD_NOT_EXIST = "存储卡已拔出，该功能暂不可用!";
    public static final String SDCARD_NO_ENOUGH_SPACE = "存储卡空间不足，该功能暂不可用!";
    public static final String YOURSELFT = "ME";
    public static final String OTHER_USER = "YOU";
    public static final String ADDRESS_BOOK_TEXT = "使用通讯录推荐好友，你会惊喜的发现通讯录中的TA也在使用iWind，通常你会在“我的好友”组中找到TA";
    public static final String ADDRESS_BOOK_USEING = "使用通讯录找朋友";
    public static final String ADDRESS_BOOK_FRIEND = "通讯录推荐好友";
    public static final String ADDRESS_BOOK_RUNNING_TEXT = "已启用了通讯录推荐好友功能，你可以在 iWind 中找到通讯录好友了";
    public static final String ADDRESS_BOOK_STOP = "停用";
    /**
     * GROUP_SIGN and the link and phone marks further down are single non-ASCII chars; each fits
     * in one UTF-16 unit, which a char literal requires.
     */
    public static final char GROUP_SIGN = '®';
    public static final String GROUP_CHAT_NAME = " \n"; //chatName+空格+聊天类型的标志(换行符)
    public static final String ADD_FRIEND_SUCCESS = "我已经成为你的好友，现在我们可以开始聊天啦！";
    public static final String BE_ADDED_GROUP_SUCCESS = "我接受邀请，现在我们可以开始聊天啦！";
    public static final String ADD_GROUP_SUCCESS = "你已经成功加入群，现在我们可以开始聊天啦！";
    // 群成员xx加入群聊
    public static final String JOIN_GROUP = "加入了群聊";
    /**
     * The _LASTING texts and QUIT_GROUP_BOWOUT speak of the group, while JOIN_GROUP, QUIT_GROUP
     * and QUIT_GROUP_BOWOUT_MULTICHAT speak of the group chat.
     */
    public static final String JOIN_GROUP_LASTING = "加入了群";
    // 群成员xx已被请出群聊
    public static final String QUIT_GROUP = "已被请出了群聊";
    public static final String QUIT_GROUP_LASTING = "已被请出本群";
    public static final String QUIT_GROUP_BOWOUT = "退出了本群";
    public static final String QUIT_GROUP_BOWOUT_MULTICHAT = "退出了群聊";
    public static final String DISCUSS_GROUP = "欢迎大家进入多人会话群，现在我们可以开始聊天啦！";
    //群共享 最新分享了一条xx
    public static final String GROUP_SHARE_FRIEND = "向你推荐好友";
    public static final String GROUP_SHARE_NEWS = "最新分享了一条新闻";
    /**
     * Unlike its neighbours, GROUP_SHARE_STOCK names no shared item.
     */
    public static final String GROUP_SHARE_STOCK = "最新分享";
    public static final String GROUP_SHARE_EVENT = "最新分享了一条大事";
    public static final String GROUP_SHARE_REPORT = "最新分享了研究报告";
    public static final String GROUP_SHARE_BULLETIN = "最新分享了一条公告";
    public static final String GROUP_SHARE_MEETING = "最新分享了3C会议";


    //你分享了xx
    public static final String SHARE_FRIEND = "你分享了好友";
    public static final String SHARE_NEWS_MSG = "你分享了新闻";
    public static final String SHARE_STOCK_MSG = "你分享了股票";
    public static final String SHARE_EVENT_MSG = "你分享了大事";
    public static final String SHARE_REPORT = "你分享了研究报告";
    public static final String SHARE_BULLETIN_MSG = "你分享了公告";
    public static final String SHARE_MEETING_MSG = "你分享了3C会议";
    /**
     * Every SHARE_ text above starts with this prefix.
     */
    public static final String SHARE_COMMON = "你分享了";
    // 标签分割符
    public static final String SEP_NEWS = "⋮";
    /**
     * The same character that SIGN_CHAR holds as a char, here as a String.
     */
    public static final String SIGN = "§";
    /**
     * 同步最后未读消息数
     */
    public static final int REQCOUNT = 20;
    /**
     * SYSTEM_ID -1 and PUSH_ID -2 differ from each other and from any zero or positive id.
     */
    public static final int SYSTEM_ID = -1;
    public static final int DI_SHORTNAMECHS = 0x83;
    /**
     * 系统操作
     */
    public static final String SYSTEM_MESSAGE = "SYSTEM";
    public static final String MONTH = "月";
    public static final String DAY = "日";
    public static final String YESTERDAY = "昨天";
    public static final String TODAY = "今天";
    /**
     * FRIEND_MSG through MEETING_MSG share one opening phrase and cover the same items as the
     * SHARE_ texts.
     */
    public static final String FRIEND_MSG = "与你分享了好友";
    public static final String NEWS_MSG = "与你分享了新闻";
    public static final String STOCK_MSG = "与你分享了股票";
    public static final String EVENT_MSG = "与你分享了大事";
    public static final String REPORT_MSG = "与你分享了研究报告";
    public static final String BULLETIN_MSG = "与你分享了公告";
    public static final String MEETING_MSG = "与你分享了3C会议";
    public static final String FINISH = "完成";
    public static final String PREVIEW = "预览";
    public static final String SEARCH = "搜索";
    public static final String ClearHistoryStr = "清除搜索记录";
    public static final String SELECT_FRIEND = "选择好友";
    public static final String SELECT_FRIEND_OR_GROUP = "选择好友/群";
    public static final String AUDIO_MSG = "[语音]";
    public static final String IMAGE_MSG = "[图片]";
    public static final char SIGN_LINK_START = '©';
    public static final char SIGN_LINK_END = '™';
    public static final char SIGN_PHONE_START = '□';
    public static final char SIGN_PHONE_END = '■';
    public static final char SIGN_CHAR = '§';
    public static final int SOUND_TIMER = 61000;
    public static final String SOUND_VIBRATE = "声音与振动";

    //基础信息
    private static String chatVersion = "1.1";
    private static String voiceMainVersion = "1.2.1";          //语音功能主版本
    private static String voiceSubVersion = "1.0";             //语音功能子版本
    private static String functionMainVersion = "1.2.1";       //功能主版本
    private static String functionSubVersion = "1.0";          //功能子版本
    private static String picMainVersion = "1.2.1";            //图片功能主版本
    private static String picSubVersion = "1.0";               //图片功能子版本
    //字体信息
    private static String fontSize = "12";
    private static String fontColor = "0";
    private static String fontStyle = "0";
    private static String fontName = "宋体";
    /**
     * Computed once at class initialisation by encoding fontName through the imported Base64
     * helper; getBytes() without a charset uses the platform default, so the bytes of the Chinese
     * name, and this value, can differ between platforms.
     */
    private static String fontNameBase64 = new String(Base64.encode(fontName.getBytes()));
    /**
     * 离线聊天消息分割符号
     */
    public static String spliteChar = "|";
    /**
     * 聊天对话组，菜单选择列表
     */
    public static String delItemFromDialog = "从对话组中删除";
    /**
     * spliteChar above and these texts are non-final, so a reassignment anywhere is seen by every
     * reader; because '|' is regex alternation, spliteChar must be quoted before it is passed to
     * String.split or another regex API.
     */
    public static String resetAllUnread = "所有对话置为已读";
    /**
     * 通讯录推荐好友
     */
    public static String phoneContactGroupName = "通讯录好友";
    public static String reConnect = "网络重连中...";
    /**
     * 每日只能查询50次，请您明日再尝试
     */
    public static String countOutStr = "每日只能查询50次，请您明日再尝试";
    /**
     * This field and the int codes below are private final instance fields, so they exist per
     * instance and are reachable only inside this class.
     */
    private final String GROUP_FORBID_TALKING = "本群已被禁言，大家暂时不能发言";
    private final int FORBID_TALKING = 0;
    /**
     * 控制页面滚动条滚动到底部
     */
    private final int SCROLL_TO = 1;
    /**
     * 取出字体状态中的进度框
     */
    private final int REMOVE_PROGRESS = 2;
    /**
     * 聊天界面解析消息数据
     */
    private final int ANALYZE_RECEIVE_DATA = 3;
    /**
     * 向上滚动消息历史记录，同时对push_view 界面，隐藏设置在原text下面
     */
    private final int HIDE_TOP_VIEW = 4;
    /**
     * With the five codes above, these run from 0 to 12 with no gap or repeat.
     */
    private final int HIDE_BOTTOM_VIEW = 5;
    private final int DOWNLOAD_PERCENT = 6;
    private final int DOWNLOAD_START = 7;
    private final int DOWNLOAD_END = 8;
    private final int DOWNLOAD_ERROR = 9;
    private final int SET_TITLE = 10;
    private final int NOTICE_ONLINE_SERVICE = 11;
    private final int SENN_MESSAGE = 12;


}
