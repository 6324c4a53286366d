/*
 * Builds a request that assigns one task to several resumes, positions and managers. The id arrays
 * are stored as given, and the task-level setters write into the single AssignTaskContent created
 * with the object. setTaskType stores the enum's getValue() int, not the enum itself.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.util.Arrays;

public class RCaaaTaskAssign {
	/**
	 * Kept by reference and printed with Arrays.toString, which renders a null array as "null".
	 */
	long [] rids;
	long [] pids;
	int [] managers;
	AssignTaskContent task = new AssignTaskContent();
	
	public void setResumeIds(long [] rids){
		this.rids = rids;
	}
	
	public void setPositionIds(long [] pids){
		this.pids = pids;
	}
	
	public void setManagers(int [] managers){
		this.managers = managers;
	}
	
	public void setAssigner(int assigner){
		task.assigner = assigner;
	}
	
	public void setCompleteType(int completeType){
		task.completeType = completeType;
	}
	
	public void setTaskType(RCaaaType.RCAAA_TASK_TYPE type){
		task.taskType = type.getValue();
	}
	
	public void setSelfContent(String selfContent){
		task.selfContent = selfContent;
	}
	
	public void setTaskEndTime(long taskEndTime){
		task.taskEndTime = taskEndTime;
	}
	
	public void setTaskRemark(String taskRemark){
		task.taskRemark = taskRemark;
	}

	
	@Override
	public String toString() {
		return "RCaaaTaskAssign [rids=" + Arrays.toString(rids) + ", pids=" + Arrays.toString(pids)
				+ ", managers=" + Arrays.toString(managers) + ", task=" + task + "]";
	}

	/**
	 * Non-static inner class, so each instance belongs to an RCaaaTaskAssign. It holds the task
	 * fields shared by every assignment, and its toString leaves out taskPostionId and taskTitle.
	 */
	protected class AssignTaskContent{
		public long taskEndTime;
		public int assigner;
		public String taskRemark;
		public String selfContent;
		public int completeType;
		public int taskType;
		public int taskPostionId;
		
		public String taskTitle;

		@Override
		public String toString() {
			return "AssignTaskContent [assigner=" + assigner + ", completeType=" + completeType + ", taskType="
					+ taskType + ", selfContent=" + selfContent + ", taskEndTime=" + taskEndTime + ", taskRemark="
					+ taskRemark + "]";

		}
	}
	
}
