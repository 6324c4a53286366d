/*
 * Edits a job seeker's resume: basic personal details, skill tags, work and education history, the
 * expected job (place, job type, salary, up to three industries and three positions), job-seeking
 * status and a company-name visibility checkbox. onCreate binds the views and then fills them
 * either from a RCaaaResumeDetailInfo passed in the launch extras (resume_flag 1) or from blank
 * defaults. After filling, it takes a toString snapshot of the resume so later edits can be
 * detected. Selection screens, the experience editor, the camera, the gallery and the crop step
 * all report back through onActivityResult, keyed by request code, and each result updates an
 * in-memory list plus its adapter. Saving copies every widget into resumeDetailInfo through
 * setResumeInfo and sends it with RCaaaOperateResume. A chain of callbacks then refetches the
 * detail, re-snapshots it, fetches person info and finally refreshes the completion hints.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.activity.MultiSelectActivity;
import com.jalrador.job.common.activity.SelectTagActivity;
import com.jalrador.job.common.activity.SingleSelectActivity;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeConfInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.engine.data.RCaaaValueId;
import com.jalrador.job.findjob.adapter.EduExpListAdapter;
import com.jalrador.job.findjob.adapter.TabsItemAdapter;
import com.jalrador.job.findjob.adapter.WorkExpListAdapter;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Besides its own views, the activity answers postCallbackMessage as a FragmentCallbackHandler. A
 * message with what 338 asks it to confirm deleting a work row or an education row.
 */
public class MyResumeDetailActivity extends BaseActivity implements FragmentCallbackHandler {
	private static final String TAG = "@@@MyResumeDetailActivity";
	// 获取简历详细数据
	private RCaaaResumeDetailInfo resumeDetailInfo;
	// 简历中基本信息数据
	private RCaaaResumeBasicInfo basicInfo;
	// 简历中的标签
	private List<RCaaaTag> skillTags;
	// 工作经历
	private List<RCaaaResumeWorkExperience> listWorkExperience;
	// 教育经历
	private List<RCaaaResumeEducationExperience> listEduExprience;
	// 简历公开
	private RCaaaResumeConfInfo confInfo;
	// 上一次打开的简历数据
	private String lastResume = null;
	/**
	 * Holds the toString of the resume as rebuilt from the widgets by isResumeDirty. It is
	 * compared against lastResume, which is the snapshot taken when the data was loaded or
	 * refetched.
	 */
	private String nowResume = null;
	// 意向信息
	private RCaaaResumeExpectJob expectJob;
	private static final int GETNULL = -1;
	// 判断是否添加
	private final String RESUMEINFO = "resumeinfo";
	/**
	 * Text of the trailing "add" cell in the skill, industry and position grids. A click on a cell
	 * whose text matches this (ignoring case) opens a selector; a click on any other cell deletes
	 * that entry.
	 */
	private final String ADDFLAG = "   + 添加   ";

	private FloatGridView skillView;
	private TabsItemAdapter skillAdapter;
	/**
	 * Grid texts, one per entry of skillTags in the same order, followed by ADDFLAG while there
	 * are fewer than 15 tags. Index i here must stay aligned with skillTags.get(i), because clicks
	 * and drags use the same index on both.
	 */
	private String skillData[] = { ADDFLAG };

	private ListView workExpList;
	private ListView eduExpList;
	private EduExpListAdapter eduExpAdapter;
	private WorkExpListAdapter workExpAdapter;

	private TextView skillNumNote;
	private TextView eduExpAddNote;
	private TextView workExpAddNote;

	private EditText myinfoName;
	private ImageView myinfoPic;
	private RadioButton myinfoSexman;
	private RadioButton myinfoSexwomen;
	private RadioButton myinfoMarried;
	private RadioButton myinfoUnmarried;
	private TextView myinfoBirthday;
	private TextView myinfoHukou;
	private TextView myinfoAdress;

	private TextView expectAdress;
	private RadioButton expectPractice;
	private RadioButton expectpartTime;
	private RadioButton expectAllTime;

	// 期望行业数量
	private TextView expectTradeNum;
	// 期望职位数量
	private TextView expectPositionNum;
	private EditText expectSalary;
	private GridView expectTrade;
	private GridView expectPosition;

	private RadioButton myStateMaybe;
	private RadioButton myStateFindJob;
	private RadioButton myStateNotwant;
	private CheckBox isPublicCom;
	
	private RCaaaOperateResume operateResume;
	private RCaaaOperateSession session;
	// 用户ID
	private int userId;
	private RCaaaOperateUserInfo userInfo;

	private ImageView mBackButton;
	private TextView mTitle;
	private Button mActionButton;

	private List<RCaaaValueId> industryTags;
	private List<RCaaaValueId> positionTags;
	private TabsItemAdapter industryAdapter;
	private TabsItemAdapter positionAdapter;
	private String industryData[] = { ADDFLAG };
	/**
	 * Ids parallel to industryData: slot i holds the id of industryData[i], and the add cell holds
	 * ADDID. The array starts at length 3 filled with zeros; updataIndustry rebuilds it at its
	 * final size.
	 */
	private int industryDataId[] = new int[3];
	/**
	 * Id stored in the id arrays for the "+ 添加" cell, so that cell never counts as a real industry
	 * or position.
	 */
	private final int ADDID = -1;
	private String positionData[] = { ADDFLAG };
	private int positionDataId[] = new int[3];
	// 获取简历类型
	private long isNewResume = 0;

	/**
	 * Map keys shared by geteduData and getworkData with the list adapters that render each row.
	 */
	private final String SCHOOL = "school";
	private final String SCHOOL_COLLEGE = "college";
	private final String SCHOOL_DIPLOMA = "diploma";
	private final String WORK_COM = "company";
	private final String WORK_POSITION = "position";
	private final String WORK_TIME = "time";
	/**
	 * Index of the work row opened for editing. It is written on click and read when request 21
	 * returns, to replace or remove that row.
	 */
	private int workExpPosition = 0;
	private int eduExpPosition = 0;
	/**
	 * Counts successful saves. A nonzero value lets initGetPercent compute real completion hints
	 * even when the screen was opened to create a new resume.
	 */
	private int firstTimeCreate = 0;

	// 期望城市
	private int expectedCityId;
	// 期望省
	private int expectedProvinceId;
	// 创建或点击简历
	private int resumeFlag;
	// 保存提示框类型：0 保存失败，1 返回时提示
	private int isBack;
	// 选择头像的对话框
	private Dialog dialog;
	// 拍照临时文件
	private File tempFile;
	private String imgPath;
	private ProgressDialog progressDialog;

	private TextView basicInfoPercent;
	/**
	 * Each section has a 0/1 completion flag; 0 makes that section's hint text visible. The work
	 * and school flags are set as a side effect of getworkData and geteduData.
	 */
	private int basicInt = 0;
	private TextView skillPercent;
	private int skillInt = 0;
	private TextView expectWorkPercent;
	private int expectInt = 0;
	private TextView workExpPercent;
	private int workExpInt = 0;
	private TextView schoolExpPercent;
	private int schoolExpInt = 0;
	/**
	 * Tells deleteDialog which list positionExp indexes: 0 means work experience, 1 means
	 * education.
	 */
	private int expType = 0;
	// 待删除经历的位置
	private int positionExp;
	private RelativeLayout relativeMypic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置软键盘初始样式
		initSoftInput();
		setContentView(R.layout.view_myinfo_myresume_detail);

		// The order matters here. initId creates userInfo and binds views, and initObject creates
		// the session, userId and imgPath. initGetResume then needs the session and userId, and
		// initGetPercent reads basicInfo, which initGetResume sets.
		initId();
		initAction();
		initObject();
		initGetResume();
		initGetPercent();
	}

	@Override
	protected void onStart() {
		super.onStart();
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from both engine objects, so their callbacks no longer reach it
		// after destruction.
		if(userInfo!=null){
			userInfo.setOnRCaaaMessageListener(null);
		}
		if (operateResume != null) {
			operateResume.setOnRCaaaMessageListener(null);
		}
	}

	private void initSoftInput() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initId() {
		// The camera writes its full-size capture to this file. After request 24 returns, the same
		// file is handed to the crop step.
		tempFile = new File(Environment.getExternalStorageDirectory(), "resumepic.jpg");
		if (userInfo == null) {
			userInfo = new RCaaaOperateUserInfo(this);
		}
		// The photo upload and download callbacks arrive on userInfoListener.
		userInfo.setOnRCaaaMessageListener(userInfoListener);
		LinearLayout lineId = (LinearLayout) findViewById(R.id.view_myinfo_myresume_detail_lineId);
		// Touching the background container moves focus onto it, so an EditText loses focus when
		// the user taps outside it.
		lineId.setOnTouchListener(lineListener);
		relativeMypic = (RelativeLayout) findViewById(R.id.relative_mypic);
		myinfoPic = (ImageView) findViewById(R.id.pic_myphoto);
		myinfoName = (EditText) findViewById(R.id.edit_myname);
		myinfoSexman = (RadioButton) findViewById(R.id.radiobutton_man);
		// Replaces the layout ids of the two sex buttons with 0 and 1. The rest of this class
		// reads these buttons only through isChecked.
		myinfoSexman.setId(0);
		myinfoSexwomen = (RadioButton) findViewById(R.id.radiobutton_women);
		myinfoSexwomen.setId(1);
		myinfoBirthday = (TextView) findViewById(R.id.birthday_data);
		myinfoHukou = (TextView) findViewById(R.id.account_data);
		myinfoAdress = (TextView) findViewById(R.id.adress_data);
		myinfoMarried = (RadioButton) findViewById(R.id.radiobutton_married);
		myinfoUnmarried = (RadioButton) findViewById(R.id.radiobutton_unmarried);

		skillNumNote = (TextView) findViewById(R.id.myresume_item_skill);
		skillView = (FloatGridView) findViewById(R.id.skill_grid);
		// Enables drag reordering in the skill grid. setSkillItem calls init again every time it
		// installs a new adapter.
		skillView.init(this);
		skillView.setCanDrag(true);

		eduExpAddNote = (TextView) findViewById(R.id.myresume_little_item_scho_experience);
		eduExpList = (ListView) findViewById(R.id.add_school_experience_list);
		workExpAddNote = (TextView) findViewById(R.id.myresume_little_item_work_experience);
		workExpList = (ListView) findViewById(R.id.add_work_experience_list);

		expectAdress = (TextView) findViewById(R.id.expected_workplace);
		expectPractice = (RadioButton) findViewById(R.id.radio_practice);
		expectpartTime = (RadioButton) findViewById(R.id.radio_parttime_job);
		expectAllTime = (RadioButton) findViewById(R.id.radio_alltime_job);
		expectSalary = (EditText) findViewById(R.id.expect_least_month_pay);
		expectTradeNum = (TextView) findViewById(R.id.myresume_trade);
		expectTrade = (GridView) findViewById(R.id.industry_grid);
		expectPositionNum = (TextView) findViewById(R.id.myresume_position);
		expectPosition = (GridView) findViewById(R.id.position_grid);

		myStateFindJob = (RadioButton) findViewById(R.id.find_job_now);
		myStateMaybe = (RadioButton) findViewById(R.id.maybe_want_job);
		myStateNotwant = (RadioButton) findViewById(R.id.not_want_find_job);
		isPublicCom = (CheckBox) findViewById(R.id.ispublic_company);
		isPublicCom.setOnClickListener(publicListener);

		RelativeLayout birthLay = (RelativeLayout) findViewById(R.id.view_myinfo_myresume_detail_birth);
		RelativeLayout hukouLay = (RelativeLayout) findViewById(R.id.view_myinfo_myresume_detail_hukou);
		RelativeLayout adreLay = (RelativeLayout) findViewById(R.id.view_myinfo_myresume_detail_adress);
		RelativeLayout expectAdreLay = (RelativeLayout) findViewById(R.id.view_myinfo_myresume_detail_expectAdress);

		eduExpAddNote.setOnClickListener(eduExpAddNoteListener);
		workExpAddNote.setOnClickListener(workExpAddNoteListener);
		eduExpList.setOnItemClickListener(eduExpListListenerShort);
		eduExpList.setSelector(R.color.listfocusedcolor);
		workExpList.setOnItemClickListener(workExpListListenerShort);
		workExpList.setSelector(R.color.listfocusedcolor);

		relativeMypic.setOnClickListener(myinfoPickListener);
		birthLay.setOnClickListener(myinfoBirthListener);
		hukouLay.setOnClickListener(myinfoHukouListener);
		adreLay.setOnClickListener(myinfoAdressListener);

		skillView.setSelector(R.color.listfocusedcolor);
		skillView.setOnItemClickListener(skillViewListener);
		expectAdreLay.setOnClickListener(expectAdressListener);
		expectTrade.setSelector(R.color.listfocusedcolor);
		expectTrade.setOnItemClickListener(expectTradeListener);
		expectPosition.setSelector(R.color.listfocusedcolor);
		expectPosition.setOnItemClickListener(expectPositionListener);

		basicInfoPercent = (TextView) findViewById(R.id.myresume_item_basicinfo_fillin);
		skillPercent = (TextView) findViewById(R.id.myresume_item_skill_fillin);
		expectWorkPercent = (TextView) findViewById(R.id.expect_job_fillin);
		workExpPercent = (TextView) findViewById(R.id.myresume_item_work_experience_fillin);
		schoolExpPercent = (TextView) findViewById(R.id.myresume_item_school_fillin);
	}

	@SuppressLint("InflateParams")
	private void initAction() {
		// Replaces the default action bar with a custom title bar layout that has a back arrow, a
		// title and a save button.
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		actionBar.setCustomView(LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null), lp);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		mBackButton = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView) findViewById(R.id.myinfo_titlebar_title);
		mActionButton = (Button) findViewById(R.id.myinfo_titlebar_action);
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(actionButtonListener);
		mTitle.setText(R.string.my_resume);
		mActionButton.setText(R.string.actionbar_save);

		// The back arrow runs isResumeDirty, which also writes the current widget state into
		// resumeDetailInfo. If nothing changed it opens MyInfoDetailActivity; otherwise it asks
		// whether to save, using dialog type 1.
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isResumeDirty()) {
					startSkimResumeInfo();
				} else {
					showSaveDialog(1);
				}
			}
		});
	}

	private void initGetResume() {
		// Reads the resume id from the session. myBasicInfo treats 0 as a new resume and clears
		// the ids in basicInfo.
		isNewResume = session.getUserInfo().getResumeId();
		// 获取从其它页面传递过来的数据
		Bundle b = getIntent().getExtras();
		// resume_flag 1 means the caller passed an existing resume to edit; any other value starts
		// from blank defaults.
		resumeDetailInfo = (RCaaaResumeDetailInfo) b.getSerializable(RESUMEINFO);
		resumeFlag = b.getInt("resume_flag");
		if (resumeFlag == 1) {
			if (resumeDetailInfo != null) {
				basicInfo = resumeDetailInfo.getPersonInfo();
				skillTags = resumeDetailInfo.getTags();
				listWorkExperience = resumeDetailInfo.getWorks();
				listEduExprience = resumeDetailInfo.getEducations();
				expectJob = resumeDetailInfo.getExpectionWork();
				// The job-seeking status is copied out before insetResumeData runs, because
				// myContentState() sets the status radio buttons from this field.
				myContentState = resumeDetailInfo.getExpectionWork().getStatus();
				confInfo = resumeDetailInfo.getConfInfo();
				updataPhoto();
				insetResumeData();
			}
		} else {
			getNullDataAll();
		}
		// Guarantees a non-null model before initResumeInfo takes its snapshot, including the case
		// where the flag was 1 but no resume was passed.
		if (resumeDetailInfo == null) {
			resumeDetailInfo = new RCaaaResumeDetailInfo();
		}
		initResumeInfo();
	}

	private void saveResumeInfo() {
		// The progress dialog can be cancelled and is dismissed by operateResumeListener on the
		// first engine callback of any type.
		progressDialog =
				ProgressDialog.show(this, null, "正在保存简历，请稍候...", false, true);
		operateResume.requestSetDetailInfo(userId, resumeDetailInfo);
	}

	private void startSkimResumeInfo() {
		Intent it = new Intent(MyResumeDetailActivity.this, MyInfoDetailActivity.class);
		// Opens MyInfoDetailActivity with a fixed flag value; startCreateResume opens the same
		// screen with flag 1.
		it.setFlags(7);
		startActivity(it);
	}

	private void startCreateResume() {
		Intent it = new Intent(MyResumeDetailActivity.this, MyInfoDetailActivity.class);
		it.setFlags(1);
		startActivity(it);
	}

	@Override
	public void onBackPressed() {
		// The system back key always goes to MyInfoDetailActivity without a dirty check. Because
		// super is not called, this activity is not finished here.
		startSkimResumeInfo();
	}

	/**
	 * Creates the engine objects and empty lists only when they are still null, so later code can
	 * add to the lists without null checks.
	 */
	private void initObject() {
		if (operateResume == null) {
			operateResume = new RCaaaOperateResume(this);
		}
		if (resumeDetailInfo == null) {
			resumeDetailInfo = new RCaaaResumeDetailInfo();
		}
		if (session == null) {
			session = RCaaaOperateSession.getInstance(this);
		}
		if (skillTags == null) {
			skillTags = new ArrayList<RCaaaTag>();
		}
		if (industryTags == null) {
			industryTags = new ArrayList<RCaaaValueId>();
		}
		if (positionTags == null) {
			positionTags = new ArrayList<RCaaaValueId>();
		}
		if (listWorkExperience == null) {
			listWorkExperience = new ArrayList<RCaaaResumeWorkExperience>();
		}
		if (listEduExprience == null) {
			listEduExprience = new ArrayList<RCaaaResumeEducationExperience>();
		}

		// userId is used for save requests, the photo path and the refetch chain after a save.
		userId = session.getUserInfo().getUserId();
		operateResume.setOnRCaaaMessageListener(operateResumeListener);
		// Local file where the cropped avatar is written and from which a downloaded photo is
		// decoded.
		imgPath = RCaaaUtils.getUserPhotoPath(userId);
	}

	private void initGetPercent() {
		// Real hints are computed only when editing an existing resume or after at least one save.
		// Otherwise four section hints are simply shown, and the work-experience hint is left as
		// it is.
		if (resumeFlag != 0 || firstTimeCreate != 0) {
			// ---------------初始化-----------------
			String name_next = basicInfo.getName();
			long birthday_next = basicInfo.getBirthday();
			String hukou_next = basicInfo.getResidence();
			String adress_next = basicInfo.getAddress();
			// Basic info counts as complete only if all of these hold: the name is non-blank, the
			// birthday is nonzero, and residence and address are non-null and non-empty. For
			// example, a name with an empty address gives basicInt 0.
			if (name_next == null || name_next.trim().equalsIgnoreCase("")
					|| birthday_next == 0 || hukou_next == null
					|| hukou_next.equalsIgnoreCase("")
					|| adress_next == null || adress_next.equalsIgnoreCase("")) {
				basicInt = 0;
			} else {
				basicInt = 1;
			}
			if (skillTags != null) {
				if (skillTags.size() == 0) {
					skillInt = 0;
				} else {
					skillInt = 1;
				}
			}
			// The expected-job section is complete only with place text, salary text, and at least
			// one industry and one position.
			if (industryTags != null && positionTags != null) {
				if (expectAdress.getText().toString().equalsIgnoreCase("") 
						|| expectSalary.getText().toString().equalsIgnoreCase("") 
						|| industryTags.size() == 0 
						|| positionTags.size() == 0) {
					expectInt = 0;
				} else {
					expectInt = 1;
				}
			}
			if (basicInt == 0) {
				basicInfoPercent.setVisibility(View.VISIBLE);
			} else {
				basicInfoPercent.setVisibility(View.GONE);
			}
			if (skillInt == 0) {
				skillPercent.setVisibility(View.VISIBLE);
			} else {
				skillPercent.setVisibility(View.GONE);
			}
			if (expectInt == 0) {
				expectWorkPercent.setVisibility(View.VISIBLE);
			} else {
				expectWorkPercent.setVisibility(View.GONE);
			}
			// workExpInt and schoolExpInt hold whatever the last getworkData and geteduData calls
			// computed.
			if (workExpInt == 0) {
				workExpPercent.setVisibility(View.VISIBLE);
			} else {
				workExpPercent.setVisibility(View.GONE);
			}
			if (schoolExpInt == 0) {
				schoolExpPercent.setVisibility(View.VISIBLE);
			} else {
				schoolExpPercent.setVisibility(View.GONE);
			}
		} else {
			basicInfoPercent.setVisibility(View.VISIBLE);
			skillPercent.setVisibility(View.VISIBLE);
			expectWorkPercent.setVisibility(View.VISIBLE);
			schoolExpPercent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports whether any cell equals ADDFLAG (ignoring case). The grid counters use this to
	 * exclude the add cell from the count.
	 */
	private boolean isIncludeAdd(String[] jobData) {
		boolean isIncludeAdd = false;
		for (int i = 0; i < jobData.length; i++) {
			if (jobData[i].equalsIgnoreCase(ADDFLAG)) {
				isIncludeAdd = true;
				break;
			}
		}
		return isIncludeAdd;
	}

	/**
	 * Builds a new adapter from the current list every time the list changes, then sets the
	 * ListView height so that every row is laid out.
	 */
	private void initWorkExp() {
		workExpAdapter = new WorkExpListAdapter(this, workExpList, getworkData());
		workExpList.setAdapter(workExpAdapter);
		adapterListHeight(workExpList, listWorkExperience);
	}

	private List<Map<String, Object>> getworkData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (listWorkExperience != null) {
			// Sets workExpInt as a side effect: 0 for an empty list, 1 otherwise.
			if (listWorkExperience.size() == 0) {
				workExpInt = 0;
			} else {
				workExpInt = 1;
			}
			for (int i = 0; i < listWorkExperience.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(WORK_COM, listWorkExperience.get(i).getMyCompany());
				map.put(WORK_POSITION, listWorkExperience.get(i).getMyPosition());
				long workStartTime = listWorkExperience.get(i).getWorkBeginDate();
				long workEndTime = listWorkExperience.get(i).getWorkEndDate();
				// An end date of 0 or -28800000 is shown as open-ended. For example, a start in
				// March 2019 with end 0 gives "2019年03月 - 至今".
				if (workEndTime == 0 || workEndTime == -28800000) {
					String workTimeFirst = longToDate(workStartTime) + " - " + "至今";
					map.put(WORK_TIME, workTimeFirst);
				} else {
					String workTime = longToDate(workStartTime) + " - " + longToDate(workEndTime);
					map.put(WORK_TIME, workTime);
				}
				list.add(map);
			}
		}
		return list;
	}

	private void initEduExp() {
		eduExpAdapter = new EduExpListAdapter(this, eduExpList, geteduData());
		eduExpList.setAdapter(eduExpAdapter);
		adapterListHeight(eduExpList, listEduExprience);
	}

	private List<Map<String, Object>> geteduData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (listEduExprience != null) {
			if (listEduExprience.size() == 0) {
				schoolExpInt = 0;
			} else {
				schoolExpInt = 1;
			}
			for (int i = 0; i < listEduExprience.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(SCHOOL, listEduExprience.get(i).getMyUniversity());
				map.put(SCHOOL_COLLEGE, listEduExprience.get(i).getMyMajor());
				// Converts the stored diploma id into the DEGREE_TYPE enum, and the row map keeps
				// the enum itself.
				RCaaaType.DEGREE_TYPE diploma =
						RCaaaType.DEGREE_TYPE.valueOf(listEduExprience.get(i).getMyDiplomaId());
				map.put(SCHOOL_DIPLOMA, diploma);
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * Returns 1 after sizing a non-empty list and 0 otherwise. It returns 0 early if no adapter is
	 * set yet.
	 */
	private int adapterListHeight(ListView listView, List list) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		// An empty list collapses to height 0, so the section takes no space.
		if (list.size() == 0) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = 0;
			listView.setLayoutParams(params);
		} else {
			int totalHeight = 0;
			// Only the first row is measured, using an unspecified (0) measure spec, and every row
			// is assumed to be that tall. For example, 3 rows of 60px with a 1px divider give 3·60
			// + 1·2 = 182.
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 单个子项的高度
			totalHeight *= listAdapter.getCount();
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int dividerHeight = listView.getDividerHeight();
			params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
			return 1;
		}
		return 0;
	}

	// 点击保存时候赋值
	private void setResumeInfo() {
		// Copies every section from the widgets and lists into resumeDetailInfo. isResumeDirty
		// calls this, so a dirty check also updates the model that saveResumeInfo sends.
		saveBasicInfo();
		saveSkillInfo();
		saveWorkInfo();
		saveEduInfo();
		saveExpectInfo();
		saveIsPublicInfo();
	}

	private void saveBasicInfo() {
		basicInfo.setName(myinfoName.getText().toString());
		// Stored codes are sex 0 when "man" is checked, otherwise 1; marital 0 when "married" is
		// checked, otherwise 1. The birthday is parsed as yyyy-MM-dd, and an empty field stores 0.
		if (myinfoSexman.isChecked()) {
			basicInfo.setSex(0);
		} else {
			basicInfo.setSex(1);
		}
		String birthday = myinfoBirthday.getText().toString();
		if (!birthday.equalsIgnoreCase("")) {
			long myBirthdayLong = dateToLong(birthday);
			basicInfo.setBirthday(myBirthdayLong);
		} else {
			basicInfo.setBirthday(0L);
		}
		basicInfo.setResidence(myinfoHukou.getText().toString());
		basicInfo.setAddress(myinfoAdress.getText().toString());
		if (myinfoMarried.isChecked()) {
			basicInfo.setMarital(0);
		} else {
			basicInfo.setMarital(1);
		}
		resumeDetailInfo.setPersonInfo(basicInfo);
	}

	private void saveSkillInfo() {
		resumeDetailInfo.setTags(skillTags);
	}

	private void saveWorkInfo() {
		resumeDetailInfo.setWorks(listWorkExperience);
	}

	private void saveEduInfo() {
		resumeDetailInfo.setEducations(listEduExprience);
	}

	private void saveExpectInfo() {
		expectJob.setProvinceId(expectedProvinceId);
		expectJob.setCityId(expectedCityId);
		// Job type codes are 2 for practice, 1 for part-time and 0 otherwise (full time). myExpect
		// and getNullDataAll map them back the same way.
		if (expectPractice.isChecked()) {
			expectJob.setJobType(2);
		} else if (expectpartTime.isChecked()) {
			expectJob.setJobType(1);
		} else {
			expectJob.setJobType(0);
		}
		String getSalaryExport =
				expectSalary.getText().toString();
		int salaryTemp;
		// The salary box holds thousands, so "8" is stored as "8000". A blank box stores "0".
		if (!getSalaryExport.trim().equalsIgnoreCase("")) {
			salaryTemp = Integer.parseInt(getSalaryExport);
			// 保存网络之前的K转换
			salaryTemp = salaryTemp * 1000;
		} else {
			salaryTemp = 0;
		}
		String salaryExport = String.valueOf(salaryTemp);
		expectJob.setSalary(salaryExport);
		// The number of entries in industryTags decides how many slots are copied from
		// industryData and industryDataId, which updataIndustry keeps aligned with the tags.
		// Unused slots are cleared to id 0 and a null name. For example, 2 tags means data [A, B,
		// ADDFLAG] and ids [a, b, -1], so slots 1 and 2 are set and slot 3 is cleared.
		int mIndustrySize = industryTags.size();
		if (mIndustrySize == 1) {
			expectJob.setIndustryName1(industryData[0]);
			expectJob.setIndustryId1(industryDataId[0]);
			expectJob.setIndustryId2(0);
			expectJob.setIndustryName2(null);
			expectJob.setIndustryId3(0);
			expectJob.setIndustryName3(null);
		} else if (mIndustrySize == 2) {
			expectJob.setIndustryName1(industryData[0]);
			expectJob.setIndustryId1(industryDataId[0]);
			expectJob.setIndustryName2(industryData[1]);
			expectJob.setIndustryId2(industryDataId[1]);
			expectJob.setIndustryId3(0);
			expectJob.setIndustryName3(null);
		} else if (mIndustrySize == 3) {
			expectJob.setIndustryName1(industryData[0]);
			expectJob.setIndustryId1(industryDataId[0]);
			expectJob.setIndustryName2(industryData[1]);
			expectJob.setIndustryId2(industryDataId[1]);
			expectJob.setIndustryName3(industryData[2]);
			expectJob.setIndustryId3(industryDataId[2]);
		} else {
			expectJob.setIndustryId1(0);
			expectJob.setIndustryName1(null);
			expectJob.setIndustryId2(0);
			expectJob.setIndustryName2(null);
			expectJob.setIndustryId3(0);
			expectJob.setIndustryName3(null);
		}
		// The position slots follow the same rule as the industry slots, using positionTags,
		// positionData and positionDataId.
		int mPositionSize = positionTags.size();
		if (mPositionSize == 1) {
			expectJob.setPositionName1(positionData[0]);
			expectJob.setPositionId1(positionDataId[0]);
			expectJob.setPositionId2(0);
			expectJob.setPositionName2(null);
			expectJob.setPositionId3(0);
			expectJob.setPositionName3(null);
		} else if (mPositionSize == 2) {
			expectJob.setPositionName1(positionData[0]);
			expectJob.setPositionId1(positionDataId[0]);
			expectJob.setPositionName2(positionData[1]);
			expectJob.setPositionId2(positionDataId[1]);
			expectJob.setPositionId3(0);
			expectJob.setPositionName3(null);
		} else if (mPositionSize == 3) {
			expectJob.setPositionName1(positionData[0]);
			expectJob.setPositionId1(positionDataId[0]);
			expectJob.setPositionName2(positionData[1]);
			expectJob.setPositionId2(positionDataId[1]);
			expectJob.setPositionId3(positionDataId[2]);
			expectJob.setPositionName3(positionData[2]);
		} else {
			expectJob.setPositionId1(0);
			expectJob.setPositionName1(null);
			expectJob.setPositionId2(0);
			expectJob.setPositionName2(null);
			expectJob.setPositionId3(0);
			expectJob.setPositionName3(null);
		}
		// Status codes are 0 for "maybe", 1 for "looking now" and 2 otherwise. myContentState()
		// uses the same mapping to check the radio buttons.
		if (myStateMaybe.isChecked()) {
			expectJob.setStatus(0);
		} else if (myStateFindJob.isChecked()) {
			expectJob.setStatus(1);
		} else {
			expectJob.setStatus(2);
		}
		resumeDetailInfo.setExpectionWork(expectJob);
	}

	private void saveIsPublicInfo() {
		// 是否隐藏公司名
		if (isPublicCom.isChecked()) {
			// A checked box stores name flag 0 and an unchecked box stores 1; isPublicMyinfo
			// applies the reverse mapping when loading.
			confInfo.setNameFlag(0);
		} else {
			confInfo.setNameFlag(1);
		}
		resumeDetailInfo.setConfInfo(confInfo);
	}

	/**
	 * Status taken from the incoming resume; it is used only to check the status radio buttons.
	 */
	private int myContentState;

	// 获取空数据
	private void getNullDataAll() {
		// Sets up a new resume from default objects: the default sex and marital values pick the
		// radio buttons, and the default job type picks the work-style button. skillData is still
		// the initial {ADDFLAG}, so each grid shows only its add cell. The new conf info is not
		// reflected in the checkbox here, and saveIsPublicInfo overwrites its name flag on save.
		basicInfo = new RCaaaResumeBasicInfo();
		int sex = basicInfo.getSex();
		int marital = basicInfo.getMarital();
		if (sex == 0) {
			myinfoSexman.setChecked(true);
		} else {
			myinfoSexwomen.setChecked(true);
		}
		if (marital == 0) {
			myinfoMarried.setChecked(true);
		} else {
			myinfoUnmarried.setChecked(true);
		}

		setSkillItem();
		expectJob = new RCaaaResumeExpectJob();
		int myWtyExp = expectJob.getJobType();
		if (myWtyExp == 0) {
			expectAllTime.setChecked(true);
		} else if (myWtyExp == 1) {
			expectpartTime.setChecked(true);
		} else {
			expectPractice.setChecked(true);
		}
		initIndustryItem();
		initPositionItem();
		// 按钮初始化状态
		confInfo = new RCaaaResumeConfInfo(1, 0, 1);
	}

	// 简历数据层层递进
	private void insetResumeData() {
		// Fills the sections in a nested order, so a null earlier part skips everything after it.
		// For example, null skillTags also skips work, education, expected job and visibility.
		if (basicInfo != null) {
			myBasicInfo();
			if (skillTags != null) {
				updataSkillTags();
				initWorkExp();
				initEduExp();
				if (expectJob != null) {
					myExpect();
					myContentState();
					if (confInfo != null) {
						isPublicMyinfo();
					}
				}
			}
		}
	}

	private void myBasicInfo() {
		// 在新建简历的时候，把id置为零
		if (isNewResume == 0) {
			// With no resume id in the session, the basic-info id and resume id are both reset to
			// 0 before the data is shown.
			basicInfo.setId(0L);
			basicInfo.setResumeId(0);
		}

		String myName = basicInfo.getName();
		int mySex = basicInfo.getSex();

		long myBirthdayLong = basicInfo.getBirthday();
		String myHukou = basicInfo.getResidence();
		String myAdress = basicInfo.getAddress();
		int myMarried = basicInfo.getMarital();

		myinfoName.setText(myName);
		if (mySex == 0) {
			myinfoSexman.setChecked(true);
		} else {
			myinfoSexwomen.setChecked(true);
		}
		// A birthday of 0 means "unset" and leaves the field empty; this is the same value that
		// saveBasicInfo stores for an empty field.
		if (myBirthdayLong == 0) {
			myinfoBirthday.setText("");
		} else {
			myinfoBirthday.setText(birthToDate(myBirthdayLong));
		}
		myinfoHukou.setText(myHukou);
		myinfoAdress.setText(myAdress);
		if (myMarried == 0) {
			myinfoMarried.setChecked(true);
		} else {
			myinfoUnmarried.setChecked(true);
		}
	}

	/**
	 * Clears the given list and refills it in slot order with one entry per nonzero id, taking the
	 * names from expectJob. Zero ids are skipped, so ids (5, 0, 7) produce two entries. The same
	 * list object is returned.
	 */
	private List<RCaaaValueId> ListToStringIndustry(List<RCaaaValueId> mTagsValueId,
			int mIndustryId1, int mIndustryId2, int mIndustryId3) {
		if (mTagsValueId != null) {
			mTagsValueId.clear();
		}
		if (mIndustryId1 != 0) {
			String mIndustryName1 = expectJob.getIndustryName1();
			RCaaaValueId valueId = new RCaaaValueId(mIndustryName1, mIndustryId1);
			mTagsValueId.add(valueId);
		}
		if (mIndustryId2 != 0) {
			String mIndustryName2 = expectJob.getIndustryName2();
			RCaaaValueId valueId = new RCaaaValueId(mIndustryName2, mIndustryId2);
			mTagsValueId.add(valueId);
		}
		if (mIndustryId3 != 0) {
			String mIndustryName3 = expectJob.getIndustryName3();
			RCaaaValueId valueId = new RCaaaValueId(mIndustryName3, mIndustryId3);
			mTagsValueId.add(valueId);
		}
		return mTagsValueId;
	}

	/**
	 * Works like ListToStringIndustry, but for the three position slots.
	 */
	private List<RCaaaValueId> ListToStringPosition(List<RCaaaValueId> mTagsValueId,
			int mPositionId1, int mPositionId2, int mPositionId3) {
		if (mTagsValueId != null) {
			mTagsValueId.clear();
		}
		if (mPositionId1 != 0) {
			String mPositionName1 = expectJob.getPositionName1();
			RCaaaValueId valueId = new RCaaaValueId(mPositionName1, mPositionId1);
			mTagsValueId.add(valueId);
		}
		if (mPositionId2 != 0) {
			String mPositionName2 = expectJob.getPositionName2();
			RCaaaValueId valueId = new RCaaaValueId(mPositionName2, mPositionId2);
			mTagsValueId.add(valueId);
		}
		if (mPositionId3 != 0) {
			String mPositionName3 = expectJob.getPositionName3();
			RCaaaValueId valueId = new RCaaaValueId(mPositionName3, mPositionId3);
			mTagsValueId.add(valueId);
		}
		return mTagsValueId;
	}

	private void myExpect() {
		// Keeps the stored province and city ids. saveExpectInfo writes them back, and request 15
		// replaces them.
		expectedCityId = expectJob.getCityId();
		expectedProvinceId = expectJob.getProvinceId();
		int myWtyExp = expectJob.getJobType();
		String salaryExport = expectJob.getSalary();
		String expectAdressAll =
				RCaaaUtils.getProvinceCity(this, expectedProvinceId, expectedCityId);
		expectAdress.setText(expectAdressAll);
		if (myWtyExp == 0) {
			expectAllTime.setChecked(true);
		} else if (myWtyExp == 1) {
			expectpartTime.setChecked(true);
		} else {
			expectPractice.setChecked(true);
		}
		// RCaaaUtils.forSalaryK formats the stored salary for the box. saveExpectInfo reads the
		// box back and multiplies it by 1000.
		String s = RCaaaUtils.forSalaryK(salaryExport);
		expectSalary.setText(s);
		// The id arrays still have their initial length 3 at this point; updataIndustry and
		// updataPosition resize them afterwards.
		industryDataId[0] = expectJob.getIndustryId1();
		industryDataId[1] = expectJob.getIndustryId2();
		industryDataId[2] = expectJob.getIndustryId3();
		positionDataId[0] = expectJob.getPositionId1();
		positionDataId[1] = expectJob.getPositionId2();
		positionDataId[2] = expectJob.getPositionId3();

		// Names whose id is 0 are cleared before the tag lists are built. The snapshot in
		// initResumeInfo is taken later, so it already includes this cleanup.
		deleteUnkown();
		industryTags =
				ListToStringIndustry(industryTags, industryDataId[0], industryDataId[1], industryDataId[2]);
		updataIndustry();
		positionTags =
				ListToStringPosition(positionTags, positionDataId[0], positionDataId[1], positionDataId[2]);
		updataPosition();
	}

	// 删除固定数组中的错误数据
	private void deleteUnkown() {
		// Nulls each name whose slot id is 0 and writes expectJob back into the resume model.
		if (industryDataId[0] == 0) {
			expectJob.setIndustryName1(null);
		}
		if (industryDataId[1] == 0) {
			expectJob.setIndustryName2(null);
		}
		if (industryDataId[2] == 0) {
			expectJob.setIndustryName3(null);
		}
		if (positionDataId[0] == 0) {
			expectJob.setPositionName1(null);
		}
		if (positionDataId[1] == 0) {
			expectJob.setPositionName2(null);
		}
		if (positionDataId[2] == 0) {
			expectJob.setPositionName3(null);
		}
		resumeDetailInfo.setExpectionWork(expectJob);
	}

	private void myContentState() {

		if (myContentState == 0) {
			myStateMaybe.setChecked(true);
		} else if (myContentState == 1) {
			myStateFindJob.setChecked(true);
		} else {
			myStateNotwant.setChecked(true);
		}
	}

	private void isPublicMyinfo() {
		if (confInfo.getNameFlag() == 0) {
			isPublicCom.setChecked(true);
		} else {
			isPublicCom.setChecked(false);
		}
	}

	// 技能特点;
	private void updataSkillTags() {
		// Below 15 tags an add cell is appended; at 15 or more it is not. For example, 3 tags give
		// [t0, t1, t2, ADDFLAG].
		if (skillTags != null) {
			if (skillTags.size() < 15) {
				skillData = new String[skillTags.size() + 1];
				skillData[skillTags.size()] = ADDFLAG;
			} else {
				skillData = new String[skillTags.size()];
			}
			for (int i = 0; i < skillTags.size(); i++) {
				skillData[i] = skillTags.get(i).getTagName();
			}
			setSkillItem();
		}
	}

	// 期望行业-更新
	private void updataIndustry() {
		if (industryTags != null) {
			int count = industryTags.size();
			// Keeps at most three real cells plus the add cell while there are fewer than three.
			// For example, 1 tag gives data [name, ADDFLAG] and ids [id, -1]; 3 tags give three
			// cells and no add cell.
			if (count < 3) {
				industryData = new String[count + 1];
				industryDataId = new int[count + 1];
				industryData[count] = ADDFLAG;
				industryDataId[count] = ADDID;
			} else {
				industryData = new String[count];
				industryDataId = new int[count];
			}
			for (int i = 0; i < count; i++) {
				industryData[i] = industryTags.get(i).getVaule();
				industryDataId[i] = industryTags.get(i).getId();
			}
			initIndustryItem();
		}
	}

	// 期望职位-更新
	private void updataPosition() {
		if (positionTags != null) {
			int count = positionTags.size();
			// Works like updataIndustry, but for positionTags.
			if (count < 3) {
				positionData = new String[count + 1];
				positionDataId = new int[count + 1];
				positionData[count] = ADDFLAG;
				positionDataId[count] = ADDID;
			} else {
				positionData = new String[count];
				positionDataId = new int[count];
			}
			for (int i = 0; i < count; i++) {
				positionData[i] = positionTags.get(i).getVaule();
				positionDataId[i] = positionTags.get(i).getId();
			}
			initPositionItem();
		}
	}

	private void setSkillItem() {
		skillAdapter = new TabsItemAdapter(this,
				tabViewSkillListener,
				skillData,
				true);
		skillView.setAdapter(skillAdapter);
		skillView.init(this);
		// 设置“+ 添加”项不可拖动
		if (skillData != null && skillData.length > 0) {
			// Locks the last cell against dragging. That is the add cell when present; with 15
			// tags it is the last real skill.
			skillView.setMovementProhibitionItemIndex(skillData.length - 1);
		}
		skillView.setOnChangeListener(new FloatGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Moves the dragged entry from "from" to "to" with adjacent swaps, shifting the
				// entries between them by one. For example, moving 0 to 2 in [a, b, c, +] gives
				// [b, c, a, +]. skillTags is moved the same way so both stay index-aligned.
				String temp = skillData[from];
				List<String> mList = new ArrayList<String>();
				for (int i = 0; i < skillData.length; i++) {
					mList.add(skillData[i]);
				}
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(mList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(mList, i, i - 1);
					}
				}
				mList.set(to, temp);
				mList.toArray(skillData);
				skillTags.add(to, skillTags.remove(from));
				skillAdapter.setTabsArray(skillData);
			}
		});

		// The counter excludes the add cell. For example, 3 tags with the add cell shows
		// "技能和优势(3/15)".
		int mSkillLength = skillData.length;
		if (skillData[mSkillLength - 1].equalsIgnoreCase(ADDFLAG)) {
			skillNumNote.setText("技能和优势" + "(" + (skillData.length - 1)
					+ "/15)");
		} else {
			skillNumNote.setText("技能和优势" + "(" + (skillData.length)
					+ "/15)");
		}
	}

	// 期望行业
	private void initIndustryItem() {
		industryAdapter = new TabsItemAdapter(this,
				tabViewIndustryListener,
				industryData,
				true);
		expectTrade.setAdapter(industryAdapter);
		// Shows the selected count out of 3, leaving out the add cell if it is present.
		if (isIncludeAdd(industryData)) {
			expectTradeNum.setText("行业(" + (industryData.length - 1) + "/3)");
		} else {
			expectTradeNum.setText("行业(" + (industryData.length) + "/3)");
		}
	}

	// 期望职位
	private void initPositionItem() {
		positionAdapter = new TabsItemAdapter(this,
				tabViewJobCategoryListener,
				positionData,
				true);
		expectPosition.setAdapter(positionAdapter);
		if (isIncludeAdd(positionData)) {
			expectPositionNum.setText("职位(" + (positionData.length - 1) + "/3)");
		} else {
			expectPositionNum.setText("职位(" + (positionData.length) + "/3)");
		}
	}

	private boolean isAllSatisfy() {
		boolean isAll = false;
		// Checks the fields in screen order and shows a toast for the first one that fails. It
		// returns true only when every check passes, including a salary that is non-blank and not
		// the literal "0".
		if (myinfoName.getText().toString().trim().equalsIgnoreCase("")) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.myinfo_account_myname), Toast.LENGTH_SHORT,
					false);
		} else if (!myinfoSexman.isChecked() && !myinfoSexwomen.isChecked()) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_sex), Toast.LENGTH_SHORT, false);
		} else if (myinfoBirthday.getText().toString().trim().equalsIgnoreCase("")) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_birthday),
					Toast.LENGTH_SHORT, false);
		} else if (myinfoHukou.getText().toString().trim().equalsIgnoreCase("")) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_hukou), Toast.LENGTH_SHORT, false);
		} else if (myinfoAdress.getText().toString().trim().equalsIgnoreCase("")) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_adress), Toast.LENGTH_SHORT, false);
		} else if (!myinfoMarried.isChecked() && !myinfoUnmarried.isChecked()) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_married), Toast.LENGTH_SHORT, false);
		} else if (expectAdress.getText().toString().trim().equalsIgnoreCase("")) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_expect_adress), Toast.LENGTH_SHORT,
					false);
		} else if (!expectPractice.isChecked() && !expectpartTime.isChecked() && !expectAllTime.isChecked()) {
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_select_workstyle), Toast.LENGTH_SHORT, false);
		} else {
			String mExpectSalaryEdit = expectSalary.getText().toString();
			if (mExpectSalaryEdit.trim().equalsIgnoreCase("")) {
				RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_input_expect_salary), Toast.LENGTH_SHORT, false);
			} else if (mExpectSalaryEdit.trim().equalsIgnoreCase("0")) {
				RCaaaUtils.showCommonToast(this.getResources().getString(R.string.please_input_your), Toast.LENGTH_SHORT, false);
			} else {
				isAll = true;
			}
		}
		return isAll;
	}

	private long dateToLong(String sDate) {
		// Parses in the default time zone. SimpleDateFormat also accepts unpadded fields such as
		// "1990-3-5", which is the form DateListener writes.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = simpleDateFormat.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	private String birthToDate(long lDate) {
		SimpleDateFormat simpleDateFormat =
				new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(lDate);
		return simpleDateFormat.format(date);
	}

	private String longToDate(long lDate) {
		// Formats dates for experience rows as year and month, for example "2019年03月".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
		Date date = new Date(lDate);
		return simpleDateFormat.format(date);
	}

	// 点击编辑按钮进来的时候获取初始值
	private void initResumeInfo() {
		// Records the text form of the loaded resume for isResumeDirty. It also stores a deep
		// clone in the static RCaaaResumeDetailInfo.resumeDetailInfo, which other screens can
		// read. A cloning exception is printed and otherwise ignored.
		lastResume = resumeDetailInfo.toString();
		try {
			RCaaaResumeDetailInfo.resumeDetailInfo = (RCaaaResumeDetailInfo) resumeDetailInfo.deepClone();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isResumeDirty() {
		// 从界面收集当前的简历数据
		setResumeInfo();
		// The resume counts as dirty only when its rebuilt text differs from lastResume ignoring
		// case; when equalsIgnoreCase fails, compareTo is always nonzero. Detection depends on
		// RCaaaResumeDetailInfo.toString covering the edited fields.
		nowResume = resumeDetailInfo.toString();
		if (!nowResume.equalsIgnoreCase(lastResume) && nowResume.compareTo(lastResume) != 0) {
			// 点击了返回或者在标题栏，也就是说做的改变，应该弹窗
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 15 comes from expectAdressListener. SINGLE_SELECT_ID carries the city id and
			// SINGLE_SELECT_ID_2 the province id, and both are kept for saveExpectInfo.
			case 15:
				if (data != null && resultCode == RESULT_OK) {
					int resultId =
							data.getIntExtra("SINGLE_SELECT_ID", -1);
					int decodeId =
							data.getIntExtra("SINGLE_SELECT_ID_2", -1);
					expectedCityId = resultId;
					expectedProvinceId = decodeId;
					String ProvinceCity = RCaaaUtils.getProvinceCity(this, decodeId, resultId);
					expectAdress.setText(ProvinceCity);
				}
				break;
			// Request 17 returns only a province name for residence; request 18 returns ids that
			// are turned into address text, and the ids are not kept.
			case 17:
				if (data != null && resultCode == RESULT_OK) {
					String name =
							data.getStringExtra("SINGLE_SELECT_NAME");
					myinfoHukou.setText(name);
				}
				break;
			case 18:
				if (data != null && resultCode == RESULT_OK) {
					int resultId =
							data.getIntExtra("SINGLE_SELECT_ID", -1);
					int decodeId =
							data.getIntExtra("SINGLE_SELECT_ID_2", -1);
					String ProvinceCity = RCaaaUtils.getProvinceCity(this, decodeId, resultId);
					myinfoAdress.setText(ProvinceCity);
				}
				break;
			// Industries and positions are rebuilt from the returned arrays, skipping id 0. The
			// list is cleared even when the arrays are missing, and in that case the grid is not
			// redrawn.
			case 11:
				if (data != null && resultCode == RESULT_OK) {
					if (industryTags != null) {
						industryTags.clear();
					}
					int idStrings[] = data.getIntArrayExtra("MULTI_SELECT_ID");
					String nameStrings[] = data.getStringArrayExtra("MULTI_SELECT_NAME");
					if (idStrings != null && nameStrings != null) {
						for (int i = 0; i < idStrings.length; i++) {
							if (idStrings[i] != 0) {
								RCaaaValueId valueId =
										new RCaaaValueId(nameStrings[i], idStrings[i]);
								industryTags.add(valueId);
							}
						}
						updataIndustry();
					}
				}
				break;
			case 12:
				if (data != null && resultCode == RESULT_OK) {
					if (positionTags != null) {
						positionTags.clear();
					}
					int idStrings[] = data.getIntArrayExtra("MULTI_SELECT_ID");
					String nameStrings[] = data.getStringArrayExtra("MULTI_SELECT_NAME");
					if (idStrings != null && nameStrings != null) {
						for (int i = 0; i < idStrings.length; i++) {
							if (idStrings[i] != 0) {
								RCaaaValueId valueId =
										new RCaaaValueId(nameStrings[i], idStrings[i]);
								positionTags.add(valueId);
							}
						}
						updataPosition();
					}
				}
				break;
			// The skill result has no zero-id filter. updataSkillTags runs even when no arrays
			// came back, so the grid then shows an empty list.
			case 13:
				if (data != null && resultCode == RESULT_OK) {
					if (skillTags != null) {
						skillTags.clear();
					}
					int idStrings[] = data.getIntArrayExtra("MULTI_SELECT_ID");
					String nameStrings[] = data.getStringArrayExtra("MULTI_SELECT_NAME");
					if (idStrings != null && nameStrings != null) {
						for (int i = 0; i < idStrings.length; i++) {
							RCaaaTag regTag = new RCaaaTag(idStrings[i], nameStrings[i], 0);
							skillTags.add(regTag);
						}
					}
					updataSkillTags();
				}
				break;
			// Request 20 appends a new work row. Request 21 replaces the row at workExpPosition,
			// or removes it when delete_flag is 1, but only if an object came back.
			case 20:
				if (data != null && resultCode == RESULT_OK) {
					RCaaaResumeWorkExperience mResumeWorkExperience =
							(RCaaaResumeWorkExperience) data.getSerializableExtra("workexp_object");

					if (mResumeWorkExperience != null) {
						listWorkExperience.add(mResumeWorkExperience);
					}
					initWorkExp();
				}
				break;
			case 21:
				if (data != null && resultCode == RESULT_OK) {
					RCaaaResumeWorkExperience resumeWorkExperience =
							(RCaaaResumeWorkExperience) data.getSerializableExtra("workexp_object");
					int delete_flag = data.getIntExtra("delete_flag", 0);
					if (resumeWorkExperience != null) {
						if (delete_flag == 1) {
							listWorkExperience.remove(workExpPosition);
						} else {
							listWorkExperience.set(workExpPosition, resumeWorkExperience);
						}
					}
					initWorkExp();
				}
				break;
			// Requests 22 and 23 handle education rows the same way, using eduExpPosition.
			case 22:
				if (data != null && resultCode == RESULT_OK) {
					RCaaaResumeEducationExperience mResumeEducationExp =
							(RCaaaResumeEducationExperience) data.getSerializableExtra("eduexp_object");
					if (mResumeEducationExp != null) {
						listEduExprience.add(mResumeEducationExp);
					}
					initEduExp();
				}
				break;
			case 23:
				if (data != null && resultCode == RESULT_OK) {
					RCaaaResumeEducationExperience resumeEduExperience =
							(RCaaaResumeEducationExperience) data.getSerializableExtra("eduexp_object");
					int delete_flag = data.getIntExtra("delete_flag", 0);
					if (resumeEduExperience != null) {
						if (delete_flag == 1) {
							listEduExprience.remove(eduExpPosition);
						} else {
							listEduExprience.set(eduExpPosition, resumeEduExperience);
						}
					}
					initEduExp();
				}
				break;
			// Photo pipeline: camera (24) or gallery (25) both feed the crop step, which returns
			// under 28.
			case 24:
				takePicture(requestCode, resultCode, data);
				break;
			case 25:
				getPicture(requestCode, resultCode, data);
				break;
			case 28:
				saveCutPictrue(requestCode, resultCode, data);
				break;
		}
	}

	private void startGetPhotoDialog() {
		// Shows a bottom sheet with take-photo, pick-from-gallery and cancel buttons; each button
		// dismisses it.
		dialog = new Dialog(MyResumeDetailActivity.this, R.style.pop_dialog_style);
		dialog.setContentView(R.layout.view_myinfo_dialog_myphoto);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Button mTakePhoto = (Button) dialog.findViewById(R.id.mypic_take_pic);
		Button mGetFromCell = (Button) dialog.findViewById(R.id.mypic_take_from_cell);
		Button mCancel = (Button) dialog.findViewById(R.id.mypic_take_cancel);
		mTakePhoto.setOnClickListener(takePicListener);
		mGetFromCell.setOnClickListener(getPicListener);
		mCancel.setOnClickListener(cancelListener);
		dialog.show();
	}

	private void startCamara() {
		// The camera writes into tempFile through EXTRA_OUTPUT, so takePicture reads the image
		// from that file rather than from the result intent.
		Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 传递照片的数据流方式到系统相机中
		takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		// The result comes back as request 24.
		startActivityForResult(takePicIntent, 24);
	}

	private void startGetPic() {
		// Any image content can be picked; the chosen URI comes back under request 25.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, 25);
	}

	private void getPicture(int requestCode, int resultCode, Intent data) {
		// Crops the picked image; both request-code checks repeat the dispatch in
		// onActivityResult.
		if (resultCode == RESULT_OK && requestCode == 25) {
			Uri uri = data.getData();
			cutActivityPic(uri, 28);
		}
	}

	private void takePicture(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 24) {
			// The capture is cropped only while external storage is mounted; otherwise the result
			// is logged and dropped.
			String status = Environment.getExternalStorageState();
			if (!status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				Log.i("TextFile", "SD card is not avaiable/writeable right now.");
			} else {
				Uri uri = Uri.fromFile(tempFile);
				cutActivityPic(uri, 28);
			}
		}
	}

	private void cutActivityPic(Uri takeFromCellUri, int requestCode) {
		// 调用系统的裁剪功能
		Intent cutActivityIntent = new Intent("com.android.camera.action.CROP");
		// Asks the crop activity for a 160×160 square at a 1:1 ratio, returned inline under the
		// "data" extra (return-data). The result arrives under the given request code.
		cutActivityIntent.setDataAndType(takeFromCellUri, "image/*");
		cutActivityIntent.putExtra("crop", true);
		cutActivityIntent.putExtra("outputX", 160);
		cutActivityIntent.putExtra("outputY", 160);
		// 裁剪框宽高比 1:1
		cutActivityIntent.putExtra("aspectX", 1);
		cutActivityIntent.putExtra("aspectY", 1);
		// 裁剪结果以 Bitmap 形式返回
		cutActivityIntent.putExtra("return-data", true);
		startActivityForResult(cutActivityIntent, requestCode);
	}

	@SuppressWarnings("unused")
	private void saveCutPictrue(int requestCode, int resultCode, Intent data) {
		// Writes the cropped bitmap as a quality-100 JPEG to imgPath, flushing and closing in
		// finally. It then uploads the file, and RCAAA_CB_SEND_USER_PHOTO redraws the avatar once
		// the upload succeeds.
		if (resultCode == RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				FileOutputStream b = null;
				try {
					b = new FileOutputStream(imgPath);
					Bitmap photo = null;
					photo = extras.getParcelable("data");
					photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (!imgPath.isEmpty()) {
					userInfo.requestSetPhoto(0L, imgPath);
				}
			}
		}
	}

	private void updataPhoto() {
		// 获取用户头像
		String imgPath = RCaaaUtils.getUserPhotoPath(userId);
		// Shows a rounded copy of the cached photo if the file exists. Otherwise it shows the
		// default image and, when logged in, requests a 200×200 copy; RCAAA_CB_GET_USER_PHOTO
		// decodes it from imgPath.
		if (new File(imgPath).exists()) {
			Bitmap mBitmap = BitmapFactory.decodeFile(imgPath);
			Bitmap mRoundBitmap = RCaaaUtils.getRoundBitmap(mBitmap);
			myinfoPic.setImageBitmap(mRoundBitmap);
		} else {
			myinfoPic.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
			if (session.isLogin()) {
				userInfo.requestGetPhoto(session.getUserInfo().getUserId(), 0L, 200,
						200);
			}
		}
	}

	private void showSaveDialog(int flag) {
		// isBack records which prompt is open. dialogListener reads it, and so does the
		// person-info callback, which finishes the activity after a save when isBack is nonzero.
		isBack = flag;
		// Type 0 offers to retry after a failed save. Type 1 asks whether to save before leaving,
		// with save and don't-save buttons.
		if (flag == 0) {
			RCaaaUtils.startConfirmDialogWithTwoButton(this,
					0,
					R.string.save_failed_isonce,
					R.string.still_save,
					0,
					dialogListener);
		} else {
			RCaaaUtils.startConfirmDialogWithTwoButton(this,
					0,
					R.string.is_save_resume,
					R.string.actionbar_save,
					R.string.not_save,
					dialogListener);
		}
	}

	// ----------------------------------监听---------------------------------
	@Override
	public void postCallbackMessage(Message msg) {
		// arg2 1 targets work experience and 2 targets education, while arg1 is the row index.
		// expType and positionExp are set right after the dialog is shown; that is early enough,
		// because the button click arrives later on the UI thread.
		if (msg.what == 338) {
			switch (msg.arg2) {
				case 1:
					RCaaaLog.l(TAG, "001001005031");
					RCaaaUtils.startConfirmDialogWithTwoButton(this,
							0,
							R.string.sure_delete_this_workexp,
							0,
							0,
							deleteDialog);
					expType = 0;
					positionExp = msg.arg1;
					break;
				case 2:
					RCaaaLog.l(TAG, "001001005034");
					RCaaaUtils.startConfirmDialogWithTwoButton(this,
							0,
							R.string.sure_delete_this_schoolexp,
							0,
							0,
							deleteDialog);
					expType = 1;
					positionExp = msg.arg1;
					break;
			}
		}
	}

	private FragmentCallbackHandler tabViewSkillListener =
			new FragmentCallbackHandler() {
				@Override
				public void postCallbackMessage(Message msg) {
					// Skill cells only log here; removing a skill happens through
					// skillViewListener.
					RCaaaLog.i(TAG, "tabViewSkillListener delete");
				}
			};

	private FragmentCallbackHandler tabViewIndustryListener =
			new FragmentCallbackHandler() {
				@Override
				public void postCallbackMessage(Message msg) {
					RCaaaLog.i(TAG, "tabViewIndustryListener delete");
					expectItem(1);
				}
			};

	private FragmentCallbackHandler tabViewJobCategoryListener =
			new FragmentCallbackHandler() {
				@Override
				public void postCallbackMessage(Message msg) {
					RCaaaLog.i(TAG, "tabViewJobCategoryListener delete");
					expectItem(2);
				}
			};

	/**
	 * Passes the current selections so the multi-select screen can start from them. Flag 1 means
	 * industries (request 11) and 2 means positions (request 12); the same flag is also set on the
	 * intent.
	 */
	private void expectItem(int flag) {
		Intent intent = new Intent(MyResumeDetailActivity.this, MultiSelectActivity.class);
		if (flag == 1) {
			if (industryTags != null && industryTags.size() > 0) {
				int mSize = industryTags.size();
				int[] mA = new int[mSize];
				String[] mS = new String[mSize];
				for (int i = 0; i < mSize; i++) {
					mA[i] = industryTags.get(i).getId();
					mS[i] = industryTags.get(i).getVaule();
				}
				intent.putExtra("MULTI_SELECT_ID", mA);
				intent.putExtra("MULTI_SELECT_NAME", mS);
			}
			intent.setFlags(flag);
			startActivityForResult(intent, 11);
		} else if (flag == 2) {
			if (positionTags != null && positionTags.size() > 0) {
				int mSize = positionTags.size();
				int[] mA = new int[mSize];
				String[] mS = new String[mSize];
				for (int i = 0; i < mSize; i++) {
					mA[i] = positionTags.get(i).getId();
					mS[i] = positionTags.get(i).getVaule();
				}
				intent.putExtra("MULTI_SELECT_ID", mA);
				intent.putExtra("MULTI_SELECT_NAME", mS);
			}
			intent.setFlags(flag);
			startActivityForResult(intent, 12);
		}
	}

	private OnClickListener actionButtonListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Validates the fields first, then runs the dirty check, which also fills the
					// model. It saves only when the resume has changed and otherwise shows a "not
					// saved" toast.
					if (isAllSatisfy()) {
						if (isResumeDirty()) {
							RCaaaLog.l(TAG, "001001005040");
							saveResumeInfo();
						} else {
							RCaaaUtils.showCommonToast(R.string.resume_not_save, Toast.LENGTH_SHORT, false);
						}
					}
				}
			};

	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener lineListener =
			new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 强制焦点
					v.requestFocus();
					// Returning false lets the touch continue to normal handling after focus
					// moves.
					return false;
				}
			};

	private OnClickListener myinfoPickListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005028");
					startGetPhotoDialog();
				}
			};

	private OnClickListener myinfoBirthListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens on the current birthday if one is set, otherwise on today.
					Calendar myCal = Calendar.getInstance(Locale.CHINA);
					String bir = myinfoBirthday.getText().toString();
					if (!bir.equalsIgnoreCase("")) {
						long myBirthdayLong = dateToLong(bir);
						myCal.setTimeInMillis(myBirthdayLong);
					}
					int year = myCal.get(Calendar.YEAR);
					int month = myCal.get(Calendar.MONTH);
					int date = myCal.get(Calendar.DATE);
					DatePickerDialog dialog =
							new DatePickerDialog(MyResumeDetailActivity.this, DateListener, year, month,
									date);
					dialog.show();
				}
			};

	private DatePickerDialog.OnDateSetListener DateListener =
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// Builds an unpadded date such as "1990-3-5". A date after now is replaced by
					// today's date, formatted as yyyy-MM-dd, and a toast is shown.
					String myBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					long mCureentDate = System.currentTimeMillis();
					long mSelectDate = dateToLong(myBirthday);
					if (mCureentDate < mSelectDate) {
						RCaaaUtils.showCommonToast(R.string.not_big_now, Toast.LENGTH_SHORT, false);
						String myBirthdayNow = birthToDate(mCureentDate);
						myinfoBirthday.setText(myBirthdayNow);
					} else {
						myinfoBirthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					}
				}
			};

	private OnClickListener myinfoHukouListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyResumeDetailActivity.this, SingleSelectActivity.class);
					// Residence picks a province only (result 17); the address listener below
					// picks a province and city (result 18).
					it.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE.getValue());
					startActivityForResult(it, 17);
				}
			};

	private OnClickListener myinfoAdressListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyResumeDetailActivity.this, SingleSelectActivity.class);
					it.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue());
					startActivityForResult(it, 18);
				}
			};

	private OnClickListener expectAdressListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyResumeDetailActivity.this, SingleSelectActivity.class);
					// The expected workplace uses the same province-city selector, but returns
					// under 15 so the ids are kept.
					it.setFlags(RCaaaType.RCAAA_SINGLE_SELECT_TYPE.RCAAA_SINGLE_SELECT_PROVINCE_CITY.getValue());
					startActivityForResult(it, 15);
				}
			};

	private OnClickListener eduExpAddNoteListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005032");
					Intent it =
							new Intent(MyResumeDetailActivity.this, ControlExpEditActivity.class);
					// Opens the experience editor in add-education mode; the new row comes back
					// under 22.
					it.setFlags(RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDEDU.getValue());
					startActivityForResult(it, 22);
				}
			};

	private OnClickListener workExpAddNoteListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					RCaaaLog.l(TAG, "001001005029");
					Intent it =
							new Intent(MyResumeDetailActivity.this, ControlExpEditActivity.class);
					it.setFlags(RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_ADDWORK.getValue());
					startActivityForResult(it, 20);
				}
			};

	private OnItemClickListener eduExpListListenerShort =
			new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					RCaaaLog.l(TAG, "001001005033");
					// Remembers the clicked row for request 23 and passes the list element itself
					// as the object to edit.
					eduExpPosition = position;
					Intent it =
							new Intent(MyResumeDetailActivity.this, ControlExpEditActivity.class);
					it.setFlags(RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITEDU.getValue());
					RCaaaResumeEducationExperience mEducationExperience =
							new RCaaaResumeEducationExperience();
					mEducationExperience = listEduExprience.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("eduexp_object", mEducationExperience);
					it.putExtras(bundle);
					startActivityForResult(it, 23);
				}
			};

	private OnItemClickListener workExpListListenerShort =
			new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					RCaaaLog.l(TAG, "001001005030");
					// Same as education, but for work rows, using request 21.
					workExpPosition = position;
					Intent it =
							new Intent(MyResumeDetailActivity.this, ControlExpEditActivity.class);
					it.setFlags(RCaaaType.RCAAA_WORK_SCHOOL_EXP_TYPE.RCAAA_WORK_SCHOOL_EXP_EDITWORK.getValue());
					RCaaaResumeWorkExperience mWorkExperience = new RCaaaResumeWorkExperience();
					mWorkExperience = listWorkExperience.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("workexp_object", mWorkExperience);
					it.putExtras(bundle);
					startActivityForResult(it, 21);
				}
			};

	private OnItemClickListener skillViewListener =
			new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A click on the add cell opens the tag selector with the current tags and a
					// maximum of 15 (request 13). A click on any other cell removes that skill;
					// its index matches skillTags because the add cell is always last.
					if (skillData == null
							|| skillData.length <= 0
							|| skillData[position].equalsIgnoreCase(ADDFLAG)) {
						Intent intent = new Intent(MyResumeDetailActivity.this, SelectTagActivity.class);
						intent.setFlags(RCaaaType.RCAAA_SYSTEM_TAG_TYPE.RCAAA_SYSTEM_TAG_SKILL.getValue());
						if (skillTags != null && skillTags.size() > 0) {
							int[] mTagId = new int[skillTags.size()];
							String[] mTagName = new String[skillTags.size()];
							for (int i = 0; i < skillTags.size(); i++) {
								mTagId[i] = skillTags.get(i).getTagId();
								mTagName[i] = skillTags.get(i).getTagName();
							}
							intent.putExtra("MULTI_SELECT_ID", mTagId);
							intent.putExtra("MULTI_SELECT_NAME", mTagName);
						}
						intent.putExtra("TAG_MAX_COUNT", 15);
						startActivityForResult(intent, 13);
						// Redraws the grid immediately; the actual selection is applied later when
						// request 13 returns.
						updataSkillTags();
					} else {
						skillTags.remove(position);
						updataSkillTags();
						skillAdapter.notifyDataSetChanged();
					}
				}
			};

	private OnItemClickListener expectTradeListener =
			new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A click on the add cell opens the multi-select screen. A click on any other
					// cell removes that industry, since industryData[i] mirrors
					// industryTags.get(i).
					if (industryData == null
							|| industryData.length <= 0
							|| industryData[position].equalsIgnoreCase(ADDFLAG)) {
						RCaaaLog.l(TAG, "001001005035");
						expectItem(1);
					} else {
						RCaaaLog.l(TAG, "001001005036");
						industryTags.remove(position);
						updataIndustry();
						industryAdapter.notifyDataSetChanged();
					}
				}
			};

	private OnItemClickListener expectPositionListener =
			new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same as the industry grid, but for positions.
					if (positionData == null
							|| positionData.length <= 0
							|| positionData[position].equalsIgnoreCase(ADDFLAG)) {
						RCaaaLog.l(TAG, "001001005037");
						expectItem(2);
					} else {
						RCaaaLog.l(TAG, "001001005038");
						positionTags.remove(position);
						updataPosition();
						positionAdapter.notifyDataSetChanged();
					}
				}
			};

	public OnClickListener publicListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only logs the click; the checkbox state is read when saving.
					RCaaaLog.l(TAG, "001001005039");
				}
			};

	private RCaaaMessageListener userInfoListener =
			new RCaaaMessageListener() {
				@Override
				public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cb_type, int code,
						int param, Object data) {
					switch (cb_type) {
						// A successful upload reloads the avatar from disk; a failure shows the
						// error text for the return code.
						case RCAAA_CB_SEND_USER_PHOTO:
							if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
								updataPhoto();
							} else {
								String errorString = RCaaaType.RCAAA_RETURN_CODE.valueOf(code).getErrorString();
								RCaaaUtils.showCommonToast(errorString, Toast.LENGTH_SHORT, false);
							}
							break;
						case RCAAA_CB_GET_USER_PHOTO:
							if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
								Bitmap bmp = BitmapFactory.decodeFile(imgPath);
								Bitmap mRoundBitmap = RCaaaUtils.getRoundBitmap(bmp);
								myinfoPic.setImageBitmap(mRoundBitmap);
							}
							break;
						default:
							break;
					}
					return 0;
				}
			};

	private RCaaaMessageListener operateResumeListener =
			new RCaaaMessageListener() {
				@Override
				public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE cb_type, int code,
						int param, Object data) {
					// Any engine callback ends the saving spinner, whatever its type or result.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					switch (cb_type) {
						// Step two of the save chain: the refetched detail replaces the model and
						// becomes the new snapshot, then person info is requested.
						case RCAAA_CB_RESUME_GET_DETAIL_INFO:
							if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()
									&& data != null) {
								resumeDetailInfo = (RCaaaResumeDetailInfo) data;
								initResumeInfo();
								operateResume.requestGetPersonInfo(userId);
							} else {
								String errorString = RCaaaUtils.getToastString(code);
								RCaaaUtils.showCommonToast(errorString, Toast.LENGTH_SHORT, false);
							}
							break;
						case RCAAA_CB_RESUME_EDIT_DETAIL_INFO:
							// 保存成功后重新获取简历详情，失败则提示重新保存
							if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
								// Step one: a successful save counts toward firstTimeCreate and
								// triggers the detail refetch. A failure opens the retry prompt.
								firstTimeCreate++;
								operateResume.requestGetDetailInfo(userId);
							} else {
								showSaveDialog(0);
							}
							break;
						case RCAAA_CB_RESUME_GET_PERSON_INFO:
							// Step three: confirms the save and recomputes the hints. When the
							// save started from the leave prompt (isBack 1), it then moves to
							// MyInfoDetailActivity and finishes.
							if (code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
								RCaaaUtils.showCommonToast(R.string.resume_save_success, Toast.LENGTH_SHORT, false);
								initGetPercent();
								if (isBack != 0) {
									startSkimResumeInfo();
									finish();
									RCaaaLog.i(TAG, "finish();");
								}
							} else {
								String errorString = RCaaaUtils.getToastString(code);
								RCaaaUtils.showCommonToast(errorString, Toast.LENGTH_SHORT, false);
							}
							break;
						default:
							// Every other callback type is reported as an error toast for its
							// code.
							String errorString = RCaaaUtils.getToastString(code);
							RCaaaUtils.showCommonToast(errorString, Toast.LENGTH_SHORT, false);
							break;
					}
					return 0;
				}
			};

	private OnClickListener takePicListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Launches the camera first, then closes the bottom sheet.
					startCamara();
					dialog.dismiss();
				}
			};

	private OnClickListener getPicListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					startGetPic();
					dialog.dismiss();
				}
			};

	private OnClickListener cancelListener =
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};

	private DialogInterface.OnClickListener dialogListener =
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This dialog parameter shadows the avatar dialog field; only the confirm
					// dialog is dismissed.
					if (dialog != null) {
						dialog.dismiss();
					}
					switch (which) {
						// The save button validates the fields and then saves, without a dirty
						// check; isBack is left unchanged for the callback chain.
						case DialogInterface.BUTTON_POSITIVE:
							if (isAllSatisfy()) {
								saveResumeInfo();
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// "Don't save" acts only on the leave prompt. For a new resume it
							// clears the static clone and opens the create screen; otherwise it
							// opens the resume view screen.
							if (isBack == 1) {
								if (resumeFlag == 0) {
									if (RCaaaResumeDetailInfo.resumeDetailInfo != null) {
										RCaaaResumeDetailInfo.resumeDetailInfo = null;
									}
									startCreateResume();
								} else {
									startSkimResumeInfo();
								}
							}
							break;
					}
				}
			};

	private DialogInterface.OnClickListener deleteDialog =
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On confirm, removes the row at positionExp from the list chosen by expType
					// and rebuilds that ListView and its height.
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							if (expType == 0) {
								listWorkExperience.remove(positionExp);
								initWorkExp();
							} else if (expType == 1) {
								listEduExprience.remove(positionExp);
								initEduExp();
							}
							break;
					}
				}
			};
}
