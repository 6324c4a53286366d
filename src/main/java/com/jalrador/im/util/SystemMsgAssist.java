/*
 * Normalizes an incoming system message in place before it is used: rejects one with no source,
 * fills a missing send time with the current time, and turns null text fields into empty strings.
 */
package com.jalrador.im.util;

import com.jalravo.util.TimeHelper;
import com.jalrador.im.msgdata.SysMsgData;

/**
 * 系统消息规范化：补齐空字段，丢弃无来源的消息
 */
public class SystemMsgAssist {

	/**
	 * Returns the message with its empty texts set to "" and a missing send time set to now, or
	 * null when it names neither a sender nor a group, which drops it.
	 */
	public static SysMsgData standardSysMsg(SysMsgData msg) {
		// A message counts as having a source when either id is positive; zero and negative ids
		// both mean absent.
		if (msg == null || (msg.mSenderId <= 0 && msg.mGroupId <= 0)) {
			return null;
		}
		if (msg.mSendTime == null || msg.mSendTime.equals("")) {
			msg.mSendTime = TimeHelper.getInstance().getFormatTime("yyyyMMdd HHmmss");
		}
		msg.mSenderName = msg.mSenderName == null ? "" : msg.mSenderName;
		msg.mMsgBody = msg.mMsgBody == null ? "" : msg.mMsgBody;
		msg.mGroupName = msg.mGroupName == null ? "" : msg.mGroupName;
		msg.mCompany = msg.mCompany == null ? "" : msg.mCompany;
		return msg;
	}
}
