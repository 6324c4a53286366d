/*
 * Records one entry of a recruiting history and can be written with Java serialization. Only
 * recordTime can be supplied, through the second constructor; the other fields have getters alone.
 * The record type is kept as an int and mapped to RCAAA_RECRUIT_HISTORY_TYPE when read.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.io.Serializable;

public class RCaaaRecruitHistory implements Serializable {

	/**
	 * Fixed, so that serialized entries still read back after compatible changes to the fields.
	 */
	private static final long serialVersionUID = -5546340073770392459L;
	
	private String record;				// 记录
	private String recordUser;			// 操作人
	private long taskId;				// 任务ID
	private String title;				// 任务标题
	
	private int type;					// 记录类型
	private long recordTime; 

	public RCaaaRecruitHistory() {
	}
	
	public RCaaaRecruitHistory(long recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * Maps the stored int through valueOf. An instance built by either constructor holds 0 here.
	 */
	public RCaaaType.RCAAA_RECRUIT_HISTORY_TYPE getType() {
		return RCaaaType.RCAAA_RECRUIT_HISTORY_TYPE.valueOf(type);
	}

	public long getRecordTime() {
		return recordTime;
	}

	public String getRecord() {
		return record;
	}

	public String getRecordUser() {
		return recordUser;
	}

	public String getTitle() {
		return title;
	}

	public long getTaskId() {
		return taskId;
	}

	@Override
	public String toString() {
		return "RCaaaRecruitHistory [type=" + type + ", recordTime=" + recordTime + ", record=" + record + ", recordUser=" + recordUser + ", title=" + title + ", taskId="
				+ taskId + "]";
	}

}
