/*
 * Keeps one lazily created shared instance. Its only data method returns a fresh two-element
 * string array.
 */
package com.jalrador.job.recruit.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.findjob.model.AgentModel;

public class RecentSearchConditionModel extends AgentModel implements RCaaaMessageListener {
    public static RecentSearchConditionModel gRencentSearchConditionModel = null;

    /**
     * Synchronized so that concurrent first calls create only one instance. The context is used
     * only on the first call, and later contexts are ignored.
     */
    public synchronized static RecentSearchConditionModel getInstant(Context context) {
        if (gRencentSearchConditionModel != null) {
            return gRencentSearchConditionModel;
        } else {
            gRencentSearchConditionModel = new RecentSearchConditionModel(context);
            return gRencentSearchConditionModel;
        }
    }


    public RecentSearchConditionModel(Context context) {
        super(context);

        // The returned array is discarded, so construction keeps no search data.
        getRecentSearchConditonStrResultData();
    }

    @Override
    public void load() {

    }

    @Override
    public void store() {

    }

    /**
     * Each call builds a new two-element array; nothing is read from storage or cached.
     */
    public String[] getRecentSearchConditonStrResultData() {
        String[] result = new String[]{new String(""), new String("")};

        return result;
    }
}
