/*
 * Searches for candidate resumes and applicants, keeping each result set as a two-way linked list
 * of fixed-size pages. A search or load-more call sends a request through an engine operator and
 * returns at once, and onRCaaaMessageEvent later receives each page, converts it to
 * RencaiResultItem arrays, links it at the list's head or tail and calls notifyRefresh. Two
 * searches run side by side, each with its own list, page counter, direction and busy flag: resume
 * search (in-house or a third-party site) and applicant/task-statistics search. A third-party
 * resume search first touches the site, logs in with a saved or user-supplied account, and only
 * then sends the search query.
 */
package com.jalrador.job.recruit.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateApplicant;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateSearchResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateTask;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaSearchResumeDetailRequirement;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaThirdpartyApplicant;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.PublishedJobsResultItem;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the message listener on each engine operator it uses, so every asynchronous
 * reply for either search comes back through onRCaaaMessageEvent.
 */
public class SearchRencaiModel  extends AgentModel implements RCaaaMessageListener {
    private static String TAG = "SearchRencaiModel";
    public static SearchRencaiModel gSearchRencaiModel = null;


    /**
     * Resume-search state follows; the fields prefixed searchresume_ are written when a new search
     * starts and read by load-more calls and by the result callbacks.
     */
    private RCaaaOperateSearchResume  searchresume; // 人才搜索
    /**
     * True while an in-house load-more request is outstanding; getSearchResumeResultNext refuses
     * to send another, and the RCAAA_CB_SEARCH_RESUME_BY_KEY callback clears it whatever the
     * outcome.
     */
    private boolean searchresume_loadmore_lockflg = false;
    /**
     * Sort mode and direction are stored by getSearchResumeResult and reused unchanged for every
     * later page of the same search.
     */
    private int   searchresume_sortflag = 1;  //排序方式 ， 默认1
    private int   searchresume_sortorder = 0;  //排序方向
    /**
     * Rows per request, read from ARRAYPAGE_SIZE when the model is built; paging offsets are this
     * value times a page number.
     */
    private int   searchresume_sectionsize = RencaiResultItemArray.ARRAYPAGE_SIZE; // 每次请求数据条数 20
    /**
     * Page counter: the page number that the next forward page will get. It is 0 after a new
     * search, moves up by one for each page added at the tail and down by one for each page added
     * at the head.
     */
    private int   searchresume_sectionnum = 0; // 当前请求搜索页
    private String   searchresume_curr_keywords = "";
    /**
     * Converted filter of the current resume search; its company decides whether paging goes to
     * the in-house search or to the third-party site.
     */
    private RCaaaSearchResumeDetailRequirement searchresume_percisereq = null;
    /**
     * Direction of the last load-more: true links the next page at the tail, false at the head.
     */
    private boolean searchresume_nexttodir = true;
    /**
     * Pages of the current resume search; set to null when a new search starts and rebuilt by the
     * first page that comes back.
     */
    private TwowayLinkedList<RencaiResultItemArray> searchresumeResultItemList;

    private RCaaaOperateApplicant      searchrencai; //人才管理  人才搜索
    private boolean searchrencai_loadmore_lockflg = false;
    /**
     * Query type of the applicant search; the value 6 switches both the first request and
     * load-more to task-statistics detail requests.
     */
    private int   searchrencaitype = 0;
    /**
     * Position id for the applicant search; when the query type is 6 it is cast to int and used to
     * select the task type.
     */
    private long   searchrencai_posid = 0;
    private int   searchrencai_offerflg = 0;
    private String  taskTitle = "入职通知";
    private int   searchrencai_sectionsize = RencaiResultItemArray.ARRAYPAGE_SIZE; // 共用 每次请求数据条数
    private int   searchrencai_sectionnum = 0; // 当前请求搜索页
    private String   searchrencai_curr_keywords = "";
    private boolean searchrencai_nexttodir = true;

    /**
     * Pages of the current applicant or task-statistics search, filled by the
     * RCAAA_CB_HUMAN_GET_APPLICANT_LIST and RCAAA_CB_TASK_STATISTICS_DETAIL callbacks alike.
     */
    private TwowayLinkedList<RencaiResultItemArray> searchrencaiResultItemList;

    private PublishedJobsResultItem[] PublishedJobsResult; //招聘首页我发布职位列表

    private  RCaaaOperateTask operateTask;

    private Context context;
    /**
     * Import operator for the third-party site of the current search, taken from the session by
     * company; it stays null until a third-party search starts, so setThirdpartyAccount and
     * searchThirdpartyResume need a prior search.
     */
    private RCaaaOperateHRImport operateHRImport;
    /**
     * Login account for the third-party site: a matching saved account, a fresh one carrying only
     * the site id, or what the user supplied through setThirdpartyAccount.
     */
    private RCaaaThirdpartyAccount currentAccount;

    /**
     * One page of results together with its item count and page number; the lists above hold these
     * pages as their nodes.
     */
    public static class RencaiResultItemArray {
        /**
         * Static and not final, so a change affects the page size of models built afterwards but
         * not the sizes already copied into existing models.
         */
        public static int ARRAYPAGE_SIZE = 20;
        public boolean specialflg = false;
        /**
         * Number of items in arraypage; the result-count methods add these up instead of reading
         * array lengths.
         */
        public int arraypagesize = 0;
        public int arraypageno = 0;

        public RencaiResultItem[] arraypage;
        /**
         * The page array is stored as given, not copied.
         */
        RencaiResultItemArray(RencaiResultItem[] page,int size,int pagenum){
            RCaaaLog.i(TAG, "RencaiResultItemArray size:" + size + " pageno:" + pagenum);
            arraypage  = page;
            arraypagesize = size;
            arraypageno  = pagenum;
        }

        /**
         * Prefixes each item name with its page and index, e.g. page 2, index 5 turns name X into
         * "2-5*X"; null slots are skipped, and only the first arraypagesize slots are visited.
         */
        private void addTestPageTag(){
             if(arraypage != null ){
                 for(int id = 0; id < arraypagesize; id++) {
                     RencaiResultItem item = arraypage[id];
                     if( item!= null ){
                        item.rencaiName = String.valueOf(arraypageno) + "-" + String.valueOf(id) +"*" + item.rencaiName;
                     }
                 }
             }
        }
    }

    /**
     * Builds the resume-search, applicant and task operators and registers this model on each; the
     * third-party import operator is fetched per search instead.
     */
    public SearchRencaiModel(Context context){
        super(context);
        this.context = context;
        // The resume-search operator gets the context passed in, while the applicant and task
        // operators get RCaaaUtils.RCAAA_CONTEXT.
        searchresume = new RCaaaOperateSearchResume(context);
        searchresume.setOnRCaaaMessageListener(this);

        searchrencai = new RCaaaOperateApplicant(RCaaaUtils.RCAAA_CONTEXT);
        searchrencai.setOnRCaaaMessageListener(this);
        operateTask = new RCaaaOperateTask(RCaaaUtils.RCAAA_CONTEXT);
        operateTask.setOnRCaaaMessageListener(this);
        currentAccount = null;

        // load and store have empty bodies here, so construction sends no request and restores no
        // state.
        load();
    }

    @Override
    public void load() {
    }

    @Override
    public void store() {
    }

    /**
     * Dispatches every engine reply by type and always returns 0. Third-party replies drive the
     * chain touch site, login, search, result list; in-house, applicant and task replies each
     * append one page to their list and refresh the view.
     */
    @Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE what, int arg1, int arg2, Object obj) {
        switch(what){
            // Reply to touchSite: checks whether a saved account is complete and either logs in
            // right away or asks the user for credentials.
            case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
                if(arg1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                    // processAccountInfo sets currentAccount to a matching complete saved account,
                    // or to null when none matches.
                    boolean isPassed = processAccountInfo();
                    // With no usable saved account, a blank account carrying the site's company id
                    // is created so the user-verify event can still hand an account object to the
                    // view.
                    if(currentAccount == null){
                        currentAccount = new RCaaaThirdpartyAccount();
                        currentAccount.setSrcid(operateHRImport.getCompanyId()); // 没有已保存的帐号时，使用当前网站的companyId
                    }
                    // Both flags are reset before the site's login options are read, so only
                    // options in this reply count.
                    currentAccount.setIsNeedMemberName(false);
                    currentAccount.setIsNeedVerifyCode(false);
                    // The reply object is an array of login option codes; a company-name code
                    // marks the member name as required, and a verify-code code stores the captcha
                    // image and forces the user prompt.
                    if(obj != null) {
                        int[] infos = (int[]) obj;
                        for (int i = 0; i < infos.length; i++) {
                            if (infos[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue()) {
                                currentAccount.setIsNeedMemberName(true);

                            } else if (infos[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue()) {
                                // The captcha image bytes come from the import operator and are
                                // written to the app-private file verify.png, overwriting any
                                // earlier one; a write failure is only printed and the prompt
                                // still happens.
                                byte[] bmpObject = (byte[]) operateHRImport.getOption(0, null, 0);
                                if (bmpObject != null) {
                                    try {
                                        // 验证码图片写入私有文件
                                        FileOutputStream f = context.openFileOutput("verify.png", Context.MODE_PRIVATE);
                                        f.write(bmpObject);
                                        f.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                currentAccount.setIsNeedVerifyCode(true);
                                // A verify code can only be typed by the user, so auto-login is
                                // cancelled even when a complete saved account was found.
                                isPassed = false;
                            }
                        }
                    }

                    // Logs in directly when a complete saved account exists and no captcha is
                    // needed, passing the member name as extra login data first when the site asks
                    // for it.
                    if(isPassed){
                        RCaaaLog.i(TAG, "loginSite member %s, name %s, isNeedMemberName %b",
                                currentAccount.getMemberName(), currentAccount.getAccount(),
                                currentAccount.isNeedMemberName() );
                        if(currentAccount.isNeedMemberName()){
                            operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                                    RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(),
                                    currentAccount.getMemberName());
                        }
                        operateHRImport.loginSite(currentAccount.getAccount(), currentAccount.getPassword(), null);
                    }
                    else{
                        // Sends SUCCESS as the code with the company id and current account, so
                        // the view can prompt for the missing fields and then call
                        // setThirdpartyAccount.
                        notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_NEED_USER_VERIFY, RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), operateHRImport.getCompanyId(), currentAccount);
                    }

                } else {
                    // 联网错误
                    notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_BY_KEY_UPDATE, arg1, 0, null);
                }
                break;
            // After a successful login the first page (start 0) of the third-party search is
            // requested; a failed login again asks the user for account, password or captcha.
            case RCAAA_CB_HR_IMPORT_LOGIN_SITE:
                if(arg1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                    searchThirdpartyResume(0);
                }else{
                    // 需要重新输入帐号密码或验证码
                    notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_NEED_USER_VERIFY, RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue(), operateHRImport.getCompanyId(), currentAccount);
                }
                break;
            // Only failures are reported here; result rows for a third-party search arrive later
            // through RCAAA_CB_IMPORT_SET_SEARCH_RESUME_LIST.
            case RCAAA_CB_SEARCH_RESUME_BY_THIRDPARTY_WEBSITE:
                if(arg1 != RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                    // 网络错误
                    notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_BY_KEY_UPDATE, arg1, 0, null);
                }
                break;
            // Third-party result page: converted and linked into searchresumeResultItemList the
            // same way as in-house pages; arg2 carries the server's total count.
            case RCAAA_CB_IMPORT_SET_SEARCH_RESUME_LIST:
                if (arg1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                    RCaaaLog.i(TAG, "RCAAA_CB_SEARCH_RESUME_BY_THIRDPARTY_WEBSITE, totalcount is %d, %s", arg2, obj);
                    RCaaaLog.d(TAG,"==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY");
                    RencaiResultItem[] rencai_result = transThirdpartySearchResultItemList((List<RCaaaThirdpartyApplicant>) obj);
                    if (rencai_result != null && rencai_result.length > 0) {
                        // A page arriving at page counter 0 starts a new list and records the
                        // server total; later pages are added to the existing list.
                        if (searchresumeResultItemList == null || searchresume_sectionnum == 0) {
                            // create new
                            searchresumeResultItemList = new TwowayLinkedList<RencaiResultItemArray>(1000);
                            searchresumeResultItemList.totalfromserver = arg2;
                        }
                        RCaaaLog.i(TAG,"==RCAAA_CB_SEARCH_RESUME_BY_KEY(jalrador)==searchresume_sectionnum: "+ searchresume_sectionnum + "  resultlist.length: " + rencai_result.length);
                        boolean ret = false;
                        if (searchresume_nexttodir == true) {
                            // The page number passed to the page is read before the
                            // post-increment, so node and page get the same number; e.g. counter 2
                            // stores page 2 and leaves 3 for the next page. The head branch
                            // decrements instead.
                            ret = searchresumeResultItemList.addToEnd(new RencaiResultItemArray(rencai_result,rencai_result.length,searchresume_sectionnum), searchresume_sectionnum++);
                        } else {
                            ret = searchresumeResultItemList.addFromHead(new RencaiResultItemArray(rencai_result,rencai_result.length,searchresume_sectionnum), searchresume_sectionnum--);
                        }
                        if (ret != true) {
                            RCaaaLog.e(TAG, "searchresumeResultItemList add result failed: " + ret);
                        }

                    } else {
                        RCaaaLog.i(TAG, "==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY searchresumeResultItemList length = 0");
                    }
                } else {
                    RCaaaLog.i(TAG, "==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY return " + arg2);
                }


                // 一页数据回来刷一次
                notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_BY_KEY_UPDATE, arg1, arg2,searchresumeResultItemList);
                break;
            // In-house resume search reply; clears the busy flag first so that a failed or empty
            // reply does not block later load-more calls.
            case RCAAA_CB_SEARCH_RESUME_BY_KEY: {
                RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY: resultlist totalcount >>" + arg2);
                RencaiResultItem[] searchresume_result = transSearchResultItemList((List<RCaaaApplicant>) obj);
                if (searchresume_loadmore_lockflg == true) {
                    RCaaaLog.i(TAG,"==RCAAA_CB_SEARCH_RESUME_BY_KEY  searchresume_loadmore_lockflg:" + searchresume_loadmore_lockflg);
                    searchresume_loadmore_lockflg = false; // 可以翻页了
                }

                //校验
                if (searchresume_result == null) {
                    RCaaaLog.i(TAG, "==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY return fail null");
                    // 返回失败
                } else {

                    // Unlike the third-party case, a new list is created even for an empty page at
                    // counter 0, so the view receives an empty list with the server total instead
                    // of null.
                    if (searchresumeResultItemList == null || searchresume_sectionnum == 0) {
                        // create new
                        searchresumeResultItemList = new TwowayLinkedList<RencaiResultItemArray>();
                        searchresumeResultItemList.totalfromserver = arg2;
                    }

                    // A null conversion (no list in the reply) adds nothing and leaves the list as
                    // it was, which is null right after a new search.
                    if (searchresume_result.length > 0) {
                        RCaaaLog.i(TAG, "==RCAAA_CB_SEARCH_RESUME_BY_KEY(jalrador)==searchresume_sectionnum: " + searchresume_sectionnum + "  resultlist.length: " + searchresume_result.length + " searchresume_nexttodir: " + searchresume_nexttodir);

                        boolean ret = false;
                        if (searchresume_nexttodir == true) {
                            // Same tail/head linking as the third-party case; the page counter
                            // only moves when a non-empty page is added.
                            ret = searchresumeResultItemList.addToEnd(new RencaiResultItemArray(searchresume_result, searchresume_result.length, searchresume_sectionnum), searchresume_sectionnum++);
                        } else {
                            ret = searchresumeResultItemList.addFromHead(new RencaiResultItemArray(searchresume_result, searchresume_result.length, searchresume_sectionnum), searchresume_sectionnum--);
                        }
                        if (ret != true) {
                            RCaaaLog.e(TAG, "searchresumeResultItemList add result failed: " + ret);
                        }


                        } else {
                        RCaaaLog.i(TAG, "==onRCaaaMessageEvent== RCAAA_CB_SEARCH_RESUME_BY_KEY searchresumeResultItemList length = 0");
                    }
                }

                // 一页数据回来刷一次
                notifyRefresh(AgentModelEvt_Type.SEARCH_RESUME_BY_KEY_UPDATE, arg1, arg2, searchresumeResultItemList);
            }
            break;
            // Applicant search reply; mirrors the in-house resume case but updates the applicant
            // list and counter and reports SEARCHRENCAI_UPDATE.
            case RCAAA_CB_HUMAN_GET_APPLICANT_LIST: {
                RCaaaLog.d(TAG, "==onRCaaaMessageEvent== RCAAA_CB_HUMAN_GET_APPLICANT_LIST: resultlist totalcount >>" + arg2);
                // Applicant replies carry RCaaaApplicant items, so the same converter as for
                // in-house resumes is used.
                RencaiResultItem[] searchrencai_result = transSearchResultItemList((List<RCaaaApplicant>) obj);
                if (searchrencai_loadmore_lockflg == true) {
                    searchrencai_loadmore_lockflg = false; // 可以翻页了
                }
                //校验
                if (searchrencai_result == null) {
                    RCaaaLog.i(TAG, "RCAAA_CB_HUMAN_GET_APPLICANT_LIST return fail null");
                    // 返回失败
                } else {

                    if (searchrencaiResultItemList == null || searchrencai_sectionnum == 0) {
                        // create new
                        searchrencaiResultItemList = new TwowayLinkedList<RencaiResultItemArray>();
                        searchrencaiResultItemList.totalfromserver = arg2;
                    }

                    if (searchrencai_result.length > 0) {
                        RCaaaLog.i(TAG, "==RCAAA_CB_HUMAN_GET_APPLICANT_LIST(otherwebsite)==searchrencai_sectionnum: " + searchrencai_sectionnum + "  resultlist.length: " + searchrencai_result.length);
                        boolean ret = false;
                        if (searchrencai_nexttodir == true) {
                            ret = searchrencaiResultItemList.addToEnd(new RencaiResultItemArray(searchrencai_result, searchrencai_result.length, searchrencai_sectionnum), searchrencai_sectionnum++);
                        } else {
                            ret = searchrencaiResultItemList.addFromHead(new RencaiResultItemArray(searchrencai_result, searchrencai_result.length, searchrencai_sectionnum), searchrencai_sectionnum--);
                        }
                        if (ret != true) {
                            RCaaaLog.e(TAG, "searchrencaiResultItemList add result failed: " + ret);
                        }

                    } else {
                        RCaaaLog.i(TAG, "RCAAA_CB_HUMAN_GET_APPLICANT_LIST searchrencaiResultItemList length = 0");
                    }
                }
                // 一页数据回来刷一次
                notifyRefresh(AgentModelEvt_Type.SEARCHRENCAI_UPDATE, arg1, arg2,searchrencaiResultItemList);
            }
            break;
            // Task statistics reply for query type 6; fills the same applicant list as an
            // applicant search, and this case does not touch the busy flag.
            case RCAAA_CB_TASK_STATISTICS_DETAIL: {
                RCaaaLog.d(TAG,"==onRCaaaMessageEvent== RCAAA_CB_TASK_STATISTICS_DETAIL update: resultlist totalcount >>" + arg2);

                RencaiResultItem[] rencai_result = transSearchResultItemList((List<RCaaaApplicant>) obj);
                if (rencai_result == null) {
                    RCaaaLog.i(TAG,"RCAAA_CB_TASK_STATISTICS_DETAIL return fail null");
                    // 返回失败
                } else {

                    // Page counter 0 again means a fresh list with the server total in arg2.
                    if (searchrencaiResultItemList == null || searchrencai_sectionnum == 0) {
                        // create new
                        searchrencaiResultItemList = new TwowayLinkedList<RencaiResultItemArray>();
                        searchrencaiResultItemList.totalfromserver = arg2;
                    }

                    if (rencai_result.length > 0) {

                        RCaaaLog.i(TAG,"==RCAAA_CB_TASK_STATISTICS_DETAIL==searchrencai_sectionnum: "+ searchrencai_sectionnum + "  resultlist.length: " + rencai_result.length);

                        boolean ret = false;
                        if (searchrencai_nexttodir == true) {
                            ret = searchrencaiResultItemList.addToEnd(new RencaiResultItemArray(rencai_result,rencai_result.length,searchrencai_sectionnum), searchrencai_sectionnum++);
                        } else {
                            ret = searchrencaiResultItemList.addFromHead(new RencaiResultItemArray(rencai_result,rencai_result.length,searchrencai_sectionnum), searchrencai_sectionnum--);
                        }
                        if (ret != true) {
                            RCaaaLog.e(TAG, "searchrencaiResultItemList add result failed: " + ret);
                        }


                    } else {
                        RCaaaLog.i(TAG, "RCAAA_CB_TASK_STATISTICS_DETAIL searchrencaiResultItemList length = 0");
                    }
                }

                // 一页数据回来刷一次
                notifyRefresh(AgentModelEvt_Type.SEARCHRENCAI_UPDATE, arg1,arg2,searchrencaiResultItemList);
            }
            break;
        }
        // The return value does not depend on the event.
        return 0;
    }

    /**
     * 人才搜索
     * @param curr_keywords
     * @param islinkreq
     * 用户点召唤时 islinkreq = true 重新刷新第一页
     */
    public TwowayLinkedList<RencaiResultItemArray> getSearchResumeResult(String curr_keywords, boolean islinkreq,int sortflag,int sortorder,RencaiPreciseSearchCondition precisereq){
        // Starts a new resume search when islinkreq is true; otherwise sends nothing and returns
        // the current list. precisereq must be non-null on a new search, because its converted
        // form is read right away for the company.
        RCaaaLog.d(TAG,"==getSearchResumeResult== islinkreq:" + islinkreq);
        if(islinkreq == true){
            RCaaaType.RCAAA_RETURN_CODE ret_code;
            searchresume_sortflag = sortflag;
            searchresume_sortorder = sortorder;
            searchresume_curr_keywords = curr_keywords;
            // 重置sectionnum
            searchresume_sectionnum = 0;
            searchresume_percisereq  = transSearchResumeDetailRequirement(precisereq);
            // The list is cleared before the request, so a new search's rows reach the view
            // through notifyRefresh from the callback, not through this return value.
            searchresumeResultItemList = null;
            // In-house company: one request from offset 0 for sectionsize rows with the stored
            // sort settings; the result code is only logged here.
            if(searchresume_percisereq.getCompany() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR) {
                ret_code = searchresume.requestSearchResumeByKey(userid, searchresume_curr_keywords, 0, searchresume_sectionsize, searchresume_sortflag, searchresume_sortorder, searchresume_percisereq);
                RCaaaLog.i(TAG, "==requestSearchResumeByKey== ret:" + ret_code.toString() + " SearchposSortflag:" + searchresume_sortflag + " searchresume_sortorder:" + searchresume_sortorder + " searchresume_percisereq: " + searchresume_percisereq.toString());
            } else {
                // Any other company goes through that site's import operator: search at once when
                // already logged in, else init and touch the site to start the login chain in the
                // callback.
                operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(searchresume_percisereq.getCompany());
                operateHRImport.setOnRCaaaMessageListener(this);
                if(operateHRImport.isLogin()) {
                    searchThirdpartyResume(0);
                } else {
                    operateHRImport.init(null);
                    operateHRImport.touchSite(searchresume_percisereq.getCompany().getWebsiteURL());
                }
            }
        }
        // Returns the list as it stands after the request call.
        return searchresumeResultItemList;
    }

    /**
     *
     * 下一页
     * @param islinkreq
     * @param dir  默认true
     */

    public boolean getSearchResumeResultNext(boolean islinkreq,boolean dir){
        // Requests the next page of the current resume search in direction dir. Returns true only
        // when the in-house request reports it is waiting for a response; the third-party path
        // sends the query but returns false and sets no busy flag.
        boolean ret = false;
        RCaaaLog.d(TAG,"==getSearchResumeResultNext== islinkreq:" + islinkreq + "  dir:" + dir);
         // Nothing is sent while an in-house request is pending or once every server row has been
         // loaded.
         if(searchresume_loadmore_lockflg == true){
             RCaaaLog.i(TAG,"==getSearchResumeResultNext busy now == ");
         } else if(isLoadResumeComplete() == true){
             RCaaaLog.i(TAG,"==getSearchResumeResultNext LoadResumeComplete now == ");
        } else {
             RCaaaType.RCAAA_RETURN_CODE ret_code;
             searchresume_nexttodir = dir;
             int start;
             // Forward starts at counter × size, backward one page earlier; e.g. counter 3 with
             // size 20 gives start 60 forward and 40 backward.
             if(searchresume_nexttodir == true) {
                 start = (searchresume_sectionnum)*searchresume_sectionsize;
             } else {
                 start = (searchresume_sectionnum-1)*searchresume_sectionsize;
             }
             // start > 0 leaves the first page to getSearchResumeResult; a backward request at
             // counter 1 gives start 0 and sends nothing.
             if(islinkreq == true && start > 0) {
                 if(searchresume_percisereq.getCompany() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR) {
                     ret_code = searchresume.requestSearchResumeByKey(userid, searchresume_curr_keywords, start, searchresume_sectionsize, searchresume_sortflag, searchresume_sortorder, searchresume_percisereq);
                     // Only a waiting-response code marks the search busy; any other code leaves
                     // the flag clear so the call can be retried.
                     if (ret_code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE) {//提交等待网络返回成功
                         ret = true;
                         searchresume_loadmore_lockflg = true;
                     }

                     RCaaaLog.i(TAG, "==requestSearchResumeByKey== ret:" + ret_code.toString());

                 } else {
                     // The import operator is fetched again from the session for the company and
                     // re-registered before the query at this offset is sent.
                     operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(searchresume_percisereq.getCompany());
                     operateHRImport.setOnRCaaaMessageListener(this);
                     searchThirdpartyResume(start);
                 }
             }
         }
        return ret;
    }
    /**
     * True only when a list exists, the server total is positive and the loaded count has reached
     * it; e.g. total 45 with pages of 20, 20 and 5 is complete.
     */
    public boolean isLoadResumeComplete(){
        boolean ret = false;
        RCaaaLog.d(TAG,"==isLoadResumeComplete== ");
        if(searchresumeResultItemList != null){
            int totalcnt = searchresumeResultItemList.totalfromserver;
            int loadcnt = getResumeResultCount();
            // A total of 0 never counts as complete, so an empty result does not block load-more
            // by this check.
            if(loadcnt >= totalcnt && totalcnt > 0 ) {
                ret = true;
            }
        }
        RCaaaLog.i(TAG,"==isLoadResumeComplete== flg " + ret);
        return ret;
    }
    /**
     * Adds up arraypagesize over all pages of the resume list; 0 when the list is null or empty.
     */
    public int getResumeResultCount(){
        int ret = 0;
        RCaaaLog.d(TAG,"==getResumeResultCount== ");
        if(searchresumeResultItemList != null && searchresumeResultItemList.size() != 0){
            //更新记录数
            int seq, currcnt = 0;
            // Each page is reached through getNodeByIndex.
            for(seq = 0 ; seq < searchresumeResultItemList.size(); seq++) {
                currcnt += searchresumeResultItemList.getNodeByIndex(seq).getValue().arraypagesize ;
            }
            ret = currcnt;
            RCaaaLog.i(TAG,"==getResumeResultCount==count:" + currcnt);
        }
        return ret;
    }


    /*********************召唤入职**********************************************/
    // 获取职位列表
    public PublishedJobsResultItem[]  getPublishedJobResult(boolean init_req,int job_serialnum ) {
        // Both overloads ignore their flags and page number and store a new array from
        // getPublishedJobsResultData in PublishedJobsResult.
        PublishedJobsResult = getPublishedJobsResultData(userid);
        return PublishedJobsResult;
    }

    //获取首页 + 更多 获取发布职位搜索结果
    public PublishedJobsResultItem[]  getPublishedJobResult(boolean init_req) {
        PublishedJobsResult = getPublishedJobsResultData(userid);
        return PublishedJobsResult;
    }

    // 入职通知---------1、下一页------ 3、翻页 ---2、刷新
    public boolean getSearchRencaiResultNext(boolean islinkreq,boolean dir) {
        // Requests the next applicant or task-statistics page. Does nothing unless islinkreq is
        // true; returns true only when the request reports it is waiting for a response.
        boolean ret = false;
        RCaaaLog.d(TAG,"==getSearchRencaiResultNext== islinkreq:" + islinkreq + "  dir:" + dir);
        // Blocked while an applicant load-more is pending or all server rows are loaded, as in the
        // resume search.
        if(islinkreq == true){
            if(searchrencai_loadmore_lockflg == true){
                ret = false;
                RCaaaLog.i(TAG,"==getSearchRencaiResultNext busy now == ");
            } else if(isLoadRencaiComplete() == true){
                ret = false;
                RCaaaLog.i(TAG,"==getSearchRencaiResultNext LoadRencaiComplete now == ");
            }  else {
                searchrencai_nexttodir = dir;
                int start;
                int end;

                // Same offsets as the resume search: counter × size forward, one page earlier
                // backward; end is only logged.
                if(searchrencai_nexttodir == true) {
                    start = (searchrencai_sectionnum)*searchrencai_sectionsize;
                    end = start + searchrencai_sectionsize;
                } else {
                    start = (searchrencai_sectionnum-1)*searchrencai_sectionsize;
                    end = start + searchrencai_sectionsize;
                }
                RCaaaLog.i(TAG,"==getSearchRencaiResult==searchrencai_sectionnum:" + searchrencai_sectionnum + " start:" + start+ " end:" + end+"  searchrencai_nexttodir:"+searchrencai_nexttodir);
                // start 0 is never requested from here; the first page comes from
                // getSearchRencaiResult.
                if(start > 0) {
                    // Other query types page through requestSearchApplicant with the enterprise id
                    // from the session user info and the stored keywords, position id and offer
                    // flag.
                    if(searchrencaitype != 6) {
                        RCaaaOperateSession operate =  RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
                        RCaaaType.RCAAA_RETURN_CODE ret_code = searchrencai.requestSearchApplicant(userid, operate.getUserInfo().getEnterpriseId(), searchrencaitype, searchrencai_curr_keywords, searchrencai_posid, 0, 0, searchrencai_offerflg, start, searchrencai_sectionsize);
                        if (ret_code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE) {//提交等待网络返回成功
                            ret = true;
                            searchrencai_loadmore_lockflg = true;
                        }
                    } else {
                        // Type 6 turns the stored position id into a task type and requests task
                        // statistics at this offset; this branch does not set the busy flag.
                        RCaaaType.RCAAA_TASK_TYPE tasktype = RCaaaType.RCAAA_TASK_TYPE.valueOf((int) searchrencai_posid);
                        ret  = ( operateTask.requestGetTaskStatisticsDetailInfo(userid,tasktype, start,searchrencai_sectionsize) ==
                                    RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_WAITING_RESPONSE);
                    }
                }
            }
        }
        return  ret;
    }

    //---------1、首次加载
    public TwowayLinkedList<RencaiResultItemArray>  getSearchRencaiResult(String curr_keywords, int querytype,long posid,int offerflg,boolean islinkreq) {
        // Starts a new applicant search when islinkreq is true: stores the criteria, resets the
        // counter and list, and requests rows from offset 0; with false it only returns the
        // current list.
        RCaaaLog.d(TAG,"==getSearchRencaiResult== islinkreq:" + islinkreq);
        if(islinkreq == true){
            RCaaaType.RCAAA_RETURN_CODE ret_code;
            searchrencai_curr_keywords = curr_keywords;//显示关键字
            searchrencaitype = querytype;
            searchrencai_posid = posid;
            searchrencai_offerflg = offerflg;
            // 重置sectionnum
            searchrencai_sectionnum = 0;
            // The list is cleared here, so a new search returns null and its rows arrive through
            // the callback's SEARCHRENCAI_UPDATE event.
            searchrencaiResultItemList = null;
            //校验
            if(searchrencaitype != 6) {
                // The first page request passes the offerflg argument, which equals the stored
                // searchrencai_offerflg; the result code is only logged.
                ret_code = searchrencai.requestSearchApplicant(userid, RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), searchrencaitype, searchrencai_curr_keywords, searchrencai_posid, 0, 0,offerflg,0, searchrencai_sectionsize);
                RCaaaLog.i(TAG, "==getSearchRencaiResult== ret:" + ret_code.toString() + " keywords:" + curr_keywords + " querttype:" + querytype+" offerflag: "+offerflg);

            } else {
                // For type 6 the position id picks the task type; statistics are requested from
                // offset 0.
                RCaaaType.RCAAA_TASK_TYPE tasktype = RCaaaType.RCAAA_TASK_TYPE.valueOf((int)searchrencai_posid);
                ret_code = operateTask.requestGetTaskStatisticsDetailInfo(userid, tasktype, 0, searchrencai_sectionsize);
                RCaaaLog.i(TAG, "==getSearchRencaiResult== ret:" + ret_code.toString() + " taskType:" + tasktype);
            }
        }
        return searchrencaiResultItemList;
    }


    /**
     * Same rule as isLoadResumeComplete, applied to the applicant list: complete only when the
     * total is positive and reached.
     */
    public boolean isLoadRencaiComplete(){
        boolean ret = false;
        RCaaaLog.d(TAG,"==isLoadRencaiComplete== ");
        if(searchrencaiResultItemList != null){
            int totalcnt = searchrencaiResultItemList.totalfromserver;
            int loadcnt = getRencaiResultCount();
            if(loadcnt >= totalcnt && totalcnt > 0 ) {
                ret = true;
            }
        }
        RCaaaLog.d(TAG,"==isLoadRencaiComplete== flg " + ret);
        return ret;
    }
    /**
     * Adds up arraypagesize across all pages of the applicant list; 0 when the list is null or
     * empty.
     */
    public int getRencaiResultCount(){
        int ret = 0;
        RCaaaLog.d(TAG,"==getRencaiResultCount== ");
        if(searchrencaiResultItemList != null && searchrencaiResultItemList.size() != 0){
            //更新记录数
            int seq, currcnt = 0;
            for(seq = 0 ; seq < searchrencaiResultItemList.size(); seq++) {
                currcnt += searchrencaiResultItemList.getNodeByIndex(seq).getValue().arraypagesize ;
            }
            RCaaaLog.d(TAG,"==getRencaiResultCount==count:" + currcnt);
            ret = currcnt;
        }
        return ret;
    }


    /**
     * Converts a display item back into an engine applicant, turning null strings into empty ones;
     * a null item gives null. rencaiDegress is read without a null check, so it must be set.
     */
    public static  RCaaaApplicant  transRCaaaApplicantItem(RencaiResultItem item){
        RCaaaApplicant ret_val = null;
        if(item != null) {
            ret_val = new RCaaaApplicant();
            ret_val.name = (item.rencaiName == null)?"":item.rencaiName;
            ret_val.sexId = (item.sextype != null )?item.sextype.getValue():0;
            ret_val.sex = item.sex;
            ret_val.rid = item.resumeId;
            ret_val.puid = item.rencaiId;
            ret_val.pid = item.rencaiPosId;
            ret_val.resourceFlag = item.resumewebsiteid;
            // Website id 100 maps to externalFlag 0 and any other id to 1, the reverse of
            // transSearchResultItemList, which writes 100 when externalFlag is 0.
            ret_val.externalFlag = (ret_val.resourceFlag == 100)?0:1;
            ret_val.residence = (item.rencaiAddrcity == null)?"":item.rencaiAddrcity;
            ret_val.diploma = (item.rencaiDegressStr == null)?"":item.rencaiDegressStr;
            ret_val.diplomaId = item.rencaiDegress.getValue();
            ret_val.major = (item.rencaiMajor == null)?"":item.rencaiMajor;
            ret_val.age = Integer.valueOf(item.rencaiAge);
            ret_val.workingYear = item.rencaiWorkYears;
            ret_val.nativePlace = (item.nativePlace == null)?"":item.nativePlace;
            ret_val.lastPosition = (item.lastPosition == null)?"":item.lastPosition;
            ret_val.externalRid = item.externalRid;
            ret_val.externalUrl = item.externalUrl;
            ret_val.eliminateFlag = item.isFired;
            ret_val.offerFlag = item.isHired;
            ret_val.shieldFlag = item.isHideWhenSearch;
        }
        return ret_val;
    }



    /**
     * Converts engine applicants into display items, with null strings replaced by empty ones. A
     * null list gives null; an exception partway through is printed and the array is returned with
     * the remaining slots null.
     */
    private RencaiResultItem[] transSearchResultItemList(List<RCaaaApplicant> resume_list) {
        RencaiResultItem[] ret_val = null;
        if(resume_list != null) {
            try {
                // The array length equals the list size, so every slot is filled when no exception
                // occurs.
                ret_val = new RencaiResultItem[resume_list.size()];
                int seq = 0;
                for (RCaaaApplicant resume : resume_list) {
                    RencaiResultItem item;
                    String name = resume.name;
                    if (name != null) {
                        name = name.replace("&nbsp;", ""); // 有这个&nbsp，表示名字信息不可以看到，过滤之
                    } else {
                        name = "";
                    }
                    int sextype = resume.sexId;
                    // rid and pid are cast to int for the display item.
                    int rencaiid = (int) resume.rid;
                    int uerid = resume.puid;
                    int rencaiposid = (int) resume.pid;
                    String lastPosition = (resume.workPosition == null) ? "" : resume.workPosition;
                    int resumewebsiteid = resume.resourceFlag;
                    // Internal resumes (externalFlag 0) get website id 100 instead of their
                    // resource flag.
                    if(resume.externalFlag == 0){
                        resumewebsiteid = 100;
                    }
                    String residence = (resume.residence == null) ? "" : resume.residence;
                    String diploma = (resume.diploma == null) ? "" : resume.diploma;
                    int diplomaId = resume.diplomaId;
                    String major = (resume.major == null) ? "" : resume.major;
                    int age = resume.age;
                    int workyear = resume.workingYear;
                    String workCompany = (resume.workCompany == null) ? "" : resume.workCompany;
                    String nativePlace = (resume.nativePlace == null) ? "" : resume.nativePlace;
                    String rencaiLastPosition = (resume.lastPosition == null) ? "" : resume.lastPosition;
                    int eduLevel = resume.schoolLevel;
                    String externalUrl = resume.externalUrl;
                    String externalRid = resume.externalRid;
                    int isDwonLoad = resume.isDownloaded;
                    int isCollected = resume.isCollected;
                    int isRecommended = resume.isRecommended;
                    int isApplied = resume.isApplied;
                    int isBrowsed = resume.isBrowsed;
                    int eliminateFlag = resume.eliminateFlag;
                    int offerFlag = resume.offerFlag;
                    int shieldFlag = resume.shieldFlag;
                    int imId = resume.imid;
                    String phoneNumber = resume.phoneNumber;

                    item = new RencaiResultItem(name, sextype, "", rencaiid, uerid, rencaiposid, lastPosition, resumewebsiteid, residence, diploma, diplomaId, major, age, workyear, workCompany, nativePlace, rencaiLastPosition, eduLevel, isDwonLoad, isCollected, isRecommended, isApplied, isBrowsed, externalUrl, externalRid, eliminateFlag, offerFlag, shieldFlag, imId, phoneNumber);
                    ret_val[seq++] = item;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret_val;
    }

    /**
     * Converts third-party applicants into display items with the same null and exception
     * handling; fields the site does not supply (ids, flags, IM id, phone) are passed as 0 or an
     * empty string.
     */
    private RencaiResultItem[] transThirdpartySearchResultItemList(List<RCaaaThirdpartyApplicant> resume_list){
        RencaiResultItem[] ret_val = null;
        if(resume_list != null) {
            try {
                ret_val = new RencaiResultItem[resume_list.size()];
                int seq = 0;
                for (RCaaaThirdpartyApplicant resume : resume_list) {
                    RencaiResultItem item;
                    String name = resume.getName();
                    if (name != null) {
                        name = name.replace("&nbsp;", ""); // 有这个&nbsp，表示名字信息不可以看到，过滤之
                    } else {
                        name = "";
                    }
                    // Sex text containing 女 (female) gives sex type 1, anything else or null gives
                    // 0; the raw text is kept as well.
                    int sextype = 0;
                    if(resume.getSex() != null && resume.getSex().contains("女")){
                        sextype = 1;
                    }
                    String sex = resume.getSex();
                    String lastPosition = (resume.getLastPosition() == null) ? "" : resume.getLastPosition();
                    // Every item gets the company value of the current search's filter, so this
                    // must run after getSearchResumeResult has set searchresume_percisereq.
                    int resumewebsiteid = searchresume_percisereq.getCompany().getValue();
                    String residence = (resume.getResidence() == null) ? "" : resume.getResidence();
                    String diploma = (resume.getDiploma() == null) ? "" : resume.getDiploma();
                    String major = (resume.getMajor() == null) ? "" : resume.getMajor();
                    // A null or non-numeric age throws NumberFormatException and leaves 0.
                    int age = 0;
                    try {
                        age = Integer.valueOf(resume.getAge());
                    } catch (NumberFormatException e){
                        // 年龄无法解析时保持0
                    }
                    String workCompany = (resume.getResidence() == null) ? "" : resume.getResidence();
                    String nativePlace= (resume.getLastPosition() == null) ? "" : resume.getLastPosition();
                    // The education level comes from the diploma text through
                    // DEGREE_TYPE.fromString.
                    int eduLevel = RCaaaType.DEGREE_TYPE.fromString(resume.getDiploma()).getValue();
                    int isDwonLoad = resume.getDownload();
                    String externalUrl = resume.getResumeUrl();
                    String externalRid = resume.getResumeId();


                    RCaaaLog.i(TAG, "%d, %s. ;%s; %d, %s, %d",sextype,sex, resume.getSex(), eduLevel, resume.getDiploma(), resumewebsiteid);
                    // Arguments follow the RencaiResultItem constructor order also used in
                    // transSearchResultItemList.
                    item = new RencaiResultItem(name, sextype, sex, 0, 0,
                            0, lastPosition, resumewebsiteid, residence, diploma,
                            0, major, age, 0, "", workCompany, nativePlace, eduLevel,
                            isDwonLoad, 0, 0, 0, 0, externalUrl, externalRid, 0,
                            0, 0, 0, "");
                    ret_val[seq++] = item;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret_val;

    }
    /**
     * Converts the UI filter into an engine requirement; a null condition gives null, which
     * getSearchResumeResult cannot handle.
     */
    private RCaaaSearchResumeDetailRequirement transSearchResumeDetailRequirement(RencaiPreciseSearchCondition percisereq){
        RCaaaSearchResumeDetailRequirement ret_val = null;
        if(percisereq == null){
            ret_val = null;
        } else {
           //  请求数据
          ret_val = new RCaaaSearchResumeDetailRequirement();
            // The website id picks the company, which later decides between in-house and
            // third-party search.
            ret_val.setCompany(RCaaaType.RCAAA_COMPANY_LIST.valueOf(percisereq.rencaiwebsiteid));

            ret_val.setDiplomaId(percisereq.lowestdegreeid);
            ret_val.setIndustryIds(percisereq.industryids);
            ret_val.setFunctionIds(percisereq.postionranks);
            ret_val.setWorkPlaceId(percisereq.workregionprovinceid,percisereq.workregioncityid);
            ret_val.setResidenceId(percisereq.addrprovinceid, percisereq.addrcityid);
            ret_val.setJobStatus(percisereq.findjobstate);
            ret_val.setUpdateTimeType(percisereq.resumeupdatetime);
            ret_val.setSexId(percisereq.sexrequirement);
            // Minimum work years arrive as text; null gives 0, and text that does not parse is
            // printed and also set to 0.
            try {
                int workyears = 0;
                if(percisereq.lowest_workyears != null) {
                    workyears = Integer.parseInt(percisereq.lowest_workyears);
                }
                ret_val.setWorkYears(workyears);
            } catch(Exception e){
                e.printStackTrace();
                ret_val.setWorkYears(0);
            }
        }
        return ret_val;
    }


     /*获取发布职位列表*/
    private PublishedJobsResultItem[] getPublishedJobsResultData(int userid) {

        // Builds a new array of four items from constant values on each call.
        PublishedJobsResultItem item1 = new PublishedJobsResultItem(
                "IOS开发人员",
                "王小虎",
                3,
                4,
                1);
        PublishedJobsResultItem item2 = new PublishedJobsResultItem(
                "JAVA软件工程师",
                "王小虎",
                8,
                3,
                1);
        PublishedJobsResultItem item3 = new PublishedJobsResultItem(
                "安卓开发服务端人员",
                "王小虎",
                23,
                0,
                1);
        PublishedJobsResultItem item4 = new PublishedJobsResultItem(
                "安卓开发工程师",
                "王小虎",
                30,
                0,
                1);

        return new PublishedJobsResultItem[]{
                item1,item2,item3,item4,
        };
    }

    /**
     * 用户向第三方网站发送账号信息
     * @param account
     */
    public void setThirdpartyAccount(RCaaaThirdpartyAccount account){
        // Stores the account the user entered and logs in with it; operateHRImport must already be
        // set by a third-party search.
        currentAccount = account;
        // Member name and verify code go to the site as extra login data before loginSite, each
        // only when that account marks it as required.
        if(currentAccount.isNeedMemberName()){
            operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                    RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(),
                    currentAccount.getMemberName());
        }

        if(currentAccount.isNeedVerifyCode()){
            operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                    RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue(),
                    currentAccount.getVerifyCode());

        }

        // The reply comes back as RCAAA_CB_HR_IMPORT_LOGIN_SITE, which starts the search on
        // success or asks for credentials again.
        operateHRImport.loginSite(currentAccount.getAccount(), currentAccount.getPassword(), null);
    }

    /**
     * 在第三方网站中搜索人才
     * @param start 开始行数
     */
    public void searchThirdpartyResume(int start){
        // Sends one page of the current resume search to the third-party site, starting at row
        // start; the listener is set again so replies return to this model.
        operateHRImport.setOnRCaaaMessageListener(this);

        JSONObject query = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            Gson gson = new Gson();
            params.put("uid", RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId());
            params.put("keyword", searchresume_curr_keywords);
            params.put("sortFlag", searchresume_sortflag);
            params.put("start", start);
            params.put("rows", searchresume_sectionsize);
            params.put("sortOrder", searchresume_sortorder);
            // The filter is serialised with Gson and wrapped as a nested JSON object; a
            // JSONException is printed and the query built so far is still sent.
            params.put("jsonObj", new JSONObject(gson.toJson(searchresume_percisereq)));
            query.put("params", params);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RCaaaLog.i(TAG, "Search key %s", query.toString());
        // The query has the form {"params": {uid, keyword, sortFlag, start, rows, sortOrder,
        // jsonObj}}, with rows equal to the stored page size.
        operateHRImport.searchResume(query.toString());
    }


    /**
     * check if the account fills in all info the site needs
     * @return true if the account is complete
     */
    private boolean processAccountInfo(){
        // Looks up saved accounts in the session and returns true only for a complete one for the
        // current site, storing it in currentAccount.
        List<RCaaaThirdpartyAccount> accounts = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getThirdparthWebsiteAccount();
        if(accounts != null && accounts.size() > 0){
            for(RCaaaThirdpartyAccount account: accounts){
                // An account matches when its source id value equals the import operator's company
                // id.
                if(account.getSourceId().getValue() == operateHRImport.getCompanyId()){
                    if( !TextUtils.isEmpty(account.getAccount()) && !TextUtils.isEmpty(account.getPassword())){
                        // Besides account and password, 51job needs a non-empty member name before
                        // the account counts as complete.
                        if(operateHRImport.getCompanyId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue()){
                            if( !TextUtils.isEmpty(account.getMemberName())){
                                currentAccount = account;
                                return true;
                            }
                        }else{
                            currentAccount = account;
                            return true;
                        }
                    }
                    // Only the first saved account with a matching source id is checked; if it is
                    // incomplete, the search stops and the method returns false.
                    break;
                }
            }
        }

        // Clearing currentAccount on failure lets the touch-site handler spot the missing account
        // and create a blank one.
        currentAccount = null;
        return false;
    }
}
