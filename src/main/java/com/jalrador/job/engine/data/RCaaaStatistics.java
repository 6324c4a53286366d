/*
 * Read-only record of a count per position: getPositionId returns pid and getHireNum returns num.
 * The class declares no setters.
 */
package com.jalrador.job.engine.data;

public class RCaaaStatistics {
	private long pid;
	private String positionName;
	private int num;
	
	public RCaaaStatistics(){
	}
	
	public long getPositionId(){
		return pid;
	}
	
	public String getPositionName(){
		return positionName;
	}
	
	public int getHireNum(){
		return num;
	}
	
	@Override
	public String toString(){
		return "\nRCaaaStatistics [pid=" + pid + ", positionName="+ positionName + ", num=" + num + "]";
	}
}
