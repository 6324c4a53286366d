/*
 * Shows a recruiter's position lists (published, closed, keyword search results, positions to
 * recommend a resume to, or positions to pick from), grouped by source in an expandable list, with
 * the mode taken from the launching intent's flags. On create, loadData reads the intent and sends
 * one asynchronous request through PositionModel or RCaaaOperateSearchResume. The listener that
 * receives the result copies each record into parallel arrays and calls init again, so loadData
 * turns the arrays into positionItem rows, setExpandableListViewData groups them and initControls
 * builds a fresh adapter. Click handlers then follow, refresh, reopen or open a position, or
 * return it to the caller. Refreshing third-party positions goes through an HR import object whose
 * login and refresh callbacks reach onRCaaaMessageEvent, which walks a site list one entry at a
 * time through gotoNextWeb.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.util.Base64;
import com.jalravo.util.TimeHelper;
import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.im.base.IMMsgSendRecvMng;
import com.jalrador.im.base.IMOperationInterface;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.response.ResponseSendMsg;
import com.jalrador.im.util.AssembleNotificationData;
import com.jalrador.job.R;
import com.jalrador.job.common.activity.ThirdpartyBaseActivity;
import com.jalrador.job.common.ui.SearchKeywordsHistoryActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaMessageListener.RCAAA_CB_TYPE;
import com.jalrador.job.engine.RCaaaOperateSearchResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaApplicant;
import com.jalrador.job.engine.data.RCaaaPositionBasicInfo;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaRefreshPositionResult;
import com.jalrador.job.findjob.model.AgentModel.AgentModelEvt_Type;
import com.jalrador.job.findjob.model.AgentModel.OnAgentModelListener;
import com.jalrador.job.findjob.ui.LineEditText;
import com.jalrador.job.recruit.model.ApplicantModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.recruit.ui.SearchPositionResultAdapter.positionItem;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType.RCAAA_COMPANY_LIST;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 职位搜索结果界面
 */
public class SearchPositionResultActivity extends ThirdpartyBaseActivity {
	private static String		TAG = "SearchPositionResultActivity";
	private static final boolean	DEBUG_NO_JALRADOR_POSITION = true;
	private static final boolean	DEBUG_UNLIMITED_REFRESH_POSITION = false;
	
	//标题相关
	private TextView 	mDoneButton;			//编辑按钮文字 
	private LinearLayout mIconButton;			//编辑按钮图标 
	private ActionBar 	mActionBar;	
	private ImageView action_img;    //发布按钮
	
	// title 弹出显示布局
	private LinearLayout mainLayout;
	private LinearLayout pop_item_main_layout, pop_item_layout;
	
	/**
	 * True while the title popup layout is hidden. The title click flips it and swaps the arrow
	 * icon, and a tap on the popup background sets it back to true.
	 */
	private boolean isPopNone = true;
    private ImageView myinfo_titlebar_title_right_icon;
	
	/**
	 * Read from the intent flags in loadData and never changed afterwards. It picks the request,
	 * title, buttons and click behaviour: 0 published, 4 closed, 1 candidate title, 2 and 3
	 * recommend title, 5 and 6 keyword search, 7 pick a position and return its id.
	 */
	private int mType = 0;//职位列表类型
	private ExpandableListView	mExpandableListView;
	/**
	 * Flat rows in the order the server returned them. They are rebuilt by loadData on each data
	 * arrival and then regrouped into mPositionItemList.
	 */
	private List<positionItem>	mList; //底层数据
	/**
	 * One inner list per source id. Source 100 is placed in group 0 when present, and empty groups
	 * are removed, so every group that is kept has at least one row.
	 */
	private List<List<positionItem>>	mPositionItemList; //按来源分组的数据
	private SearchPositionResultAdapter mResultAdapter; //数据适配器
	/**
	 * True while in selection mode. In this mode child clicks toggle mIsSelected instead of
	 * opening the position, and the adapter shows select icons.
	 */
	private boolean isRepulish = false;	//是否处于选择模式
	
	private LinearLayout		mRepublishButton;			//重新发布
	
	//检索条件
	private boolean[]	mSearchConditions;
	private String		mSearchConditionByKey;
	/**
	 * Parallel arrays, where index i across all of them describes position i of the last list
	 * received, so all must have the same length. A result callback fills them and calls init. A
	 * non-null mPositionId is what makes loadData build rows instead of reading the intent and
	 * sending a new request.
	 */
	private long[]		mPositionId;
	private boolean[]	mIsPositionIconSelected;
	private String[]	mPositionName;
	private String[]	mWorkArea;
	private String[]	mNCandidates;
	/**
	 * CharSequence so that an entry can hold either a plain string or a SpannableStringBuilder
	 * with red digits.
	 */
	private CharSequence[]	mRemainingDays;
	private boolean[]	mIsExternalPosition;
	private boolean[]	mIsRecommendSelected;
	private int[]		mSourceId;
	private long[]		mReflushTime;
	/**
	 * Per-row external ids. getPositionListString uses mExternalPidForRefresh for the
	 * COMPANY_COMPANY_51JOB source and mExternalPid for the other external sources.
	 */
	private String[]	mExternalPid;
	private String[]	mExternalPidForRefresh;
	/**
	 * Expire flag per row. A value of 1 makes refreshListener show a dialog instead of refreshing.
	 */
	private int[]       mIsExpires;
	
	/**
	 * Taken from the SINGLE_SELECT_ID extra. Mode 2 uses it to ask for the user's positions that
	 * relate to this resume.
	 */
	private long		mResumeId; // resume id
	/**
	 * Peer IM id that mode 3 passes to the position notification and to assembleChatMsg.
	 */
	private int			mResumeIMId;

	private List<RCaaaPositionBasicInfo> openedPositionList;
	private List<RCaaaPositionBasicInfo> closedPositionList;
	private PositionModel		positionModel;//职位记录model
	private RCaaaOperateSearchResume searchResume;
	private ApplicantModel applicant;
	private RCaaaApplicant mApplicant;
	
	/**
	 * A new popup is built on each title icon click in mode 0.
	 */
	private PopupWindow mSubWindow;
	/**
	 * Built by getWhatSites when a one-key refresh starts. Each map holds a source id and that
	 * source's comma-joined position ids, and mRefreshPositionIndex walks through it.
	 */
	private List<HashMap<Object, Object>> mWhatSiteList;
	private int mRecPosRetVal = 0;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		// The inflated root is kept because the title popup views are later looked up from
		// mainLayout rather than from the activity.
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_select_drafts, null);
		setContentView(mainLayout);
		
		// On first launch no data has arrived, so init builds the bars and an empty list. The data
		// callbacks call init again once rows exist.
		init();
	}
	
	
	/**
	 * Order matters: loadData sets mType and creates mList on the first pass, and both
	 * initActionBar and initControls read them.
	 */
	private void init(){
		loadData();
		initActionBar();
		initControls();
	}
	
	private void loadData(){
		RCaaaLog.d(TAG, "==loadData==");
		// mPositionId is non-null only while a result callback is inside init. In that case rows
		// are built from the arrays; otherwise the intent is read and a request is sent.
		if (null != mPositionId) {
			for (int i = 0; i < mPositionId.length; i++) {
				positionItem item = new positionItem();
				item.mIsSelected = false;
				item.mIsPositionIconSelected = mIsPositionIconSelected[i];
				item.mPositionId = mPositionId[i];
				item.mPositionName = mPositionName[i];
				// With no refresh times (the closed-list callback never fills them) every row
				// counts as refreshed. getWhatSites therefore finds nothing to refresh for such
				// rows.
				if (mReflushTime == null) {
				    item.mIsReflushed = true;
				} else {
				    long current = System.currentTimeMillis();
				    // A row counts as refreshed when RCaaaUtils.daysBetween(now, its refresh time)
				    // returns zero or more. Any negative result leaves the row marked for one-key
				    // refresh.
				    int days = RCaaaUtils.daysBetween(current, mReflushTime[i]);
				    item.mIsReflushed = (days >= 0);
				}
				item.mWorkArea = mWorkArea[i];
				item.mRemainingDays = mRemainingDays[i];
				item.mNCandidates = mNCandidates[i];
				item.mIsExternalPosition = mIsExternalPosition[i];
				item.mIsRecommendSelected = mIsRecommendSelected[i];
				item.mSourceId = mSourceId[i];
				item.mExternalPid = mExternalPid[i];
				item.mExternalPidForRefresh = mExternalPidForRefresh[i];
				item.mIsExpires = mIsExpires[i];
			
				mList.add(item);
			}
		} else {
			// The mode is carried in the intent flags, not in an extra. Callers in this class set
			// flags 0, 4, 5 or 6 when they reopen this screen.
			this.mType = getIntent().getFlags();
			
			this.mSearchConditions = getIntent().getBooleanArrayExtra("MULTI_SELECT_ID");
			this.mSearchConditionByKey = getIntent().getStringExtra("SINGLE_SELECT_NAME");
			this.mResumeId = getIntent().getLongExtra("SINGLE_SELECT_ID", 0);
			this.mResumeIMId = getIntent().getIntExtra("SINGLE_SELECT_ID", 0);
			// Only mode 2 uses this applicant, and only when the extra was present.
			this.mApplicant = (RCaaaApplicant)getIntent().
					getSerializableExtra("RCAAA_RENCAI_RESUME_OBJ");
			
			// These lists are created only here, on the intent branch. So this branch must run
			// before initControls, which groups mList.
			this.mList = new ArrayList<positionItem>();
			this.mPositionItemList = new ArrayList<List<positionItem>>();
			this.positionModel = new PositionModel();
			this.positionModel.setModelListener(this.agentModelListener);
			// Mode 4 asks for closed positions, and modes 0, 1, 3 and 7 ask for opened positions.
			// Both replies arrive in agentModelListener.
			if (this.mType == 4) {
				this.positionModel.getClosedPosition(true);	
			} else if (this.mType == 1||this.mType == 7||this.mType == 0||this.mType == 3) {
				this.positionModel.getOpenedPosition(true);	
			} else if (this.mType == 2) {
				this.applicant = new ApplicantModel();
				this.applicant.setModelListener(this.agentModelListener);
				
				this.searchResume = new RCaaaOperateSearchResume(this);
				this.searchResume.setOnRCaaaMessageListener(this.messageListener);
				// Mode 2 asks by current user id and resume id. The reply arrives in
				// messageListener, not in agentModelListener.
				this.searchResume.requestGetMyPositionListByResumeId(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), this.mResumeId);
			} else if (this.mType == 5||this.mType == 6) {
				// A null or empty keyword returns before the progress dialog starts, so the screen
				// stays empty with no request pending.
				if ((this.mSearchConditionByKey == null)||(this.mSearchConditionByKey.equals(""))) {
					return;
				} else {
					this.positionModel.searchOpenedPosition(this.mSearchConditionByKey, 0, 0, 0);
				}
			}
			// The dialog is closed by stopProgressDialog in the matching result callback.
			RCaaaUtils.startProgressDialog(this, R.string.loadingshow);
		}
	
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");
		
		this.mActionBar = this.getActionBar();		
		this.mActionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);	
		View titlebarView = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		
		TextView TitleCenter = (TextView) titlebarView.findViewById(R.id.myinfo_titlebar_title);
		ImageView titlebar_back = (ImageView) titlebarView.findViewById(R.id.myinfo_titlebar_back);
		titlebar_back.setOnClickListener(backButtClickHandler);
		// Only modes 0 and 4 get the tappable title with an arrow. Those are the only modes in
		// which initControls finds the popup layouts this click uses.
		if ((this.mType == 4)||(this.mType == 0)) {
		    myinfo_titlebar_title_right_icon = (ImageView) titlebarView.findViewById(R.id.myinfo_titlebar_title_right_icon);
		    myinfo_titlebar_title_right_icon.setVisibility(View.VISIBLE);
		    TitleCenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click shows or hides the popup and flips isPopNone, then swaps the
					// arrow between down (hidden) and up (shown).
					pop_item_main_layout
							.setVisibility(isPopNone ? View.VISIBLE : View.GONE);
					isPopNone = !isPopNone;
					myinfo_titlebar_title_right_icon.setBackgroundResource(isPopNone ? R.drawable.white_down_arrow
							 : R.drawable.white_up_arrow);
					
				}
			});
		}		
		this.mDoneButton = (Button) titlebarView.findViewById(R.id.myinfo_titlebar_action);
		this.mIconButton = (LinearLayout) titlebarView.findViewById(R.id.myinfo_titlebar_action_icon);
		if (this.mType == 0) {
			TitleCenter.setText(R.string.published_position);
		
			// Mode 0 shows an icon button that opens the draft, closed and publish sub-menu.
			this.mIconButton.setVisibility(View.VISIBLE);
			this.mIconButton.setOnClickListener(this.IconButtonClick);
			this.action_img = (ImageView) titlebarView.findViewById(R.id.myinfo_titlebar_action_img);
			this.action_img.setBackgroundResource(R.drawable.create_normal_task);
		} else if (this.mType == 4) {
			TitleCenter.setText(R.string.position_closed);
			
			// Mode 4 shows a text button that toggles selection mode for reopening positions.
			this.mDoneButton.setVisibility(View.VISIBLE);
			this.mDoneButton.setText(R.string.actionbar_edit);
			this.mDoneButton.setOnClickListener(this.doneButtonListener);

		} else if (this.mType == 1) {
			TitleCenter.setText(R.string.candidate_for_the_post);
			// In mode 1 the icon button opens the candidate view with request code 361.
			this.mIconButton.setVisibility(View.VISIBLE);
			this.mIconButton.setOnClickListener(this.IconButtonClick);
			this.action_img = (ImageView) titlebarView.findViewById(R.id.myinfo_titlebar_action_img);
			this.action_img.setBackgroundResource(R.drawable.toggle);
			this.mDoneButton.setOnClickListener(this.doneButtonListener);
		
		} else if (this.mType == 2||this.mType == 3) {
			TitleCenter.setText(R.string.recommend_manage);
			this.mDoneButton.setOnClickListener(this.doneButtonListener);
		} else if (this.mType == 5||this.mType == 6) {
			// Keyword search modes show the searched keyword as the title.
			TitleCenter.setText(mSearchConditionByKey);
			this.mDoneButton.setOnClickListener(this.doneButtonListener);
		} else if (this.mType == 7) {
			TitleCenter.setText(R.string.select_jobs);
		} else {
			TitleCenter.setText(R.string.position_search_result);
			this.mDoneButton.setOnClickListener(this.doneButtonListener);
		}		
		this.mActionBar.setCustomView(titlebarView, layoutParams);
		this.mActionBar.setDisplayShowCustomEnabled(true);
		this.mActionBar.setDisplayShowHomeEnabled(false);
		this.mActionBar.setDisplayShowTitleEnabled(false);
	}
	
	/**
	 * Sets up the bottom button, the grouped expandable list and the search area for the current
	 * mode. It runs on every init, so each data arrival replaces the adapter and re-binds
	 * listeners.
	 */
	private void initControls(){
		RCaaaLog.d(TAG, "==initControls==");
		
		// Sets the default republish label with a left icon. Mode 0 later overwrites the same view
		// with the one-key refresh label.
		TextView mRepublishTextView = (TextView) this.findViewById(R.id.select_drafts_delete_text);
		Drawable drawable_republish = this.getResources().getDrawable(
		        R.drawable.republish_button_icon0);
		drawable_republish.setBounds(0, 0, drawable_republish.getMinimumWidth(), drawable_republish.getMinimumHeight());//设置边界
		mRepublishTextView.setCompoundDrawables(drawable_republish, null, null, null);//画在左边
		mRepublishTextView.setText("  " + this.getResources().getString(R.string.republish));

		this.select_drafts_no_item_layout0 = (LinearLayout) this.findViewById(R.id.select_drafts_no_item_layout0);

		this.mRepublishButton = (LinearLayout) this.findViewById(R.id.select_drafts_delete_button);
		
		ListView listView = (ListView) this.findViewById(R.id.select_drafts_listview);
		// The plain list in the shared layout stays hidden; this screen uses only the expandable
		// list.
		listView.setVisibility(View.GONE);
		
		// Groups must be rebuilt before the adapter is created, because the adapter receives
		// mPositionItemList itself.
		setExpandableListViewData(this.mList);
		this.mResultAdapter = new SearchPositionResultAdapter(this, this.mPositionItemList);
		// With no rows the expandable list is neither bound nor shown, and mExpandableListView
		// stays as it was.
		if (this.mPositionItemList.size() > 0) {
			if (this.mType == 0) {
				// Only mode 0 wires the follow and refresh icons. Both handlers read a
				// "group,child" content description from the clicked view.
				this.mResultAdapter.setPositionIconOnClickListener1(this.commonedListener);
				this.mResultAdapter.setPositionIconOnClickListener2(this.refreshListener);
			}		
			this.mResultAdapter.setIsPositionIconShow((this.mType == 0)||(this.mType == 1)||(this.mType == 6));
			this.mResultAdapter.setIsCandidatesShow((this.mType == 0)||(this.mType == 1)||(this.mType == 6));
			this.mResultAdapter.setIsRecommendIconShow(this.mType == 2);
			this.mResultAdapter.setIsOnlyPositionIconShow((this.mType == 1)||(this.mType == 6)||(this.mType == 3));
			this.mResultAdapter.setIsReflushIconShow(this.mType == 0);
			
			this.mExpandableListView = (ExpandableListView) this.findViewById(R.id.select_drafts_expandablelistview);
			this.mExpandableListView.setGroupIndicator(null);
			this.mExpandableListView.setVisibility(View.VISIBLE);
			this.mExpandableListView.setAdapter(this.mResultAdapter);
			this.mExpandableListView.setSelector(R.color.listfocusedcolor);
			this.mExpandableListView.setOnChildClickListener(this.mOnClickPositionItemlistener);
			
			// Group 0 holds the smallest bucket index, so it is expanded when its first row comes
			// from COMPANY_COMPANY_JALRADOR.
			if (this.mPositionItemList.get(0).get(0).mSourceId == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
				this.mExpandableListView.expandGroup(0);//展开人才DB数据
			}
		}
		LinearLayout mSearchButtonLayout = (LinearLayout) this.findViewById(R.id.search_layout0);
		mSearchButtonLayout.setOnClickListener(this.searchListener);
		if (this.mType == 0) {
			mSearchButtonLayout.setVisibility(View.VISIBLE);
			TextView keywordText = (TextView) findViewById(R.id.keyword_text);
			keywordText.setText(R.string.search);
			this.mRepublishButton.setVisibility(View.VISIBLE);
			// In mode 0 the bottom button becomes one-key refresh of the external positions.
			this.mRepublishButton.setOnClickListener(this.oneKeyReflushButtonListener);
			TextView mTextView = (TextView) this.findViewById(R.id.select_drafts_delete_text);
			Drawable drawable = this.getResources().getDrawable(
			        R.drawable.one_key_reflush);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
			mTextView.setCompoundDrawables(drawable, null, null, null);//画在左边
			mTextView.setText("  " + this.getResources().getString(R.string.a_key_refresh));
			
			pop_item_main_layout = (LinearLayout) mainLayout.findViewById(R.id.pop_item_main_layout);
			pop_item_layout = (LinearLayout) mainLayout.findViewById(R.id.pop_item_layout);
			pop_item_main_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop_item_main_layout.setVisibility(View.GONE);
					isPopNone = true;
				}
			});
			pop_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Switches between lists by starting a fresh instance of this screen: mode 0
					// goes to flag 4 and every other mode goes to flag 0. Then this instance
					// finishes.
					Intent intent1 = new Intent(SearchPositionResultActivity.this,
							SearchPositionResultActivity.class);
					if (0 == mType) {
					    intent1.setFlags(4);
					} else {
					    intent1.setFlags(0);
					}
					startActivity(intent1);
					finish();
					overridePendingTransition(-1, -1);
				}
			});
			TextView pop_item_name = (TextView) mainLayout
					.findViewById(R.id.pop_item_name);
			pop_item_name.setText(R.string.position_closed);
			
			// Only when the list was bound: the bottom button hides while the list scrolls and
			// returns once scrolling is idle.
			if(mExpandableListView != null){
				mExpandableListView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if(scrollState == SCROLL_STATE_IDLE){
							mRepublishButton.setVisibility(View.VISIBLE);
						} else {
							mRepublishButton.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
			}
		} else if (this.mType == 7) {
			mSearchButtonLayout.setVisibility(View.VISIBLE);
			TextView keywordText = (TextView) findViewById(R.id.keyword_text);
			keywordText.setText(R.string.search);
			
		} else if (this.mType == 4) {
			TextView keywordText = (TextView) findViewById(R.id.keyword_text);
			keywordText.setText(R.string.search);
			// Mode 4 binds the bottom button to reopening. The button is made visible by
			// doneButtonListener when selection mode starts.
			this.mRepublishButton.setOnClickListener(this.republishButtonListener);
			pop_item_main_layout = (LinearLayout) mainLayout
					.findViewById(R.id.pop_item_main_layout);
			pop_item_layout = (LinearLayout) mainLayout
					.findViewById(R.id.pop_item_layout);
			pop_item_main_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pop_item_main_layout.setVisibility(View.GONE);
					isPopNone = true;
				}
			});
			pop_item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(SearchPositionResultActivity.this,
							SearchPositionResultActivity.class);
					if (0 == mType) {
					    intent1.setFlags(4);
					} else {
					    intent1.setFlags(0);
					}
					startActivity(intent1);
					finish();
					overridePendingTransition(-1, -1);
				}
			});
			TextView pop_item_name = (TextView) mainLayout
					.findViewById(R.id.pop_item_name);
			pop_item_name.setText(R.string.published_position);
		} else if (this.mType == 1) {
			mSearchButtonLayout.setVisibility(View.VISIBLE);
		} else if (this.mType == 2||this.mType == 3) {
			mSearchButtonLayout.setVisibility(View.GONE);
		} else if (this.mType == 5||this.mType == 6) {
		    mSearchButtonLayout.setVisibility(View.GONE);
		    TextView keywordText = (TextView) findViewById(R.id.keyword_text);
			// Keyword modes edit the keyword in place. Removing the watcher before adding it keeps
			// only one watcher, even though this runs on every data arrival.
			this.keyword_edit = (LineEditText) findViewById(R.id.keyword_edit);
			this.keyword_edit.removeTextChangedListener(this.mTextWatcher);
			this.keyword_edit.addTextChangedListener(this.mTextWatcher);
			keywordText.setVisibility(View.GONE);
			this.keyword_edit.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressLint("InflateParams")
	private void initSubMenu(View anchor) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.position_sub_popupmenu, null, true);
        
        LinearLayout option0Layout = (LinearLayout) view.findViewById(R.id.option0);
        OnClickListener listener0 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drafts come from positionModel. A null list and an empty list both show the same
                // no-drafts toast.
                List<RCaaaPositionDetailInfo> mDraftList = positionModel.getDraftPositionList();
                if (null == mDraftList) {
                	RCaaaUtils.showCommonToast(getResources().getString(R.string.you_have_no_drafts), 0, false);
                } else {
                	if (0 == mDraftList.size()) {
    		            RCaaaUtils.showCommonToast(getResources().getString(R.string.you_have_no_drafts), 0, false);
                	} else {
		                // 进入草稿箱
						Intent intent = new Intent(SearchPositionResultActivity.this,
								SelectDraftsActivity.class);
		                startActivity(intent);
                	}
                }
            }
        };
        option0Layout.setOnClickListener(listener0);

        LinearLayout option1Layout = (LinearLayout) view.findViewById(R.id.option1);
        OnClickListener listener1 = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 已关闭职位
				Intent intent1 = new Intent(SearchPositionResultActivity.this,
						SearchPositionResultActivity.class);
                // Opens the closed list on top of this screen without finishing it.
                intent1.setFlags(4);
                startActivity(intent1);
            }
        };
        option1Layout.setOnClickListener(listener1);

        LinearLayout option2Layout = (LinearLayout) view.findViewById(R.id.option2);
        OnClickListener listener2 = new OnClickListener() {
            @Override
            public void onClick(View v) {

       		    // Publishing requires a certification flag equal to 1. Any other value shows a
       		    // one-button dialog whose click handler does nothing.
       		    if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getCertificationFlag() != 1) {
       		        RCaaaUtils.startConfirmDialogWithOneButton(SearchPositionResultActivity.this, 0, 
       		                                           R.string.you_cannt_publish_position, 
       		                                           R.string.accept1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
       		        return;
       		    }
            	// 职位发布
				Intent intent2 = new Intent(SearchPositionResultActivity.this,
						DeploymentPositionInfoActivity.class);
				// STR_POSITION_TYPE 0 is the value this class passes whenever it opens the
				// publishing screen for a new position.
				intent2.putExtra("STR_POSITION_TYPE", 0);
                startActivity(intent2);
            }
        };
        option2Layout.setOnClickListener(listener2);
        
        // A focusable popup as wide as the screen that closes on outside touches; the transparent
        // ColorDrawable is its background.
        mSubWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT, true);      
        mSubWindow.setOutsideTouchable(true);  
        mSubWindow.setBackgroundDrawable(new ColorDrawable(0));
        mSubWindow.setAnimationStyle(android.R.style.Animation_InputMethod); 
        mSubWindow.update();
        mSubWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
	
	//重新发布监听器
	private OnClickListener republishButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== republishButtonListener==");
			if (!isRepulish) {
				isRepulish = !isRepulish;
				mDoneButton.setText(R.string.cancel);
				mRepublishButton.setVisibility(View.VISIBLE);
				mResultAdapter.setIsSelectIconShow(isRepulish);
				mResultAdapter.notifyDataSetChanged();
			} else {
				List<RCAAA_COMPANY_LIST> companyIdList = new ArrayList<RCAAA_COMPANY_LIST>();//重新开放职位的公司ID
				List<Long> positionIdList = new ArrayList<Long>();
				// Walks every group and collects the source and position id of each selected row.
				// For example, rows 7 (source 3) and 9 (source 100) selected give [valueOf(3),
				// valueOf(100)] and [7, 9] in matching order.
				for (int i = 0; i < mPositionItemList.size(); i++) {
					for (int j = 0; j < mPositionItemList.get(i).size(); j++) {
						if (mPositionItemList.get(i).get(j).mIsSelected) {
						    companyIdList.add(RCAAA_COMPANY_LIST.valueOf(mPositionItemList.get(i).get(j).mSourceId));
						    positionIdList.add(mPositionItemList.get(i).get(j).mPositionId);
						}
					}
				}					
				// With nothing selected no request is sent, and the screen stays in selection
				// mode.
				if (companyIdList.size() != 0) {
				    RCAAA_COMPANY_LIST[] companyIdArray = new RCAAA_COMPANY_LIST[companyIdList.size()];
				    long[] positionIdArray = new long[companyIdList.size()];
				    companyIdList.toArray(companyIdArray);
				    for (int i = 0; i < positionIdList.size(); i++) {
				        positionIdArray[i] = positionIdList.get(i);
				    }
				    // The outcome arrives as POSITION_REOPEN in agentModelListener.
				    positionModel.reOpenClosedPosition(companyIdArray, positionIdArray);
				}
			}
		}
	};

	//返回键监听器
	private OnClickListener backButtClickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			onBackPressed();
		}
	};

	//编辑按钮监听器
	private OnClickListener doneButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==doneButtonListener onClick==");
			isRepulish = !isRepulish;
			
			mResultAdapter.setIsSelectIconShow(isRepulish);
			mResultAdapter.notifyDataSetChanged();
			if (isRepulish) {
			    RCaaaLog.l(TAG, "001002012003"); 
				mDoneButton.setText(R.string.cancel);
				mRepublishButton.setVisibility(View.VISIBLE);
				List<List<positionItem>> cacheList = new ArrayList<List<positionItem>>();
				// Checking the size first guards against an empty list. get(0).get(0) is then
				// valid because empty groups were removed during grouping.
				if ((mPositionItemList.size() > 0) && (mPositionItemList.get(0).get(0).mSourceId == 100)) {
					cacheList.add(mPositionItemList.get(0));
				}
				mResultAdapter.setList(cacheList);
				mResultAdapter.notifyDataSetChanged();
			} else {
			    RCaaaLog.l(TAG, "001002012002"); 
				mDoneButton.setText(R.string.actionbar_edit);
				mRepublishButton.setVisibility(View.GONE);
				mResultAdapter.setList(mPositionItemList);
				mResultAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Set on every child click. mSkyListener reads it when the notification reply comes back.
	 */
	private positionItem mCurPositionItem = null;
	//IM通知已回调
	private ISkyDataListener mSkyListener = new ISkyDataListener() {			
		@Override
		public void OnSkyCallback(SkyCallbackData data) {
			if (null != data.getData() && data.getData().size() > 0) {
				if (((ResponseSendMsg)data.getData().get(0)).getReturnCode() == 0 ) {						
					if (null != mCurPositionItem) {
						// Enterprise and position ids are cast from long to int to fit
						// assembleChatMsg's parameters.
						ChatMsgData chatMsg = assembleChatMsg(IMMsgManager.getInstance().getSenderIMId(), mResumeIMId, (int) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), (int) mCurPositionItem.mPositionId);
						if (null != chatMsg) {
							IMMsgSendRecvMng.getInstance().cacheChatMsgToLocal(chatMsg);
							IMActivityMng.getInstance().refreshConversationListView(chatMsg);
			                Intent intent = new Intent();
			                intent.putExtra("notifmsg", chatMsg);
			    			//设置返回数据
			    			SearchPositionResultActivity.this.setResult(RESULT_OK, intent);
			    			SearchPositionResultActivity.this.finish();
						}						
					}
				}
			}			
		}
	};
	// 点击职位listener
	private OnChildClickListener mOnClickPositionItemlistener = new OnChildClickListener() {
		@Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
			
			RCaaaLog.d(TAG, "==mOnClickDraftItemlistener onItemClick==");
			// Group and child positions index the grouped list. That list is the one the adapter
			// holds except in selection mode, where the adapter shows at most the first group,
			// which is also index 0 here.
			positionItem posItem = mPositionItemList.get(groupPosition).get(childPosition);
			mCurPositionItem = posItem;
			if (isRepulish) {
				posItem.mIsSelected = !posItem.mIsSelected;
				mResultAdapter.notifyDataSetChanged();
			} else {
				if (mType == 2) {
					if (null != mApplicant) {//单个人才推荐
						// Mode 2 recommends the passed applicant to the clicked position. Success
						// arrives as APPLICANT_ADD_TO_CANDIDATE_LIST_UPDATE and marks that row.
						applicant.recommendToPosition((int)posItem.mPositionId, mApplicant);
					}	
				} else if (mType == 3) {
					// Mode 3 sends a position notification to the peer; the screen finishes from
					// mSkyListener once it succeeds.
					IMOperationInterface.getInstance().invokePositionNotifyMsg((int)posItem.mPositionId, (int) RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), 
							IMMsgManager.getInstance().getSenderIMId(), mResumeIMId, mSkyListener);
					
				} else if (mType == 7){
					// Mode 7 hands the chosen position id back to the caller under
					// SINGLE_SELECT_ID.
					Intent intent = new Intent();
					intent.putExtra("SINGLE_SELECT_ID", posItem.mPositionId);
					//设置返回数据
					SearchPositionResultActivity.this.setResult(RESULT_OK, intent);
					SearchPositionResultActivity.this.finish();					
				} else if((mType != 1)&&(mType != 6)){
				    if (posItem.mIsExternalPosition) {
						Intent intent = new Intent(SearchPositionResultActivity.this, DeploymentExternalPositionInfoActivity.class);
						intent.putExtra("SINGLE_SELECT_ID_2", posItem.mSourceId);			
						intent.putExtra("SINGLE_SELECT_ID", posItem.mPositionId);
						intent.putExtra("TAG_TYPE", mType == 4);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SearchPositionResultActivity.this, DeploymentPositionInfoActivity.class);
						if (mType == 4) {
							intent.putExtra("STR_POSITION_TYPE", 2);
						} else {
							intent.putExtra("STR_POSITION_TYPE", 1);
						}
						intent.putExtra("STR_POSITION_ID", posItem.mPositionId);				
						startActivity(intent);
					}
				} else {
				    // Modes 1 and 6 open the candidate view by action string. Request code 361
				    // makes onActivityResult finish this screen when it returns.
				    Intent intent = new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI");
					intent.putExtra("STR_POSITION_ID", posItem.mPositionId);	
					intent.putExtra("STR_POSITION_NAME", posItem.mPositionName);
					startActivityForResult(intent, 361);
				}
			}
            return false;
        }
	};
	/**
	 * 职位数据回调监听器
	 */
	private OnAgentModelListener	agentModelListener = new OnAgentModelListener() {
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public int onAgentModelRefresh(AgentModelEvt_Type type, int result,
				int returnType, Object o) {
			RCaaaLog.i(TAG,  "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", type.name(), result, returnType, o);
			RCaaaLog.i(TAG, RCAAA_RETURN_CODE.valueOf(result).getErrorString());
			switch (type) {
			// Opened, resume-related and keyword-searched lists all share one conversion into the
			// parallel arrays.
			case POSITION_GET_OPENED_POSITION_LIST:
			case SEARCH_RESUME_MY_POSITION_LIST_UPDATE:
			case POSITION_SEARCH_OPENED_POSITION_LIST://搜索已开放职位列表
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				        openedPositionList = (List<RCaaaPositionBasicInfo>)o;
					    // Rows are cleared before rebuilding, so a successful but empty or null
					    // list leaves an empty screen instead of old rows.
					    mList.clear();
					    mPositionItemList.clear();
					    mResultAdapter.notifyDataSetChanged();
					    if (null != openedPositionList) {
					        int counts = openedPositionList.size();					    
					        if (counts > 0) {
					    	    mPositionId = new long[counts];
					    	    mIsPositionIconSelected = new boolean[counts];
					    	    mPositionName = new String[counts];
					    	    mWorkArea = new String[counts];
					    	    mNCandidates = new String[counts];
						        mRemainingDays = new CharSequence[counts];
						        mIsExternalPosition = new boolean[counts];
						        mIsRecommendSelected = new boolean[counts];
					 	        mSourceId = new int[counts];
					 	        mReflushTime = new long[counts];
					 	        mExternalPid = new String[counts];
					 	        mExternalPidForRefresh = new String[counts];
					 	        mIsExpires = new int[counts];
						        for (int i = 0; i < counts; i++) {
						        	mPositionId[i] = openedPositionList.get(i).getPositionid();				
							        mIsPositionIconSelected[i] = openedPositionList.get(i).isFocus();
							        mPositionName[i] = "" + openedPositionList.get(i).getPositionName();
							        mWorkArea[i] = openedPositionList.get(i).getLocation();
							        mNCandidates[i] = (openedPositionList.get(i).getResumeCount() + getResources().getString(R.string.n_candidates));
							        
							        // A deadline equal to this constant shows the plain remaining
							        // text instead of a day count.
							        if (32503651200000l == openedPositionList.get(i).getDeadlineTime()) {
							        	mRemainingDays[i] = getResources().getString(R.string.remaining);
							        } else {
							        	// Days left are counted from the current time in GMT+8 to
							        	// the deadline.
							        	long dateOne = Calendar.getInstance( TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
							        	long dateTow = openedPositionList.get(i).getDeadlineTime();
								        int remainingNum = RCaaaUtils.daysBetween(dateOne, dateTow);
								        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(remainingNum + getResources().getString(R.string.hint_this_position_expired_n_days_later));
								        // Counts under 4 colour only the digits red. For example,
								        // 3 colours the single character "3", -1 colours the two
								        // characters "-1", and 12 stays uncoloured.
								        if (remainingNum < 4) {
								      	    ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(0xFFFF0000); 
								      	    ssBuilder.setSpan(foregroundcolorspan, 0, ("" + remainingNum).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE );
								        }
								        mRemainingDays[i]= ssBuilder;
							        }
							       
							        // Any source other than COMPANY_COMPANY_JALRADOR marks the row
							        // as external. Clicks then open the external details screen
							        // and one-key refresh includes the row.
							        mIsExternalPosition[i] = openedPositionList.get(i).getSourceId() != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
							        mIsRecommendSelected[i] = (openedPositionList.get(i).isRecommand()||openedPositionList.get(i).isApplied());
 					 		        mSourceId[i] = openedPositionList.get(i).getSourceId().getValue();
 					 		        mReflushTime[i] = openedPositionList.get(i).getRefreshTime();
 					 		        mExternalPid[i] = openedPositionList.get(i).getExternalPid();
 					 		        mExternalPidForRefresh[i] = openedPositionList.get(i).getRefreshData();
 					 		        mIsExpires[i] = openedPositionList.get(i).getExpireFlag();
						        }
						        // init turns the arrays into rows, rebuilds the title bar and
						        // creates a new adapter.
						        init();
						        // Clearing mPositionId makes a later loadData take the intent
						        // branch again instead of reusing these arrays.
						        mPositionId = null;
						        mIsPositionIconSelected = null;
						        mPositionName = null;
						        mWorkArea = null;
						        mNCandidates = null;
						    	mRemainingDays = null;
						    	mIsExternalPosition = null;
						    	mExternalPid = null;
						    	mExternalPidForRefresh = null;
						    	mIsExpires = null;
					        }
					    }
					    // The empty-state layout is shown only when no rows were built.
					    select_drafts_no_item_layout0.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
				        select_drafts_no_item_layout0.setVisibility(View.VISIBLE);
				}
				RCaaaUtils.stopProgressDialog();
				break;
			case POSITION_GET_CLOSED_POSITION_LIST://获取已关闭职位列表
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				    // Closed lists get no focus, candidate count or refresh time. Rows built from
				    // them count as refreshed because mReflushTime is not filled here.
				    closedPositionList = (List<RCaaaPositionBasicInfo>)o;
					mList.clear();
					if (null != closedPositionList) {
					    int counts = closedPositionList.size();					    
					    if (counts > 0) {
					    	mPositionId = new long[counts];
					    	mIsPositionIconSelected = new boolean[counts];
					    	mPositionName = new String[counts];
					    	mWorkArea = new String[counts];
					    	mNCandidates = new String[counts];
						    mRemainingDays = new CharSequence[counts];
						    mIsExternalPosition = new boolean[counts];
						    mIsRecommendSelected = new boolean[counts];
						    mSourceId = new int[counts];
						 	mExternalPid = new String[counts];
						 	mExternalPidForRefresh = new String[counts];
						 	mIsExpires = new int[counts];
						    for (int i = 0; i < counts; i++) {
						    	mPositionId[i] = closedPositionList.get(i).getPositionid();
						    	mPositionName[i] = closedPositionList.get(i).getPositionName();
						    	mWorkArea[i] = closedPositionList.get(i).getLocation();

						    	// Days since closing are measured from the close time to now, the
						    	// reverse argument order of the deadline count.
						    	int days = RCaaaUtils.daysBetween(closedPositionList.get(i).getCloseTime(), System.currentTimeMillis());
						    	
						    	// 0 days shows the closed-today text, 1 to 6 shows the count plus
						    	// the days-ago text (3 gives "3" followed by it), and 7 or more
						    	// shows the close date as yyyy-MM-dd plus the closed text.
						    	if(days < 7) {
						    		mRemainingDays[i] = days == 0 ?
						    				getResources().getString(R.string.today_closed) : days
						    				+ getResources().getString(R.string.from_n_day_closed);
						    	} else {
						    		mRemainingDays[i] = RCaaaUtils.getFormatDateString("yyyy-MM-dd",
                                            closedPositionList.get(i).getCloseTime())+ getResources().getString(R.string.close);
						    	}
						    	
						        mIsExternalPosition[i] = closedPositionList.get(i).getSourceId() != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
						        mIsRecommendSelected[i] = (closedPositionList.get(i).isRecommand()||closedPositionList.get(i).isApplied());
					 		    mSourceId[i] = closedPositionList.get(i).getSourceId().getValue();
					 		   	mExternalPid[i] = closedPositionList.get(i).getExternalPid();
					 		   	mExternalPidForRefresh[i] = closedPositionList.get(i).getRefreshData();
					 		   	mIsExpires[i] = closedPositionList.get(i).getExpireFlag();
						    }
						    init();
						    mPositionId = null;
						    mIsPositionIconSelected = null;
						    mPositionName = null;
						    mWorkArea = null;
						    mNCandidates = null;
						    mRemainingDays = null;
						    mIsExternalPosition = null;
						    mExternalPid = null;
						    mExternalPidForRefresh = null;
						    mIsExpires = null;
					    }
					}
					select_drafts_no_item_layout0.setVisibility(View.GONE);
				} else {
				    select_drafts_no_item_layout0.setVisibility(View.VISIBLE);
				}
				RCaaaUtils.stopProgressDialog();
				break;
			// Marks the followed position as selected. The model returns its id in o.
			case POSITION_ADD_FOCUS:
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					 long focusId = 0;
					 try {
						 // A missing or unparsable id leaves focusId at 0, so only a row with id 0
						 // could match.
						 focusId = Long.parseLong(o.toString());
					 } catch (Exception e) {

					 }
					 // Only the first row with a matching id is updated; both loops stop once it
					 // is found.
					 boolean isFind = false; 
					 for (int i = 0; i < mPositionItemList.size(); i++)  {
					     for (int j = 0; j < mPositionItemList.get(i).size(); j++) {					    
						     if (focusId == mPositionItemList.get(i).get(j).mPositionId) {
							     mPositionItemList.get(i).get(j).mIsPositionIconSelected = true;
							     isFind = true;
							     break;
						     }
					     }
					     if (isFind) {
					    	 break;
					     }
					 }
					 mResultAdapter.notifyDataSetChanged();
				}
				break;
			// Mirrors the follow case but clears the icon, and it also stops the progress dialog.
			case POSITION_CANCEL_FOCUS:
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					 long cancelFoucsId = 0;
					 try {
						 cancelFoucsId = Long.parseLong(o.toString());
					 } catch (Exception e) {
						
					 }
					 boolean isFind = false;
					 for (int i = 0; i < mPositionItemList.size(); i++) {
					     for (int j = 0; j < mPositionItemList.get(i).size(); j++) {					    
						     if (cancelFoucsId == mPositionItemList.get(i).get(j).mPositionId) {
							     mPositionItemList.get(i).get(j).mIsPositionIconSelected = false;
							     isFind = true;
							     break;
						     }
					     }
					     if (isFind) {
					    	 break;
					     }
					 }
					 mResultAdapter.notifyDataSetChanged();
				}

				RCaaaUtils.stopProgressDialog();
				break;
			// Marks the recommended position so the adapter shows its recommend icon as selected.
			// The id is parsed the same way as the follow id.
			case APPLICANT_ADD_TO_CANDIDATE_LIST_UPDATE:
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					long recId = 0;
					try {
					    recId = Long.parseLong(o.toString());
					} catch (Exception e) {
						
					}
					boolean isFind = false;
					 for (int i = 0; i < mPositionItemList.size(); i++) {
					     for (int j = 0; j < mPositionItemList.get(i).size(); j++) {					    
						     if (recId == mPositionItemList.get(i).get(j).mPositionId) {
						    	 mPositionItemList.get(i).get(j).mIsRecommendSelected = true;
							     isFind = true;
							     break;
						     }
					     }
					     if (isFind) {
					    	 break;
					     }
					 }
					 mResultAdapter.notifyDataSetChanged();
				}
				RCaaaUtils.stopProgressDialog();
				break;
			case POSITION_REFRESH_RCA:
				// The waiting dialog closes on every outcome. Only success marks the refreshed
				// row, and the toast gets the result code.
				stopSearchWaitingDialog();
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					if ((currentActionPosition != null) && (currentActionPosition.mIsReflushed == false)) {
						currentActionPosition.mIsReflushed = true;
						mResultAdapter.notifyDataSetChanged();
					}
				}
				RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), result, true);
				break;
			case POSITION_REOPEN:
				// On success a fresh instance of this screen starts and this one finishes, so the
				// list reloads. Failure only shows a toast.
				if (result == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					RCaaaUtils.showCommonToast(getResources().getString(R.string.reopen_position), 0, false);
                    Intent intent1 = new Intent(SearchPositionResultActivity.this,
							SearchPositionResultActivity.class);
                    intent1.putExtra("STR_POSITION_TYPE", 2);
                    startActivity(intent1);
                    SearchPositionResultActivity.this.finish();					
				} else {
					RCaaaUtils.showCommonToast(getResources().getString(R.string.submit_pos_fail), 0, false);
				}
				break;
			default:
				break;
			}

			return 0;
		}
	};
	/**
	 * Receives results for RCaaaOperateSearchResume, which only mode 2 creates.
	 */
	private RCaaaMessageListener	messageListener =  new RCaaaMessageListener() {

		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE type, int ret, int param2,
				Object obj) {
			RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", type.name(), ret, param2, obj);
			RCaaaLog.i(TAG,  RCAAA_RETURN_CODE.valueOf(ret).getErrorString());
			switch (type) {
				case RCAAA_CB_SEARCH_RESUME_MY_POSITION_LIST:
					if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					    openedPositionList = (List<RCaaaPositionBasicInfo>)obj;
					    // Mode 2 with no positions asks whether to publish one. Both buttons
					    // finish this screen, and the positive one first opens the publishing
					    // screen.
					    if ((mType == 2) && 
							(openedPositionList == null || openedPositionList.size() == 0)) {
					    	RCaaaUtils.startConfirmDialogWithTwoButton(SearchPositionResultActivity.this, 0, R.string.you_have_not_posted_any_jobs, R.string.publish_now, R.string.say_it_later, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which) {
									case DialogInterface.BUTTON_NEGATIVE://"取消"按钮
										dialog.dismiss();
										SearchPositionResultActivity.this.finish();
										break;
									case DialogInterface.BUTTON_POSITIVE://"确认"按钮
										dialog.dismiss();
										Intent intent = new Intent(SearchPositionResultActivity.this,DeploymentPositionInfoActivity.class);
										intent.putExtra("STR_POSITION_TYPE", 0);
										SearchPositionResultActivity.this.startActivity(intent);
										SearchPositionResultActivity.this.finish();
										break;
									default:
										break;
									}
								}
					    	});
					    }
				    		// Conversion runs after the dialog call, without the special deadline
				    		// check used by agentModelListener.
				    		mList.clear();
							if (null != openedPositionList) {
								int counts = openedPositionList.size();					    
								if (counts > 0) {
								    mPositionId = new long[counts];
								    mIsPositionIconSelected = new boolean[counts];
								    mPositionName = new String[counts];
								    mWorkArea = new String[counts];
								    mNCandidates = new String[counts];
									mRemainingDays = new CharSequence[counts];
									mIsExternalPosition = new boolean[counts];
									mIsRecommendSelected = new boolean[counts];
								 	mSourceId = new int[counts];
								 	mReflushTime = new long[counts];
								 	mExternalPid = new String[counts];
						 	        mExternalPidForRefresh = new String[counts];
						 	        mIsExpires = new int[counts];
								    for (int i = 0; i < counts; i++) {
								    	mPositionId[i] = openedPositionList.get(i).getPositionid();				
									    mIsPositionIconSelected[i] = openedPositionList.get(i).isFocus();
									    mPositionName[i] = "" + openedPositionList.get(i).getPositionName();
									    mWorkArea[i] = openedPositionList.get(i).getLocation();
									    mNCandidates[i] = (openedPositionList.get(i).getResumeCount() + getResources().getString(R.string.n_candidates));
									    long dateOne = Calendar.getInstance( TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
									    long dateTow = openedPositionList.get(i).getDeadlineTime();
									    int remainingNum = RCaaaUtils.daysBetween(dateOne, dateTow);
									    SpannableStringBuilder ssBuilder = new SpannableStringBuilder(remainingNum + getResources().getString(R.string.hint_this_position_expired_n_days_later));
									    if (remainingNum < 4) {
									        ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(0xFFFF0000); 
									        ssBuilder.setSpan(foregroundcolorspan, 0, ("" + remainingNum).length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE );
									    }
									    mRemainingDays[i]= ssBuilder;
									    mIsExternalPosition[i] = openedPositionList.get(i).getSourceId() != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR;
									    mIsRecommendSelected[i] = (openedPositionList.get(i).isRecommand()||openedPositionList.get(i).isApplied());
	 					 		        mSourceId[i] = openedPositionList.get(i).getSourceId().getValue();
	 					 		        mReflushTime[i] = openedPositionList.get(i).getRefreshTime();
	 					 		        mExternalPid[i] = openedPositionList.get(i).getExternalPid();
	 					 		        mExternalPidForRefresh[i] = openedPositionList.get(i).getRefreshData();
	 					 		        mIsExpires[i] = openedPositionList.get(i).getExpireFlag();
								    }
								    init();
								    mPositionId = null;
								    mIsPositionIconSelected = null;
								    mPositionName = null;
								    mWorkArea = null;
								    mNCandidates = null;
									mRemainingDays = null;
									mIsExternalPosition = null;
									mExternalPidForRefresh = null;
									mIsExpires = null;
								}
							}
							select_drafts_no_item_layout0.setVisibility(View.GONE);
					} else {
					    	select_drafts_no_item_layout0.setVisibility(View.VISIBLE);
					}
					RCaaaUtils.stopProgressDialog();
					break;
				case RCAAA_CB_RESUME_DOWNLOAD_RESUME:
					if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {

					} 
					break;
				case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
					if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
						
					} 
					break;
				case RCAAA_CB_HR_IMPORT_LOGIN_SITE://登陆网站
					if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
						if (param2 == 1) {
						
						}
					} 
					break;
				default:
					break;
			}
			return 0;
		}

	};
	
	// 标题栏图标按钮
	private OnClickListener IconButtonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mode 0 opens the sub-menu anchored to the tapped icon, and mode 1 opens the
			// candidate view with request code 361. Other modes do nothing.
			if (mType == 0)//已发布职位
			{
				RCaaaLog.l(TAG, "001002012001");
				// Drafts, closed positions and publishing are offered in the sub-menu.
				initSubMenu(v);
			} else if (mType == 1){//内部人才推荐职位
			Intent intent = new Intent("com.jalrador.job.recruit.VIEW_CANDIDATERENCAI");
			startActivityForResult(intent, 361);
		}
		
	  } 
	};
	
	//按来源分组
	private void setExpandableListViewData(List<SearchPositionResultAdapter.positionItem> selectList) {
		// 50 buckets cover source ids from 0 up to 48, plus 100 in bucket 0.
		int counts = 50;
    	this.mPositionItemList = new ArrayList<List<SearchPositionResultAdapter.positionItem>>();
		for (int i = 0; i < counts; i++) {
			this.mPositionItemList.add(new ArrayList<SearchPositionResultAdapter.positionItem>());
		}
		for (int i = 0; i < selectList.size(); i++) {
			this.mPositionItemList.get(((int)selectList.get(i).mSourceId + 1) == 101 ? 0 : ((int)selectList.get(i).mSourceId + 1)).add(selectList.get(i));
		}
		
		// Removing from the end keeps the indices of the buckets not yet checked valid.
		for (int k = this.mPositionItemList.size() - 1; k > -1; k--) {//两个for循环次序不能颠倒
			if (this.mPositionItemList.get(k).size() == 0) {
				this.mPositionItemList.remove(k);
			} 
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 361) {
			finish();
		} else if (requestCode == 27) {
			if (resultCode == RESULT_OK) {
			    // During a one-key refresh, the list refresh resumes for the site at the current
			    // index.
			    if (isRefreshAllPosition) {
			    	 startSearchWaitingDialog(getResources().getString(R.string.refreshing));
				     operateHRImport.setOnRCaaaMessageListener(SearchPositionResultActivity.this);
				     operateHRImport.refreshPositionList(this.mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_POSITION_STRING).toString());
				     return;
			    }
			    startSearchWaitingDialog(getResources().getString(R.string.refreshing));
			    operateHRImport.setOnRCaaaMessageListener(SearchPositionResultActivity.this);
			    operateHRImport.refreshThirdpartyPosition(this.currentActionPosition.mPositionId,this.currentActionPosition.mExternalPid);
			} else if (resultCode == -2){
				gotoNextWeb();
			}
		} else {
		    if (null != data) {
		    	String keywords = data.getStringExtra("keyword");
			    if ((keywords != null) && !keywords.equals("")) {
			    	Intent intent;
					intent = new Intent(SearchPositionResultActivity.this, SearchPositionResultActivity.class);
					// The keyword opens a new search screen: mode 1 uses the search mode with
					// candidate icons (6), and every other mode uses 5.
					if (this.mType == 0) {
						intent.setFlags(5);
					} else if (this.mType == 1) {
						intent.setFlags(6);
					} else {
						intent.setFlags(5);
					}
					intent.putExtra("SINGLE_SELECT_NAME", keywords);

					SearchPositionResultActivity.this.startActivity(intent);
			    }
		    	
			}
		}
		
	}

	/**
	 * Handles HR import callbacks after the base class has seen them, and returns the base class's
	 * value unchanged.
	 */
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE type,
			int ret, int param2, Object obj) {
		int retValue = super.onRCaaaMessageEvent(type, ret, param2, obj);
		switch (type) {
		// After a successful site login, the pending request continues: the whole list for the
		// current site in one-key mode, otherwise the single currentActionPosition.
		case RCAAA_CB_HR_IMPORT_LOGIN_SITE:
			if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				if (this.isRefreshAllPosition) {
					this.operateHRImport.refreshPositionList(this.mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_POSITION_STRING).toString());
				} else {
					this.operateHRImport.refreshThirdpartyPosition(this.currentActionPosition.mPositionId,this.currentActionPosition.mExternalPid);
				}		
			}
			break;
		case RCAAA_CB_POSITION_REFRESH_THIRDPARTY:
			// Only failure is handled here; a successful single refresh finishes in
			// RCAAA_CB_IMPORT_FOUCS_POSITION_LIST.
			if (ret != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				stopSearchWaitingDialog();
				RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), ret, true);
			}
			break;
		case RCAAA_CB_IMPORT_FOUCS_POSITION_LIST:
			if (ret == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				// In one-key mode, the updated and closed counts from this site are added to the
				// totals and the walk moves to the next site. A null result adds nothing but still
				// advances.
				if (this.isRefreshAllPosition) {
					RCaaaRefreshPositionResult info = (RCaaaRefreshPositionResult)obj;
					if (info != null) {
						this.mRefreshedPositionNum += info.getUpdateNums();
						this.mRefreshedClosedPositionNum += info.getCloseNums();
					}
					gotoNextWeb();
				} else {
					stopSearchWaitingDialog();
				    if ((currentActionPosition != null) && (currentActionPosition.mIsReflushed == false)) {
				        currentActionPosition.mIsReflushed = true;
				        mResultAdapter.notifyDataSetChanged();
				    }
				    RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), ret, true);
				}				
			} else {
				stopSearchWaitingDialog();
				RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), ret, true);
			}			
			break;
		case RCAAA_CB_HR_IMPORT_REFRESH_POSITION_LIST:
			// Failure of a site's list refresh stops the walk: the dialog closes and gotoNextWeb
			// is not called.
			if (ret != RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				stopSearchWaitingDialog();
				RCaaaUtils.showCommonToast(getResources().getString(R.string.refresh_position), ret, true);
			}
			break;
		default:
			break;
		}
		return retValue;
	}
	
	/**
	 * Builds an outgoing chat message with a notification payload holding key 0 for the enterprise
	 * id and key 1 for the position id. The chat text and attachment both hold "12|" followed by
	 * the Base64 of the assembled parcel.
	 */
	private ChatMsgData assembleChatMsg(int senderId, int peerId, int enterpriseId, int positionId) {

		ChatMsgData retChatMsg = null;	
		short[] keys = {0, 1};
		String[] values = {""+enterpriseId,""+positionId};
		AssembleNotificationData notificationData = new AssembleNotificationData(keys, values);
		if (null != notificationData) {
			String base64Data = "12|" + 
					new String(Base64.encode(notificationData.getAssembleParcel()));
			retChatMsg = new ChatMsgData();
			retChatMsg.setLoginId(peerId);
			retChatMsg.setSendOrRecv("ME");
			retChatMsg.setChatMessage(base64Data);
			// Time is the TimeHelper date and time joined by a space.
			retChatMsg.setChatTime(TimeHelper.getInstance().getDate() + " "
					+ TimeHelper.getInstance().getTime());
			retChatMsg.setMsgType(String
					.valueOf(10));
			retChatMsg.setAttachMsg(base64Data);
			retChatMsg.setTargetId(String.valueOf(senderId));
		}		
		
		return retChatMsg;
	}
	
	/**
	 * Toggles follow on a position. The clicked icon's content description holds "group,child", so
	 * "1,3" means group 1, child 3. The current flag decides between cancel and follow, and the
	 * reply updates the row in agentModelListener.
	 */
	private OnClickListener commonedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String positionIdString = v.getContentDescription().toString();
			boolean commonedFlag = false;
			String[] tmp = positionIdString.split(",");
			positionItem item = mPositionItemList.get(Integer.parseInt(tmp[0])).get(Integer.parseInt(tmp[1]));
			commonedFlag = mPositionItemList.get(Integer.parseInt(tmp[0])).get(Integer.parseInt(tmp[1])).mIsPositionIconSelected;
			if (commonedFlag) {// 取消关注
				positionModel.cancelFocusPosition(RCAAA_COMPANY_LIST.valueOf(item.mSourceId), item.mPositionId);
			} else {// 关注
				positionModel.focusPosition(RCAAA_COMPANY_LIST.valueOf(item.mSourceId), item.mPositionId);
			}
		}
	};
	
	/**
	 * Refreshes one position, addressed by the same "group,child" description. Internal rows
	 * refresh through positionModel; external rows refresh through their site's HR import object,
	 * logging in first when needed, unless the row's expire flag is 1.
	 */
	private OnClickListener refreshListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String positionIdString = v.getContentDescription().toString();
			String[] tmp = positionIdString.split(",");
			positionItem item = mPositionItemList.get(Integer.parseInt(tmp[0])).get(Integer.parseInt(tmp[1]));
			isJumpCurrentWebsite = false;
			// Kept so the refresh and login callbacks know which row to mark refreshed or retry.
			currentActionPosition = item;
			if (item.mSourceId == RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
				startSearchWaitingDialog(getResources().getString(R.string.refreshing));
				positionModel.refreshRCAPosition(item.mPositionId);
			} else if (item.mIsExpires == 1) {
				RCaaaUtils.startConfirmDialogWithOneButton(SearchPositionResultActivity.this, 0, R.string.contract_expires_can_not_refresh, R.string.i_kown, null);
			} else {
				startSearchWaitingDialog(getResources().getString(R.string.refreshing));
				operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
						getHRImportObject(RCAAA_COMPANY_LIST.valueOf(item.mSourceId));
				sourceId = RCAAA_COMPANY_LIST.valueOf(item.mSourceId);
				operateHRImport.setOnRCaaaMessageListener(SearchPositionResultActivity.this);
				// Logged-in sites refresh at once. Otherwise the site is initialised and touched,
				// and the login callback or the code 27 result sends the refresh.
				if (operateHRImport.isLogin()){
					operateHRImport.refreshThirdpartyPosition(item.mPositionId,item.mExternalPid);
				} else {
					operateHRImport.init(null);
					operateHRImport.touchSite(RCAAA_COMPANY_LIST.valueOf(item.mSourceId).getWebsiteURL());	
				}					
			}
			// Cleared so the login and list callbacks take the single-position path.
			isRefreshAllPosition = false;
		}
	};
	
	/**
	 * One-key refresh state: a flag, the index of the site being refreshed, the site count, and
	 * running totals of updated and closed positions from all sites.
	 */
	private boolean isRefreshAllPosition = false;
	private int		mRefreshPositionIndex = 0;
	private int    	mRefreshPositionMaxIndex = 0;
	private int		mRefreshedPositionNum = 0;
	private int		mRefreshedClosedPositionNum = 0;
	/**
	 * Map keys used in each mWhatSiteList entry: the source id, and the comma-joined position ids
	 * to refresh.
	 */
	private final String STR_ONE_KEY_REFRESH_WEB_TYPE = "web_type";
	private final String STR_ONE_KEY_REFRESH_WEB_POSITION_STRING = "web_position_string";
	//一键刷新
	private OnClickListener oneKeyReflushButtonListener =  new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Starts a refresh of all external sources. The totals are reset, the site list is
			// built, and the first site is refreshed directly or logged in first; later sites
			// follow through gotoNextWeb.
			RCaaaLog.d(TAG, "== oneKeyReflushButtonListener ==");
			isRefreshAllPosition = true;
			mRefreshPositionIndex = 0;
			mRefreshedPositionNum = 0;
			mRefreshedClosedPositionNum = 0;
			isJumpCurrentWebsite = true;
			mWhatSiteList = getWhatSites();
			mRefreshPositionMaxIndex = mWhatSiteList.size();
			// An empty site list shows a nothing-to-refresh dialog, and no waiting dialog is
			// started.
			if (mRefreshPositionMaxIndex == 0) {
				RCaaaUtils.startConfirmDialogWithOneButton(SearchPositionResultActivity.this, 0, R.string.no_position_need_refresh, R.string.i_kown, null);
				return;
			}
			startSearchWaitingDialog(getResources().getString(R.string.refreshing));
			operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
					getHRImportObject(RCAAA_COMPANY_LIST.valueOf(Integer.parseInt(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_TYPE).toString())));
			operateHRImport.setOnRCaaaMessageListener(SearchPositionResultActivity.this);
			if (operateHRImport.isLogin()){
				operateHRImport.refreshPositionList(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_POSITION_STRING).toString());
			} else {
				operateHRImport.init(null);
				operateHRImport.touchSite(RCAAA_COMPANY_LIST.valueOf(Integer.parseInt(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_TYPE).toString())).getWebsiteURL());	
			}
		}
		
	};
	
	//检索输入监听
	private TextWatcher mTextWatcher = new TextWatcher() {  
	        public void afterTextChanged(Editable s) {}  
	 
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
	             
	        // Every change with non-empty text sends a new search, and the reply replaces the
	        // rows. Clearing the text empties the list without a request.
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	if (s.toString() != null && !s.toString().equals("")) {
	        		positionModel.searchOpenedPosition(s.toString(), 0, 0, 0);
	        	} else {
	        		// The check skips clearing until initControls has created the adapter.
	        		if (mResultAdapter != null) {
	        			mList.clear();
	        			mPositionItemList.clear();
	        			mResultAdapter.notifyDataSetChanged();
	        		}
	        	}
	             
	        }    
	};  
	private LineEditText keyword_edit;
	
	private OnClickListener searchListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Every mode except 5 opens the keyword history screen with a hint and a preference
			// key per mode, such as "Search_Position_Type_0". The request code is mType so the
			// keyword returns to onActivityResult.
			if (mType != 5) {
				Intent intent = new Intent(SearchPositionResultActivity.this, SearchKeywordsHistoryActivity.class);
				if (mType == 0) {
					intent.putExtra("searchkeywordhistory_searchhint", getResources().getString(R.string.search));
				} else if (mType == 1) {
					intent.putExtra("searchkeywordhistory_searchhint", getResources().getString(R.string.internal_talent_search));
				} else {
					intent.putExtra("searchkeywordhistory_searchhint", getResources().getString(R.string.search));
				}
				intent.putExtra("searchkeywordhistory_prefencekey", "Search_Position_Type_" + mType);
				startActivityForResult(intent, mType);
			}			
		}
	};
	/**
	 * Empty-state layout; the list callbacks show or hide it by result.
	 */
	private LinearLayout	select_drafts_no_item_layout0;
	
	private positionItem currentActionPosition;
	
	@SuppressLint("UseValueOf")
	private List<HashMap<Object, Object>> getWhatSites() {
		List<HashMap<Object, Object>> result = new ArrayList<HashMap<Object, Object>>();
		
		List<Integer> mWhatSources = new ArrayList<Integer>();
		boolean needRefresh = false;
		if (null != mPositionItemList) {
			for (int i = 0; i < mPositionItemList.size(); i++) {
				if (null == mPositionItemList.get(i)) {
					continue;
				}
				for (int j = 0; j < mPositionItemList.get(i).size(); j++) {
					if (mPositionItemList.get(i).get(j).mSourceId != RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
						// A source is added only once; for example, rows with sources 3, 3, 7 give
						// [3, 7].
						if (mWhatSources.size() == 0) {
						    mWhatSources.add(new Integer(mPositionItemList.get(i).get(j).mSourceId));
						} else {
							boolean	isFind = false;
						    for (int k = 0; k < mWhatSources.size(); k++) {
						    	if (mPositionItemList.get(i).get(j).mSourceId == mWhatSources.get(k)) {
						    		isFind = true;
						    	}
						    }
						    if (!isFind) {
						    	 mWhatSources.add(new Integer(mPositionItemList.get(i).get(j).mSourceId));
						    }
						}
						// One not-yet-refreshed external row is enough to refresh every external
						// source.
						if (mPositionItemList.get(i).get(j).mIsReflushed == false) {
							needRefresh = true;
						}
					}
				}
			}
		}
		// If every external row is already refreshed, all sources are dropped and the caller shows
		// the nothing-to-refresh dialog.
		if (needRefresh == false) {
			mWhatSources.clear();
		}
		
		for (int k = 0; k < mWhatSources.size(); k++) {
			String str = getPositionListString(mWhatSources.get(k));
			if (str != null) {
			    HashMap<Object, Object>  item = new HashMap<Object, Object>();
			    item.put(STR_ONE_KEY_REFRESH_WEB_TYPE, mWhatSources.get(k));
			    item.put(STR_ONE_KEY_REFRESH_WEB_POSITION_STRING, str);
			    result.add(item);
			}
		}
		return result;
	}
	
	/**
	 * Joins the ids of all rows with this source using commas and no leading comma. Internal rows
	 * give their position id, COMPANY_COMPANY_51JOB rows give their refresh id, and other external
	 * rows give their external id. For example, external ids "a" and "b" give "a,b".
	 */
	private String	getPositionListString(int source) {
		String positionListString = "";
		if (null != mPositionItemList) {
			for (int i = 0; i < mPositionItemList.size(); i++) {
				if (null == mPositionItemList.get(i)) {
					continue;
				}
				for (int j = 0; j < mPositionItemList.get(i).size(); j++) {
					if (mPositionItemList.get(i).get(j).mSourceId == source) {
						// For COMPANY_COMPANY_51JOB rows, a null or empty refresh id leaves the
						// string unchanged, so such rows add nothing.
						positionListString =  positionListString.equals("") ? 
								(mPositionItemList.get(i).get(j).mIsExternalPosition ? 
								    (mPositionItemList.get(i).get(j).mSourceId == RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue() ?
								       (mPositionItemList.get(i).get(j).mExternalPidForRefresh == null ? 
								           positionListString : (mPositionItemList.get(i).get(j).mExternalPidForRefresh.equals("") ? 
								        		positionListString : ("" + mPositionItemList.get(i).get(j).mExternalPidForRefresh))) : 
								       (""+mPositionItemList.get(i).get(j).mExternalPid)) : 
								    ("" + mPositionItemList.get(i).get(j).mPositionId))
								    : 
						    	    (mPositionItemList.get(i).get(j).mIsExternalPosition ? 
								    (mPositionItemList.get(i).get(j).mSourceId == RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue() ? 
									    (mPositionItemList.get(i).get(j).mExternalPidForRefresh == null ? 
									     positionListString : (mPositionItemList.get(i).get(j).mExternalPidForRefresh.equals("") ? 
									     	positionListString : (positionListString+","+mPositionItemList.get(i).get(j).mExternalPidForRefresh))) : 
					                    (positionListString+","+mPositionItemList.get(i).get(j).mExternalPid)) : 
						                (positionListString+","+mPositionItemList.get(i).get(j).mPositionId));
					}
				}
			}
		}		
		
		// Returns null instead of an empty string so that getWhatSites skips sources with no ids.
		return positionListString.equals("") ? null : positionListString;
	}
	
	/**
	 * Advances the one-key refresh to the next site. Past the last site it closes the dialog,
	 * reports the updated total when above zero and reloads the opened list. Otherwise it
	 * refreshes that site, logging in first when needed.
	 */
	private void gotoNextWeb() {
		mRefreshPositionIndex++;
		if (mRefreshPositionIndex >= mRefreshPositionMaxIndex) {
			stopSearchWaitingDialog();
			if (mRefreshedPositionNum > 0) {
			    RCaaaUtils.startConfirmDialogWithOneButton(SearchPositionResultActivity.this, 0, String.format(getResources().getString(R.string.refreshed_n_positions), mRefreshedPositionNum), R.string.i_kown, null);
			}
			if (mRefreshedClosedPositionNum > 0) {
				String.format(getResources().getString(R.string.closed_n_positions), mRefreshedClosedPositionNum);
			}			
			// Reloading goes through POSITION_GET_OPENED_POSITION_LIST, which rebuilds the rows
			// with their new refresh times.
			positionModel.getOpenedPosition(true);	
		} else {
			startSearchWaitingDialog(getResources().getString(R.string.refreshing));
			operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
					getHRImportObject(RCAAA_COMPANY_LIST.valueOf(Integer.parseInt(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_TYPE).toString())));
			operateHRImport.setOnRCaaaMessageListener(SearchPositionResultActivity.this);
			if (operateHRImport.isLogin()){
				operateHRImport.refreshPositionList(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_POSITION_STRING).toString());
			} else {
				operateHRImport.init(null);
				operateHRImport.touchSite(RCAAA_COMPANY_LIST.valueOf(Integer.parseInt(mWhatSiteList.get(mRefreshPositionIndex).get(STR_ONE_KEY_REFRESH_WEB_TYPE).toString())).getWebsiteURL());	
			}
		}
	}
	
}
