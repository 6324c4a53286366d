/*
 * Serializable carrier for one company's full name plus its province and city abbreviations, with
 * public fields read and written directly.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

public class JobHoppingEnterpriseNamesCondition implements Serializable {
    private static final long serialVersionUID = 3005700398252958928L;

    /**
     * 公司中文全称
     */
    public String enterpriseName;
    /**
     * 省简称
     */
    public String abbreviation1;
    /**
     * 市简称
     */
    public String abbreviation2;

}
