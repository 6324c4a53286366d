/*
 * Summarises imports from an external source: a status for the user's own resumes, a status for
 * opened positions, a count of imported positions and a per-position status list. The two statuses
 * are stored as importStatus0 and importStatus2, which the getters rename. Only the resume status
 * and the count have setters.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;
import java.util.List;

public class RCaaaThirdpartyImportHistory implements Serializable {
    private static final long serialVersionUID = 415209540685576276L;
    private int importStatus0;
    private int importStatus2;
    private int importPositionCount;
    private List<RCaaaThirdpartyPositionStatus> positionStatusList;

    public int getMyResumeImportStatus() {
        return importStatus0;
    }

    public int getOpenedPositionImportStatus() {
        return importStatus2;
    }

    /**
     * No initializer, so this returns null until the list is assigned.
     */
    public List<RCaaaThirdpartyPositionStatus> getPositionImportDetailStatus() {
        return positionStatusList;
    }

    public void setMyResumeImportStatus(int status) {
        this.importStatus0 = status;
    }

    public int getImportPositionCount() {
        return importPositionCount;
    }

    public void setImportPositionCount(int importPositionCount) {
        this.importPositionCount = importPositionCount;
    }

    public String toString() {
        return "RCaaaThirdpartyImportHistory [importStatus0=" + importStatus0
                + ", importStatus2=" + importStatus2 + ", importPositionCount="
                + importPositionCount + ", positionStatusList="
                + positionStatusList + "]";
    }
}
