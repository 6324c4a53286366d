/*
 * Holds decoded user, group, message and account values as public mutable fields, one named after
 * each IMIndicator id, plus two name lists. It has no methods, so callers fill and read the fields
 * directly.
 */
package com.jalrador.im.util;

import java.util.ArrayList;

public class IMSubSetValue {
	/**
	 * Widths vary: most ids are int; the two head-portrait ids, commandID and retCode are short;
	 * flags and states are byte, limited to -128 to 127; the rest are String.
	 */
	public int userID;
	public short userHeadPotraitID;

	public String groupChatInfo ;
	public int groupHeadID ;
	public String groupNotice ;

	public int groupID ;
	public byte groupAction ;

	public int newCRMUserID ;
	public short groupHeadPotraitID ;
	public byte userRank ;
	public byte userStatus ;
	public String userSignature ;
	public String company ;
	public String mobile ;

	public String userName ;
	public byte groupStatus ;
	public byte userAction ;
	public int messageID ;
	public int iMUserID ;
	public byte needAck ;
	public int senderIMUserID ;
	public String sendTime ;
	
	public String msgTag ;
	public byte messageType ;
	
	public byte messageStatus ;
	public byte approval ;
	public short commandID ;
	public String groupDescription ;
	public byte groupType ;
	public String companyType ;
	public String iMMobileActivateDate ;
	public String iMVActivateDate ;
	public String userIDCard ;
	public String clientInfo ;
	public String targetUserName ;
	public String iMAccount ;
	public int userInfoVersion ;
	public String personId ;
	public byte userLoginType ;
	public short retCode ;
	public String retMsg ;
	public String clientCode ;
	public String companyId ;
	public String interest ;
	public String province ;
	public String education ;
	public String scholl ;
	public String profession ;
	public String iMUserMailAlias ;
	public String userLevel ;
	public String userType ;
	public String userMemo1 ;
	public String userMemo2 ;
	public String workProvince;
	public String workRegion;
	public String msn;
	public String telephone;
	public String position;
	public String department;
	
	public String groupName;
	/**
	 * Unlike the other reference fields, which start null, both lists start empty, so callers can
	 * add to them without a null check.
	 */
	public ArrayList<String> userNameList = new ArrayList<String>();	
	public ArrayList<String> companyNameList = new ArrayList<String>();
	public String country ;
	public byte userAge ;
	public byte userSex ;
	public byte inUse ;
	public String iMUserHeadPotrit ;
	public String iMUserPrtclVer ;
	public String iMUserMail ;
}
