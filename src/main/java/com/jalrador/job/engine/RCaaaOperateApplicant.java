/*
 * Sends recruiter actions on applicants and resumes to the server: shielding, tagging, commenting,
 * complaints, favourites, candidate lists, hiring, statistics and resume lookups. Each request
 * method packs a HashMap with uid, sometimes eid, and a jsonObj payload. It then passes the map,
 * with its command id and skyMessageDelegate, to RCaaaMessageUtil.requestMessage and returns only
 * the send status. Replies are not parsed here: the delegate hands every reply and channel error
 * to RCaaaMessageUtil, which posts to EventHandler, and EventHandler calls the listener. Several
 * methods read eid from the RCaaaOperateSession instance, so they rely on its getUserInfo()
 * returning a user.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaApplicantComplain;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 企业人才相关的操作 */
public class RCaaaOperateApplicant {
    @SuppressWarnings("unused")
    private final static String TAG = "@@@RCaaaOperateApplicant";
    /**
     * Built once in the constructor and shared by every reply; it is null only when neither looper
     * was found.
     */
    private EventHandler handler;				  // 定义回调事件处理句柄
    private Context context;
    private RCaaaMessageListener messageListener;

    /* 构造 */
    public RCaaaOperateApplicant(Context c){
        // 确定主线程的handler
        Looper mainLooper;
        Looper currLooper;
        // Callbacks run on the constructing thread's looper when it has one, otherwise on the main
        // looper.
        if ((currLooper = Looper.myLooper()) != null) {
            this.handler = new EventHandler(this, currLooper);
        } else if ((mainLooper = Looper.getMainLooper()) != null) {
            this.handler = new EventHandler(this, mainLooper);
        } else {
            this.handler = null;
        }
        // 设置监听事件
        this.messageListener = null;
        this.context = c;
    }

    /* 设置监听事件 */
    public void setOnRCaaaMessageListener(RCaaaMessageListener Listener){
        // Replaces any earlier listener; EventHandler drops any reply that arrives while none is
        // set.
        this.messageListener = Listener;
    }

    /* 添加HR屏蔽30天,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRShield30Day(int uid, long rid){
        // 添加需要提交的内容
        HashMap<String,Object> map = new HashMap<String, Object>();
        // uid sits at the top level of the map and rid inside jsonObj. If building the JSON
        // throws, the error is only printed and the request is still sent. Because the map put
        // sits inside the try, that request goes out without jsonObj; the methods below that put
        // inside the try behave the same way.
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rid", rid);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_SHIELD_30DAY,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 添加HR取消屏蔽,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRCancelShield(int uid, long rid){
        // Uses the same payload shape as requestHRShield30Day, sent under the cancel-shield
        // command id.
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rid", rid);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_CANCEL_SHIELD_30DAY,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 添加HR标签,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRAddTag(int uid, long rid, String comment){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            // rid and the comment text travel together inside jsonObj.
            jsonObject.put("rid", rid);
            jsonObject.put("comment", comment);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_ADD_TAG,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 添加评论,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRAddComment(int uid, long eid, long rid, String comment){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // Unlike requestHRAddTag, eid goes at the top level of the map beside uid, while rid and
        // comment stay inside jsonObj.
        map.put("eid", eid);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rid", rid);
            jsonObject.put("comment", comment);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_ADD_COMMENT,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 举报,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRComplain(int uid, RCaaaApplicantComplain complainInfo){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // The complaint object is put as jsonObj without any conversion here; how it is encoded is
        // left to RCaaaMessageUtil.
        map.put("jsonObj", complainInfo);
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_COMPLAIN,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 发送简历到邮箱,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHRSendResumeToMailbox(int uid, long rid){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries only rid inside jsonObj; no destination is passed from this method.
            jsonObject.put("rid", rid);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_SEND_RESUME_MAILBOX,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 人才搜索,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestSearchApplicant(int uid, long eid, int queryType, String queryvalue, long pid,
                                                              long startTime, long endTime, int arrivalStatus, int start, int rows){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        // Some names change on the wire: startTime is sent as fromDate, endTime as toDate and
        // queryvalue as queryValue. eid, queryType, pid, start and rows keep their names and
        // values.
        try {
            jsonObject.put("eid", eid);
            jsonObject.put("queryType", queryType);
            jsonObject.put("queryValue", queryvalue);
            jsonObject.put("pid", pid);
            jsonObject.put("fromDate", startTime);
            jsonObject.put("toDate", endTime);
            jsonObject.put("start", start);
            jsonObject.put("rows", rows);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_GET_APPLICANT_LIST,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 添加简历收藏,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestAddFavoriteResume(int uid, RCaaaApplicant applicant){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            // eid comes from the session, not from the caller; the resume id, applicant user id
            // and external flag are read from applicant. A null applicant throws
            // NullPointerException out of this method, because only JSONException is caught.
            jsonObject.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
            jsonObject.put("rid", applicant.getResumeId());
            jsonObject.put("puid", applicant.getApplicantUserId());
            jsonObject.put("externalFlag", applicant.getExternalFlag());
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_ADD_TO_FAVORITE_LIST,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 删除简历收藏,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestDeleteFavoriteResume(int uid, List<Long> pids){
        RCaaaType.RCAAA_RETURN_CODE ret;
        // A null or empty list returns RCAAA_RETURN_CODE_INVALID_PARAM without sending anything.
        if(pids==null || pids.size()==0){
            ret = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_INVALID_PARAM;
        }
        else{
            HashMap<String,Object> map = new HashMap<String, Object>();
            map.put("uid", uid);
            StringBuffer buffer = new StringBuffer();
            // Ids are joined into one comma-separated string, for example [12, 34, 56] becomes
            // "12,34,56". That string, not a JSON object, is the jsonObj payload.
            for (Long pid : pids) {
                if(buffer.length()>0){
                    buffer.append(",");
                }
                buffer.append(pid);
            }
            map.put("jsonObj", buffer.toString());
            ret =
                    RCaaaMessageUtil.requestMessage(context,
                            RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_DELETE_FROM_FAVORITE_LIST,
                            map, this.skyMessageDelegate);
        }

        return ret;
    }

    /* 加入候选人名录,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestRecommendToPosition(int uid, long pid, RCaaaApplicant applicant){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same fields as requestAddFavoriteResume plus the position id pid, under
            // the candidate-list command.
            jsonObject.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
            jsonObject.put("pid", pid);
            jsonObject.put("rid", applicant.getResumeId());
            jsonObject.put("puid", applicant.getApplicantUserId());
            jsonObject.put("externalFlag", applicant.getExternalFlag());
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_ADD_TO_CANDIDATE_LIST,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 聘用或者不聘用,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestHireOrFireApplicant(int uid, int resultFlag, List<Long> pids, List<Long> rids){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());

            // pids and rids go out as two JSON arrays in the order given, and the code does not
            // compare their lengths. A null list throws NullPointerException from its loop, which
            // the JSONException catch does not cover.
            JSONArray pidsArray = new JSONArray();
            JSONArray ridsArray = new JSONArray();
            for (Long pid : pids) {
                pidsArray.put(pid);
            }

            for (Long rid : rids) {
                ridsArray.put(rid);
            }

            jsonObject.put("pids", pidsArray);
            jsonObject.put("rids", ridsArray);
            jsonObject.put("resultFlag", resultFlag);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_HIRE_OR_FIRE_CANDIDATE,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 聘用统计,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestGetHireStatistics(int uid, long startTime, long endTime){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject();
        try {
            // The range is sent as fromDate and toDate, the same names requestSearchApplicant
            // uses, with the session's eid inside jsonObj.
            jsonObject.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
            jsonObject.put("fromDate", startTime);
            jsonObject.put("toDate", endTime);
            map.put("jsonObj", jsonObject);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_HIRE_STATISTICS,
                        map, this.skyMessageDelegate);
        return ret;
    }
    /* 根据职位id返回职位竞争历史,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestGetRecruitHistory(int uid, long pid){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // Here eid, taken from the session, goes at the top level, and jsonObj is the bare
        // position id rather than a JSON object.
        map.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());

        map.put("jsonObj", pid);

        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY,
                        map, this.skyMessageDelegate);
        return ret;
    }
    /* 各种简历数量统计,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestApplicantStatistics(int uid){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // No jsonObj is added; the request carries only uid and the session's eid.
        map.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());

        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_APPLICANT_STATISTICS,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 获取简历详细信息,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestResumeDetailInfo(int uid, int puid, long resumeId){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());

        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("rid", resumeId);
            jsonObject.put("puid", puid);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        // This put sits after the try, so jsonObj is always present, holding rid and puid, with
        // eid from the session at the top level.
        map.put("jsonObj", jsonObject);

        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_RESUME_DETAIL,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 查询第三方简历链接,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestGetThirdpartyResumeURL(int uid, long eid, RCaaaType.RCAAA_COMPANY_LIST source, String externalResumeId){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("eid", eid);
        JSONObject jsonObject = new JSONObject();
        try {
            // source is sent as its numeric getValue(), so a null source throws
            // NullPointerException before anything is sent. Here eid comes from the caller.
            jsonObject.put("sourceId", source.getValue());
            jsonObject.put("externalRid", externalResumeId);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        map.put("jsonObj", jsonObject);
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_GET_THIRDPARTY_RESUME_URL,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 获取简历结果响应人数,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestGetRecruitHistoryCount(int uid, long pid, long eid){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        // Same shape as requestGetRecruitHistory, but eid comes from the caller instead of the
        // session.
        map.put("eid", eid);

        map.put("jsonObj", pid);
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_GET_RECRUIT_HISTORY_COUNT,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /* 获取简历面试情况,工作中枢返回后执行对应接口 */
    public RCaaaType.RCAAA_RETURN_CODE requestGetResumeStatus(int uid, long eid, long rid){
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("eid", eid);

        // jsonObj is the bare resume id, with uid and eid at the top level.
        map.put("jsonObj", rid);
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_HUMAN_GET_RESUME_STATUS,
                        map, this.skyMessageDelegate);
        return ret;
    }

/***********************************私有函数，不可调******************************************/

    /* 事件处理函数，向用户应用回调解析后的信息 */
    private class EventHandler extends Handler {
        private RCaaaOperateApplicant applicant;
        public EventHandler(RCaaaOperateApplicant e, Looper clooper) {
            super(clooper);
            this.applicant = e;
        }
        /**
         * Converts each posted Message into a listener call: what becomes an RCAAA_CB_TYPE, and
         * arg1, arg2 and obj pass through unchanged. The message is ignored when no listener is
         * set.
         */
        @Override
        public void handleMessage(Message msg) {
            if(RCaaaOperateApplicant.this.messageListener != null){
                RCaaaOperateApplicant.this.messageListener.onRCaaaMessageEvent(
                        RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj
                );
            }
        }
    }
    /* 消息返回处理函数，对返回消息进行解析，转换成辅助类 */
    private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx()
    {
        @Override
        public void onSkyMessageReceive(SkyMessage skyMsg)
        {
            // One delegate serves all request methods; every reply, whatever its command, is
            // parsed by RCaaaMessageUtil.receiveMessage and posted to this instance's handler.
            RCaaaMessageUtil.receiveMessage(skyMsg, RCaaaOperateApplicant.this.handler);
        }

        @Override
        public void onSkyError(int errCode, int channelID) {
            // Channel errors take the same route to the handler through RCaaaMessageUtil.skyError.
            RCaaaMessageUtil.skyError(RCaaaOperateApplicant.this.handler, errCode, channelID);
        }
    };
}
