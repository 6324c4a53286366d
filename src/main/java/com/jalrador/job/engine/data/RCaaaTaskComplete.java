/*
 * Gathers the outcome of completing a task: the result record id, the task and resume ids, the
 * completion, task and result types, an appointed time, a remark and a salary. The class offers
 * setters only, and toString is the one place in it that reads the values.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaTaskComplete {
    private long id;
    private long tid;
    private long rid;
    private int completeType;
    private int taskType;
    private int resultType;
    private long appointedTime;
    private String remark;
    private String salary;

    public void setResumeId(long rid) {
        this.rid = rid;
    }

    public void setResultTaskId(long id) {
        this.id = id;
    }

    public void setTaskId(long tid) {
        this.tid = tid;
    }

    public void setCompleteType(int type) {
        this.completeType = type;
    }

    /**
     * Stores the enum's integer value rather than the enum itself.
     */
    public void setTaskType(RCaaaType.RCAAA_TASK_TYPE type) {
        this.taskType = type.getValue();
    }

    public void setResultType(int type) {
        this.resultType = type;
    }

    public void setAppointedTime(long time) {
        this.appointedTime = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "RCaaaTaskComplete [rid=" + rid + ", id=" + id + ", tid=" + tid
                + ", completeType=" + completeType + ", taskType=" + taskType
                + ", resultType=" + resultType + ", appointedTime="
                + appointedTime + ", remark=" + remark + ", salary=" + salary
                + "]";
    }

    /**
     * Salary is kept as free text, not as a number.
     */
    public void setSalary(String salary) {
        this.salary = salary;
    }
}
