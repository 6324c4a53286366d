/*
 * Reports the import state of one external source: its status code and import time.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaThirdpartyImportStatus {
    private int srcid;
    private int importStatus;
    private long importTime;

	/**
	 * Maps the stored int source id to the enum through RCAAA_COMPANY_LIST.valueOf on each call.
	 */
	public RCaaaType.RCAAA_COMPANY_LIST getSourceId() {
        return RCaaaType.RCAAA_COMPANY_LIST.valueOf(srcid);
    }

    public int getImportStatus() {
        return importStatus;
    }

    public long getImportTime() {
        return importTime;
    }

    public String toString() {
        return "\nRCaaaThirdpartyImportStatus [srcid=" + srcid
                + ", importStatus=" + importStatus + ", importTime="
                + importTime + "]";
    }
}
