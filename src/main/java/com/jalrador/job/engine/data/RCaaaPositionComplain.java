/*
 * Immutable record of one complaint about a position: its key, the complaining user, the position,
 * a reason id with free-text reason, and the creation time, all set in the constructor.
 */
package com.jalrador.job.engine.data;

public class RCaaaPositionComplain {

	private long id;
	
	private int uid;
	
	private long pid;
	
	private long reasonId;
	
	private String reason;
	
	private long createTime;

	/**
	 * reasonId arrives as an int and is widened into the long field. Values passed here therefore
	 * stay within int range, even though getReasonId returns a long.
	 */
	public RCaaaPositionComplain(long id, int uid, long pid, int reasonId,
			String reason, long createTime) {
		super();
		this.id = id;
		this.uid = uid;
		this.pid = pid;
		this.reasonId = reasonId;
		this.reason = reason;
		this.createTime = createTime;
	}

	public long getPrimaryKeyId() {
		return id;
	}

	public int getUserId() {
		return uid;
	}

	public long getPositionId() {
		return pid;
	}

	public long getReasonId() {
		return reasonId;
	}

	public String getReason() {
		return reason;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String toString() {
		return "RCaaaPositionComplain [id=" + id + ", uid=" + uid + ", pid="
				+ pid + ", reasonId=" + reasonId + ", reason=" + reason
				+ ", createTime=" + createTime + "]";
	}
}
