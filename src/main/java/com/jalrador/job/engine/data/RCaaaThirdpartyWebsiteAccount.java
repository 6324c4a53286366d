/*
 * Holds fixed login details for an external site: the source, member name, account and password.
 * All are set in the constructor, and the class has no setters.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaThirdpartyWebsiteAccount {

    private int srcid;
    private String memberName;
    private String account;
    private String password;

    public RCaaaThirdpartyWebsiteAccount(RCaaaType.RCAAA_COMPANY_LIST srcid,
                                         String memberName, String account, String password) {
        // Stores the enum's int value, so a null srcid throws here; getSrcid rebuilds the enum
        // with valueOf.
        this.srcid = srcid.getValue();
        this.memberName = memberName;
        this.account = account;
        this.password = password;
    }

    public RCaaaType.RCAAA_COMPANY_LIST getSrcid() {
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
}
