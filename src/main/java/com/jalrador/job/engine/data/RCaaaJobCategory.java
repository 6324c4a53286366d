/*
 * Describes one job category inside a two-level tree. getId and getName give the sub-category, and
 * getParentID and getParentName give its parent group. Fields have no setters and start at
 * defaults.
 */
package com.jalrador.job.engine.data;

public class RCaaaJobCategory {

	private int id;

	private String function;

	private int pid;

	private String functionSubType;

	/** 子分类 Id（岗位id） 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/** 获取子分类名称（岗位名称），例如销售经理等
	 * @return
	 */
	public String getName() {
		// The name comes from the function field, while the parent name comes from
		// functionSubType.
		return function;
	}

	/** 获取父分类ID
	 * @return
	 */
	public int getParentID() {
		return pid;
	}

	/** 获取父分类名称
	 * @return
	 */
	public String getParentName() {
		return functionSubType;
	}

	@Override
	public String toString() {
		// Trailing newline keeps printed category lists one per line.
		return "RCaaaJobCategory [id=" + id + ", function=" + function
				+ ", pid=" + pid + ", functionSubType=" + functionSubType
				+ "]\n";
	}
	
}
