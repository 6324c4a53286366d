package com.jalrador.im.msgdata;

import android.graphics.Bitmap;

public class CacheUserPotrait {
	private int mUserId;
	private int mIMId;
	private String mUserName;
	private Bitmap mUserPotrait;
	
	/**
	 * Ids of -1 mean unset. The portrait stays null until setUserPotrait is called.
	 */
	public CacheUserPotrait() {
		mUserId = -1 ;
		mIMId = -1 ;
		mUserName = "" ;
		mUserPotrait = null ;
	}

	/**
	 * The Bitmap is held by reference, not copied.
	 */
	public CacheUserPotrait(int userId , int loginIMId,String userName,Bitmap potrait) {
		mUserId = userId ;
		mIMId = loginIMId ;
		mUserName = userName ;
		mUserPotrait = potrait ;
	}
	public void setUserId ( int userId ) {
		mUserId = userId ;
	}
	public void setIMId ( int imId ) {
		mIMId = imId ;
	}
	public void setUserName ( String userName ) {
		mUserName = userName ;
	}
	public void setUserPotrait ( Bitmap bitmap ) {
		mUserPotrait = bitmap ;
	}
	/**
	 * the function is define of used to get userId
	 */
	public int getUserId() {
		return mUserId ;
	}

	/**
	 * the function is define of used to get IMID
	 */
	public int getIMId() {
		return mIMId ;
	}
	/**
	 * get username define  function is 
	 */
	public String getUserName() {
		return mUserName ;
	}
	
	/**
	 * get UserPotrait define  function is 
	 */
	public Bitmap getUserPotrait() {
		return mUserPotrait ;
	}
	
}
