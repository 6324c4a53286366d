/*
 * Extends basic job info with a job's full detail: work place, company description and tags,
 * requirement ranges, interview history and an attached company detail object. It has no setters,
 * so the protected fields are filled by direct access and read back unchanged through the detail
 * interface getters.
 */
package com.jalrador.job.engine.impl;

import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.engine.data.RCaaaJobDetailInfo;

import java.util.Arrays;

public class RCaaaJobDetailInfoImpl extends RCaaaJobBasicInfoImpl implements RCaaaJobDetailInfo{
	
	protected String workPlace;
	protected String companyDesc;
	/**
	 * The array getters return these same array objects, so a caller that changes an element
	 * changes this object too; a null array is returned as null.
	 */
	protected String[] companyTags;
	protected String[] positionTags;
	protected String[] welfareTags; //福利待遇
	protected String[] interviewHistorys;
	protected String positionDescription;
	protected String workExperienceRange; // 经验要求
	protected String myDiploma; 
	protected String sex;
	/**
	 * isAuthentication is true only when this equals 1; any other value, including 0 and 2, reads
	 * false.
	 */
	protected int authentication;
	protected int positionType; //职位类型
	/**
	 * Held as numbers beside the workExperienceRange text; nothing in this class keeps the two in
	 * step.
	 */
	protected int workExperienceMax; //最大工作年限
	protected int workExperienceMin; //最小工作年限
	protected int ageMax;
	protected int ageMin;
	
	/**
	 * Returned as is by getCompanyDetail and printed through its own toString, or as "null" when
	 * unset.
	 */
	protected RCaaaCompanyDetail companyDetailInfo;

	@Override
	public String[] getPositionTags() {
		return positionTags;
	}

	@Override
	public String[] getWelfareTags() {
		return welfareTags;
	}

	@Override
	public String getWorkPlace() {
		return workPlace;
	}

	@Override
	public String[] getInterviewHistorys() {
		return interviewHistorys;
	}

	@Override
	public String getComapnyDescription() {
		return companyDesc;
	}

	@Override
	public String[] getComapnyTags() {
		return companyTags;
	}

	@Override
	public String getPositionDescription() {
		return positionDescription;
	}

	@Override
	public String getWorkExperienceRange() {
		return workExperienceRange;
	}


	@Override
	public String getDiploma() {
		return myDiploma;
	}

	@Override
	public String getSex() {
		return sex;
	}

	@Override
	public boolean isAuthentication() {
		return authentication == 1;
	}

	@Override
	public int getPositionType() {
		return positionType;

	}

	@Override
	public int getWorkExperienceMax() {
		return workExperienceMax;

	}

	@Override
	public int getWorkExperienceMin() {
		return workExperienceMin;
	}

	@Override
	public int getAgeMax() {
		return ageMax;
	}

	@Override
	public int getAgeMin() {
		return ageMin;
	}

	@Override
	public RCaaaCompanyDetail getCompanyDetail() {
		return companyDetailInfo;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each tag array's elements, for example [a, b], rather than the
		// array's identity, and prints a null array as "null".
		return "RCaaaJobDetailInfoImpl [workPlace=" + workPlace
				+ ", companyDesc=" + companyDesc + ", companyTags="
				+ Arrays.toString(companyTags) + ", positionTags="
				+ Arrays.toString(positionTags) + ", welfareTags="
				+ Arrays.toString(welfareTags) + ", interviewHistorys="
				+ Arrays.toString(interviewHistorys)
				+ ", positionDescription=" + positionDescription
				+ ", workExperienceRange=" + workExperienceRange
				+ ", myDiploma=" + myDiploma + ", sex=" + sex
				+ ", authentication=" + authentication + ", positionType="
				+ positionType + ", workExperienceMax=" + workExperienceMax
				+ ", workExperienceMin=" + workExperienceMin + ", ageMax="
				+ ageMax + ", ageMin=" + ageMin + ", companyDetailInfo="
				+ companyDetailInfo + ", id=" + id + ", position=" + position
				+ ", companyId=" + companyId + ", company=" + company
				+ ", salaryRange=" + salaryRange + ", gid=" + gid + ", cityId="
				+ cityId + ", attendStatus=" + attendStatus + ", applyStatus="
				+ applyStatus + ", salaryRangeMin=" + salaryRangeMin
				+ ", salaryRangeMax=" + salaryRangeMax + ", browseStatus="
				+ browseStatus + ", applyResult=" + applyResult + "]";
	}	
}
