/*
 * Holds a job position taken from a third party, with every attribute kept as free text rather
 * than as ids or numbers. Ranges such as age, salary and work experience are therefore not parsed
 * here. The class exposes only getters and a toString, so its fields are filled outside it.
 */
package com.jalrador.job.engine.data;

/**
 * 第三方的时候，用到的职位信息
 *
 */
public class RCaaaPositionDetailInfoOfThird {
	
	/**
	 * This is the local id of the record, returned by getPositionId. The source's own id for the
	 * position is the separate pid string.
	 */
	private long id;
	private int sourceId;
	private String pid;		// 实际的职位ID
	
	private String positionName;
	private String location;
	private String noOfHiringPeople;
	private String industry;
	private String function;
	private String age;
	private String language;
	private String diploma;
	private String speciality;
	private String workType;
	private String workExperience;
	private String salaryRange;
	private String positionKeyWord;
	private String positionDesc;
	
	public long getPositionId() {
		return id;
	}
	public int getSourceId() {
		return sourceId;
	}
	/**
	 * Returns pid, the id as the source gives it. It is kept as a string, so it is not assumed to
	 * be numeric.
	 */
	public String getOriginalPositionId() {
		return pid;
	}
	public String getPositionName() {
		return positionName;
	}
	public String getLocation() {
		return location;
	}
	public String getNoOfHiringPeople() {
		return noOfHiringPeople;
	}
	public String getIndustry() {
		return industry;
	}
	public String getFunction() {
		return function;
	}
	public String getAge() {
		return age;
	}
	public String getLanguage() {
		return language;
	}
	public String getDiploma() {
		return diploma;
	}
	public String getSpeciality() {
		return speciality;
	}
	public String getWorkType() {
		return workType;
	}
	public String getWorkExperience() {
		return workExperience;
	}
	public String getSalaryRange() {
		return salaryRange;
	}
	public String getPositionKeyWord() {
		return positionKeyWord;
	}
	public String getPositionDesc() {
		return positionDesc;
	}
	@Override
	public String toString() {
		// Prints id and pid under their field names, not as positionId and originalPositionId.
		return "RCaaaPositionDetailInfoOfThird [id=" + id + ", sourceId=" + sourceId + ", pid=" + pid + ", positionName=" + positionName + ", location=" + location
				+ ", noOfHiringPeople=" + noOfHiringPeople + ", industry=" + industry + ", function=" + function + ", age=" + age + ", language=" + language
				+ ", diploma=" + diploma + ", speciality=" + speciality + ", workType=" + workType + ", workExperience=" + workExperience
				+ ", salaryRange=" + salaryRange + ", positionKeyWord=" + positionKeyWord + ", positionDesc=" + positionDesc + "]";
	}
}
