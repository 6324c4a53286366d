/*
 * Immutable record of one interview: its own key, the user id, the position id and the interview
 * time, all set in the constructor.
 */
package com.jalrador.job.engine.data;

public class RCaaaInterviewHistory {

	private long id;
	private int uid;
	private long pid;
	private long interviewTime;
	
	public RCaaaInterviewHistory(long id, int uid, long pid,
			long interviewTime) {
		super();
		this.id = id;
		this.uid = uid;
		this.pid = pid;
		this.interviewTime = interviewTime;
	}

	/**
	 * The record's own key, separate from the user and position ids it links.
	 */
	public long getPrimaryId() {
		return id;
	}

	public int getUserId() {
		return uid;
	}

	public long getPositionId() {
		return pid;
	}

	public long getInterviewTime() {
		return interviewTime;
	}

	@Override
	public String toString() {
		return "RCaaaInterviewHistory [id=" + id + ", uid=" + uid + ", pid="
				+ pid + ", interviewTime=" + interviewTime + "]";
	}
	
}
