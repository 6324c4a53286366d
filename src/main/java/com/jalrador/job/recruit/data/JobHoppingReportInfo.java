/*
 * Serializable record for one job-hopping report entry: the source resume, the person's
 * descriptive labels, their employer, department and position, and the stay length and hop count.
 * All fields are public and set directly, and toString dumps every field for logging.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 *	跳槽报告条目
 */
public class JobHoppingReportInfo implements Serializable {
	private static final long serialVersionUID = -4437678786503667508L;


	/**
	 * 简历id
	 * */
	public String resumeId;
	/**
	 * 简历来源id
	 * */
	public int resumeFrom;

	/**
	 * 先生
	 * */
	public String sexName;

	/**
	 * 28岁
	 * */

	public String ageName;

	/**
	 * 浙江工业大学,电子工程学士
	 * */

	public String schoolName;
	/**
	 * 电子工程师
	 * */
	public String majorName;

	/**
	 * 简称
	 * */
	public String enterpriseName;

	/**
	 * 部门
	 * */
	public String department;

	/**
	 * 职位
	 * */
	public String position;

	/**
	 * 停留时间,   2.9年
	 * */
	public long updateTime;
	/**
	 * 跳槽次数,   增加了1次跳槽
	 * */
	public long updateCount;

	@Override
	public String toString() {
		// The leading newline puts each entry on its own line when a list of these is printed, as
		// in JobHoppingReportResultItem.toString, whose reports list prints each element with this
		// method.
		return "\nJobHoppingReportInfo [resumeId=" + resumeId + ", resumeFrom="
				+ resumeFrom + ", sexName=" + sexName + ", ageName=" + ageName
				+ ", schoolName=" + schoolName + ", majorName=" + majorName
				+ ", enterpriseName=" + enterpriseName + ", department="
				+ department + ", position=" + position + ", updateTime="
				+ updateTime + ", updateCount=" + updateCount + "]";
	}



}
