/*
 * Process-wide model for the message notice, voice and vibration flags. The constructor loads the
 * saved flags from the "messageNote" preferences. setMessageModel caches a new config and asks the
 * server to store it. The set callback triggers a fresh get, and the get callback replaces the
 * cache and notifies listeners with MESSAGE_NOTE_UPDATE. store writes the cached flags back to
 * preferences.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.util.RCaaaType;

public class AllIsModel extends AgentModel implements RCaaaMessageListener {
    private RCaaaUserConfig userConfig;

    private RCaaaOperateUserInfo userInfo;

    private static AllIsModel allIsModel;

    /**
     * Synchronized so that only one instance is created through this method; the context passed
     * the first time is kept, and later ones are ignored.
     */
    public static synchronized AllIsModel getInstance(Context context) {
        if (allIsModel != null) {
            return allIsModel;
        }
        allIsModel = new AllIsModel(context);
        return allIsModel;
    }

    public AllIsModel(Context context) {
        super(context);
        userInfo = new RCaaaOperateUserInfo(context);
        // Registering this model routes the user-info request callbacks to onRCaaaMessageEvent
        // below.
        userInfo.setOnRCaaaMessageListener(this);
        load();
    }

    public RCaaaType.RCAAA_RETURN_CODE setMessageModel(RCaaaUserConfig userConfig) {
        this.userConfig = userConfig;
        // Sends the request for the userid held at that moment, which the base constructor's
        // isOnline call set if a user was present.
        RCaaaType.RCAAA_RETURN_CODE bokrequest = userInfo.requestSetMessageVoiceVibrationSwitch(userid, this.userConfig);
        return bokrequest;
    }

    /**
     * Returns the cached config at once; a requested refresh arrives later through the get
     * callback and a MESSAGE_NOTE_UPDATE notification.
     */
    public RCaaaUserConfig getMessageModel(boolean bNetready){
        if (bNetready == true) {
            userInfo.requestGetMessageVoiceVibrationSwitch(userid);
        }
        return userConfig;
    }

    @Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int sequence, int RetCode, Object obj) {
        if (type == RCAAA_CB_TYPE.RCAAA_CB_USER_SET_MESSAGE_VOICE_VIBRATION) {
            // A completed set is followed by a get, so the cache reflects what the server reports
            // back.
            userInfo.requestGetMessageVoiceVibrationSwitch( userid);
        } else if(type ==  RCAAA_CB_TYPE.RCAAA_CB_USER_GET_MESSAGE_VOICE_VIBRATION){
            RCaaaUserConfig muserConfig = (RCaaaUserConfig)obj;
            // A null payload leaves the cache unchanged and sends no notification.
            if (muserConfig != null) {
                this.userConfig = muserConfig;
                // The callback sequence is passed as both arg1 and arg2.
                notifyRefresh(AgentModelEvt_Type.MESSAGE_NOTE_UPDATE, sequence, sequence, obj );
            }
        }
        // Returns the engine's code unchanged; callback types other than these two are ignored.
        return RetCode;
    }

    private int loadMessageFlag() {
        int retcode = RETCODE_FAIL;

        SharedPreferences preferences = mContext.getSharedPreferences("messageNote", Context.MODE_PRIVATE);
        if (preferences != null) {
            retcode = RETCODE_SUCCESS;
            // Missing keys read as 0. The stored uid goes into the config only, and userid is not
            // updated from it.
            int uid = preferences.getInt("uid", 0);
            int message = preferences.getInt("notice", 0);
            int voice = preferences.getInt("voice", 0);
            int shake = preferences.getInt("shake", 0);
            userConfig = new RCaaaUserConfig(uid, message, voice,shake);
        }
        return retcode;
    }

    private int storeMessageFlag() {
        SharedPreferences preferences = mContext.getSharedPreferences("messageNote", Context.MODE_PRIVATE);
        // Nothing is written while no config is cached; commit writes synchronously and records
        // the current userid as uid.
        if (userConfig != null) {
            if (preferences != null) {
                preferences.edit()
                        .putInt("uid", userid)
                        .putInt("notice", userConfig.getMessageFlag())
                        .putInt("voice", userConfig.getVoiceFlag())
                        .putInt("shake", userConfig.getVibrationFlag())
                        .commit();
            }
        }
        return 0;
    }

    @Override
    public void load() {
        loadMessageFlag();
    }

    @Override
    public void store() {
        storeMessageFlag();
    }
}
