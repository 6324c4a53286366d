package com.jalrador.job.engine.data;

/**
 * 职位信息（详细)
 *
 */
public interface RCaaaJobDetailInfo extends RCaaaJobBasicInfo{

	
//公司描述
	String getComapnyDescription();

//职位描述
	String getPositionDescription();

//福利标签
	String[] getWelfareTags();
	
//职位标签
	String[] getPositionTags();
	
//公司标签
	String[] getComapnyTags();
	
//职位类型（兼职，全职，实习）
	int getPositionType();
	
	
//面试数据
	String[] getInterviewHistorys();
	

	
//学历要求
	String getDiploma();
	
//年龄要求
	public int getAgeMin();
	
	/**
	 * Upper bound that pairs with getAgeMin.
	 */
	public int getAgeMax();
	
//性别要求
	String getSex();
	
//
//公司详情信息
//
	RCaaaCompanyDetail getCompanyDetail();
	
	
//是否验证
	boolean isAuthentication();
	
//工作经验范围
	public String getWorkExperienceRange();
	
	/**
	 * Numeric lower and upper bounds of the work experience, next to the text form in
	 * getWorkExperienceRange.
	 */
	public int getWorkExperienceMin();
	
	public int getWorkExperienceMax();
	
	public String getWorkPlace();
	
	/**
	 *  公司名称
	 * @return
	 */
	@Override
	String getCompanyName();
	
}
