/*
 * Immutable pair of an industry type id and its name, both fixed by the constructor.
 */
package com.jalrador.job.engine.data;

public class RCaaaIndustry {

	private int commonId;

	private String commonStr;
	
	public RCaaaIndustry(int id, String str) {
		commonId = id;
		commonStr = str;
	}

	/** 获取行业种类id
	 * @return
	 */
	public int getTypeId() {
		return commonId;
	}

	/** 获取行业名称，例如 “金融”，“教育”等
	 * @return
	 */
	public String getTypeName() {
		return commonStr;
	}

	
	@Override
	public String toString() {
		// Ends with a newline so a printed list shows one industry per line.
		return "RCaaaIndustry [commonId=" + commonId + ", commonStr="
				+ commonStr + "]\n";
	}
	
}
