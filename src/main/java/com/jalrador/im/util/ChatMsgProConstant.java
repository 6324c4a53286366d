/*
 * Holds protocol version strings and default font attributes for chat message bodies as public
 * static fields. They are not final, so any code may reassign them at runtime. fontNameBase64 is
 * computed once, when the class initialises, so a later change to fontName does not update it.
 */
package com.jalrador.im.util;

/**
 *@Description 文字聊天信息体类型
 */
public class ChatMsgProConstant {
    /**
     * 信息版本号
     */
    public static String chatVersion = "1.1";
    /**
     * 语音主协议版本号
     */
    public static String voiceMainVersion = "1.2.1";
    /**
     * 语音子协议版本号
     */
    public static String voiceSubVersion = "1.0";
    /**
     * 功能主协议版本号
     */
    public static String functionMainVersion = "1.2.1";
    /**
     * 功能子协议版本号
     */
    public static String functionSubVersion = "1.0";
    /**
     * 图片主协议版本号
     */
    public static String picMainVersion = "1.2.1";
    /**
     * 图片子协议版本号
     */
    public static String picSubVersion = "1.0";
    /**
     * 信息类型
     */
    public static String bodyType = "0";
    /**
     * 字体大小
     */
    public static String fontSize = "12";
    /**
     * 字体颜色
     */
    public static String fontColor = "0";
    /**
     * 字体样式
     */
    public static String fontStyle = "0";
    /**
     * 字体名称
     */
    public static String fontName = "宋体";
    /**
     * 字体名称， base64 编码格式
     */
    public static String fontNameBase64 = new String(com.jalravo.util.Base64.encode(fontName.getBytes()));

    /**
     * Separator kept as a String next to the other message-body settings; like them it is not
     * final.
     */
    public static String spliteChar = "|";
}
