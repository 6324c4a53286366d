/*
 * Defines int codes for chat message body kinds, numbered 0 to 10 without gaps, from text through
 * voice and function messages.
 */
package com.jalrador.im.util;

public class IMMsgBodyType {
	/**
	 * 文本信息
	 */
	public static final int cmtText = 0;
	/**
	 * 图片对话消息
	 */
	public static final int cmtPicture = 1;
	/**
	 * 文件对话消息
	 */
	public static final int cmtFile = 2;
	/**
	 * 表情对话消息
	 */
	public static final int cmtEmotion = 3;
	/**
	 * 组合对话消息，可复合三种发送
	 */
	public static final int cmtCombined = 4;
	/**
	 *  系统指令类型
	 */
	public static final int cmtSysem = 5;
	/**
	 * 数字通知消息
	 */
	public static final int cmtNotify = 6;
	/**
	 * 系统消息，显示推送，还是其它，由具体定义
	 */
	public static final int cmtSysMsg = 7;
	/**
	 * 自动回复信息
	 */
	public static final int cmtAutoResponse = 8;
	/**
	 * 语音消息
	 */
	public static final int cmtVoice = 9;
	/**
	 * 功能消息
	 */
	public static final int cmtFunction = 10;
}
