/*
 * Carries login details for an account on an external source: which source, the member name,
 * account, password and an optional verify code. Two flags say whether the member name and the
 * verify code are required. The object is serializable and mutable through setters. The source is
 * kept as an int and turned into the enum when read.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

import java.io.Serializable;

public class RCaaaThirdpartyAccount implements Serializable {
    /**
     * Fixed version id, so serialized instances keep matching while the fields stay compatible.
     */
    private static final long serialVersionUID = -7365665588666801792L;
    private boolean isNeedMemberName = false;
    private boolean isNeedVerifyCode = false;
    /**
     * Stays -1 until setSrcid is called, and that -1 is what getSourceId then passes to valueOf.
     */
    private int srcid = -1;
    private String memberName = null;
    private String account = null;
    private String password = null;
    private String verifyCode;

    /**
     * Resets both flags and verifyCode to the same defaults the field initializers already give.
     */
    public RCaaaThirdpartyAccount() {
        this.isNeedMemberName = false;
        this.isNeedVerifyCode = false;
        this.verifyCode = null;
    }

    public RCaaaType.RCAAA_COMPANY_LIST getSourceId() {
        return RCaaaType.RCAAA_COMPANY_LIST.valueOf(srcid);
    }

    public String getMemberName() {
        return memberName;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isNeedMemberName() {
        return isNeedMemberName;
    }

    public boolean isNeedVerifyCode() {
        return isNeedVerifyCode;
    }

    public void setIsNeedMemberName(boolean isNeedMemberName) {
        this.isNeedMemberName = isNeedMemberName;
    }

    public void setIsNeedVerifyCode(boolean isNeedVerifyCode) {
        this.isNeedVerifyCode = isNeedVerifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setSrcid(int srcid) {
        this.srcid = srcid;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String toString() {
        // The password appears as ****** when set and as null when not, so this string never
        // contains the password itself.
        return "\nRCaaaThirdpartyAccount [srcid=" + srcid + ", memberName="
                + memberName + ", account=" + account + ", password="
                + (password == null ? null : "******") + ", isNeedMemberName=" + isNeedMemberName
                + ", isNeedVerifyCode=" + isNeedVerifyCode + ", verifyCode="
                + verifyCode + "]";
    }
}
