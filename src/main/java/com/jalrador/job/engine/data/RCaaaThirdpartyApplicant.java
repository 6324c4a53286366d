/*
 * Describes one applicant as listed on an external site: resume ids, name, sex, age, last
 * position, education, residence, industry, school, a resume URL, a detail text and a download
 * marker. Every field except the marker is a String, age included. The class offers only getters,
 * so values come in as text and are not checked or converted here.
 */
package com.jalrador.job.engine.data;

public class RCaaaThirdpartyApplicant {
    private String rid;
    private String resumeSeqId;
    private String name;
    private String sex;
    private String age;
    private String lastPosition;
    private String diploma;
    private String major;
    private String residence;
    private String workIndustry;
    private String schoolName;
    private String resumeUrl;
    private String detail;
    private int downloaded;

    /**
     * Returns the String rid, unlike the long resume ids used elsewhere in this package.
     */
    public String getResumeId() {
        return rid;
    }

    public String getResumeSeqId() {
        return resumeSeqId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getLastPosition() {
        return lastPosition;
    }

    public String getDiploma() {
        return diploma;
    }

    public String getMajor() {
        return major;
    }

    public String getResidence() {
        return residence;
    }

    public String getWorkIndustry() {
        return workIndustry;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getResumeUrl() {
        return resumeUrl;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the raw int marker as stored; no meaning is given to its values here.
     */
    public int getDownload() {
        return downloaded;
    }

    public String toString() {
        return "\nRCaaaThirdpartyApplicant [rid=" + rid + ", resumeSeqId="
                + resumeSeqId + ", name=" + name + ", sex=" + sex + ", age="
                + age + ", lastPosition=" + lastPosition + ", diploma="
                + diploma + ", major=" + major + ", residence=" + residence
                + ", workIndustry=" + workIndustry + ", schoolName="
                + schoolName + ", resumeUrl=" + resumeUrl + ", detail="
                + detail + ", downloaded=" + downloaded + "]";
    }

}
