/*
 * Carries one instant-messaging user's account, status, contact and profile details as public
 * fields, alongside getters and setters that read and write those same fields, so direct field
 * access and accessor calls share one state. Instances are Java-serializable except for the cached
 * icon bitmap. serialize flattens five of the fields (user id, name, mail alias, portrait bytes,
 * company) into one separator-delimited string, encoding the text and image values with the Base64
 * helper.
 */
package com.jalrador.im.msgdata;

import android.graphics.Bitmap;

import com.jalravo.util.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class UserInfoData implements Serializable
{
    public int aaId;
    /**
     * Revision ids start at 0 and neither constructor sets them; only this one has a getter, and
     * the rest are used through the fields directly.
     */
    public int bc_iMUserInfoRevisionId;
    public int bd_iMFriendGroupRevisionId;
    public int be_iMContactGroupRevisionId;
    public int bf_iMUserBlackRevisionId;
    public int bg_iMGroupRevisionId;
    public int aa_aaLoginId;
    public int aa_aImUserId;
    public String bp_iMAccount;
    public String bh_iMUserId;
    public String aa_iMPassword;
    public String lastMessage;
    public String lastMessageDate;
    public byte bm_userStatus;
    public byte ca_imUserPhoneStatus;
    public String bt_iMUserHeadPotrit;
	/**
	 * Being transient, the bitmap is skipped by Java serialization, so a deserialized copy holds
	 * null here until setUserIcon is called again.
	 */
	public transient Bitmap bz_userIcon;


    /**
     * Written only by setPotraitId, which stores the same short portrait id here widened to int.
     */
    public int aa_bPropId;
    public short ac_headPotraitId;
    /**
     * Raw image bytes; serialize encodes them directly, without the UTF-8 step used for the text
     * fields.
     */
    public byte[] ad_headPortrait;

    public byte ax_userRank;
    public String ba_registDate;
    public String bb_lastUpdateTime;
    public String ay_lastLogInTime;
    public String az_lastLogOutTime;
    public byte bj_inUse;

    public int groupMark;

    public String ab_signature;
    public String bl_name;
    public int ae_sex;
    public int af_age;
    public String ao_department;
    public String an_company;
    public String ap_position;
    public String aw_mobile;
    public String aq_telephone;

    public String bx_pinyinOfName;
    public String  by_firstPinYinOfName;
    public byte au_userLevel;
    public String bk_cRMUserId;
    public String br_iMUserMail;
    public String bs_iMUserPrtclVer;
    public String bi_iMUserMailAlias;

    public String ar_msn;
    public String bo_userIDCard;
    public String am_companyId;
    public String av_userType;

    public String aj_scholl;
    public String ak_profession;
    public String ai_education;
    public String ag_country;
    public String ah_province;
    public String al_interest;
    public String bn_companyType;
    public String at_workProvince;
    public String as_workRegion;
    public String bq_personId;

    public UserInfoData()
    {

    }

    /**
     * Fills only a subset of the fields: nickname goes to bl_name, phone to aq_telephone and
     * mobilephone to aw_mobile, while revision ids, account, portrait and the rest keep their
     * defaults.
     */
    public UserInfoData(int AA_loginId,int aim_userId,String aim_password,String signature,int sex,int age,byte status,byte aim_user_phone_status,
    		String department,String company,String position,String phone,String mobilephone,byte userlevel,String crmUserId,String mailalias,String nickname)
    {
    	aa_aaLoginId = AA_loginId;
    	aa_aImUserId =aim_userId;
    	aa_iMPassword = aim_password;
    	this.ab_signature = signature;
    	this.ae_sex = sex;
    	this.af_age = age;
    	bm_userStatus = status;
    	ca_imUserPhoneStatus = aim_user_phone_status;
    	
    	this.ao_department = department;
    	this.an_company = company;
    	this.ap_position = position;
    	
    	aq_telephone = phone;
    	aw_mobile = mobilephone;
    	
    	au_userLevel = userlevel;
    	bk_cRMUserId = crmUserId;
    	bi_iMUserMailAlias = mailalias;
    	
    	bl_name = nickname;
    }
    /**
     * Emits the separator and the id, then name, mail alias, portrait and company, each preceded
     * by the separator, so the output always begins with the separator. Null values become empty
     * segments; with separator "|", id 7 and every optional field null, the output is "|7||||".
     * The checked exception comes from the UTF-8 getBytes calls.
     */
    public String serialize( String separator ) throws  UnsupportedEncodingException
    {
    	StringBuilder builder = new StringBuilder();

    	builder
    		.append( separator )
    		.append(aa_aImUserId)
    		.append( separator )
    		.append( bl_name == null ? "" : new String( Base64.encode(bl_name.toString().getBytes("UTF-8"))) )
    		.append( separator)
    		.append( bi_iMUserMailAlias == null ? "" : new String( Base64.encode(bi_iMUserMailAlias.toString().getBytes("UTF-8")) ) )
    		.append( separator )
    		.append( ad_headPortrait == null ? "" : new String(Base64.encode(ad_headPortrait)) )
    		.append( separator )
    		.append( an_company == null ? "" : new String(Base64.encode(an_company.toString().getBytes("UTF-8"))) );
    	
    	return builder.toString();
    }
    public void setLoginId(int aaLogId)
	{
		aa_aaLoginId = aaLogId;
	}
	public int getLoginId()
	{
		return aa_aaLoginId;
	}
	public int getUserId() {
		return aa_aImUserId;
	}
	public int getUserInfoReversionId() {
		return bc_iMUserInfoRevisionId;
	}
	public String getSignature() {
		return ab_signature;
	}
	public short getPotraitId() {
		return ac_headPotraitId;
	}
	public void setUserId(int uId)
    {
        aa_aImUserId = uId;
    }
    
    public void setSignature(String signature)
    {
    	this.ab_signature = signature;
    }
    
    public String getMobile()
    {
    	return aw_mobile;
    }
    
    public void setName(String aNickName)
    {
    	bl_name = aNickName;
    }
    public void setCompany(String comp)
    {
    	an_company = comp;
    }

    public void setMail(String mail)
    {
    	bi_iMUserMailAlias = mail;
    }
    
    /**
     * Sets both aa_bPropId and ac_headPotraitId, keeping them equal; writing either field directly
     * breaks that pairing.
     */
    public void setPotraitId(short uPortraitId)
	{
		aa_bPropId = uPortraitId;
		ac_headPotraitId = uPortraitId;
	}
	public void setHeaderPotrait(byte[]  headPotrait)
	{
		ad_headPortrait = headPotrait;
	}
	public String getName()
	{
		return bl_name;
	}
	
	public byte getUserStatus()
	{
		return bm_userStatus;
	}
	/**
	 * String identifier kept separately from the int id returned by getUserId; nothing here links
	 * the two.
	 */
	public String getIMUserId() {
		return bh_iMUserId;
	}
	public void setIMUserId(String iMUserId) {
		this.bh_iMUserId = iMUserId;
	}
	public byte getUserPhoneStatus() {
		return ca_imUserPhoneStatus;
	}
	public void setPhoneStatus(byte imUserPhoneStatus) {
		this.ca_imUserPhoneStatus = imUserPhoneStatus;
	}

	public String getDepartment() {
		return this.ao_department;
	}

	public String getMSN() {
		return this.ar_msn;
	}

	public String getUserIdCard() {
		return this.bo_userIDCard;
	}

	public String getCompanyInfo()
	{
		return this.an_company;
	}

	public String getCompanyType()
	{
		return this.bn_companyType;
	}

    /**
     * getMail and getMailAlias both return bi_iMUserMailAlias, the same field that setMail and the
     * constructor's mailalias write.
     */
    public String getMail() {
        return this.bi_iMUserMailAlias;
    }

    public String getMailAlias() {
        return this.bi_iMUserMailAlias;
    }

	public String getTelephone()
	{
		return aq_telephone;
	}
	public byte[] getPotraitData() {
		return ad_headPortrait;
	}
	public String getLastMessage() {
		return lastMessage;
	}
	public String getLastMessageDate()
	{
		return lastMessageDate;
	}
	/**
	 * Returns null on a fresh or deserialized instance until setUserIcon stores a bitmap.
	 */
	public Bitmap getUserIcon() {
		return bz_userIcon;
	}
	public void setUserIcon(Bitmap userIcon) {
		this.bz_userIcon = userIcon;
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
		this.bm_userStatus = status;
	}
	public String getiMUserHeadPotrit() {
		return bt_iMUserHeadPotrit;
	}
}
