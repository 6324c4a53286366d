/*
 * Lets the user pick company contacts for one role and hands the picks back to the calling
 * activity. onCreate runs loadData, initActionBar and initControls in that order. loadData reads
 * the mode from the intent flags and the current role holders from the "SINGLE_SELECT_ID_2" extra,
 * rewrites each company contact's positionRoleType through setContactsList, and builds mList as a
 * "me" row, a section of role holders and a section of everyone else. The item click listener
 * edits the checked flags in mList and keeps the count on the done button current. The done
 * handler turns checked ids back into contacts via getResultContactsList, while back returns the
 * incoming roles unchanged; both finish with RESULT_OK.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLeaderListActivity extends BaseActivity {
	private static String TAG = "SelectLeaderTableActivity";
	/**
	 * Parallel arrays filled at the end of loadData with one slot per list row; index i in
	 * mItemId, mItemType, mItemTouxiang, mItemName and mItemChecked describes the same row before
	 * it is copied into mList.
	 */
	private Integer mItemId[];
	/**
	 * Selection mode taken from the intent flags; the switches here map 2 to role 119, 3 to 6 to
	 * roles 0 to 3, 7 to 120 and 8 to 121, while 0 has no role code of its own.
	 */
	private int mType = 0;
	private Integer mItemType[];
	private Drawable mItemTouxiang[];
	private String mItemName[];
	/**
	 * Company contacts minus those with status 2; setContactsList and getResultContactsList write
	 * positionRoleType straight onto these objects.
	 */
	private List<RCaaaCompanyContacts> mAllPeopleList;
	private boolean mItemChecked[];
	/**
	 * Contacts sent by the caller, each carrying the role it already holds; getListByType splits
	 * it into the role lists below, and back returns it as is in most modes.
	 */
	private ArrayList<RCaaaCompanyContacts> mContactslist;
	private ArrayList<RCaaaCompanyContacts> jobs_contact_person_list;
	private ArrayList<RCaaaCompanyContacts> interviewer_list;
	private ArrayList<RCaaaCompanyContacts> other_stakeholders_list;
	private ArrayList<RCaaaCompanyContacts> jobs_administrator_list;
	private ArrayList<RCaaaCompanyContacts> leader_list;
	private ArrayList<RCaaaCompanyContacts> commpany_administrator_list;
	private ArrayList<RCaaaCompanyContacts> chat_list;
	private Integer mMyId = 0;
	private String mMyName = null;
	/**
	 * Values stored in positionRoleType; setContactsList uses -1 for a contact that holds none of
	 * these roles.
	 */
	private final int INT_LIST_TYPE_JOBS_CONTACT_PERSON = 0;
	private final int INT_LIST_TYPE_INTERVIEWER = 1;
	private final int INT_LIST_TYPE_OTHER_STAKEHOLDERS = 2;
	private final int INT_LIST_TYPE_JOBS_ADMINISTRATOR = 3;
	private final int INT_LIST_TYPE_LEADER = 119;
	private final int INT_LIST_TYPE_COMMPANY_ADMINISTRATOR = 120;
	private final int INT_LIST_TYPE_CHAT_PERSON = 121;
	/*
	 * 0: single select; 1: multi select; 2: not set
	 */
	private int isSingleSelect = 2; 

	private ActionBar mActionBar;
	private Button mDoneButton;
	private LinearLayout mainLayout;

	private ListView mListView;
	private LeaderListAdapter mListAdapter;
	/**
	 * The adapter shows these rows; item clicks flip their checked flags in place and the done
	 * handler reads them back.
	 */
	private ArrayList<leaderListItemInfoEntity> mList;//列表绑定数据

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The order matters: loadData sets mType and mList, initActionBar creates mDoneButton, and
	 * initControls needs both to label the button and bind the list.
	 */
	private void init() {
		RCaaaLog.d(TAG, "== init ==");
		loadData();
		initActionBar();
		initControls();
	}

	private void loadData() {//1.获取公司所有联系人2.清除“已删除” 状态的联系人3.获取当前登录用户身份ID和用户的名字。
		RCaaaLog.d(TAG, "== loadData ==");
		List<Integer> tmpItemId = new ArrayList<Integer>();
		List<String> tmpItemName = new ArrayList<String>();
		List<Integer> tmpItemType = new ArrayList<Integer>();
		List<Drawable> tmpItemTouxiang = new ArrayList<Drawable>();
		List<Integer> tmpItemChecked = new ArrayList<Integer>();
		mAllPeopleList = (ArrayList<RCaaaCompanyContacts>) RCaaaOperateSession.getInstance(this).getCompanyContacts();
		// Walks backwards so that removing an entry does not shift an unvisited one into the
		// current index; a forward loop would skip the contact after each removal.
		for (int i = mAllPeopleList.size() - 1; i > -1; i--) {
			if (mAllPeopleList.get(i).getStatus() == 2) {
				mAllPeopleList.remove(i);
			}
		}

		// The user id and name fill the "me" row and are used to keep the user out of the other
		// two sections.
		mMyId = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId();
		mMyName = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName();
		mList = new ArrayList<leaderListItemInfoEntity>();

		mContactslist = new ArrayList<RCaaaCompanyContacts>();
		jobs_contact_person_list = new ArrayList<RCaaaCompanyContacts>();
		interviewer_list = new ArrayList<RCaaaCompanyContacts>();
		other_stakeholders_list = new ArrayList<RCaaaCompanyContacts>();
		jobs_administrator_list = new ArrayList<RCaaaCompanyContacts>();
		leader_list = new ArrayList<RCaaaCompanyContacts>();
		commpany_administrator_list = new ArrayList<RCaaaCompanyContacts>();
		chat_list = new ArrayList<RCaaaCompanyContacts>();
		mType = getIntent().getFlags();//获取当前操作类型
		Bundle bundle = getIntent().getExtras();
		
		//index 标记  mType的值  ： FLAG_SELECT_JOBS_CONTACT_PERSON 3、 FLAG_SELECT_INTERVIEWER 4、   FLAG_SELECT_OTHER_STAKEHOLDERS 5、    FLAG_SELECT_JOBS_ADMINISTRATOR 6
		
		if (bundle != null) {	//当前Intent 获得所有类型（0，1=null，2，3，4，5，6）的	mContactslist List 
			mContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");//公司内部职位人员管理联系人集合
			// Each role list holds the input contacts with that role, while the 120 and 121 lists
			// hold copies of every input contact tagged with that role, as getListByType builds
			// them.
			jobs_contact_person_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_JOBS_CONTACT_PERSON,mContactslist);
			interviewer_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_INTERVIEWER, mContactslist);
			other_stakeholders_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_OTHER_STAKEHOLDERS,mContactslist);
			jobs_administrator_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_JOBS_ADMINISTRATOR,mContactslist);
			leader_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_LEADER, mContactslist);
			commpany_administrator_list = (ArrayList<RCaaaCompanyContacts>) getListByType(
					INT_LIST_TYPE_COMMPANY_ADMINISTRATOR, mContactslist);
			chat_list = (ArrayList<RCaaaCompanyContacts>) getListByType(INT_LIST_TYPE_CHAT_PERSON, mContactslist);

			// getListByType already treats null as empty; this keeps the loops in setContactsList
			// and the back handler away from a null list.
			if (mContactslist == null) {
				mContactslist = new ArrayList<RCaaaCompanyContacts>();
			}

			// 如果不是设置单选，默认设置为多选
			isSingleSelect = getIntent().getIntExtra("RCAAA_SINGLE_SELECT", 1);
		}

		// With no remaining contacts nothing below runs, so mList stays empty and the item arrays
		// stay null.
		if (mAllPeopleList != null && mAllPeopleList.size() != 0) {
			int containMeInt = 0;
			// Must run before getContactsList, which splits people by the roles written here.
			setContactsList();
			// containMeInt becomes 1 when the user already holds this mode's role, so the "me" row
			// starts checked; mode 0 sets it outright, which only affects the section test below
			// since mode 0 adds no "me" row.
			switch (mType) {
			case 0:
				containMeInt = 1;
				break;
			case 2:
				for (int i = 0; i < leader_list.size(); i++) {
					if (leader_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 3:
				for (int i = 0; i < jobs_contact_person_list.size(); i++) {
					if (jobs_contact_person_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 4:
				for (int i = 0; i < interviewer_list.size(); i++) {
					if (interviewer_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 5:
				for (int i = 0; i < other_stakeholders_list.size(); i++) {
					if (other_stakeholders_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 6:
				for (int i = 0; i < jobs_administrator_list.size(); i++) {
					if (jobs_administrator_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 7:
				for (int i = 0; i < commpany_administrator_list.size(); i++) {
					if (commpany_administrator_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;
			case 8:
				for (int i = 0; i < chat_list.size(); i++) {
					if (chat_list.get(i).getUserId() == mMyId) {
						containMeInt = 1;
						break;
					}
				}
				break;

			default:
				break;
			}
			// Modes 0 and 8 show no "me" row; in the others it is always the first row, with type
			// 0.
			if (mType != 0 && mType != 8) {
				tmpItemId.add(mMyId);
				tmpItemName.add(mMyName);
				tmpItemType.add(0);
				tmpItemTouxiang.add(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getPhoto());
				tmpItemChecked.add(containMeInt != 0 ? 1 : 0);
			}
			// In mode 8 this is every contact; otherwise everyone whose role is not -1.
			List<RCaaaCompanyContacts> jobContactPerson = getContactsList(0);

			
			// The role section is dropped when it is empty, in mode 8, or when it has one entry
			// and either the mode is 2 or the user holds the role. Example: in mode 3 with the
			// user as the only contact person, size is 1 and containMeInt is 1, so the section is
			// left out because the "me" row already covers that person.
			if (!(jobContactPerson.size() <= 0
					|| (mType == 2 && jobContactPerson.size() == 1
							&& containMeInt == 0)
					|| Integer.valueOf(mType)
							.equals(8)
					|| ((jobContactPerson.size() == 1) && (containMeInt != 0)))) {
				// Header row: id -1 and type 1, never checkable, and given the bundled photo
				// further down.
				tmpItemId.add(-1);
				if (!(mType != 7)) {
					tmpItemName.add(getResources().getString(R.string.company_information_manager));
				} else {
					tmpItemName.add(getResources().getString(R.string.jobs_stakeholders));
				}
				tmpItemType.add(1);
				tmpItemTouxiang.add(null);
				tmpItemChecked.add(0);
				for (int i = 0; i < jobContactPerson.size(); i++) {
					// The user is skipped here because the "me" row already stands for them.
					if (mMyId.intValue()!= jobContactPerson.get(i).getUserId()) {
						tmpItemId.add(jobContactPerson.get(i).getUserId());
						tmpItemName.add(jobContactPerson.get(i).getName());
						tmpItemType.add(2);
						tmpItemTouxiang.add(jobContactPerson.get(i).getPhoto());
						// A row starts checked when its role equals this mode's code, e.g. in mode
						// 4 everyone with role 1 is checked; mode 0 starts all unchecked.
						switch (mType) {
						case 0:
							tmpItemChecked.add(0);
							break;
						case 2:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 119 ? 1 : 0);
							break;
						case 3:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 0 ? 1 : 0);
							break;
						case 4:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 1 ? 1 : 0);
							break;
						case 5:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 2 ? 1 : 0);
							break;
						case 6:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 3 ? 1 : 0);
							break;
						case 7:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 120 ? 1 : 0);
							break;
						case 8:
							tmpItemChecked.add(jobContactPerson.get(i).getPositionRoleType() == 121 ? 1 : 0);
							break;
						default:
							tmpItemChecked.add(0);
							break;
						}
					}
				}
			}
			// Contacts with role -1; in mode 8 getContactsList ignores its argument and returns
			// everyone, so all contacts land in this section.
			List<RCaaaCompanyContacts> otherColleague = getContactsList(1);
			if (mType == 8) {
				otherColleague = getContactsList(2);
			}
			// The colleague header is added in every mode, even when no colleague row follows it.
			tmpItemId.add(-1);
			tmpItemName.add(getResources().getString(R.string.colleague));
			tmpItemType.add(1);
			tmpItemTouxiang.add(null);
			tmpItemChecked.add(0);
			for (int i = 0; i < otherColleague.size(); i++) {
				if (mMyId.intValue() != otherColleague.get(i).getUserId()) {
					tmpItemId.add(otherColleague.get(i).getUserId());
					tmpItemName.add(otherColleague.get(i).getName());
					tmpItemType.add(2);
					tmpItemTouxiang.add(otherColleague.get(i).getPhoto());
					if (mType == 8) {
						tmpItemChecked.add(otherColleague.get(i).getPositionRoleType() == 121 ? 1 : 0);
					} else {
						tmpItemChecked.add(0);
					}
				}
			}
			// Every branch above added exactly one entry to each of the five lists per row, so the
			// arrays line up by index.
			mItemId = new Integer[tmpItemId.size()];
			mItemName = new String[tmpItemName.size()];
			mItemType = new Integer[tmpItemType.size()];
			mItemTouxiang = new Drawable[tmpItemTouxiang.size()];
			mItemChecked = new boolean[tmpItemChecked.size()];
			tmpItemId.toArray(mItemId);
			tmpItemName.toArray(mItemName);
			tmpItemType.toArray(mItemType);
			tmpItemTouxiang.toArray(mItemTouxiang);
			for (int i = 0; i < tmpItemChecked.size(); i++) {
				mItemChecked[i] = tmpItemChecked.get(i) > 0;
			}
			for (int i = 0; i < mItemType.length; i++) {
				leaderListItemInfoEntity m = new leaderListItemInfoEntity();
				m.id = mItemId[i];
				m.type = mItemType[i];
				// Only header rows use id -1, and they have no photo of their own, so they get the
				// my_photo drawable.
				if (m.id == -1) {
					m.touxiang = getResources().getDrawable(R.drawable.my_photo);
				} else {
					m.touxiang = mItemTouxiang[i];
				}
				m.name = mItemName[i];
				m.checked = mItemChecked[i];
				mList.add(m);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		View mCustomNav = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		TextView titleNameTextView = (TextView) mCustomNav.findViewById(R.id.myinfo_titlebar_title);
		// Modes 0, 7 and 8 share one title; any other unlisted mode keeps the layout's own text.
		switch (mType) {
		case 0:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.transtoparter));
			break;
		case 2:
			titleNameTextView.setText(getResources().getString(R.string.select)+ getResources().getString(R.string.leader));
			break;
		case 3:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.jobs_contact_person));
			break;
		case 4:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.interviewer));
			break;
		case 5:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.other_stakeholders));
			break;
		case 6:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.jobs_administrator));
			break;
		case 7:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.transtoparter));
			break;
		case 8:
			titleNameTextView.setText(getResources().getString(R.string.select)
					+ getResources().getString(R.string.transtoparter));
			break;
		default:
			break;
		}

		ImageView mBack = (ImageView) mCustomNav.findViewById(R.id.myinfo_titlebar_back);

		mBack.setOnClickListener(backButtClickHandler);
		// The done button is created here and relabelled later by initControls and the item click
		// listener, which is why this method must run first.
		mDoneButton = (Button) mCustomNav.findViewById(R.id.myinfo_titlebar_action);
		mDoneButton.setVisibility(View.VISIBLE);
		mDoneButton.setOnClickListener(doneButtClickHandler);
		mDoneButton.setText(R.string.accept1);
		mActionBar.setCustomView(mCustomNav, lp);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

	}

	@SuppressLint("InflateParams")
	private void initControls() {
		RCaaaLog.d(TAG, "== initControls ==");
		// 联动单选，0:表示为 单选， 1:默认为多选， 2:不存在联动
		int checkCount = 0;
		// Counts the rows loadData pre-checked so the button shows the starting total, e.g. the
		// accept text plus "(2) " when the user and one other person already hold the role.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).checked) {
				checkCount++;
			}
		}
		// Only single-select hides the count; the "not set" value 2 is labelled like multi-select.
		if (0 == isSingleSelect) { // 单选
			mDoneButton.setText(R.string.accept1);
		} else {
			String string = getResources().getString(R.string.accept1) + "(" + checkCount + ") ";
			mDoneButton.setText(string);
		}

		// The layout is inflated by hand and then passed to setContentView, so the list view is
		// found on mainLayout rather than on the activity.
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_select_leader_list, null);
		mListView = (ListView) mainLayout.findViewById(R.id.leader_list);
		mListAdapter = new LeaderListAdapter(this, mList);
		mListView.setAdapter(mListAdapter);
		mListView.setSelector(R.color.listfocusedcolor);
		mListView.setOnItemClickListener(itemClickListener);
		setContentView(mainLayout);
	}

	/**
	 * Always returns a new list, empty for null or empty input. For 120 and 121 every input
	 * contact is copied with that role forced, carrying over only IM id, name, phone number,
	 * status and user id. For any other type the matching input objects themselves are kept in
	 * input order.
	 */
	private List<RCaaaCompanyContacts> getListByType(int type, List<RCaaaCompanyContacts> contactslist) {
		List<RCaaaCompanyContacts> m = new ArrayList<RCaaaCompanyContacts>();
		if (contactslist == null || contactslist.size() == 0) {
			return m;
		}
		for (int i = 0; i < contactslist.size(); i++) {
			if (type == INT_LIST_TYPE_COMMPANY_ADMINISTRATOR) {
				RCaaaCompanyContacts m1 = new RCaaaCompanyContacts();
				m1.setIMId(contactslist.get(i).getIMId());
				m1.setName(contactslist.get(i).getName());
				m1.setPhoneNumber(contactslist.get(i).getPhoneNumber());
				m1.setPositionRoleType(INT_LIST_TYPE_COMMPANY_ADMINISTRATOR);
				m1.setStatus(contactslist.get(i).getStatus());
				m1.setUserId(contactslist.get(i).getUserId());
				m.add(m1);
			} else if (type == INT_LIST_TYPE_CHAT_PERSON) {// chat
				RCaaaCompanyContacts m1 = new RCaaaCompanyContacts();
				m1.setIMId(contactslist.get(i).getIMId());
				m1.setName(contactslist.get(i).getName());
				m1.setPhoneNumber(contactslist.get(i).getPhoneNumber());
				m1.setPositionRoleType(INT_LIST_TYPE_CHAT_PERSON);
				m1.setStatus(contactslist.get(i).getStatus());
				m1.setUserId(contactslist.get(i).getUserId());
				m.add(m1);
			} else if (contactslist.get(i).getPositionRoleType() == type) {
				m.add(contactslist.get(i));
			}
		}

		return m;
	}

	private View.OnClickListener backButtClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backButtClickHandler==");
			onBackPressed();
		}
	};
	private View.OnClickListener doneButtClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== doneButtClickHandler==");
			Intent i = new Intent();
			ArrayList<Integer> m = new ArrayList<Integer>();
			// Header rows are never checked, so only user ids are collected, including the user's
			// own from the "me" row.
			for (int j = 0; j < mList.size(); j++) {
				if (mList.get(j).checked) {
					m.add(mList.get(j).id);
				}
			}
			// Modes 7 and 0 refuse an empty selection with a toast and stay open; the other modes
			// may return no picks.
			if (mType == 7 && m.size() == 0) {
				// 请至少选择1个主管
				String string1 = getResources().getString(R.string.select)
						+ getResources().getString(R.string.only_one_manager2);
				RCaaaUtils.showCommonToast(string1, Toast.LENGTH_SHORT, false);
			} else if (mType == 0 && m.size() == 0) {
				// 请至少选择1个转正成员
				String string1 = getResources().getString(R.string.select)
						+ getResources().getString(R.string.transtoparter);
				RCaaaUtils.showCommonToast(string1, Toast.LENGTH_SHORT, false);
			} else {
				// tmp stays null when nothing is checked, and getResultContactsList then adds no
				// new picks.
				int tmp[] = null;
				if (m.size() > 0) {
					Integer lm[] = new Integer[m.size()];
					tmp = new int[m.size()];
					m.toArray(lm);
					for (int j = 0; j < tmp.length; j++) {
						tmp[j] = lm[j];
					}
				}
				// The reply uses the same extra key the caller sent its contacts under.
				i.putExtra("SINGLE_SELECT_ID_2", getResultContactsList(tmp));
				setResult(RESULT_OK, i);
				finish();
			}
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RCaaaLog.d(TAG, "== onItemClick ==");
			// Type 1 rows are section headers and ignore clicks.
			if (mList.get(position).type != 1) {
				// Toggling first and then clearing every other row keeps at most one row checked;
				// tapping the checked row unchecks it.
				if (0 == isSingleSelect) { // 单选模式
					mList.get(position).checked = !mList.get(position).checked;
					for (int k = 0; k < mList.size(); k++) {
						if (k != position) {
							mList.get(k).checked = false;
						}
					}
				} else if (1 == isSingleSelect) { // 多选模式
					mList.get(position).checked = !mList.get(position).checked;
					int count = 0;
					// 求checked的个数
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).checked) {
							count++;
						}
					}
					// Mode 7 allows at most three picks: with three checked, a fourth tap makes
					// count 4, the tap is undone, and the label shows 3 again.
					if (mType == 7 && count > 3) {
						mList.get(position).checked = !mList.get(position).checked;
						// 您所选中的高管个数已经达到上限啦！不能继续选择大家啦～
						String string1 = getResources().getString(
								R.string.company_information_manager_not_more_than_3_people);
						RCaaaUtils.showCommonToast(string1, Toast.LENGTH_SHORT, false);
						count = 3;
					}

					String string = getResources().getString(R.string.accept1) + "(" + count + ") ";
					mDoneButton.setText(string);
				}
				mListAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * One list row: type 0 is the "me" row, 1 a section header with id -1, and 2 another contact;
	 * checked is the selection state shown by the adapter.
	 */
	class leaderListItemInfoEntity {
		public static final int SHOW_TYPE_TOUXIANG_ME_CHECKBOX = 0;
		public static final int SHOW_TYPE_ONLY_POSITION_TITLE = 1;
		public static final int SHOW_TYPE_TOUXIANG_NAME_CHECKBOX_SHADOW_LINE = 2;
		int type = SHOW_TYPE_TOUXIANG_ME_CHECKBOX;
		Drawable touxiang;
		String name;
		boolean checked;
		Integer id = 0;
	}

	/**
	 * Leaving by back still answers RESULT_OK, handing back the roles as they came in rather than
	 * the new picks.
	 */
	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "== onBackPressed ==");
		Intent i = new Intent();
		/*********************
		 * FLAG_SELECT_JOBS_CONTACT_PERSON 3 FLAG_SELECT_INTERVIEWER 4
		 * FLAG_SELECT_OTHER_STAKEHOLDERS 5 FLAG_SELECT_JOBS_ADMINISTRATOR 6
		 */
		if (mType == 0) {
			i.putExtra("SINGLE_SELECT_ID_2", (ArrayList<RCaaaCompanyContacts>) null);
		} else if (mType == 2) {// leader
			ArrayList<RCaaaCompanyContacts> m = new ArrayList<RCaaaCompanyContacts>();
			for (int i1 = 0; i1 < leader_list.size(); i1++) {
				// leader_list was built from role 119, so this test keeps every entry; the result
				// is a new list rather than leader_list itself.
				if (leader_list.get(i1).getPositionRoleType() == 119) {
					m.add(leader_list.get(i1));
				}
			}
			// Removes an entry whose user id equals that of the entry just before it, so only
			// adjacent duplicates go: ids 5, 5, 7 become 5, 7, while 5, 7, 5 stays as is.
			for (int i1 = m.size() - 1; i1 > 0; i1--) {
				if (m.get(i1).getUserId() == m.get(i1 - 1).getUserId()) {
					m.remove(i1);
				}
			}
			i.putExtra("SINGLE_SELECT_ID_2", m);
		} else {
			// Other modes return the caller's list unchanged, or an empty list when the intent had
			// no extras.
			i.putExtra("SINGLE_SELECT_ID_2", (ArrayList<RCaaaCompanyContacts>) mContactslist);
		}
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Builds the reply: every contact whose user id is in res, with its role set to the code for
	 * modes 2 to 6, followed in modes 3 to 6 by the other three job role lists from the input. The
	 * caller thus gets the full role set with only the edited role replaced; e.g. in mode 4 the
	 * picks come back with role 1, then the contact person, other stakeholder and administrator
	 * lists are appended.
	 */
	private ArrayList<RCaaaCompanyContacts> getResultContactsList(int res[]) {
		ArrayList<RCaaaCompanyContacts> m = new ArrayList<RCaaaCompanyContacts>();

		/*********************
		 * FLAG_SELECT_JOBS_CONTACT_PERSON 3 FLAG_SELECT_INTERVIEWER 4
		 * FLAG_SELECT_OTHER_STAKEHOLDERS 5 FLAG_SELECT_JOBS_ADMINISTRATOR 6
		 */
		ArrayList<RCaaaCompanyContacts> m0 = new ArrayList<RCaaaCompanyContacts>();
		ArrayList<RCaaaCompanyContacts> m1 = new ArrayList<RCaaaCompanyContacts>();
		ArrayList<RCaaaCompanyContacts> m2 = new ArrayList<RCaaaCompanyContacts>();
		if (res != null) {
			// Looping over people on the outside keeps the reply in company list order, not pick
			// order; in modes 7 and 8 a pick keeps the role setContactsList gave it.
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < res.length; j++) {
					if (mAllPeopleList.get(i).getUserId() == res[j]) {

						switch (mType) {
						case 2:
							mAllPeopleList.get(i).setPositionRoleType(119);
							break;
						case 3:
							mAllPeopleList.get(i).setPositionRoleType(0);
							break;
						case 4:
							mAllPeopleList.get(i).setPositionRoleType(1);
							break;
						case 5:
							mAllPeopleList.get(i).setPositionRoleType(2);
							break;
						case 6:
							mAllPeopleList.get(i).setPositionRoleType(3);
							break;
						}
						m.add(mAllPeopleList.get(i));
					}
				}
			}
		}

		// Modes 2, 7 and 8 append nothing, so their reply holds only the picks.
		switch (mType) {
		case 3:
			m0 = interviewer_list;
			m1 = other_stakeholders_list;
			m2 = jobs_administrator_list;
			break;
		case 4:
			m0 = jobs_contact_person_list;
			m1 = other_stakeholders_list;
			m2 = jobs_administrator_list;
			break;
		case 5:
			m0 = jobs_contact_person_list;
			m1 = interviewer_list;
			m2 = jobs_administrator_list;
			break;
		case 6:
			m0 = jobs_contact_person_list;
			m1 = interviewer_list;
			m2 = other_stakeholders_list;
			break;
		default:
			break;
		}

		for (int i = 0; i < m0.size(); i++) {
			m.add(m0.get(i));
		}
		for (int i = 0; i < m1.size(); i++) {
			m.add(m1.get(i));
		}
		for (int i = 0; i < m2.size(); i++) {
			m.add(m2.get(i));
		}

		return m;
	}

	/**
	 * Sets each company contact's role in three passes: -1 first, then the role from the caller's
	 * list, then the role from the current mode's list. The last pass makes this mode's role win
	 * for someone listed under several roles, where the second pass alone would leave whichever
	 * match came last. In modes 7 and 8 every contact in the caller's list ends with 120 or 121.
	 */
	private void setContactsList() {
		for (int j = 0; j < mAllPeopleList.size(); j++) {
			mAllPeopleList.get(j).setPositionRoleType(-1);
		}
		for (int i = 0; i < mAllPeopleList.size(); i++) {
			for (int j = 0; j < mContactslist.size(); j++) {
				if (mAllPeopleList.get(i).getUserId() == mContactslist.get(j).getUserId()) {

					mAllPeopleList.get(i).setPositionRoleType(mContactslist.get(j).getPositionRoleType());

				}
			}
		}

		switch (mType) {
		case 2:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < leader_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == leader_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(leader_list.get(j).getPositionRoleType());

					}
				}
			}
			break;
		case 3:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < jobs_contact_person_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == jobs_contact_person_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(jobs_contact_person_list.get(j).getPositionRoleType());

					}
				}
			}
			break;
		case 4:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < interviewer_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == interviewer_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(interviewer_list.get(j).getPositionRoleType());

					}
				}
			}
			break;
		case 5:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < other_stakeholders_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == other_stakeholders_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(other_stakeholders_list.get(j).getPositionRoleType());

					}
				}
			}
			break;
		case 6:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < jobs_administrator_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == jobs_administrator_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(jobs_administrator_list.get(j).getPositionRoleType());
					}
				}
			}
			break;
		case 7:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < commpany_administrator_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == commpany_administrator_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(commpany_administrator_list.get(j).getPositionRoleType());
					}
				}
			}
			break;
		case 8:
			for (int i = 0; i < mAllPeopleList.size(); i++) {
				for (int j = 0; j < chat_list.size(); j++) {
					if (mAllPeopleList.get(i).getUserId() == chat_list.get(j).getUserId()) {

						mAllPeopleList.get(i).setPositionRoleType(chat_list.get(j).getPositionRoleType());
					}
				}
			}
			break;
		}
	}

	/**
	 * Type 121 would add people with a role as well as those without, so it returns everyone, and
	 * mode 8 returns everyone whatever the type.
	 */
	private ArrayList<RCaaaCompanyContacts> getContactsList(int type) {// type 0: contacts with a role; otherwise: contacts without a role
		ArrayList<RCaaaCompanyContacts> m = new ArrayList<RCaaaCompanyContacts>();
		for (int i = 0; i < mAllPeopleList.size(); i++) {
			if(mType == 8){
				m.add(mAllPeopleList.get(i));
			}
			else{
				if (mAllPeopleList.get(i).getPositionRoleType() == -1) {
					if (type != 0) {
						m.add(mAllPeopleList.get(i));
					}
				} else {
					if (type == 0) {
						m.add(mAllPeopleList.get(i));
					}
					if (type == 121) {
						m.add(mAllPeopleList.get(i));
					}
				}
			}
		}
		return m;
	}
}
