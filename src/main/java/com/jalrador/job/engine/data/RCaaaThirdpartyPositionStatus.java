/*
 * Describes one position on an external site, with its company, workplace and check status. The
 * check status is the only field with a setter, so it can change in place while the position data
 * stays fixed.
 */
package com.jalrador.job.engine.data;

public class RCaaaThirdpartyPositionStatus {
    private String pid;
    private String hiddenPid;
    private String pName;
    private String companyName;
    private String workPlace;
    private int checkStatus;

    /**
     * pid backs getThirdpartyPositionId, while hiddenPid backs getThirdpartyPositionNumber.
     */
    public String getThirdpartyPositionId() {
        return pid;
    }

    public String getThirdpartyPositionNumber() {
        return hiddenPid;
    }

    public String getPositionName() {
        return pName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int status) {
        this.checkStatus = status;
    }

    public String toString() {
        return "\nRCaaaThirdpartyPositionStatus [pid=" + pid + ", hiddenPid="
                + hiddenPid + ", pName=" + pName + ", companyName="
                + companyName + ", workPlace=" + workPlace + ", checkStatus="
                + checkStatus + "]";
    }
}
