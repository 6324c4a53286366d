/*
 * Serializable summary of one job search hit: position name, pay bounds, company name and address,
 * plus ids and attention and apply flags. The short constructor leaves the ids and both flags at
 * 0. Only the two flags have setters.
 */
package com.jalrador.job.findjob.data;

import java.io.Serializable;

/**
 * 搜索结果，职位item
 */
public class PosResultItem implements Serializable{
	/**
	 * Kept fixed so serialized instances stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 6346350723264781328L;

	public PosResultItem(String posname, int ranklow, int rankhigh, String comname, String addr) {
		mPositionName = posname;
		mRanklow = ranklow;
		mRankhigh = rankhigh;
		mCompanyName = comname;
		mCompanyAddr = addr;
	}
	/**
	 * Both flags go through the same setters that later updates use.
	 */
	public PosResultItem(String posname, int ranklow, int rankhigh, String comname, String addr, long comid, long positionid, int attenflag, int applyFlag) {
		mPositionName = posname;
		mRanklow = ranklow;
		mRankhigh = rankhigh;
		mCompanyName = comname;
		mCompanyAddr = addr;
		mCompanyId = comid;
		mPostionId = positionid;
		setIsAttention(attenflag);
		setIsApplyJob(applyFlag);
	}
	
	public String getPosName() {
		return mPositionName;
	}
	public int getRanklow() {
		return mRanklow;
	}
	public int getRankhigh() {
		return mRankhigh;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public String getCompanyAddr() {
		return mCompanyAddr;
	}
	public long getCompanyId() {
		return mCompanyId;
	}
	public long getPositionId() {
		return mPostionId;
	}
	public int getIsAttention() {
		return mIsAttention;
	}
	public void setIsAttention(int isattention) {
		mIsAttention = isattention;
	}
	public int getIsApplyJob() {
		return mIsApplyJob;
	}
	public void setIsApplyJob(int isapplyjob) {
		mIsApplyJob = isapplyjob;
	}

	static final int STAUTS_FAIL = 0;
	static final int STAUTS_TRUE = 1; 
	
	/**
	 * These fields are public, so other classes can change them without the setters; all of them
	 * are serialized with the object.
	 */
	public String 	mPositionName;
	public int 		mRanklow;
	public int 		mRankhigh;
	public String 	mCompanyName;
	public String 	mCompanyAddr;
	public long		mCompanyId;
	public long		mPostionId;	
	public int 		mIsAttention;
	public int 	 	mIsApplyJob;
	
}
