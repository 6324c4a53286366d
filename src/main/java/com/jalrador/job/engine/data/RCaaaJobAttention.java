package com.jalrador.job.engine.data;

/**
 * 关注的职位信息
 */
public interface RCaaaJobAttention extends RCaaaJobBasicInfo {

//主键id
	long getAttentionId();
	
//简历ID
	long getResumeId();
	
//创建关注的时间戳
	long getCreateDate();

}
