package com.jalrador.im.msgdata;

// 消息的具体数据，一条消息里面有多个匿名用户信息
public class AnonyUserInfo {
	private int mUserId;         // 用户Id
	private String mName;        // 用户名
	private String mCompany;     // 所在公司
	private String mSignature;   // 个性签名
	private String mUserMemo;    // 用户备注
	private String mOtherInfo ;  // 用户其他信息
	
	
	/**
	 * All strings stay null and the id stays 0 until set.
	 */
	public AnonyUserInfo() {
		
	}

	/**
	 * mOtherInfo is not a parameter and stays null here; use setOtherInfo to fill it.
	 */
	public AnonyUserInfo(int userId,String name,String company,String signature,String userMemo) {
		mUserId = userId;
		mName = name;
		mCompany = company;
		mSignature = signature;
		mUserMemo = userMemo;
	
	}
	/**
	 * get userId defined of the function 
	 */
	public int getUserId(){
		return mUserId ;
	}
	/**
	 * get name defined of the function 
	 */
	public String getName(){
		return mName ;
	}
	/**
	 * get company defined of the function 
	 */
	public String getCompany(){
		return mCompany ;
	}
	/**
	 * get signatrue defined of the function 
	 */
	public String getSignature(){
		return mSignature ;
	}
	/**
	 * get user memo defined of the function 
	 */
	public String getUserMemo() {
		return mUserMemo ;
	}

	/**
	 * get userotherinfo defined of the function 
	 */
	public String getOtherInfo() {
		return mOtherInfo ;
	}

	// setters
	public void setUserId(int userId) {
		mUserId = userId ;
	}
	public void setName(String name) {
		mName = name ;
	}
	public void setCompany(String company) {
		mCompany = company ;
	}
	public void setSignature(String signature) {
		mSignature = signature ;
	}
	public void setUserMemo(String userMemo) {
		mUserMemo = userMemo ;
	}
	
	/**
	 * Only a setter writes mOtherInfo, so getOtherInfo returns null until it is called.
	 */
	public void setOtherInfo(String other) {
		mOtherInfo = other;				
	}
}
