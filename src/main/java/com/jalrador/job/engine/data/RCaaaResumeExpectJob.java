/*
 * Describes the job a resume owner hopes for: job type, city and province, salary text, a status
 * code, and up to three industry and three function choices, each as an id plus a display name.
 * Instances are built in one step with the full constructor or field by field through setters.
 * Getters rename the fields: puid is read by getUserId, functionIdN by getPositionIdN and
 * functionValueN by getPositionNameN. The industry and position name getters turn null into an
 * empty string, while getCity, getSalary and getProvince return whatever is stored, null included.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaResumeExpectJob implements Serializable {
	/**
	 * Fixed serialization version id; it must stay the same for serialized instances to load into
	 * this class.
	 */
	private static final long serialVersionUID = -6150920041587833435L;

	private long rid;
	private int puid;
	private int jobTypeKey;
	private int cityId;
	private String city;
	private String salary;
	private int status;
	
	/**
	 * Three parallel industry slots in which industryIdN pairs with industryValueN. Each slot is
	 * set and read on its own, so an id can be present while its name is still null.
	 */
	private int industryId1;
	private int industryId2;
	private int industryId3;
	private String industryValue1;
	private String industryValue2;
	private String industryValue3;
	
	/**
	 * Function slots work like the industry slots but are exposed under position names; for
	 * example, setPositionId2 writes functionId2.
	 */
	private int functionId1;
	private int functionId2;
	private int functionId3;
	private String functionValue1;
	private String functionValue2;
	private String functionValue3;
	
	/**
	 * Province fields are not taken by the full constructor and are filled only through
	 * setProvinceId and setProvince.
	 */
	private int provinceId;
	private String province;
	
	/**
	 * puid comes first and rid second, the reverse of the field order. provinceId and province are
	 * not taken here and stay 0 and null.
	 */
	public RCaaaResumeExpectJob(int puid,
									long rid,
									int jobTypeKey,
									int cityId,
									String city,
									String salary,
									int status,
									int industryId1,
									int industryId2,
									int industryId3,
									String industryValue1,
									String industryValue2,
									String industryValue3,
									int functionId1,
									int functionId2,
									int functionId3,
									String functionValue1,
									String functionValue2,
									String functionValue3) {
		super();
		this.puid = puid;
		this.rid = rid;
		this.jobTypeKey = jobTypeKey;
		this.cityId = cityId;
		this.city = city;
		this.salary = salary;
		this.status = status;
		this.industryId1 = industryId1;
		this.industryId2 = industryId2;
		this.industryId3 = industryId3;
		this.industryValue1 = industryValue1;
		this.industryValue2 = industryValue2;
		this.industryValue3 = industryValue3;
		this.functionId1 = functionId1;
		this.functionId2 = functionId2;
		this.functionId3 = functionId3;
		this.functionValue1 = functionValue1;
		this.functionValue2 = functionValue2;
		this.functionValue3 = functionValue3;
	}

	public RCaaaResumeExpectJob() {
		super();
	}
	
	public int getUserId(){
		return puid;
	}
	
	public long getResumeId(){
		return rid;
	}
	
	public int getJobType(){
		return jobTypeKey;
	}
	
	public String getCity(){
		return city;
	}
	
	public int getCityId(){
		return cityId;
	}
	
	public String getSalary(){
		return salary;
	}
	
	public int getStatus(){
		return status;
	}
	
	public int getIndustryId1(){
		return industryId1;
	}
	
	public int getIndustryId2(){
		return industryId2;
	}
	
	public int getIndustryId3(){
		return industryId3;
	}
	
	/**
	 * Returns an empty string in place of null, so callers can concatenate or compare without a
	 * null check; an id set without a name therefore reads as an empty name.
	 */
	public String getIndustryName1(){
		return (industryValue1 == null) ? "" : industryValue1;
	}
	
	public String getIndustryName2(){
		return (industryValue2 == null) ? "" : industryValue2;
	}
	
	public String getIndustryName3(){
		return (industryValue3 == null) ? "" : industryValue3;
	}
	
	public int getPositionId1(){
		return functionId1;
	}
	
	public int getPositionId2(){
		return functionId2;
	}
	
	public int getPositionId3(){
		return functionId3;
	}
	
	public String getPositionName1(){
		return (functionValue1 == null) ? "" : functionValue1;
	}
	
	public String getPositionName2(){
		return (functionValue2 == null) ? "" : functionValue2;
	}
	
	public String getPositionName3(){
		return (functionValue3 == null) ? "" : functionValue3;
	}
	
	public void setUserId(int puid) {
		this.puid = puid;
	}

	public void setResumeId(long rid) {
		this.rid = rid;
	}

	public void setJobType(int jobTypeKey) {
		this.jobTypeKey = jobTypeKey;
	}

	public void setCityId(int cityId){
		this.cityId = cityId;
	}
	
	public void setCity(String city) {
		this.city = city;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIndustryId1(int industryId1) {
		this.industryId1 = industryId1;
	}

	public void setIndustryId2(int industryId2) {
		this.industryId2 = industryId2;
	}

	public void setIndustryId3(int industryId3) {
		this.industryId3 = industryId3;
	}

	public void setIndustryName1(String industryName1) {
		this.industryValue1 = industryName1;
	}

	public void setIndustryName2(String industryName2) {
		this.industryValue2 = industryName2;
	}

	public void setIndustryName3(String industryName3) {
		this.industryValue3 = industryName3;
	}

	public void setPositionId1(int positionId1) {
		this.functionId1 = positionId1;
	}

	public void setPositionId2(int positionId2) {
		this.functionId2 = positionId2;
	}

	public void setPositionId3(int positionId3) {
		this.functionId3 = positionId3;
	}

	public void setPositionName1(String positionName1) {
		this.functionValue1 = positionName1;
	}

	public void setPositionName2(String positionName2) {
		this.functionValue2 = positionName2;
	}

	public void setPositionName3(String positionName3) {
		this.functionValue3 = positionName3;
	}

	public int getProvinceId(){
		return provinceId;
	}
	
	public String getProvince(){
		return province;
	}
	
	public void setProvinceId(int provinceId){
		this.provinceId = provinceId;
	}
	
	public void setProvince(String province){
		this.province = province;
	}
	

	/**
	 * Prints the ids and the province but none of the industry or function names.
	 */
	@Override
	public String toString() {
		return "RCaaaResumeExpectJob [puid=" + puid + ", rid=" + rid + ", jobTypeKey=" + jobTypeKey + ", cityId="
				+ cityId + ", city=" + city + ", provinceId="+ provinceId + ", province=" + province + ", salary=" + salary
				+ ", status=" + status + ", industryId1=" + industryId1 + ", industryId2=" + industryId2
				+ ", industryId3=" + industryId3 + ", " + " functionId1=" + functionId1 + ", functionId2="
				+ functionId2 + ", functionId3=" + functionId3 + "]";
	}
}
