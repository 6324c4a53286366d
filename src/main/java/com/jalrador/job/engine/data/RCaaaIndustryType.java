/*
 * Immutable id-and-name pair for an industry type; toString adds a trailing newline so printed
 * lists show one per line.
 */
package com.jalrador.job.engine.data;

public class RCaaaIndustryType {

	private int commonId;
	
	private String commonStr;

	public RCaaaIndustryType(int id, String str) {
		commonId = id;
		commonStr = str;
	}

	public int getId() {
		return commonId;
	}

	public String getName() {
		return commonStr;
	}

	@Override
	public String toString() {
		return "RCaaaIndustryType [commonId=" + commonId + ", commonStr="
				+ commonStr + "]\n";
	}
	
}
