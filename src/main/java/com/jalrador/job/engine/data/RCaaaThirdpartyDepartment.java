/*
 * Holds a department from an external source as three strings set once in the constructor: name,
 * code and type. It is serializable and has no setters, but its fields are package-private, so
 * code in this package can still change them after construction.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaThirdpartyDepartment implements Serializable {
    private static final long serialVersionUID = 2651065359334562685L;
    String name;
    String deptCode;
    String depType;

    public RCaaaThirdpartyDepartment(String name, String deptCode,
                                     String depType) {
        this.name = name;
        this.deptCode = deptCode;
        this.depType = depType;
    }

    public String getDepartmentName() {
        return name;
    }

    public String getDepartmentCode() {
        return deptCode;
    }

    public String getDepartmentType() {
        return depType;
    }
}
