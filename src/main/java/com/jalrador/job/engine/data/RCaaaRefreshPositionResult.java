/*
 * Reports the outcome of refreshing positions: counts of updated, closed and paused positions,
 * plus position ids as strings. All four values are read-only here and are filled outside this
 * class.
 */
package com.jalrador.job.engine.data;

import java.util.List;

public class RCaaaRefreshPositionResult {

	private int updateNums;
	private int closeNums;
	private int pauseNums;
	private List<String> pids;
	
	public int getUpdateNums() {
		return updateNums;
	}

	public int getCloseNums() {
		return closeNums;
	}

	public int getPauseNums() {
		return pauseNums;
	}

	public List<String> getPids() {
		return pids;
	}

	@Override
	public String toString() {
		return "RCaaaRefreshPositionResult [updateNums=" + updateNums + ", closeNums=" + closeNums + ", pauseNums=" + pauseNums + ", pids=" + pids + "]";
	}
}
