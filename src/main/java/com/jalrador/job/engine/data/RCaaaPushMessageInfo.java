/*
 * Carries one push message as fixed values. The constructor sets all six fields and only getters
 * follow, so an instance never changes after it is created.
 */
package com.jalrador.job.engine.data;

public class RCaaaPushMessageInfo  {
			
	private int userType;		// 推送的消息类型
	private int command;		// 推送的消息命令
	private long taskId;		// 顾问推送的任务ID
	private long pid; 			// 职位id
	private long eid;			// 企业ID
	private int taskType;		// 顾问推送的任务状态
	
	/**
	 * Arguments go in field order. taskId, pid and eid are all long, so swapping two of them still
	 * compiles.
	 */
	public RCaaaPushMessageInfo(int userType, int command, long taskId, long pid, long eid, int taskType) {
		this.userType = userType;
		this.command = command;
		this.taskId = taskId;
		this.pid = pid;
		this.eid = eid;
		this.taskType = taskType;
	}
	
	public int getUserType() {
		return userType;
	}
	public int getCommand() {
		return command;
	}
	public long getTaskId() {
		return taskId;
	}
	public long getPositionId() {
		return pid;
	}
	public long getCompanyId() {
		return eid;
	}
	public int getTaskType() {
		return taskType;
	}

	@Override
	public String toString() {
		return "RCaaaPushMessageInfo [userType=" + userType + ", command=" + command + ", taskId=" + taskId + ", pid=" + pid + ", eid=" + eid + ", taskType=" + taskType
				+ "]";
	}
}
