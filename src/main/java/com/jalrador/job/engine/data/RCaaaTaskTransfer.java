/*
 * Records one hand-over of a task from one user to another: both user ids and names, the task id,
 * the transfer's own id and its time. The class is read-only, with no setters. Every field has a
 * getter under a longer name, such as fromUser behind getFromUserId.
 */
package com.jalrador.job.engine.data;

public class RCaaaTaskTransfer {
    private long id;
    private long tid;
    private int fromUser;
    private int toUser;
    private long transferTime;
    private String fromUserName;
    private String toUserName;

    public long getTransferId() {
        return id;
    }

    public long getTaskId() {
        return tid;
    }

    public int getFromUserId() {
        return fromUser;
    }

    public int getToUserId() {
        return toUser;
    }

    public long getTransferTime() {
        return transferTime;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String toString() {
        return "RCaaaTaskTransfer [id=" + id + ", tid=" + tid + ", fromUser="
                + fromUser + ", toUser=" + toUser + ", transferTime="
                + transferTime + ", fromUserName=" + fromUserName
                + ", toUserName=" + toUserName + "]";
    }
}
