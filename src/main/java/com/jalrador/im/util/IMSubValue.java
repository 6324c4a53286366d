/*
 * A plain holder of public, mutable fields for contact, group, company, message and profile data.
 * Its field names and types match those that setSubValue fills on SubscribeMsgData. It has no
 * methods, so readers and writers access the fields directly and unset primitives stay 0 and unset
 * strings stay null.
 */
package com.jalrador.im.util;

import java.util.ArrayList;

public class IMSubValue {
	/**
	 * Both lists are created with each instance, so names can be appended at once without a null
	 * check. The single-valued userName and company fields are kept separately.
	 */
	public ArrayList<String> userNameList = new ArrayList<String>();
	public ArrayList<String> companyNameList = new ArrayList<String>();
	// 联系人信息
	public int userID;
	public short userHeadPotraitID;
	public byte userStatus;
	public String userSignature;
	
	//群相关信息
	public int groupID;
	public byte groupAction;
	public String groupChatInfo;
	public int groupHeadID;
	public String groupNotice;
	public short groupHeadPotraitID;
	public int newCRMUserID;

	//公司相关信息
	public byte userRank;
	public String company;
	public String mobile;
	public String userName;
	
	public byte groupStatus;
	public byte userAction;
	
	
	//消息相关
	public int messageID;
	public int iMUserID;
	public byte needAck;
	public int senderIMUserID;
	public String  sendTime;
	public String msgTag;
	public byte messageType;
	public byte messageStatus;
	
	public byte userSex;
	public byte userAge;
	public String country;
	public String province;
	public String education;
	public String scholl;
	public String profession;
	public String interest;
	public String companyId;
	public String department;
	public String position;
	public String telephone;
	public String msn;
	public String workRegion;
	public String workProvince;
	public String userLevel;
	public String userType;
	public String iMUserMailAlias;
	public String groupName;
	
	public byte approval;
	public short commandID;
	
  public String groupDescription;
  public byte groupType;
  public String companyType;
  public String userIDCard;
  public String clientInfo;
  public String targetUserName;
  public String iMAccount;
  public String personId;
  public String iMUserMail;
  public String iMUserPrtclVer;
  public String iMUserHeadPotrit;
  public byte inUse;
  public String iMMobileActivateDate;
  public String iMVActivateDate;
  public String userMemo1;
  public String userMemo2;
  public byte userLoginType;
  public short retCode;
  public String retMsg;
  public String clientCode;
  public int userInfoVersion;
}
