/*
 * Collects the input for assigning one task. A title, manager ids and a position flag sit on the
 * outer object, and the task body (assigner, completion type, task type, content, end time,
 * remark) sits in a nested content object made with the instance. Each setter writes straight
 * through to the part that owns the value. toString reports only the outer fields.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaTaskAssignSingle {
    /**
     * Starts at 1 until setNotWithPosition changes it.
     */
    int notWithPosition = 1;
    long taskPositionId;
    String taskTitle;
    int[] managers;
    /**
     * Created eagerly, so the task setters never meet a null content object.
     */
    AssignTaskContent task = new AssignTaskContent();

    public int getNotWithPosition() {
        return (notWithPosition);
    }

    public void setNotWithPosition(int no) {
        this.notWithPosition = no;
    }

    /**
     * Stores the title on the outer object, not on the nested task content.
     */
    public void setTaskTitle(String title) {
        this.taskTitle = title;
    }

    public void setManagersIds(int[] ids) {
        this.managers = ids;
    }

    public void setAssigner(int uid) {
        task.assigner = uid;
    }

    public void setCompleteType(int type) {
        task.completeType = type;
    }

    /**
     * Keeps the enum's integer value, so the content holds an int rather than the enum.
     */
    public void setTaskType(RCaaaType.RCAAA_TASK_TYPE type) {
        task.taskType = type.getValue();
    }

    public void setSelfContent(String content) {
        task.selfContent = content;
    }

    public void setTaskEndTime(long t) {
        task.taskEndTime = t;
    }

    public void setTaskRemark(String remark) {
        task.taskRemark = remark;
    }

    protected class AssignTaskContent {
        public String taskRemark;
        public String selfContent;
        public long taskEndTime;
        public int taskType;
        public int completeType;
        public int assigner;
        public int taskPostionId;
        public String taskTitle;

        public String toString() {
            return "AssignTaskContent [assigner=" + assigner
                    + ", completeType=" + completeType + ", taskType="
                    + taskType + ", selfContent=" + selfContent
                    + ", taskEndTime=" + taskEndTime + ", taskRemark="
                    + taskRemark + "]";
        }
    }

    public String toString() {
        return "RCaaaTaskAssignSingle [notWithPosition=" + notWithPosition
                + ", taskPositionId=" +
                taskPositionId +
                ", taskTitle="
                + taskTitle;
    }
}
