/*
 * Collects the filters for a detailed resume search: industry and function id arrays, work place
 * and residence as province and city pairs, maxSalary, diploma, job status, update time type, sex,
 * work years, a free-text key and the company to search in. Every filter has a setter but only the
 * company has a getter. toString renders all fields and uses Arrays.toString for the id arrays.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.io.Serializable;
import java.util.Arrays;

public class RCaaaSearchResumeDetailRequirement implements Serializable{

	private static final long serialVersionUID = 160895924667297177L;

	private int [] industryIds;
	private int workProvinceId;
	private int workPlaceId;
	private int maxSalary;
	private int diplomaId;
	private int [] functionIds;
	private int jobStatus;
	private int updateTimeType;
	/**
	 * Defaults to 2 both here and in the constructor, unlike the other int filters, which default
	 * to 0; setSexId overrides it.
	 */
	private int sexId = 2;
	private int workYears;
	private int residenceProvinceId;
	private int residenceId;
	private String searchKey;
	private RCaaaType.RCAAA_COMPANY_LIST company;
	
	public RCaaaSearchResumeDetailRequirement(){
		sexId = 2;
	}

	public void setDiplomaId(int diplomaId) {
		this.diplomaId = diplomaId;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so later changes to that array show
	 * up in this object.
	 */
	public void setIndustryIds(int[] industryIds) {
		this.industryIds = industryIds;
	}

	/**
	 * Takes province and city in one call so the pair is always set together; the city id goes
	 * into workPlaceId.
	 */
	public void setWorkPlaceId(int provinceId, int cityId) {
		this.workProvinceId = provinceId;
		this.workPlaceId = cityId;
	}

	public void setMaxSalary(int maxSalary) {
		this.maxSalary = maxSalary;
	}

	public void setFunctionIds(int[] functionIds) {
		this.functionIds = functionIds;
	}

	public void setJobStatus(int jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setUpdateTimeType(int updateTimeType) {
		this.updateTimeType = updateTimeType;
	}

	public void setSexId(int sexId) {
		this.sexId = sexId;
	}

	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}

	/**
	 * Same pairing as setWorkPlaceId, with the city id stored in residenceId.
	 */
	public void setResidenceId(int provinceId, int cityId) {
		this.residenceProvinceId = provinceId;
		this.residenceId = cityId;
	}
	

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setCompany(RCaaaType.RCAAA_COMPANY_LIST company) {
		this.company = company;
	}

	public RCaaaType.RCAAA_COMPANY_LIST getCompany(){
		return this.company;
	}
	
	@Override
	public String toString() {
		return "RCaaaSearchResumeDetailRequirement [company=" + company + ", searchKey=" + searchKey + ", diplomaId="
				+ diplomaId + ", industryIds=" + Arrays.toString(industryIds) + ", workPlaceProvinceId="
				+ workProvinceId + ", workPlaceCityId=" + workPlaceId + ", maxSalary=" + maxSalary + ", functionIds="
				+ Arrays.toString(functionIds) + ", jobStatus=" + jobStatus + ", updateTimeType=" + updateTimeType
				+ ", sexId=" + sexId + ", workYears=" + workYears + ", residenceProvinceId=" + residenceProvinceId
				+ ", residenceCityId=" + residenceId + "]";
	}

}
