package com.jalrador.job.engine.data;

/**
 * Carries completion figures for a resume: one overall value plus one value for each section
 * (basic info, skill advantage, work experience, education, expectation and current status). There
 * are only getters and toString, so the values are filled outside this class. No link between the
 * overall value and the section values is computed here.
 */
public class RCaaaResumeCompletionPercentage {

	private int overallStatus;
	private int basicInfo;
	private int skillAdvantage;
	private int workExperience;
	private int education;
	private int expectation;
	private int currentStatus;

	public int getOverallStatus() {
		return overallStatus;
	}

	public int getBasicInfo() {
		return basicInfo;
	}

	public int getSkillAdvantage() {
		return skillAdvantage;
	}

	public int getWorkExperience() {
		return workExperience;
	}

	public int getEducation() {
		return education;
	}

	public int getExpectation() {
		return expectation;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}
	
	@Override
	public String toString() {
		return "RCaaaResumeCompletionPercentage [overallStatus=" + overallStatus + ", basicInfo=" + basicInfo + ", skillAdvantage=" + skillAdvantage + ", workExperience="
				+ workExperience + ", education=" + education + ", expectation=" + expectation + ", currentStatus=" + currentStatus + "]";
	}
}
