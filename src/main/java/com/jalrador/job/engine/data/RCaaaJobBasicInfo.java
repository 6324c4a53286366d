package com.jalrador.job.engine.data;

/**
 * 职位信息（简报）
 *
 */
public interface RCaaaJobBasicInfo {

//职位id
	long getPositionId();
	
//城市id
	int getCityRegionId();
	
//地区id
	int getProvinceRegionId();
	
//薪资待遇
	String getSalaryRange();
	
//薪资待遇下界
	public int getSalaryRangeMin();

//薪资待遇上界
	public int getSalaryRangeMax();
	
//是否关注
	boolean isAttention();
	
//是否浏览
	boolean isBrowser();
	
//是否应聘
	boolean isApplyJob();
	
//应聘结果
	public int getApplyResult();
	
//公司ID
	long getCompanyId();
	
//公司名称
	String getCompanyName();
	
//职位名称
	String getPositionName();

	
}
