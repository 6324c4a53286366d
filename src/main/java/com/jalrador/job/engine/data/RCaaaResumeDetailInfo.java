/*
 * Gathers one user's full resume: personal basics, application status, expected job, education and
 * work lists, skill tags, display settings and summary figures. Skill tags arrive as one list
 * through setTags, are split into custom and system lists, and are merged again by getTags.
 * getInstance hands out a lazily created shared instance. deepClone copies the whole object graph
 * through Java serialization, which is why every type it references must be Serializable.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *   描述的是用户的简历详情信息
 *
 */
public class RCaaaResumeDetailInfo implements Serializable {

	private static final String TAG = "@@@RCaaaResumeDetailInfo";
	
	private static final long serialVersionUID = -914614859446398289L;
	
	/**
	 * This is the shared instance behind getInstance. It is public, so code can replace or clear
	 * it directly. It is static, so deepClone does not copy it.
	 */
	public static RCaaaResumeDetailInfo resumeDetailInfo;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards. The
	 * public constructor still allows separate instances.
	 */
	public static RCaaaResumeDetailInfo getInstance() {
		if (resumeDetailInfo == null) {
			resumeDetailInfo = new RCaaaResumeDetailInfo();
		}
		return resumeDetailInfo;
	}

	public RCaaaResumeBasicInfo personInfo;

	public RCaaaApplicant resumeStatus;

	public RCaaaResumeExpectJob expectionWork;

	public List<RCaaaResumeEducationExperience> educations;

	public List<RCaaaResumeWorkExperience> works;

	public List<RCaaaTag> sysSkillTags;

	public List<RCaaaTag> selfSkillTags;

	public RCaaaResumeConfInfo confInfo;

	public int maxSchoolLevel; // 最高学校等级

	public int maxDiploma; // 最高学历

	public int workYears; // 工作年限

	public RCaaaResumeDetailInfo() {
		
	}

	public RCaaaResumeBasicInfo getPersonInfo() {
		return personInfo;
	}

	public RCaaaResumeExpectJob getExpectionWork() {
		return expectionWork;
	}

	public List<RCaaaResumeEducationExperience> getEducations() {
		return educations;
	}

	public List<RCaaaResumeWorkExperience> getWorks() {
		return works;
	}

	public RCaaaResumeConfInfo getConfInfo() {
		return confInfo;
	}

	/**
	 * Returns a new list holding the tagId 0 tags first and then the others, each group in its
	 * original order. setTags must have run first, because both lists start as null and
	 * addAll(null) throws NullPointerException.
	 */
	public List<RCaaaTag> getTags() {
		List<RCaaaTag> tags = new ArrayList<RCaaaTag>();
		tags.addAll(selfSkillTags);
		tags.addAll(sysSkillTags);
		RCaaaLog.i(TAG, "Skill tags %s", tags);
		return tags;
	}

	public void setPersonInfo(RCaaaResumeBasicInfo personInfo) {
		this.personInfo = personInfo;
	}

	public void setExpectionWork(RCaaaResumeExpectJob expectionWork) {
		this.expectionWork = expectionWork;
	}

	public void setEducations(List<RCaaaResumeEducationExperience> educations) {
		this.educations = educations;
	}

	public void setWorks(List<RCaaaResumeWorkExperience> works) {
		this.works = works;
	}

	public void setConfInfo(RCaaaResumeConfInfo confInfo) {
		this.confInfo = confInfo;
	}

	/**
	 * Replaces both lists, putting tags with tagId 0 into selfSkillTags and all others into
	 * sysSkillTags; null leaves both empty. For tags with ids 0, 12, 0, the self list gets two
	 * tags and the system list one, so getTags returns the two id-0 tags before tag 12.
	 */
	public void setTags(List<RCaaaTag> tags) {
		selfSkillTags = new ArrayList<RCaaaTag>();
		sysSkillTags = new ArrayList<RCaaaTag>();
		if (tags != null) {
			for (RCaaaTag tag : tags) {
				if (tag.getTagId() == 0) {
					selfSkillTags.add(tag);
				} else {
					sysSkillTags.add(tag);
				}
			}
		}
	}

	public int getMaxSchoolLevel() {
		return maxSchoolLevel;
	}

	public int getMaxDiploma() {
		return maxDiploma;
	}

	public int getWorkYears() {
		return workYears;
	}

	public RCaaaApplicant getResumeStatus() {
		return resumeStatus;
	}

	public void setResumeStatus(RCaaaApplicant resumeStatus) {
		this.resumeStatus = resumeStatus;
	}

	@Override
	public String toString() {
		return "RCaaaResumeDetailInfo [personInfo=" + personInfo + ", resumeStatus=" + resumeStatus + ", expectionWork=" + expectionWork + ", educations="
				+ educations + ", works=" + works + ", sysSkillTags=" + sysSkillTags + ", selfSkillTags=" + selfSkillTags + ", confInfo=" + confInfo + ", maxSchoolLevel="
				+ maxSchoolLevel + ", maxDiploma=" + maxDiploma + ", workYears=" + workYears + "]";
	}

	/**
	 * Treats birth as milliseconds since the epoch and formats it as yyyy-MM-dd in the JVM's
	 * default time zone. A new formatter is made on each call, so no SimpleDateFormat instance is
	 * shared between callers.
	 */
	public static String birthToDate(long birth) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String res = sdf.format(new Date(birth));
		return res;
	}


	
	/**
	 * Writes this object and everything it references into a byte array, then reads it back, so
	 * the copy gets its own lists. Any field holding a non-Serializable object makes writeObject
	 * throw NotSerializableException. Callers must cast the result to RCaaaResumeDetailInfo.
	 */
	public Object deepClone() throws Exception {
		// 将对象写到流里
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(this);
		// 从流里读出来
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		ObjectInputStream oi = new ObjectInputStream(bi);
		return (oi.readObject());
	}	
}
