/*
 * Bundles everything about one task: the task itself, a result header, the transfer and comment
 * histories and a manager list. Most getters forward to the wrapped RCaaaTask. The getResult…
 * getters read the nested result record and fall back to 0 or null when that record is null. The
 * two history lists start empty, while the manager list has no initializer and stays null until
 * assigned. There are no setters, so this class only reads its fields.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.util.ArrayList;
import java.util.List;

public class RCaaaTaskDetailInfo {
    /**
     * Created with the instance, so the forwarding getters always have an object to call.
     */
    private RCaaaTask recruitTask = new RCaaaTask();
    /**
     * Also created with the instance; the getResult… getters still guard against it being null.
     */
    private RCaaaTaskResult taskHeader = new RCaaaTaskResult();
    private List<RCaaaTaskTransfer> transfers = new ArrayList<RCaaaTaskTransfer>();
    private List<RCaaaTaskComment> comments = new ArrayList<RCaaaTaskComment>();
    /**
     * No initializer, so getManagers returns null until this field is assigned.
     */
    private List<RCaaaTaskManager> managers;

    public long getTaskId() {
        return recruitTask.getTaskId();
    }

    public long getResumeId() {
        return recruitTask.getResumeId();
    }

    public long getPositionId() {
        return recruitTask.getPositionId();
    }

    public int getAssignerId() {
        return recruitTask.getAssignerId();
    }

    public int getCompleteType() {
        return recruitTask.getCompleteType();
    }

    public RCaaaType.RCAAA_TASK_TYPE getTaskType() {
        return recruitTask.getTaskType();
    }

    public String getSelfContent() {
        return recruitTask.getSelfContent();
    }

    public long getTaskEndTime() {
        return recruitTask.getTaskEndTime();
    }

    public long getCreateDateTime() {
        return recruitTask.getCreateDateTime();
    }

    public String getTaskRemark() {
        return recruitTask.getTaskRemark();
    }

    public int getTaskStatus() {
        return recruitTask.getTaskStatus();
    }

    public long getResultTaskId() {
        // Numeric result fields fall back to 0 and text fields to null when taskHeader is null, so
        // a caller cannot tell a missing header from a stored zero.
        return (taskHeader == null) ? 0 : taskHeader.id;
    }

    public int getResultManagerId() {
        return (taskHeader == null) ? 0 : taskHeader.managerId;
    }

    public int getResultTaskStatus() {
        return (taskHeader == null) ? 0 : taskHeader.taskStatus;
    }

    public int getResultType() {
        return (taskHeader == null) ? 0 : taskHeader.resultType;
    }

    public long getResultAppointedTime() {
        return (taskHeader == null) ? 0 : taskHeader.appointedTime;
    }

    public String getResultRemark() {
        return (taskHeader == null) ? null : taskHeader.remark;
    }

    public String getResultManagerName() {
        return (taskHeader == null) ? null : taskHeader.managerName;
    }

    public String getResultSalary() {
        return (taskHeader == null) ? null : taskHeader.salary;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this object.
     */
    public List<RCaaaTaskComment> getTaskComment() {
        return comments;
    }

    public List<RCaaaTaskTransfer> getTaskTransfer() {
        return transfers;
    }

    public String getJobseekerName() {
        return recruitTask.getJobseekerName();
    }

    public int getPuid() {
        return recruitTask.getPuid();
    }

    public String getAssignerName() {
        return recruitTask.getAssignerName();
    }

    public long getFinishTime() {
        return recruitTask.getFinishTime();
    }

    public List<RCaaaTaskManager> getManagers() {
        return managers;
    }

    /**
     * Mirrors the task's result record: who handled it, its status, result type, appointed time,
     * remark and salary. The fields are public and the enclosing getters read them directly; tid,
     * completeType, taskType and createTime have no getter here.
     */
    protected class RCaaaTaskResult {
        public long id;
        public long tid;
        public int managerId;
        public int taskStatus;
        public int completeType;
        public int taskType;
        public int resultType;
        public long appointedTime;
        public String remark;
        public String salary;
        public long createTime;
        public String managerName;

        public RCaaaTaskResult() {
        }

        @Override
        public String toString() {
            return "RCaaaTaskResult [id=" + id + ", tid=" + tid
                    + ", managerId=" + managerId + ", taskStatus="
                    + taskStatus + ", resultType=" + resultType
                    + ", appointedTime=" + appointedTime + ", remark=" + remark
                    + ", salary=" + salary + ", createTime=" + createTime
                    + ", completeType=" + completeType + ", taskType="
                    + taskType + ", managerName=" + managerName + "]";
        }
    }

    public int getIMId() {
        return recruitTask.getIMId();
    }

    /**
     * Includes the nested toString output of the task, the header and each list element.
     */
    @Override
    public String toString() {
        return "RCaaaTaskDetailInfo [recruitTask=" + recruitTask
                + ", taskHeader=" + taskHeader + ", transfers=" + transfers
                + ", comments=" + comments + ", managers=" + managers + "]";
    }

    public String getPhoneNumber() {
        return recruitTask.getPhoneNumber();
    }

    public RCaaaType.RCAAA_COMPANY_LIST getResumeSource() {
        return recruitTask.getResumeSource();
    }

    public String getExternalRid() {
        return recruitTask.getExternalRid();
    }
}
