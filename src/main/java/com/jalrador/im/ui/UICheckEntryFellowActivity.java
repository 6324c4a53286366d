/*
 * Shows the company's contacts for review and lets the signed-in user approve or reject pending
 * ones. Each onStart copies the session's contacts into mCheckFellowList, removes the signed-in IM
 * user and hands the list to the adapter. The adapter's add button sends a user id to
 * onAddButtonClick, which calls auditUsers. A long press on a pending entry, when isAdmin() is
 * true, opens a one-item menu and then a yes/no dialog whose positive button calls rejectUserJoin.
 * A successful audit or rejection triggers getUserList, and a successful list result is written
 * back to the session before the list is rebuilt and redrawn.
 */
package com.jalrador.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class UICheckEntryFellowActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, UICheckFellowAdapter.OnAddUserButtonListener, AdapterView.OnItemLongClickListener {
    public final static String NAVIBAR_TITLE = "审核同事";
    /**
     * Rebuilt in place by obtainCompanyContact. The adapter holds this same reference, so
     * positions in the adapter and in this list match.
     */
    private ArrayList<RCaaaCompanyContacts> mCheckFellowList;
    private ListView mCheckFellowListView;
    private UICheckFellowAdapter mCheckFellowAdapter;
    private TextView mCompanyName;
    /**
     * Reused request list for auditUsers; onAddButtonClick clears it first, so each request
     * carries exactly one user id.
     */
    private List<Integer> mCheckEntryUserId;
    private CompanyModel mCompanyInterface;
    /**
     * Id most recently sent for audit; -1 until the first add-button click.
     */
    private int mCurUpdateUserId;
    private RCaaaUser mRCaaaUser;
    /**
     * Entry chosen by the latest long press. dialogonclickhandler reads it later, after the user
     * confirms.
     */
    private RCaaaCompanyContacts userContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent(NAVIBAR_TITLE);
        setContentView(R.layout.activity_entryfellow);

        mCheckFellowListView = (ListView)findViewById(R.id.checkfellow_list);
        mCheckFellowListView.setOnItemClickListener(this);
        mCheckFellowListView.setOnItemLongClickListener(this);
        mCheckFellowAdapter = new UICheckFellowAdapter(this);
        mCheckFellowAdapter.setAddUserButtonListener(this);
        mCheckFellowListView.setAdapter(mCheckFellowAdapter);
        mCheckEntryUserId = new ArrayList<Integer>();
        mCurUpdateUserId = -1;
        // Read once here, so the admin check and the enterprise id both use this snapshot of the
        // session user.
        mRCaaaUser = RCaaaOperateSession.getInstance(this).getUserInfo();
        mCompanyInterface = new CompanyModel(this);
        // Registered before any request is sent, so the results of audit, reject and list calls
        // all reach companyModelListener.
        mCompanyInterface.setModelListener(companyModelListener);
    }

    /**
     * Removes every entry whose user id equals the IM main user's id. It walks backwards so a
     * removal never shifts an entry that is still to be checked: with ids [5, 7, 5] and main id 5,
     * it removes index 2 and then index 0, leaving [7]. If the main user info is null, nothing is
     * removed.
     */
    private void filterUserSet() {
        if (mCheckFellowList != null) {
            for (int i = mCheckFellowList.size() - 1; i >= 0; i--) {
                RCaaaCompanyContacts userInfoData = mCheckFellowList.get(i);
                if (userInfoData != null && IMMsgManager.getInstance().getMainUserInfo() != null) {
                    if (userInfoData.getUserId() == IMMsgManager.getInstance().getMainUserInfo().getUserId()) {
                        mCheckFellowList.remove(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen picks up contacts changed in the session
        // meanwhile. filterUserSet must come after this call because obtainCompanyContact clears
        // the list.
        obtainCompanyContact();
        if (mCheckFellowAdapter != null) {
            filterUserSet();
            mCheckFellowAdapter.setCheckFellowList(mCheckFellowList);
        }
    }

    /**
     * Clears the list and refills it with userInfoData.clone() for each non-null session contact;
     * a null or empty session list leaves it empty. The cast throws ClassCastException if the
     * session returns a List that is not an ArrayList.
     */
    private void obtainCompanyContact() {
        if (mCheckFellowList == null) {
            mCheckFellowList = new ArrayList<RCaaaCompanyContacts>();
        }
        mCheckFellowList.clear();
        ArrayList<RCaaaCompanyContacts> allCompanyContacts = (ArrayList<RCaaaCompanyContacts>) RCaaaOperateSession.getInstance(this).getCompanyContacts();
        if (allCompanyContacts != null && allCompanyContacts.size() > 0) {
            for (int i = 0; i < allCompanyContacts.size(); i++) {
                RCaaaCompanyContacts userInfoData = allCompanyContacts.get(i);
                if (userInfoData != null) {
                    mCheckFellowList.add(userInfoData.clone());
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        RCaaaLog.i("UICheckEntryFellowActivity", "onBackPressed");
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 长按监听事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RCaaaLog.i("UICheckEntryFellowActivity", "onItemLongClick %d", position);
        // Indexes mCheckFellowList directly, which is valid because the adapter displays this
        // exact list.
        userContact = mCheckFellowList.get(position);
        // Acts only when the session user exists, isAdmin() returns true and the entry is still
        // UNPASS_CHECK; any other long press does nothing but is still consumed.
        if (mRCaaaUser != null && mRCaaaUser.isAdmin()) {
            if (userContact != null && userContact.getStatus() == UICheckFellowAdapter.UNPASS_CHECK) {
                RCaaaUtils.startSelectDialog(this, new String[]{
                        this.getString(R.string.refusal)}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 拒绝用户进入
                                // The yes/no answer arrives in dialogonclickhandler, which does
                                // the actual rejection.
                                RCaaaUtils.startConfirmDialogWithTwoButton(UICheckEntryFellowActivity.this,
                                        0,
                                        R.string.is_to_refuse,
                                        R.string.yes,
                                        R.string.no,
                                        dialogonclickhandler);
                                break;
                        }
                    }
                });
            }
        }
        // Always returns true, so the long press is consumed.
        return true;
    }

    /**
     * 确认拒绝dialog
     */
    private DialogInterface.OnClickListener dialogonclickhandler = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            switch (id) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Uses the userContact saved by the long press that opened this dialog chain.
                    mCompanyInterface.rejectUserJoin(mRCaaaUser.getEnterpriseId(), userContact.getUserId());
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onAddButtonClick(Object data) {
        // The adapter forwards the button's tag, which is an Integer user id only for UNPASS_CHECK
        // rows.
        if (data != null && data instanceof Integer ) {
            // With no session user, the click sends nothing.
            if (RCaaaOperateSession.getInstance(this).getUserInfo() != null) {
                mCheckEntryUserId.clear();
                mCheckEntryUserId.add((Integer) data);
                mCurUpdateUserId = (Integer)data;
                mCompanyInterface.auditUsers(mCheckEntryUserId);
                return;
            }
        }
    }

    private AgentModel.OnAgentModelListener companyModelListener = new AgentModel.OnAgentModelListener() {
        @Override
        public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type modelEventType, int rtnCode, int rtnErrCode, Object postData) {
            switch (modelEventType) {
                case COMPANY_AUDIT_USERS_UPDATE:
                    if (rtnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        // On success, the whole contact list is fetched again rather than edited
                        // locally. On failure, the screen stays as it is.
                        mCompanyInterface.getUserList(0, 0, true);
                    }
                    break;
                case COMPANY_REJECT_USER_JOIN:
                    if (rtnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        mCompanyInterface.getUserList(0, 0, true);
                    }

                    break;
                case COMPANY_GET_USER_LIST_UPDATE:
                    if (rtnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                        List<RCaaaCompanyContacts> companyContacts = (List<RCaaaCompanyContacts>) postData;
                        // Must be stored in the session first, because obtainCompanyContact reads
                        // its contacts from there.
                        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).setCompanyContacts(companyContacts);
                        obtainCompanyContact();
                        if (mCheckFellowAdapter != null) {
                            filterUserSet();
                            mCheckFellowAdapter.setCheckFellowList(mCheckFellowList);
                            // Needed here because the list changes while it is on screen. onStart
                            // sets the list before the first draw, so it has no such call.
                            mCheckFellowAdapter.notifyDataSetChanged();
                        }
                        // Returns 0 only for a successful list update; every other event or failed
                        // result falls through to -1.
                        return 0;
                    }
                    break;
            }
            return -1;
        }
    };
}
