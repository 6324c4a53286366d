/*
 * Public-field record of one offline message: sender, message id, date text, app ids, status,
 * indicator content and expiry flag.
 */
package com.jalrador.im.msgdata;

public class OfflineMsgData {
	public  int    mUserID       = 0;       // 离线消息发送者ID
	public  long   mMessageID    = 0;
	public  String mEditDateString;
	public  short  mMainAppId   = 0;
	public  short  mSubAppId   = 0;
	public MessageStatus mStatus;
	public IndicatorIdValue[] mMsgContent = null;
	public boolean mIsExpire = false;
}
