/*
 * Shows the members of an IM group chat as a grid of portraits and names, lets the user add
 * contacts, and on leaving either creates a new multi-person group or updates the current one.
 * onCreate reads member IM ids from the USER_INFO extra, and LoadData turns each known contact
 * into a row of mGroupInfo, the list the adapter draws. Tapping the plus cell opens a contact
 * picker, and onActivityResult merges new picks into the grid and into mOutputMemberList, skipping
 * IM ids already held in mUserInfoCache. The title-bar back button sends mOutputMemberList to the
 * server and reports the outcome through the state_group extra, while the back key reports 0.
 * Portraits missing on disk are requested asynchronously and arrive through refreshUserPotrait.
 */
package com.jalrador.im.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMUserPotraitMng;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.ReqGroupInfoMsgData;
import com.jalrador.im.msgdata.ReqUpdateMemberData;
import com.jalrador.im.msgdata.RespCreateGroupMsgData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.request.ReqGroupOperation;
import com.jalrador.im.response.Response;
import com.jalrador.im.response.ResponseGroupInfo;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.UserInfoRefreshListener;
import com.jalrador.im.util.UserPotraitRefreshListener;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.ExpandGridView;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaIMUser;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.ui.LeaderTableAdapter;
import com.jalrador.job.recruit.ui.SelectLeaderListActivity;
import com.jalrador.job.recruit.ui.ShowRencaiItemDetailActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业版群组详情
 */
public class UIEnterpriseGroupInfoActivity extends BaseActivity implements UserPotraitRefreshListener, UserInfoRefreshListener {

    // 获取数据
    public static final int OBTAIN_CONTACT_PERSON = 0;
    // 用户信息
    public static final String USER_INFO = "userinfo";
    // 日志标签
    private final static String TAG = "@@@" + UIEnterpriseGroupInfoActivity.class.getSimpleName();
    // 标题栏
    private ActionBar mActionBar;

    /**
     * Draws mGroupInfo; each change to that list must be followed by notifyDataSetChanged before
     * the grid shows it.
     */
    private LeaderTableAdapter mGroupMemberAdapter;

    // 头像加号
    private final String STR_HEADER_ADD = "+";
    private final String STR_HEADER_DEL = "-";
    // 用户ID
    private final String INT_ID_KEY = "id";
    // 头像图片
    private final String STR_IMAGE_KEY = "image";
    // 用户名
    private final String STR_TEXT_KEY = "text";
    // 头像列表
    private ArrayList<HashMap<String, Object>> mGroupInfo = new ArrayList<HashMap<String, Object>>();
    // 群组成员
    private ArrayList<RCaaaCompanyContacts> mContactslist;
    /**
     * Contacts found at load time, minus the logged-in user; the title-bar back button only sends
     * a request when the latest picker result has more entries than this list.
     */
    private ArrayList<RCaaaCompanyContacts> mOriginalList;
    // 新增成员
    private ArrayList<RCaaaCompanyContacts> mContactsAddList;
    // 缓存IMID和头像，notify时刷新
    private HashMap<Integer, Bitmap> mUserPotraitCache;
    // 缓存IMID和详细信息
    private HashMap<Integer, RCaaaCompanyContacts> mUserInfoCache;
    // 群组成员列表
    private ArrayList<Integer> mInputMemberList;
    /**
     * Starts as a copy of the incoming member ids and gains the IM id of each newly picked
     * contact; this whole list, old members included, is what creation or update sends.
     */
    private ArrayList<Integer> mOutputMemberList;
    // 群组成员
    private ExpandGridView mGroupMemberView;

    private int mMainUserId;

    public static final int defaultWidth = 100;
    public static final int defaultHeight = 100;

    /**
     * The lists and caches must exist before LoadData fills them, and the adapter must be set
     * first because LoadData notifies it after each row; a missing or empty USER_INFO extra adds
     * no members.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化标题栏
        initTitleBar();
        // 设置当前布局
        setContentView(R.layout.activity_enterprise_groupinfo);

        mGroupMemberView = (ExpandGridView) findViewById(R.id.group_member);

        mResumeLayout = (LinearLayout) findViewById(R.id.resume_layout);
        mResumeLayout.setOnClickListener(mResumeClickListener);
        // A chat-with-resume value of 1 hides the resume entry; any other value leaves it visible.
        if(IMMsgManager.getInstance().getChatWithResume()==1) {
            mResumeLayout.setVisibility(View.GONE);
        }

        mGroupMemberAdapter = new LeaderTableAdapter(this, mGroupInfo, true);
        mGroupMemberView.setAdapter(mGroupMemberAdapter);
        // 监听事件
        mGroupMemberView.setOnItemClickListener(mListener);

        int[] groupmember = getIntent().getIntArrayExtra(USER_INFO);
        mContactslist = new ArrayList<RCaaaCompanyContacts>();
        mOriginalList = new ArrayList<RCaaaCompanyContacts>();
        mContactsAddList = new ArrayList<RCaaaCompanyContacts>();
        mUserPotraitCache = new HashMap<Integer, Bitmap>();
        mUserInfoCache = new HashMap<Integer, RCaaaCompanyContacts>();
        mInputMemberList = new ArrayList<Integer>();
        mOutputMemberList = new ArrayList<Integer>();
        LoadData(groupmember);
    }

    /**
     * Replaces the stock action bar with a custom title view whose back icon runs
     * backButtonClickListener, the only path that can send a create or update request.
     */
    private void initTitleBar() {
        mActionBar = getActionBar();
        // 设置标题栏背景
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        // 自定义ActionBar
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        View ll = LayoutInflater.from(this).inflate(R.layout.titlebar_mainchat, null);
        ImageView back = (ImageView) ll.findViewById(R.id.im_titlebar_back);
        back.setOnClickListener(backButtonClickListener);
        mActionBar.setCustomView(ll, lp);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Sends every id in updateGroupMember, existing members included, as mAddMembers of one update
     * for groupId. On success it re-reads the group from the server, caches it and finishes with
     * state_group 2; on a nonzero return code it shows the failure toast and finishes with
     * state_group 1. Both branches close the progress dialog opened by the back button.
     */
    private void updateResumeGroup(int login, final int groupId, ArrayList<Integer> updateGroupMember) {
        ReqUpdateMemberData updateMemberData = new ReqUpdateMemberData();
        updateMemberData.mGroupId = groupId;
        // Unboxes the list in order; for example ids 5, 9 and 12 give mAddMembers {5, 9, 12}.
        updateMemberData.mAddMembers = new int[updateGroupMember.size()];
        for (int i = 0; i < updateMemberData.mAddMembers.length; i++) {
            updateMemberData.mAddMembers[i] = updateGroupMember.get(i);
        }
        RCaaaLog.i(TAG, "reqUpdateGroupMember group %s", RCaaaUtils.intArraytoString(updateMemberData.mAddMembers));
        IMRequestManager.getInstance().reqUpdateGroupMember(login,
                new ReqUpdateMemberData[]{updateMemberData}, null, new ISkyDataListener() {
            @Override
            public void OnSkyCallback(SkyCallbackData back) {
                // Only the first response object is checked, and a return code of 0 counts as
                // success.
                if (((Response) back.getData().get(0)).getReturnCode() == 0) {
                    int[] requestType = new int[4];
                    requestType[0] = 1;
                    requestType[1] = 2;
                    requestType[2] = 8;
                    requestType[3] = 3;
                    ReqGroupInfoMsgData reqGroupInfoMsgData = new ReqGroupInfoMsgData(SkinHelper.myselfUserId, requestType, null,
                            new int[]{groupId});
                    ReqGroupOperation reqGroupOperation = new ReqGroupOperation();
                    reqGroupOperation.reqGroupInfo(reqGroupInfoMsgData,
                            new RFCCallerInfo("IM\ufffd\ufffd\u0221\u023a\ufffd\ufffd\u03e2"), new ISkyDataListener() {
                                @Override
                                public void OnSkyCallback(SkyCallbackData skyCallbackData) {
                                    // The first group in the response is taken as the updated
                                    // group, so the list must hold at least one entry or indexing
                                    // it throws ArrayIndexOutOfBoundsException.
                                    ResponseGroupInfo respGroupInfo = (ResponseGroupInfo) skyCallbackData.getData().get(0);
                                    GroupInfoData[] groupInfoListData = respGroupInfo.getGroupInfoList();
                                    groupInfoListData[0].setLoginId(SkinHelper.myselfUserId);
                                    // Rebuilds the member id array from the returned member
                                    // records so the cached copy matches the server, e.g. members
                                    // with user ids 5 and 9 give {5, 9}.
                                    int[] member = new int[groupInfoListData[0].getGroupMembers().length];
                                    for (int i1 = 0; i1 < groupInfoListData[0].getGroupMembers().length; i1++) {
                                        member[i1] = groupInfoListData[0].getGroupMembers()[i1].getUserId();
                                    }
                                    groupInfoListData[0].setMemberIdList(member);
                                    // Stores the refreshed group both as the current group and in
                                    // the data cache under type 1, the same pair of calls the
                                    // create path makes.
                                    CacheDataGroupInfo groupInfo = new CacheDataGroupInfo();
                                    groupInfo.setLoginId(SkinHelper.myselfUserId);
                                    groupInfo.setGroupId(groupInfoListData[0].c_groupId);
                                    groupInfo.setMemberId(groupInfoListData[0].j_MemberList);
                                    groupInfo.setMemberName(groupInfoListData[0].d_groupName);
                                    IMMsgManager.getInstance().setCurGroupInfo(groupInfo);
                                    IMDataCache.getInstance().saveDataToCache(1, groupInfo);
                                    RCaaaLog.i(TAG, "reqUpdateGroupMember " +
                                                    "login %d, groupId %d, memberId %s, memberName %s"
                                            , SkinHelper.myselfUserId, groupInfoListData[0].c_groupId, RCaaaUtils.intArraytoString(groupInfoListData[0].j_MemberList),
                                            groupInfoListData[0].d_groupName);
                                    RCaaaUtils.stopProgressDialog();
                                    // Reuses the launching intent as the result, so its original
                                    // extras go back to the caller along with state_group.
                                    Intent data = getIntent();
                                    data.putExtra("state_group", 2);
                                    setResult(Activity.RESULT_OK,data);
                                    finish();
                                }
                            });
                } else {
                    // The dialog is closed before the toast and finish so no progress dialog
                    // remains over the caller.
                    RCaaaUtils.stopProgressDialog();
                    RCaaaUtils.showCommonToast(R.string.message_create_group_failed, 0, true);
                    Intent data = getIntent();
                    data.putExtra("state_group", 1);
                    setResult(Activity.RESULT_OK,data);
                    finish();
                }
            }
        });
    }

    private LinearLayout mResumeLayout;
    /**
     * Opens the detail screen for the resume stored in IMMsgManager; when none is stored the tap
     * does nothing.
     */
    private View.OnClickListener mResumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RencaiResultItem rencaiResultItem = IMMsgManager.getInstance().getCurRencaiResume();
            if (rencaiResultItem != null) {
                Intent i = new Intent(UIEnterpriseGroupInfoActivity.this, ShowRencaiItemDetailActivity.class);
                i.putExtra("rencairesultitem", rencaiResultItem);
                startActivity(i);
                RCaaaLog.l("@@@UIEnterpriseGroupInfoActivity", "001002008002");
            }
        }
    };

    /**
     * Does nothing for a null or empty list. A nonzero return code shows a toast and finishes
     * with state_group 0, as leaving without changes does.
     */
    private void creatMultiChatGroupMsg(ArrayList<Integer> resultMemberList, String[] memberNameList) {
        if (resultMemberList == null ||
                resultMemberList.size() == 0) {
            return;
        }
        int[] memberId;
        memberId = new int[resultMemberList.size()];
        if (memberId == null || memberId.length == 0) {
            return;
        }

        // Unboxes the ids in order into the array sent as the new group's members.
        for (int i = 0; i < resultMemberList.size(); i++)
            memberId[i] = resultMemberList.get(i);
        // 获取登录人名字，暂时使用login名
        String groupMemberName = "";
        // The group name starts with the logged-in user's name and appends each picked name after
        // a comma, e.g. user A with picks B and C gives "A,B,C"; a null name array leaves just
        // "A".
        RCaaaOperateSession operateSession;
        operateSession = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
        groupMemberName += operateSession.getUserInfo().getUserName();
        if (memberNameList != null) {
            groupMemberName += ",";
            for (int i = 0; i < memberNameList.length; i++) {
                groupMemberName += memberNameList[i];
                if (i != memberNameList.length - 1)
                    groupMemberName += ",";
            }
        }

        RCaaaLog.i(TAG, "groupMemberName %s", groupMemberName);
        // groupMemberName is reassigned above, so the anonymous callback cannot capture it; this
        // effectively final copy can.
        final String groupName = groupMemberName;
        IMRequestManager.getInstance().reqCreateGroup(IMMsgManager.getInstance().getSenderIMId(),
                memberId, 0, groupMemberName, null, new ISkyDataListener() {
                    @Override
                    public void OnSkyCallback(SkyCallbackData data) {
                        RespCreateGroupMsgData respCreateGroupMsgData =
                                (RespCreateGroupMsgData) data.getData().get(0);
                        if (respCreateGroupMsgData.getReturnCode() == 0) {
                            // The group record is built locally from the response's group id and
                            // the local clock instead of being re-read from the server as the
                            // update path does; the creation time is TimeHelper's date and time
                            // joined by one space.
                            GroupInfoData groupInfoData = new GroupInfoData();
                            groupInfoData.a_CreateUser = IMMsgManager.getInstance().getSenderIMId();
                            groupInfoData.b_CreateTime = TimeHelper.getInstance().getDate() + " " + TimeHelper.getInstance().getTime();
                            groupInfoData.e_grouptype = 6;
                            groupInfoData.c_groupId = respCreateGroupMsgData.getGroupId();
                            groupInfoData.d_groupName = groupName;

                            CacheDataGroupInfo groupinfo = new CacheDataGroupInfo();
                            groupinfo.setLoginId(SkinHelper.myselfUserId);
                            groupinfo.setGroupId(groupInfoData.c_groupId);
                            // The cached member list is the id array sent in the request, not a
                            // copy returned by the server.
                            groupinfo.setMemberId(memberId);
                            groupinfo.setLastDate(groupInfoData.b_CreateTime);
                            groupinfo.setMemberName(groupInfoData.d_groupName);

                            RCaaaLog.i(TAG, "reqCreateGroup " +
                                            "login %d, groupId %d, memberId %s, memberName %s"
                                    , SkinHelper.myselfUserId, groupInfoData.c_groupId, RCaaaUtils.intArraytoString(memberId),
                                    groupInfoData.d_groupName);
                            IMMsgManager.getInstance().setCurGroupInfo(groupinfo);
                            IMDataCache.getInstance().saveDataToCache(1, groupinfo);

                            RCaaaUtils.stopProgressDialog();

                            Intent intent = getIntent();
                            intent.putExtra("state_group", 1);
                            // Reports the member count as the number of sent ids plus one, e.g. 3
                            // ids give 4.
                            intent.putExtra("state_group_member_number", memberId == null ? 0 : memberId.length + 1);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        } else {
                            RCaaaUtils.stopProgressDialog();
                            RCaaaUtils.showCommonToast(R.string.message_create_group_failed, 0, true);
                            Intent intent = getIntent();
                            intent.putExtra("state_group", 0);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    }
                });
    }


    /**
     * Nothing loads when the id array is null or empty, or when IMMsgManager has no main user.
     * Every id goes into both member lists even when no company contact matches it, but only
     * matched contacts get a grid row, a cache entry and a place in mContactslist; a repeated id
     * therefore adds a second row and list entry.
     */
    private void LoadData(int[] memberIdList) {
        if (memberIdList == null || memberIdList.length <= 0) {
            return;
        }
        RCaaaUser caaaUser = IMMsgManager.getInstance().getMainUserInfo();
        if (caaaUser != null) {
            mMainUserId = caaaUser.getUserId();
            mGroupMemberAdapter.notifyDataSetChanged();
            Drawable userPotrait;
            for (int i = 0; i < memberIdList.length; i++) {
                mInputMemberList.add(memberIdList[i]);
                mOutputMemberList.add(memberIdList[i]);
                // 获取集团联系人
                RCaaaCompanyContacts contacts = IMMsgManager.getInstance().getCompanyContactsByIMid(memberIdList[i]);
                // The photo is fetched for every id but is only used when a contact is found.
                Bitmap dst = IMMsgManager.getInstance().getPhotoByIMid(memberIdList[i]);
                // 填充头像
                if (null != contacts) {
                    mContactslist.add(contacts);
                    // The logged-in user is kept out of mOriginalList, so the size compared on
                    // leaving counts only the other members.
                    if (contacts.getIMId() != SkinHelper.myselfUserId) {
                        mOriginalList.add(contacts);
                    }
                    // 缓存用户信息（重复用户组中包含，添加一个）
                    mUserInfoCache.put(contacts.getIMId(), contacts);
                    // 设置头像
                    userPotrait = new BitmapDrawable(getResources(), dst);
                    // 添加现有用户到列表
                    assembleGridViewDataList(contacts, userPotrait);
                }
            }
        }
    }


    /**
     * Copies name, user id and IM id of an IM user into a new contact appended to mContactslist,
     * without a duplicate check or a grid row.
     */
    private void addCompanyContact(RCaaaIMUser user) {
        RCaaaCompanyContacts companyContacts = new RCaaaCompanyContacts();
        companyContacts.setName(user.getName());
        companyContacts.setUserId(user.getUserId());
        companyContacts.setIMId(user.getIMId());
        mContactslist.add(companyContacts);
    }

    /**
     * A request is sent only when the last picker result is non-empty and longer than
     * mOriginalList; otherwise the screen finishes at once with state_group 0. With 2 original
     * members, a picker result of 3 contacts starts a request while a result of 2 does not.
     */
    private View.OnClickListener backButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mContactsAddList != null && mContactsAddList.size() >0 && mContactsAddList.size() > mOriginalList.size()) {

                // Picked names only feed the new group's name; a null entry in the picker result
                // leaves a null slot in this array.
                String[] groupmembername = new String[mContactsAddList.size()];
                if (groupmembername != null) {
                    for (int i = 0; i < mContactsAddList.size(); i++) {
                        RCaaaCompanyContacts companyContacts = mContactsAddList.get(i);
                        if (companyContacts != null) {
                            groupmembername[i] = companyContacts.getName();
                        }
                    }

                    // Clears the stored resume before sending; the progress dialog opened here is
                    // closed by whichever callback finishes the screen, or by onDestroy.
                    IMMsgManager.getInstance().setCurRencaiResume(null);
                    RCaaaUtils.startProgressDialog(UIEnterpriseGroupInfoActivity.this, R.string.message_create_group);

                    // Chat state 2 updates the current group in place; any other state creates a
                    // new group from mOutputMemberList.
                    if (IMMsgManager.getInstance().getCurChatState() == 2) {
                        updateResumeGroup(SkinHelper.myselfUserId, IMMsgManager.getInstance().getCurGroupId(), mOutputMemberList);
                    } else {
                        creatMultiChatGroupMsg(mOutputMemberList, groupmembername);
                    }
                }
            } else {
                Intent data = getIntent();
                data.putExtra("state_group", 0);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes a progress dialog still showing when the screen is destroyed before a request
     * callback has closed it.
     */
    @Override
    protected void onDestroy() {
        RCaaaUtils.stopProgressDialog();
        super.onDestroy();
    }


    /**
     * 成员点击监听，点击加号时选择联系人
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

        // Only the cell whose item text is the plus sign reacts; member cells are ignored. The
        // current contacts go to the picker under SINGLE_SELECT_ID_2, the same key
        // onActivityResult reads the selection back from.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (mGroupMemberAdapter.getItem(position).toString().equals(STR_HEADER_ADD)) {
                Intent intent = new Intent(UIEnterpriseGroupInfoActivity.this, SelectLeaderListActivity.class);
                intent.setFlags(8);
                intent.putExtra("SINGLE_SELECT_ID_2", mContactslist);
                intent.putExtra("RCAAA_SINGLE_SELECT", 1);
                startActivityForResult(intent, OBTAIN_CONTACT_PERSON);
            }
        }
    };

    /**
     * Runs for any result that carries data, without checking the request or result code. Each
     * picked contact whose IM id is not yet cached gets a grid row and its IM id appended to
     * mOutputMemberList, while already present contacts are skipped; afterwards the contact list
     * is pushed to IMMsgManager and the grid is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            RCaaaCompanyContacts companyContacts;
            Drawable[] mr;

            if (null != mContactsAddList) {
                // The previous selection is cleared and then replaced; if the new extra is
                // missing, mContactsAddList becomes null and the back button sends nothing.
                mContactsAddList.clear();
            }
            mContactsAddList = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");
            if (null != mContactsAddList && mContactsAddList.size() > 0) {
                mr = new Drawable[mContactsAddList.size()];
                for (int i = 0; i < mContactsAddList.size(); i++) {
                    if ((companyContacts = mContactsAddList.get(i)) != null) {
                        // filterRepeatContacts also records the contact in mContactslist and the
                        // IM id cache, so a contact picked again in a later round is not added
                        // twice.
                        if (filterRepeatContacts(companyContacts)) {
                            File file = new File(RCaaaUtils.getUserPhotoPath(companyContacts.getUserId()));
                            // A portrait file on disk is shown rounded; otherwise the default
                            // photo is shown and a fetch starts whose bitmap later reaches
                            // refreshUserPotrait keyed by user id.
                            if (file.exists()) {
                                mr[i] = RCaaaUtils.getRoundDrawable(Drawable.createFromPath(file.getPath()));
                            } else {
                                mr[i] = getResources().getDrawable(R.drawable.my_photo);
                                getUserPotrait(companyContacts);
                            }
                            mOutputMemberList.add(companyContacts.getIMId());
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The row is keyed by user id, the id refreshUserPotrait matches rows
                            // against.
                            map.put(INT_ID_KEY, companyContacts.getUserId());
                            map.put(STR_TEXT_KEY, companyContacts.getName());
                            map.put(STR_IMAGE_KEY, mr[i]);
                            mGroupInfo.add(map);
                        }
                    }
                }
            }
            updateGroupInfo();
            mGroupMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Publishes the contact list to IMMsgManager only when it is non-empty, so an empty list is
     * never pushed.
     */
    private void updateGroupInfo() {
        if (null != mContactslist && mContactslist.size() > 0) {
            IMMsgManager.getInstance().setGroupContacts(mContactslist);
        }
    }

    /**
     * 从缓存中获取头像，无则请求头像，仍无则使用默认头像
     */
    private Drawable getUserPotrait(Object object) {
        // The local cache is keyed by IM id for UserInfoData, parsed from its string form, and by
        // user id for the other two types; on a miss IMUserPotraitMng is asked for a 100 by 100
        // portrait with this activity as the listener for a later refresh. A non-numeric IM id
        // string makes Integer.parseInt throw NumberFormatException, and any other type falls
        // through to the default photo.
        Bitmap photoData = null;
        if (object != null) {
            if (object instanceof UserInfoData) {
                photoData = mUserPotraitCache.get(Integer.parseInt(((UserInfoData) object).getIMUserId()));
                if (photoData == null) {
                    photoData = IMUserPotraitMng.getInstance().getUserPotrait(
                            Integer.parseInt(((UserInfoData) object).getIMUserId()), 100, 100, this);
                }
            } else if (object instanceof RCaaaCompanyContacts) {
                photoData = mUserPotraitCache.get(((RCaaaCompanyContacts) object).getUserId());
                if (photoData == null) {
                    photoData = IMUserPotraitMng.getInstance().getUserPotrait(
                            ((RCaaaCompanyContacts) object).getUserId(), 100, 100, this);
                }
            } else if (object instanceof RCaaaIMUser) {
                photoData = mUserPotraitCache.get(((RCaaaIMUser) object).getUserId());
                if (photoData == null) {
                    photoData = IMUserPotraitMng.getInstance().getUserPotrait(
                            ((RCaaaIMUser) object).getUserId(), 100, 100, this);
                }
            }
        }
        return photoData == null ? getResources().getDrawable(R.drawable.my_photo)
                : new BitmapDrawable(getResources(), photoData);
    }

    /**
     * User info updates are ignored here and in refreshUserSetInfo; only portrait refreshes change
     * the grid.
     */
    @Override
    public void refreshUserInfo(int i, RCaaaIMUser user) {

    }

    @Override
    public void refreshUserSetInfo(int[] ints, List<RCaaaIMUser> userList) {

    }

    /**
     * Caches the bitmap under the given user id and updates the image of the grid cells with that
     * user id. An id with no cell only updates the bitmap cache.
     */
    @Override
    public void refreshUserPotrait(int i, Bitmap bitmap) {
        // The callback is dropped while mUserPotraitCache has not been created. Ids are compared
        // with equals, which matches by value, so a callback for user 42 replaces the image of
        // every row whose id is 42.
        if (mUserPotraitCache != null) {
            mUserPotraitCache.put(i, bitmap);
            for (HashMap<String, Object> map : mGroupInfo) {
                if (Integer.valueOf(i).equals(map.get(INT_ID_KEY))) {
                    map.put(STR_IMAGE_KEY, new BitmapDrawable(getResources(), bitmap));
                }
            }
            mGroupMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for a contact whose IM id is not yet in mUserInfoCache and, as a side effect,
     * appends it to mContactslist and caches it; returns false when the IM id is already cached. A
     * null contact returns true with nothing recorded.
     */
    private boolean filterRepeatContacts(RCaaaCompanyContacts companyContacts) {
        boolean state = true;
        if(null != companyContacts && mUserInfoCache != null) {
            if (mUserInfoCache.containsKey(companyContacts.getIMId())) {
                state = false;
            } else {
                mContactslist.add(companyContacts);
                mUserInfoCache.put(companyContacts.getIMId(), companyContacts);
            }
        }
        return state;
    }

    /**
     * Deduplicates by user id against mContactslist rather than by IM id: returns false when a
     * non-null entry has the same user id, otherwise appends the contact and returns true.
     */
    private boolean filterRCaaaCompanyContacts(RCaaaCompanyContacts companyContacts) {
        if (mContactslist != null) {
            for (RCaaaCompanyContacts values : mContactslist) {
                if (values != null && values.getUserId() == companyContacts.getUserId())
                    return false;
            }
            mContactslist.add(companyContacts);
            return true;
        }
        mContactslist.add(companyContacts);
        return true;
    }


    /**
     * 添加一项GridView数据
     */
    private void assembleGridViewDataList(RCaaaCompanyContacts userinfo, Drawable resId) {
        // Skips a null contact; otherwise appends one row keyed by user id and redraws the grid
        // right away, so loading n members causes n redraws.
        if(null != userinfo) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(INT_ID_KEY, userinfo.getUserId());
            map.put(STR_TEXT_KEY, userinfo.getName());
            map.put(STR_IMAGE_KEY, resId);
            mGroupInfo.add(map);
            mGroupMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the same row from a raw id and name, without a null check, and redraws the grid right
     * away.
     */
    private void assembleGridViewDataList(int id, String name, Drawable resId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(INT_ID_KEY, id);
        map.put(STR_TEXT_KEY, name);
        map.put(STR_IMAGE_KEY, resId);
        mGroupInfo.add(map);
        mGroupMemberAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds all rows from mContactslist, skipping null entries, with the same disk-or-default
     * portrait rule as onActivityResult. Unlike the other two forms it does not notify the
     * adapter, so the caller must do that.
     */
    private void assembleGridViewDataList() {
        mGroupInfo.clear();
        Drawable[] mr;
        mr = new Drawable[mContactslist.size()];
        for (int i = 0; i < mContactslist.size(); i++) {
            if (null != mContactslist.get(i)) {
                File file = new File(RCaaaUtils.getUserPhotoPath(mContactslist.get(i).getUserId()));
                if (file.exists()) {
                    mr[i] = RCaaaUtils.getRoundDrawable(Drawable.createFromPath(file.getPath()));
                } else {
                    mr[i] = getResources().getDrawable(R.drawable.my_photo);
                    getUserPotrait(mContactslist.get(i));
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(INT_ID_KEY, mContactslist.get(i).getUserId());
                map.put(STR_TEXT_KEY, mContactslist.get(i).getName());
                map.put(STR_IMAGE_KEY, mr[i]);
                mGroupInfo.add(map);
            }
        }
    }

    /**
     * The first back press, not its auto-repeats, finishes with state_group 0 even when contacts
     * were picked, so no group request is sent, and the event is consumed; other keys and repeated
     * back events get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            RCaaaUtils.stopProgressDialog();
            Intent data = getIntent();
            data.putExtra("state_group", 0);
            setResult(Activity.RESULT_OK,data);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
