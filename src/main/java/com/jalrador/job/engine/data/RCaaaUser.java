/*
 * Declares what the app can read about a user: contact details, enterprise and domain ids, names,
 * photo, user type, certification and update data, and instant-messaging credentials.
 */
package com.jalrador.job.engine.data;

import android.graphics.drawable.Drawable;

public interface RCaaaUser {

	 public  String getEMail();

	 public   String getPhone();

	 public   String getEnterpriseName();

	 public   String getTitleName();

	 public   String getIMPassword();

	 public   long getEnterpriseId();
	 
	 public   boolean isBindEMail();
	 
	 /**
	  * whether this user is a admin
	  * @return boolean
	  */
	 public   boolean isAdmin();

	 public   String getRealName();

	 public   String getNickName();

	 public   String getUserName();
	 
	 public   Drawable getPhoto();

    public int getSex();

    public int getPDomainId();

    public int getEDomainId();

    public int getCompanyAuthentication();

    public String getUserPhoto();

    public int getUserType();

	/**
	 * Returns a long, while getUserId returns an int, so the interface keeps these as two separate
	 * values.
	 */
	public long getPrimaryKey();
	
	public int getUserId();

    /**
     * The one mutator in the interface; every other method only reads.
     */
    public void setEDomainId(int edid);

    public int getIMId();

    public String getIMUserAccount();

    public  long getResumeId();

    public int getCertificationFlag();

    public long getLastUpdateTime();
}
