/*
 * Read model of an assigned task that links a resume rid to a position pid. It carries the
 * assigner, completion type, type code, content, times, status, job seeker details, the managers
 * list and external source flags. Every field except taskTitle has only a getter. getTaskType
 * converts the stored int into an RCaaaType.RCAAA_TASK_TYPE, and getResumeSource combines
 * externalFlag and resourceFlag into a company value.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.util.List;

public class RCaaaTask {
	
	private long id;
	private long rid;
	private long pid;
	
	private int assigner;
	private int completeType;
	/**
	 * Kept as a raw int; getTaskType converts it through RCAAA_TASK_TYPE.valueOf on every call
	 * instead of caching the enum.
	 */
	private int taskType;
	private String selfContent;
	private long taskEndTime;
	private long createDateTime;
	private String taskRemark;
	private int taskStatus;
	
	private String jobseekerName;
	private int puid;
	
	private String assignerName;
	private long finishTime;
	/**
	 * getManagers hands out this same list reference, not a copy, so changes a caller makes to it
	 * affect this task.
	 */
	private List<RCaaaTaskManager> managers;
	
	private int imid;
	private String phoneNumber;
	private String externalRid;
	/**
	 * Read only when externalFlag is not 0; see getResumeSource.
	 */
	private int resourceFlag;
	private int externalFlag;
	
	private String taskTitle;
	
	public long getTaskId(){
		return id;
	}
	
	public long getResumeId(){
		return rid;
	}
	
	public long getPositionId(){
		return pid;
	}
	
	public int getAssignerId(){
		return assigner;
	}
	
	public int getCompleteType(){
		return completeType;
	}
	
	public RCaaaType.RCAAA_TASK_TYPE getTaskType(){
		return RCaaaType.RCAAA_TASK_TYPE.valueOf(taskType);
	}
	
	public String getSelfContent(){
		return selfContent;
	}
	
	public long getTaskEndTime(){
		return taskEndTime;
	}
	
	public long getCreateDateTime(){
		return createDateTime;
	}
	
	public String getTaskRemark(){
		return taskRemark;
	}
	
	public int getTaskStatus(){
		return taskStatus;
	}
	
	public String getJobseekerName(){
		return jobseekerName;
	}
	
	public int getPuid(){
		return puid;
	}
	
	public String getAssignerName(){
		return assignerName;
	}
	
	public long getFinishTime(){
		return finishTime;
	}
	
	public List<RCaaaTaskManager> getManagers(){
		return managers;
	}

	public int getIMId(){
		return imid;
	}
	
	public String getPhoneNumber(){
		return phoneNumber;
	}
	
	/**
	 * An externalFlag of 0 always gives COMPANY_JALRADOR and ignores resourceFlag. Any other
	 * value maps resourceFlag, for example externalFlag 1 with resourceFlag 3 gives valueOf(3).
	 */
	public RCaaaType.RCAAA_COMPANY_LIST getResumeSource(){
		return (externalFlag == 0) ? RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR : RCaaaType.RCAAA_COMPANY_LIST.valueOf(resourceFlag);
	}
	
	public String getExternalRid(){
		return externalRid;
	}

	/**
	 * Prints taskType as its raw int and leaves out taskTitle.
	 */
	@Override
	public String toString() {
		return "\nRCaaaTask [id=" + id + ", rid=" + rid + ", pid=" + pid + ", assigner=" + assigner + ", completeType="
				+ completeType + ", taskType=" + taskType + ", selfContent=" + selfContent + ", taskEndTime="
				+ taskEndTime + ", createDateTime=" + createDateTime + ", taskRemark=" + taskRemark + ", taskStatus="
				+ taskStatus + ", jobseekerName=" + jobseekerName + ", puid=" + puid + ", assignerName=" + assignerName
				+ ", finishTime=" + finishTime + ", managers=" + managers + ", imid=" + imid + ", phoneNumber="
				+ phoneNumber + ", externalFlag=" + externalFlag + ", resourceFlag=" + resourceFlag + ", externalRid="
				+ externalRid + "]";
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
}
