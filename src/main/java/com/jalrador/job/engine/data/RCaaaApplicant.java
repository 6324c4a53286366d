/*
 * Carries one candidate's resume record: ids, personal and education details, latest job, tags,
 * contact data and a set of int status flags. The fields are public and the class is Serializable,
 * so values can be assigned directly or restored through Java serialization. The getters mostly
 * return fields as they are. The flag getters turn the ints into booleans by comparing with 1, and
 * getSourceFlag picks the source channel from the two external and resource flags.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.io.Serializable;

/**
 * 候选人实体类
 * 
 */

public class RCaaaApplicant implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized with the old id fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1674646552716792326L;

    /**
     * rid and pid are long, but both id-taking constructors accept int, so ids set through them
     * are limited to the int range.
     */
    public long rid;// 简历ID
    public long pid;// 职位ID
    public int puid;// 应聘者ID
    /**
     * Zero means the resume is treated as this platform's own, and getSourceFlag then ignores
     * resourceFlag entirely.
     */
    public int externalFlag; // 外部人才标记
    public int resourceFlag;// 人才来源渠道标记
    public String name;// 应聘者姓名
    public int sexId;// 应聘者性别ID
    public String major;// 应聘者专业
    public String residence;// 应聘者居住地信息
    public String diploma;// 应聘者学历(大专，本科，硕士，博士,不限，...)
    public String sex;// 应聘者性别(男,女)
    public int age;// 应聘者年龄
    public int workingYear;// 应聘者工作年限
    public int diplomaId;// 教育程度
    public String nativePlace;// 籍贯
    public String lastPosition;// 最近的工作职位

    /*
     * 简历创建|更新的时间
     */
    public long createTime;

    public String positionName;// 投递职位名

    public String externalUrl; // 外部数据url
    public String externalRid;// 外部数据返回的简历id

    /**
     * Each of these flags counts as set only when it equals exactly 1; any other stored value,
     * such as 2 or -1, reads as false through its getter.
     */
    public int isCollected;// 是否已收藏:1-已收藏，0-未收藏
    public int isRecommended;// 是否已推荐:1-已推荐，0-未推荐
    public int isApplied;// 是否已应聘:1-已应聘，0-未应聘
    public int isBrowsed;// 是否浏览过:1-已浏览，0-未浏览
    public int isDownloaded;// 预留字段
    /*
     * 页面详细显示信息
     */
    public String schoolName;// 毕业学校
    public int schoolLevel;// 学校层次
    public String updateDate;// 更新日期

    public String workIndustry;// 工作行业
    public String workCompany;// 工作公司
    public String workPosition;// 工作职位
    public int curMonths;// 自然月
    public int totalWorks;

    public int minMonths;
    public int maxMonths;

    public String resumeTagInfos; // 人才标签信息字串(标签存在以','分开)
    public String tag;                 // 人才标签信息字串(标签存在以','分开,\0000)
    public int offerFlag;// offer 标 记
    public int eliminateFlag; // 淘汰人才标记
    public int shieldFlag; // 保密标记
    public int imid; // 聊天id
    public String phoneNumber; // 电话号码
    public int noDetails;//是否查看基本信息
    /**
     * hasContact is true only for 1, so hidden (0) and not shown (-1) both give false; code that
     * must tell those two apart has to read the field itself.
     */
    public int canContact; //是否联系方式可见    1:可见     0:隐藏   -1:不显示此内容
    public String mhtEmailUrl;//mht文件下载链接

    public RCaaaApplicant() {

    }

    /**
     * The int arguments are widened to long for rid and pid. Every other field keeps its default,
     * so externalFlag is 0 and getSourceFlag reports the own company.
     */
    public RCaaaApplicant(int rid, int pid, int puid) {
        this.rid = rid;
        this.pid = pid;
        this.puid = puid;
    }

    /**
     * The flag goes into externalFlag. A non-zero flag makes getSourceFlag look up resourceFlag,
     * which this constructor leaves at 0.
     */
    public RCaaaApplicant(int rid, int pid, int puid, int flag) {
        this.rid = rid;
        this.pid = pid;
        this.puid = puid;
        this.externalFlag = flag;
    }

    public long getResumeId() {
        return rid;
    }

    public long getPositionId() {
        return pid;
    }

    public int getApplicantUserId() {
        return puid;
    }

    /**
     * If externalFlag is 0, the result is always the own company, whatever resourceFlag holds.
     * Otherwise resourceFlag is resolved through the enum's own valueOf(int) lookup; for example
     * externalFlag 1 with resourceFlag 3 gives valueOf(3).
     */
    public RCaaaType.RCAAA_COMPANY_LIST getSourceFlag() {
        if (externalFlag == 0) {
            return RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
        }
        return RCaaaType.RCAAA_COMPANY_LIST.valueOf(resourceFlag);
    }

    public int getExternalFlag() {
        return externalFlag;
    }

    public String getName() {
        return name;
    }

    public int getSexId() {
        return sexId;
    }

    public String getMajor() {
        return major;
    }

    public String getResidence() {
        return residence;
    }

    public String getDiploma() {
        return diploma;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWorkingYear() {
        return workingYear;
    }

    public String getLastPosition() {
        return lastPosition;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getExternalRid() {
        return externalRid;
    }

    /**
     * True only for the value 1; the same rule applies to isRecommended, isApplied and
     * getIsBrowsed below.
     */
    public boolean isCollected() {
        return isCollected == 1;
    }

    public boolean isRecommended() {
        return isRecommended == 1;
    }

    public boolean isApplied() {
        return isApplied == 1;
    }

    /**
     * Named getIsBrowsed, unlike its sibling flags, but it uses the same equals-1 test.
     */
    public boolean getIsBrowsed() {
        return isBrowsed == 1;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSchoolLevel() {
        return schoolLevel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWorkIndustry() {
        return workIndustry;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public String getWorkPosition() {
        return workPosition;
    }

    public int getCurMonths() {
        return curMonths;
    }

    public int getTotalWorks() {
        return totalWorks;
    }

    public int getMinMonths() {
        return minMonths;
    }

    public int getMaxMonths() {
        return maxMonths;
    }

    public String getResumeTagInfos() {
        return resumeTagInfos;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The offer, eliminate and shield flags each count as true only at exactly 1.
     */
    public boolean isOffered() {
        return offerFlag == 1;
    }

    public boolean isEliminated() {
        return eliminateFlag == 1;
    }

    public boolean isShielded() {
        return shieldFlag == 1;
    }

    public int getIMId() {
        return imid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the raw int, not a boolean, so its meaning is left to the caller.
     */
    public int getNoDetails(){return noDetails;}

    public boolean hasContact(){return canContact==1;}

    public String getMhtEmailUrl(){return mhtEmailUrl;}

    /**
     * Prints the raw int flag values rather than the boolean results of the getters.
     */
    @Override
    public String toString() {
        return "RCaaaApplicant [rid=" + rid + ", pid=" + pid + ", puid=" + puid
                + ", externalFlag=" + externalFlag + ", resourceFlag="
                + resourceFlag + ", name=" + name + ", sexId=" + sexId
                + ", major=" + major + ", residence=" + residence
                + ", diploma=" + diploma + ", sex=" + sex + ", age=" + age
                + ", workingYear=" + workingYear + ", diplomaId=" + diplomaId
                + ", nativePlace=" + nativePlace + ", lastPosition="
                + lastPosition + ", createTime=" + createTime
                + ", positionName=" + positionName + ", externalUrl="
                + externalUrl + ", externalRid=" + externalRid
                + ", isCollected=" + isCollected + ", isRecommended="
                + isRecommended + ", isApplied=" + isApplied + ", isBrowsed="
                + isBrowsed + ", schoolName=" + schoolName + ", schoolLevel="
                + schoolLevel + ", updateDate=" + updateDate
                + ", workIndustry=" + workIndustry + ", workCompany="
                + workCompany + ", workPosition=" + workPosition
                + ", curMonths=" + curMonths + ", totalWorks=" + totalWorks
                + ", minMonths=" + minMonths + ", maxMonths=" + maxMonths
                + ", resumeTagInfos=" + resumeTagInfos + ", tag=" + tag
                + ", offerFlag=" + offerFlag + ", eliminateFlag="
                + eliminateFlag + ", shieldFlag=" + shieldFlag + ", imid="
                + imid + ", phoneNumber=" + phoneNumber+ ", noDetails=" + noDetails+ ", canContact=" + canContact+ ", mhtEmailUrl=" + mhtEmailUrl + "]";
    }
}
