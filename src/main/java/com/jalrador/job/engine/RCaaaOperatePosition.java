/*
 * Wraps position operations (list, search, detail, publish, edit, refresh, close, reopen,
 * transfer, follow and unfollow) as asynchronous requests. Each method that sends packs uid,
 * sometimes eid, and usually a "jsonObj" payload into a HashMap. It passes them with a command id
 * to RCaaaMessageUtil.requestMessage and returns that call's immediate return code. Replies and
 * errors come back through skyMessageDelegate, which hands them with the handler to
 * RCaaaMessageUtil. Messages that reach the handler become callbacks on the registered listener,
 * on the thread of the looper chosen at construction. Register the listener before sending
 * requests, since messages that arrive while it is null are dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.util.RCaaaType.RCAAA_COMMAND_ID;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperatePosition {
    private static final String TAG = "@@@RCaaaOperatePosition";

    /**
     * Stays null until setOnRCaaaMessageListener is called; handleMessage checks it so early
     * replies are discarded rather than throwing.
     */
    private RCaaaMessageListener messageListener;

    /**
     * Null only when neither the calling thread's looper nor the main looper exists; every
     * callback, including the local reopen validation error, goes through it.
     */
    private EventHandler handler;
    private Context context;
    /**
     * One delegate instance is passed with every request, so replies for all commands share this
     * path and are told apart only by msg.what in handleMessage.
     */
    private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx() {

        @Override
        public void onSkyMessageReceive(SkyMessage msg) {
            RCaaaMessageUtil.receiveMessage(msg, handler);
        }

        @Override
        public void onSkyError(int opcode, int reason) {
            RCaaaMessageUtil.skyError(handler, opcode, reason);
        }

    };
    private class EventHandler extends Handler {
        private RCaaaOperatePosition position;
        public EventHandler(RCaaaOperatePosition position, Looper looper) {
            super(looper);
            this.position = position;
        }

        /**
         * msg.what is mapped back to an RCAAA_CB_TYPE, and arg1, arg2 and obj reach the listener
         * unchanged. For the reopen validation error, arg1 carries the INVALID_PARAM return code
         * value and arg2 is 0.
         */
        public void handleMessage(Message msg) {
            if (messageListener != null) {
                messageListener.onRCaaaMessageEvent(RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
            }
        }
    }

    public RCaaaOperatePosition(Context context){
        // Looper.myLooper returns null on a thread that has no looper, so construction from such a
        // thread falls back to the main looper and callbacks then run on the main thread.
        Looper looper = Looper.myLooper();
        if(looper != null){
            handler = new EventHandler(this, looper);
        }else{
            Looper looper1 = Looper.getMainLooper();
            if (looper1 != null){
                handler = new EventHandler(this, looper1);
            }else{
                handler = null;
            }
        }
        messageListener = null;
        this.context = context;
    }

    public void setOnRCaaaMessageListener(RCaaaMessageListener messageListener){
        this.messageListener = messageListener;
    }

    /*获取已开放的职位列表*/
    public RCAAA_RETURN_CODE requestGetOpenedPositionList(int uid){

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // eid is read from the current session's user info, not from a parameter. The get-closed,
        // search-closed, edit, search-opened and external-update requests do the same, while
        // publish and reopen take eid from the caller.
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_GET_OPENED_POSITION_LIST, params, skyMessageDelegate);
    }
    /*获取已关闭的职位列表*/
    public RCAAA_RETURN_CODE requestGetClosedPosition(int uid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_GET_CLOSED_POSITION_LIST, params, skyMessageDelegate);
    }
    /*搜索已关闭的职位*/
    public RCAAA_RETURN_CODE requestSearchClosedPosition(int uid, String keyword){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        // The keyword goes inside jsonObj, not at the top level of params. A null keyword leaves
        // the key out, since org.json removes a key that is put with null.
        JSONObject keywordObj = new JSONObject();
        try {
            keywordObj.put("keyword", keyword);
            // If a put throws JSONException, jsonObj is never added and the request is still sent
            // without it; the same pattern holds in every method below.
            params.put("jsonObj", keywordObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_SEARCH_CLOSED_POSITION_LIST, params, skyMessageDelegate);
    }
    /*获取RCA系统中的职位详情*/
    public RCAAA_RETURN_CODE requestGetRCAPositionDetail(int uid, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // Detail, refresh and close of an own-system position send only uid plus the pid inside
        // jsonObj, with no eid.
        JSONObject pidObj = new JSONObject();
        try {
            pidObj.put("pid", pid);
            params.put("jsonObj", pidObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_GET_RCA_POSITION_DETAIL, params, skyMessageDelegate);
    }
    /*获取第三方的职位详情*/
    public RCAAA_RETURN_CODE requestGetThirdpartyPositionDetail(int uid, RCAAA_COMPANY_LIST sourceId, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject thirdPostObj = new JSONObject();
        try {
            thirdPostObj.put("pid", pid);
            // sourceId is sent as its numeric getValue() code. A null sourceId throws
            // NullPointerException, which the JSONException handler does not catch, so nothing is
            // sent.
            thirdPostObj.put("sourceId", sourceId.getValue());
            params.put("jsonObj", thirdPostObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_GET_THIRDPARTY_DETAIL, params, skyMessageDelegate);
    }
    /*发布职位*/
    public RCAAA_RETURN_CODE requestPublicPosition(int uid, long eid,
                                                   RCaaaPositionDetailInfo position){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", eid);
        // The position object itself is stored as jsonObj without conversion here, so how it is
        // serialized depends on RCaaaMessageUtil.
        params.put("jsonObj", position);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_PUBLISH, params, skyMessageDelegate);
    }
    /*编辑职位*/
    public RCAAA_RETURN_CODE requestEditPosition(int uid, RCaaaPositionDetailInfo positionInfo){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        params.put("jsonObj", positionInfo);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_EDIT, params, skyMessageDelegate);
    }
    /*刷新RCA系统中的职位*/
    public RCAAA_RETURN_CODE requestRefreshRCAPosition(int uid, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject pidObj = new JSONObject();
        try {
            pidObj.put("pid", pid);
            params.put("jsonObj", pidObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_REFRESH_RCA, params, skyMessageDelegate);
    }
    /*刷新所有职位*/
    public RCAAA_RETURN_CODE requestRefreshAllPosition(int uid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // Only uid is sent; this command carries neither eid nor jsonObj.
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_REFRESH_ALL, params, skyMessageDelegate);
    }
    /*关闭RCA系统中的职位*/
    public RCAAA_RETURN_CODE requestCloseRCAPosition(int uid, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject pidObj = new JSONObject();
        try {
            // Closing always marks the pid with the own-platform source COMPANY_COMPANY_JALRADOR;
            // the third-party calls take sourceId from the caller instead.
            pidObj.put("sourceId", RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue());
            pidObj.put("pid", pid);
            params.put("jsonObj", pidObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("jsonObj", pidObj);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_CLOSE_RCA, params, skyMessageDelegate);
    }
    /*刷新第三方的职位*/
    public RCAAA_RETURN_CODE requestRefreshThirdpartyPosition(int uid, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // Unlike requestRefreshRCAPosition, pid is placed at the top level of params rather than
        // inside jsonObj, and no sourceId is sent.
        params.put("pid", pid);
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_REFRESH_THIRDPARTY, params, skyMessageDelegate);
    }
    /*重新开放第三方的职位*/
    public RCAAA_RETURN_CODE requestReOpen(int uid, long eid, RCAAA_COMPANY_LIST[] sourceId, long[] pid){
        // The two arrays are parallel, so entry i of sourceId pairs with entry i of pid. Null
        // arrays or unequal lengths, for example 2 sources and 3 pids, fail before anything is
        // sent.
        if( (sourceId == null) || (pid == null) || (sourceId.length != pid.length) ){
            // The failure is reported twice: as a REOPEN callback posted to the handler with arg1
            // set to the INVALID_PARAM value, and as the return value of this method.
            Message msg = Message.obtain(handler, RCAAA_CB_TYPE.RCAAA_CB_POSITION_REOPEN.getValue(), RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM.getValue(), 0, null);
            handler.sendMessage(msg);
            return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", eid);
        JSONArray postArray = new JSONArray();
        try {
            // With sourceId {A, B} and pid {10, 20}, the loop builds
            // [{"sourceId":A.value,"pid":10},{"sourceId":B.value,"pid":20}]. Empty arrays pass the
            // check and send an empty array.
            for(int i=0; i<sourceId.length; i++){
                JSONObject thirdPostObj = new JSONObject();
                thirdPostObj.put("sourceId", sourceId[i].getValue());
                thirdPostObj.put("pid", pid[i]);
                postArray.put(thirdPostObj);
            }
            params.put("jsonObj", postArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_REOPEN, params, skyMessageDelegate);
    }
    /*转交下属管理*/
    public RCAAA_RETURN_CODE requestTransferManagement(int uid, long pid, int toUid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject thirdPostObj = new JSONObject();
        try {
            thirdPostObj.put("pid", pid);
            // The "uid" inside jsonObj is the receiving user toUid, while the top-level "uid" is
            // the caller.
            thirdPostObj.put("uid", toUid);
            params.put("jsonObj", thirdPostObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_TRANSFER_MANAGEMENT, params, skyMessageDelegate);
    }
    /*添加关注*/
    public RCAAA_RETURN_CODE requestFocusPosition(int uid, RCAAA_COMPANY_LIST sourceId, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject thirdPostObj = new JSONObject();
        try {
            // Follow and unfollow send the same sourceId and pid payload and differ only in
            // command id.
            thirdPostObj.put("sourceId", sourceId.getValue());
            thirdPostObj.put("pid", pid);
            params.put("jsonObj", thirdPostObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_ADD_FOCUS, params, skyMessageDelegate);
    }
    /*取消关注*/
    public RCAAA_RETURN_CODE requestCancelFocusPosition(int uid, RCAAA_COMPANY_LIST sourceId, long pid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        JSONObject thirdPostObj = new JSONObject();
        try {
            thirdPostObj.put("sourceId", sourceId.getValue());
            thirdPostObj.put("pid", pid);
            params.put("jsonObj", thirdPostObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_CANCEL_FOCUS, params, skyMessageDelegate);
    }
    /*搜索已开放的职位*/
    public RCAAA_RETURN_CODE requestSearchOpenedPosition(int uid, String keyword, int focusFlag, int createFlag, int involveFlag){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        JSONObject keywordObj = new JSONObject();
        try {
            // The three flags are passed through as given, with no range check, next to the
            // keyword.
            keywordObj.put("focusFlag", focusFlag);
            keywordObj.put("createFlag", createFlag);
            keywordObj.put("involveFlag", involveFlag);
            keywordObj.put("keyword", keyword);
            params.put("jsonObj", keywordObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_SEARCH_OPENED_POSITION_LIST, params, skyMessageDelegate);
    }
    /*获取外部有更新的职位ID列表*/
    public RCAAA_RETURN_CODE requestGetExternalUpdatePosIds(int uid){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        // Sends only uid and the session eid; the list of updated ids arrives later through the
        // listener callback.
        return RCaaaMessageUtil.requestMessage(context, RCAAA_COMMAND_ID.RCAAA_COMMAND_POSITION_GETEXTERNAL_UPDATE_POSITION_LIST, params, skyMessageDelegate);
    }
}
