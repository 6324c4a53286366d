/*
 * Task counterpart of the position model: request methods send the session user's ID to
 * RCaaaOperateTask, and its callbacks come back through onRCaaaMessageEvent. Successful callbacks
 * cache the task list, the kind of list requested and the task detail. Every recognised callback
 * is forwarded as a Message to the inherited handler. Getters with a refresh flag request only
 * when asked, and always return the current cache. A repeated task list that matches the cache is
 * reported with a not-updated code instead of success.
 */
package com.jalrador.job.recruit.model;

import android.os.Message;

import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateTask;
import com.jalrador.job.engine.data.RCaaaTask;
import com.jalrador.job.engine.data.RCaaaTaskAssign;
import com.jalrador.job.engine.data.RCaaaTaskAssignSingle;
import com.jalrador.job.engine.data.RCaaaTaskComplete;
import com.jalrador.job.engine.data.RCaaaTaskDetailInfo;
import com.jalrador.job.engine.data.RCaaaTaskStatistics;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaType.RCAAA_TASK_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

public class TaskModel extends AgentModel {

    private List<RCaaaTask> taskList;
    /**
     * The param1 value from the last successful task-list callback; together with taskList it
     * decides whether a new reply counts as a change.
     */
    private int taskCreateOrManager;
    private RCaaaTaskDetailInfo taskDetail;
    private List<RCaaaTaskStatistics> taskStatistics;

    private RCaaaOperateTask operateTask;

    /**
     * As in PositionModel, init and load run before operateTask exists, and registering this as
     * listener routes task callbacks to onRCaaaMessageEvent.
     */
    public TaskModel() {
        super(RCaaaUtils.RCAAA_CONTEXT);
        init();
        load();

        operateTask = new RCaaaOperateTask(RCaaaUtils.RCAAA_CONTEXT);
        operateTask.setOnRCaaaMessageListener(this);
    }


    @Override
    public void load() {

    }

    @Override
    public void store() {

    }

    /**
     * Messages carry returnValue as arg1, param1 as arg2 and param2 as obj; ret stays 0, so every
     * call returns 0.
     */
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnValue, int param1, Object param2)
    {
        int ret = 0;
        Message msg = null;
        switch ( type)
        {
            case RCAAA_CB_TASK_GET_TASKS: {
                if (returnValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Comparison is possible only when both a new list and a cached list exist;
                    // otherwise the reply is cached directly, including a null reply.
                    if (param2 != null && taskList != null){
                        // Unchecked cast: for this callback type, obj is assumed to be a list of
                        // RCaaaTask.
                        List<RCaaaTask> remoteTaskList = (List<RCaaaTask>)param2;
                        // same content and same list kind as before: report that nothing changed
                        if (remoteTaskList.toString().compareTo(taskList.toString()) == 0
                                && param1 == taskCreateOrManager)
                        {
                            // Example: the cache renders as [A, B] with kind 1, and the reply
                            // renders the same with param1 = 1. Arg1 then becomes the not-updated
                            // code and the cache is kept; with param1 = 2 the list is replaced and
                            // arg1 stays success. Sameness is judged only by the two toString
                            // outputs.
                            returnValue = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_DATA_NOT_UPDATE.getValue();
                        }else {
                            taskList = remoteTaskList;
                        }
                    }else {
                        taskList = (List<RCaaaTask>)param2;
                    }
                    // Recorded on every successful reply, including an unchanged one, so the next
                    // comparison uses the latest kind.
                    taskCreateOrManager = param1;
                }
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_GET_TASKS_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_ASSIGN: {
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_ASSIGN_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_GET_DETAIL_INFO: {
                if (returnValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Cached on success, so getTaskDetailInfo reflects the last task whose detail
                    // came back, whatever taskId was asked for.
                    taskDetail = (RCaaaTaskDetailInfo) param2;
                }
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_GET_DETAIL_INFO_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_COMPLETE: {
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_COMPLETE_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_TRANSFER: {
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_TRANSFER_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_ADD_COMMENT: {
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_ADD_COMMENT_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_STATISTICS: {
                if (returnValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                }
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_STATISTICS_UPDATE.getValue(), returnValue, param1, param2);
            break;
            case RCAAA_CB_TASK_STATISTICS_DETAIL: {
                if (returnValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {

                }
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_STATISTICS_DETAIL_UPDATE.getValue(), returnValue, param1, param2);
            break;

            case RCAAA_CB_TASK_CANCEL: {
            } msg = Message.obtain(handler, AgentModel.AgentModelEvt_Type.TASK_CANCEL.getValue(), returnValue, param1, param2);
            break;

            default:
                break;
        }

        // msg is null only for callback types without a case, which are dropped.
        if( msg != null){
            handler.sendMessage(msg);
        }
        return ret;
    }

    /**
     * Only a forced refresh sends the request; the list is returned at once, so a new list appears
     * in the cache only after its callback arrives.
     */
    public List<RCaaaTask> getTasks(int orderType, int taskType, int isCreateOrProcess,
        long lStartTime, long lEndTime,  int pageIndex, int pageSize, boolean isForceRefresh){
        if(isForceRefresh){
            operateTask.requestGetTasks(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                    orderType, taskType, isCreateOrProcess, lStartTime, lEndTime, pageIndex, pageSize);
        }
        return taskList;
    }

    public RCAAA_RETURN_CODE assignTask(RCaaaTaskAssign taskAssign) {
        return operateTask.requestAssignTask(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskAssign);
    }

    public RCAAA_RETURN_CODE assignTaskSingle(RCaaaTaskAssignSingle taskAssignSingle) {
        return operateTask.requestSingleAssignTask(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskAssignSingle);
    }

    /**
     * Follows the same pattern; the first call returns null, since nothing has come back yet.
     */
    public RCaaaTaskDetailInfo getTaskDetailInfo(long taskId, boolean isForceRefresh) {
        if (isForceRefresh) {
            operateTask.requestGetTaskDetailInfo(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), taskId);
        }
        return taskDetail;
    }

    public RCAAA_RETURN_CODE completeTask(RCaaaTaskComplete taskComplete){
        return operateTask.requestCompleteTask(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskComplete);
    }

    public RCAAA_RETURN_CODE transferTask(long taskId, long profileId, int isTransferSelfOrAll) {
        return operateTask.requestTransferTask(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskId, profileId, isTransferSelfOrAll);
    }

    public RCAAA_RETURN_CODE addComment(long taskId, String comment) {
        return operateTask.requestAddComment(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskId, comment);
    }

    /**
     * Requests statistics only when isRefresh is set, and returns the taskStatistics field; the
     * statistics arrive through the TASK_STATISTICS_UPDATE message.
     */
    public List<RCaaaTaskStatistics> getTaskStatistics(int isCreateOrProcess, boolean isRefresh){
        if (isRefresh) {
            operateTask.requestGetTaskStatistics(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), isCreateOrProcess);
        }
        return taskStatistics;
    }

    /**
     * No cache here; the caller gets only the request code, and the detail arrives through
     * TASK_STATISTICS_DETAIL_UPDATE.
     */
    public RCAAA_RETURN_CODE getTaskStatisticsDetailInfo(RCAAA_TASK_TYPE taskType, int pageIndex, int pageSize)
    {
        return operateTask.requestGetTaskStatisticsDetailInfo(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                taskType, pageIndex, pageSize);
    }

    public RCAAA_RETURN_CODE cancelTask(long taskId) {
        return operateTask.requestCancelTask(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), taskId);
    }
}
