/*
 * Sends a shared talent resume as a notification message and turns the server's reply into a
 * success or failure text. assembleMsgContent converts the item to JSON, packs the name and the
 * JSON under codes 0 and 1 into a notification parcel, and keeps a Base64 copy in mAttachMsg.
 * reqSendResumeInfo sends that parcel through IMRequestManager with lisener as the callback, and
 * the callback reports the outcome through sendMessage. mChatType is shared state: assembling may
 * switch it to 2 before the request reads it.
 */
package com.jalrador.im.msgdata;

import com.google.gson.Gson;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.Base64;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.HandleMessage;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.response.ResponseSendMsg;
import com.jalrador.im.util.AssembleNotificationData;
import com.jalrador.job.recruit.data.RencaiResultItem;

public class ShareResumeHelper extends HandleMessage {
	
	
	/**
	 * The values 0 and 1 match the codes that assembleMsgContent attaches to the talent name and
	 * to the serialized resume.
	 */
	public static final short RESUME_NAMECODE = 0x0000;
	public static final short RESUME_OBJECTCODE = 0x0001;
	public static final String SEND_NOTIF_SUCCESS = "send message success";
	public static final String SEND_NOTIF_FAILURE = "send message failure";  
	
	private int mSerialNumber;
	private int mSenderId;
	private int mRecvId;
	private int mChatType;
	private String mUserName = "";
	private String mAttachMsg;
	
	private short[] mNotifCode;
	private String[] mNotifMsg;
	private RencaiResultItem mShareResume = null;

	/**
	 * Reacts only to callbacks whose serial number equals mSerialNumber and that carry data. The
	 * first item is treated as a ResponseSendMsg, and return code 0 means success.
	 */
	private ISkyDataListener lisener = new ISkyDataListener()
	{

		@Override
		public void OnSkyCallback(SkyCallbackData data)
		{
			if (mSerialNumber == data.getSerialNumber() && data.getData() != null && data.getData().size() > 0)
			{
				ResponseSendMsg response = (ResponseSendMsg)data.getData().get(0);
				if (response.getReturnCode() == 0)
				{
					sendMessage(SEND_NOTIF_SUCCESS);
				}
				else
				{
					sendMessage(SEND_NOTIF_FAILURE);
				}

			}
		}
	};
	
	public ShareResumeHelper() {
		mUserName = "";
		mShareResume = null;
		
		// 默认为单人聊天
		mChatType = 1;
	}
	
	public ShareResumeHelper(String userName, RencaiResultItem shareResume) {
		this.mUserName = userName;
		this.mShareResume = shareResume;
		
		// 默认为单人聊天
		mChatType = 1;
	} 
	
	/**
	 * Returns the Gson JSON of the item, or null when the item is null.
	 */
	public String toString(RencaiResultItem shareResume) {
		String strShareResume = null;
		if (shareResume != null) {
			strShareResume = new Gson().toJson(shareResume);
		}
		return strShareResume;
	}
	
	/**
	 * Parses the JSON into a ShareResumeHelper, not a RencaiResultItem. A null input returns null.
	 */
	public ShareResumeHelper fromString(String strShareResume) {
		ShareResumeHelper shareResume = null;
		if (strShareResume != null) {
			shareResume = new Gson().fromJson(strShareResume, ShareResumeHelper.class);
		}
		return shareResume;
	}
	
	
	/**
	 * Builds a local record of a sent notification, marked "ME", with message type 10 and the
	 * current date and time joined by a space. It attaches the text left by the last assembly and
	 * uses mSenderId as the target.
	 */
	private ChatMsgData assembleChatMsg(String type, int responseCode)
	{
		ChatMsgData chatMsg = new ChatMsgData();
		chatMsg.setLoginId(mRecvId);
		chatMsg.setSendOrRecv("ME");
		chatMsg.setChatMessage(type);
		chatMsg.setChatTime(TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime());
		chatMsg.setMsgType(String.valueOf(10));
		chatMsg.setAttachMsg(mAttachMsg);
		chatMsg.setTargetId(""+mSenderId);
		return chatMsg;

	}
	
	/*
	 * 向服务器发送分享简历数据
	 */
	public void reqSendResumeInfo(int fromId, int toId, RencaiResultItem item) {
		
		// Assembly must run before the request, because it may switch mChatType to 2 and the
		// request then sends that value. A null result means nothing is sent.
		byte[] msgContent = assembleMsgContent(item);
		if (msgContent != null) {
			// 人才事件通知消息, 11
			IMRequestManager.getInstance().reqSendNotifMsg(fromId, toId, mChatType, 11, 
					fromId, "", "", msgContent, new RFCCallerInfo(), lisener);
		}
	}
	
	public byte[] assembleMsgContent(RencaiResultItem item) {
		byte[] notifData = null;
		
		if (item != null) {
			// 获取人才姓名
			mUserName = item.rencaiName;
			// 组装发送的数据结构, 将item 进行序列化之后存储
			String shareResume = toString(item);
			if ((shareResume == null) || shareResume.equals("")) {
				return notifData;
			}
			// Code 0 labels the talent name and code 1 labels the JSON, in matching array
			// positions.
			mNotifCode = new short[2];
			mNotifCode[0] = 0;
			mNotifCode[1] = 1;
			mNotifMsg = new String[2];
			mNotifMsg[0] = this.mUserName; 
			mNotifMsg[1] = shareResume;
			AssembleNotificationData assembleHelper = new AssembleNotificationData(mNotifCode, mNotifMsg);
			if (assembleHelper != null) {
				// 判断当前会话类型，普通聊天，还是临时聊天
				if (IMMsgManager.getInstance().getCurChatState() != 0) {
					mChatType = 2;
				} 
				// Prefixes the notification type 11 and a bar to the Base64 text of the parcel.
				// The raw parcel bytes are what this method returns and what gets sent.
				mAttachMsg = "11|" + (new String(Base64.encode(assembleHelper.getAssembleParcel())));
				notifData = assembleHelper.getAssembleParcel();
			}
		}
		return notifData;
	}
}
