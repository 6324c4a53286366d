/*
 * Holds one contact row: an IM id, name, position, and the last chat message and its date, all
 * taken by the constructor and, apart from the name, changeable through setters. The pinyin form
 * of the name is not a constructor argument and stays null until setNamePinyin is called.
 */
package com.jalrador.im.msgdata;

public class CompanyFellowChat {
	private int mIMId;
	private String mName;
	private String mPosition;
	private String mLastChatMsg;
	private String mLastChatDate;
	private String mNamePinyin;
	
	public CompanyFellowChat(int imid,String name,String position,String msg,String lastdate) {
		mIMId = imid;
		mName = name;
		mPosition = position;
		mLastChatMsg = msg;
		mLastChatDate = lastdate;
	}

	public int getIMId() {
		return mIMId;
	}

	public void setIMId(int iMId) {
		mIMId = iMId;
	}

	/**
	 * The name has no setter, so it is fixed once the object is built.
	 */
	public String getName() {
		return mName;
	}



	public String getPosition() {
		return mPosition;
	}

	public void setPosition(String position) {
		mPosition = position;
	}

	public String getLastChatMsg() {
		return mLastChatMsg;
	}

	public String getLastChatDate() {
		return mLastChatDate;
	}

	public void setLastChatMsg(String lastChatMsg) {
		mLastChatMsg = lastChatMsg;
	}

	public void setLastChatDate(String lastChatDate) {
		mLastChatDate = lastChatDate;
	}

	public String getNamePinyin() {
		return mNamePinyin;
	}

	public void setNamePinyin(String namePinyin) {
		mNamePinyin = namePinyin;
	}
}
