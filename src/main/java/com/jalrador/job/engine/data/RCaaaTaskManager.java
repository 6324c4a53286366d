/*
 * Pairs a manager's id and name with a public task status and title. Only the id and name have
 * getters and appear in toString.
 */
package com.jalrador.job.engine.data;

public class RCaaaTaskManager {
    private int managerId;
    private String managerName;

    public int getManagerId() {
        return managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public int taskStatus;
    public String taskTitle;

    @Override
    public String toString() {
        return "RCaaaTaskManager [managerId=" + managerId + ", managerName="
                + managerName + "]";
    }
}
