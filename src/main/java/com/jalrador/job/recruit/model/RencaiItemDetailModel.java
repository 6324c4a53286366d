/*
 * Creates a job engine and registers itself as its listener. It keeps no detail data, and its
 * getter returns null.
 */
package com.jalrador.job.recruit.model;

import android.content.Context;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateJob;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.RencaiItemDetail;

public class RencaiItemDetailModel extends AgentModel implements RCaaaMessageListener {
    private RencaiItemDetail mrencaiItemDetail;
    private RCaaaOperateJob rcaaaOperateJob;

    /**
     * The listener is registered before load runs; mode is taken but not stored or used.
     */
    public RencaiItemDetailModel(Context context, int mode) {
        super(context);
        rcaaaOperateJob = new RCaaaOperateJob(context);
        rcaaaOperateJob.setOnRCaaaMessageListener(this);

        load();
    }

    /**
     * Clears the field and returns it, so the result is null whatever isRefresh is.
     */
    public RencaiItemDetail getRencaiItemDetail(boolean isRefresh) {
        mrencaiItemDetail = null;
        return mrencaiItemDetail;
    }

    /**
     * Returns 0 for every event; the job-description event is matched but nothing is done with it.
     */
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE eventType, int param1,
                                   int param2, Object param3) {
        if (eventType == RCAAA_CB_TYPE.RCAAA_CB_JOB_DESCRIPTION) {

        }
        return 0;
    }

    @Override
    public void load() {

    }

    @Override
    public void store() {

    }
}
