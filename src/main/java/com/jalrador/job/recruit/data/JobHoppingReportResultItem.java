/*
 * Serializable result for one time range of job-hopping reports: its type code, entry count and
 * list of entries. The two static getTitleStrIdByType helpers map a type code, given as an int or
 * as a numeric string, to the string resource that names that range.
 */
package com.jalrador.job.recruit.data;

import com.jalrador.job.R;

import java.io.Serializable;
import java.util.List;

/**
 * 跳槽报告返回结果 （某一个区间的跳槽报告列表）
 */
public class JobHoppingReportResultItem implements Serializable {
	private static final long serialVersionUID = 511468599393768713L;
	
	/**
	 * Type codes 1 to 4, matching the reportType values listed below.
	 */
	public final static int JOBHOPPING_REPORTTYPE_DAY1 = 1;
	public final static int JOBHOPPING_REPORTTYPE_DAY7 = 2;
	public final static int JOBHOPPING_REPORTTYPE_MONTH1 = 3;
	public final static int JOBHOPPING_REPORTTYPE_MONTH2 = 4;

	/**
	 * A string that does not parse as an integer prints its stack trace and falls back to
	 * JOBHOPPING_REPORTTYPE_DAY1. For example, "3" maps to lastest_1_month and "abc" maps to
	 * yesterday. A null string also makes parseInt throw NumberFormatException, so it falls back
	 * the same way.
	 */
	public static int getTitleStrIdByType(final String typestr) {
		int type = JOBHOPPING_REPORTTYPE_DAY1;
		try {
			type  = Integer.parseInt(typestr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return getTitleStrIdByType(type);
	}

	public static int getTitleStrIdByType(final int type) {
		int titleid = 1;
		switch (type) {
		case JOBHOPPING_REPORTTYPE_DAY1:
			titleid = R.string.yesterday;
			break;
		case JOBHOPPING_REPORTTYPE_DAY7:
			titleid = R.string.lastest_7_days;
			break;
		case JOBHOPPING_REPORTTYPE_MONTH1:
			titleid = R.string.lastest_1_month;
			break;
		case JOBHOPPING_REPORTTYPE_MONTH2:
			titleid = R.string.lastest_2_months;
			break;
		}
		return titleid;
	}

	/**
	 * 跳槽报告列表条目数
	 * */
	public int reportNum; 
	
	/**
	 * 1: 昨天的记录,  2: 最近 7   天. 3: 最近一个月记录,  4: 最近2个月记录
	 */
	public int reportType;
	
	
	/**
	 * 跳槽报告记录列表
	 * */
	public List<JobHoppingReportInfo> reports;


	@Override
	public String toString() {
		return "JobHoppingReportResultItem [reportNum=" + reportNum
				+ ", reportType=" + reportType + ", reports=" + reports + "]";
	}

}
