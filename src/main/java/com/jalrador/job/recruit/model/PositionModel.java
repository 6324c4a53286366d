/*
 * Wraps a position-operations engine for the current user: request methods send the session's user
 * ID (and the enterprise ID where needed) to RCaaaOperatePosition, and onRCaaaMessageEvent
 * receives the engine's results. On a successful callback, the list, detail and external-update
 * results are cached in fields. Every recognised callback is then forwarded as a Message to the
 * inherited handler. The get* methods with an isRefresh flag fire a request only when asked, and
 * always return the cached field straight away. Draft positions skip the engine and are kept as
 * JSON in SharedPreferences.
 */
package com.jalrador.job.recruit.model;

import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrador.job.engine.RCaaaOperatePosition;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaPositionBasicInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfoOfThird;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.PositionExternalUpdateInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.lang.reflect.Type;
import java.util.List;

public class PositionModel extends AgentModel {
    private static final String TAG = "@@@PositionModel";

    /**
     * The cached results below start as null and are written only by onRCaaaMessageEvent, and only
     * when the callback reports success; a failed callback leaves the previous value in place.
     */
    private List<RCaaaPositionBasicInfo> openedPositionList;
    private List<RCaaaPositionBasicInfo> closedPositionList;
    private RCaaaPositionDetailInfo positionDetail;
    private RCaaaPositionDetailInfoOfThird thirdpartyPositionDetail;
    private List<PositionExternalUpdateInfo>externalupdateinfolist;


    /**
     * The model registers itself as this engine's listener, so every request made through it
     * reports back via onRCaaaMessageEvent.
     */
    private RCaaaOperatePosition operatePosition;

    /**
     * init and load run before operatePosition exists, so neither may issue a request; the
     * listener is set last so callbacks reach this instance.
     */
    public PositionModel() {
        super(RCaaaUtils.RCAAA_CONTEXT);
        init();
        load();

        operatePosition = new RCaaaOperatePosition(RCaaaUtils.RCAAA_CONTEXT);
        operatePosition.setOnRCaaaMessageListener(this);
    }


    /**
     * Called from the constructor; it is empty, so a new model reads nothing from storage and all
     * caches start null.
     */
    @Override
    public void load() {

    }

    @Override
    public void store() {

    }

    /**
     * Maps each engine callback type to a handler event, passing returnValue as arg1, param1 as
     * arg2 and param2 as obj, so UI code gets the raw result on its handler.
     */
    @Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int returnValue,
                                   int param1, Object param2) {
        // Never changed below, so the method returns 0 for every callback type.
        int ret = 0;
        Message msg = null;
        switch (type) {


            case RCAAA_CB_POSITION_GET_OPENED_POSITION_LIST: {
                if (returnValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // Unchecked cast: the callback's obj is assumed to be a list of basic infos
                    // for this callback type.
                    openedPositionList = (List<RCaaaPositionBasicInfo>) param2;
                    if (openedPositionList != null) {
                        // On success the message's arg2 is replaced by the list size: a list of 4
                        // positions sends arg2 = 4. If the list is null, the engine's param1
                        // passes through unchanged.
                        param1 = openedPositionList.size();
                    }
                }
                // The message is sent even on failure, so listeners must check arg1 against the
                // success code before reading obj.
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_GET_OPENED_POSITION_LIST.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_GET_CLOSED_POSITION_LIST: {
                if (returnValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    closedPositionList = (List<RCaaaPositionBasicInfo>) param2;
                    if (closedPositionList != null) {
                        param1 = closedPositionList.size();
                    }
                }
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_GET_CLOSED_POSITION_LIST.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_SEARCH_OPENED_POSITION_LIST: {
                // Search results are not cached; getOpenedPosition keeps returning the last full
                // list, and the matches exist only in this message's obj.
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_SEARCH_OPENED_POSITION_LIST.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_SEARCH_CLOSED_POSITION_LIST: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_SEARCH_CLOSED_POSITION_LIST.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_GET_RCA_POSITION_DETAIL: {
                if (returnValue == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    // The detail is cached whether or not param2 is null, so a successful empty
                    // reply clears the previous detail.
                    positionDetail = (RCaaaPositionDetailInfo) param2;
                }
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_GET_RCA_POSITION_DETAIL.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_GET_THIRDPARTY_DETAIL: {
                if (returnValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    thirdpartyPositionDetail = (RCaaaPositionDetailInfoOfThird) param2;
                }
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_GET_THIRD_POSITION_DETAIL.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_PUBLISH: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_PUBLISH.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_EDIT: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_EDIT.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_REFRESH_RCA: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_REFRESH_RCA.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_REFRESH_ALL: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_REFRESH_ALL.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_CLOSE_RCA: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_CLOSE_RCA.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_REFRESH_THIRDPARTY: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_REFRESH_THIRDPARTH.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_REOPEN: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_REOPEN.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_TRANSFER_MANAGEMENT: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_TRANSFER_MANAGEMENT.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_ADD_FOCUS: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_ADD_FOCUS.getValue(), returnValue, param1, param2);
            }
            break;

            case RCAAA_CB_POSITION_CANCEL_FOCUS: {
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_CANCEL_FOCUS.getValue(), returnValue, param1, param2);
            }
            break;
            // Cached on success so getExternalUpdatePosIds can return it without a new request.
            case RCAAA_CB_POSITION_GETEXTERNALUPDATE_POSITION_LIST:{
                if (returnValue == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    externalupdateinfolist = (List<PositionExternalUpdateInfo>) param2;
                }
                msg = Message.obtain(handler, AgentModelEvt_Type.POSITION_GETEXTERNALUPDATE_POSITION_LIST.getValue(), returnValue, param1, param2);
            }


            default:
                break;
        }


        // msg stays null for callback types not listed above, so those are dropped silently.
        if (msg != null) {
            handler.sendMessage(msg);
        }
        return ret;
    }


    // request 开放中的职位列表
    // only requests the open position list when param refresh is true
    public List<RCaaaPositionBasicInfo> getOpenedPosition(boolean isRefresh) {
        // With isRefresh false no request is made; either way the current cache is returned at
        // once. The result of this request reaches the field only through onRCaaaMessageEvent, so
        // the first call returns null.
        if (isRefresh) {
            operatePosition.requestGetOpenedPositionList(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
        }

        return openedPositionList;
    }

    // request 搜索当前职位列表
    public RCAAA_RETURN_CODE searchOpenedPosition(String keyword, int mode, int size, int offset) {
        // The engine's return code only says whether the request was issued; the matches arrive as
        // a POSITION_SEARCH_OPENED_POSITION_LIST message.
        return operatePosition.requestSearchOpenedPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                keyword, mode, size, offset);
    }

    // request 关闭的职位列表
    // only requests the closed position list when param refresh is true
    public List<RCaaaPositionBasicInfo> getClosedPosition(boolean isRefresh) {
        if (isRefresh) {
            operatePosition.requestGetClosedPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
        }

        return closedPositionList;
    }

    /**
     * Unlike the open search, this passes only the keyword, with no mode, size or offset.
     */
    public RCAAA_RETURN_CODE searchClosedPosition(String keyword) {
        return operatePosition.requestSearchClosedPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                keyword);
    }

    // request 获取RCA某一个职位的详细信息
    public RCaaaPositionDetailInfo getRCAPositionDetail(long positionId, boolean isRefresh) {
        // Follows the same pattern as getOpenedPosition, but the cache holds one detail for
        // whichever position last answered, not one per positionId.
        if (isRefresh) {
            operatePosition.requestGetRCAPositionDetail(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), positionId);
        }
        return positionDetail;
    }

    // request 获取第三方某一个职位的详细信息
    public RCaaaPositionDetailInfoOfThird getThirdpartyPositionDetail(RCAAA_COMPANY_LIST company, long positionId, boolean isRefresh) {
        // The company selects the third-party source; the reply is cached in
        // thirdpartyPositionDetail, separate from the RCA detail.
        if (isRefresh) {
            operatePosition.requestGetThirdpartyPositionDetail(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(), company, positionId);
        }
        return thirdpartyPositionDetail;
    }

    // request 发布一个新职位
    public RCAAA_RETURN_CODE publishPosition(RCaaaPositionDetailInfo positionDetail) {

        // The positionDetail parameter shadows the field of the same name, so publishing never
        // touches the cached detail.
        return operatePosition.requestPublicPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(),
                positionDetail);
    }

    // request 编辑已有的一个职位
    public RCAAA_RETURN_CODE editPosition(RCaaaPositionDetailInfo positionDetail) {

        // Editing passes no enterprise ID, unlike publishing.
        return operatePosition.requestEditPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                positionDetail);
    }

    // request 刷新RCA单个职位
    public RCAAA_RETURN_CODE refreshRCAPosition(long positionId) {

        return operatePosition.requestRefreshRCAPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                positionId);
    }

    // request 关闭RCA单个职位
    public RCAAA_RETURN_CODE closeRCAPosition(long positionId) {

        return operatePosition.requestCloseRCAPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                positionId);
    }

    // request 一键刷新所有职位
    public RCAAA_RETURN_CODE refreshAllPosition() {

        return operatePosition.requestRefreshAllPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
    }

    // request reopen多个closed职位
    public RCAAA_RETURN_CODE reOpenClosedPosition(RCAAA_COMPANY_LIST companys[], long positionIds[]) {

        // The two arrays go to the engine together; the engine is handed each company alongside
        // the position ID it pairs with.
        return operatePosition.requestReOpen(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(mContext).getUserInfo().getEnterpriseId(),
                companys,
                positionIds);
    }

    // request transfer职位的management
    public RCAAA_RETURN_CODE transferManagement(long positionId, int enterpriseId) {

        // The enterprise ID here is the caller's target, not the session's own enterprise ID.
        return operatePosition.requestTransferManagement(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                positionId,
                enterpriseId);
    }

    // request 关注职位
    public RCAAA_RETURN_CODE focusPosition(RCAAA_COMPANY_LIST company, long positionId) {

        return operatePosition.requestFocusPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                company,
                positionId);
    }

    // request 取消关注职位
    public RCAAA_RETURN_CODE cancelFocusPosition(RCAAA_COMPANY_LIST company, long positionId) {
        return operatePosition.requestCancelFocusPosition(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId(),
                company,
                positionId);
    }


    /**
     * Saves the whole draft list as a single JSON string, replacing any drafts saved before.
     */
    public RCAAA_RETURN_CODE saveDraftPositionList(List<RCaaaPositionDetailInfo> draftpositionlist) {

        try {
            // Mode 0 is Context.MODE_PRIVATE; the same file and key are read back in
            // getDraftPositionList.
            SharedPreferences mPreferences = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
            SharedPreferences.Editor e = mPreferences.edit();
            e.putString("PositionsDraft", new Gson().toJson(draftpositionlist));
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            e.commit();
            // SUCCESS here means no exception was thrown while serialising or writing.
            return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception.
        return RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN;
    }

    public List<RCaaaPositionDetailInfo> getDraftPositionList() {


        try {

            SharedPreferences mPreferences = RCaaaUtils.RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
            // A null default lets a missing key be told apart from stored data.
            String json = mPreferences.getString("PositionsDraft", null);
            if (json != null) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // RCaaaPositionDetailInfo objects rather than maps.
                Type type = new TypeToken<List<RCaaaPositionDetailInfo>>() {
                }.getType();
                List<RCaaaPositionDetailInfo> positifaceionlist = new Gson().fromJson(json, type);
                // Logs the count and contents; a null parse result is logged as size 0.
                RCaaaLog.i(TAG, "getDraftPositionList size is %d,  %s", positifaceionlist != null ? positifaceionlist.size() : 0, positifaceionlist);
                return positifaceionlist;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or any other failure gives null, the same as having no drafts saved.
            return null;
        }
    }

    public List<PositionExternalUpdateInfo> getExternalUpdatePosIds(boolean isRefresh) {
        // Same refresh-then-return-cache pattern as the other getters; the cache is filled by the
        // RCAAA_CB_POSITION_GETEXTERNALUPDATE_POSITION_LIST callback.
        if (isRefresh ) {
            operatePosition.requestGetExternalUpdatePosIds(RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId());
        }
        return externalupdateinfolist;
    }

}
