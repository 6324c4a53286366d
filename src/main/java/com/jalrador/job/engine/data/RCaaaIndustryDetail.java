/*
 * Immutable record linking one industry, by id and name, to the type it belongs to, also by id and
 * name. All four values are set once in the constructor.
 */
package com.jalrador.job.engine.data;

public class RCaaaIndustryDetail {

	
	private int industryId;

	private String industry;

	private int typeId;
	
	private String typeName;

	public RCaaaIndustryDetail(int industryId, String industry,
			int typeId, String typeName) {
		this.industryId = industryId;
		this.industry = industry;
		this.typeId = typeId;
		this.typeName = typeName;
	}

	/**
	 * Returns the industry's own id, not the type id; getTypeId gives that.
	 */
	public int getId() {
		return industryId;
	}

	public String getIndustry() {
		return industry;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	@Override
	public String toString() {
		return "RCaaaIndustryDetail [industryId=" + industryId
				+ ", industry=" + industry + ", typeId=" + typeId
				+ ", typeName=" + typeName + "]";
	}
	
}
