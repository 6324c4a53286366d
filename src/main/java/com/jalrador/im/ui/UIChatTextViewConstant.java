/*
 * Holds chat-row layout sizes converted from dp to pixels once, when the class initialises, plus a
 * helper that returns the vertical gap placed before a message.
 */
package com.jalrador.im.ui;

import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.util.StringHelper;

public class UIChatTextViewConstant
{
	//Bubble区域的icon高度 
	public static final int CHAT_BKICONHEIGHT = StringHelper.dipToPx(40);
	//Bubble区域的icon的区域 
	public static final int CHAT_BKICON_LEFTPADDING = StringHelper.dipToPx(15);
	public static final int CHAT_BKICON_RIGHTPADDING = StringHelper.dipToPx(15);
	public static final int CHAT_BKICON_TOPPADDING = StringHelper.dipToPx(10);
	public static final int CHAT_BKICON_BOTTOMPADDING = StringHelper.dipToPx(16);	
	//C端用户头像离屏幕边距
	public static final int CHAT_ICON_OUTTERMARGIN = StringHelper.dipToPx(7);
	//C端聊天内容离头像的边距
	public static final int CHAT_ICON_INNERMARGIN = StringHelper.dipToPx(5);
	public static final int CHAT_SELF_INTERVAL = StringHelper.dipToPx(6);
	public static final int CHAT_SELFOTHER_INTERVAL = StringHelper.dipToPx(16);
	
	public static final int MINCHAT_CONTENT_LEN = StringHelper.dipToPx(45);
	
	public static final int CHAT_ICON_WIDTH = StringHelper.dipToPx(40);
	public static final int CHAT_ICON_HEIGHT = StringHelper.dipToPx(40);
	
	/**
	 * Of these spacing values, calcChatViewInterval returns only CHATVIEW_SELF_INTERVAL.
	 */
	public static final int CHATVIEW_SELF_INTERVAL = StringHelper.dipToPx(5);
	public static final int CHATVIEW_SELFOTHTER_INTERVAL = StringHelper.dipToPx(10);
	public static final int CHATVIEW_SELFOTHERLAST_INTERVAL = StringHelper.dipToPx(15);
	public static final int CHATVIEW_SELFFIRST_INTERVAL = StringHelper.dipToPx(8);
	public static final int CHATVIEW_LINE_INTERVAL = StringHelper.dipToPx(4);
	
	//	通知背景icon的宽度
	public static final int NOTIFY_BKICON_WIDTH = StringHelper.dipToPx(140);
	public static final int NOTIFY_BKICON_HEIGHT = StringHelper.dipToPx(100);
//	通知消息文字显示位置
	public static final int NOTIFY_TEXT_TOP = StringHelper.dipToPx(50);
	
//	通知消息用户头像离通知背景边界的距离
	public static final int NOTIFY_IMAGE_TOP = StringHelper.dipToPx(60);
	public static final int NOTIFY_IMAGE_WIDTH = StringHelper.dipToPx(20);
	public static final int NOTIFY_IMAGE_HEIGHT = StringHelper.dipToPx(25);
	public static final int CHATMSG_STATE_CERTAIN = StringHelper.dipToPx(10);
	
	public static final int MULTIPLE_LINE_INTERVAL = StringHelper.dipToPx(2);
	
	public static final int CHAT_TIMELINE_HEIGHT = StringHelper.dipToPx(15);	
	
	/**
	 * Every branch returns CHATVIEW_SELF_INTERVAL, whatever the first and last flags hold.
	 * historyData must be non-null unless preHistoryData is also null, since its flags are read
	 * directly.
	 */
	public static int calcChatViewInterval(HistoryChatMsgData preHistoryData, HistoryChatMsgData historyData)
	{
		 int offLength = 0;
		if (preHistoryData == null && historyData == null)
		{
		    offLength = UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		}
		else
        {
		    if (historyData.getFirstMsgFlag() == 1)
		    {
		        offLength = UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		    }
		    else if (historyData.getLastMsgFlag() == 0)
		    {
		        offLength = UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		    }
		    else
		    {
		        offLength = UIChatTextViewConstant.CHATVIEW_SELF_INTERVAL;
		    }
        }
		
		return offLength;
		
	}	
}
