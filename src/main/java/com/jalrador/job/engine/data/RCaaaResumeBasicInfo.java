/*
 * Holds the personal basics of a resume. It is Serializable so it can travel inside
 * RCaaaResumeDetailInfo, whose deepClone serializes the whole resume. Fields can be set all at
 * once through the full constructor or one by one through the setters.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaResumeBasicInfo  implements Serializable {

	private static final long serialVersionUID = -5941585832465337788L;

	private long id;		// 基础信息ID
	private int uid;		// 用户ID
	private long resumeId;	// 简历ID
	private String name;	// 用户名称
	private long birthday;	// 生日
	private int sex;		// 性别
	private int marital;	// 婚姻状态
	private String residence;	// 户籍
	private String address;	// 当前地址
	
	public RCaaaResumeBasicInfo() {
		super();
	}
		
	/**
	 * Parameters follow the field order. id and resumeId are long, while uid is int, and sex and
	 * marital are plain int values whose meaning is not defined here.
	 */
	public RCaaaResumeBasicInfo(long id, int uid, long resumeId, String name, long birthday, int sex, int marital, String residence, String address) {
		super();
		this.id = id;
		this.uid = uid;
		this.resumeId = resumeId;
		this.name = name;
		this.birthday = birthday;
		this.sex = sex;
		this.marital = marital;
		this.residence = residence;
		this.address = address;
	}


	public long getId() {
		return id;
	}
	
	/**
	 * The user id is stored in uid and exposed as userId.
	 */
	public int getUserId() {
		return uid;
	}
	
	public long getResumeId() {
		return resumeId;
	}

	public String getName() {
		return name;
	}

	public long getBirthday() {
		return birthday;
	}

	public int getSex() {
		return sex;
	}

	public int getMarital() {
		return marital;
	}

	public String getResidence() {
		return residence;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return "RCaaaResumeBasicInfo [id=" + id + ", uid=" + uid + ", resumeId=" + resumeId + ", name=" + name + ", birthday=" + birthday + ", sex=" + sex + ", marital="
				+ marital + ", residence=" + residence + ", address=" + address + "]";
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setUserId(int uid) {
		this.uid = uid;
	}
	
	/**
	 * Takes an int even though resumeId is long. A resume id beyond the int range can therefore be
	 * set only through the full constructor.
	 */
	public void setResumeId(int resumeId) {
		this.resumeId = resumeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setMarital(int marital) {
		this.marital = marital;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
