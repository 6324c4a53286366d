/*
 * Gives screens one object for HR actions on applicants, where most action methods forward to an
 * RCaaaOperateApplicant request with the current user's id and return that call's code. The
 * constructor registers this model as the operator's listener, so responses come back through
 * onRCaaaMessageEvent. That method caches the applicant list, hire statistics, recruit history and
 * applicant statistics, then forwards each response to notifyRefresh under a model event type.
 * Getters with a refresh flag send a request and return the cache as it stands when the request
 * call returns. Search paging state is shared by searchApplicant, searchApplicantNext and the list
 * callback.
 */
package com.jalrador.job.recruit.model;

import android.os.Message;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateApplicant;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaApplicantComplain;
import com.jalrador.job.engine.data.RCaaaApplicantStatistics;
import com.jalrador.job.engine.data.RCaaaRecruitHistory;
import com.jalrador.job.engine.data.RCaaaStatistics;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/** 人才操作model */
public class ApplicantModel extends AgentModel {
    private static final String TAG = "@@@ApplicantModel";

    /**
     * Sends the requests of this class and reports their results back to this model; it is created
     * and wired in the constructor.
     */
    private RCaaaOperateApplicant applicantOperate;

    /**
     * Accumulated search results: replaced on the first page, appended to on later pages, and null
     * until the first successful search.
     */
    private List<RCaaaApplicant> applicantList;
    private List<RCaaaStatistics> hireStatisticsList;
    private List<RCaaaRecruitHistory> recruitHistoryList;
    private RCaaaApplicantStatistics applicantStatistics;

    /**
     * Criteria of the last refreshed search, kept so searchApplicantNext can repeat them for the
     * next page.
     */
    private int searchType;
    private String searchKeyValue;
    private int searchPositionId;
    private long searchFromDate;
    private long searchToDate;
    private int searchOfferFlag;
    /**
     * Offset of the most recent page request, advanced by searchRows on each next-page call.
     */
    private int searchStartCount;
    private int searchRows;
    /**
     * Total reported by the last successful list response; reset to 0 when a new search starts.
     */
    private int searchResultCount;
    /**
     * 0 for the first page of a search and higher for later pages; the list callback uses it to
     * choose between replacing and appending.
     */
    private int searchTimes;

    public ApplicantModel() {
        super(RCaaaUtils.RCAAA_CONTEXT);
        init();
        load();
        // The user id is read from the session once here; most request methods use this cached
        // value, while a few read the session again at call time.
        userid = RCaaaOperateSession.getInstance(mContext).getUserInfo()
                .getUserId();
        applicantOperate = new RCaaaOperateApplicant(
                RCaaaUtils.RCAAA_CONTEXT);
        // Registers this object so that operator responses reach onRCaaaMessageEvent below.
        applicantOperate.setOnRCaaaMessageListener(this);

        // searchResultCount is not reset here and starts at its default of 0.
        searchType = 0;
        searchKeyValue = null;
        searchPositionId = 0;
        searchFromDate = 0;
        searchToDate = 0;
        searchOfferFlag = 0;
        searchStartCount = 0;
        searchRows = 0;
        searchTimes = 0;
    }

    /**
     * Empty here, so the store() call in the list callback has no effect in this class.
     */
    @Override
    public void store() {
    }

    @Override
    public void load() {
    }

    /**
     * Maps each operator callback type to a model event and caches results only for the list,
     * statistics and history types, and only on success. It forwards every callback to
     * notifyRefresh, sending unlisted types as AgentModelEvt_Type_unknow, and returns 0 in every
     * case.
     */
    @Override
    public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cb, int retCode, int count, Object obj) {
        AgentModelEvt_Type cbtype = AgentModelEvt_Type.AgentModelEvt_Type_unknow;
        switch (cb) {
            case RCAAA_CB_HUMAN_SHIELD_30DAY:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_SHIELD_30DAY_UPDATE;
                break;
            case RCAAA_CB_HUMAN_CANCEL_SHIELD_30DAY:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_CANCEL_SHIELD_30DAY_UPDATE;
                break;
            case RCAAA_CB_HUMAN_ADD_TAG:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_ADD_TAG_UPDATE;
                break;
            case RCAAA_CB_HUMAN_ADD_COMMENT:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_ADD_COMMENT_UPDATE;
                break;
            case RCAAA_CB_HUMAN_COMPLAIN:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_COMPLAIN_UPDATE;
                break;
            case RCAAA_CB_HUMAN_SEND_RESUME_MAILBOX:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_SEND_RESUME_TO_MAILBOX_UPDATE;
                break;
            case RCAAA_CB_HUMAN_GET_APPLICANT_LIST:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_GET_APPLICANT_LIST_UPDATE;
                // A failed response leaves the cache and the count untouched but is still
                // forwarded with its retCode.
                if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    searchResultCount = count;
                    if (searchTimes == 0) {
                        // For the first page, the received list object becomes the cache itself,
                        // so later pages are appended into it.
                        applicantList = (List<RCaaaApplicant>) obj;
                    } else {
                        // A later page that arrives when no first page was cached starts a new
                        // list here.
                        if (applicantList == null) {
                            applicantList = new ArrayList<RCaaaApplicant>();
                        }
                        // obj must be a non-null list on later pages. Listeners get the merged
                        // list, e.g. a 20-item first page plus a 20-item second page reaches
                        // notifyRefresh as 40 items, while count is whatever the response
                        // reported.
                        applicantList.addAll((List<RCaaaApplicant>) obj);
                        obj = applicantList;
                    }

                    store();
                }
                break;
            case RCAAA_CB_HUMAN_ADD_TO_FAVORITE_LIST:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_ADD_TO_FAVORITE_LIST_UPDATE;
                break;
            case RCAAA_CB_HUMAN_DELETE_FROM_FAVORITE_LIST:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_DELETE_FROM_FAVORITE_LIST_UPDATE;
                break;
            case RCAAA_CB_HUMAN_ADD_TO_CANDIDATE_LIST:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_ADD_TO_CANDIDATE_LIST_UPDATE;
                break;
            case RCAAA_CB_HUMAN_HIRE_OR_FIRE_CANDIDATE:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_HIRE_OR_FIRE_CANDIDATE_UPDATE;
                break;
            case RCAAA_CB_HUMAN_HIRE_STATISTICS:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_HIRE_STATISTICS_UPDATE;
                if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    hireStatisticsList = (List<RCaaaStatistics>) obj;
                }
                break;
            case RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_GET_RECRUIT_HISTORY_UPDATE;
                if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    recruitHistoryList = (List<RCaaaRecruitHistory>) obj;
                }
                break;
            case RCAAA_CB_HUMAN_APPLICANT_STATISTICS:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_STATISTICS_UPDATE;
                if (retCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    applicantStatistics = (RCaaaApplicantStatistics) obj;
                }
                break;
            case RCAAA_CB_HUMAN_RESUME_DETAIL:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_SEARCH_RESUME_UPDATE;
                break;
            case RCAAA_CB_HUMAN_GET_THIRDPARTY_RESUME_URL:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE;
                break;
            case RCAAA_CB_HUMAN_GET_RECRUIT_HISTORY_COUNT:
                cbtype = AgentModel.AgentModelEvt_Type.APPLICANT_GET_RECRUIT_HISTORY_COUNT_UPDATE;
                break;
            default:
                break;
        }

        // Runs for every callback type and result, including failures and unknown types.
        notifyRefresh(cbtype, retCode, count, obj);
        return 0;
    }
    
    /**
     * 屏蔽简历30天，基于HR角色
     * 
     * @param targetResumeId
     * @return RCAAA_RETURN_CODE
     */
    public RCaaaType.RCAAA_RETURN_CODE shield30Day(long targetResumeId) {
        // Returns only the code for sending the request; the outcome comes through
        // onRCaaaMessageEvent as APPLICANT_SHIELD_30DAY_UPDATE.
        return applicantOperate.requestHRShield30Day(userid, targetResumeId);
    }

    /**
     * 取消屏蔽简历，基于HR角色
     * 
     * @param targetResumeId
     * @return RCAAA_RETURN_CODE
     */
    public RCaaaType.RCAAA_RETURN_CODE cancelShield30Day(long targetResumeId) {
        return applicantOperate.requestHRCancelShield(userid, targetResumeId);
    }

    /**
     * 添加标签，基于HR角色
     * 
     * @param targetResumeId
     * @param tag
     * @return RCAAA_RETURN_CODE
     */
    public RCaaaType.RCAAA_RETURN_CODE addTag(long targetResumeId, String tag) {
        return applicantOperate.requestHRAddTag(userid, targetResumeId, tag);
    }

    /**
     * 添加评论，基于HR角色
     * 
     * @param targetResumeId
     * @param comment
     * @return RCAAA_RETURN_CODE
     */
    public RCaaaType.RCAAA_RETURN_CODE addComment(long targetResumeId, String comment) {
        // Unlike the single-id calls above, this also passes the enterprise id, read from the
        // session on each call.
        return applicantOperate.requestHRAddComment(
                userid,
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                        .getUserInfo().getEnterpriseId(), targetResumeId,
                comment);
    }

    /**
     * 投诉，基于HR角色
     * 
     * @param complain
     * @return RCAAA_RETURN_CODE
     */
    public RCaaaType.RCAAA_RETURN_CODE complain(RCaaaApplicantComplain complain) {
        return applicantOperate.requestHRComplain(userid, complain);
    }

    /**
     * 搜索候选者列表
     * 
     * @param startCount
     * @param countPerPage
     * @return 列表对象
     */
    public List<RCaaaApplicant> searchApplicant(int searchType, String searchKeyValue,
            int searchPositionId, long searchFromDate, long searchToDate,
            int searchOfferFlag, int startCount, int countPerPage, boolean refresh) {
        // With refresh false, nothing is requested and the cached list is returned unchanged.
        if (refresh) {
            // Resetting to 0 makes the coming response replace the cached list instead of
            // appending to it.
            searchTimes = 0;

            this.searchRows = countPerPage;
            // getApplicantCount returns 0 from here until the new response has been handled.
            this.searchResultCount = 0;
            this.searchStartCount = startCount;
            this.searchType = searchType;
            this.searchKeyValue = searchKeyValue;
            this.searchPositionId = searchPositionId;
            this.searchFromDate = searchFromDate;
            this.searchToDate = searchToDate;
            this.searchOfferFlag = searchOfferFlag;

            applicantOperate.requestSearchApplicant(
                    userid,
                    RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                            .getUserInfo().getEnterpriseId(), searchType,
                    searchKeyValue, searchPositionId, searchFromDate,
                    searchToDate, searchOfferFlag, startCount,
                    this.searchRows);
        }

        // The result of this request is not included: this is the list from before the call,
        // unless the response was already handled.
        return applicantList;
    }

    /**
     * 增加下一页
     * 
     * @param getNext
     * @return 列表对象
     */
    public List<RCaaaApplicant> searchApplicantNext(boolean getNext) {
        if (getNext) {
            // Moves to the next page by the stored page size, e.g. start 0 with rows 20 gives 20,
            // then 40; the offset moves even if the request fails. Without an earlier refreshed
            // search, rows is 0 and the offset stays where it is.
            searchStartCount += searchRows;
            // A non-zero searchTimes makes the list callback append this page.
            searchTimes ++;
            applicantOperate.requestSearchApplicant(
                    userid,
                    RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                            .getUserInfo().getEnterpriseId(), searchType,
                    searchKeyValue, searchPositionId, searchFromDate,
                    searchToDate, searchOfferFlag, searchStartCount,
                    searchRows);
        }

        return applicantList;
    }

    /**
     * 返回以前搜索到的人才数
     * 
     * @return 上次搜索到的人才数
     */
    public int getApplicantCount() {
        // Comes from the last successful list callback, not from the size of the cached list.
        return searchResultCount;
    }

    /**
     * 添加到收藏列表
     * 
     * @param targetResume
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE addFavoriteResume(RCaaaApplicant targetResume) {
        // The outcome comes through the callback as APPLICANT_ADD_TO_FAVORITE_LIST_UPDATE; nothing
        // is cached for it.
        return applicantOperate.requestAddFavoriteResume(userid, targetResume);
    }

    /**
     * 从收藏列表删除
     * 
     * @param idList
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE deleteFavoriteResume(List<Long> idList) {
        return applicantOperate.requestDeleteFavoriteResume(userid, idList);
    }

    /**
     * 推荐简历到职位
     * 
     * @param targetPosId
     * @param targetResumeInfo
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE recommendToPosition(int targetPosId,
            RCaaaApplicant targetResumeInfo) {
        return applicantOperate.requestRecommendToPosition(userid, targetPosId,
                targetResumeInfo);
    }

    /**
     * HR操作，雇用/拒绝候选者
     * 
     * @param requestOperation
     * @param idList
     * @param posList
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE hireOrFireApplicant(int requestOperation,
            List<Long> idList, List<Long> posList) {
        // requestOperation, idList and posList are handed to the operator as given, with no checks
        // here.
        return applicantOperate.requestHireOrFireApplicant(userid,
                requestOperation, idList, posList);
    }

    /**
     * 获取时间段内的流程统计
     * 
     * @param startTime
     * @param endTime
     * @param refresh
     * @return
     */
    public List<RCaaaStatistics> getHireStatistics(long startTime, long endTime, boolean refresh) {
        // The statistics list is replaced only by a successful callback; without refresh, the
        // previous list, or null, is returned.
        if (refresh) {
            applicantOperate.requestGetHireStatistics(userid, startTime, endTime);
        }

        return hireStatisticsList;
    }
    
    /**
     * 获取某个候选者的招聘历史
     * 
     * @param targetResumeId
     * @param refresh
     * @return
     */
    public List<RCaaaRecruitHistory>  getRecruitHistory(long targetResumeId, boolean refresh) {
        // The cached history is not tied to targetResumeId: after asking for another resume, it
        // may still hold the earlier resume's history until the callback replaces it.
        if (refresh) {
            applicantOperate.requestGetRecruitHistory(userid, targetResumeId);
        }

        return recruitHistoryList;
    }

    /**
     * 获取企业下候选者的统计
     * 
     * @param refresh
     * @return
     */
    public RCaaaApplicantStatistics getApplicantStatistics(boolean refresh) {
        if (refresh) {
            // Returns the previous statistics object, or null, until a successful callback
            // replaces it.
            applicantOperate.requestApplicantStatistics(userid);
        }

        return applicantStatistics;
    }

    /**
     * 获取简历详情
     * 
     * @param status
     * @param targetResumeId
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE getResumeDetailInfo(int status, long targetResumeId) {
        // Reads the user id from the session at call time rather than using the userid field, as
        // do the next two methods.
        return applicantOperate.requestResumeDetailInfo(
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                        .getUserInfo().getUserId(), status, targetResumeId);
    }
    
    /**
     * 获取第三方简历URL
     * 
     * @param company
     * @param targetResumeId
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE getThirdpartyResumeURL(RCaaaType.RCAAA_COMPANY_LIST company,
            String targetResumeId) {
        return applicantOperate.requestGetThirdpartyResumeURL(
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                        .getUserInfo().getUserId(),
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                        .getUserInfo().getEnterpriseId(),
                company, targetResumeId);
    }
    
    /**
     * 获取招聘次数
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public RCaaaType.RCAAA_RETURN_CODE getRecruitHistoryCount(long startTime, long endTime) {
        return applicantOperate.requestGetRecruitHistoryCount(
                RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
                        .getUserInfo().getUserId(),
                startTime, endTime);
    }

    /**
     * 发送简历到信箱
     * 
     * @param url
     */
    public void sendResumeToMailbox(final String url) {
        RCaaaLog.i(TAG, "sendResumeToMailbox, url is %s", url);

        // The network work runs on a new thread, and its outcome goes straight to handler instead
        // of through onRCaaaMessageEvent and notifyRefresh.
        new Thread() {
            @Override
            public void run() {
                // Stays UNKNOWN unless the body is read and contains the text true.
                int retCode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_UNKNOWN
                        .getValue();
                String result = null;
                try {
                    URL urlp = new URL(url);
                    // Because of the cast, a URL whose connection is not HTTP throws
                    // ClassCastException, which is caught below and reported as UNKNOWN.
                    URLConnection conn = (HttpURLConnection) urlp
                            .openConnection();

                    // Only a read timeout of 5000 ms is set, so a read that blocks longer than
                    // that fails.
                    conn.setReadTimeout(5000);
                    
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies the body in 1024-byte chunks until end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    byte[] data = outputStream.toByteArray();
                    // Decoded with the platform default charset.
                    result = new String(data);
                    
                    RCaaaLog.i(TAG, "sendResumeToMailbox, %s, url is %s", result, url);

                    // Any occurrence of "true" counts, e.g. a body of {"ok":true} gives success.
                    if (result.contains("true")) {
                        retCode = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS
                                .getValue();
                    }
                } catch (Exception e) {
                    // Failures are only printed; the message below is still sent, so the receiver
                    // learns the result.
                    e.printStackTrace();
                }

                // what is the mailbox event value, arg1 the return code, arg2 is 0, and obj the
                // response body, or null if reading never finished.
                Message msg = Message.obtain(
                        handler,
                        AgentModelEvt_Type.APPLICANT_SEND_RESUME_TO_MAILBOX_UPDATE
                                .getValue(), retCode, 0, result);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
