/*
 * Holds one search-result row about a person and their resume as a Serializable bean with public
 * fields. The full constructor copies the raw values but converts the integer sex and degree codes
 * into RCaaaType enums and the numeric age into text. The no-argument constructor leaves every
 * field at its default for callers to fill in directly. toString builds a labelled dump of a
 * subset of the fields.
 */
package com.jalrador.job.recruit.data;

import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.Serializable;

public class RencaiResultItem implements Serializable {
	/**
	 * Fixed so Java serialization does not derive a UID from the class shape; changing it makes
	 * instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -4323948662282114369L;
    /** 人才名字 */
    public String rencaiName;
    //性別
    public RCaaaType.SEXSTATE_TYPE sextype;
    /**
     * Text for sex, kept beside sextype; the constructor stores both as passed, so nothing here
     * keeps them consistent.
     */
    public String sex;
    /** 简历的ID */
    public long resumeId;
    /** 人才的ID */
    public int rencaiId;
    /** 人才期望职位的ID */
    public long rencaiPosId;
    /** 人才期望的职位 */
    public String rencaiPosStr;
    public int resumewebsiteid;
    public String rencaiAddrcity;
    /** 人才学历（字符串） */
    public String rencaiDegressStr;
    /** 人才学历（DEGREE_TYPE） */
    public RCaaaType.DEGREE_TYPE rencaiDegress;
    /** 人才专业 */
    public String rencaiMajor;
    /** 年龄，字符串 */
    public String rencaiAge;
    /** 人才工作经验 */
    public int rencaiWorkYears;
    /** 人才当前的工作单位 */
    public String rencaiCurrCompany;
    /** 籍贯 */
    public String nativePlace;
    /**
     * Neither constructor sets this, so it stays null unless assigned directly.
     */
    public String mhtEmailUrl;
    /** 人才最近的工作岗位 */
    public String lastPosition;
    /** 人才学历（int） */
    public int rencaiEdu;
    /** 是否下载 */
    public int isDownloaded;
    /** 是否收藏 */
    public int isCollected;
    /**
     * Like the other is* fields, an int flag whose values this class does not restrict; it is
     * stored exactly as given.
     */
    public int isRecommended;
    
    public int isApplied;
    /** 是否浏览 */
    public int isBrowsed;
	public String externalUrl;
	public String externalRid;
	public int isFired;
	public int isHired;
	public int isHideWhenSearch;
	public int imid;
	public String phoneNumber;
	
    /**
     * The full constructor does not set this and it is not transient, so it starts false and is
     * written out with the rest of the object on serialization.
     */
    public boolean isSelclicked; //是否选中的标志
	/**
	 * Leaves all fields at Java defaults: null references, 0 for numbers and false for
	 * isSelclicked.
	 */
	public RencaiResultItem(){}
	/**
	 * resumeId and rencaiPosId arrive as int and widen into the long fields, while the sex id,
	 * degree id and age are converted rather than stored raw.
	 */
	public RencaiResultItem(String rencaiName, int sexid, String sex, int resumeId,
			int rencaiId, int rencaiPosId, String rencaiPosStr,
			int resumewebsiteid , String rencaiAddrcity, String rencaiDegressStr,int rencaiDegress, String rencaiMajor,
            int rencaiAge, int rencaiWorkYears, String rencaiCurrCompany,
			String nativePlace, String lastPosition, int rencaiEdu,
            int isDownloaded, int isCollected, int isRecommended, int isApplied,int isBrowsed,
            String externalUrl,String externalRid,int isFired,int isHired,int isHideWhenSearch,
            int imid, String phoneNumber) {
        // The name is not stored as passed: it goes through getSubStringByBytesLength with 8 as
        // the limit argument, so rencaiName can differ from the input.
        this.rencaiName = RCaaaUtils.getSubStringByBytesLength(rencaiName, 8);
        // sexid becomes an enum through SEXSTATE_TYPE.valueOf(int), and the raw id itself is not
        // kept.
        this.sextype = RCaaaType.SEXSTATE_TYPE.valueOf(sexid);
        this.sex = sex;
        this.resumeId = resumeId;
        this.rencaiId = rencaiId;
        this.rencaiPosId = rencaiPosId;
        this.rencaiPosStr = rencaiPosStr;
        this.resumewebsiteid = resumewebsiteid;
        this.rencaiAddrcity = rencaiAddrcity;
        this.rencaiDegressStr = rencaiDegressStr;
        this.rencaiDegress = RCaaaType.DEGREE_TYPE.valueOf(rencaiDegress);
        this.rencaiMajor = rencaiMajor;
        // The age is kept as text, e.g. 28 becomes "28"; an age of 0 gives "0", not an empty
        // string.
        this.rencaiAge = String.valueOf(rencaiAge);
        this.rencaiWorkYears = rencaiWorkYears;
        this.rencaiCurrCompany = rencaiCurrCompany;
        this.nativePlace = nativePlace;
        this.lastPosition = lastPosition;
        this.rencaiEdu = rencaiEdu;
        this.isDownloaded = isDownloaded;
        this.isCollected = isCollected;
        this.isRecommended = isRecommended;
        this.isApplied = isApplied;
        this.isBrowsed = isBrowsed;
        this.externalUrl = externalUrl;
        this.externalRid = externalRid;
        this.isFired = isFired;
        this.isHired = isHired;
        this.isHideWhenSearch = isHideWhenSearch;
        this.imid = imid;
        this.phoneNumber = phoneNumber;

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Labels precede values, and most pairs end with "-", but several are joined directly,
        // e.g. "rencaiAge:30rencaiWorkYears:5-". sex, rencaiMajor, rencaiDegress, mhtEmailUrl, the
        // external fields and isSelclicked are not printed.
        sb.append("rencaiName:").append(rencaiName).append("-")
        .append("sexid:").append(sextype).append("-")
        .append("resumeId:").append(resumeId).append("-")
        .append("rencaiId:").append(rencaiId).append("-")
        .append("rencaiPosId:").append(rencaiPosId).append("-")
        .append("rencaiPosStr:").append(rencaiPosStr).append("-")
        .append("resumewebsiteid:").append(resumewebsiteid).append("-")
        .append("rencaiAddrcity:").append(rencaiAddrcity).append("-")
        .append("rencaiDegressStr:").append(rencaiDegressStr).append("-")
        .append("rencaiAge:").append(rencaiAge)
        .append("rencaiWorkYears:").append(rencaiWorkYears).append("-")
        .append("rencaiCurrCompany:").append(rencaiCurrCompany).append("-")
        .append("nativePlace:").append(nativePlace).append("-")
        .append("lastPosition:").append(lastPosition).append("-")
        .append("rencaiEdu:").append(rencaiEdu)
        .append("isCollected:").append(isCollected)
        .append("isRecommended:").append(isRecommended)
        .append("isApplied:").append(isApplied)
        .append("isBrowsed:").append(isBrowsed)
        .append("isDownloaded:").append(isDownloaded)
        .append("isFired:").append(isFired)
        .append("isHired:").append(isHired)
        .append("isHideWhenSearch:").append(isHideWhenSearch)
        .append("imid:").append(imid)
        .append("phoneNumber:").append(phoneNumber);
        return sb.toString();
    }
	
}
