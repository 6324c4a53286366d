/*
 * Constants for message bodies: int codes 0 through 12 for body types, a separate EXTEND_MSG of
 * 20, marker characters for signs, links and phones, and a news separator string.
 */
package com.jalrador.im.msgdata;

public class MessageBodyTypeSign {
	/**
	 * SIGN_CHAR is the single character of SIGN, so a char comparison matches the same marker as
	 * the string.
	 */
	public static final String SIGN = "2";
	public static final char SIGN_CHAR= '2';
    
    
    public static final int TEXT_MSG 		= 0; // 文字消息
    public static final int PICTURE_MSG 	= 1; // 图片消息
    public static final int FILE_MSG 		= 2; // 文件消息（下载地址）
    public static final int EMOTION_MSG 	= 3; // 表情消息（文字表达式）
    public static final int COMEMOTION_MSG 	= 4; // 动画表情消息（图片和文字表达式对应）
    public static final int SYSTEM_MSG		= 5; // 系统消息
    public static final int NOTIFY_MSG 		= 6; // 通知消息
    public static final int SVR_SYSTEM_MSG 	= 7; // system message for remote-server
    public static final int AUTORESPONSE_MSG 	= 8; // auto response message
    public static final int VOICE_MSG		= 9;
    public static final int UTILITY_MSG		= 10;
    public static final int UNJSON_EXTMSG	= 11;
    public static final int JSON_EXTMSG 	= 12;   // extendMessage

    /**
     * The start and end markers, here and for phones, hold the same character as SIGN_CHAR.
     */
    public static final char SIGN_LINK_START 		= '2';
    public static final char SIGN_LINK_END 			= '2';
    
    public static final char  SIGN_PHONE_START 		= '2';
    public static final char  SIGN_PHONE_END 		= '2';
	public static final int EXTEND_MSG = 20;   // extendMessage
	public static final String SEP_NEWS = "233323";	// 新版新闻消息 分隔符
}
