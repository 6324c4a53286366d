/*
 * Holds the detail of one job position as a mutable bean. Industries and functions each sit in
 * three flat id slots and three name slots. The array getters and setters pack and unpack those
 * slots, and the array length is always decided by the id slots alone. The position type is stored
 * as an int and converted to and from the RCaaaType.RCAAA_POSITION_TYPE enum at its accessors.
 * Several accessors use other names than their fields, such as city for the work district and
 * province for gid.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.util.List;

public class RCaaaPositionDetailInfo {

	private long pid; // 职位ID
	private String positionName;
	private int workExperienceMax;
	private int workExperienceMin;
	private int ageMax;
	private int ageMin;
	private int myDiplomaId; 
	private String myDiplomaName;
	/**
	 * Industry id slots 1 to 3, where 0 marks an empty slot. getIndustryId counts only the slots
	 * filled from the first one onward, with no gap.
	 */
	private int industryId;
	private String industryName;
	/**
	 * Function id slots follow the same rule as the industry slots above.
	 */
	private int functionId;
	private String functionName;
	private int industryId2;
	private String industryName2;
	private int functionId2;
	private String functionName2;
	private int industryId3;
	private String industryName3;
	private int functionId3;
	private String functionName3;
	/**
	 * setTags stores the list it is given, not a copy, and getTags returns it, so a caller's later
	 * changes to that list show up here.
	 */
	private List<RCaaaTag> tags;
	private String positionDescription;
	/**
	 * Holds the enum's getValue() result, written by setPositionType and mapped back by
	 * getPositionType.
	 */
	private int positionType; // 职位性质
	private int workDistrictId;
	private String workDistrictName;
	private String location;
	private int salaryMax;
	private int salaryMin;
	private long deadline;
	private List<RCaaaCompanyContacts> contacts;
	private int positionStatusId = 1; // 职位状态

	private long lastUpdateTime; // 最近投递时间 或 最近刷新时间
	
	private int gid; // 省份ID
	private String gName;	// 省份名称

	public long getPositionId() {
		return pid;
	}

	public String getPositionName() {
		return positionName;
	}

	public int getDiplomaId() {
		return myDiplomaId;
	}

	public String getDiplomaName() {
		return myDiplomaName;
	}

	/**
	 * Returns 1, 2 or 3 ids, one for each slot filled from industryId onward; for 5, 8, 0 the
	 * result is {5, 8}. If all three are zero the result is null. A pattern with a gap, such as 5,
	 * 0, 7, matches no branch and also gives null.
	 */
	public int[] getIndustryId() {
		int[] backIds = null;
		if (industryId != 0 || industryId2 != 0 || industryId3 != 0) {
			if (industryId != 0 && industryId2 == 0 && industryId3 == 0) {
				backIds = new int[] { industryId };
			} else if (industryId != 0 && industryId2 != 0 && industryId3 == 0) {
				backIds = new int[] { industryId, industryId2 };
			} else if (industryId != 0 && industryId2 != 0 && industryId3 != 0) {
				backIds = new int[] { industryId, industryId2, industryId3 };
			}
		}
		return backIds;
	}

	/**
	 * Takes its array length from the industry id slots, not from the names, so it lines up with
	 * getIndustryId. A name slot left null still appears as a null element; ids 5, 8, 0 with only
	 * one name set give {name, null}.
	 */
	public String[] getIndustryName() {
		String[] backNames = null;
		if (industryId != 0 || industryId2 != 0 || industryId3 != 0) {
			if (industryId != 0 && industryId2 == 0 && industryId3 == 0) {
				backNames = new String[] { industryName };
			} else if (industryId != 0 && industryId2 != 0 && industryId3 == 0) {
				backNames = new String[] { industryName, industryName2 };
			} else if (industryId != 0 && industryId2 != 0 && industryId3 != 0) {
				backNames = new String[] { industryName, industryName2, industryName3 };
			}
		}
		return backNames;
	}

	/**
	 * Uses the same packing as getIndustryId, applied to the three function id slots.
	 */
	public int[] getFunctionId() {
		int[] backIds = null;
		if (functionId != 0 || functionId2 != 0 || functionId3 != 0) {
			if (functionId != 0 && functionId2 == 0 && functionId3 == 0) {
				backIds = new int[] { functionId };
			} else if (functionId != 0 && functionId2 != 0 && functionId3 == 0) {
				backIds = new int[] { functionId, functionId2 };
			} else if (functionId != 0 && functionId2 != 0 && functionId3 != 0) {
				backIds = new int[] { functionId, functionId2, functionId3 };
			}
		}
		return backIds;
	}

	/**
	 * Works like getIndustryName for functions: the length follows the function id slots.
	 */
	public String[] getFunctionName() {
		String[] backNames = null;
		if (functionId != 0 || functionId2 != 0 || functionId3 != 0) {
			if (functionId != 0 && functionId2 == 0 && functionId3 == 0) {
				backNames = new String[] { functionName };
			} else if (functionId != 0 && functionId2 != 0 && functionId3 == 0) {
				backNames = new String[] { functionName, functionName2 };
			} else if (functionId != 0 && functionId2 != 0 && functionId3 != 0) {
				backNames = new String[] { functionName, functionName2, functionName3 };
			}
		}
		return backNames;
	}

	public List<RCaaaTag> getTags() {
		return tags;
	}

	public String getPositionDescription() {
		return positionDescription;
	}

	/**
	 * Converts the stored int through RCAAA_POSITION_TYPE.valueOf. If no type was ever set, the
	 * stored value is 0.
	 */
	public RCaaaType.RCAAA_POSITION_TYPE getPositionType() {
		return RCaaaType.RCAAA_POSITION_TYPE.valueOf(positionType);
	}

	/**
	 * The city id and name are kept in the workDistrict fields.
	 */
	public int getCityId() {
		return workDistrictId;
	}

	public String getCityName() {
		return workDistrictName;
	}
	
	public String getLocation() {
		return location;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public long getDeadline() {
		return deadline;
	}

	public List<RCaaaCompanyContacts> getContacts() {
		return contacts;
	}
	
	public void setPositionId(long positionId) {
		this.pid = positionId;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setDiplomaId(int diplomaId) {
		this.myDiplomaId = diplomaId;
	}

	public void setDiplomaName(String diplomaName) {
		this.myDiplomaName = diplomaName;
	}

	/**
	 * Spreads the array over the three slots and zeroes the slots past its length; null clears all
	 * three. An array of length 0 or more than 3 matches no branch and leaves every slot as it
	 * was, so {1, 2, 3, 4} changes nothing.
	 */
	public void setIndustryId(int[] industryId) {
		if (industryId == null) {
			this.industryId = 0;
			this.industryId2 = 0;
			this.industryId3 = 0;
		} else if (industryId.length == 3) {
			this.industryId = industryId[0];
			this.industryId2 = industryId[1];
			this.industryId3 = industryId[2];
		} else if (industryId.length == 2) {
			this.industryId = industryId[0];
			this.industryId2 = industryId[1];
			this.industryId3 = 0;
		} else if (industryId.length == 1) {
			this.industryId = industryId[0];
			this.industryId2 = 0;
			this.industryId3 = 0;
		}
	}

	/**
	 * Spreads names the same way as setIndustryId, setting unused slots to null. Names are stored
	 * apart from ids, so getIndustryName pairs them only when both setters got arrays of the same
	 * length.
	 */
	public void setIndustryName(String[] industryName) {
		if (industryName == null) {
			this.industryName = null;
			this.industryName2 = null;
			this.industryName3 = null;
		} else if (industryName.length == 3) {
			this.industryName = industryName[0];
			this.industryName2 = industryName[1];
			this.industryName3 = industryName[2];
		} else if (industryName.length == 2) {
			this.industryName = industryName[0];
			this.industryName2 = industryName[1];
			this.industryName3 = null;
		} else if (industryName.length == 1) {
			this.industryName = industryName[0];
			this.industryName2 = null;
			this.industryName3 = null;
		}
	}

	/**
	 * Uses the same slot rules as setIndustryId, for function ids.
	 */
	public void setFunctionId(int[] functionId) {
		if (functionId == null) {
			this.functionId = 0;
			this.functionId2 = 0;
			this.functionId3 = 0;
		} else if (functionId.length == 3) {
			this.functionId = functionId[0];
			this.functionId2 = functionId[1];
			this.functionId3 = functionId[2];
		} else if (functionId.length == 2) {
			this.functionId = functionId[0];
			this.functionId2 = functionId[1];
			this.functionId3 = 0;
		} else if (functionId.length == 1) {
			this.functionId = functionId[0];
			this.functionId2 = 0;
			this.functionId3 = 0;
		}
	}

	/**
	 * Uses the same slot rules as setIndustryName, for function names.
	 */
	public void setFunctionName(String[] functionName) {
		if (functionName == null) {
			this.functionName = null;
			this.functionName2 = null;
			this.functionName3 = null;
		} else if (functionName.length == 3) {
			this.functionName = functionName[0];
			this.functionName2 = functionName[1];
			this.functionName3 = functionName[2];
		} else if (functionName.length == 2) {
			this.functionName = functionName[0];
			this.functionName2 = functionName[1];
			this.functionName3 = null;
		} else if (functionName.length == 1) {
			this.functionName = functionName[0];
			this.functionName2 = null;
			this.functionName3 = null;
		}
	}

	public void setTags(List<RCaaaTag> tags) {
		this.tags = tags;
	}

	public void setPositionDescription(String positionDescription) {
		this.positionDescription = positionDescription;
	}

	/**
	 * Stores positionType.getValue(), so a null argument throws NullPointerException.
	 */
	public void setPositionType(RCaaaType.RCAAA_POSITION_TYPE positionType) {
		this.positionType = positionType.getValue();
	}

	/**
	 * Writes workDistrictId, the field that getCityId reads.
	 */
	public void setCityId(int cityId) {
		this.workDistrictId = cityId;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setSalaryMax(int salaryMax) {
		this.salaryMax = salaryMax;
	}

	public void setSalaryMin(int salaryMin) {
		this.salaryMin = salaryMin;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setContacts(List<RCaaaCompanyContacts> contacts) {
		this.contacts = contacts;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public int getWorkExperienceMax( ) {
		return workExperienceMax;
	}

	public int getWorkExperienceMin( ) {
		return workExperienceMin;
	}
	
	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeMin() {
		return ageMin;
	}
	
	public void setWorkExperienceMax(int workExperienceMax) {
		this.workExperienceMax = workExperienceMax;
	}
	
	public void setWorkExperienceMin(int workExperienceMin) {
		this.workExperienceMin = workExperienceMin;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}
	
	/**
	 * The province id lives in gid, and getProvinceName reads gName.
	 */
	public int getProvinceId() {
		return gid;
	}

	public void setProvinceId(int gid) {
		this.gid = gid;
	}

	public String getProvinceName() {
		return gName;
	}
	
	@Override
	public String toString() {
		// Prints each field under its field name rather than its accessor name, for example pid
		// and gid. It shows the three slot pairs one by one instead of as arrays.
		return "RCaaaPositionDetailInfo [pid=" + pid + ", positionName=" + positionName + ", workExperienceMax=" + workExperienceMax + ", workExperienceMin=" + workExperienceMin + ", ageMax=" + ageMax + ", ageMin=" + ageMin
				+ ", myDiplomaId=" + myDiplomaId + ", myDiplomaName=" + myDiplomaName + ", industryId=" + industryId + ", industryName=" + industryName
				+ ", functionId=" + functionId + ", functionName=" + functionName + ", industryId2=" + industryId2 + ", industryName2=" + industryName2
				+ ", functionId2=" + functionId2 + ", functionName2=" + functionName2 + ", industryId3=" + industryId3 + ", industryName3=" + industryName3
				+ ", functionId3=" + functionId3 + ", functionName3=" + functionName3 + ", tags=" + tags + ", positionDescription=" + positionDescription
				+ ", positionType=" + positionType + ", workDistrictId=" + workDistrictId + ", workDistrictName=" + workDistrictName + ", location=" + location
				+ ", salaryMax=" + salaryMax + ", salaryMin=" + salaryMin + ", deadline=" + deadline + ", contacts=" + contacts
				+ ", positionStatusId=" + positionStatusId + ", lastUpdateTime=" + lastUpdateTime
				+ ", gid=" + gid + ", gName=" + gName + "]";
	}
}
