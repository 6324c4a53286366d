/*
 * Builds the recruiter's "more" screen: a header with the user's photo, name, phone and email, a
 * certification hint, a five-row menu, and findjob and setup rows. onCreateView connects three
 * things: the session singleton, the shared JobHoppingModel (which answers through
 * onAgentModelRefresh), and a user-info object whose message listener is removed again in
 * onDestroyView. onStart fills the header from the session. The menu rows, the header and the
 * setup row all go through startSetup, which picks the next screen by position. The job-hopping
 * row depends on data that arrives asynchronously, so a tap made before the data arrives shows a
 * progress dialog that the model callback later closes.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.R;
import com.jalrador.job.SetNameActivity;
import com.jalrador.job.common.resume.CompanyResumeActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.findjob.ui.myinfo.FloatListView;
import com.jalrador.job.recruit.data.JobHoppingInfo;
import com.jalrador.job.recruit.model.JobHoppingModel;
import com.jalrador.job.recruit.ui.launch.companyAuthenticationActivity;
import com.jalrador.job.recruit.ui.setup.SetupMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the model listener so that JobHoppingModel can deliver JOBHOPPING_UPDATE results to
 * onAgentModelRefresh.
 */
public class ComMoreMenuFragment extends Fragment implements AgentModel.OnAgentModelListener {
    private static final String TAG = "SetUpMainFragment";
    private ImageView myPhoto;
    private TextView myName;
    private TextView myPhone;
    private View.OnClickListener myinfoListener;
    private RelativeLayout relativeLayout;
    private RelativeLayout findjob;
    private TextView checkStatus;
    //更多
    private List<Map<String, Object>> list;
    private SimpleAdapter simpleAdapter;
    private FloatListView setupMainListViewHead;
    private RelativeLayout setup;
    /**
     * True when the session reports a bound email; getMyInfo then shows the address as it is,
     * without the unconfirmed suffix.
     */
    private boolean flagIsmail;
    private JobHoppingModel jobhoppingmodel;
    /**
     * Stays null until the first JOBHOPPING_UPDATE arrives, and startSetup(3) reads null as "not
     * loaded yet".
     */
    private JobHoppingInfo jobhoppinginfo;
    private TextView myEmail;

    /**
     * getDataHead reads these labels by index 0 to 4, and that row order is the position
     * startSetup switches on, so reordering the labels makes rows open different screens than
     * their labels say.
     */
    private final String[] setupMenu = new String[] {
            "职位管理",
            "导入简历",
            "黑名单",
            "跳槽预警",
            "人才啊网页版",
    };
    /**
     * These three keys are shared by the row maps in getDataHead and the from-array of the
     * SimpleAdapter, so the two must change together.
     */
    private static final String LISTITEM_ICON = "icon";
    private static final String LISTITEM_NAME = "name";
    private static final String LISTITEM_GOBT = "gobt";
    private RCaaaOperateSession session;
    private RCaaaOperateUserInfo userInfo;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.company_setup_main, container, false);
        // The job-hopping result is stored in a field rather than a view, so the fetch that
        // initModel starts does not depend on the views that initListView finds next.
        initModel(view);
        initListView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The refresh runs on every start, so name, email and certification changes made on
        // screens opened from here appear when the user comes back.
        reflashUi();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops later user-info events from reaching this fragment's views
        // after they are gone.
        if (userInfo != null) {
            userInfo.setOnRCaaaMessageListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RCaaaLog.d(TAG, "==onActivityResult==");
        // A failed result is only logged; the switch below still runs, so 399 refetches even when
        // the set screen was cancelled.
        if (resultCode != Activity.RESULT_OK){
            RCaaaLog.e(TAG, requestCode + "resultCode fail");

        }
        switch (requestCode) {
            case 399:
                //重新请求跳槽预警信息
                if(jobhoppingmodel != null) {
                    // 399 comes back from the first-time job-hopping setup screen. Fetching again
                    // lets firstQuery and the other fields reflect the new setup before the next
                    // tap. The set screen took the model's one listener, so it is taken back first.
                    jobhoppingmodel.setModelListener(this);
                    jobhoppingmodel.requestGetJobHoppingAlarmInfo();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each object is created only while its field is null, so a recreated view reuses them, and
     * the job-hopping request goes out only the first time. The userInfo listener is set on every
     * call because onDestroyView clears it.
     */
    private void initModel(View view) {
        if (session == null) {
            session = RCaaaOperateSession.getInstance(getActivity());
        }
        if(jobhoppingmodel == null) {
            jobhoppingmodel = JobHoppingModel.getInstance(getActivity());
            jobhoppingmodel.setModelListener(this);
            //初始化时去取得跳槽预警信息
            jobhoppingmodel.requestGetJobHoppingAlarmInfo();
        }
        if (userInfo == null) {
            userInfo = new RCaaaOperateUserInfo(getActivity());
        }
        userInfo.setOnRCaaaMessageListener(messageListener);
    }

    private void initListView(View view) {
        // The header has no case in startSetup, so position 5 falls through and opens
        // SetupMainActivity with 5 as the intent flags.
        myinfoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCaaaLog.l(TAG, "001002010001");
                startSetup(5);
            }
        };
        RelativeLayout myinfoLayout = (RelativeLayout) view.findViewById(R.id.myinfo_header);
        myinfoLayout.setOnClickListener(myinfoListener);

        //认证公司显示
         relativeLayout = (RelativeLayout) view.findViewById(R.id.register_company);
        setupMainListViewHead = (FloatListView) view.findViewById(R.id.setup_listview_head);

        checkStatus = (TextView) view.findViewById(R.id.wait_pass);
        findjob = (RelativeLayout)view.findViewById(R.id.company_setup_main_findjob);
        if(findjob!=null) {
            // The row is hidden, but it still gets findjobListener below.
            findjob.setVisibility(View.GONE);
        }
        setup = (RelativeLayout)view.findViewById(R.id.company_setup_main_setup);

        findjob.setOnClickListener(findjobListener);
        setup.setOnClickListener(setupListener);
        //更多页面
        list = getDataHead();
        // Keys and view ids are paired by order: icon to the icon view, name to the intro text,
        // and gobt to the arrow image.
        simpleAdapter = new SimpleAdapter(getActivity(), list, R.layout.view_info_myinfomain,
                new String[] { LISTITEM_ICON, LISTITEM_NAME, LISTITEM_GOBT },
                new int[] { R.id.myinfo_all_info_icon, R.id.myinfo_all_info_intro, R.id.myinfo_all_info_gobt });
        setupMainListViewHead.setAdapter(simpleAdapter);
        setupMainListViewHead.setDivider(null);
        setupMainListViewHead.setSelector(R.color.listfocusedcolor);
        setupMainListViewHead.setOnItemClickListener(headListener);

        myPhoto = (ImageView) view.findViewById(R.id.company_my_picture);
        myName = (TextView) view.findViewById(R.id.company_myinfo_name);
        myPhone = (TextView) view.findViewById(R.id.company_myinfo_phone);
        myEmail = (TextView) view.findViewById(R.id.company_myinfo_email);


        relativeLayout.setOnClickListener(CompanyInfoListener);

    }

    private void reflashUi() {
        getMyInfo();
        getAutherStatus();
    }

    /**
     * A flag of 0 or 1 hides the hint, and 2 shows the wait-for-approval text; any other value
     * leaves the hint as it was.
     */
    private void getAutherStatus(){
        int status = session.getUserInfo().getCertificationFlag();
        switch (status){
            case 0:
            case 1:
                checkStatus.setVisibility(View.GONE);
                break;
            case 2:
                checkStatus.setVisibility(View.VISIBLE);
                checkStatus.setText(R.string.wait_manager_pass);
                break;
            default:
                break;
        }
    }
    /**
     * Builds one map per row, in setupMenu order, and each row gets the same arrow image. A row's
     * index here is the position that headListener hands to startSetup.
     */
    private List<Map<String, Object>> getDataHead() {
        this.list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map2 = new HashMap<String, Object>();

        map2 = new HashMap<String, Object>();
        map2.put(LISTITEM_ICON, R.drawable.reflash_resume);
        map2.put(LISTITEM_NAME, setupMenu[0]);
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
        list.add(map2);
        map2 = new HashMap<String, Object>();
        map2.put(LISTITEM_ICON, R.drawable.import_resume_logo);
        map2.put(LISTITEM_NAME, setupMenu[1]);
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
        list.add(map2);
        map2 = new HashMap<String, Object>();
        map2.put(LISTITEM_ICON, R.drawable.delete_logo);
        map2.put(LISTITEM_NAME, setupMenu[2]);
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
        list.add(map2);
        map2 = new HashMap<String, Object>();
        map2.put(LISTITEM_ICON, R.drawable.finjob_logo);
        map2.put(LISTITEM_NAME, setupMenu[3]);
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
        list.add(map2);

        map2 = new HashMap<String, Object>();
        map2.put(LISTITEM_ICON, R.drawable.rencaiaaaweb);
        map2.put(LISTITEM_NAME, setupMenu[4]);
        map2.put(LISTITEM_GOBT, R.drawable.xiaojiantou);
        list.add(map2);


        return list;
    }
    /**
     * The ListView position goes to startSetup unchanged, so row order and case order must agree.
     */
    private AdapterView.OnItemClickListener headListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            startSetup(position);

        }
    };

    private View.OnClickListener CompanyInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            startComInfo();
        }
    };

    /**
     * Flag value 0 is the same channel startSetup uses to pass a position to SetupMainActivity.
     */
    private void startComInfo() {

            Intent intent = new Intent(getActivity(), SetupMainActivity.class);
            intent.setFlags(0);
            startActivity(intent);

    }

    /**
     * Set only while a job-hopping tap is waiting for data; onAgentModelRefresh clears it and
     * closes the dialog once.
     */
    private boolean jobhopping_flg = false;

    protected void startSearchWaitingDialog(String message) {
        RCaaaUtils.startProgressDialog(getActivity(), 0);
    }
    protected void stopSearchWaitingDialog(){
        RCaaaUtils.stopProgressDialog();
    }

    /**
     * For example, 0 opens position management and 1 opens resume import, and both return early.
     * Positions 2 and 4 log and reach the end, so they open SetupMainActivity with flags 2 or 4.
     * Position 3 always returns inside the job-hopping block. Positions 5 (header) and 6 (setup
     * row) match no case and open SetupMainActivity with flags 5 or 6.
     */
    private void startSetup(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                RCaaaLog.l(TAG, "001002010002");
                goPositionManage();
                return;
            case 1:
                RCaaaLog.l(TAG, "001002010003");
                startImportResume();
                return;
            case 2:
                RCaaaLog.l(TAG, "001002010004");
                break;
            case 3:
                RCaaaLog.l(TAG, "001002010005");
                break;
            case 4:
                RCaaaLog.l(TAG, "001002010006");
                break;
        }
        //更多项中的跳槽设置特殊
        if(position == 3) {
            //未请求到跳槽预警数据
            if(jobhoppinginfo == null) {
                // The tap is not replayed. Once the data arrives the dialog closes, and the user
                // has to tap the row again.
                jobhopping_flg = true;
                startSearchWaitingDialog("");
                return;
            }
            //未认证
            else if(jobhoppinginfo.authentication != 1){
                //显示提示语
                RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.your_company_not_verified_so_fuctions_doesnot_work, R.string.make_sure_now, R.string.make_for_a_while_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        RCaaaLog.i(TAG, "which is %d", which);
                        switch(which){
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                intent = new Intent(getActivity(), companyAuthenticationActivity.class);
                                // Nothing in onActivityResult reacts to 367; it lands in the
                                // default case.
                                startActivityForResult(intent, 367);
                                break;
                        }
                    }
                });
                return;
            }
            //已经认证，没有设置跳槽预警
            else if( jobhoppinginfo.firstQuery == 0){
                //跳转到初次设置界面
                Intent intent2 = new Intent(getActivity(), JobhoppingSetActivity.class);
                startActivityForResult(intent2, 399);
                return;
            }else{
                //跳转到跳槽预警界面
                Intent intent2 = new Intent(getActivity(), JobhoppingReportCountListActivity.class);
                startActivity(intent2);
                return;
            }


        }

        intent = new Intent(getActivity(), SetupMainActivity.class);
        // setFlags replaces all flags with the position, which is how SetupMainActivity receives
        // which item to show.
        intent.setFlags(position);
        startActivity(intent);

    }
    private void startImportResume() {
        Intent intent = new Intent(getActivity(), CompanyResumeActivity.class);
        startActivity(intent);

    }
    /**
     * Sends a three-element boolean array, all false, and an empty name. Because the activity
     * starts the screen rather than the fragment, any result does not come back here.
     */
    private void goPositionManage() {
            Intent intent = new Intent(getActivity(),
                    SearchPositionResultActivity.class);
            intent.setFlags(0);
            intent.putExtra("MULTI_SELECT_ID",
                    new boolean[3]);
            intent.putExtra("SINGLE_SELECT_NAME", "");
            getActivity().startActivity(intent);

    }
    /**
     * The positive button registers messageListener on the session before requestLogin(true), so
     * the RCAAA_CB_USER_LOGIN reply reaches it; the negative button only dismisses the dialog.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which){
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    session.addRCaaaSessionListener(messageListener);
                    session.requestLogin(true);
                    break;
            }
        }
    };

    private View.OnClickListener findjobListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.l(TAG, "001002010007");
            showDialog();
        }
    };
    private View.OnClickListener setupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RCaaaLog.l(TAG, "001002010008");
            startSetup(6);

        }
    };
    /**
     * Does nothing while the fragment is not visible, so a click cannot open a dialog over a
     * hidden screen.
     */
    private void showDialog() {
        if(!isVisible()){
            return;
        }
        RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.sure_to_person, 0, 0, dialogListener);
    }

    /**
     * Returns early unless the fragment is visible. A name or phone that holds the literal text
     * "null" is shown as empty.
     */
    private void getMyInfo(){
        if(!isVisible()){
            return;
        }
        flagIsmail = session.getUserInfo().isBindEMail();
        if(session.getUserInfo() != null){
            String myinfoName = session.getUserInfo().getRealName();
            String myinfophone = session.getUserInfo().getPhone();
            String myinfoemail = session.getUserInfo().getEMail();
            if(!myinfoName.equalsIgnoreCase("null")){
                myName.setText(myinfoName);
            }else{
                myName.setText("");
            }
            if(!myinfophone.equalsIgnoreCase("null")){
                myPhone.setText(myinfophone);
            }else{
                myPhone.setText("");
            }
            if (flagIsmail) {
                myEmail.setText(myinfoemail);
            } else {
                if (myinfoemail.isEmpty() || myinfoemail.equalsIgnoreCase("null")) {
                    myEmail.setText(R.string.email_not_set);
                }else {
                    myinfoemail = myinfoemail + getResources().getString(R.string.email_isnot_sure_now);
                    myEmail.setText(myinfoemail);
                }

            }
            myPhoto.setImageDrawable(session.getUserInfo().getPhoto());
        }
    }
    /**
     * One listener object serves both userInfo and the session, and it returns 0 for every event.
     */
    private RCaaaMessageListener messageListener = new RCaaaMessageListener(){

        @Override
        public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE event, int param1,
                                       int param2, Object obj) {
            switch (event) {
                case RCAAA_CB_GET_USER_PHOTO:
                    if(param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
                        RCaaaLog.i(TAG, "===========获取图片成功================");
                        // Reads userPhoto.jpg from the app's files directory and rounds it before
                        // it replaces the header photo.
                        Bitmap bitmap = BitmapFactory.decodeFile(getActivity().getFilesDir().getPath() + "/userPhoto.jpg");
                        bitmap = RCaaaUtils.getRoundBitmap(bitmap);
                        myPhoto.setImageBitmap(bitmap);
                    }else{
                        RCaaaLog.i(TAG, "===========获取图片失败================");
                    }
                    break;
                //切换用户类型
                case RCAAA_CB_USER_LOGIN:
                    // Removed first, so the session delivers only this single login reply to the
                    // listener.
                    session.removeRCaaaSessionListener(messageListener);
                    RCaaaLog.i(TAG, "removeRCaaaSessionListener");
                    if (param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // After a successful switch, an empty user name leads to SetNameActivity
                        // and any other name leads to FindjobMainActivity. Either way the back
                        // stack above the target is cleared and the message count is reset.
                        if(TextUtils.isEmpty(session.getUserInfo().getUserName())){
                            Intent intent = new Intent(getActivity(), SetNameActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getActivity(), FindjobMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        RCaaaUtils.clearMessageCount(false);
                    }else {
                        // A failed switch shows a toast and opens LoginVerifyActivity with
                        // personOrRecruit set to "findjob".
                        RCaaaUtils.showCommonToast(R.string.change_usertype_login_fail,0,false);
                        Intent intent = new Intent(getActivity(), LoginVerifyActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("personOrRecruit", "findjob");
                        startActivity(intent);
                    }
                    // Both branches finish the host activity, so the recruiter screens close after
                    // any login reply.
                    getActivity().finish();
                    break;
                case RCAAA_CB_RESUME_GET_PERSON_INFO:
                    if(param1 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // The bound-email flag is refreshed first, so getMyInfo and the
                        // certification hint redraw from the new session data.
                        flagIsmail = session.getUserInfo().isBindEMail();
                         getMyInfo();
                        getAutherStatus();
                    }
                    break;
                default:
                    break;
            }
            RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", event.name(), param1, param2);
            return 0;
        }
    };

    @Override
    public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evtType, int param1, int param2, Object data) {
        // Only JOBHOPPING_UPDATE is handled. The data is stored on every update, and the dialog is
        // closed only when a tap is waiting for it.
        if(evtType ==  AgentModel.AgentModelEvt_Type.JOBHOPPING_UPDATE){
            jobhoppinginfo = (JobHoppingInfo) data;
            if (jobhopping_flg){
                jobhopping_flg = false;
                stopSearchWaitingDialog();
            }
        }
        return 0;
    }
}
