/*
 * Holds one job from a resume's work history as a serializable record: company, position,
 * department, industry, staff count text, work description, begin and end times as long values,
 * and an int open flag. The eleven-argument constructor fills every field except arrowshowallflg,
 * and the five-argument one fills only company, position, dates and work text. Setters exist for
 * every field, so either form can be completed afterwards.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaResumeWorkExperience implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks reading instances serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = 6285838397530999023L;	
	
	private long id;	
	
	private long rid;
	private String staffNum;
	private String myCompany;
	private String myPosition;//职位
	private long workBeginDate;
	private long workEndDate;
	private String myWork;//工作内容
	private String myDepartment;//部门
	/**
	 * Filled from the constructor's isopen argument and exposed as getExperienceOpen_flag.
	 */
	private int experienceOpen_flag;
	private String myIndustry;//行业
	
	/**
	 * Starts as true whichever constructor runs, because field initializers run before the
	 * constructor body. It is not transient, so it is serialized with the resume fields and
	 * appears in toString.
	 */
	private boolean arrowshowallflg = true;//是否显示全部文本
	
	
	public RCaaaResumeWorkExperience() {
		super();
	}


	/**
	 * The isopen argument lands in experienceOpen_flag; every other argument goes to the field of
	 * the same name.
	 */
	public RCaaaResumeWorkExperience(long id, long rid, String staffNum, String myCompany, String myPosition,
			long workBeginDate, long workEndDate, String myWork, String myDepartment, int isopen,
			String myIndustry) {
		super();
		this.id = id;
		this.rid = rid;
		this.staffNum = staffNum;
		this.myCompany = myCompany;
		this.myPosition = myPosition;
		this.workBeginDate = workBeginDate;
		this.workEndDate = workEndDate;
		this.myWork = myWork;
		this.myDepartment = myDepartment;
		this.experienceOpen_flag = isopen;
		this.myIndustry = myIndustry;
}


	/**
	 * Leaves id, rid, staffNum, department, industry and the open flag at 0 or null; rid stays 0
	 * until setResumeId is called.
	 */
	public RCaaaResumeWorkExperience(String myCompany, String myPosition, long workBeginDate, long workEndDate,
			String myWork) {
		super();
		this.myCompany = myCompany;
		this.myPosition = myPosition;
		this.workBeginDate = workBeginDate;
		this.workEndDate = workEndDate;
		this.myWork = myWork;
	}


	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	public long getResumeId() {
		return rid;
	}


	public void setResumeId(long rid) {
		this.rid = rid;
	}


	public String getStaffNum() {
		return staffNum;
	}


	
	public String getMyPosition() {
		return myPosition;
	}




	public String getMyDepartment() {
		return myDepartment;
	}




	public int getExperienceOpen_flag() {
		return experienceOpen_flag;
	}




	public String getMyIndustry() {
		return myIndustry;
	}


	public void setStaffNum(String staffNum) {
		this.staffNum = staffNum;
	}


	
	public void setMyPosition(String myPosition) {
		this.myPosition = myPosition;
	}




	public void setMyDepartment(String myDepartment) {
		this.myDepartment = myDepartment;
	}




	public void setExperienceOpen_flag(int experienceOpen_flag) {
		this.experienceOpen_flag = experienceOpen_flag;
	}




	public void setMyIndustry(String myIndustry) {
		this.myIndustry = myIndustry;
	}


	public String getMyCompany() {
		return myCompany;
	}


	public long getWorkBeginDate() {
		return workBeginDate;
	}


	public long getWorkEndDate() {
		return workEndDate;
	}


	public String getMyWork() {
		return myWork;
	}


	public void setMyCompany(String myCompany) {
		this.myCompany = myCompany;
	}


	public void setWorkBeginDate(long workBeginDate) {
		this.workBeginDate = workBeginDate;
	}


	public void setWorkEndDate(long workEndDate) {
		this.workEndDate = workEndDate;
	}


	public void setMyWork(String myWork) {
		this.myWork = myWork;
	}



	/**
	 * Includes arrowshowallflg but leaves out id.
	 */
	@Override
	public String toString() {
		return "RCaaaResumeWorkExperience [rid=" + rid + ", staffNum=" + staffNum + ", myCompany=" + myCompany
				+ ", myPosition=" + myPosition + ", workBeginDate=" + workBeginDate + ", workEndDate=" + workEndDate
				+ ", myWork=" + myWork + ", myDepartment=" + myDepartment + ", experienceOpen_flag=" + experienceOpen_flag
				+ ", myIndustry=" + myIndustry + ", arrowshowallflg=" + arrowshowallflg + "]";
	}


	public boolean isArrowshowallflg() {
		return arrowshowallflg;
	}


	public void setArrowshowallflg(boolean arrowshowallflg) {
		this.arrowshowallflg = arrowshowallflg;
	}
	
	
}
