/*
 * Passes IM id lookups, by numeric ids or by phone numbers, to a config operation object on behalf
 * of the user held in the session, and relays each reply to the inherited handler. The constructor
 * creates that object with the shared app context and registers this model as its listener before
 * init and load run. Replies are not cached here: each one is posted as a message, whatever its
 * result code.
 */
package com.jalrador.job.common.model;

import android.os.Message;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class GeneralModel extends AgentModel{
    private static final String  TAG = "@@@RCaaaGeneralModel";
    private RCaaaOperateConfig operateConfig;

    public GeneralModel(){
        super(RCaaaUtils.RCAAA_CONTEXT);
        operateConfig = new RCaaaOperateConfig(mContext);
        // Registers this model so the config object's callbacks reach onRCaaaMessageEvent below.
        operateConfig.setOnRCaaaMessageListener(this);
        init();
        load();
    }

    @Override
    public void load() {

    }

    @Override
    public void store() {

    }

    @Override
    public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE id, int result, int reqId, Object obj) {
        // Logs only the low 20 bits of the callback id's value, next to its name and result code.
        RCaaaLog.i(TAG,"onRCaaaMessageEvent %d, %s, %d", id.getValue() & 0x000FFFFF, id.name(), result);
        Message msg = null;
        switch (id) {
            case RCAAA_CB_SYSTEM_GET_IMID:
                if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {

                }

                // Posted on failure too: arg1 carries the result code for receivers to check
                // against success, arg2 the reqId, and obj the raw payload.
                msg = Message.obtain(handler, AgentModelEvt_Type.GENERAL_GET_IM_ID_UPDATE.getValue(), result, reqId, obj);
                handler.sendMessage(msg);
                break;
            case RCAAA_CB_SYSTEM_GET_IMID_BY_PHONE:
                if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {

                }

                msg = Message.obtain(handler, AgentModelEvt_Type.GENERAL_GET_IM_ID_BY_PHONE_UPDATE.getValue(), result, reqId, obj);
                handler.sendMessage(msg);
                break;
            default:
                    break;
        }
        return 0;
    }

    //===================== operate ==========================
    public RCaaaType.RCAAA_RETURN_CODE getIMIds(int ids[], int request){
        // The lookup runs for the session singleton's current user; the request value is passed
        // through unchanged.
        return operateConfig.requestGetIMIds(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), ids, request);
    }

    public RCaaaType.RCAAA_RETURN_CODE getIMIdsByPhone(String[] phones, int request){
        return operateConfig.requestGetIMIdsByPhone(RCaaaOperateSession.getInstance(mContext).getUserInfo()
                .getUserId(), phones, request);
    }
}
