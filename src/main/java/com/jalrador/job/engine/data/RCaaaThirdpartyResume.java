/*
 * Extends RCaaaApplicant with a resume URL and a success flag, for resumes taken from an external
 * source. The overrides read inherited fields directly. They turn integer flags into booleans by
 * testing for 1, so any other value, whether 0, 2 or -1, reads as false. toString lists the two
 * new fields first, then the inherited ones.
 */
package com.jalrador.job.engine.data;

public class RCaaaThirdpartyResume extends RCaaaApplicant {

    private static final long serialVersionUID = 790863894671332999L;
    private String resumeUrl;
    private int successFlag;

    public String getResumeUrl() {
        return (resumeUrl);
    }

    @Override
    public boolean hasContact() {
        return (this.canContact == 1);
    }

    /**
     * Returns the inherited rid field directly instead of calling the superclass getter.
     */
    @Override
    public long getResumeId() {
        return rid;
    }

    @Override
    public boolean isCollected() {
        return (isCollected == 1);
    }

    @Override
    public String getExternalRid() {
        return externalRid;
    }

    @Override
    public boolean isShielded() {
        // Same test as the other flags: a shieldFlag of 1 gives true, and anything else gives
        // false.
        return shieldFlag == 1 ? true : false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int getIMId() {
        return imid;
    }

    /**
     * A successFlag of 1 means success, so a resume whose flag is left at the int default of 0
     * reads as not successful.
     */
    public boolean isSuccess() {
        return (successFlag == 1);
    }

    /**
     * Does not call super.toString, so a field added to RCaaaApplicant shows up here only if it is
     * also added to this list.
     */
    public String toString() {
        return "RCaaaThirdpartyResume [resumeUrl=" + resumeUrl
                + ", successFlag=" + successFlag + ", rid=" + rid + ", pid="
                + pid + ", puid=" + puid + ", externalFlag=" + externalFlag
                + ", resourceFlag=" + resourceFlag + ", name=" + name
                + ", sexId=" + sexId + ", major=" + major + ", residence="
                + residence + ", diploma=" + diploma + ", sex=" + sex
                + ", age=" + age + ", workingYear=" + workingYear
                + ", diplomaId=" + diplomaId + ", nativePlace=" + nativePlace
                + ", lastPosition=" + lastPosition + ", createTime="
                + createTime + ", positionName=" + positionName
                + ", externalUrl=" + externalUrl + ", externalRid="
                + externalRid + ", isCollected=" + isCollected
                + ", isRecommended=" + isRecommended + ", isApplied="
                + isApplied + ", isBrowsed=" + isBrowsed + ", schoolName="
                + schoolName + ", schoolLevel=" + schoolLevel + ", updateDate="
                + updateDate + ", workIndustry=" + workIndustry
                + ", workCompany=" + workCompany + ", workPosition="
                + workPosition + ", curMonths=" + curMonths + ", totalWorks="
                + totalWorks + ", minMonths=" + minMonths + ", maxMonths="
                + maxMonths + ", resumeTagInfos=" + resumeTagInfos + ", tag="
                + tag + ", offerFlag=" + offerFlag + ", eliminateFlag="
                + eliminateFlag + ", shieldFlag=" + shieldFlag + ", imid="
                + imid + ", phoneNumber=" + phoneNumber + ", noDetails="
                + noDetails + ", canContact=" + canContact + "]";
    }
}
