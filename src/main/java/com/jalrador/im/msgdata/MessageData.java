/*
 * Holds one chat message: a version string, a numeric type, and optional chat, voice, picture and
 * utility parts, each null until a constructor, an init method or deserialize fills it. The text
 * methods (setFontData, getChatMsg, setChatMsg) forward to the chat part, and do nothing or return
 * null while it is null. deserialize rebuilds the chat part in place from a split string array. It
 * returns this when it accepts the array, and null when the array or version is refused.
 */
package com.jalrador.im.msgdata;

public class MessageData {
	private String mMainVersion    = "";
	private int    mMsgType        = -1;
	private ChatData mChatData     = null;
	private ByteStreamData mVoiceData = null;
	private ByteStreamData mPictureData = null;
	private UtilityData   mUtilityData = null;
	
	public MessageData() {
		mMainVersion    = "";
		mMsgType        = -1;
		mChatData = null;
		mVoiceData       = null;
        mPictureData     = null;
        mUtilityData     = null;
	}
	
	/**
	 * Only the chat part is built here; the version stays empty and the type stays -1.
	 */
	public MessageData(String strText) {
		mMainVersion    = "";
		mMsgType        = -1;
		mChatData = new ChatData(strText);
		mVoiceData       = null;
        mPictureData     = null;
        mUtilityData     = null;
	}
	
	public MessageData(String strVersion, int nMsgType, ChatData chatData, ByteStreamData voiceData,
			ByteStreamData picData, UtilityData utilityData) {
		this.mMainVersion  = strVersion;
		this.mMsgType      = nMsgType;
		this.mChatData     = chatData;
		this.mVoiceData    = voiceData;
		this.mPictureData  = picData;
		this.mUtilityData  = utilityData;
	}
	
	public void setVersion(String strVersion) {
		this.mMainVersion = strVersion;
	}
	
	public String getVersion() {
		return mMainVersion;
	}
	
	public int getMsgType() {
		return mMsgType;
	}
	
	public void setFontData(String fontName,String fontSize,String fontColor,
			String fontStyle,String fontEffect) {
		if(mChatData != null) {
			mChatData.setFontData(fontName, fontSize, fontColor, fontStyle, fontEffect);
		}
		return;
	}
	
	public ChatData getChatData() {
		return mChatData;
	}
	
	public UtilityData getUtilityData() {
		return mUtilityData;
	}
	
	public ByteStreamData getPictureData() {
		return mPictureData;
	}
	
	public ByteStreamData getVoiceData() {
		return mVoiceData;
	}
	
	public void initVoiceData() {
		mVoiceData = new ByteStreamData();
		return;
	}
	
	public void initPictureData() {
		mPictureData = new ByteStreamData();
		return;
	}
	
	public void initUtilityData() {
		mUtilityData = new UtilityData();
		return;
	}
	
	/*
	 * 赋值消息数据主体类型
	 */
	public void setBodyType(int nBodyType) {
		this.mMsgType = nBodyType;
	}
	
	/*
	 * 得到消息数据主体类型
	 */
	public int getBodyType() {
		return mMsgType ;
	}

	public void setChatData(ChatData chatData) {
		this.mChatData = chatData;
	}
	
	/*
	 * 得到聊天消息内容
	 */
	public String getChatMsg() {
		return mChatData != null ? mChatData.getChatMsg() : null;
	}
	
	/*
	 * 传入聊天消息内容
	 */
	public void setChatMsg(String strText) {
		if(mChatData != null) {
			 mChatData.setChatMsg(strText);
		}
	
		return;
	}

	/*
	 * 根据传入的字符串数组来构造聊天数据
	 */
	public MessageData deserialize(String[] arrStr) {
		// Arrays of five or fewer elements are refused before any field changes.
		if(arrStr.length > 5) {
			// A dot in the first element marks it as a version header, so chat fields start at
			// index 1; otherwise chat fields start at index 0. Example: {"1.1", ...} reads from
			// index 1, {"abc", ...} from index 0.
			if(arrStr[0].contains(".") == true) {
				/*
				 * 新的协议格式传输
				 */
				mMainVersion    = arrStr[0];
				if(mMainVersion.equals("1.1") == true) {
					try {
						mChatData = new ChatData();
						mChatData.deserialize(arrStr,1); 
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				else if(mMainVersion.equals("1.2.1") == true) {
					// 新的版本需要先解析版本号
					mChatData = new ChatData();
					// Unlike the "1.1" branch, exceptions from ChatData.deserialize are not caught
					// here and reach the caller.
					mChatData.deserialize(arrStr,1); 
				}
				else {
					return null;
				}
			}
			else {
				try {
					mChatData = new ChatData();
					mChatData.deserialize(arrStr,0); 
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		else {
			return null;
		}
		
		return this;
	}
}
