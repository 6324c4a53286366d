/*
 * Row data for one posting in a management list: names, a hint string, refer and poster state
 * codes, and company and position ids, all fixed at construction.
 */
package com.jalrador.job.findjob.data;

/**
 * 招聘
 */
public class PositionMngListItem {

	public PositionMngListItem(String posname, String comname, String pos_pay, int refer_state, int postorstate, long comid, long positionid) {
		mPositionName = posname;
		mCompanyName = comname;
		mPosHint = pos_pay;
		mReferState = refer_state;
		mPosterState = postorstate;
		mCompanyId = comid;
		mPostionId = positionid;
	}
	public String getPosName() {
		return mPositionName;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	/**
	 * Returns a fixed literal whatever was passed; the pos_pay argument is exposed through
	 * getPosHint instead.
	 */
	public String getPosPayRank() {
		return "10-20k"; 
	}
	/**
	 * Also a fixed literal, not taken from any constructor argument.
	 */
	public String getCompanyAddr() {
		return "上海"; 
	}		
	public int getPosterState() {
		return mPosterState;
	}
	
	//refer_state: 简历投递状态
	public int getReferState() {
		// Both branches return the stored refer_state as given.
		if(mReferState == 0)
			return mReferState; 
		return mReferState;
	}
	public String getPosHint() {
		return mPosHint; 
	}
	public long getCompanyId() {
		return mCompanyId;
	}
	public long getPositionId() {
		return mPostionId;
	}
	
	private String mPositionName;
	private String mCompanyName;
	private String mPosHint;
	private int mPosterState;
	private int mReferState;
	private long mCompanyId;
	private long mPostionId;

}
