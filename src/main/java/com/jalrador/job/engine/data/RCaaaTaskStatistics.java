/*
 * Holds a count of tasks for one task type, with the type stored as an integer code.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaTaskStatistics {
    private int taskType;
    private int taskNum;

    /**
     * Converts the stored code to the enum through RCAAA_TASK_TYPE.valueOf on each call.
     */
    public RCaaaType.RCAAA_TASK_TYPE getTaskType() {
        return RCaaaType.RCAAA_TASK_TYPE.valueOf(taskType);
    }

    public int getTaskCount() {
        return taskNum;
    }

    public String toString() {
        return "\nRCaaaTaskStatistics [taskType=" + taskType + ", taskNum="
                + taskNum + "]";
    }
}
