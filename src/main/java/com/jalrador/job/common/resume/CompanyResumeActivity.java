/*
 * Runs the flow for importing resumes and positions from third-party recruiting sites, and
 * optionally certifies the user's company from a site's company names. onCreate picks the entry
 * path from the launching intent. When the intent flags are 1, it shows the launch fragment for a
 * given account and, if COMPANY_LOGIN is 1, reuses the session's import object; otherwise it
 * creates a fresh import object and shows site selection. Fragment callbacks start asynchronous
 * requests on the import, company and user-info objects, and their results return through
 * onRCaaaMessageEvent, which starts the next step. Shared fields carry state between these
 * callbacks, so the order matters: touch site, login, positions, selected positions, resume list,
 * then descriptions.
 */
package com.jalrador.job.common.resume;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateImportInfo;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompany;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.engine.data.RCaaaThirdpartyDepartment;
import com.jalrador.job.engine.data.RCaaaThirdpartyImportHistory;
import com.jalrador.job.engine.data.RCaaaThirdpartyPositionStatus;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the site-selection fragment, the department-item fragment and all
 * engine callbacks, so one object receives every step of the flow.
 */
public class CompanyResumeActivity extends BaseActivity implements CompanySelectFragment.OnCompanySelectListener,
		ImportResumeZhilianItemFragment.OnZhilianItemListener, RCaaaMessageListener
{
    private static final String TAG = "@@@CompanyResumeActivity";

	private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;
	
	private Button actionButton;

	/**
	 * Screen currently shown; each show method sets it, and onBackPressed moves it one level up to
	 * keep the title in step.
	 */
	private RCaaaType.COMPANY_RESUME_TYPE currentFragment;
	private CompanyLaunchFragment companyLaunchFragment;
	private CompanySelectFragment companySelectFragment;
	private ImportResumeDetailFragment importResumeDetailFragment;
	private ImportResumeZhilianItemFragment importResumeZhilianItemFragment;
	
	/**
	 * Import session object: created fresh on the selection path, or taken from
	 * RCaaaOperateSession when flag and loginFlag are both 1.
	 */
	private RCaaaOperateHRImport operateHRImport;
	
	private RCaaaOperateImportInfo operateImportInfo;

	/** 入口接口初始条件标志位 */
	// 标志位为1表示需要更新公司账号,否则更新所有账号.
	private int flag = 0;
	// 登录显示刷新界面
	private int loginFlag = 0;
	/**
	 * Intent extra COMPANY_NAME_ID; when it and loginFlag are both 1, a successful login fetches
	 * the site's company names for certification instead of finishing.
	 */
	private int companyNameFlag =0;
	
	/**
	 * Replaced by every initProgressDialog call, which does not dismiss the previous instance.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Account used for login; it comes from the intent, processAccountInfo, the launch fragment,
	 * or is created empty after touching a site with no stored account.
	 */
	private RCaaaThirdpartyAccount currentAccount;
	/**
	 * Set by the selected-position callback; its check statuses and counts drive the description
	 * requests and the progress percentages.
	 */
	private RCaaaThirdpartyImportHistory importHistory;
	/**
	 * Count of position imports finished so far; importPositionDescription resets it to 0.
	 */
	private int currentPositionindex;

	
	private RCaaaOperateCompany operateCompany;
	
	
	private RCaaaOperateUserInfo operateUserInfo;
	
	/*0表示初始化状态，1为未登陆，2为登陆状态*/
	private int loginStatus = 0;
	/**
	 * Collects the string from each successful position import; importFinish(true) uploads it and
	 * then clears it.
	 */
	private List<String> positionList;
	/**
	 * Company returned when certification is refused because another user already registered it;
	 * the quit callback later joins this company.
	 */
	private RCaaaCompany certificateCompany;

	/**
	 * Names from the site, kept so the user-list callback can return them in the result intent.
	 */
	private ArrayList<String> companyNameList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_detail);
		initView();
		
		setBackType(0);
		
		operateImportInfo = new RCaaaOperateImportInfo();
		operateImportInfo.setOnRCaaaMessageListener(this);
		
		// The engine objects get the app-wide context rather than this activity.
		operateCompany = new RCaaaOperateCompany(RCaaaUtils.RCAAA_CONTEXT);
		operateCompany.setOnRCaaaMessageListener(this);
		
		operateUserInfo = new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT);
		operateUserInfo.setOnRCaaaMessageListener(this);
		
		currentAccount = null;
		
		// Created before any request, because many callback branches call progressDialog methods
		// without a null check.
		initProgressDialog(0);
		
		currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_SELECT;
		//flag表示更新公司账号为1，更新所有账号为0.
		flag = this.getIntent().getFlags();
		//loginFlag登录显示刷新界面标志
		loginFlag = this.getIntent().getIntExtra("COMPANY_LOGIN", 0);
		companyNameFlag = this.getIntent().getIntExtra("COMPANY_NAME_ID", 0);
		

		// Intent flags of 1 mean the caller already knows the site and account, so site selection
		// is skipped.
		if (flag == 1){
			int company = this.getIntent().getIntExtra("company",0);
			currentAccount = (RCaaaThirdpartyAccount) this.getIntent().getSerializableExtra("companyAccount");
			// Because flag is 1, showCompanyLaunch does not add this fragment to the back stack,
			// so back leaves the activity.
			showCompanyLaunch(company);
			
			if(loginFlag == 1){
				// valueOf turns the int extra into the site enum used to look up the session's
				// import object for that site.
				operateHRImport = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getHRImportObject(RCaaaType.RCAAA_COMPANY_LIST.valueOf(company));
				operateHRImport.setOnRCaaaMessageListener(this);
			}
			
		}
		else {
			// The selection path needs its own import object, initialised before any touchSite
			// call.
			operateHRImport = new RCaaaOperateHRImport();
			operateHRImport.setOnRCaaaMessageListener(this);
			
			operateHRImport.init(null);
			showSelectCompany();
		}
		// Starts unknown; LOGIN_SITE sets it to 2 on success or 1 on failure.
		loginStatus = 0;
		positionList = new ArrayList<String>();
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The import object is released on a background thread. This is skipped when loginFlag is
		// 1, the case in which onCreate takes the object from RCaaaOperateSession if flag is also
		// 1.
		new Thread(){public void run()
		{
			if(operateHRImport!= null&&loginFlag!=1)
				operateHRImport.unInit();
		}}.start();
	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{
		initActionbar();
	}

	private void initActionbar()
	{
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		/*
		 * 隐藏默认在左边的标题，显示自定义的标题和图标
		 */
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Replaces the default title with a custom bar holding back, title and action views,
		// looked up below through findViewById.
		View myinfoActivityBarview = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		actionbar.setCustomView(myinfoActivityBarview, layoutParams);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		actionbarBack.setOnClickListener(backListener);
		setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
		actionButton = (Button)findViewById(R.id.myinfo_titlebar_action);
		
		// When the caller passes REFRESH_ALL_POSITION 1, a jump button lets the user leave at once
		// with result code -2.
		if(getIntent().getIntExtra("REFRESH_ALL_POSITION", 0)== 1){
			actionButton.setText(R.string.jump);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CompanyResumeActivity.this.setResult(-2, null);
					CompanyResumeActivity.this.finish();
				}
			});
		}
	}
	
	/**
	 * style goes straight to setProgressStyle: 0 is the spinner, STYLE_HORIZONTAL gives the
	 * percentage bar used during import; the dialog can be cancelled with back but not by touching
	 * outside.
	 */
	private void initProgressDialog(int style){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(style);
		progressDialog.setTitle(R.string.app_name); 
		progressDialog.setMessage(getResources().getString(R.string.import_touch_site));
		progressDialog.setIcon(R.drawable.rencai_logo);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	private View.OnClickListener backListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onBackPressed();
		}
	};

	/**
	 * Moves currentFragment and the title one level up, then lets the superclass pop the fragment
	 * back stack or finish when the stack is empty; in the select state nothing changes before
	 * that.
	 */
	@Override
	public void onBackPressed()
	{
		switch (currentFragment)
		{
		case COMPANY_RESUME_SELECT:
			break;
		case COMPANY_RESUME_LAUNCH:
			currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_SELECT;
			setName.setText(R.string.import_out_resume_item);
			break;
		case COMPANY_RESUME_GETRESUME_DETAIL:
			currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_LAUNCH;
			setName.setText(R.string.company_account);
			break;
		case COMPANY_RESUME_GETRESUME_DETAIL_ZHAOPIN:
			currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_GETRESUME_DETAIL;
			break;
		default:
			break;
		}
		super.onBackPressed();
	}

	/**
	 * Reuses the selection fragment and does not add it to the back stack, so it stays the root
	 * screen.
	 */
	private void showSelectCompany()
	{
		setName.setText(R.string.import_out_resume_item);
		FragmentTransaction transaction =getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if(companySelectFragment == null)
			companySelectFragment = new CompanySelectFragment();
		transaction.replace(R.id.myinfo_container, companySelectFragment);
		transaction.commit();
		currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_SELECT;
	}

	/**
	 * A launch fragment that is already visible is refreshed in place, as after a verification
	 * code arrives; that branch needs currentAccount to be non-null.
	 */
	private void showCompanyLaunch(int company)
	{
		if(companyLaunchFragment!= null&&companyLaunchFragment.isVisible()){
			companyLaunchFragment.flushData(currentAccount.getSourceId().getValue(), currentAccount);
			companyLaunchFragment.updataUi();
		}
		else{
			setName.setText(R.string.company_account);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			
			companyLaunchFragment = new CompanyLaunchFragment();
			
			/* 准备参数 */
			Bundle args = new Bundle();
			args.putInt("company", company);
			args.putInt("REFRESH_ALL_POSITION", this.getIntent().getIntExtra("REFRESH_ALL_POSITION", 0));
			args.putSerializable("companyAccount", currentAccount);
			RCaaaLog.i(TAG, "currentAccount is %s", currentAccount);
			companyLaunchFragment.setArguments(args);
			
			companyLaunchFragment .SetOnCompanyLaunchListener(listener);
			transaction.replace(R.id.myinfo_container, companyLaunchFragment, null);
			// On the flag 1 path the launch screen is the root, so it is not added to the back
			// stack.
			if (flag != 1){
				transaction.addToBackStack(null);
			}
			transaction.commit();
			currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_LAUNCH;
		}
	
	}
	
	/**
	 * Shown from an engine callback, hence commitAllowingStateLoss: a plain commit throws
	 * IllegalStateException if the activity state has already been saved.
	 */
	private void showCommonPositionDetail() {
		setName.setText(R.string.company_import_resume);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if(importResumeDetailFragment == null)
			importResumeDetailFragment = new ImportResumeDetailFragment();
		importResumeDetailFragment.setRCaaaMessageListener(this);
		
		Bundle args = new Bundle();
		// The int site id is autoboxed into a Serializable Integer for the fragment arguments.
		args.putSerializable("company", operateHRImport.getCompanyId());
		importResumeDetailFragment.setArguments(args);

		transaction.replace(R.id.myinfo_container, importResumeDetailFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

		currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_GETRESUME_DETAIL;
	}

	/**
	 * Shows the departments returned after a login whose cookie is 1; the array goes in as one
	 * Serializable argument.
	 */
	private void showZhilianItem(RCaaaThirdpartyDepartment[] departmentList) {
		setName.setText(R.string.company_import_resume);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if(importResumeZhilianItemFragment == null)
			importResumeZhilianItemFragment = new ImportResumeZhilianItemFragment();
		
		Bundle args = new Bundle();
		args.putSerializable("DEPARTMENT_LIST", departmentList);
		importResumeZhilianItemFragment.setArguments(args);

		transaction.replace(R.id.myinfo_container, importResumeZhilianItemFragment);
		transaction.addToBackStack(null);
		transaction.commit();

		currentFragment = RCaaaType.COMPANY_RESUME_TYPE.COMPANY_RESUME_GETRESUME_DETAIL;
	}	
	

	/**
	 * Starts from a freshly reset import object for the chosen site id, then touches the site URL;
	 * the result arrives as RCAAA_CB_HR_IMPORT_TOUCH_SITE.
	 */
	@Override
	public void callCompanyFragment(int which) {
		RCaaaLog.l(TAG, "001002013001");
		initProgressDialog(0);
    	progressDialog.show();
		operateHRImport.unInit();
		operateHRImport.init(null);
		operateHRImport.touchSite(RCaaaType
				.RCAAA_COMPANY_LIST.valueOf(which).getWebsiteURL());
	}

	/**
	 * Stores the chosen department as an import option before the next request, so that request
	 * works on that department.
	 */
	@Override
	public void callZhilianResume(String departmentId) {
		RCaaaLog.i(TAG,"callZhilianResume %s",departmentId);
		operateHRImport.setOption(
				RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_DEPARTID.getValue(),
				0, departmentId);

		// On the login-only path it either fetches company names or returns -1 to the caller;
		// otherwise it loads the published positions.
		if (loginFlag == 1) {
			if(companyNameFlag == 1){
				operateHRImport.getCompanyNameList();
			}else{
				closeProgressDialog();
				setResult(-1, null);
				finish();
			}
		}else{
			initProgressDialog(0);
			progressDialog.setMessage(getResources().getString(
					R.string.import_publish_position_list));
			progressDialog.show();
			operateHRImport.getPublishPosition();
		}
		
	}

	/**
	 * 功能描述：导入已选中职位的描述
	 */
	private void importPositionDescription(){
		progressDialog.setMessage(getResources().getString(R.string.import_position_resume_list));
		RCaaaLog.i(TAG,"importPositionDescription %s",getResources().getString(R.string.import_position_resume_list));
		if(!progressDialog.isShowing()){
			progressDialog.show();
			RCaaaLog.i(TAG,"importPositionDescription show");
		}
		currentPositionindex = 0;
		boolean isHasImportPosition = false;
		List<String> positionIdList = new ArrayList<String>();
		List<String> positionNumber = new ArrayList<String>();
		List<String> positionDescription = new ArrayList<String>();
		if(importHistory!= null &&importHistory.getPositionImportDetailStatus()!=null){
			for (RCaaaThirdpartyPositionStatus positionStatus:importHistory.getPositionImportDetailStatus()) {
				if(positionStatus.getCheckStatus() == 1){
					positionIdList.add(positionStatus.getThirdpartyPositionId());
					positionNumber.add(positionStatus.getThirdpartyPositionNumber());
					positionDescription.add(null);
				}
			}
			if(positionIdList.size()>0){
				isHasImportPosition = true;
				operateHRImport.getPositionDescPage(positionIdList, positionNumber, positionDescription);
			}
		}
		if(!isHasImportPosition){
			RCaaaUtils.showCommonToast(RCaaaUtils.
					getToastString(RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_NOT_ENOUGH_PARAMS.getValue()), 
					0, false);
			importFinish(false, null);
		}
	}
	
	/**
	 * Runs when the user confirms the finished import and returns to site selection.
	 */
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			// 清空回退栈，退回到选择公司的Fragment
			FragmentManager fm = CompanyResumeActivity.this.getFragmentManager();

			// Pops once per entry counted beforehand, e.g. twice for two entries; popBackStack is
			// asynchronous, so the logged count may not drop yet.
			int count = fm.getBackStackEntryCount();

			while (count-- > 0) {
				fm.popBackStack();
				RCaaaLog.i(TAG,"popBackStack, current is %d",fm.getBackStackEntryCount());
			}

			showSelectCompany();
		}
	};
	
	/**
	 * 简历导入结束
	 * 
	 * @param flag
	 * 
	 */
	private void importFinish(boolean flag, String str) {
		if (flag) {
			progressDialog.setMessage(getResources().getString(R.string.import_resume_list_success));
			if(positionList.size()>0)
				operateImportInfo.requestSetImportPosotionList(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), 
						RCaaaType.RCAAA_COMPANY_LIST.valueOf(operateHRImport.getCompanyId()), positionList);
			
			positionList.clear();
			progressDialog.dismiss();
			RCaaaUtils.startConfirmDialogWithOneButton(this, 
					R.string.import_resume_list_success, R.string.import_resume_complete_hint, 
					0, dialogListener);
		} 
		else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				positionList.clear();
				if (str == null){
					RCaaaUtils.showCommonToast(R.string.import_resume_failed, 0, true);
				}else{
					RCaaaUtils.showCommonToast(str, 0,	true);
				}
			}
		}
	}
	
	/**
	 * Only the first stored account whose source id matches the current site decides the result.
	 * It is used, returning true, when account and password are non-empty, and for one site also a
	 * member name; any missing field stops the search, leaving currentAccount null and returning
	 * false.
	 */
	private boolean processAccountInfo(){
		//已激活通道
		List<RCaaaThirdpartyAccount> acvAccountList= RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getThirdparthWebsiteAccount();
		
		if(acvAccountList!= null &&acvAccountList.size()>0){
			for(RCaaaThirdpartyAccount account:acvAccountList){
				if(account.getSourceId().getValue() == operateHRImport.getCompanyId()){
					//用户名或密码为空,不支持免登陆
					if(!TextUtils.isEmpty(account.getAccount()) && !TextUtils.isEmpty(account.getPassword())){
						//51job 需要单位名称
						if(operateHRImport.getCompanyId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue()){
							if(!TextUtils.isEmpty(account.getMemberName())){
								currentAccount = account;
								return true;
							}else
								break;
						}
						else{
							currentAccount = account;
							return true;
						}
					}
					else
						break;
				}
			}
		}
		currentAccount = null;
		return false;
	}

	/**
	 * Every path returns 0. isDestroyed exists only from API level 17, so older devices skip that
	 * check; on newer ones, events arriving after destruction are ignored.
	 */
	@SuppressLint({ "UseValueOf", "NewApi" })
	@Override
	public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE calEventType, int retVal, int cookie, Object loginSuccessObject) {
		RCaaaLog.i(TAG,"onRCaaaMessageEvent %s, param1 is %d, param2 is %d",calEventType.name (),retVal,cookie);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1||!isDestroyed()){
			switch (calEventType) {
			// On success, flags default to false and are then raised from the int[] login options
			// in loginSuccessObject; for example, a corporate-name option sets isNeedMemberName
			// and processing continues.
			case RCAAA_CB_HR_IMPORT_TOUCH_SITE:
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					boolean hasActiveAccount = processAccountInfo();
					
					if(currentAccount==null){
						currentAccount = new RCaaaThirdpartyAccount();
						currentAccount.setSrcid(operateHRImport.getCompanyId());
					}
					
					currentAccount.setIsNeedMemberName(false);
					currentAccount.setIsNeedVerifyCode(false);
					
					if(loginSuccessObject!= null){
						int[] optionList= (int[])loginSuccessObject;
						for(int i=0;i<optionList.length;i++){
							if(optionList[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue()){
								currentAccount.setIsNeedMemberName(true);
							}
							else if(optionList[i] == RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue()){
								// A verification-code option writes the image bytes to the private
								// file verify.png, marks the account and refreshes the launch
								// screen, then returns early so no automatic login is tried; with
								// no bytes it only dismisses the dialog.
								byte[] verifyCode = (byte[])operateHRImport.getOption(0,null,0);
								if(verifyCode!= null){
									try {
										FileOutputStream fileOutputStream = CompanyResumeActivity.this.openFileOutput ("verify.png",Context.MODE_PRIVATE);
										fileOutputStream.write(verifyCode);
										fileOutputStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
									currentAccount.setIsNeedVerifyCode(true);
									showCompanyLaunch(operateHRImport.getCompanyId());
								}
								progressDialog.dismiss();
								return 0;
							}
						}
					}
					
					// Automatic login needs the login-only entry, a stored account and no failed
					// attempt yet. A failed login sets loginStatus to 1 and touches the site
					// again, so this branch then shows the launch screen for manual entry instead
					// of retrying the same credentials.
					if(loginFlag == 1&& loginStatus!=1 && hasActiveAccount){
						progressDialog.setMessage(getResources().getString(R.string.import_login));
						RCaaaLog.i(TAG,"loginSite member %s, name %s, isNeedMemberName %b",currentAccount.getMemberName(),currentAccount.getAccount(),currentAccount.isNeedMemberName());
						if(currentAccount.isNeedMemberName()){
							operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(), currentAccount.getMemberName());
						}
						operateHRImport.loginSite(currentAccount.getAccount(), currentAccount.getPassword(), null);
					}
					else{
						progressDialog.dismiss();
						showCompanyLaunch(operateHRImport.getCompanyId());							
					}
				
				}
				else{
					progressDialog.dismiss();
					// The empty text plus return code is handed to showCommonToast.
					RCaaaUtils.showCommonToast("", retVal, false);
				}
				break;
				// After success the account is recorded on the server, and cookie selects the next
				// step: 1 shows the department list, the login-only path fetches names or
				// finishes, and otherwise published positions are loaded.
				case RCAAA_CB_HR_IMPORT_LOGIN_SITE:{
					if(retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
						//更新后台已激活账号信息
						operateImportInfo.requestSetLoginInfo(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
										.getUserInfo().getUserId(), RCaaaOperateSession
										.getInstance(RCaaaUtils.RCAAA_CONTEXT)
										.getUserInfo().getEnterpriseId(), currentAccount);
						loginStatus = 2;
						if(cookie == 1){
							closeProgressDialog();
							Integer count = new Integer(0);
							// getOption with selector 1 yields the department array for
							// showZhilianItem.
							RCaaaThirdpartyDepartment[] departmentList = (RCaaaThirdpartyDepartment[])operateHRImport.getOption(1, null, count);
							showZhilianItem(departmentList);
						}
						else if(loginFlag == 1){
							if(companyNameFlag == 1){
								operateHRImport.getCompanyNameList();
							}else{
								closeProgressDialog();
								setResult(-1, null);
								finish();
							}
							
						}
						else{
							//修改过程显示
							progressDialog.setMessage(getResources().getString(R.string.import_publish_position_list));
							operateHRImport.getPublishPosition();
						}
					}else{
						// Resets the import object and touches the site again, so the touch-site
						// branch shows the launch screen because loginStatus is now 1.
						loginStatus = 1;
						closeProgressDialog();
						operateHRImport.unInit();
						operateHRImport.init(null);
						operateHRImport.touchSite(RCaaaType.RCAAA_COMPANY_LIST.valueOf(operateHRImport.getCompanyId()).getWebsiteURL());
						RCaaaUtils.showCommonToast(R.string.import_resume_login_error, 0, true);
					}
				}break;
			// Published positions loaded: the dialog closes, and the position detail screen opens
			// on success.
			case RCAAA_CB_IMPORT_FOUCS_POSITION_LIST:
				progressDialog.dismiss();
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
					showCommonPositionDetail();
				else {
					RCaaaUtils.showCommonToast("", retVal, false);
				}
				break;
			// For flag 0, a fixed log code is written per site before importing.
			case RCAAA_CB_HR_IMPORT_SELECTED_POSITION:
				RCaaaLog.i(TAG,"RCAAA_CB_HR_IMPORT_SELECTED_POSITION , return code is %d.",retVal);
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					
					/*激活成功  */
					if (flag == 0
							&& currentAccount != null) {
						if ( currentAccount
								.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB) {
							RCaaaLog.l(TAG, "001002013003");
							
						} else if ( currentAccount
								.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN) {
							RCaaaLog.l(TAG, "001002013005");
						} else if ( currentAccount
								.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN) {
							RCaaaLog.l(TAG, "001002013007");
						}
					}
					
					importHistory = (RCaaaThirdpartyImportHistory)loginSuccessObject;
					if(importHistory!= null){
						// Switches to a horizontal dialog for percentage progress unless one is
						// already showing.
						if(!progressDialog.isShowing()){
							initProgressDialog(ProgressDialog.STYLE_HORIZONTAL);
							progressDialog.setMessage(getResources().getString(R.string.import_myresume_list));
							progressDialog.show();
						}

						// A status of 1 means the user's own recent resumes come first; otherwise
						// position descriptions start at once.
						if(importHistory.getMyResumeImportStatus()==1){
							RCaaaLog.i(TAG,"importPositionDescription %s",getResources().getString(R.string.import_myresume_list));
							operateHRImport.getResumeListOfLastMonth();
						}else
							importPositionDescription();						
					}
				} 
				else{
				    RCaaaUtils.showCommonToast("",retVal,false);
				}
				break;
			case RCAAA_CB_IMPORT_RESUME_LIST_LAST_MOMTH:{
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// The step count is the resume step plus the positions; for example, 1 + 4 = 5
					// gives 100/5 = 20 percent after the resume list.
					int totalProcess = importHistory.getMyResumeImportStatus() + importHistory.getImportPositionCount();
					progressDialog.setProgress(100/totalProcess);
					// With no positions to import, the import finishes here as a success.
					if(importHistory.getImportPositionCount() == 0){
						importFinish(true,null);
					}
					else{
						importPositionDescription();						
					}
				} 
				else {
					importFinish(false,null);
				}
			}break;
			case RCAAA_CB_IMPORT_POSITION_AND_RESUME_LIST:
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// Each success adds one position. For example, with resume status 1 and 4
					// positions, the second success shows 100*(2+1)/5 = 60 percent, and the fourth
					// reaches the count and finishes.
					positionList.add((String)loginSuccessObject);
					int totalProcess = importHistory.getMyResumeImportStatus() + importHistory.getImportPositionCount();
					currentPositionindex++;
					RCaaaLog.i(TAG,"RCAAA_CB_IMPORT_POSITION_AND_RESUME_LIST %d, %d",currentPositionindex+importHistory.getMyResumeImportStatus(),totalProcess);
					progressDialog.setProgress(100*(currentPositionindex+importHistory.getMyResumeImportStatus())/totalProcess);
					
					if(currentPositionindex == importHistory.getImportPositionCount()){
						importFinish(true,null);
					}
				} else {
					importFinish(false,null);
				}
				
				break;
			// Only failures are handled here; a String payload becomes the failure message.
			case RCAAA_CB_HR_IMPORT_POSITION_DESCRIPTION:
				if (retVal != RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					importFinish(false,loginSuccessObject!=null&&loginSuccessObject instanceof String?(String)loginSuccessObject:null);							
				}
				break;
			// cookie is a percentage: 100 switches to the upload message, and e.g. 42 shows the
			// list text, then the progress text, then 42%. Updates apply only while the dialog is
			// showing.
			case RCAAA_CB_HR_IMPORT_DOWNLOAD_PROCESS:
				if (progressDialog != null && progressDialog.isShowing()) {
					if(cookie == 100)
						progressDialog.setMessage(getResources().getString(
							R.string.import_publish_position_list_upload));
					else{
						String currentProcess = String.format("%s %s%d%%",
							getResources().getString(R.string.import_publish_position_list),
							getResources().getString(R.string.import_process),cookie);
					progressDialog.setMessage(currentProcess);
					}
				}
				break;
			// Several names open a selection dialog, one is certified directly, and none or a
			// failure returns result 1 and finishes.
			case RCAAA_CB_HR_IMPORT_COMPANY_NAME_LIST:{
				closeProgressDialog();
				if (retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					companyNameList=(ArrayList<String>) loginSuccessObject;
					if(companyNameList!=null && companyNameList.size() > 0){
						if(companyNameList.size() > 1){
							String[] showList = new String[companyNameList.size()];
							for(int i=0;i<showList.length;i++){
								showList[i] = companyNameList.get(i);
							}
							RCaaaUtils.startSelectDialog(this, showList, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Ignores any position outside the stored list.
									if(position<companyNameList.size())
										certificateCompany(companyNameList.get(position));
								}
							});
						}else{
							//唯一的单位，直接进行认证
							certificateCompany(companyNameList.get(0));
						}
					}else{
						this.setResult(1, null);
						RCaaaUtils.showCommonToast(R.string.get_company_name_error, 0, false);
						finish();
					}
				}else{
					this.setResult(1, null);
					RCaaaUtils.showCommonToast("",retVal,false);
					finish();
				}
			}break;
			// valueOf maps the int return code to its enum. Success, or an already certified user,
			// refreshes user info.
			case RCAAA_CB_COMPANY_SET_CERTIFICATION:
				switch(RCaaaType.RCAAA_RETURN_CODE.valueOf(retVal)){
				case RCAAA_RETURN_CODE_SUCCESS:
				case RCAAA_RETURN_CODE_IMPORT_RESUME_IS_EXIST://已经是认证用户
					operateUserInfo.requestRefreshUserInfo();
					RCaaaUtils.showCommonToast(R.string.company_sure_success, 0, true);
					break;
				// The company is already registered by someone else. Confirming quits the current
				// company first; the quit callback then joins this one.
				case RCAAA_RETURN_CODE_NO_PERMIT_TO_WRITE:
					certificateCompany = (RCaaaCompany)loginSuccessObject;
					if(certificateCompany!= null){
						RCaaaUtils.startConfirmDialogWithTwoButton(this, R.string.create_com_certificate_title,
								String.format("%s\n已被\"%s\"注册并认证", certificateCompany.getName(),certificateCompany.getCreator())
								, R.string.join_company, R.string.cancel,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										RCaaaLog.i(TAG,"which %d",which);
										if(which == DialogInterface.BUTTON_POSITIVE){
											//加入公司
											operateCompany.requestQuitCompany(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
													RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId());
										}
									}
								});
					}else{
						this.setResult(1, null);
						RCaaaUtils.showCommonToast("",retVal,false);
					}
					break;
				default:
					this.setResult(1, null);
					RCaaaUtils.showCommonToast("",retVal,false);
					break;
				}
				break;
			// Joining needs certificateCompany, set by the refused certification above.
			case RCAAA_CB_COMPANY_QUIT:
				if(retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					operateCompany.requestJoinCompany(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(), certificateCompany.getCompanyId());
				}else{
					RCaaaUtils.showCommonToast(R.string.exit_company_error, 0, false);
				}
				break;
			// Result of the join request: success refreshes user info.
			case RCAAA_CB_COMPANY_CREATE_ADD:
				if(retVal == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					operateUserInfo.requestRefreshUserInfo();
					RCaaaUtils.showCommonToast(R.string.join_company_success, 0, true);
				}else{
					RCaaaUtils.showCommonToast(R.string.exit_company_error, 0, false);
				}
				break;
			// Returns the company names to the caller with result -1, whatever retVal is.
			case RCAAA_CB_COMPANY_GET_USER_LIST:{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("COMPANY_NAME_VALUE", companyNameList);
				setResult(-1, resultIntent);
				finish();
			}break;
			// Whatever retVal is, requests the enterprise user list; the user-list callback then
			// finishes the activity.
			case RCAAA_CB_RESUME_GET_PERSON_INFO:
				operateCompany.requestGetUserList(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT)
						.getUserInfo().getUserId(), RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), 0, 0);
				break;
			default:break;
			}
		}
		return 0;
	}

	/**
	 * Null-safe and showing-safe, so it can be called on any branch.
	 */
	private void closeProgressDialog(){
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	/**
	 * Sends the chosen company name for certification; the answer arrives as
	 * RCAAA_CB_COMPANY_SET_CERTIFICATION.
	 */
	private void certificateCompany(String name){
		operateCompany.requestCertificateByThridparty(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
				RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getEnterpriseId(), name);
	}

	/**
	 * Receives the account chosen or completed on the launch screen and either hands it back to
	 * the caller or logs in with it.
	 */
	private CompanyLaunchFragment.OnCompanyLaunchListener listener = new CompanyLaunchFragment.OnCompanyLaunchListener()
	{
		@Override
		public void showWitchComResume(RCaaaThirdpartyAccount companyChoice)
		{
			currentAccount = companyChoice;
			if (flag == 0
					&& currentAccount != null) {
				if ( currentAccount
						.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB) {
					RCaaaLog.l(TAG, "001002013002");
				} else if ( currentAccount
						.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_ZHILIAN) {
					RCaaaLog.l(TAG, "001002013004");
				} else if ( currentAccount
						.getSourceId() == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_LIEPIN) {
					RCaaaLog.l(TAG, "001002013006");
				}
			}
			// When the caller only wanted an account, it is returned with result -1. The posted
			// Runnable defers finish until this callback has returned.
			if(flag == 1 && loginFlag == 0){
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("companyAccount", currentAccount);
						CompanyResumeActivity.this.setResult(
								-1, intent);
						finish();
					}
				});
			}else{
				// Any required corporate name or verification code is set as a login option before
				// loginSite, whose result arrives as RCAAA_CB_HR_IMPORT_LOGIN_SITE.
				initProgressDialog(0);
				progressDialog.setMessage(getResources().getString(R.string.import_login));
				progressDialog.show();
				
				//需要单位名称登录
				if(companyChoice.isNeedMemberName()){
					operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(), companyChoice.getMemberName());
				}
				
				//需要验证码登录
				if(companyChoice.isNeedVerifyCode()){
					operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(), RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue(), companyChoice.getVerifyCode());
				}
				
				operateHRImport.loginSite(companyChoice.getAccount(), 
						companyChoice.getPassword(), null);
			}
		}
	};
}
