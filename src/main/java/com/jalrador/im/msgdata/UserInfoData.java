package com.jalrador.im.msgdata;

import android.graphics.Bitmap;

import com.jalravo.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Serializable so the whole profile can be stored or passed as one object; only userIcon is left
 * out of that.
 */
public class UserInfoData implements Serializable
{
    public int aaId;
    public int iMUserInfoRevisionId;
    public int iMFriendGroupRevisionId;
    public int iMContactGroupRevisionId;
    public int iMUserBlackRevisionId;
    public int iMGroupRevisionId;
    public int aaLoginId;
    public int aImUserId;
    public String iMAccount;
    public String iMUserId;
    public String iMPassword;
    public String lastMessage;
    public String lastMessageDate;
    public byte userStatus;
    public byte imUserPhoneStatus;
    public String iMUserHeadPotrit;
	/**
	 * Transient because a Bitmap is not serializable; after deserialization this is null and must
	 * be set again.
	 */
	public transient Bitmap userIcon;


    public int propId;
    public short headPotraitId;
    public byte[] headPortrait;

    public byte userRank;
    public String registDate;
    public String lastUpdateTime;
    public String lastLogInTime;
    public String lastLogOutTime;
    public byte inUse;

    public int groupMark;

    public String signature;
    public String name;
    public int sex;
    public int age;
    public String department;
    public String company;
    public String position;
    public String mobile;
    public String telephone;

    public String pinyinOfName;
    public String  firstPinYinOfName;
    public byte userLevel;
    public String cRMUserId;
    public String iMUserMail;
    public String iMUserPrtclVer;
    public String iMUserMailAlias;

    public String msn;
    public String userIDCard;
    public String companyId;
    public String userType;

    public String scholl;
    public String profession;
    public String education;
    public String country;
    public String province;
    public String interest;
    public String companyType;
    public String workProvince;
    public String workRegion;
    public String personId;

    public UserInfoData()
    {

    }

    /**
     * Maps phone to telephone, mobilephone to mobile, nickname to name and mailalias to
     * iMUserMailAlias; fields not listed keep their defaults.
     */
    public UserInfoData(int AA_loginId,int aim_userId,String aim_password,String signature,int sex,int age,byte status,byte aim_user_phone_status,
    		String department,String company,String position,String phone,String mobilephone,byte userlevel,String crmUserId,String mailalias,String nickname)
    {
    	aaLoginId = AA_loginId;
    	aImUserId =aim_userId;
    	iMPassword = aim_password;
    	this.signature = signature;
    	this.sex = sex;
    	this.age = age;
    	userStatus = status;
    	imUserPhoneStatus = aim_user_phone_status;
    	
    	this.department = department;
    	this.company = company;
    	this.position = position;
    	
    	telephone = phone;
    	mobile = mobilephone;
    	
    	userLevel = userlevel;
    	cRMUserId = crmUserId;
    	iMUserMailAlias = mailalias;
    	
    	name = nickname;
    }
    /**
     * Output starts with the separator, then id, name, mail alias, portrait and company, each
     * preceded by a separator. A null field becomes an empty string, so positions never shift.
     * With separator "|", id 7 and all four fields null, the result is "|7||||". Text fields are
     * Base64-encoded from UTF-8, so their own characters are not written out raw.
     */
    public String serialize( String separator ) throws  UnsupportedEncodingException
    {
    	StringBuilder builder = new StringBuilder();

    	builder
    		.append( separator )
    		.append(aImUserId)
    		.append( separator )
    		.append( name == null ? "" : new String( Base64.encode(name.toString().getBytes("UTF-8"))) )
    		.append( separator)
    		.append( iMUserMailAlias == null ? "" : new String( Base64.encode(iMUserMailAlias.toString().getBytes("UTF-8")) ) )
    		.append( separator )
    		.append( headPortrait == null ? "" : new String(Base64.encode(headPortrait)) )
    		.append( separator )
    		.append( company == null ? "" : new String(Base64.encode(company.toString().getBytes("UTF-8"))) );
    	
    	return builder.toString();
    }
    public void setLoginId(int aaLogId)
	{
		aaLoginId = aaLogId;
	}
	public int getLoginId()
	{
		return aaLoginId;
	}
	public int getUserId() {
		return aImUserId;
	}
	public int getUserInfoReversionId() {
		return iMUserInfoRevisionId;
	}
	public String getSignature() {
		return signature;
	}
	public short getPotraitId() {
		return headPotraitId;
	}
	public void setUserId(int uId)
    {
        aImUserId = uId;
    }
    
    public void setSignature(String signature)
    {
    	this.signature = signature;
    }
    
    public String getMobile()
    {
    	return mobile;
    }
    
    public void setName(String aNickName)
    {
    	name = aNickName;
    }
    public void setCompany(String comp)
    {
    	company = comp;
    }

    public void setMail(String mail)
    {
    	iMUserMailAlias = mail;
    }
    
    public void setPotraitId(short uPortraitId)
	{
		propId = uPortraitId;
	}
	/**
	 * The array is kept by reference, not copied.
	 */
	public void setHeaderPotrait(byte[]  headPotrait)
	{
		headPortrait = headPotrait;
	}
	public String getName()
	{
		return name;
	}
	
	public byte getUserStatus()
	{
		return userStatus;
	}
	public String getIMUserId() {
		return iMUserId;
	}
	public void setIMUserId(String iMUserId) {
		this.iMUserId = iMUserId;
	}
	public byte getUserPhoneStatus() {
		return imUserPhoneStatus;
	}
	public void setPhoneStatus(byte imUserPhoneStatus) {
		this.imUserPhoneStatus = imUserPhoneStatus;
	}

	public String getDepartment() {
		return this.department;
	}

	public String getMSN() {
		return this.msn;
	}

	public String getUserIdCard() {
		return this.userIDCard;
	}

	public String getCompanyInfo()
	{
		return this.company;
	}

	public String getCompanyType()
	{
		return this.companyType;
	}

    /**
     * Same field as getMailAlias.
     */
    public String getMail() {
        return this.iMUserMailAlias;
    }

    public String getMailAlias() {
        return this.iMUserMailAlias;
    }

	public String getTelephone()
	{
		return telephone;
	}
	/**
	 * Returns the stored array itself; a caller changing it changes this object.
	 */
	public byte[] getPotraitData() {
		return headPortrait;
	}
	public String getLastMessage() {
		return lastMessage;
	}
	public String getLastMessageDate()
	{
		return lastMessageDate;
	}
	public Bitmap getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(Bitmap userIcon) {
		this.userIcon = userIcon;
	}
	public void setLastMsg(String msg)
	{
		this.lastMessage = msg;
	}
	public void setLastMsgDate(String date)
	{
		this.lastMessageDate = date;
	}
	public void setUserStatus(byte status)
	{
		this.userStatus = status;
	}
	public String getiMUserHeadPotrit() {
		return iMUserHeadPotrit;
	}
}
