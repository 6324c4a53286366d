/*
 * Abstract base for data models that receive engine callbacks and report changes to a single
 * listener. A subclass overrides onRCaaaMessageEvent and calls notifyRefresh, which delivers the
 * event on the calling thread. Alternatively a Message whose what is an event code can be sent
 * through handler, so the listener runs on the looper chosen at construction. The constructor
 * binds that looper and then runs init, which fetches the shared database helper and refreshes
 * userid from the session. Subclasses supply load and store.
 */
package com.jalrador.job.findjob.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.service.ModelStoreDBHelper;
import com.jalrador.job.util.RCaaaLog;

public abstract class AgentModel implements RCaaaMessageListener{
    private static final String TAG="@@@AgentModel";
    /**
     * Return codes: 0 means success, 1 failure and 2 a network error; they are static but not
     * final.
     */
    public static int RETCODE_SUCCESS = 0;
    public static int RETCODE_FAIL = 1;
    public static int RETCODE_ENETWORK = 2;

    protected Context mContext;
    /**
     * Stays -1 until isOnline finds user info in the session.
     */
    public int userid = -1;

    protected EventHandler handler;
    /**
     * Only one listener is held; setModelListener replaces any earlier one.
     */
    private OnAgentModelListener mOnAgentModelListener; //Now only one listener
    private ModelStoreDBHelper mModelStoreDBHelper;

    /**
     * The handler uses the constructing thread's Looper when that thread has one, otherwise the
     * main Looper, so queued events run on that thread.
     */
    public AgentModel(Context context ) {
        mContext= context;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new EventHandler(this, looper);
            } else {
                handler = null;
            }
        }
        // Runs before any subclass constructor body, so a subclass override of init would see its
        // own fields still unset.
        init();
    }

    public void init() {
        // The null check makes repeated init calls keep the helper obtained the first time.
        if (mModelStoreDBHelper == null) {
            mModelStoreDBHelper = ModelStoreDBHelper.getInstance(mContext);
        }
        // Called for its side effect of refreshing userid; the login result is discarded.
        isOnline();
    }

    public void finalize() {

    }

    @Override
    public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int sequence, int RetCode, Object obj) {
        // Base behaviour only logs the error and returns 0.
        RCaaaLog.e(TAG, "Error, subclass should override this method.");
        return 0;
    }

    public void setModelListener(OnAgentModelListener agentModelListener) {
        mOnAgentModelListener = agentModelListener;
    }

    /**
     * Calls the listener directly on the current thread and does nothing when none is set.
     */
    public void notifyRefresh(AgentModelEvt_Type agentModelEvt_type, int arg1, int arg2, Object obj) {
        if (mOnAgentModelListener != null) {
            mOnAgentModelListener.onAgentModelRefresh(agentModelEvt_type, arg1, arg2, obj);
        }
    }

    public boolean isOnline() {
        // userid changes only when the session has user info and otherwise keeps its previous
        // value; the returned login state comes from a separate session query.
        if (RCaaaOperateSession.getInstance(mContext).getUserInfo() != null) {
                userid = RCaaaOperateSession.getInstance(mContext).getUserInfo().getUserId();
        }
        return RCaaaOperateSession.getInstance(mContext).isLogin();
    }

    public ModelStoreDBHelper getModelStoreDBHelper() {
        return mModelStoreDBHelper;
    }
    public abstract void load();
    public abstract void store();

    /**
     * This interface define the callback interface
     */
    public interface OnAgentModelListener {
        int onAgentModelRefresh(AgentModelEvt_Type enEvt_type, int arg1, int arg2, Object obj);
    }

    /**
     * Event codes are carried as Message.what. The numbering has gaps (21, 47, 48, 65 to 69 and
     * others), and 59 is declared before 58.
     */
    public enum AgentModelEvt_Type{
        SEARCHPOS_UPDATE(0),
        RECOMMENDPOS_UPDATE(1),
        SEARCHRENCAI_UPDATE(2),
        PUBLISHEDJOBS_UPDATE(3),
        APPLYPOS_UPDATE(4),
        GENERAL_GET_IM_ID_BY_PHONE_UPDATE(5),

        POSITEMDETAIL_UPDATE(6),
        RESUMEBASEINFO_UPDATE(7),
        WORKEXPERIENCE_UPDATE(8),
        EDUEXPERIENCE_UPDATE(9),
        EXPECTJOB_UPDATE(10),
        HIDEMYINFO_UPDATE(11),
        MESSAGE_NOTE_UPDATE(12),
        INDUSTRY_INFO_UPDATE(13),
        JOB_CATEGORY_TYPE_UPDATE(14),
        JOB_CATEGORY_ITEM_UPDATE(15),
        RESUME_SKILL_TAGS_UPDATE(16),
        RESUME_GET_DETAIL_INFO_UPDATE(17),
        RESUME_EDIT_DETAIL_INFO_UPDATE(18),
        GENERAL_GET_IM_ID_UPDATE(19),

        COMPANY_CREATE_JOIN_UPDATE(20),
        COMPANY_USER_QUIT_UPDATE(22),
        COMPANY_SEARCH_UPDATE(23),
        COMPANY_AUDIT_USERS_UPDATE(24),
        COMPANY_DELETE_USERS_UPDATE(25),
        COMPANY_GET_USER_LIST_UPDATE(26),
        COMPANY_SET_ADMIN_UPDATE(27),
        COMPANY_GET_DETAIL_INFO_UPDATE(28),
        COMPANY_SET_DETAIL_INFO_UPDATE(29),

        APPLICANT_SHIELD_30DAY_UPDATE(30),
        APPLICANT_CANCEL_SHIELD_30DAY_UPDATE(31),
        APPLICANT_ADD_TAG_UPDATE(32),
        APPLICANT_ADD_COMMENT_UPDATE(33),
        APPLICANT_COMPLAIN_UPDATE(34),
        APPLICANT_SEND_RESUME_TO_MAILBOX_UPDATE(35),
        APPLICANT_GET_APPLICANT_LIST_UPDATE(36),
        APPLICANT_ADD_TO_FAVORITE_LIST_UPDATE(37),
        APPLICANT_DELETE_FROM_FAVORITE_LIST_UPDATE(38),
        APPLICANT_ADD_TO_CANDIDATE_LIST_UPDATE(39),
        APPLICANT_HIRE_OR_FIRE_CANDIDATE_UPDATE(40),
        APPLICANT_HIRE_STATISTICS_UPDATE(41),
        APPLICANT_GET_RECRUIT_HISTORY_UPDATE(42),
        APPLICANT_STATISTICS_UPDATE(43),
        APPLICANT_SEARCH_RESUME_UPDATE(44),
        APPLICANT_SEARCH_THIRDPART_RESUME_UPDATE(45),
        APPLICANT_GET_RECRUIT_HISTORY_COUNT_UPDATE(46),

        COMPANY_GET_POSITION_CONTACTS(49),

        TASK_GET_TASKS_UPDATE(50),
        TASK_ASSIGN_UPDATE(51),
        TASK_GET_DETAIL_INFO_UPDATE(52),
        TASK_COMPLETE_UPDATE(53),
        TASK_TRANSFER_UPDATE(54),
        TASK_ADD_COMMENT_UPDATE(55),
        TASK_STATISTICS_UPDATE(56),
        TASK_STATISTICS_DETAIL_UPDATE(57),

        TASK_CANCEL(59),
        SEARCH_RENCAI_BYTYPE_UPDATE(58),

        SEARCH_RESUME_BY_KEY_UPDATE(60),
        SEARCH_RESUME_BY_POSITION_UPDATE(61),
        SEARCH_RESUME_BY_DETAIL_REQUIREMENT_UPDATE(62),
        SEARCH_RESUME_MY_POSITION_LIST_UPDATE(63),
        SEARCH_RESUME_NEED_USER_VERIFY(64),

        POSITION_GET_OPENED_POSITION_LIST(70),
        POSITION_GET_CLOSED_POSITION_LIST(71),
        POSITION_SEARCH_CLOSED_POSITION_LIST(72),
        POSITION_GET_RCA_POSITION_DETAIL(73),
        POSITION_GET_THIRD_POSITION_DETAIL(74),
        POSITION_PUBLISH(75),
        POSITION_EDIT(76),
        POSITION_REFRESH_RCA(77),
        POSITION_REFRESH_ALL(78),
        POSITION_CLOSE_RCA(79),
        POSITION_REFRESH_THIRDPARTH(80),
        POSITION_REOPEN(81),
        POSITION_TRANSFER_MANAGEMENT(82),
        POSITION_ADD_FOCUS(83),
        POSITION_CANCEL_FOCUS(84),
        POSITION_SEARCH_OPENED_POSITION_LIST(85),

        POSITION_GETEXTERNALUPDATE_POSITION_LIST(86),//外部人才库获取

        COMPANY_SET_BUSINESS_LICENSE(90),
        COMPANY_SET_CERTIFICATION(91),


        COMPANY_REJECT_USER_JOIN(92),
        COMPANY_INVITE_BY_PHONE(93),
        COMPANY_GET_INVITE_STATUS(94),
        COMPANY_SEARCH_BY_LOCATIONS(95),
        COMPANY_ACCEPT_INVITE_JOIN_COMPANY(96),

        POSITION_INTERVIEW_LOG_UPDATE(100),
        POSITION_SHARING_URL_UPDATE(105),

        RECOMMENDPOS_ADDATTENTION(110),
        RECOMMENDPOS_IGNORE(111),
        RECOMMENDPOS_APPLY(112),

        JOBHOPPING_UPDATE(120),
        JOBHOPPING_SETTING_SET(121),
        JOBHOPPING_SETTING_GET(122),
        JOBHOPPING_REPORTCOUNT_UPDATE(123),
        JOBHOPPING_LIST_UPDATE(124),

        AgentModelEvt_Type_unknow( 1000);

        private int value;
        private AgentModelEvt_Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
        /**
         * Overloads the generated valueOf(String) with a linear search by code; an unmatched code
         * such as 21 yields AgentModelEvt_Type_unknow instead of throwing.
         */
        public static AgentModelEvt_Type valueOf(int value) {
            for (int i = 0 ; i < AgentModelEvt_Type.values().length; i++) {
                if (AgentModelEvt_Type.values()[i].getValue() == value) {
                    return AgentModelEvt_Type.values()[i];
                }
            }
            return AgentModelEvt_Type_unknow;
        }
    }

    /**
     * This class extends Handler to process messages
     * parameters include arg1, arg2, obj
     */
    public class EventHandler extends Handler {
        /**
         * As an inner class it reads the enclosing model's listener.
         */
        public EventHandler(AgentModel mediaModel, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes are still delivered, as AgentModelEvt_Type_unknow, along with arg1,
            // arg2 and obj unchanged.
            AgentModelEvt_Type enEvt_type = AgentModelEvt_Type.valueOf( msg.what);
            if (mOnAgentModelListener != null) {
                mOnAgentModelListener.onAgentModelRefresh(enEvt_type, msg.arg1, msg.arg2, msg.obj);
            }
        }
    }
}
