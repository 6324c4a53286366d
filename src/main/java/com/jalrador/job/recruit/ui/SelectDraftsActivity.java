/*
 * Lists saved draft positions taken from PositionModel and lets the user either open one or, in
 * edit mode, mark several drafts and delete them. draftList holds the model objects and mList
 * holds one display row per draft at the same index, so row i always describes draftList.get(i).
 * Deleting removes the same index from both lists and saves the shortened list back through the
 * model. isDel switches between open mode and mark mode, and the edit button label, the delete bar
 * and the adapter flag all follow it. The whole screen is rebuilt in onStart, so the list is
 * reloaded every time the activity becomes visible again, while isDel keeps its value.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDraftsActivity extends BaseActivity {
	private static String TAG = "SelectDarftsActivity";
	
	//Model类
	private PositionModel positionModel;
	/**
	 * Kept index-aligned with mList; deleting from one without the other would make rows point at
	 * the wrong drafts.
	 */
	private List<RCaaaPositionDetailInfo> draftList;

	//草稿职位删除
	private boolean isDel = false;

	//布局控件声明
	private ListView mDraftsView;
	/**
	 * Each row maps the three keys below to strings, plus DRAFT_SELECTED holding the text "true"
	 * or "false".
	 */
	private List<HashMap<String, Object>> mList;
	private ActionBar mActionBar;
	private TextView mDoneButton;
	private View mDelView;

	//列表控件数据
	private String[] mName;
	/**
	 * mName, mTime and mId are only allocated when the model returns at least one draft.
	 */
	private String[] mTime;
	private String[] mId;
	private final String STR_DRAFT_NAME = "DRAFT_NAME";
	private final String DRAFT_TIME = "DRAFT_TIME";
	private final String DRAFT_ID = "DRAFT_ID";
	private final String DRAFT_SELECTED = "DRAFT_SELECTED";

	//列表适配器
	private SelectDraftsListAdapter mListAdapter;

	//控件响应事件(返回)
	private View.OnClickListener backButtClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			onBackPressed();
		}
	};
	
	//控件响应事件(编辑/取消)
	private View.OnClickListener doneButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==doneButtonListener onClick==");
			
			// Leaving edit mode does not reset marks, so DRAFT_SELECTED values set earlier stay in
			// mList.
			isDel = !isDel;
			mListAdapter.setIsDel(isDel);
			mListAdapter.notifyDataSetChanged();
			
			if (isDel) {
				RCaaaLog.l(TAG, "001002012005");
				mDoneButton.setText(R.string.cancel);
				mDelView.setVisibility(View.VISIBLE);
			} else {
				RCaaaLog.l(TAG, "001002012004");
				mDoneButton.setText(R.string.actionbar_edit);
				mDelView.setVisibility(View.GONE);
			}
		}
	};
	
	//控件响应事件(删除)
	private View.OnClickListener delButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "==delButtonListener onClick==");
			
			// Walks backwards so removing index i does not shift rows not yet visited; with rows 0
			// to 3 and rows 1 and 3 marked, 3 goes first, then 1, leaving the old rows 0 and 2.
			// The model is saved after every single removal.
			for (int i=mList.size()-1; i>-1; i--){
				if (mList.get(i).get(DRAFT_SELECTED).toString().equals("true")){
					mList.remove(i);
					draftList.remove(i);
					positionModel.saveDraftPositionList(draftList);
				}
			}
			mListAdapter.notifyDataSetChanged();
		}
	};
	
	//列表控件响应事件
	private AdapterView.OnItemClickListener mOnClickDraftItemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
			RCaaaLog.d(TAG, "==mOnClickDraftItemlistener onItemClick==");
			if (isDel) {
				// Builds a replacement row instead of flipping the flag in place: the three
				// display fields are copied and the flag is inverted.
				HashMap<String, Object> tem = new HashMap<String, Object>();

				tem.put(STR_DRAFT_NAME, mList.get(position).get(STR_DRAFT_NAME));
				tem.put(DRAFT_TIME, mList.get(position).get(DRAFT_TIME));
				tem.put(DRAFT_ID, mList.get(position).get(DRAFT_ID));

				if (mList.get(position).get(DRAFT_SELECTED).toString().equals("false")) {
					tem.put(DRAFT_SELECTED, "true");
				} else {
					tem.put(DRAFT_SELECTED, "false");
				}

				// The old map is emptied before the new one takes its slot.
				mList.get(position).clear();
				mList.set(position, tem);
				mListAdapter.notifyDataSetChanged();
			} else {
				Intent intent = new Intent(SelectDraftsActivity.this, DeploymentPositionInfoActivity.class);
				intent.putExtra("STR_POSITION_TYPE", 3);
				// Passes the row index, not DRAFT_ID, as STR_POSITION_ID; this works because rows
				// follow draftList order, with type 3 sent alongside.
				intent.putExtra("STR_POSITION_ID", position);
				SelectDraftsActivity.this.startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting the content view and running init here rather than in onCreate rebuilds data,
		// bars and adapter on every start, for example after returning from the draft editor.
		setContentView(R.layout.activity_select_drafts);
		init();
	}

	//初始化控件
	private void init() {
		// loadData must run first, because initListView hands mList to the adapter.
		loadData();
		initActionBar();
		initControls();
		initListView();
	}

	//加载原始数据
	private void loadData() {
		RCaaaLog.d(TAG, "==loadData==");
		mList = new ArrayList<HashMap<String, Object>>();
		
		positionModel = new PositionModel();
		draftList = positionModel.getDraftPositionList();
		// A null or empty result both end with an empty draftList and an empty mList, so the
		// delete and adapter code never see null.
		if (draftList==null) {
			draftList = new ArrayList<RCaaaPositionDetailInfo>();
		} else {
			if (draftList.size()==0) {
				draftList = new ArrayList<RCaaaPositionDetailInfo>();
			} else {
				mName = new String[draftList.size()];
				mTime = new String[draftList.size()];
				mId = new String[draftList.size()];
				
				for (int i=0; i<draftList.size(); i++) {
					// A null or empty position name is shown as the unnamed_position string
					// instead.
					if (draftList.get(i).getPositionName()==null) {
						mName[i] = getResources().getString(R.string.unnamed_position);
					} else if (draftList.get(i).getPositionName().equals("")) {
						mName[i] = getResources().getString(R.string.unnamed_position);
					} else {
						mName[i] = draftList.get(i).getPositionName();
					}
					mTime[i] = RCaaaUtils.getTaskDateConvertText(draftList.get(i).getLastUpdateTime());
					// Concatenating with an empty string turns the id into its text form.
					mId[i] = ""+draftList.get(i).getPositionId();
				}
				if (mName!=null) {
					for (int i = 0; i < mName.length; i++) {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put(STR_DRAFT_NAME, mName[i]);
						hashMap.put(DRAFT_TIME, mTime[i]);
						hashMap.put(DRAFT_ID, mId[i]);
						hashMap.put(DRAFT_SELECTED, "false");
						mList.add(hashMap);
					}
				}
			}
		}
	}
	
	//初始化ActionBar控件
	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams aLayoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		View aView = inflater.inflate(R.layout.titlebar_myinfo, null);

		TextView titleText = (TextView) aView.findViewById(R.id.myinfo_titlebar_title);
		titleText.setText(R.string.draft);
		
		ImageView backView = (ImageView) aView.findViewById(R.id.myinfo_titlebar_back);
		backView.setOnClickListener(backButtClickHandler);
		
		mDoneButton = (Button) aView.findViewById(R.id.myinfo_titlebar_action);
		mDoneButton.setVisibility(View.VISIBLE);
		// isDel can already be true when onStart rebuilds the screen, so the label follows the
		// current mode rather than assuming edit is off.
		mDoneButton.setText(isDel ? R.string.cancel : R.string.actionbar_edit);
		mDoneButton.setOnClickListener(doneButtonListener);
		
		mActionBar.setCustomView(aView, aLayoutParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}

	//初始化其他控件
	private void initControls() {
		RCaaaLog.d(TAG, "==initControls==");
		mDelView = findViewById(R.id.select_drafts_delete_button);
		TextView mDelText = (TextView)findViewById(R.id.select_drafts_delete_text);
		// The delete label gets two leading spaces before the localized text.
		mDelText.setText("  "+getResources().getString(R.string.delete));
		if (isDel) {
			mDelView.setVisibility(View.VISIBLE);
		} else {
			mDelView.setVisibility(View.GONE);
		}
		mDelView.setOnClickListener(delButtonListener);
	}
	
	//开始显示数据
	private void initListView() {
		RCaaaLog.d(TAG, "==initListView==");
		mDraftsView = (ListView) findViewById(R.id.select_drafts_listview);
		mListAdapter = new SelectDraftsListAdapter(this, mList);
		mListAdapter.setIsDel(isDel);
		mDraftsView.setAdapter(mListAdapter);
		mDraftsView.setOnItemClickListener(mOnClickDraftItemlistener);
		// The divider height is set in pixels.
		mDraftsView.setDividerHeight(2);
	}
	
	//捕获回退事件
	@Override
	public void onBackPressed() {
		// In edit mode, Back only leaves edit mode; a second Back then finishes the activity.
		if (isDel) {
			isDel = false;
			mListAdapter.setIsDel(isDel);
			mListAdapter.notifyDataSetChanged();
			mDoneButton.setText(R.string.actionbar_edit);
			mDelView.setVisibility(View.GONE);
		} else {
			this.finish();
		}
	}
}
