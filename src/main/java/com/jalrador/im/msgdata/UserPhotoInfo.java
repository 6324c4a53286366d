/*
 * Holds a user id, portrait bytes and a portrait version string.
 */
package com.jalrador.im.msgdata;

public class UserPhotoInfo {
	private int mUserId;						//用户id
	private byte[] mUserPhoto;			//用户头像
	private String mPhotoNumber;		//头像版本号
	
	public UserPhotoInfo()
	{
		mUserId = 0;
		mUserPhoto = null;
		mPhotoNumber = "";
	}
	/**
	 * Like the no-arg constructor, sets the version to an empty string, so getPhotoNumber yields
	 * null only if setPhotoNumber stores null.
	 */
	public UserPhotoInfo(int uId,byte[] photo)
	{
		mUserId = uId;
		mUserPhoto = photo;
		mPhotoNumber = "";
	}
	
	public UserPhotoInfo(int uId,byte[] photo,String number)
	{
		mUserId = uId;
		mUserPhoto = photo;
		mPhotoNumber = number;
	}
	
	public int getUserId() 
	{
		return mUserId;
	}
	public void setUserId(int userId)
	{
		this.mUserId = userId;
	}
	public byte[]getUserPhoto()
	{
		return mUserPhoto;
	}
	/**
	 * Stores the array reference as passed, so later changes to the caller's array show through
	 * getUserPhoto.
	 */
	public void setUserPhoto(byte[] photo) 
	{
		this.mUserPhoto = photo;
	}
	public String getPhotoNumber() 
	{
		return mPhotoNumber;
	}
	public void setPhotoNumber(String number)
	{
		this.mPhotoNumber = number;
	}

}
