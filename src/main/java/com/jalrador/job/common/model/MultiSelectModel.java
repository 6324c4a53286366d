/*
 * Keeps the latest industry list, job-category type list and job-category item list fetched
 * through a config operation object. Each getter can first fire a request, then returns at once
 * whatever list is currently held, so a fresh request's data is not in that return value. When a
 * success reply comes in, onRCaaaMessageEvent swaps the matching list for the payload. It then
 * posts an update message either way, so callers should read the getter again after that message.
 */
package com.jalrador.job.common.model;

import android.content.Context;
import android.os.Message;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.data.RCaaaIndustryDetail;
import com.jalrador.job.engine.data.RCaaaJobCategory;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectModel extends AgentModel {
    private static String TAG = "@@@" + MultiSelectModel.class.getSimpleName();

    private RCaaaOperateConfig operate;

    private List<RCaaaIndustryDetail> industry;
    private List<RCaaaJobCategory> jobCategoryType;
    private List<RCaaaJobCategory> jobCategoryItem;

    public MultiSelectModel(Context context){
        super(context);
        // The config object gets the shared app context; the constructor's context goes only to
        // the superclass.
        operate = new RCaaaOperateConfig(RCaaaUtils.RCAAA_CONTEXT);
        operate.setOnRCaaaMessageListener(this);
        // Starting with empty lists means the getters return empty lists, not null, until a
        // successful reply arrives.
        industry = new ArrayList<>();
        jobCategoryType = new ArrayList<>();
        jobCategoryItem = new ArrayList<>();
        load();
    }

    /**
     * For example, getIndustry(5, true) calls requestAllIndustry(5) and returns the list from the
     * previous successful reply; with isRequest false it only returns that list.
     */
    public List<RCaaaIndustryDetail> getIndustry(int tmpId, boolean isRequest){
        if(isRequest)
            operate.requestAllIndustry(tmpId);

        return industry;
    }

    public List<RCaaaJobCategory> getJobCategoryType(int tmpId, boolean isRequest){
        if(isRequest)
            operate.requestJobCategory(tmpId);

        return jobCategoryType;
    }

    /**
     * Only one item list is kept: it holds whichever typeId's reply succeeded last, with no keying
     * by typeId.
     */
    public List<RCaaaJobCategory> getJobCategoryItem(int tmpId, int typeId, boolean isRequest){
        if(isRequest)
            operate.requestJobCategoryById(tmpId, typeId);

        return jobCategoryItem;
    }

    @Override
    public void load() {

    }

    @Override
    public void store() {

    }

    @Override
    public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE id, int result, int reqId, Object obj) {
        RCaaaLog.i(TAG, "onRCaaaMessageEvent id %s", id.name());
        Message message = null;
        switch(id) {
            case RCAAA_CB_SYSTEM_GET_ALL_INDUSTRY:

                if(result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // The reference is replaced, not copied, so a list a caller got earlier stays
                    // the old one; the cast assumes obj is a list of RCaaaIndustryDetail.
                    industry = (List<RCaaaIndustryDetail>) obj;
                }

                // On failure the held list keeps its previous contents, but the update is still
                // posted with result in arg1 and reqId in arg2.
                message = Message.obtain(handler, AgentModelEvt_Type.INDUSTRY_INFO_UPDATE.getValue(), result, reqId, obj);
                handler.sendMessage(message);
                break;

            case RCAAA_CB_SYSTEM_GET_JOB_CATEGORY:

                if(result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    jobCategoryType = (List<RCaaaJobCategory>) obj;
                }

                message = Message.obtain(handler, AgentModelEvt_Type.JOB_CATEGORY_TYPE_UPDATE.getValue(), result, reqId, obj);
                handler.sendMessage(message);
                break;

            case RCAAA_CB_SYSTEM_GET_JOB_CATEGORY_BY_ID:

                if(result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    jobCategoryItem = (List<RCaaaJobCategory>) obj;
                }

                message = Message.obtain(handler, AgentModelEvt_Type.JOB_CATEGORY_ITEM_UPDATE.getValue(), result, reqId, obj);
                handler.sendMessage(message);
                break;

            default:
                    break;
        }

        // Returns 0 for every callback id, handled or not.
        return 0;
    }
}
