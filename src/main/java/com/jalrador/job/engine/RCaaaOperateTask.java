/*
 * Builds the task requests of this client (task list, assignment, detail, completion, transfer,
 * comments, statistics and cancellation) and sends each through RCaaaMessageUtil.requestMessage,
 * which returns a return code right away. Every request carries one shared ISkyMsgDelegateEx. Its
 * receive and error callbacks pass the incoming data, together with this object's EventHandler, on
 * to RCaaaMessageUtil. Messages that reach EventHandler are turned into calls on the listener set
 * by setOnRCaaaMessageListener. Set the listener before a reply can arrive, because a message
 * handled while it is null is dropped.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.data.RCaaaTaskAssign;
import com.jalrador.job.engine.data.RCaaaTaskAssignSingle;
import com.jalrador.job.engine.data.RCaaaTaskComplete;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaOperateTask {

    private final static String TAG = "@@@RCaaaOperateTask";

    /**
     * Created once in the constructor and passed with every request, so replies to all commands
     * flow through the same two callbacks.
     */
    private ISkyMsgDelegateEx skyMessageDelegate;
    /**
     * Bound to the looper of the constructing thread when it has one, else to the main looper, so
     * listener callbacks run on that thread; null only if neither looper is found.
     */
    private EventHandler handler;
    /**
     * Starts as null; until a listener is set, EventHandler discards every message it handles.
     */
    private RCaaaMessageListener messageListener;
    private Context context;

    public RCaaaOperateTask(Context context) {
        skyMessageDelegate = new ISkyMsgDelegateEx() {
            @Override
            public void onSkyMessageReceive(SkyMessage skyMessage) {
                // Hands over the handler field as it is when the reply arrives, which may be null
                // in the no-looper case.
                RCaaaMessageUtil.receiveMessage(skyMessage, handler);
            }
            @Override
            public void onSkyError(int i, int i1) {
                // Error callbacks take the same route as replies, so the listener hears about
                // failures through the same handleMessage path.
                RCaaaMessageUtil.skyError(handler, i, i1);
            }
        };
        // 优先使用当前线程的Looper，否则使用主线程Looper
        Looper looper;
        // The assignment inside the condition keeps the looper found, so the EventHandler is built
        // on exactly the looper that was tested.
        if ((looper = Looper.myLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new EventHandler(this, looper);
        } else {
            handler = null;
        }
        messageListener = null;
        this.context = context;
    }

    //设置回调消息监听接口
    public void setOnRCaaaMessageListener(RCaaaMessageListener msgListener){
        // Holds one listener at a time; a later call replaces the earlier one, and passing null
        // stops delivery.
        messageListener = msgListener;
    }

    /**
     * 获取任务列表
     * @param userId 用户id
     * @param createFlag 创建标志
     * @param managerFlag 管理标志
     * @param taskStatus 任务状态
     * @param fromDate 开始时间
     * @param toDate 结束时间
     * @param start 开始索引
     * @param rows 返回条数
     */
    public RCaaaType.RCAAA_RETURN_CODE requestGetTasks(final int userId, int createFlag, int managerFlag, int taskStatus, long fromDate, long toDate, int start, int rows){
        // The map has three parts: "uid" is the caller, "eid" is the enterprise id, and "jsonObj"
        // holds the command payload.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        // The enterprise id comes from the session singleton, reached through
        // RCaaaUtils.RCAAA_CONTEXT rather than this object's context.
        hashMap.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("createFlag", createFlag);
            jsonObject.put("managerFlag", managerFlag);
            jsonObject.put("taskStatus", taskStatus);
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            jsonObject.put("start", start);
            jsonObject.put("rows", rows);
            // "jsonObj" is added only after every field is set, so if a put throws, the request
            // still goes out but has no payload.
            hashMap.put("jsonObj", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_GET_TASKS, hashMap, skyMessageDelegate);
    }

    /**
     * 分配任务
     *
     * @param userId 用户id
     * @param taskTobeAssign 任务分配信息
     */
    public RCaaaType.RCAAA_RETURN_CODE requestAssignTask(final int userId, RCaaaTaskAssign taskTobeAssign){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        // The assignment object itself is the payload, not a JSONObject built here.
        hashMap.put("jsonObj", taskTobeAssign);
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_ASSIGN, hashMap, skyMessageDelegate);
    }

    /**
     * Uses the same command id as requestAssignTask; only the payload type differs, so both reach
     * the same reply callback type.
     */
    public RCaaaType.RCAAA_RETURN_CODE requestSingleAssignTask(final int userId, RCaaaTaskAssignSingle taskAssignSingle){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        hashMap.put("jsonObj", taskAssignSingle);
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_ASSIGN, hashMap, skyMessageDelegate);
    }

    /**
     * 获取任务详情
     * @param userId 用户id
     * @param taskId 任务id
     */
    public RCaaaType.RCAAA_RETURN_CODE requestGetTaskDetailInfo(final int userId, final long taskId){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        // The task id is sent as a bare Long payload, with no "eid" entry in the map.
        hashMap.put("jsonObj", taskId);
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_GET_DETAIL_INFO, hashMap, skyMessageDelegate);
    }

    public RCaaaType.RCAAA_RETURN_CODE requestCompleteTask(final int userId, RCaaaTaskComplete taskComplete){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        hashMap.put("jsonObj", taskComplete);
        // Like the detail request, this sends no enterprise id; the completion object is the
        // payload as given.
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_COMPLETE, hashMap, skyMessageDelegate);
    }

    public RCaaaType.RCAAA_RETURN_CODE requestTransferTask(final int userId, long id, long tid, int toUser){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        JSONObject jsonObject = new JSONObject();
        try {
            // Two ids go into the payload, "id" and "tid", next to the target user "toUser", and
            // no enterprise id is sent.
            jsonObject.put("id", id);
            jsonObject.put("tid", tid);
            jsonObject.put("toUser", toUser);
            hashMap.put("jsonObj", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_TRANSFER, hashMap, skyMessageDelegate);
    }

    public RCaaaType.RCAAA_RETURN_CODE requestAddComment(final int userId, long tid, String comment){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            // With org.json, putting a null comment removes the key, so a null comment sends a
            // payload that holds only "tid".
            jsonObject.put("comment", comment);
            hashMap.put("jsonObj", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_ADD_COMMENT, hashMap, skyMessageDelegate);
    }

    /**
     * 获取任务简要统计信息
     * @param userId 用户id
     * @param todayFlag 今日标志
     */
    public RCaaaType.RCAAA_RETURN_CODE requestGetTaskStatistics(final int userId, final int todayFlag){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        // The statistics request puts "eid" in the outer map, as the task-list request does, while
        // "uid" is sent both there and in the JSON.
        hashMap.put("eid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("todayFlag", todayFlag);
            hashMap.put("jsonObj", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_STATISTICS, hashMap, skyMessageDelegate);
    }

    /**
     * 获取任务统计详情
     * @param userId 用户id
     * @param taskType 任务类型
     * @param start 开始索引
     * @param rows 返回条数
     */
    public RCaaaType.RCAAA_RETURN_CODE requestGetTaskStatisticsDetailInfo(final int userId, final RCaaaType.RCAAA_TASK_TYPE taskType, final int start, final int rows){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            // Unlike the other requests, the enterprise id goes inside the JSON payload here, and
            // the session is looked up with this object's context.
            jsonObject.put("eid", RCaaaOperateSession.getInstance(context).getUserInfo().getEnterpriseId());
            // A null taskType throws NullPointerException, which the JSONException catch does not
            // handle, so it reaches the caller.
            jsonObject.put("taskType", taskType.getValue());
            jsonObject.put("start", start);
            jsonObject.put("rows", rows);
            hashMap.put("jsonObj", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_STATISTICS_DETAIL, hashMap, skyMessageDelegate);
    }

    /**
     * 取消任务
     * @param userId 用户id
     * @param taskId 任务id
     */
    public RCaaaType.RCAAA_RETURN_CODE requestCancelTask(final int userId, final long taskId){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", userId);
        // Cancellation has the same shape as the detail request: a bare task id payload under the
        // same "uid" key.
        hashMap.put("jsonObj", taskId);
        return RCaaaMessageUtil.requestMessage(context, RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_TASK_CANCEL, hashMap, skyMessageDelegate);
    }

    /**
     * 消息处理
     */
    private class EventHandler  extends Handler {

        private RCaaaOperateTask task;

        public EventHandler(RCaaaOperateTask operateTask, Looper looper){
            super(looper);
            task = operateTask;
        }

        @Override
        public void handleMessage(Message msg) {
            if (messageListener != null) {
                // msg.what is mapped to a callback type through RCAAA_CB_TYPE.valueOf(int), and
                // arg1, arg2 and obj are passed through unchanged.
                messageListener.onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj);
            }
        }

    }

}
