/*
 * Holds one education entry of a resume as a serializable record. Dates are kept as long values,
 * the school name and major as strings, and the diploma both as an int id and as text. Fields are
 * filled through the constructors or setters and read back through getters whose names differ from
 * the fields, such as getMyUniversity returning schoolNameC. toString prints every field except
 * id.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaResumeEducationExperience implements Serializable{

	/**
	 * Fixed serialization version id; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 3171562479335430300L;
	
	/**
	 * Id of the owning resume, read and written through getResumeId and setResumeId.
	 */
	private long rid;
	
	private long educationBeginDate;
	private long educationEndDate;
	private String speciality;
	private int myDiplomaId;
	private String schoolNameC;
	private String schoolNameE;
	private int schoolTypeId;
	private int schoolLevelId;
	private String myDiploma;
	private String myCourse;
	private long id;

	public RCaaaResumeEducationExperience(){
	}
	
	/**
	 * Sets only the school name (stored in schoolNameC), the major and the diploma id; every other
	 * field keeps its default of 0 or null.
	 */
	public RCaaaResumeEducationExperience(String schoolName, String myMajor, int myDiplomaId){
		this.schoolNameC = schoolName;
		this.speciality = myMajor;
		this.myDiplomaId = myDiplomaId;
	}
	
	public long getId(){
		return id;
	}
	
	public long getResumeId(){
		return rid;
	}
	
	public long getEducationBeginDate(){
		return educationBeginDate;
	}

	public long getEducationEndDate(){
		return educationEndDate;
	}
	
	public String getMyUniversity() {
		return schoolNameC;
	}

	public String getMyMajor() {
		return speciality;
	}
	
	public String getMyDiploma() {
		return myDiploma;
	}

	public String getMyCourse() {
		return myCourse;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setResumeId(long resumeId) {
		this.rid = resumeId;
	}

	public void setMyDiplomaId(int myDiplomaId) {
		this.myDiplomaId = myDiplomaId;
	
	}

	public int getMyDiplomaId() {
		return myDiplomaId;
	}
	
	public void setMyDiploma(String myDiploma) {
		this.myDiploma = myDiploma;
	}

	/**
	 * Writes schoolNameC, the same field that getMyUniversity reads.
	 */
	public void setSchoolName(String schoolName) {
		this.schoolNameC = schoolName;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	/**
	 * Stores the value unchanged in educationBeginDate, which getEducationBeginDate returns.
	 */
	public void setSchoolStartDate(long time_long) {
		this.educationBeginDate = time_long;
		
	}

	public void setSchoolEndDate(long time_long) {
		this.educationEndDate = time_long;
		
	}

	
	
	@Override
	public String toString() {
		return "\nRCaaaResumeEducationExperience [rid=" + rid + ", educationBeginDate=" + educationBeginDate
				+ ", educationEndDate=" + educationEndDate + ", speciality=" + speciality + ", myDiplomaId="
				+ myDiplomaId + ", schoolNameC=" + schoolNameC + ", schoolNameE=" + schoolNameE + ", schoolTypeId="
				+ schoolTypeId + ", schoolLevelId=" + schoolLevelId + ", myDiploma=" + myDiploma + ", myCourse="
				+ myCourse + "]";
	}

}
