/*
 * Picks a task type for the resumes handed in, then passes everything on to
 * DeploymentTasksActivity. loadData copies the resume ids, names, external ids, source type,
 * position ids and user ids from the incoming intent into fields. The shared click listener
 * forwards all of them unchanged, along with a type code taken from the tapped view. The screen
 * finishes right after starting the next one, so back from there does not return here. Fields are
 * read again in onStart, so they follow the intent present at each start.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.util.RCaaaLog;

public class SelectTaskTypeActivity extends BaseActivity{
	private static String TAG = "SelectTaskTypeActivity";
	// 主action bar
	private ActionBar mActionBar;
	// 主容器
	private LinearLayout mainLayout;

	//传选中的ID和NAME和EID
	private long[] mResumeId;
	private String[] mResumeName;
	private String[] mResumeExternalRid;
	private int mRencaisourcetype;
	private long[] mPositionId = null;
	private int[] mSeekerId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		this.init();
	}
	// 初始化
	private void init(){
		RCaaaLog.d(TAG, "==init==");
		// 加载页面数据
		this.loadData();
		// 初始化页面数据
		this.initActionBar();
		this.initControls();
	}
	
	private void loadData(){
		RCaaaLog.d(TAG, "==loadData==");
		mResumeId = this.getIntent().getLongArrayExtra("STR_RESUME_ID");
		mResumeName = this.getIntent().getStringArrayExtra("STR_RESUME_NAME");
		mResumeExternalRid = this.getIntent().getStringArrayExtra("STR_RESUME_EXTERNAL_RID");
		// A missing source type reads as -1; missing arrays read as null and are forwarded as
		// null.
		mRencaisourcetype = this.getIntent().getIntExtra("STR_RESUME_RESOURCE_TYPE" ,-1);
		mPositionId = this.getIntent().getLongArrayExtra("STR_POSITION_ID");
		// User ids come in as an int array, unlike the long arrays used for resume and position
		// ids, and are forwarded with the same type.
		mSeekerId = this.getIntent().getIntArrayExtra("STR_USER_ID");
	}
	
	// 选择事件
	private View.OnClickListener selectItemListener = new View.OnClickListener() {
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== selectItemListener ==");
			// Stays -1 if the tapped view matches none of the cases, and that -1 is still sent on.
			int iType = -1;
			switch(v.getId()){
			// Codes 0 to 4 follow the five preset tiles in order, and the custom task row sends 6;
			// no view here produces 5.
			case R.id.img_interview_notice:
				iType = 0;
				break;
			case R.id.img_interview_reviews:
				iType = 1;
				break;
			case R.id.img_salary_negotiations:
				iType = 2;
				break;
			case R.id.img_medical_follow_up:
				iType = 3;
				break;
			case R.id.img_hillock_to_confirm:
				iType = 4;
				break;
			case R.id.custom_task_button:
				iType = 6;
				break;
			default:
				break;
			}
			Intent intent = new Intent();
			// Every incoming extra is forwarded under its original key, so the next screen reads
			// them the same way this one did.
			intent.setClass(SelectTaskTypeActivity.this, DeploymentTasksActivity.class);
			intent.putExtra("STR_RESUME_ID", mResumeId);
			intent.putExtra("STR_RESUME_NAME", mResumeName);
			intent.putExtra("STR_RESUME_EXTERNAL_RID", mResumeExternalRid);
			intent.putExtra("STR_RESUME_RESOURCE_TYPE", mRencaisourcetype);
			intent.putExtra("STR_POSITION_ID",mPositionId);
			intent.putExtra("STR_USER_ID",mSeekerId);
			intent.putExtra("STR_TASK_TYPE", iType);
			startActivity(intent);
			finish();
		}
	};
	// 初始化页头Action Bar
	@SuppressLint("InflateParams")
	private void initActionBar(){
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = this.getActionBar();
		mActionBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.tab_graybgcolor));
		ActionBar.LayoutParams clp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT,
				0);
		View v = LayoutInflater.from(this).inflate(R.layout.titlebar_with_back, null);
        TextView titleTextView = (TextView)v.findViewById(R.id.title_text);
        titleTextView.setText(this.getResources().getString(R.string.pls_select)+
        		this.getResources().getString(R.string.task)+
        		this.getResources().getString(R.string.workstyle));
		ImageView backbuttImageView = (ImageView)v.findViewById(R.id.back_butt);
		backbuttImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RCaaaLog.d(TAG, "== backbuttclickhandler==");
					// Back finishes without setting a result.
					finish();
					overridePendingTransition(-1, -1);
				}
			});	
		mActionBar.setCustomView(v, clp);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}
	// 初始化页面控件
	@SuppressLint("InflateParams")
	private void initControls() {
		RCaaaLog.d(TAG, "==initControls==");
		mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.select_task_type, null);
		ImageView mImgInterviewNotice = (ImageView)mainLayout.findViewById(R.id.img_interview_notice);// 面试通知
		ImageView mImgInterviewReviews = (ImageView)mainLayout.findViewById(R.id.img_interview_reviews);// 面试评价
		ImageView mImgSalaryNegotiations = (ImageView)mainLayout.findViewById(R.id.img_salary_negotiations);// 薪资面谈
		ImageView mImgMedicalFollowUp = (ImageView)mainLayout.findViewById(R.id.img_medical_follow_up);// 入职跟进
		ImageView mImgHillockToConfirm = (ImageView)mainLayout.findViewById(R.id.img_hillock_to_confirm);// 回款确认
		LinearLayout mTaskButtonLine = (LinearLayout) mainLayout.findViewById(R.id.custom_task_button);// 自定义任务
		// This text view sits inside the custom task row and gets the custom task label with a
		// leading space.
		TextView mTv_Button = (TextView) mainLayout.findViewById(R.id.select_drafts_delete_text);
		mTv_Button.setText(" " + this.getResources().getString(R.string.custom_task));

		mImgInterviewNotice.setOnClickListener(this.selectItemListener);// 面试通知
		mImgInterviewReviews.setOnClickListener(this.selectItemListener);// 面试评价
		mImgSalaryNegotiations.setOnClickListener(this.selectItemListener);// 薪资面谈
		mImgMedicalFollowUp.setOnClickListener(this.selectItemListener);// 入职跟进
		mImgHillockToConfirm.setOnClickListener(this.selectItemListener);// 回款确认
		// All six clickable views share one listener, which tells them apart by view id.
		mTaskButtonLine.setOnClickListener(this.selectItemListener);

		setContentView(mainLayout);
	}

}
