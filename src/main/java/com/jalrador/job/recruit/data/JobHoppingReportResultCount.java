/*
 * Serializable counts of job-hopping reports for four look-back ranges: yesterday, the last 7
 * days, the last month and the last two months. Each count is a public field, and toString lists
 * all four.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 * 跳槽报告返回结果数量（分多个范围）
 */
public class JobHoppingReportResultCount implements Serializable {
	private static final long serialVersionUID = 2591116061194372317L;
	
	
	/**
	 * 昨天的数量
	 * */
	public int yesterdayCount;
	/**
	 * 最近7天(前天七天)
	 * */
	public int weekCount;
	/**
	 * 最近1个月 (前天30天)
	 * */
	public int monthCount;
	/**
	 * 最近2个月(前天60天)
	 * */
	public int twoMonthCount;

	@Override
	public String toString() {
		return "JobHoppingReportResultCount [yesterdayCount="
				+ yesterdayCount + ", weekCount=" + weekCount + ", monthCount="
				+ monthCount + ", twoMonthCount=" + twoMonthCount + "]";
	}

}
