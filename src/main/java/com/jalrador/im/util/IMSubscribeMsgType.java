/*
 * Message-category codes as byte constants 0x01 to 0x09 and 0x0B; no constant uses 0x0A. The two
 * notification codes at the end are ints.
 */
package com.jalrador.im.util;

public class IMSubscribeMsgType {
  public final static byte SINGNAL_CHAT  = (byte)0x01;
  public final static byte GROUP_CHAT    = (byte)0x02;

  public final static byte BROADCAST     = (byte)0x03; // 广播信息
  public final static byte SYSTEM_MSG    = (byte)0x04; // 系统消息

  public final static byte REPLY_MSG	   = (byte)0x05;// 系统对单聊消息的确认
  public final static byte PERSON_MSG_CHANGE = (byte)0x06; // 个人消息通知，如在线异地登陆通知

  public final static byte GROUP_MSG_CHANGE  = (byte)0x07; // 群组消息通知
  public final static byte GROUP_ACT_CHANGE  = (byte)0x08; // 群组行为通知
  
  public final static byte SEND_FILE_MSG  	 = (byte)0x09; // 文件发送，有参数到达
  public final static byte ASYN_SYSTEM_MSG   = (byte)0x0B; // 异步系统消息  给用户的签事、审批， 审批结果通知
  
  /**
   * These are int, not byte, and lie outside the byte codes above, so comparisons against them
   * need int values.
   */
  public final static int READED_MSG	   = 40;	// 服务器对单聊消息的确认
  public final static int INPUTTING_MSG  = 41; // 服务器对正在输入信息的提示
}
