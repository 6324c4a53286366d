package com.jalrador.im.msgdata;

import java.util.ArrayList;

/**
 * One flat holder shared by several reply handlers (see the retCode and iMUserID notes). Each
 * reply fills only its own fields, and the rest keep Java defaults: 0, or null for strings.
 */
public class SubscribeMsgData  {
	
	public int senderIMUserID;
	public String userName,mobile;
	public short retCode;	//发生在doLogonReply，doSubscribeReply，doChangePwdReply，doForgetPwdReply中
	public String retMsg;
	public int groupID,messageID,userID,userInfoVersion,newCRMUserID;
	
	public int iMUserID;//doQueryIMUserReply
	public String iMMobileActivateDate,iMUserMail,iMAccount,iMUserMailAlias,iMUserPrtclVer,iMVActivateDate,iMUserHeadPotrit;//doQueryIMUserReply
	public short userHeadPotraitID,groupHeadPotraitID;
	public String userIDCard,userSignature,userType,userLevel,country,province,education;
	public String profession,interest,company,department,position,telephone,msn,workRegion,workProvince,companyType;
	public String groupName,groupDescription,scholl,groupNotice;
	public String userMemo1,userMemo2,companyId,groupChatInfo,clientInfo,clientCode;
	public byte userStatus,needAck,inUse,userAction,userSex,userAge;
	public byte groupType,groupAction,groupStatus;
	public byte messageType,messageStatus,approval;

    public String msgTag; // 用来表示报文的标示
    /**
     * Both lists start empty rather than null, so callers can append to them without a check.
     */
    public ArrayList<String> userNameList = new ArrayList<String>();
    public ArrayList<String> companyNameList = new ArrayList<String>();
    public String targetUserName;
    public String sendTime; //消息的发送时间
    public byte userLoginType;
    public int groupHeadID;
    public byte userRank;
    public String personId;
    public short commandID;
}
