package com.jalrador.im.msgdata;

import java.util.HashMap;

// anonymous user information response
public class AnonyUserInfoResp {
	public short mRetCode;                   // result code 	
	// optional fields
	public String mRetMsg;     				// result message
	public byte mUserIdType;
	public byte[] mPropIdList; 				// modify list
	/**
	 * Null until assigned; callers must check it before lookups.
	 */
	public HashMap<Integer, UserInfoData> mUserInfoMap;
	
	public AnonyUserInfoResp() {
		
	}

}
