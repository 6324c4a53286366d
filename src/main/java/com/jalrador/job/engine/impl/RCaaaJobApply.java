/*
 * Builds an apply record by copying a job's basic info through its getters, with a resume id added
 * later through setResumeId.
 */
package com.jalrador.job.engine.impl;

public class RCaaaJobApply extends RCaaaJobBasicInfoImpl {
	long rid;
	public RCaaaJobApply(RCaaaJobBasicInfoImpl basicInfo) {
		this.id = basicInfo.getPositionId();
		this.position = basicInfo.getPositionName();
		
		this.companyId = basicInfo.getCompanyId();
		this.company = basicInfo.getCompanyName();
		
		this.salaryRange = basicInfo.getSalaryRange();
		
		this.gid = basicInfo.getProvinceRegionId();
		this.cityId = basicInfo.getCityRegionId();
		
		// Rebuilt from the boolean, so a source status of 2 reads false and is stored as 0; only 1
		// survives the copy.
		this.attendStatus = basicInfo.isAttention() ? 1 : 0;
		this.applyStatus = basicInfo.isApplyJob() ? 1 : 0;
		
		this.salaryRangeMin = basicInfo.getSalaryRangeMin();
		this.salaryRangeMax = basicInfo.getSalaryRangeMax();
	}
	
	public void setResumeId(long rid){
		this.rid = rid;
	}
}
