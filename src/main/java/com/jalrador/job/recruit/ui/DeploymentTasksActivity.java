/*
 * Drives one screen that creates a recruiting task, shows an existing one, or collects the result
 * that completes it. mShowType picks the mode: 0–6 create, 7–13 view and 14–20 complete, and a
 * view kind and its completion kind differ by 7. onCreate runs init, which binds the views, reads
 * the intent extras and starts model requests, then builds the action bar and fills the controls.
 * The model listener later rewrites the shared fields (ids, names, avatars, role flags) and calls
 * initActionBar and setControlData again. Clicks are handled in place or posted through MsgHandler
 * to messageHandle, and picker results come back through onActivityResult.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrador.im.base.IMMainActivity;
import com.jalrador.im.base.IMMsgManager;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.engine.data.RCaaaTaskAssign;
import com.jalrador.job.engine.data.RCaaaTaskAssignSingle;
import com.jalrador.job.engine.data.RCaaaTaskComment;
import com.jalrador.job.engine.data.RCaaaTaskComplete;
import com.jalrador.job.engine.data.RCaaaTaskDetailInfo;
import com.jalrador.job.engine.data.RCaaaTaskManager;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.recruit.model.TaskModel;
import com.jalrador.job.recruit.ui.tool.widget.DateAndTimeDialog;
import com.jalrador.job.recruit.ui.tool.widget.LimitLengthTextWatcher;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DeploymentTasksActivity extends BaseActivity{
	private static String TAG = "DeploymentTasksActivity";
	private LinearLayout mainLayout;
	
	/**
	 * Created in loadData on the UI thread, so its messages run on the main looper. Click
	 * listeners post codes 3, 235 and 240 through it, and onBackPressed posts 1, 105 or 106;
	 * messageHandle dispatches every one of them.
	 */
	public Handler handler;
	TimePickerDialog time;
	
	private ImageView task_info_set_time_icon;
	private ImageView both_sides_confirmed_that_the_interview_time_icon;
	private ImageView interview_results_item1_icon;
	private ImageView interview_results_item2_icon;
	private ImageView interview_results_item3_icon;
	
	private LinearLayout task_info_title_layout;
	
	private LinearLayout task_info_title_layout1;
	
	private LinearLayout task_info_title_layout1_title0;
	
	private LinearLayout task_info_correlation_line_layout;
	
	private LinearLayout task_info_seeker_layout;
	
	private LinearLayout task_info_shadow_line;
	
	private LinearLayout task_info_correlation_overall_layout;
	
	private LinearLayout task_info_leader_icon;
	private LinearLayout task_info_seeker_icons;
	
	private LinearLayout task_info_task_remark_layout;
	private LinearLayout task_info_task_remark_layout1;
	
	private LinearLayout task_info_task_immediate_execution_layout;
	
	private LinearLayout both_sides_confirmed_that_the_interview_time_layout;
	
	private LinearLayout interview_results_layout;
	
	private LinearLayout recommend_salary_layout;
	
	private LinearLayout interview_results_item1_layout;
	private LinearLayout interview_results_item2_layout;
	private LinearLayout interview_results_item3_layout;
	
	private LinearLayout high_shadow_line_layout;
	
	private LinearLayout task_info_deadline_layout;
	
	private TextView task_info_title_text;
	private TextView task_info_leader_name_text;
	private TextView task_info_leader_affair_text;
	private TextView task_info_task_notification_text;
	private TextView task_info_title_layout1_title1_text;
	
	private TextView task_info_seeker_name_text;
	private TextView task_info_seeker_affair_text;
	
	private TextView task_info_time_text; 

	private TextView task_info_task_remark_text;
	private TextView task_info_task_remark_text1;
	
	private TextView both_sides_confirmed_that_the_interview_time_text;
	private TextView both_sides_confirmed_that_the_interview_time_value;
	
	private TextView interview_results_item0_text;
	private TextView interview_results_item1_text;
	private TextView interview_results_item2_text;
	private TextView interview_results_item3_text;
	
	private TextView recommend_salary_item0_recommend_text;
	
	private EditText task_info_custom_task_edit_text;
	private EditText task_info_title_layout1_title1_edit;
	private EditText task_info_remark_edit_text;
	private TextView recommend_salary_item1_edit_text;
	
	private LinearLayout mCommentLayout = null;
	private ListView mCommentListView;
	private CommentListAdapter mListAdapter;
	
	private Button task_info_title_button;
	private Button task_info_task_immediate_execution_button;
	
	private TextView mDoneButton;

	/**
	 * Drawables that avatarQuarter lays out. mSeekerAvatar is kept index-aligned with mSeekerId,
	 * so setImageToHead can replace the entry for one user once that user's photo arrives.
	 */
	private ArrayList<Drawable> mLeaderAvatar;
	private ArrayList<Drawable> mSeekerAvatar;
	
	/**
	 * Contacts of the position, filled by POSITION_GET_RCA_POSITION_DETAIL. When the leader list
	 * picker opens they are appended after the current selection, and the transfer picker receives
	 * them as its whole list.
	 */
	private ArrayList<RCaaaCompanyContacts> mContactslist;
	/**
	 * Chosen leaders. loadData treats null as "first run" and seeds everything only then.
	 * setCreatedSubmitTask turns this list into manager ids, and the task detail handler rebuilds
	 * it from the task's managers.
	 */
	private ArrayList<RCaaaCompanyContacts> mSelectedContactslist;
	
	private List<RCaaaTaskManager> mManagers;
	
	private String mLeaderName;
	private String mSeekerName;
	
	private boolean isNoResume;
	private boolean bLeaderAffair;
	private boolean bSeekerAffair;
	
	private CharSequence mDeadLineTimeText;
	private String mTaskRemarkText;
	private String mBothSidesConfirmedInterviewTimeText;
	private String mConfirmEntryTimeText;
	
	private ActionBar mActionBar;
	
	/**
	 * In create mode these come from the intent and may hold several entries. In view mode the
	 * detail handler replaces each with a one-element array. Code that reads index 0 (message 235,
	 * taskCompleted) relies on at least one entry being present.
	 */
	private long[] mResumeId;
	private String[] mResumeExternalRId;
	private int mRencaisourcetype;
	private String[] mResumeName;
	private long[] mPositionId;
	private int[] mSeekerId;
	private int[] mLeaderId;
	
	/**
	 * Request codes for the leader pickers. onActivityResult handles 0 and 1 the same way: the
	 * returned list replaces the selection. The transfer picker uses the literal code 241 and the
	 * comment text editor uses 119.
	 */
	private final int INT_RESULT_CODE_SELECT_SINGLE_LEADER_TABLE = 0;
	private final int INT_RESULT_CODE_SELECT_MULTIPLE_LEADER_TABLE = 1;
	private final int INT_RESULT_CODE_SELECT_SINGLE_SEEKER_TABLE = 2;
	private final int INT_RESULT_CODE_SELECT_MULTIPLE_SEEKER_TABLE = 3;
	private final int INT_RESULT_CODE_ONLY_CHECK_NO_SELECT = 4;
	
	/**
	 * Values for the radio choice on the completion form. Kinds 14, 15 and 17 send the value plus
	 * one as the result type, so 0 → 1, 1 → 2 and 2 → 3. Kinds 16, 18 and 19 map the choice
	 * through their own ternaries in taskCompleted.
	 */
	private int INT_INTERVIEW_RESULT_SELECT_ABSENT = 0;
	private int INT_INTERVIEW_RESULT_SELECT_PASS = INT_INTERVIEW_RESULT_SELECT_ABSENT +1;
	private int INT_INTERVIEW_RESULT_SELECT_FALL = INT_INTERVIEW_RESULT_SELECT_PASS +1;
	
	/**
	 * Starts at ABSENT, so the first radio row that setControlData checks is the default answer
	 * when the user taps nothing.
	 */
	private int mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
	/**
	 * Screen mode. 0–6 creates a task of one kind, 7–13 views one, and 14–20 completes one, with
	 * view and completion of the same kind 7 apart (9 ↔ 16). The initial 12 is overwritten in
	 * loadData by the STR_TASK_TYPE extra (default 0), and again by the detail response.
	 */
	private int mShowType = 12;	
	private int mAssignerId;
	
	private long mTaskId = 0;
	/**
	 * Status from the task detail. 0 allows the action buttons and comment editing. 1 strikes
	 * through the deadline and hides the affair links and the action-bar button.
	 */
	private int mTaskState = 0;
	/**
	 * Role and mode flags set by the detail handler. isManager becomes true when the current
	 * user's id is among the manager ids. initActionBar checks isPopupMenu first, then isDone,
	 * then isClose, and shows no button when none is set.
	 */
	private boolean isManager = false;
	private boolean isDone = false;
	private boolean isPopupMenu = false;
	private boolean isClose = false;
	
	/**
	 * Task names for kinds 0–6, indexed by mShowType modulo 7 so the view kinds (7–13) and
	 * completion kinds (14–20) reuse them; for example 9 → (9+7)%7 = 2 → salary_negotiations. The
	 * -1 at index 6 marks the custom kind (6, 13, 20), whose title comes from typed or loaded text
	 * instead.
	 */
	private final int[] TASK_NAME_LIST = new int[]{
			R.string.interview_notice,
			R.string.interview_reviews,
			R.string.salary_negotiations,
			R.string.medical_follow_up,
			R.string.entry_to_follow_up,
			R.string.hillock_to_confirm,
			-1
	};
	
	/**
	 * Character limit that LimitLengthTextWatcher enforces on both custom-title edit fields of
	 * kind 6.
	 */
	private final int INT_CUSTOM_TASK_MAX_LENGTH = 10;
	
	private String mTitleCreatedTip;
	private String mTitleTaskInfoCustomTaskName;
	
	/**
	 * Rows for the comment list. When editing is allowed, index 0 is the current user's editor
	 * row, so a newly posted comment is inserted at index 1 and appears just below it.
	 */
	private ArrayList<CommentSandwich> mCommentList;
	
	private String mTempDateText;
	private String mTempTimeText;

	/**
	 * Set by the date dialog. In create kinds it is the deadline sent with the assignment. In
	 * completion kinds 14, 18 and 19 it holds the confirmed time, which taskCompleted sends as the
	 * appointed time.
	 */
	private Calendar mDeadLineTime;
	private Calendar mTempDeadLineTime;
	
	/**
	 * Read from the task detail and passed with mTaskId to both transferTask and completeTask.
	 */
	private long mResultTaskId = 0;
	
	private TaskModel taskModel;
	private PositionModel positionModel;
	private RCaaaOperateConfig operateConfig;
	private RCaaaOperateUserInfo mAperateUserInfo;
	
	/**
	 * Filled from the task detail. A zero IM id or a null/empty phone number disables the matching
	 * entry in the seeker contact dialog.
	 */
	private int mSeekerImId = 0;
	private String mSeekerPhoneNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}	
	/**
	 * Order matters. getControls binds every view field that the later steps write to, and
	 * loadData sets mShowType, which both initActionBar and initControls branch on.
	 */
	private void init()
	{
		RCaaaLog.d(TAG, "==init==");
		getControls();
		loadData();
		initActionBar();
		initControls();
	}
	private void loadData()
	{
		RCaaaLog.d(TAG, "==loadData==");
		handler = new MsgHandler();

		// The whole seeding block runs only while the selection is still null, so intent extras
		// and model listeners are set up once per activity instance.
		if(mSelectedContactslist == null)
		{
			taskModel = new TaskModel();
			taskModel.setModelListener(agentModelListener);

			mSelectedContactslist = new ArrayList<RCaaaCompanyContacts>();
			mShowType = getIntent().getIntExtra("STR_TASK_TYPE", 0);
			mTaskId = getIntent().getLongExtra("STR_TASK_ID", 0);
			mResumeId = getIntent().getLongArrayExtra("STR_RESUME_ID");
			mResumeExternalRId = getIntent().getStringArrayExtra("STR_RESUME_EXTERNAL_RID");
			mRencaisourcetype =  getIntent().getIntExtra("STR_RESUME_RESOURCE_TYPE", -1 );
			mResumeName = getIntent().getStringArrayExtra("STR_RESUME_NAME");
			mPositionId = getIntent().getLongArrayExtra("STR_POSITION_ID");
			mSeekerId = getIntent().getIntArrayExtra("STR_USER_ID");
			positionModel = new PositionModel();
			positionModel.setModelListener(agentModelListener);
			// Create mode (0–6) loads the task detail for no kind; only kind 1 asks for the
			// position detail, whose interviewer contacts later preselect the leaders. Any other
			// mode fetches the task detail by mTaskId and keeps a progress dialog open until the
			// listener stops it.
			if((mShowType >= 0)&&(mShowType <= 6)){
				if(mShowType == 1){
					if((mPositionId != null)&&(mPositionId[0] != 0)){
						positionModel.getRCAPositionDetail(mPositionId[0], true);
					}
				}
			}else{
				/**
				 * 获取任务详情   
				 */
				taskModel.getTaskDetailInfo(mTaskId, true);
				RCaaaUtils.startProgressDialog(this, R.string.loadingshow);
			}	
			// Without seeker ids, a single default avatar and the generic seeker label fill the
			// seeker slot.
			if(mSeekerId==null)
			{
				mSeekerAvatar = new ArrayList<Drawable>();
				mSeekerAvatar.add(this.getResources().getDrawable(R.drawable.my_photo));
				mResumeName = new String[1];
				mResumeName[0] = getResources().getString(R.string.seeker);
				mSeekerName = mResumeName[0];
			}else {
				// The list is filled with nulls first so that set(i) can address each slot. Each
				// id then gets its cached photo file through setImageToHead, or the default image
				// while getImageFromNet fetches the photo, which later arrives through
				// onRCaaaCbGetUserPhoto.
				mSeekerAvatar = new ArrayList<Drawable>();
				for(int i=0; i < mSeekerId.length; i++){
					mSeekerAvatar.add(null);
				}
				for(int i=0; i < mSeekerId.length; i++){
					File file = new File(RCaaaUtils.getUserPhotoPath(mSeekerId[i]));
					if(file.exists())
					{
						setImageToHead(mSeekerId[i], file.getPath());
					}else {
						mSeekerAvatar.set(i, this.getResources().getDrawable(R.drawable.my_photo));
						getImageFromNet(mSeekerId[i]);
					}
				}
				if(mResumeName != null)
				{
				// The label is the first name plus the and_other suffix when there is more than
				// one avatar; for example names [A, B] give A followed by and_other.
				mSeekerName = mResumeName[0] + ((mSeekerAvatar.size()>1)?getResources().getString(R.string.and_other):"");
				}

			}
			
			// Until leaders are chosen, the leader slot shows the add icon and the generic leader
			// label.
			mLeaderName = getResources().getString(R.string.leader);
			mLeaderAvatar = new ArrayList<Drawable>();
			mLeaderAvatar.add(this.getResources().getDrawable(R.drawable.add_add));
		}
		if(mShowType == 13)
		{
			// Placeholder title for the custom view kind when it is opened directly with type 13.
			// The detail response later overwrites it with the task's self content.
			mTitleTaskInfoCustomTaskName = "\u672a\u77e5\u4efb\u52a1";
		}
	}
	/**
	 * Rebuilds the custom action bar from scratch, so it can be re-run whenever mShowType or the
	 * role flags change. Below 7 it shows assign_tasks. For 7–13 it shows task_info with a button
	 * chosen by the flags. From 14 up it shows complete_the_task with an accept button wired to
	 * doneButtonListener.
	 */
	@SuppressLint("InflateParams") private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		// -1 is MATCH_PARENT for both width and height, and 0 means no gravity.
		ActionBar.LayoutParams layoutparams = new ActionBar.LayoutParams(-1, -1,
				0);
		View actionbarView = LayoutInflater.from(this).inflate(
				R.layout.titlebar_myinfo, null);
		TextView  title = (TextView) actionbarView
				.findViewById(R.id.myinfo_titlebar_title);
		ImageView backBut = (ImageView) actionbarView
				.findViewById(R.id.myinfo_titlebar_back);
		backBut.setOnClickListener(backButtClickHandler);
		mDoneButton = (Button)actionbarView.findViewById(R.id.myinfo_titlebar_action);
		
		if (mShowType < 7) {
			title.setText(R.string.assign_tasks);
		}else if(mShowType < 14){
			
			title.setText(R.string.task_info);
			// Assigner who is also a manager: a three-dot menu offers both completing and
			// cancelling, so the plain text button is hidden.
			if(isPopupMenu){
				mDoneButton.setVisibility(View.GONE);
				LinearLayout image = (LinearLayout)actionbarView.findViewById(R.id.myinfo_titlebar_action_icon);
				image.setVisibility(View.VISIBLE);
				ImageView image_icon = (ImageView)actionbarView.findViewById(R.id.myinfo_titlebar_action_img);
				image_icon.setBackgroundResource(R.drawable.threedot);
				image.setOnClickListener(popupMenuClickHandler);

			}else if(isDone){
				mDoneButton.setVisibility(View.VISIBLE);
				mDoneButton.setTextSize(16);
				mDoneButton.setText(R.string.done);
				mDoneButton.setOnClickListener(doneButtonListener);
			}else if(isClose){
				mDoneButton.setVisibility(View.VISIBLE);
				mDoneButton.setTextSize(16);
				mDoneButton.setText(R.string.cancel);
				mDoneButton.setOnClickListener(closeButtonListener);
			}else{
				mDoneButton.setVisibility(View.GONE);
			}
		}else {
			
			title.setText(R.string.complete_the_task);
			mDoneButton.setVisibility(View.VISIBLE);
			mDoneButton.setText(R.string.accept1);
			mDoneButton.setOnClickListener(doneButtonListener);
		}
		mActionBar.setCustomView(actionbarView, layoutparams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		
	}
	/**
	 * Sets visibility first and content second. The view and completion kinds share
	 * setManageTaskVisibility, and the create kinds use setCreateTaskVisibility.
	 */
	private void initControls() {
		RCaaaLog.d(TAG, "==initControls==");
		if(mShowType > 6){
			setManageTaskVisibility();
		}else{
			setCreateTaskVisibility();
		}
		setControlData();
	}
	
	private void setControlData(){
		RCaaaLog.d(TAG, "== setControlData ==");	
		if (mShowType < 7) {
			// In create mode the deadline text is empty until setDateListener fills it.
			task_info_time_text.setText(mDeadLineTimeText);
			task_info_task_remark_text.setText(R.string.task_remark);
			
		}else if(mShowType < 14){
			task_info_title_text.setText(mTitleCreatedTip);
			task_info_time_text.setText(mDeadLineTimeText);
			
			// A task in state 1 shows its deadline struck through.
			if(mTaskState == 1){
				task_info_time_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			task_info_task_remark_text1.setText(mTaskRemarkText);
			
			// The leader link opens the list picker over the position contacts with request code
			// 241. onActivityResult then transfers the task to the first returned user who is not
			// the current user.
			task_info_leader_affair_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(DeploymentTasksActivity.this,SelectLeaderListActivity.class);
					intent.setFlags(0);
					intent.putExtra("SINGLE_SELECT_ID_2", (ArrayList<RCaaaCompanyContacts> )mContactslist);
					intent.putExtra("RCAAA_SINGLE_SELECT", 0);
					startActivityForResult(intent, 241);	
				}
			});
			
			if(mShowType == 10)
			{
				task_info_seeker_affair_text.setText(R.string.talk_to_him);
			}else if(mShowType == 7)
			{
				task_info_seeker_affair_text.setText(R.string.talk_to_him);
			}else if(mShowType == 11)
			{
				task_info_seeker_affair_text.setText(R.string.talk_to_him);	
			}else {
				task_info_seeker_affair_text.setText(R.string.talk_to_him);	
			}
			task_info_seeker_affair_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The current user's IM id and the seeker's IM id are handed to IMMsgManager
					// before the dialog opens, so the pair is set even if the user then calls or
					// cancels.
					int myimid = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getIMId();
					IMMsgManager.getInstance().setIMChatUserInfo(myimid, mSeekerImId);
					String[] items=new String[] { DeploymentTasksActivity.this.getString(R.string.dialto),DeploymentTasksActivity.this.getString(R.string.sendmsg)} ;
					boolean[] isEnable = new boolean[2];
					// The call entry is enabled only for a non-null, non-empty phone number, and
					// the message entry only for a non-zero IM id.
					if(mSeekerPhoneNumber == null){
						isEnable[0] = false;
					}else if((mSeekerPhoneNumber.equals(""))||(mSeekerPhoneNumber.length() == 0)){
						isEnable[0] = false;
					}else{
						isEnable[0] = true;
					}
					if(mSeekerImId == 0){
						isEnable[1] = false;
					}else{
						isEnable[1] = true;
					}
					RCaaaUtils.startSelectDialog(DeploymentTasksActivity.this, items, isEnable, new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Position 0 dials the seeker's number through the CALL action, and
							// position 1 opens IMMainActivity.
							switch(arg2){
							case 0:
								Intent intent_call = new Intent();  
								intent_call.setAction("android.intent.action.CALL");  
								intent_call.setData(Uri.parse("tel:"+mSeekerPhoneNumber));
								DeploymentTasksActivity.this.startActivity(intent_call);
								break;
							case 1:
								Intent intent_im = new Intent(DeploymentTasksActivity.this, IMMainActivity.class);
								DeploymentTasksActivity.this.startActivity(intent_im);
								break;
							}
						}
					});
				}
			});
			// State 1 removes the affair links and the action-bar button, even where the detail
			// handler had shown them.
			if(mTaskState == 1){
				bLeaderAffair = false;
				bSeekerAffair = false;
				task_info_leader_affair_text.setVisibility(View.GONE);
				task_info_seeker_affair_text.setVisibility(View.GONE);
				mDoneButton.setVisibility(View.GONE);
			}

		}else{
			
				// Completion form. The radio rows are relabelled for each kind, and the checked
				// icon is restored from mInterviewResultSelected, so redrawing the form keeps the
				// user's last choice.
				task_info_title_text.setText(mTitleCreatedTip);
				task_info_remark_edit_text.setHint("");
					switch (mShowType) {
					case 14:
						task_info_task_remark_text.setText(R.string.complete_remark);
						interview_results_item0_text.setText(R.string.results_of_notice);
						interview_results_item1_text.setText(R.string.accept3);
						interview_results_item2_text.setText(R.string.refusal);
						interview_results_item3_text.setText(R.string.can_not_contact);					
						both_sides_confirmed_that_the_interview_time_layout.setOnClickListener(setDateListener);
						both_sides_confirmed_that_the_interview_time_value.setText(mBothSidesConfirmedInterviewTimeText);
						// Kind 14 maps ABSENT, PASS and FALL directly to rows 1, 2 and 3.
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_PASS)
						{
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_FALL)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item1_layout.setOnClickListener(interviewResultListener);
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 15:
						task_info_task_remark_text.setText(R.string.interview_reviews_remark);
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_PASS)
						{
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_FALL)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item1_layout.setOnClickListener(interviewResultListener);
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 16:	
						task_info_task_remark_text.setText(R.string.negotiations_remarks);
						interview_results_item0_text.setText(R.string.results_of_negotiations);
						interview_results_item1_layout.setVisibility(View.INVISIBLE);
						interview_results_item2_text.setText(R.string.success);
						interview_results_item3_text.setText(R.string.failure);	
						recommend_salary_item0_recommend_text.setText(R.string.confirm_salary);
						// Row 1 is hidden for kind 16, so ABSENT is shown with row 2 checked. This
						// matches interviewResultListener, which stores ABSENT when row 2 is
						// tapped for this kind.
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
							interview_results_item1_icon.setVisibility(View.INVISIBLE);
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_FALL)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item1_layout.setOnClickListener(interviewResultListener);
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 17:
						task_info_task_remark_text.setText(R.string.physical_examination_remark);
						interview_results_item0_text.setText(R.string.physical_examination_results);
						interview_results_item1_layout.setVisibility(View.INVISIBLE);
						interview_results_item2_text.setText(R.string.qualified);
						interview_results_item3_text.setText(R.string.unqualified);	
						// For kind 17, ABSENT is drawn on row 2 and PASS on row 3, mirroring the
						// remapping in interviewResultListener.
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_PASS)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 18:
						task_info_task_remark_text.setText(R.string.remark);
						interview_results_item0_text.setText(R.string.confirm_entry);
						interview_results_item1_text.setText(R.string.timely_hillock);
						interview_results_item1_text.setVisibility(View.INVISIBLE);
						interview_results_item2_text.setText(R.string.timely_hillock);
						interview_results_item3_text.setText(R.string.not_coming);	
						both_sides_confirmed_that_the_interview_time_text.setText(R.string.hillock_to_confirm_time);
						both_sides_confirmed_that_the_interview_time_layout.setOnClickListener(setDateListener);
						both_sides_confirmed_that_the_interview_time_value.setText(mConfirmEntryTimeText);
						// As with kind 16, row 1 is hidden, so ABSENT appears as row 2 (on time)
						// and FALL as row 3 (not coming). The confirmed-time row is relabelled and
						// shows the entry time.
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
							interview_results_item1_icon.setVisibility(View.INVISIBLE);
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_FALL)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 19:
						task_info_task_remark_text.setText(R.string.remark);
						interview_results_item0_text.setText(R.string.confirm_entry);
						interview_results_item1_text.setText(R.string.timely_hillock);
						interview_results_item1_text.setVisibility(View.INVISIBLE);
						interview_results_item2_text.setText(R.string.timely_hillock);
						interview_results_item3_text.setText(R.string.not_coming);	
						both_sides_confirmed_that_the_interview_time_text.setText(R.string.hillock_to_confirm_time);
						both_sides_confirmed_that_the_interview_time_layout.setOnClickListener(setDateListener);
						both_sides_confirmed_that_the_interview_time_value.setText(mConfirmEntryTimeText);
						if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT)
						{
							interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
							interview_results_item1_icon.setVisibility(View.INVISIBLE);
							interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
						}else if(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_FALL)
						{
							interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
						}
						interview_results_item2_layout.setOnClickListener(interviewResultListener);
						interview_results_item3_layout.setOnClickListener(interviewResultListener);
					break;
					case 20:
						task_info_task_remark_text.setText(R.string.remark);	
					break;
				}
		 }
		// Example: mShowType 15 gives (15+7)%7 = 1, which is interview_reviews. Kinds 6, 13 and 20
		// reach the -1 entry and skip this step. The name goes to the no-resume title row or the
		// notification row depending on isNoResume.
		if(TASK_NAME_LIST[(mShowType+TASK_NAME_LIST.length)%TASK_NAME_LIST.length]!= -1)
		{
			if(isNoResume)
			{
				task_info_title_layout1_title1_text.setText(TASK_NAME_LIST[(mShowType+TASK_NAME_LIST.length)%TASK_NAME_LIST.length]);
			}else{
				task_info_task_notification_text.setText(TASK_NAME_LIST[(mShowType+TASK_NAME_LIST.length)%TASK_NAME_LIST.length]);
			}
		}
		// Only kind 13 takes its shown name from the loaded self content; kinds 6 and 20 do not
		// set a name here.
		if(mShowType == 13)
		{
			if(isNoResume)
			{
				task_info_title_layout1_title1_text.setText(mTitleTaskInfoCustomTaskName);
			}else{
				task_info_task_notification_text.setText(mTitleTaskInfoCustomTaskName);
			}		
		}
		// Both avatar groups are redrawn on every call, so list changes made since the last call
		// become visible.
		avatarQuarter(mLeaderAvatar, task_info_leader_icon);
		avatarQuarter(mSeekerAvatar, task_info_seeker_icons);
		task_info_leader_name_text.setText(mLeaderName);
		task_info_seeker_name_text.setText(mSeekerName);
		// The immediate-execution button submits through message 3, which reaches
		// setCreatedSubmitTask.
		task_info_task_immediate_execution_button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				handler.sendEmptyMessage(3);
			}
		});
		task_info_leader_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RCaaaLog.d(TAG, "== task_info_leader_icon onClick ==");
				Message msg = new Message();
				msg.what = 240;
				handler.sendMessage(msg);
			}
		});
		// Tapping the seeker avatars posts message 235, which opens the first seeker's resume
		// read-only.
		task_info_seeker_icons.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RCaaaLog.d(TAG, "== task_info_seeker_icons onClick ==");
				Message msg = new Message();
				msg.arg1 = 123;
				msg.what = 235;
				handler.sendMessage(msg);
			}
		});
	}
	private void setCreateTaskVisibility(){
		RCaaaLog.d(TAG, "== setCreateTaskVisibility ==");	
		task_info_title_layout.setVisibility(View.INVISIBLE);
		task_info_shadow_line.setVisibility(View.GONE);

		// No resume means the id array is null, empty, or has 0 as its first id. In that case the
		// task is created without a seeker, and the title row takes the seeker row's place.
		if(mResumeId==null)
		{
			this.isNoResume = true;
		}else if(mResumeId.length==0){
			this.isNoResume = true;
		}else if(mResumeId[0]==0){
			this.isNoResume = true;
		}else{
			this.isNoResume = false;
		}
		// Kind 6 replaces the fixed title text with an editable field limited to 10 characters.
		// Which field is used depends on isNoResume, and setCreatedSubmitTask validates and reads
		// that same field.
		if(mShowType == 6)
		{	
			if(isNoResume){
				initCreateTaskWithoutResumeId();
				task_info_title_layout1_title1_text.setVisibility(View.GONE);
				task_info_title_layout1_title1_edit.setVisibility(View.VISIBLE);
				task_info_title_layout1_title1_edit.addTextChangedListener(new LimitLengthTextWatcher(task_info_title_layout1_title1_edit,INT_CUSTOM_TASK_MAX_LENGTH));
			}else{
				initTaskWithResumeId();
				task_info_task_notification_text.setVisibility(View.GONE);
				task_info_custom_task_edit_text.setVisibility(View.VISIBLE);
				task_info_custom_task_edit_text.addTextChangedListener(new LimitLengthTextWatcher(task_info_custom_task_edit_text,INT_CUSTOM_TASK_MAX_LENGTH));
			}		
		}else{
			
			if(isNoResume){
				initCreateTaskWithoutResumeId();
				task_info_title_layout1_title1_text.setVisibility(View.VISIBLE);
				task_info_title_layout1_title1_edit.setVisibility(View.GONE);
			}else{
				initTaskWithResumeId();
				task_info_task_notification_text.setVisibility(View.VISIBLE);
				task_info_custom_task_edit_text.setVisibility(View.GONE);
			}		
		}

		task_info_set_time_icon.setVisibility(View.VISIBLE);
		task_info_remark_edit_text.setVisibility(View.VISIBLE);
		task_info_task_immediate_execution_layout.setVisibility(View.VISIBLE);

		// A link whose flag is off is INVISIBLE and keeps its space. When neither flag is set,
		// both links become GONE so the row collapses.
		if(bLeaderAffair){
			task_info_leader_affair_text.setVisibility(View.VISIBLE);
		}else{
			task_info_leader_affair_text.setVisibility(View.INVISIBLE);
		}
	
		if(bSeekerAffair){
			task_info_seeker_affair_text.setVisibility(View.VISIBLE);
		}else{
			task_info_seeker_affair_text.setVisibility(View.INVISIBLE);
		}	
		if((bLeaderAffair)||(bSeekerAffair)){

		}else{
			task_info_leader_affair_text.setVisibility(View.GONE);
			task_info_seeker_affair_text.setVisibility(View.GONE);
		}
		task_info_task_remark_layout.setVisibility(View.VISIBLE);
		task_info_task_remark_layout1.setVisibility(View.GONE);
		// In create mode a tap on the deadline row opens the date dialog, and setDateListener
		// stores the pick for kinds below 7.
		task_info_deadline_layout.setOnClickListener(setDateListener);
	}
	
	/**
	 * Hides every create-only control and completion section first. View kinds 7–13 then show both
	 * remark layouts, while completion kinds 14–20 reveal their own sections in doneViewInit.
	 */
	private void setManageTaskVisibility(){
		RCaaaLog.d(TAG, "== setManageTaskVisibility ==");	
		task_info_title_layout.setVisibility(View.VISIBLE);
		task_info_task_notification_text.setVisibility(View.VISIBLE);
		task_info_custom_task_edit_text.setVisibility(View.GONE);
		task_info_set_time_icon.setVisibility(View.GONE);
		task_info_remark_edit_text.setVisibility(View.GONE);
		task_info_task_immediate_execution_layout.setVisibility(View.GONE);
		both_sides_confirmed_that_the_interview_time_layout.setVisibility(View.GONE);
		interview_results_layout.setVisibility(View.GONE);
		recommend_salary_layout.setVisibility(View.GONE);
	    high_shadow_line_layout.setVisibility(View.GONE);
		if(bLeaderAffair){
			task_info_leader_affair_text.setVisibility(View.VISIBLE);
		}else{
			task_info_leader_affair_text.setVisibility(View.INVISIBLE);
		}
	
		if(bSeekerAffair){
			task_info_seeker_affair_text.setVisibility(View.VISIBLE);
		}else{
			task_info_seeker_affair_text.setVisibility(View.INVISIBLE);
		}
		if((bLeaderAffair)||(bSeekerAffair)){

		}else{
			task_info_leader_affair_text.setVisibility(View.GONE);
			task_info_seeker_affair_text.setVisibility(View.GONE);
		}
		if((mShowType > 6)&&(mShowType < 14)){
			task_info_task_remark_layout.setVisibility(View.VISIBLE);
			task_info_task_remark_layout1.setVisibility(View.VISIBLE);	
		}else{
			doneViewInit();		
		}
	}
		
	/**
	 * Inflates task_info_view, binds every view field to it and makes it the content view. Every
	 * other method that touches these fields must run after this one.
	 */
	@SuppressLint("InflateParams") private void getControls() {
		RCaaaLog.d(TAG, "==getControls==");
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.task_info_view, null);
		
		task_info_title_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_title_layout0);
		
		task_info_title_layout1 = (LinearLayout) mainLayout.findViewById(R.id.task_info_title_layout1);
		
		task_info_title_layout1_title0 = (LinearLayout) mainLayout.findViewById(R.id.task_info_title_layout1_title0);
		
		task_info_correlation_line_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_correlation_line_layout0);
		
		task_info_seeker_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_seeker_layout0);
		
		task_info_shadow_line = (LinearLayout) mainLayout.findViewById(R.id.task_info_shadow_line0);
		
		task_info_correlation_overall_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_correlation_overall_layout0);
		
		task_info_leader_icon = (LinearLayout) mainLayout.findViewById(R.id.task_info_leader_icon0);
		task_info_seeker_icons = (LinearLayout) mainLayout.findViewById(R.id.task_info_seeker_icons0);
		
		task_info_deadline_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_deadline_layout0);
		
		
		task_info_task_remark_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_task_remark_layout0);
		
		task_info_task_remark_layout1 = (LinearLayout) mainLayout.findViewById(R.id.task_info_task_remark_layout1);

		task_info_task_immediate_execution_layout = (LinearLayout) mainLayout.findViewById(R.id.task_info_task_immediate_execution_layout0);
	
		both_sides_confirmed_that_the_interview_time_layout = (LinearLayout) mainLayout.findViewById(R.id.both_sides_confirmed_that_the_interview_time_layout0);
		
		interview_results_layout = (LinearLayout) mainLayout.findViewById(R.id.interview_results_layout0);
		
		recommend_salary_layout = (LinearLayout) mainLayout.findViewById(R.id.recommend_salary_layout0);
		
		interview_results_item1_layout = (LinearLayout) mainLayout.findViewById(R.id.interview_results_item1_layout0);
		interview_results_item2_layout = (LinearLayout) mainLayout.findViewById(R.id.interview_results_item2_layout0);
		interview_results_item3_layout = (LinearLayout) mainLayout.findViewById(R.id.interview_results_item3_layout0);

		high_shadow_line_layout = (LinearLayout) mainLayout.findViewById(R.id.high_shadow_line_layout0);
		
		task_info_set_time_icon = (ImageView) mainLayout.findViewById(R.id.task_info_set_time_icon0);
		
		both_sides_confirmed_that_the_interview_time_icon = (ImageView) mainLayout.findViewById(R.id.both_sides_confirmed_that_the_interview_time_icon0);
		interview_results_item1_icon = (ImageView) mainLayout.findViewById(R.id.interview_results_item1_icon0);
		interview_results_item2_icon = (ImageView) mainLayout.findViewById(R.id.interview_results_item2_icon0);
		interview_results_item3_icon = (ImageView) mainLayout.findViewById(R.id.interview_results_item3_icon0);
	
		task_info_title_text = (TextView) mainLayout.findViewById(R.id.task_info_title_text0);
		task_info_leader_name_text = (TextView) mainLayout.findViewById(R.id.task_info_leader_type_name_text0);
		task_info_leader_affair_text = (TextView) mainLayout.findViewById(R.id.task_info_leader_affair_text0);
		
		task_info_task_notification_text = (TextView) mainLayout.findViewById(R.id.task_info_task_notification_text0);

		task_info_title_layout1_title1_text = (TextView) mainLayout.findViewById(R.id.task_info_title_layout1_title1_text);
				
		task_info_seeker_name_text = (TextView) mainLayout.findViewById(R.id.task_info_seeker_name_text0);
		task_info_seeker_affair_text = (TextView) mainLayout.findViewById(R.id.task_info_seeker_affair_text0);
		
		task_info_time_text = (TextView) mainLayout.findViewById(R.id.task_info_time_text0);
		
		task_info_task_remark_text = (TextView) mainLayout.findViewById(R.id.task_info_task_remark_text0);
		task_info_task_remark_text1 = (TextView) mainLayout.findViewById(R.id.task_info_task_remark_text1);
		
		both_sides_confirmed_that_the_interview_time_text = (TextView) mainLayout.findViewById(R.id.both_sides_confirmed_that_the_interview_time_text0);
		both_sides_confirmed_that_the_interview_time_value = (TextView) mainLayout.findViewById(R.id.both_sides_confirmed_that_the_interview_time_value0);
		
		interview_results_item0_text = (TextView) mainLayout.findViewById(R.id.interview_results_item0_text0);
		interview_results_item1_text = (TextView) mainLayout.findViewById(R.id.interview_results_item1_text0);
		interview_results_item2_text = (TextView) mainLayout.findViewById(R.id.interview_results_item2_text0);
		interview_results_item3_text = (TextView) mainLayout.findViewById(R.id.interview_results_item3_text0);
		
		recommend_salary_item0_recommend_text = (TextView) mainLayout.findViewById(R.id.recommend_salary_item0_recommend_text0);
		
		task_info_custom_task_edit_text = (EditText) mainLayout.findViewById(R.id.task_info_custom_task_edit_text0);
		task_info_title_layout1_title1_edit = (EditText) mainLayout.findViewById(R.id.task_info_title_layout1_title1_edit);
		task_info_remark_edit_text = (EditText) mainLayout.findViewById(R.id.task_info_remark_edit_text0);
		recommend_salary_item1_edit_text = (EditText) mainLayout.findViewById(R.id.recommend_salary_item1_edit_text0);
		
		task_info_title_button = (Button) mainLayout.findViewById(R.id.task_info_title_button0);
		task_info_task_immediate_execution_button = (Button) mainLayout.findViewById(R.id.task_info_task_immediate_execution_button0);


		setContentView(mainLayout);
	}
	
	/**
	 * Expects mCommentLayout to have been bound by commentListViewinit, which the detail handler
	 * calls for view kinds. Each completion kind then reveals its own form sections, and most of
	 * them hide the deadline row.
	 */
	private void doneViewInit(){
		RCaaaLog.d(TAG, "== doneViewInit ==");	
		task_info_leader_affair_text.setVisibility(View.GONE);
		task_info_seeker_affair_text.setVisibility(View.GONE);
		task_info_task_remark_layout.setVisibility(View.VISIBLE);
		task_info_task_remark_layout1.setVisibility(View.GONE);
		mCommentLayout.setVisibility(View.GONE);
		switch(mShowType){
		case 14:
			interview_results_layout.setVisibility(View.VISIBLE);
			both_sides_confirmed_that_the_interview_time_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
		break;
		case 15:
			interview_results_layout.setVisibility(View.VISIBLE);
			recommend_salary_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
		break;
		case 16:
			interview_results_layout.setVisibility(View.VISIBLE);
			recommend_salary_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
		break;
		case 17:
			interview_results_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
		break;
		case 18:
			both_sides_confirmed_that_the_interview_time_layout.setVisibility(View.VISIBLE);
			interview_results_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
		break;
		case 19:
			both_sides_confirmed_that_the_interview_time_layout.setVisibility(View.VISIBLE);
			interview_results_layout.setVisibility(View.VISIBLE);
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.GONE);
			high_shadow_line_layout.setVisibility(View.VISIBLE);
		break;
		case 20:
			task_info_remark_edit_text.setVisibility(View.VISIBLE);
		break;
		}
	}

	/**
	 * Validates in order: leaders chosen, deadline set, and for kind 6 a typed title. It stops at
	 * the first failure with a toast. Only when every check passes does it build and send an
	 * assignment.
	 */
	private void setCreatedSubmitTask()
	{
		boolean bInvalidateTagLeaderNumber = true;
		if(mSelectedContactslist == null)
		{
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_select_task_leaders),0,false);
		}else if (mSelectedContactslist.size() > 0) {
			bInvalidateTagLeaderNumber = false;
		}else {
			RCaaaUtils.showCommonToast(getResources().getString(R.string.please_select_task_leaders),0,false);
		}
		if(bInvalidateTagLeaderNumber == false)
		{
			boolean bInvalidateTagTime = true;
			// In create mode this text is filled by setDateListener together with mDeadLineTime,
			// so passing this check means mDeadLineTime is available for getTimeInMillis below.
			if(mDeadLineTimeText == null)
			{
				RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_deadline),0,false);
			}else {
				if(mDeadLineTimeText.equals("")){
					RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_deadline),0,false);
				}else{
					bInvalidateTagTime = false; 
				}
			}
			
			if(bInvalidateTagTime == false)
			{	
			
				boolean bInvalidateTagCustom = false;

				if(mShowType == 6){
					if(isNoResume)
					{
						if(task_info_title_layout1_title1_edit.getText() == null){
							bInvalidateTagCustom = true;
							RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_task_title),0,false);				
						}else{
							if(task_info_title_layout1_title1_edit.getText().toString().equals("")){
								bInvalidateTagCustom = true;
								RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_task_title),0,false);	
							}else
							{
								bInvalidateTagCustom = false;
							}
						}
					}else
					{
						if(task_info_custom_task_edit_text.getText() == null){
							bInvalidateTagCustom = true;
							RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_task_title),0,false);			
						}else{
							if(task_info_custom_task_edit_text.getText().toString().equals("")){
								bInvalidateTagCustom = true;
								RCaaaUtils.showCommonToast(getResources().getString(R.string.please_input_task_title),0,false);	
							}else{
								bInvalidateTagCustom = false;
							}
						}
					}
				}else{
					bInvalidateTagCustom = false;
				}
				if (bInvalidateTagCustom == false) {
					RCaaaTaskAssignSingle singletaskassign = new RCaaaTaskAssignSingle();
					RCaaaTaskAssign multipletaskassign = new RCaaaTaskAssign();
					// Without a resume, the task is sent as a single self-defined task carrying
					// its title text. With resumes, a multi-assignment carries the resume and
					// position ids and a task type chosen by kind.
					if(isNoResume)
					{
						singletaskassign.setAssigner(RCaaaOperateSession
								.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo().getUserId());
						
						// Manager ids keep the selection order; for example contacts with ids 5
						// and 9 give [5, 9].
						int[] Idsarray = new int[mSelectedContactslist.size()];
						for (int index = 0; index < mSelectedContactslist
								.size(); index++) {
							Idsarray[index] = mSelectedContactslist.get(index)
									.getUserId();
						}	
						singletaskassign.setAssigner(RCaaaOperateSession
								.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo().getUserId());
						singletaskassign.setManagersIds(Idsarray);
						
						// Kinds 0–5 send the fixed title text shown for that kind, and kind 6
						// sends what the user typed.
						switch (mShowType) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							
							singletaskassign.setSelfContent(task_info_title_layout1_title1_text.getText().toString());
							
							break;
						case 6:
							singletaskassign.setSelfContent(task_info_title_layout1_title1_edit.getText().toString());
							break;
						}
						singletaskassign.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE);				
						singletaskassign.setTaskEndTime(mDeadLineTime.getTimeInMillis());
						singletaskassign.setTaskRemark(task_info_remark_edit_text.getText().toString());
					
						// A successful reply arrives as TASK_ASSIGN_UPDATE, which closes the
						// screen.
						taskModel.assignTaskSingle(singletaskassign);

					}else
					{	
						singletaskassign.setAssigner(RCaaaOperateSession
								.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo().getUserId());
						multipletaskassign.setAssigner(RCaaaOperateSession
								.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo().getUserId());
						
						int[] Idsarray = new int[mSelectedContactslist.size()];
						for (int index = 0; index < mSelectedContactslist
								.size(); index++) {
							Idsarray[index] = mSelectedContactslist.get(index)
									.getUserId();
						}	
						multipletaskassign.setAssigner(RCaaaOperateSession
								.getInstance(RCaaaUtils.RCAAA_CONTEXT)
								.getUserInfo().getUserId());
						multipletaskassign.setManagers(Idsarray);
						multipletaskassign.setResumeIds(mResumeId);
						multipletaskassign.setPositionIds(mPositionId);
						// Kinds 0–5 map one-to-one onto task types. Kind 6 is self-defined and
						// also sends the custom title from whichever field is visible for this
						// resume state.
						switch (mShowType) {
						case 0:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_NOTIFY_INTERVIEW);
							break;
						case 1:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW);
							break;
						case 2:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SALARY);
							break;
						case 3:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_PHYSICAL_EXAMINATION);
							break;
						case 4:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_HIRE);
							break;
						case 5:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_CHECK_IN);
							break;
						case 6:
							multipletaskassign
									.setTaskType(RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE);
							if (isNoResume)
								multipletaskassign
										.setSelfContent(task_info_title_layout1_title1_edit
												.getText().toString());
							else
								multipletaskassign
										.setSelfContent(task_info_custom_task_edit_text
												.getText().toString());
							break;
						}
						multipletaskassign.setTaskEndTime(mDeadLineTime.getTimeInMillis());
						multipletaskassign.setTaskRemark(task_info_remark_edit_text.getText().toString());
						taskModel.assignTask(multipletaskassign);
					}
					RCaaaLog.l(TAG,"001002006009");
				}
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:=="+msg.what);
		Intent intent;
		switch (msg.what) {
		// Back from create mode returns to task type selection with the same resume, name,
		// position and user ids, and the pending transition is overridden with -1 for both
		// animations.
		case 1:
			intent = new Intent(this,SelectTaskTypeActivity.class);
			intent.putExtra("STR_RESUME_ID", mResumeId);
			intent.putExtra("STR_RESUME_NAME", mResumeName);
			intent.putExtra("STR_POSITION_ID", mPositionId);
			intent.putExtra("STR_USER_ID", mSeekerId);
			startActivity(intent);
			finish();
			overridePendingTransition(-1, -1);
			finishOnlyMe();
		break;
		case 3:
				setCreatedSubmitTask();
		break;
		// Back from a completion form: mShowType - 7 restores the view kind (for example 16 → 9).
		// The comment list and the deadline row that doneViewInit hid are shown again.
		case 105:
			mShowType = mShowType - 7;
			initActionBar();
			initControls();
			mCommentLayout.setVisibility(View.VISIBLE);
			task_info_deadline_layout.setVisibility(View.VISIBLE);
		break;
		case 106:
			finish();
			finishOnlyMe();
		break;
		// Opens the first seeker's resume read-only. mResumeId and mSeekerId must each hold at
		// least one entry; a missing external id is passed as an explicit null string.
		case 235:
			intent  = new Intent(DeploymentTasksActivity.this,ShowRencaiItemDetailActivity.class);
			intent.putExtra("readonly", true);
			intent.putExtra("STR_RESUME_ID", mResumeId[0]);
			if(mResumeExternalRId == null)
			{
			    intent.putExtra("STR_RESUME_EXTERNAL_RID",(String)null);
			}else{
			    intent.putExtra("STR_RESUME_EXTERNAL_RID",mResumeExternalRId[0]);
			}
			intent.putExtra("STR_USER_ID", mSeekerId[0]);
			intent.putExtra("rencaisourcetype",mRencaisourcetype);
	
			startActivity(intent);
		break;
		// Leader selection. View and completion kinds 7–19 open the table picker with the current
		// selection. Kinds 1 and 6 open the list picker in multi mode under request code 1. Every
		// other kind opens the list picker in single mode under code 0.
		case 240:	
			if((mShowType != 6)&&(mShowType != 1))
			{
				if((mShowType > 6)&&(mShowType < 20))
				{
					intent  = new Intent(DeploymentTasksActivity.this,SelectLeaderTableActivity.class);
					intent.putExtra("SINGLE_SELECT_ID_2", mSelectedContactslist);
					intent.setFlags(2);
					intent.setFlags(3);
					intent.putExtra("RCAAA_SINGLE_SELECT", 2);
					setResult(RESULT_OK,intent);
					startActivityForResult(intent,INT_RESULT_CODE_SELECT_SINGLE_LEADER_TABLE);
				}else{
					intent  = new Intent(DeploymentTasksActivity.this,SelectLeaderListActivity.class);
					ArrayList<RCaaaCompanyContacts> templist = new ArrayList<RCaaaCompanyContacts>();
					if(mSelectedContactslist == null)
					{
						mSelectedContactslist = new ArrayList<RCaaaCompanyContacts>();
					}
					if(mContactslist == null)
					{
						mContactslist = new ArrayList<RCaaaCompanyContacts>();
					}
					// The picker receives the current selection followed by the position contacts.
					// For example, 2 selected and 3 contacts give 5 entries, where indices 2–4
					// read mContactslist[i-2].
					for(int i = 0; i < mSelectedContactslist.size()+ mContactslist.size(); i++)
					{
						if(i < mSelectedContactslist.size()){
							templist.add(mSelectedContactslist.get(i));
						}else
						{
							templist.add(mContactslist.get(i-mSelectedContactslist.size()));
						}
					}
					intent.putExtra("SINGLE_SELECT_ID_2",(ArrayList<RCaaaCompanyContacts> )templist);
					intent.setFlags(2);
					intent.putExtra("RCAAA_SINGLE_SELECT", 0);
					setResult(RESULT_OK,intent);
					startActivityForResult(intent,INT_RESULT_CODE_SELECT_SINGLE_LEADER_TABLE);
				}
			}else{		
				intent  = new Intent(DeploymentTasksActivity.this,SelectLeaderListActivity.class);
				ArrayList<RCaaaCompanyContacts> templist = new ArrayList<RCaaaCompanyContacts>();
				if(mSelectedContactslist == null)
				{
					mSelectedContactslist = new ArrayList<RCaaaCompanyContacts>();
				}
				if(mContactslist == null)
				{
					mContactslist = new ArrayList<RCaaaCompanyContacts>();
				}
				for(int i = 0; i < mSelectedContactslist.size()+ mContactslist.size(); i++)
				{
					if(i < mSelectedContactslist.size()){
						templist.add(mSelectedContactslist.get(i));
					}else
					{
						templist.add(mContactslist.get(i-mSelectedContactslist.size()));
					}
				}
				intent.putExtra("SINGLE_SELECT_ID_2",(ArrayList<RCaaaCompanyContacts> )templist);
				intent.setFlags(2);
				intent.putExtra("RCAAA_SINGLE_SELECT", 1);
				setResult(RESULT_OK,intent);
				startActivityForResult(intent,INT_RESULT_CODE_SELECT_MULTIPLE_LEADER_TABLE);
			}
		break;
		}
	}
	/**
	 * Lays out up to four drawables in a fixed five-slot grid (three on the first line, two on the
	 * second), choosing slots by list size. A null list leaves the view unchanged.
	 */
	private void avatarQuarter(ArrayList<Drawable> avatar,View view){
		RCaaaLog.d(TAG, "==avatarQuarter==");
		ImageView avatar1, avatar2, avatar3, avatar4, avatar5;
		LinearLayout avatar_second_line_layout;
		avatar_second_line_layout = (LinearLayout) view.findViewById(R.id.avatar_second_line);
		if(avatar != null){
			avatar1 = (ImageView) view.findViewById(R.id.avatar_first_line_item0);
			avatar2 = (ImageView) view.findViewById(R.id.avatar_first_line_item1);
			avatar3 = (ImageView) view.findViewById(R.id.avatar_first_line_item2);
			avatar4 = (ImageView) view.findViewById(R.id.avatar_second_line_item0);
			avatar5 = (ImageView) view.findViewById(R.id.avatar_second_line_item1);
			
			// Size 2 uses slots 1 and 5. Size 3 uses slots 2, 4 and 5. Four or more use slots 1,
			// 3, 4 and 5, and items past the fourth are not shown. An empty list shows only the
			// add icon.
			switch (avatar.size()) {
			case 0:
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.GONE);
				avatar_second_line_layout.setVisibility(View.GONE);
				avatar4.setVisibility(View.GONE);
				avatar5.setVisibility(View.GONE);
				
				avatar1.setBackgroundResource(R.drawable.add_add);
				avatar2.setBackgroundDrawable(null);
				avatar3.setBackgroundDrawable(null);
				avatar4.setBackgroundDrawable(null);
				avatar5.setBackgroundDrawable(null);
				break;
			case 1:
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.GONE);
				avatar_second_line_layout.setVisibility(View.GONE);
				avatar4.setVisibility(View.GONE);
				avatar5.setVisibility(View.GONE);
				
				avatar1.setBackgroundDrawable(avatar.get(0));
				break;
			case 2:
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.VISIBLE);
				avatar_second_line_layout.setVisibility(View.VISIBLE);
				avatar4.setVisibility(View.VISIBLE);
				avatar5.setVisibility(View.VISIBLE);
				avatar1.setBackgroundDrawable(avatar.get(0));
				
				avatar3.setBackgroundDrawable(null);
				avatar4.setBackgroundDrawable(null);
				
				avatar5.setBackgroundDrawable(avatar.get(1));
				break;
			case 3:
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.VISIBLE);
				avatar3.setVisibility(View.VISIBLE);
				avatar_second_line_layout.setVisibility(View.VISIBLE);
				avatar4.setVisibility(View.VISIBLE);
				avatar5.setVisibility(View.VISIBLE);
				avatar1.setBackgroundDrawable(null);
				avatar2.setBackgroundDrawable(avatar.get(0));
				
				avatar3.setBackgroundDrawable(null);
				avatar4.setBackgroundDrawable(avatar.get(1));
				avatar5.setBackgroundDrawable(avatar.get(2));
				break;
			default:
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.VISIBLE);
				avatar_second_line_layout.setVisibility(View.VISIBLE);
				avatar4.setVisibility(View.VISIBLE);
				avatar5.setVisibility(View.VISIBLE);
				avatar1.setBackgroundDrawable(avatar.get(0));
				avatar2.setBackgroundDrawable(null);
				avatar3.setBackgroundDrawable(avatar.get(1));
				avatar4.setBackgroundDrawable(avatar.get(2));
				avatar5.setBackgroundDrawable(avatar.get(3));
				break;
			}
		}

	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RCaaaLog.d(TAG, "== onActivityResult ==");
		// A picker that returns no intent or no extras changes nothing.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}

		int[] MUITI_SELETED = bundle.getIntArray("MULTI_SELECT_ID");
		String[] MUITI_SELETED_TEXT = bundle.getStringArray("MULTI_SELECT_NAME");

		int Single_Seleted = bundle.getInt("SINGLE_SELECT_ID");
		String Single_Seleted_Test = bundle.getString("SINGLE_SELECT_NAME");
		Object tempobj = bundle.getSerializable("SINGLE_SELECT_ID_2");
		ArrayList<RCaaaCompanyContacts> templist = null;
		if(tempobj != null){
			templist = (ArrayList<RCaaaCompanyContacts> ) tempobj;
		}
		switch (requestCode) {
		case INT_RESULT_CODE_SELECT_SINGLE_LEADER_TABLE:
		case INT_RESULT_CODE_SELECT_MULTIPLE_LEADER_TABLE:
			// The returned list replaces the selection wholesale, and the leader ids, avatars and
			// name label are all rebuilt from it.
			mSelectedContactslist.clear();
			mSelectedContactslist = (ArrayList<RCaaaCompanyContacts>) bundle.getSerializable("SINGLE_SELECT_ID_2");	
			mLeaderAvatar.clear();
			mLeaderName = null;
			mLeaderId  = new int[mSelectedContactslist.size()];
			for(int i=0;i<mSelectedContactslist.size();i++)
			{
				mLeaderId[i] = mSelectedContactslist.get(i).getUserId();
				mLeaderAvatar.add(mSelectedContactslist.get(i).getPhoto());
			}
			avatarQuarter(mLeaderAvatar, task_info_leader_icon);
			// The label is the first contact's name, or no_name when that name is null or empty,
			// plus and_other when there is more than one contact. An empty selection falls back to
			// the generic leader label.
			if(mSelectedContactslist.size() > 0)
			{
				if(mSelectedContactslist.get(0).getName() == null)
				{
					mLeaderName = getResources().getString(R.string.no_name)+ ((mSelectedContactslist.size()>1)?getResources().getString(R.string.and_other):"");
				}else{
					if(mSelectedContactslist.get(0).getName().equals(""))
					{
						mLeaderName = getResources().getString(R.string.no_name)+ ((mSelectedContactslist.size()>1)?getResources().getString(R.string.and_other):"");
					}else{
						mLeaderName = mSelectedContactslist.get(0).getName()+ ((mSelectedContactslist.size()>1)?getResources().getString(R.string.and_other):"");
					}
				}	
			}else{
				mLeaderName = getResources().getString(R.string.leader);
			}
			task_info_leader_name_text.setText(mLeaderName);
		break;
		// Transfer: scans the returned contacts and transfers to the first one whose id differs
		// from the current user's. The current user is skipped, and an empty list does nothing.
		case 241:
			if((templist == null)||(templist.size() == 0)){
			}else{
				int mUserId = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId();
				for(int i=0; i<templist.size(); i++){
					if(mUserId == templist.get(i).getUserId()){
						
					}else{
						taskModel.transferTask(mResultTaskId, mTaskId, templist.get(i).getUserId());
						break;
					}
				}
			}
		break;
		// Text returned by the editor activity is copied into the comment editor when the adapter
		// currently has one.
		case 119:
			EditText _edittext = CommentListAdapter.getMyCommentEditText();
			if(_edittext != null){
				_edittext.setText(bundle.getString("wordlineedit_text"));
			}
		break;
		}
	}
	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "== onBackPressed==");
		// Back steps by mode: completion kinds return to viewing (105), view kinds close the
		// screen (106), and create kinds return to type selection (1).
		if(this.mShowType > 13){
			handler.sendEmptyMessage(105);	
		}else if(this.mShowType > 6){
			handler.sendEmptyMessage(106);
		}else{
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Formats the date in the GMT+8 zone with a leading space and a zero-padded month and day.
	 * Calendar months are 0-based, so month index 2 with day 5 yields "-03-05" after the year.
	 */
	private String getTaskCreateDate(long millis)
	{
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis);
		String year = "" + calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return " " + year + "-" + ((month > 9) ? "" + month : "0" + month)
				+ "-" + ((day > 9) ? "" + day : "0" + day);
	}
	/**
	 * Picks text and colour from the end time and the state. A future deadline shows date and
	 * time, black while the state is 0 and gray otherwise. A past deadline on the same day shows
	 * date and time in orange, or gray for other states. Older deadlines show an expired-days or a
	 * delayed-days message.
	 */
	private SpannableStringBuilder getTaskTime(long endTime, long state)
	{
		SpannableStringBuilder builder;
		if(endTime > System.currentTimeMillis()){
			String text = getTaskCreateDate(endTime) + " " + RCaaaUtils.getFormatDateString("HH:mm", endTime);
			builder = new SpannableStringBuilder(text);
			if(state == 0){
				builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_646464)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}else{
			Calendar.getInstance().setTimeInMillis(endTime);
			// Only the absolute day count is displayed, so the sign returned by daysBetween does
			// not affect the text. For example, 3 days overdue with state 0 shows 3, and 150 days
			// shows 99+.
			int daysBetween = RCaaaUtils.daysBetween(System.currentTimeMillis(), endTime);
			if(daysBetween == 0){
				String text = getTaskCreateDate(endTime) + " " + RCaaaUtils.getFormatDateString("HH:mm", endTime);
				builder = new SpannableStringBuilder(text);
				if(state == 0){
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}else{
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_646464)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}else if(state == 0){
				// overdue days are capped at "99+"
				String text = String.format(getResources().getString(R.string.expired),
						"" + ((Math.abs(daysBetween) > 99) ? "99+" : (Object) Integer.valueOf(Math.abs(daysBetween))));
				builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				// Non-zero states show the delay in days with no upper cap.
				String text = String.format(getResources().getString(R.string.delay_n_days_complete),
						"" + Math.abs(daysBetween));
				builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_646464)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return builder;
	}
	private OnClickListener  backButtClickHandler = new OnClickListener()
	{
		@Override
		public void onClick(View arg0) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			onBackPressed();
		}
	};
	
	/**
	 * Each tap starts from a fresh Calendar and clears the temporary texts. The saved values
	 * change only in getTimeNum, so a dismissed dialog leaves them as they were.
	 */
	private OnClickListener setDateListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== setDateListener onClick ==");	
			mTempDateText = "";
			mTempTimeText = "";
			mTempDeadLineTime = Calendar.getInstance();
			new DateAndTimeDialog(DeploymentTasksActivity.this,new DateAndTimeDialog.DateTimeOnClickListener() {
				
				@Override
				public void getTimeNum(long time) {
					mTempDateText = RCaaaUtils.getFormatDateString("yyyy-MM-dd",time);
					mTempTimeText = RCaaaUtils.getFormatDateString(" HH:mm",time);
					mTempDeadLineTime.setTimeInMillis(time);
					// Seconds are zeroed so the stored time matches the minute shown; for example
					// 10:15:42 becomes 10:15:00.
					mTempDeadLineTime.set(Calendar.SECOND,0);
					// Create kinds store the pick as the deadline. Completion kinds 14, 18 and 19
					// store it as the confirmed time and also in mDeadLineTime, which
					// taskCompleted sends as the appointed time. Other kinds ignore the pick.
					if(mShowType < 7)
					{
						mDeadLineTimeText = mTempDateText+mTempTimeText;
						task_info_time_text.setText(mDeadLineTimeText);
						mDeadLineTime = mTempDeadLineTime;
					}else if(mShowType == 14)
					{
						mBothSidesConfirmedInterviewTimeText = mTempDateText+mTempTimeText;
						both_sides_confirmed_that_the_interview_time_value.setText(mBothSidesConfirmedInterviewTimeText);
						mDeadLineTime = mTempDeadLineTime;
					}else if(mShowType == 18)
					{
						mBothSidesConfirmedInterviewTimeText = mTempDateText+mTempTimeText;
						both_sides_confirmed_that_the_interview_time_value.setText(mBothSidesConfirmedInterviewTimeText);
						mDeadLineTime = mTempDeadLineTime;
					}else if(mShowType == 19)
					{
						mBothSidesConfirmedInterviewTimeText = mTempDateText+mTempTimeText;
						both_sides_confirmed_that_the_interview_time_value.setText(mBothSidesConfirmedInterviewTimeText);
						mDeadLineTime = mTempDeadLineTime;
					}
				}
			}).init();
		}
		
	};
	
	/**
	 * Moves the radio check and records the choice, remapping the stored value per kind so that
	 * taskCompleted can turn it into that kind's result type.
	 */
	private OnClickListener interviewResultListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== interviewResultListener onClick ==");
			switch(v.getId()){
			case R.id.interview_results_item1_layout0:
				// Row 1 is ignored for kinds 18 and 19, where setControlData hides it.
				if((mShowType != 18)&&(mShowType != 19))
				{
					interview_results_item1_icon.setBackgroundResource(R.drawable.radio_checked);
					interview_results_item2_icon.setBackgroundResource(R.drawable.radio_unchecked);
					interview_results_item3_icon.setBackgroundResource(R.drawable.radio_unchecked);				
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
				}
			break;
			case R.id.interview_results_item2_layout0:
				interview_results_item1_icon.setBackgroundResource(R.drawable.radio_unchecked);
				interview_results_item2_icon.setBackgroundResource(R.drawable.radio_checked);
				interview_results_item3_icon.setBackgroundResource(R.drawable.radio_unchecked);			
				mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_PASS;
				// For kinds 16, 17, 18 and 19, row 2 is the first visible option and is stored as
				// ABSENT.
				if(mShowType == 16)
				{
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
				}
				if(mShowType == 18)
				{
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
				}
				if(mShowType == 19)
				{
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
				}
				if(mShowType == 17)
				{
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_ABSENT;
				}
			break;
			case R.id.interview_results_item3_layout0:
				interview_results_item1_icon.setBackgroundResource(R.drawable.radio_unchecked);
				interview_results_item2_icon.setBackgroundResource(R.drawable.radio_unchecked);
				interview_results_item3_icon.setBackgroundResource(R.drawable.radio_checked);
				mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_FALL;	
				// For kind 17, row 3 is stored as PASS, so taskCompleted's +1 gives 1 for row 2
				// and 2 for row 3.
				if(mShowType == 17)
				{
					mInterviewResultSelected = INT_INTERVIEW_RESULT_SELECT_PASS;
				}
			break;
			}
			
		}
		
	};	
	/**
	 * Used when the user is both assigner and manager. The menu's done item opens the completion
	 * form, and its close item asks whether to cancel the task.
	 */
	private OnClickListener popupMenuClickHandler = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== popupmenuclickhandler==");
			PopupMenu popupMenu = new PopupMenu(DeploymentTasksActivity.this,v);
			MenuInflater inflater =  popupMenu.getMenuInflater();
			inflater.inflate(R.menu.edit_done_task_info_popup_menu, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(popupMenuItemClickHandler);
			popupMenu.show();
		
		}
	};
	private PopupMenu.OnMenuItemClickListener popupMenuItemClickHandler = new PopupMenu.OnMenuItemClickListener()
	{
		@Override
		public boolean onMenuItemClick(MenuItem arg0) {
			// done moves view kind k to completion kind k+7 and rebuilds the action bar and
			// controls; kind 13 becomes 20 without logging.
			switch(arg0.getItemId()){
			case R.id.done:
				switch(mShowType){
				case 7:
					mShowType = 14;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 8:
					mShowType = 15;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 9:
					mShowType = 16;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 10:
					mShowType = 17;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 11:
					mShowType = 18;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 12:
					mShowType = 19;
					initActionBar();
					initControls();
					RCaaaLog.l(TAG,"001002006011");
				break;
				case 13:
					mShowType = 20;
					initActionBar();
					initControls();
				break;
				}
			break;
			case R.id.close:
				// Only the positive button cancels the task. A successful TASK_CANCEL then closes
				// the screen.
				RCaaaUtils.startConfirmDialogWithTwoButton(DeploymentTasksActivity.this, 0, R.string.you_want_to_cancel_this_task, R.string.yes, R.string.no, new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE: 							
							dialog.dismiss();
						break;
						case DialogInterface.BUTTON_POSITIVE:
							dialog.dismiss();						
							taskModel.cancelTask(mTaskId);
							RCaaaLog.l(TAG,"001002012008");
						break;
						}
					}
				});
			break;
			}
			return false;
		}
		
	};
	/**
	 * Same confirmation as the popup's close item, attached as the action-bar button when the user
	 * is the assigner but not a manager.
	 */
	private OnClickListener closeButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== closeButtonListener onClick ==");	
			RCaaaUtils.startConfirmDialogWithTwoButton(DeploymentTasksActivity.this, 0, R.string.you_want_to_cancel_this_task, R.string.yes, R.string.no, new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE: 							
						dialog.dismiss();
					break;
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();						
						taskModel.cancelTask(mTaskId);
						RCaaaLog.l(TAG,"001002006010");
					break;
					}
				}
			});
		}
	};
	/**
	 * In view kinds 7–13 this switches to the completion form (k → k+7). In completion kinds 14–20
	 * it validates and submits through taskCompleted.
	 */
	private OnClickListener doneButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== doneButtonListener onClick ==");	
			switch(mShowType){
			case 7:
				mShowType = 14;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;
			case 8:
				mShowType = 15;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;
			case 9:
				mShowType = 16;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;
			case 10:
				mShowType = 17;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;
			case 11:
				mShowType = 18;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;		
			case 12:
				mShowType = 19;
				initActionBar();
				initControls();
				RCaaaLog.l(TAG,"001002006011");
			break;
			case 13:
				mShowType = 20;
				initActionBar();
				initControls();
			break;
			case 14:
				taskCompleted();
			break;
			case 15:
				taskCompleted();
			break;
			case 16:
				taskCompleted();
			break;
			case 17:
				taskCompleted();
			break;
			case 18:
				taskCompleted();
			break;
			case 19:
				taskCompleted();
			break;
			case 20:
				taskCompleted();
			break;
			}
		}	
	};
	/**
	 * Receives every model result. arg0 is the return code, which each case compares with SUCCESS,
	 * and obj carries the payload for detail and position replies.
	 */
	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener(){
		@SuppressWarnings("unchecked")
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type type, int arg0,
				int arg1, Object obj) {
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s", type.name(),arg0,arg1,obj);
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(arg0).getErrorString());
			switch (type) {
			// A successful assignment closes the screen.
			case TASK_ASSIGN_UPDATE:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					finish();
					finishOnlyMe();
				}
				break;
			// Task detail: copies the response into the shared fields, works out the user's role,
			// then rebuilds the action bar and controls. The kind is the task type's value plus 6,
			// so type value 1 gives kind 7.
			case TASK_GET_DETAIL_INFO_UPDATE:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					RCaaaTaskDetailInfo taskDetailaInfo = (RCaaaTaskDetailInfo)obj;
					int mUserId = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId();
					mTaskId = taskDetailaInfo.getTaskId();
					mShowType = taskDetailaInfo.getTaskType().getValue() + 6;
					mTitleCreatedTip = taskDetailaInfo.getAssignerName() + getResources().getString(R.string.created_on)+ getTaskCreateDate(taskDetailaInfo.getCreateDateTime());
					mTaskState = taskDetailaInfo.getTaskStatus();
					mDeadLineTimeText = getTaskTime(taskDetailaInfo.getTaskEndTime(),mTaskState);
					mTaskRemarkText = taskDetailaInfo.getTaskRemark();
					// A null or empty remark falls back to no_remarks.
					if(mTaskRemarkText == null){
						mTaskRemarkText = getResources().getString(R.string.no_remarks);
					}else if(mTaskRemarkText.equals(""))
					{
						mTaskRemarkText = getResources().getString(R.string.no_remarks);	
					}
					if (mShowType == 13) {
						mTitleTaskInfoCustomTaskName = taskDetailaInfo.getSelfContent();
					}
					// Resume, seeker and position ids are wrapped as one-element arrays, so the
					// index-0 readers elsewhere also work for a loaded task.
					long resumeIds[] = new long[1];
					resumeIds[0] = taskDetailaInfo.getResumeId();
					mResumeId = resumeIds;
					int seekerIds[] = new int[1];
					seekerIds[0] = taskDetailaInfo.getPuid();
					mSeekerId = seekerIds;
					mSeekerImId = taskDetailaInfo.getIMId();
					mSeekerPhoneNumber = taskDetailaInfo.getPhoneNumber();
					long positionIds[] = new long[1];
					positionIds[0] = taskDetailaInfo.getPositionId();
					mPositionId = positionIds;
					mResultTaskId = taskDetailaInfo.getResultTaskId();
					mLeaderName = taskDetailaInfo.getResultManagerName();
					mManagers = taskDetailaInfo.getManagers();
					String tempLeaderName = null;
					// The leader label comes from the first manager's name (no_name if missing),
					// with and_other for several managers. Each manager becomes a contact entry so
					// the leader pickers start from the current managers.
					if ((mManagers == null) || (mManagers.size() == 0)) {
						
					} else {
						tempLeaderName = mManagers.get(0).getManagerName();
						if (tempLeaderName == null) {
							tempLeaderName = getResources().getString(
									R.string.no_name);
						} else if (tempLeaderName.equals("")) {
							tempLeaderName = getResources().getString(
									R.string.no_name);
						}
						mLeaderName = tempLeaderName + ((mManagers.size() > 1)?getResources().getString(R.string.and_other):"");
						mLeaderId = new int[mManagers.size()];
						mSelectedContactslist = new ArrayList<RCaaaCompanyContacts>();
						for (int i = 0; i < mManagers.size(); i++) {
							mLeaderId[i] = mManagers.get(i).getManagerId();
							RCaaaCompanyContacts temp = new RCaaaCompanyContacts();
							temp.setUserId(mManagers.get(i).getManagerId());
							temp.setName(mManagers.get(i).getManagerName());
							temp.setPositionRoleType(119);
							mSelectedContactslist.add(temp);
						}
						// The current user counts as a manager when their id appears among the
						// manager ids; the loop stops at the first match.
						for (int i =0; i<mLeaderId.length; i++)
						{
							if(mUserId == mLeaderId[i])
							{
								isManager = true;
								break;
							}
						}
					}
					// Leader avatars are rebuilt from the new selection, replacing the add icon
					// that loadData put there.
					mLeaderAvatar.clear();
					for (int i=0; i<mSelectedContactslist.size(); i++)
					{
						mLeaderAvatar.add(mSelectedContactslist.get(i).getPhoto());
					}
					avatarQuarter(mLeaderAvatar, task_info_leader_icon);

					// Seeker avatars are rebuilt the same way as in loadData: null slots first,
					// then a cached file or the default image plus a network request.
					if(mSeekerId != null)
					{
						mSeekerAvatar.clear();
						for(int i=0; i < mSeekerId.length; i++){
							mSeekerAvatar.add(null);
						}
						for(int i=0; i < mSeekerId.length; i++){
							File file = new File(RCaaaUtils.getUserPhotoPath(mSeekerId[i]));
							if(file.exists())
							{
								setImageToHead(mSeekerId[i], file.getPath());
							}else {
								mSeekerAvatar.set(i, DeploymentTasksActivity.this.getResources().getDrawable(R.drawable.my_photo));
								getImageFromNet(mSeekerId[i]);
							}
						}
					}
					if (mLeaderName == null) {
						mLeaderName = getResources().getString(
								R.string.no_name);
					} else if (mLeaderName.equals("")) {
						mLeaderName = getResources().getString(
								R.string.no_name);
					}
					// Managers see both affair links. Other users see neither, and when neither is
					// shown both collapse to GONE.
					if(isManager)
					{
						bSeekerAffair = true;
						task_info_seeker_affair_text.setVisibility(View.VISIBLE);
					}else{
						bSeekerAffair = false;
						task_info_seeker_affair_text.setVisibility(View.INVISIBLE);
					}
					if(isManager){
						bLeaderAffair = true;
						task_info_leader_affair_text.setVisibility(View.VISIBLE);
					}else{
						bLeaderAffair = false;
						if(bSeekerAffair){
							task_info_leader_affair_text.setVisibility(View.INVISIBLE);
						}else{
							task_info_leader_affair_text.setVisibility(View.GONE);
							task_info_seeker_affair_text.setVisibility(View.GONE);
						}
					}
					if(mTaskState == 1)
					{
						bLeaderAffair = false;
						bSeekerAffair = false;
						task_info_leader_affair_text.setVisibility(View.GONE);
						task_info_seeker_affair_text.setVisibility(View.GONE);
						mDoneButton.setVisibility(View.GONE);			
					}
					//头像名字处理完成
					mSeekerName = taskDetailaInfo.getJobseekerName();
					if (mSeekerName == null) {
						mSeekerName = getResources().getString(
								R.string.no_name);
					} else if (mSeekerName.equals("")) {
						mSeekerName = getResources().getString(
								R.string.no_name);
					}
					String strSeekerNames[] = new String[1];
					strSeekerNames[0] = mSeekerName;
					mResumeName = strSeekerNames;
					mAssignerId = taskDetailaInfo.getAssignerId();
					// The position detail supplies the contacts that the leader list picker and
					// the transfer picker show, and the seeker's IM ids are requested through a
					// config object that reports to messageModelListener.
					positionModel.getRCAPositionDetail(taskDetailaInfo.getPositionId(), true);
	
					operateConfig = new RCaaaOperateConfig(DeploymentTasksActivity.this);
					operateConfig.setOnRCaaaMessageListener(messageModelListener);
					operateConfig.requestGetIMIds(mUserId, mSeekerId, 1);

					// For view kinds in state 0: manager and assigner get the popup menu, manager
					// only gets done, and assigner only gets cancel. Any other user, and any other
					// state, gets no action. Completion kinds just relabel the button to accept1.
					if(mShowType >= 7){
						if(mShowType >= 14){
							mDoneButton.setText(R.string.accept1);
						}else{
							if(mTaskState == 0)
							{
								if(mLeaderId != null){
									if(isManager){
										mDoneButton.setVisibility(View.VISIBLE);
										if(mUserId == mAssignerId)
										{
											isPopupMenu = true;
											isDone = false;
											isClose = false;
										}else{
											isPopupMenu = false;
											isDone = true;
											isClose = false;
										}
									}else{
										if(mUserId == mAssignerId){
											isPopupMenu = false;
											isDone = false;
											isClose = true;
										}else{
											isPopupMenu = false;
											isDone = false;
											isClose = false;
										}	
									}
								}else{
									if(mUserId == mAssignerId){
										isPopupMenu = false;
										isDone = false;
										isClose = true;
									}else{
										isPopupMenu = false;
										isDone = false;
										isClose = false;
									}		
								}
							}else {
								isPopupMenu = false;
								isDone = false;
								isClose = false;
							}
						}
					}
					// Comments are editable for managers and for the assigner while the state is
					// 0. Otherwise the list is read-only and hidden when the task has no comments.
					if((mShowType > 6)&&(mShowType < 14)){
						if(mTaskState == 0){
							if(isManager){
								commentListViewinit(DeploymentTasksActivity.this,taskDetailaInfo.getTaskComment(),true);
							}else{
								if(mUserId == taskDetailaInfo.getAssignerId()){
									commentListViewinit(DeploymentTasksActivity.this,taskDetailaInfo.getTaskComment(),true);
								}else{
									commentListViewinit(DeploymentTasksActivity.this,taskDetailaInfo.getTaskComment(),false);
									if(taskDetailaInfo.getTaskComment() == null){
										mCommentLayout.setVisibility(View.GONE);
									}else if(taskDetailaInfo.getTaskComment().size() == 0){
										mCommentLayout.setVisibility(View.GONE);
									}
								}
							}
						}else{
							commentListViewinit(DeploymentTasksActivity.this,taskDetailaInfo.getTaskComment(),false);
							if(taskDetailaInfo.getTaskComment() == null){
								mCommentLayout.setVisibility(View.GONE);
							}else if(taskDetailaInfo.getTaskComment().size() == 0){
								mCommentLayout.setVisibility(View.GONE);
							}
						}
					}
					
					// The action bar is rebuilt now that the role flags are known. The layout rows
					// then follow whether a resume is present, and setControlData fills in the
					// texts.
					initActionBar();
					if(mResumeId == null)
					{
						isNoResume = true;
					}else if(mResumeId.length == 0){
						isNoResume = true;
					}else if(mResumeId[0] == 0)
					{
						isNoResume = true;
					}else{
						isNoResume = false;
					}
					if(isNoResume){
						initManageTaskWithoutResumeId();

					}else{
						initTaskWithResumeId();

					}	
					setControlData();
				}
				// The progress dialog started in loadData closes whether or not the request
				// succeeded.
				RCaaaUtils.stopProgressDialog();
				break;	
			// After a completion succeeds, the screen restarts on the view kind (for example 15 →
			// 8), which loads the task detail again.
			case TASK_COMPLETE_UPDATE:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					Intent _intent = new Intent(DeploymentTasksActivity.this , DeploymentTasksActivity.class );
					_intent.putExtra("STR_TASK_TYPE", mShowType - 7);
					_intent.putExtra("STR_TASK_ID", mTaskId);
					startActivity(_intent);
					finish();
					finishOnlyMe();
				}
				break;
			case TASK_TRANSFER_UPDATE:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					finish();
					finishOnlyMe();
				}
				break;
			// A successful comment is added locally at index 1, under the editor row, using the
			// editor's text, and the editor is then cleared. A toast reports success or failure in
			// either case.
			case TASK_ADD_COMMENT_UPDATE:
				int messageid = R.string.rencai_tagcomment_ok;
				if(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == arg0){
					CommentSandwich item = new CommentSandwich();	
					item.mBackground = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getPhoto();
					item.mName =RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName(); 
					item.mId  = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId();
					item.mDate = RCaaaUtils.getTaskDateConvertText(System.currentTimeMillis());
					item.mMessageInfo = CommentListAdapter.getMyCommentEditText().getText().toString();
					item.mItemType =  CommentSandwich.ITME_TYPE_TOUXIANG_AND_SINGLE_COMMENT;

					mCommentList.add(1,item);				
					mListAdapter.notifyDataSetChanged();
					CommentListAdapter.getMyCommentEditText().setText("");
				}else{
					messageid = R.string.rencai_tagcomment_fail;
				}
				RCaaaUtils.showCommonToast(messageid, 0, false);
				break;
			// Stores the position contacts for the pickers. In create kind 1 it also appends
			// copies of the contacts with role type 1 to the selection, then refreshes the leader
			// avatars and label when anything is selected.
			case POSITION_GET_RCA_POSITION_DETAIL:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					RCaaaPositionDetailInfo positionDetailInfo = (RCaaaPositionDetailInfo) obj;
					mContactslist = (ArrayList<RCaaaCompanyContacts>) positionDetailInfo.getContacts();
					if(mShowType < 7){
						if(mShowType == 1){
							List<RCaaaCompanyContacts> interviewerContactslist = getListByType(1,mContactslist);
							for(int i = 0; i<interviewerContactslist.size(); i++){								
								RCaaaCompanyContacts item = new RCaaaCompanyContacts();
								item.setIMId(interviewerContactslist.get(i).getIMId());
								item.setName(interviewerContactslist.get(i).getName());
								item.setPhoneNumber(interviewerContactslist.get(i).getPhoneNumber());
								item.setPositionRoleType(119);
								item.setStatus(interviewerContactslist.get(i).getStatus());
								item.setUserId(interviewerContactslist.get(i).getUserId());
								mSelectedContactslist.add(item);
							}
						}
						if(mSelectedContactslist.size() >0)
						{
							mLeaderAvatar.clear();
							for (int i=0; i<mSelectedContactslist.size(); i++)
							{
								mLeaderAvatar.add(mSelectedContactslist.get(i).getPhoto());
							}
							mLeaderName = mSelectedContactslist.get(0).getName()
									+ ((mSelectedContactslist.size() > 1) ? getResources()
											.getString(R.string.and_other) : "")
									;
							avatarQuarter(mLeaderAvatar, task_info_leader_icon);
							task_info_leader_name_text.setText(mLeaderName);
						}
					}
				}
				// Closes any progress dialog whether or not the position request succeeded.
				RCaaaUtils.stopProgressDialog();
				break;
			case TASK_CANCEL:
				if(arg0 == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
				{
					finish();
					finishOnlyMe();
				}
				break;
			}
			return 0;
		}

	};
	
	/**
	 * Shared by getImageFromNet and the IM id request. Only the RCAAA_CB_GET_USER_PHOTO callback
	 * acts, and it treats arg1 as the user id.
	 */
	private RCaaaMessageListener messageModelListener= new RCaaaMessageListener(){

		@Override
		public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE type, int arg0, int arg1,
				Object arg2) {
			RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", type.name(),arg0,arg1,arg2);
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(arg0).getErrorString());
			switch (type) {
			case RCAAA_CB_GET_USER_PHOTO:
				onRCaaaCbGetUserPhoto(arg1);
				break;
			default :
				break;
			}
			return 0;		
			
			
		}		
		
	};
	
	/**
	 * Reads the photo file saved for the user and shows it if the file exists; when it does not,
	 * the default avatar stays.
	 */
	public void onRCaaaCbGetUserPhoto(int param2)
	{
		int userid = param2;
		File file = new File(RCaaaUtils.getUserPhotoPath(userid));
		if(file.exists())
		{
			setImageToHead(userid, file.getPath());
		}
	}
	/**
	 * Finds the user's index in mSeekerId, replaces that avatar with a rounded copy of the file
	 * and redraws. It relies on mSeekerAvatar having one entry per mSeekerId, as loadData and the
	 * detail handler build them. Only the first match is updated.
	 */
	private void setImageToHead(int userid, String photopath)
	{
		if(mSeekerAvatar != null)
		{
			for(int i=0; i<mSeekerAvatar.size(); i++)
			{
				if(mSeekerId != null)
				{
					if(userid == mSeekerId[i])
					{	mSeekerAvatar.set(i, RCaaaUtils.getRoundDrawable(Drawable.createFromPath(photopath)));
						avatarQuarter(mSeekerAvatar, task_info_seeker_icons);
						break;
					}
				}
			}
		}
	}
	/**
	 * Returns, in their original order, the contacts whose role type equals role_type. Null or
	 * empty input gives an empty list rather than null.
	 */
	private List<RCaaaCompanyContacts> getListByType(int role_type, List<RCaaaCompanyContacts> contactslist) {
		List<RCaaaCompanyContacts> _contactsList = new ArrayList<RCaaaCompanyContacts>();
		if ((contactslist == null) || (contactslist.size() == 0)) {
		} else {
			for (int index = 0; index < contactslist.size(); index++) {
				RCaaaCompanyContacts tempContacts = contactslist.get(index);
				if (tempContacts.getPositionRoleType() == role_type) {
					_contactsList.add(tempContacts);
				}
			}
		}
		return _contactsList;
	}
	/**
	 * Builds the completion record, checks the fields the current kind requires and, when they are
	 * valid, sends it; the return value is true when the record was sent. Every kind sets
	 * completeType 1 and the first resume id, or 0 when there is none.
	 */
	private boolean taskCompleted()
	{
		boolean bInvalidated = true;
		RCaaaTaskComplete _complete = new RCaaaTaskComplete();
		_complete.setTaskId(mTaskId);
		_complete.setResultTaskId(mResultTaskId);
		_complete.setCompleteType(1);
		if(mResumeId == null)
		{
			_complete.setResumeId(0);
		}else 
		{
			_complete.setResumeId(mResumeId[0]);
		}
		switch(mShowType){
		case 14:
			// Kind 14 requires the confirmed interview time. Its result type is the choice plus
			// one, for example PASS → 2.
			if(mBothSidesConfirmedInterviewTimeText  == null)
			{
				RCaaaUtils.showCommonToast(getResources().getString(R.string.both_sides_confirmed_that_the_interview_time)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}else if(mBothSidesConfirmedInterviewTimeText.equals("")){
				RCaaaUtils.showCommonToast(getResources().getString(R.string.both_sides_confirmed_that_the_interview_time)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}
			if(bInvalidated == true){
				if(mDeadLineTime != null){
					_complete.setAppointedTime(mDeadLineTime.getTimeInMillis());
				}
				_complete.setResultType(mInterviewResultSelected + 1);
			}
			break;
		// Kind 15 requires a review remark. The recommended salary field is sent as entered, even
		// when empty.
		case 15:
			if(task_info_remark_edit_text.getText().toString()  == null)
			{
				RCaaaUtils.showCommonToast(getResources().getString(R.string.interview_reviews_remark)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}else if(task_info_remark_edit_text.getText().toString().equals("") == true){
				RCaaaUtils.showCommonToast(getResources().getString(R.string.interview_reviews_remark)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}
			if(bInvalidated == true)
			{
				_complete.setResultType(mInterviewResultSelected + 1);
				_complete.setSalary(recommend_salary_item1_edit_text.getText().toString());
			}
			
			break;
		// Kind 16 requires the confirmed salary. The result is 0 for the success row (stored as
		// ABSENT) and 1 for failure.
		case 16:
			if(recommend_salary_item1_edit_text.getText().toString() == null){
				RCaaaUtils.showCommonToast(getResources().getString(R.string.confirm_salary)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}else if(recommend_salary_item1_edit_text.getText().toString().equals("") == true){
				RCaaaUtils.showCommonToast(getResources().getString(R.string.confirm_salary)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}
			if(bInvalidated == true)
			{
				_complete.setResultType(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT ? 0 : 1);
				_complete.setSalary(recommend_salary_item1_edit_text.getText().toString());
			}
			break;
		// Kind 17 has no required field. Row 2 gives result 1 and row 3 gives 2.
		case 17:
			_complete.setResultType(mInterviewResultSelected + 1);
			break;
		// Kind 18 requires the on-board time. The result is 1 for the on-time row and 3 for not
		// coming.
		case 18:
			if(mBothSidesConfirmedInterviewTimeText== null)
			{
				RCaaaUtils.showCommonToast(getResources().getString(R.string.hillock_to_confirm_time)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}else if(mBothSidesConfirmedInterviewTimeText.equals("")){
				RCaaaUtils.showCommonToast(getResources().getString(R.string.hillock_to_confirm_time)+getResources().getString(R.string.must_be_write),0,false);
				bInvalidated = false;
			}
			if(bInvalidated == true){
				_complete.setResultType(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT ? 1 : 3);
				if(mDeadLineTime != null){
					_complete.setAppointedTime(mDeadLineTime.getTimeInMillis());
				}
			}	
			break;	
		// Kind 19 asks for the time only when the on-time row is chosen; choosing not coming skips
		// that check.
		case 19:
			if(mInterviewResultSelected == 0)
			{
				if(mBothSidesConfirmedInterviewTimeText== null)
				{
					RCaaaUtils.showCommonToast(getResources().getString(R.string.hillock_to_confirm_time)+getResources().getString(R.string.must_be_write),0,false);
					bInvalidated = false;
				}else if(mBothSidesConfirmedInterviewTimeText.equals("")){
					RCaaaUtils.showCommonToast(getResources().getString(R.string.hillock_to_confirm_time)+getResources().getString(R.string.must_be_write),0,false);
					bInvalidated = false;
				}
			}
			if(bInvalidated == true){
				_complete.setResultType(mInterviewResultSelected == INT_INTERVIEW_RESULT_SELECT_ABSENT ? 1 : 3);
				if(mDeadLineTime != null){
					_complete.setAppointedTime(mDeadLineTime.getTimeInMillis());
				}
			}
			break;
		}
		// The remark is attached only when it is non-empty. The model's reply arrives as
		// TASK_COMPLETE_UPDATE.
		if(bInvalidated == true){
			if((task_info_remark_edit_text.getText().toString() != null)&&(task_info_remark_edit_text.getText().toString().equals("") != true)){
				_complete.setRemark(task_info_remark_edit_text.getText().toString());
			}
			taskModel.completeTask(_complete);
			RCaaaLog.l(TAG,"001002006012");
		}
		return bInvalidated;
	}
	/**
	 * Creates the user-info requester once and reuses it for later ids. It asks for a 200×200
	 * photo, which arrives through messageModelListener.
	 */
	private void getImageFromNet(int userid)
	{
		if(mAperateUserInfo == null)
		{
			mAperateUserInfo = new RCaaaOperateUserInfo(this);
			mAperateUserInfo.setOnRCaaaMessageListener(messageModelListener);
		}
		mAperateUserInfo.requestGetPhoto(userid, 0, 200, 200);
	}
	/**
	 * Rebuilds the comment list from scratch: an editor row for the current user first when
	 * bEnable is true, then one row per comment in the given order. Null comments give only the
	 * editor row, or an empty list when editing is off.
	 */
	private void commentListViewinit(Activity _activity,List<RCaaaTaskComment> _comments, boolean bEnable)
	{
		/*布局绑定开始*/
		mCommentLayout = (LinearLayout) mainLayout.findViewById(R.id.task_info_list_view_layout0);
		/*布局绑定结束*/
		/*插入数据开始*/
		mCommentList = new ArrayList<CommentSandwich>();
		CommentSandwich item = new CommentSandwich();	
		if(bEnable){
			item.mBackground = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getPhoto();
			item.mName = _activity.getResources().getString(R.string.myinfo) ; 
			item.mDate = "";
			item.mMessageInfo = "";
			item.mItemType =  CommentSandwich.ITME_TYPE_MY_COMMENT_TOUXIANG_AND_EDIT_TEXT;
			mCommentList.add(item);
		}
		for (int i=0;_comments != null && i<_comments.size();i++)
		{
			item = new CommentSandwich();	
			item.mBackground = _comments.get(i).getManagerPhoto();
			item.mName = _comments.get(i).getManagerName(); 
			item.mId  = _comments.get(i).getManagerId();
			item.mDate = RCaaaUtils.getTaskDateConvertText(_comments.get(i).getCreateTime());
			item.mMessageInfo = _comments.get(i).getComment();
			item.mItemType =  CommentSandwich.ITME_TYPE_TOUXIANG_AND_SINGLE_COMMENT;
			mCommentList.add(item);
		}
		/*插入数据结束*/
		/*适配数据开始*/
		mCommentListView = (ListView) mainLayout.findViewById(R.id.comment_list0);
		// The adapter gets mFragmentCallbackHandler, through which it posts newly typed comment
		// text to the model.
		mListAdapter = new CommentListAdapter(_activity,mCommentList,mFragmentCallbackHandler);
		mCommentListView.setAdapter(mListAdapter);
		/*适配数据结束*/
		mCommentLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * msg.obj carries the comment text, and the outcome comes back as TASK_ADD_COMMENT_UPDATE.
	 */
	private FragmentCallbackHandler mFragmentCallbackHandler = new FragmentCallbackHandler(){

		@Override
		public void postCallbackMessage(Message msg) {
			taskModel.addComment(mTaskId, msg.obj.toString());
		}
		
	};
	/**
	 * Create mode without a resume: shows the title row and hides the seeker rows with INVISIBLE
	 * so the spacing stays.
	 */
	private void initCreateTaskWithoutResumeId()
	{
		task_info_title_layout.setVisibility(View.GONE);
		task_info_title_layout1.setVisibility(View.VISIBLE);
		task_info_title_layout1_title0.setVisibility(View.VISIBLE);
		task_info_correlation_line_layout.setVisibility(View.INVISIBLE);
		task_info_seeker_layout.setVisibility(View.INVISIBLE);
	}
	/**
	 * With a resume, the seeker row and its connecting line replace the standalone title row.
	 */
	private void initTaskWithResumeId()
	{
		task_info_title_layout1.setVisibility(View.GONE);
		task_info_correlation_line_layout.setVisibility(View.VISIBLE);
		task_info_seeker_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * View mode without a resume: shows the title row without its first part or its edit field,
	 * and keeps the seeker rows INVISIBLE.
	 */
	private void initManageTaskWithoutResumeId()
	{
		task_info_title_layout1.setVisibility(View.VISIBLE);
		task_info_title_layout1_title0.setVisibility(View.GONE);
		task_info_title_layout1_title1_edit.setVisibility(View.GONE);
		task_info_correlation_line_layout.setVisibility(View.INVISIBLE);
		task_info_seeker_layout.setVisibility(View.INVISIBLE);
	}
	/**
	 * 消息机制开始
	 */
	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler {
		/**
		 * Forwards every message to messageHandle, the activity's override, so all posted codes
		 * run on the main thread.
		 */
		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
	}
	/**
	 * Plain row record for the comment adapter. mItemType picks the row layout and the other
	 * fields hold what that row shows. Within this class only types 1 (editor row) and 4 (single
	 * comment) are produced.
	 */
	public static class CommentSandwich{
		public static final int ITME_TYPE_CURRENT_YEAR_AND_EMPTY = 0;
		public static final int ITME_TYPE_MY_COMMENT_TOUXIANG_AND_EDIT_TEXT = 1;
		public static final int ITME_TYPE_YEAR_COMMENT = 2;
		public static final int ITME_TYPE_DATE_AND_SINGLE_COMMENT = 3;
		public static final int ITME_TYPE_TOUXIANG_AND_SINGLE_COMMENT = 4;
		public static final int ITME_TYPE_DATE_AND_MULTIPLE_COMMENTS = 5;


		/**
		 * Defaults to the single-comment row type when a row is made with the empty constructor.
		 */
		int mItemType = ITME_TYPE_TOUXIANG_AND_SINGLE_COMMENT;	
		Drawable mBackground;
		/**
		 * User id of the comment's author: the manager id for loaded comments, the current user
		 * for locally added ones.
		 */
		int mId;
		String mName;
		String mYear;
		String mDate;
		String mMessageInfo;
		public CommentSandwich(int itemtype,String year,String info,String date)
		{
			mItemType = itemtype;
			mYear = year;
			mMessageInfo = info;
			mDate = date;
		}
		public CommentSandwich()
		{

		}
	}
}
