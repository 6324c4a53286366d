/*
 * Holds one chat text with its font size, colour, style and name, all as strings. The no-arg and
 * one-argument constructors set each unset field to the empty string rather than null. setFontData
 * replaces all five values in one call.
 */
package com.jalrador.im.msgdata;

public class ChatData {
	
	private String mFontSize;
	private String mFontColor;
	private String mFontStyle;
	private String mFontName;
	private String mChatMsg;

	public ChatData(){
		mFontSize = "";
		mFontColor = "";
		mFontStyle = "";
		mFontName = "";
		mChatMsg = "";
	}
	
	/**
	 * Only the message text comes from the caller. The font fields start empty, so the getters and
	 * setters never meet a null font value from this path.
	 */
	public ChatData(String chatMsg) {
		mFontSize = "";
		mFontColor = "";
		mFontStyle = "";
		mFontName = "";
		mChatMsg = chatMsg;
	}
	
	public ChatData(String fontSize, String fontColor, String fontStyle, String fontName, String chatMsg){
		mFontSize = fontSize;
		mFontColor = fontColor;
		mFontStyle = fontStyle;
		mFontName = fontName;
		mChatMsg = chatMsg;
	}
	
	public String getChatMsg(){
		return mChatMsg;
	}
	
	public void setChatMsg(String chatMsg) {
		mChatMsg = chatMsg;
	}

	public void setFontName(String fontName){
		mFontName = fontName;
	}
	
	public void setFontSize(String fontSize){
		mFontSize = fontSize;
	}
	
	public void setFontColor(String fontColor){
		mFontColor = fontColor;
	}
	
	public void setFontStyle(String fontStyle){
		mFontStyle = fontStyle;
	}

	public void setFontData(String fontSize, String fontColor, String fontStyle, String fontName, String chatMsg){
		mFontSize = fontSize;
		mFontColor = fontColor;
		mFontStyle = fontStyle;
		mFontName = fontName;
		mChatMsg = chatMsg;
	}
	
	public void deserialize(String[] elemArray, int pos){
	}

}
