/*
 * Holds one user's account data: ids, type, domain ids, contact details, company data, IM login
 * and certification flags. The full constructor fills the login fields, and most of the rest are
 * set afterwards through setters. Among the int flags, only isAdmin turns one into a boolean.
 * getPhoto reads the file system and app resources, while the other methods only read or write
 * fields.
 */
package com.jalrador.job.engine.impl;

import android.graphics.drawable.Drawable;

import com.jalrador.job.R;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;

public class RCaaaUserImpl implements RCaaaUser {
	/**
	 * Returned by getPrimaryKey and kept apart from userId; getPhoto builds the photo path from
	 * userId, not from this.
	 */
	private long id;
	private int userId;
	private int userType;
	private long resumeId; //求职者id
	
	private String nickname; //求职者 昵称
	private long enterpriseId; //招聘者 公司id
	
	private int certificationFlag; //招聘者公司是否需要认证
	private int sexId;
	
	private String titleName;
	private int isAdmin; //是否是公司管理员  
	private String enterpriseName; //招聘者 公司名称
	private int pDomainId;
	private int eDomainId;
	private String name;
	private String phone;
	private String eMail;
	private boolean bindEMail;
	private long lastUpdateTime;
	/**
	 * Passed in by the full constructor and read through getIMUserAccount and getIMPassword; no
	 * setter changes them.
	 */
	private String IMUserAccount;
	private String IMPassword;
	private int imid; //IM 系统 id
	
	private int authentication/*公司认证*/;

	public RCaaaUserImpl() {
		super();
	}	

	/**
	 * eMail, bindEMail and lastUpdateTime are set to null, false and 0, the same as their
	 * defaults; resumeId, the enterprise fields, nickname and the flags are left for the setters.
	 */
	public RCaaaUserImpl(int userId, int userType, int pDomainId,
			int eDomainId, String name, String phone,String userAccount,String password) {
		super();
		this.userId = userId;
		this.userType = userType;
		this.pDomainId = pDomainId;
		this.eDomainId = eDomainId;
		this.name = name;
		this.phone = phone;
		this.eMail = null;
		this.bindEMail = false;
		this.lastUpdateTime = 0;
		this.IMUserAccount = userAccount;
		this.IMPassword = password;
	}

	@Override
	public int getUserId() {
		return this.userId;
	}

	/**
	 * Returns name, the same value getRealName gives.
	 */
	@Override
	public String getUserName() {
		return name;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public String getEMail() {
		return eMail;
	}

	public void setEMail(String email) {
		this.eMail = email;
	}

	@Override
	public int getUserType() {
		return this.userType;
	}
	
	@Override
	public int getPDomainId() {
		return this.pDomainId;
	}
	
	@Override
	public int getEDomainId() {
		return this.eDomainId;
	}
	
	@Override
	public void setEDomainId(int domainId) {
		this.eDomainId = domainId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getUserPhoto() {
		return null;
	}

	@Override
	public boolean isBindEMail() {
		return bindEMail;
	}
	
	public void setIsBindEMail(boolean isBindEMail){
		this.bindEMail = isBindEMail;
	}
	
	@Override
	public long getLastUpdateTime() {	
		return lastUpdateTime;
	}
	
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public long getResumeId() {
		return resumeId;
	}

	/**
	 * Takes an int that is widened into the long field, so only ids up to Integer.MAX_VALUE can be
	 * stored through it; setEnterpriseId works the same way.
	 */
	public void setResumeId(int resumeId) {
		this.resumeId = resumeId;
	}

	@Override
	public long getPrimaryKey() {
		return id;
	}
	
	public void setPrimaryKey(long id) {
		this.id = id;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	
	@Override
	public String getIMUserAccount() {
		return IMUserAccount;
	}

	@Override
	public String getIMPassword() {
		return IMPassword;
	}

	@Override
	public String getEnterpriseName() {
		return enterpriseName;
	}

	@Override
	public long getEnterpriseId() {
		return enterpriseId;
	}
	
	@Override
	public int getCertificationFlag() {
		return certificationFlag;
	}

	@Override
	public int getSex() {
		return sexId;
	}

	@Override
	public String getNickName() {
		return nickname;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	
	public void setCertificationFlag(int certificationFlag) {
		this.certificationFlag = certificationFlag;
	}

	public void setSex(int sex_id) {
		this.sexId = sex_id;
	}

	@Override
	public String getTitleName() {
		return this.titleName;
	}
	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	@Override
	public String getRealName() {
		return name;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	/**
	 * True only when the stored flag is exactly 1; 0, 2 or a negative value reads false.
	 */
	@Override
	public boolean isAdmin() {
		return isAdmin == 1;
	}

	@Override
	public int getIMId() {
		return this.imid;
	}
	
	public void setIMId(int id) {
		this.imid = id;
	}

	/**
	 * Checks for a photo file at the path built from userId. If the file exists, it is decoded and
	 * passed to RCaaaUtils.getRoundDrawable; otherwise R.drawable.my_photo is loaded through
	 * RCaaaUtils.RCAAA_CONTEXT, which must be non-null by then. The path is built twice, once for
	 * the check and once for decoding.
	 */
	@Override
	public Drawable getPhoto() {    //本地头像不存在时使用默认头像
		return new File(RCaaaUtils.getUserPhotoPath(userId)).exists() 
				? RCaaaUtils.getRoundDrawable(Drawable.createFromPath(RCaaaUtils.getUserPhotoPath(userId))) 
				: RCaaaUtils.RCAAA_CONTEXT.getResources().getDrawable(R.drawable.my_photo);
	}

	@Override
	public int getCompanyAuthentication() {
		return authentication;
	}
	
	
	public void setCompanyAuthentication(int authentication) {
		this.authentication = authentication;
	}

	@Override
	public String toString() {
		return "RCaaaUserImpl [id=" + id + ", userId=" + userId + ", userType="
				+ userType + ", resumeId=" + resumeId + ", nickname="
				+ nickname + ", enterpriseId=" + enterpriseId
				+ ", certificationFlag=" + certificationFlag + ", sexId="
				+ sexId + ", titleName=" + titleName + ", isAdmin=" + isAdmin
				+ ", enterpriseName=" + enterpriseName + ", pDomainId="
				+ pDomainId + ", eDomainId=" + eDomainId + ", name=" + name
				+ ", phone=" + phone + ", eMail=" + eMail + ", bindEMail="
				+ bindEMail + ", lastUpdateTime=" + lastUpdateTime
				+ ", IMUserAccount=" + IMUserAccount + ", IMPassword="
				+ IMPassword + ", imid=" + imid + ", authentication="
				+ authentication + "]";
	}
	
}
