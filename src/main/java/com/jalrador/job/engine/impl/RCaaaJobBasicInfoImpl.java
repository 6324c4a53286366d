/*
 * Stores a job's summary fields as protected values that subclasses fill directly, and answers the
 * basic info interface from them. Status ints become booleans in the getters, while ids, names,
 * salary figures and region ids are returned as stored.
 */
package com.jalrador.job.engine.impl;

import com.jalrador.job.engine.data.RCaaaJobBasicInfo;

public class RCaaaJobBasicInfoImpl implements RCaaaJobBasicInfo{
	protected long id;
	protected String position;
	protected long companyId;
	protected String company;
	protected String salaryRange;
	protected int gid;
	protected int cityId;
	/**
	 * attendStatus and applyStatus count as set only when exactly 1, while browseStatus counts for
	 * any non-zero value: a value of 2 makes isBrowser true but isAttention false.
	 */
	protected int attendStatus;
	protected int applyStatus;
	protected int salaryRangeMin;
	protected int salaryRangeMax;
	protected int browseStatus;
	protected int applyResult;
	
	/**
	 * Used by subclasses that assign the protected fields themselves; every field starts at 0 or
	 * null.
	 */
	public RCaaaJobBasicInfoImpl(){};
	
	/**
	 * Sets only the identity fields; salary, region and status fields stay 0 or null.
	 */
	public RCaaaJobBasicInfoImpl(long id, String position, long companyId, String company) {
		super();
		this.id = id;
		this.position = position;
		this.companyId = companyId;
		this.company = company;
	}
	
	@Override
	public long getPositionId() {
		return id;
	}

	@Override
	public String getPositionName() {
		return position;
	}

	@Override
	public String getCompanyName() {
		return company;
	}

	@Override
	public String getSalaryRange() {
		return salaryRange;
	}

	@Override
	public boolean isAttention() {
		return attendStatus == 1;
	}

	@Override
	public boolean isApplyJob() {
		return applyStatus == 1;
	}

	@Override
	public int getCityRegionId() {
		return cityId;
	}

	@Override
	public int getProvinceRegionId() {
		return gid;
	}

	@Override
	public long getCompanyId() {
		
		return companyId;
	}

	@Override
	public int getSalaryRangeMin() {

		return salaryRangeMin;
	}

	@Override
	public int getSalaryRangeMax() {
		
		return salaryRangeMax;
	}

	@Override
	public boolean isBrowser() {
		return browseStatus != 0;
	}


	@Override
	public int getApplyResult() {
		return applyResult;
	}

	@Override
	public String toString() {
		return "RCaaaJobBasicInfoImpl [id=" + id + ", position=" + position
				+ ", companyId=" + companyId + ", company=" + company
				+ ", salaryRange=" + salaryRange + ", gid=" + gid + ", cityId="
				+ cityId + ", attendStatus=" + attendStatus + ", applyStatus="
				+ applyStatus + ", salaryRangeMin=" + salaryRangeMin
				+ ", salaryRangeMax=" + salaryRangeMax + ", browseStatus="
				+ browseStatus + ", applyResult=" + applyResult + "]";
	}

	
}
