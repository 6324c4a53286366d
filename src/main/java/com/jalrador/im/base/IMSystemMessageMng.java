/*
 * Turns IM system push messages into SysPushIMMsg objects, writes each one to the SQLite cache and
 * then reacts to it by refreshing user and company data, showing a prompt dialog or opening an
 * activity. implSysPushMsg is the entry point: it calls parseMessage, which sends type 12 JSON
 * update commands to parseUpdateMessage and splits type 11 notices on "&&"; any other type yields
 * null. One shared instance from getInstance holds two dialogs and the last handled message in
 * mSysPushIMMsg. startDialog tags the dialog with the command id, and onButtonClick maps that id
 * to the same pages that sendSysMessageToPage opens when no dialog is shown.
 */
package com.jalrador.im.base;

import android.content.Intent;

import com.jalrador.im.msgdata.PushMsgSimpleUpdate;
import com.jalrador.im.msgdata.PushMsgUserInfoUpdate;
import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.ui.UIButtonClickListener;
import com.jalrador.im.ui.UICheckEntryFellowActivity;
import com.jalrador.im.util.UICustomDiaglog;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Doubles as the click listener of its own dialogs, so the dialog tag (a command id) is the only
 * link between a click and what to open.
 */
public class IMSystemMessageMng implements UIButtonClickListener {
    private static final String TAG = "@@@IMSystemMessageMng";
    /**
     * Created lazily by getInstance and then reused; code that calls the constructor directly gets
     * an object whose dialogs stay null until initResource runs.
     */
    public static IMSystemMessageMng instance;
    private UICustomDiaglog mDialogDoubleButton;
    private UICustomDiaglog mDiaglogSingleButton;
    /**
     * Message stored last by parseMessage (type 11 only), startDialog or sendSysMessageToPage;
     * onButtonClick reads its task id for 7004, so it holds whichever message came last, not
     * necessarily the one whose dialog was clicked.
     */
    private SysPushIMMsg mSysPushIMMsg;
    /**
     * Separator between the fields of a type 11 notice; see parseMessage for their order.
     */
    private static final String SPLITCHAR = "&&";
    public static final String STRING_EQUAL = "=";
    public static final int SYSMSG_RECOMMAND_POS = 0;
    public static final int SYSMSG_INTERVIEW_NOTIFY = 1;
    public static final int SYSMSG_HEALTH_NOTIFY = 2;
    public static final int SYSMSG_ENTRY_NOTIFY = 3;
    public static final int SYSMSG_MEMBERCOUNT = 8; // 签到填写人数
    public static final int SYSMSG_RESUME_CHECK = 9; // 简历审核通过提醒
    public static final int SYSMSG_INTERVIEW_FIRST = 4;
    public static final int SYSMSG_INTERVIEW_SECOND = 5;
    public static final int SYSMSG_INTERVIEW_THIRD = 6;
    public static final int SYSMSG_INTERVIEW_FOUTH = 7; // 有待确认面试
    public static final int SYSMSG_INTERVIEW_REFUSE = 8;
    public static final int SYSMSG_CHECK_FELLOW = 10;//签到同事审核
    public static final int SYSMSG_INVITE_COMPANY = 11;// 推荐公司
    public static final int SYSMSG_TASK_SCHEDULE   = 12; // 任务排期
    public static final int SYSMSG_ASSIGN_TASK = 13;//任务分配
    public static final int SYSMSG_REJECT_COMPANY = 14;//拒绝公司
    public static final int SYSMSG_PLEASE_USEAPP = 15; //请使用APP进行处理

    public static final int SYSMSG_POSSCHEDULE_REMIND = 16;//职位排期提醒

    /**
     * These are compared with the "appCommand" field of a type 12 JSON payload in
     * parseUpdateMessage.
     */
    public static final int UPDATEUSER_COMMANDID = 6023;
    public static final int UPDATELOG_COMMANDID  = 5107; //      更新logo或图像
    public static final int BINDMAIL_COMMANDID   = 5301;  // 邮箱认证 通过
    public static final int REGISTERPASS_COMMANDID   = 6025; // 企业账号认证通过
    public static final int REJECT_JOIN_COMMANDID = 6007; //被拒绝入职
    public final static String RIGHT_BUTTON_TEXT = "立即处理";
    public final static String LEFT_BUTTON_TEXT = "稍后再说";

    public final static String SINGLE_BUTTON_TEXT="立即处理>>";
    public final static String CHECK_MORE_STRING ="查看更多";
    public final static String TEMP_UNDO_STRING ="暂不处理";
    public final static String REISSUE_STRING="重新发布";
    public final static String REGISTER_COMPANY_STRING ="重新登记公司";
    /**
     * The first call builds the dialogs through initResource before returning; later calls return
     * the same object.
     */
    public static IMSystemMessageMng getInstance() {
        if (instance == null) {
            instance = new IMSystemMessageMng();
            instance.initResource();
        }
        return instance;
    }

    /**
     * startDialog runs it for each notice. Both dialogs report clicks back to onButtonClick on
     * this object.
     */
    public void initResource() {
        // Each call creates new dialog objects and drops the references to the earlier ones.
        mDialogDoubleButton = new UICustomDiaglog(R.layout.dialog_custom);
        mDiaglogSingleButton = new UICustomDiaglog(R.layout.dialog_onebutton_custom);
        mDiaglogSingleButton.setButtonListener(this);
        mDialogDoubleButton.setButtonListener(this);
    }

    /**
     * Returns the integer after the first "=", trimmed, or -1 when the text has no "=". Example:
     * "task= 42 " gives 42.
     */
    private int parseMsgVal(String str) { // 字符串为 str = val
        int ret = -1, k = str.indexOf(IMSystemMessageMng.STRING_EQUAL);
        if (k != -1) {
            // A non-numeric value, such as "pos=" or "a=b=3", makes parseInt throw
            // NumberFormatException, and parseMessage does not catch it.
            ret = Integer.parseInt(str.substring(k + 1).trim());
        }
        return ret;
    }

    /**
     * Picks the action button label for a notice from its command id and returns null for a null
     * message or any id not listed. 7013 depends on the task type: 3 gives the "temp undo" label,
     * anything else the recruit label. Labels mostly come from string resources through the shared
     * context, except 7006 and 5407, which use constants here.
     */
    public static String getActionStringByCommandId (SysPushIMMsg sysPushIMMsg) {
        String retString = null;
        if (sysPushIMMsg != null) {
            switch (sysPushIMMsg.getCommandId()) {
                case 5401:
                    retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_single_button_text);
                    break;
                case 5403:
                    retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_republish_position);
                    break;
                case 7005: // 邀请企业      埋点中
                    // 有单按钮
                    retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_single_button_text);
                    break;
                case 7006: // 企业账号认证通过, 需要重新任务信息
                    retString = REGISTER_COMPANY_STRING;
                    break;
                case 7013: // 任务排期
                    if (sysPushIMMsg.getTaskType() == 3) // 暂不处理
                        retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_temp_undo);
                    else
                        retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_recruit);
                    break;
                case 7004: // 任务分配
                case 7001:
                    retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_single_button_text);
                    break;
                case 7002:  // 企业   埋点中
                    retString = RCaaaUtils.RCAAA_CONTEXT.getString(R.string.sysmsg_join_company);
                    break;
                case 5407:
                    // Gives "查看更多>>", the "check more" text with an arrow appended.
                    retString = CHECK_MORE_STRING + ">>";
                    break;
                default:
                    break;
            }
        }
        return retString;
    }
    /**
     * Same parsing as parseMsgVal but keeps the text. It returns "" when there is no "=", for
     * example "url= abc " gives "abc".
     */
    private String parseMsgStringVal(String str) { // str = val
        String mString = "";
        int k = str.indexOf(IMSystemMessageMng.STRING_EQUAL);
        if (k != -1)
            mString = str.substring(k + 1).trim();
        return mString;
    }

    /**
     * Only 5301 and 6025 return their message from inside the try. The 6023, 5107 and 6007
     * branches return their message at the end; unknown commands and JSON errors return null. The cast of
     * nextValue is outside the JSONException catch, so a top-level array or string throws
     * ClassCastException.
     */
    public SysPushIMMsg parseUpdateMessage(int fromUserId, int toUserId, String strData, String sendTime) {
        SysPushIMMsg sysPushIMMsg = null;
        JSONTokener jsonParser = new JSONTokener(strData);
        try {
            // The JSON text is parsed here and, for 6023 and 5107, parsed again by the payload
            // classes below.
            JSONObject recvJson = (JSONObject) jsonParser.nextValue();
            // A missing or non-integer "appCommand" throws JSONException, which is caught below,
            // so the method returns null.
            int commandId = recvJson.getInt("appCommand");
            if (commandId == UPDATEUSER_COMMANDID) {
                PushMsgUserInfoUpdate pushMsgUIUpdate = new PushMsgUserInfoUpdate();
                // The parsed object is not read afterwards; this branch then refreshes the company
                // contacts and the user info before building the notice.
                pushMsgUIUpdate.parseJson(strData);
                // 刷新company联系人
                RCaaaOperateSession operateSession = RCaaaOperateSession.getInstance(MainApplication.getAppContext());
                operateSession.refreshCompanyContacts();
                RCaaaOperateUserInfo mRCaaaOperateUserInfo = new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT);
                mRCaaaOperateUserInfo.requestRefreshUserInfo();
                sysPushIMMsg = new SysPushIMMsg(fromUserId, toUserId);
                sysPushIMMsg.setMsgContent("企业人员列表信息发生变更");
                sysPushIMMsg.setCommandId(commandId);
                sysPushIMMsg.setSendTime(sendTime);
            } else if (commandId == UPDATELOG_COMMANDID) {
                // Only this payload decides the text: a non-zero user id means a staff picture
                // changed, otherwise a non-zero enterprise id means the logo changed. When both
                // are 0, no content is set.
                PushMsgSimpleUpdate mPushMsgSimpleUpdate = new PushMsgSimpleUpdate();
                mPushMsgSimpleUpdate.parseJson(strData);
                sysPushIMMsg = new SysPushIMMsg(fromUserId, toUserId);
                if (mPushMsgSimpleUpdate.getUserId() != 0) { // 用户的图像有更新
                    sysPushIMMsg.setMsgContent("企业员工的图像发生变更");
                } else if (mPushMsgSimpleUpdate.getEnterpriseId() != 0) {
                    sysPushIMMsg.setMsgContent("企业logo发生变更");
                }
                sysPushIMMsg.setSendTime(sendTime);
                // 刷新company联系人
                RCaaaOperateSession operateSession = RCaaaOperateSession.getInstance(MainApplication.getAppContext());
                operateSession.refreshCompanyContacts();
            } else if (commandId == BINDMAIL_COMMANDID) { // 邮箱认证 通过
                sysPushIMMsg = new SysPushIMMsg(fromUserId, toUserId);
                sysPushIMMsg.setMsgContent("邮箱认证成功");
                sysPushIMMsg.setSendTime(sendTime);
                new RCaaaOperateUserInfo(MainApplication.getAppContext()).requestRefreshUserInfo();
                return sysPushIMMsg;
            } else if (commandId == REGISTERPASS_COMMANDID) { // 企业账号认证通过
                sysPushIMMsg = new SysPushIMMsg();
                sysPushIMMsg.setMsgContent("企业认证通过");
                sysPushIMMsg.setSendId(fromUserId);
                sysPushIMMsg.setRecvId(toUserId);
                sysPushIMMsg.setSendTime(sendTime);
                new RCaaaOperateUserInfo(MainApplication.getAppContext()).requestRefreshUserInfo();
                return sysPushIMMsg;
            } else if (commandId == REJECT_JOIN_COMMANDID) { // 被拒绝入职

                sysPushIMMsg = new SysPushIMMsg();
                sysPushIMMsg.setMsgContent("申请加入公司被拒绝");
                sysPushIMMsg.setSendId(fromUserId);
                sysPushIMMsg.setRecvId(toUserId);
                sysPushIMMsg.setSendTime(sendTime);
                new RCaaaOperateUserInfo(MainApplication.getAppContext()).requestRefreshUserInfo();
                RCaaaOperateSession operateSession = RCaaaOperateSession.getInstance(MainApplication.getAppContext());
                operateSession.refreshCompanyContacts();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every path that did not return early ends here with the built message, or null.
        return sysPushIMMsg;
    }

    /**
     * Refreshes the company contacts and then the user info, but only for type 11 notices with
     * command 7001, 7012, 7013 or 7006. A null message or any other id does nothing.
     */
    private void updateCompanyInfo(SysPushIMMsg mSysPushIMMsg) {
        if (mSysPushIMMsg != null &&
                (mSysPushIMMsg.getCommandId() == 7001||mSysPushIMMsg.getCommandId() == 7012||mSysPushIMMsg.getCommandId()==7013||
                mSysPushIMMsg.getCommandId() == 7006)) {
            RCaaaOperateSession operateSession = RCaaaOperateSession.getInstance(MainApplication.getAppContext());
            operateSession.refreshCompanyContacts();
            RCaaaOperateUserInfo mRCaaaOperateUserInfo = new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT);
            mRCaaaOperateUserInfo.requestRefreshUserInfo();
        }
    }

    /**
     * Builds the message object for a raw push. It returns null for null data and for types other
     * than 11 and 12. Only the type 11 paths store the result in the shared field.
     */
    public SysPushIMMsg parseMessage(int fromUserId, int toUserId, String strData, String sendTime, int type) {
        SysPushIMMsg sysPushIMMsg = null;
        RCaaaLog.i(TAG, "SysPushIMMsg sendId %d, recvId %d, msgType %d, %s ", fromUserId, toUserId, type, strData);
        if (strData == null)
            return sysPushIMMsg;
        if (type == 12) { // 需要处理更新数据
            sysPushIMMsg = parseUpdateMessage(fromUserId, toUserId, strData, sendTime);
        } else if (type == 11) {
            // A full notice has at least seven "&&" parts: content, command id, task type,
            // position id, user type, url and task id, the last six each written as "name=value".
            // Parts after the seventh are ignored.
            String str[] = strData.split(IMSystemMessageMng.SPLITCHAR);
            // Shorter text, such as "hello&&cmd=7004", is kept whole as the content, and no
            // command id is set, so none of the command switches later act on it.
            if (str == null || str.length < 7) {
                sysPushIMMsg = new SysPushIMMsg(fromUserId, toUserId); // 这种消息下没有处理机制
                sysPushIMMsg.setMsgContent(strData);
                sysPushIMMsg.setSendTime(sendTime);
                mSysPushIMMsg = sysPushIMMsg;
                return sysPushIMMsg;
            } else {
                // Example: "Hi&&cmd=7004&&type=0&&pos=5&&user=1&&url=x&&task=9" gives content
                // "Hi", command 7004, task type 0, position 5, user type 1, url "x" and task id 9.
                sysPushIMMsg = new SysPushIMMsg(fromUserId, toUserId);
                sysPushIMMsg.setMsgContent(str[0]);
                sysPushIMMsg.setCommandId(parseMsgVal(str[1]));
                sysPushIMMsg.setTaskType(parseMsgVal(str[2]));
                sysPushIMMsg.setPosId(parseMsgVal(str[3]));
                sysPushIMMsg.setUserType(parseMsgVal(str[4]));
                sysPushIMMsg.setUrl(parseMsgStringVal(str[5]));
                sysPushIMMsg.setTaskId(parseMsgVal(str[6]));
                sysPushIMMsg.setSendTime(sendTime);
                // Runs before the message is stored, so the account refresh starts while the
                // message is still being dispatched.
                updateCompanyInfo(sysPushIMMsg);
                mSysPushIMMsg = sysPushIMMsg;
                return sysPushIMMsg;
            }
        }
        return sysPushIMMsg; // 其他消息下，暂时不需要处理
    }

    /**
     * Uses the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK; Android requires
     * it when an activity is started from outside an activity.
     */
    private void startNewPage(Class<?> cls) {
        Intent mIntent = new Intent(MainApplication.getAppContext(), cls);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(mIntent);
    }

    /**
     * Maps task types 0 to 6 to their string resources, from the first interview notice to a
     * custom task. Any other value gives "".
     */
    private String getTaskDescByTaskType(int type) {
        String ret = "";
        switch (type) {
            case 0:
            ret = MainApplication.getAppContext().getResources().getString(R.string.interview_notice);  // "面试通告";
                break;
            case 1:
                ret = MainApplication.getAppContext().getResources().getString(R.string.interview_reviews);  // "二面通告";
                break;
            case 2:
                ret = MainApplication.getAppContext().getResources().getString(R.string.salary_negotiations);  //"薪资谈判";
                break;
            case 3:
                ret = MainApplication.getAppContext().getResources().getString(R.string.medical_follow_up);  //"体检跟进";
                break;
            case 4:
                ret = MainApplication.getAppContext().getResources().getString(R.string.entry_to_follow_up);  //"入职跟进";
                break;
            case 5:
                ret = MainApplication.getAppContext().getResources().getString(R.string.hillock_to_confirm);  // "上岗确认";
                break;
            case 6:
                ret = MainApplication.getAppContext().getResources().getString(R.string.custom_task);  //"自定义";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The local mSysPushIMMsg shadows the field. The dialog is shown only when the main activity
     * is missing or is not an IMMainActivity. sendSysMessageToPage then runs, except for 5401 and
     * 7001 when their dialog is up, whose click opens the page.
     */
    public SysPushIMMsg implSysPushMsg(int fromUserId, int toUserId, String strData, String sendTime, int type) {
        SysPushIMMsg ret = null;
        // Parses first; a null result, meaning an unhandled type or unusable data, returns null
        // without caching anything.
        SysPushIMMsg mSysPushIMMsg = parseMessage(fromUserId, toUserId, strData, sendTime, type);
        if (mSysPushIMMsg == null)
            return ret;
        // Every parsed message is cached before any dialog or page is opened, whether or not the
        // UI reacts to it.
        com.jalrador.im.cache.IMSqliteCacheMng.getInstance().createCacheDataObject(com.jalrador.im.cache.SystemMsgSqliteHelper.TABLE_COMMENTS,
                new com.jalrador.im.cache.CacheSqliteObjSysMsg(mSysPushIMMsg).serialize(), com.jalrador.im.cache.IMSqliteCacheMng.SYSMSG_SQLCACHETYPE);
        boolean dialogShown = false;
        // When the IM main screen is in front, no dialog is shown and the message goes straight to
        // sendSysMessageToPage. For example, 7004 then opens the task page at once.
        if (IMActivityMng.getInstance().getMainActivity() == null ||
                !(IMActivityMng.getInstance().getMainActivity() instanceof IMMainActivity)) { // 前端没有显示页面
            startDialog(mSysPushIMMsg);
            dialogShown = mSysPushIMMsg.getCommandId() == 5401 || mSysPushIMMsg.getCommandId() == 7001;
        }
        // For 5403, startDialog has already opened the resume page, and sendSysMessageToPage has
        // no case for it, so it does nothing further here.
        if (!dialogShown)
            sendSysMessageToPage(mSysPushIMMsg);

        return mSysPushIMMsg;
    }

    private void setDialogContent() {
    }

    /**
     * The dialogs are built again for each notice, on the screen shown at that time.
     */
    private void startDialog(SysPushIMMsg argSysPushIMMsg) {
        if (argSysPushIMMsg != null) {
            // Rebuilding the dialogs also registers this object as their listener again, before
            // the tag and texts are set on the new objects.
            initResource();
            mSysPushIMMsg = argSysPushIMMsg;
            // The tag is set for every command, even those that show no dialog, and becomes the
            // Object passed to onButtonClick.
            mDialogDoubleButton.setButtonTag(mSysPushIMMsg.getCommandId()); // onButtonClick acts by it
            // 5401, 7005 and 7001 fall through to the same two-button prompt. 7052 shows the same
            // prompt. 7006 shows it only for personal users, and company users get nothing in this
            // switch. 5403 opens the resume page without a dialog, and 5407 does nothing here.
            switch (mSysPushIMMsg.getCommandId()) {
                case 5401://您被沟通式菁优推荐的角色名点击"立即处理"按钮，跳转找工作界面，进行投递
                    // 5401的特殊处理在dialog的消息点击中进行了映照
                case 7005://个人  企业
                case 7001://您被公司推荐入职签到中XXX完成此任务，请跟进   点击“立即处理”，进入填写面试结果界面，填写面试结果
                    mDialogDoubleButton.setTextContent(mSysPushIMMsg.getMsgContent());
                    mDialogDoubleButton.setLeftButtonTitle(LEFT_BUTTON_TEXT);
                    mDialogDoubleButton.setRightButtonTitle(RIGHT_BUTTON_TEXT);
                    mDialogDoubleButton.implDialog();
                    break;
                case 7006://企业登记审核  该通知点击后进入主页，不走埋点流程
                    if (mSysPushIMMsg.getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) { // 个人
                        mDialogDoubleButton.setTextContent(mSysPushIMMsg.getMsgContent());
                        mDialogDoubleButton.setLeftButtonTitle(LEFT_BUTTON_TEXT);
                        mDialogDoubleButton.setRightButtonTitle(RIGHT_BUTTON_TEXT);
                        mDialogDoubleButton.implDialog();
                    } else if (mSysPushIMMsg.getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) { // 企业

                    }
                    break;

                case 7052:
                    mDialogDoubleButton.setTextContent(mSysPushIMMsg.getMsgContent());
                    mDialogDoubleButton.setLeftButtonTitle(LEFT_BUTTON_TEXT);
                    mDialogDoubleButton.setRightButtonTitle(RIGHT_BUTTON_TEXT);
                    mDialogDoubleButton.implDialog();
                    break;

                case 5403: // 需要帮助重新发布职位
                    startNewPage(ResumeMainActivity.class);
                    break;
                case 5407:
                    break;
            }
            // After the switch, 5407 and 7006 from personal users also fill the single-button
            // dialog with the content and the "check more" title. The single-button dialog never
            // gets a button tag here.
            if (mSysPushIMMsg.getCommandId() == 5407 ||
                    mSysPushIMMsg.getCommandId() == 7006) {
                if (mSysPushIMMsg.getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) { // 个人
                    mDiaglogSingleButton.setTextContent(mSysPushIMMsg.getMsgContent());
                    mDiaglogSingleButton.setLeftButtonTitle(CHECK_MORE_STRING);
                }
            }
        }
    }

    /**
     * Opens the page for a command without asking: the same id-to-page mapping as onButtonClick.
     * Any other id, including those with no command id, only updates the shared field.
     */
    public void sendSysMessageToPage(SysPushIMMsg argSysPushIMMsg) {
        if (argSysPushIMMsg != null) {
            mSysPushIMMsg = argSysPushIMMsg;
            switch (mSysPushIMMsg.getCommandId()) {
                case 5401://您被沟通式菁优推荐的角色名点击"立即处理"按钮，跳转找工作界面，进行投递
                // 5401的特殊处理在dialog的消息点击中进行了映照
                    Intent mIntent = new Intent(MainApplication.getAppContext(), ResumeMainActivity.class);
                    // 正在被推荐人员，带头标题
                    mIntent.putExtra("RESUME_MAIN_ACTIVITY", 1); // RESUME_MAIN_ACTIVITY
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getAppContext().startActivity(mIntent);
                    break;
                case 7001://您被公司推荐入职签到中XXX完成此任务，请跟进   点击“立即处理”，进入填写面试结果界面，填写面试结果
                    // 进入面试通道
                    startNewPage(UICheckEntryFellowActivity.class);
                    break;
                case 7004:// 企业端收到系统推送1，您的任务已分配成功。跳转任务界面
                    Intent task = new Intent(MainApplication.getAppContext(), DeploymentTasksActivity.class);
                    // The task id comes from the parsed "task=" field and is -1 when that field
                    // had no "=".
                    task.putExtra("STR_TASK_ID", mSysPushIMMsg.getTaskId());
                    task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getAppContext().startActivity(task);
                    break;
                case 7059: // 新增，查看更多，跳转到简历库
                    startNewPage(ResumeMainActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Casts the dialog tag to Integer and switches on it. The tag is the command id that
     * startDialog set, so the cases mirror sendSysMessageToPage.
     */
    @Override
    public void onButtonClick(Object o, int buttonPosition) {
        switch ((Integer) o) {
            case 5401://您被沟通式菁优推荐的角色名点击"立即处理"按钮，跳转找工作界面，进行投递
                Intent mIntent = new Intent(MainApplication.getAppContext(), ResumeMainActivity.class);
                // 正在被推荐人员，带头标题
                mIntent.putExtra("RESUME_MAIN_ACTIVITY", 1); // RESUME_MAIN_ACTIVITY
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.getAppContext().startActivity(mIntent);


                break;
            case 7001://您被公司推荐入职签到中XXX完成此任务，请跟进   点击“立即处理”，进入填写面试结果界面，填写面试结果
                // 进入面试通道
                startNewPage(UICheckEntryFellowActivity.class);
                break;
            case 7004:// 企业端收到系统推送1，您的任务已分配成功。跳转任务界面
                Intent task = new Intent(MainApplication.getAppContext(), DeploymentTasksActivity.class);
                // Reads the shared field rather than a message tied to the dialog; if another
                // notice was handled after the dialog was shown, its task id is used.
                task.putExtra("STR_TASK_ID", mSysPushIMMsg.getTaskId());
                task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.getAppContext().startActivity(task);
                break;
            case 7059: // 新增，查看更多，跳转到简历库
                startNewPage(ResumeMainActivity.class);
                break;
            default:
                break;
        }
    }


}
