/*
 * Hosts the settings, account, company-information and photo screens in one activity by swapping
 * fragments into a single container. The launching intent's flags value picks the first screen.
 * Each show method replaces the container's fragment, sets the title bar text and records the
 * screen in mCurrentFragment. The back key, back icon and title-bar action button all branch on
 * that field to choose the next screen, a save, or leaving the activity. Profile photos move
 * through pick or capture, crop, a JPEG write to the user's photo path, and an upload through
 * RCaaaOperateUserInfo, with changePhotoSelect carrying the stage across onActivityResult calls.
 */
package com.jalrador.job.recruit.ui.setup;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.ui.myinfo.AboutUsFragment;
import com.jalrador.job.findjob.ui.myinfo.AddPhoneFragment;
import com.jalrador.job.findjob.ui.myinfo.BlackListFragment;
import com.jalrador.job.findjob.ui.myinfo.ChangePhoneFragment;
import com.jalrador.job.findjob.ui.myinfo.ContactCustomFragment;
import com.jalrador.job.findjob.ui.myinfo.EmailBindConditionFragment;
import com.jalrador.job.findjob.ui.myinfo.EmailChangeDetailFramgent;
import com.jalrador.job.findjob.ui.myinfo.FeedbackFragment;
import com.jalrador.job.findjob.ui.myinfo.GetMyphotoFragment;
import com.jalrador.job.findjob.ui.myinfo.ImportResumeByEmailUnbindFragment;
import com.jalrador.job.findjob.ui.myinfo.MyAccountFragment;
import com.jalrador.job.findjob.ui.myinfo.PopDialogFragment;
import com.jalrador.job.findjob.ui.myinfo.ServiceListFragment;
import com.jalrador.job.recruit.model.CompanyModel;
import com.jalrador.job.recruit.ui.launch.OnVisibleActionButton;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InflateParams")
public class SetupMainActivity extends BaseActivity implements MyAccountFragment.onMyAccountListener,
		GetMyphotoFragment.OnGetMyphotoListener, EmailBindConditionFragment.onEmailBindNoteListener,
		ImportResumeByEmailUnbindFragment.onEmailBindNoteListener,ChangePhoneFragment.OnChangePhoneListener{
	private static final String TAG = "SetupMainActivity";
	
	/**
	 * Key for the search text, used both as the incoming intent extra and as the argument passed
	 * to the create-company screen.
	 */
	private final String SEACH_NAME = "seach_name";
	
	private SetUpMainFragment				setUpMainFragment;
	private ContactCustomFragment 			contactCustomFragment;
	private ServiceListFragment				serviceListFragment;
	private AboutUsFragment					aboutUsFragment;
	private RencaiWebFragment 				rencaiWebFragment;
	private MyAccountFragment 				myAccountFragment;
	private GetMyphotoFragment 				getMyphotoFragment;
	private EmailBindConditionFragment		mEmailBindConditionFragment;
	private ChangePhoneFragment				changePhoneFragment;
	private ImportResumeByEmailUnbindFragment emailUnBindConditionFragment;
	private PopDialogFragment				mpopDialogFragment;
	private EmailChangeDetailFramgent 		emailUnBindDetailFramgent;
	private FeedbackFragment				feedbackFragment;
	private DeleteHistoryFragment			deleteHistoryFragment;
	private BlackListFragment				blackListFragment;
	private MessageSetFragment				messageSetFragment;
	private CompanyInfoSkimFragment			companyInfoSkimFragment;
	private CompanyInfoEditFragment			companyInfoEditFragment;
	private AddPhoneFragment				addPhoneFragment;
	private String							searchName;
	private ActionBar mActionBar;

	/**
	 * Which screen is in the container; contralBack, onBackPressed and the title-button listener
	 * all dispatch on it, so every show method must update it after committing its transaction.
	 */
	private RCaaaType.MYINFO_FRAGMENT_TYPE 		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_UNKNOWN;
	/**
	 * Passed to saveCominfo: SAVE from the title button, SAVEANDBACK from the unsaved-changes
	 * dialog's save choice.
	 */
	private RCaaaType.MYCOM_INFO_STYLE backOrNot;
	/**
	 * Stage of the photo flow, read by onActivityResult to decide which handler gets the next
	 * result; it stays null until a choice is made in the photo dialog.
	 */
	private RCaaaType.MYINFO_TAKEPHOTO_TYPE changePhotoSelect;
	
	private ImageView mBackButton;
	private TextView mTitle;
	private Button titleButton;
	/**
	 * Camera output target in external storage; the capture intent writes here and the crop step
	 * reads it back by Uri.
	 */
	private File tempFile;
	
	/**
	 * Where the cropped avatar is written and what is uploaded; derived from userId in onCreate.
	 */
	private String imgPath = null;
	/**
	 * Argument key for the company edit screen: 10 means create a new company, 0 means edit the
	 * existing one.
	 */
	private String COMPANY_TYPE = "company_type";
	
	/**
	 * 0 when the email-change screen was opened from the account screen, so finishing returns
	 * there; 1 when the activity was launched straight into it (setItem 8), so finishing leaves
	 * the activity.
	 */
	private int emailReturnFlag = 0;
	/**
	 * Launch selector taken from the intent flags; also checked later to change back handling for
	 * create mode (10) and the direct service-list entry (15).
	 */
	private int setItem;
	private int userId;
	private int companyId;
	/**
	 * 10 while creating a company so the title button saves the new record; showCompanyInfo resets
	 * it to 0.
	 */
	private int companyFlag;
	private boolean isAdmin;
    
   	private CompanyModel companyModel;
   	private RCaaaOperateSession session = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_detail);
		Intent intent = getIntent();
		// The intent's flags value is used as a plain screen index here, not as a set of launch
		// flags; unmatched values show no screen at all.
		setItem = intent.getFlags();
		searchName =intent.getStringExtra(SEACH_NAME);
		
		// Must run before initSlectView, because every show method writes to mTitle or
		// titleButton, which are bound here.
		initActionbar();
		initModel();
		// initModel must come first since session is created there; these ids become defaults for
		// the company screen and the photo path.
		userId = session.getUserInfo().getUserId();
		companyId =(int) session.getUserInfo().getEnterpriseId();
		initSlectView();
		imgPath = RCaaaUtils.getUserPhotoPath(userId);
		tempFile = new File(Environment.getExternalStorageDirectory(), "jalrador.jpg");
		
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
	}
	
	@SuppressLint("InflateParams")
	private void initActionbar() {
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View titleView = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(titleView, layoutParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		mBackButton = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		mBackButton.setOnClickListener(backListener);

		mTitle = (TextView) findViewById(R.id.myinfo_titlebar_title);

		titleButton = (Button) findViewById(R.id.myinfo_titlebar_action);
		titleButton.setOnClickListener(titleButtonListener);
		
    	if(companyModel == null){
    		companyModel = new CompanyModel(this);
    	}
	}
	
	/**
	 * Lazily takes the shared session and caches the admin flag; showCompanyInfo reads the flag
	 * again each time it runs.
	 */
	private void initModel(){
		if(session == null){
			session = RCaaaOperateSession.getInstance(this);
		}
		isAdmin = session.getUserInfo().isAdmin();
		
	}

	/**
	 * Maps the launch index to the first screen. Cases 6, 7 and 10 build an argument bundle and
	 * attach it after the show method has queued the replace, since that method is what creates or
	 * reuses the fragment. Case 7 passes the company and user ids from the intent, falling back to
	 * the signed-in user's ids. Case 8 sets emailReturnFlag to 1 so leaving the email screen exits
	 * the activity. Case 10 opens a blank company form and sets companyFlag so the title button
	 * saves it as new.
	 */
	private void initSlectView() {
		switch (setItem) {
		case 0:
			startSkimComInfo();
			break;
		case 1:
			contactUs();
			break;
		case 2:
			getBlackList();
			break;
		case 3:
			showjobHopping();
			break;
		case 4:
			showrencaiWeb();
			break;
		case 5:			
			startComMyinfo();
			break;
		case 6:
			Bundle bundle = new Bundle();
			bundle.putString("type", "company");
			setupInfo();
			setUpMainFragment.setArguments(bundle);
			break;
		case 7:
			Bundle setBundle = new Bundle();
			setBundle.putInt("companyinfo_flag", setItem);
			setBundle.putInt("company_id", getIntent().getIntExtra("company_id", companyId));
			setBundle.putInt("user_id", getIntent().getIntExtra("user_id", userId));
			showCompanyInfo();
			companyInfoSkimFragment.setArguments(setBundle);
			break;
		case 8:
			emailReturnFlag = 1;
			onEmailUnbind();
			break;
		case 9:
			aboutUs();
			break;
		case 10:
			RCaaaLog.l(TAG, "001002011003");
			Bundle createBundle = new Bundle();
			createBundle.putInt(COMPANY_TYPE, 10);
			createBundle.putString(SEACH_NAME, searchName);
			CreateCompany();
			companyInfoEditFragment.setArguments(createBundle);

			companyFlag = 10;
			break;
		case 15:
			serviceList();
			break;
		default:
			break;
		}
	}
		
	/**
	 * Shows the account screen with a "type" of "company" argument; several back paths from phone
	 * and email screens return through here.
	 */
	private void startComMyinfo() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "company");
		showMyinfo();
		myAccountFragment.setArguments(bundle);	
	}

	/**
	 * Only the feedback screen is handled specially (hide the keyboard and button, return to the
	 * settings list); everything else uses the shared back logic.
	 */
	@Override
	public void onBackPressed() {
		if (mCurrentFragment == RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK) {
			titleButton.setVisibility(View.INVISIBLE);
			feedbackFragment.hideInput();
			setupInfo();
		} else {
			contralBack();
		}
	}

	/**
	 * Checks run in a fixed order: feedback submit first, then create mode (companyFlag 10), then
	 * switching the read-only company view to an edit form with COMPANY_TYPE 0. The last branch
	 * saves an edited company only when the form validates and has changes; a valid but unchanged
	 * form just shows a toast.
	 */
	private View.OnClickListener titleButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			if (mCurrentFragment == RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK) {
				RCaaaLog.l(TAG, "001002011008");
				feedbackFragment.commitFeedback();
			} else if (companyFlag == 10) {
				backOrNot = RCaaaType.MYCOM_INFO_STYLE.MYCOM_INFO_SAVE;
				if (companyInfoEditFragment.isAllSatisfy()) {
					RCaaaLog.l(TAG, "001002011009");
					companyInfoEditFragment.saveCominfo(backOrNot);
				}
			} else if(mCurrentFragment == RCaaaType.MYINFO_FRAGMENT_TYPE.COMPANY_FRAGMENT_INFO_SKIM){
				RCaaaLog.l(TAG, "001002011008");
				titleButton.setText(R.string.actionbar_save);
				CreateCompany();
				Bundle bundle = new Bundle();
				bundle.putInt(COMPANY_TYPE, 0);
				companyInfoEditFragment.setArguments(bundle);
				
			} else{
				RCaaaLog.l(TAG, "001002011010");
				companyInfoEditFragment.hideDeleteManager();
				if (companyInfoEditFragment.isAllSatisfy()) {
					backOrNot = RCaaaType.MYCOM_INFO_STYLE.MYCOM_INFO_SAVE;
					if(companyInfoEditFragment.isComDirty()){
						RCaaaLog.l(TAG, "001002011008");
						companyInfoEditFragment.saveCominfo(backOrNot);
					}else{
						RCaaaUtils.showCommonToast(R.string.company_not_save, Toast.LENGTH_SHORT,false);
					}				
				}
			}

		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			contralBack();
		}
	};

	/**
	 * Back navigation by screen. Top-level screens fall through to the default back, which
	 * finishes the activity. Sub-screens of settings return to the settings list. The company view
	 * restarts the recruit main flow and finishes. The company edit form goes back to the view if
	 * nothing changed and otherwise asks whether to save. In create mode (setItem 10) back does
	 * nothing here, matching the hidden back icon. The account screen only asks its fragment to
	 * save the name, with no screen change in this method.
	 */
	private void contralBack() {
		switch (mCurrentFragment) {
		case MYINFO_FRAGMENT_CREATE_RESUME:
		case MYINFO_FRAGMENT_BLACKLIST:
		case MYINFO_FRAGMENT_RESUME_PREVIEW:			
		case COM_FRAGMENT_SETUP_JALRADOR:
		case COM_FRAGMENT_SETUP_INFO:
			super.onBackPressed();
			break;
		case MYINFO_FRAGMENT_SETTING_DELETE:
			setupInfo();
			break;
		case MYINFO_FRAGMENT_ACCOUNT:
			myAccountFragment.saveMyName();
			break;
		case COM_FRAGMENT_SETUP_INFO_FRAGMENT:
		case MYINFO_FRAGMENT_NOTIFY_MESSAGE:
		case MYINFO_FRAGMENT_CONTACTCUSTOM:
			setupInfo();
			break;
		case MYINFO_FRAGMENT_FEEDBACK:
			titleButton.setVisibility(View.GONE);		
			feedbackFragment.hideInput();
			setupInfo();
			break;
		case COMPANY_FRAGMENT_INFO_SKIM:
			titleButton.setVisibility(View.GONE);
			startRecruitMain();
			finish();
			break;
		case COMPANY_FRAGMENT_INFO_EDIT:
			if (setItem != 10){
				if(!companyInfoEditFragment.isComDirty()){
					startSkimComInfo();				
				}else{
					showDialog();
				}
			}
			break;
		case MYINFO_FRAGMENT_RESUME_SELECT:
		case MYINFO_FRAGMENT_IMPROT_RESUME_WEB:
			// The title and state are reset by hand before popping, since these screens return to
			// the resume-creation screen through the back stack.
			mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CREATE_RESUME;
			mTitle.setText(R.string.myinfo_detail_create_resume);
			super.onBackPressed();
			break;
		case NTUBFI_FRAGMENT_RESUME_EDUCATION_SELECT:
			mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_RESUME_EDIT_EDUCATION;
			super.onBackPressed();
			break;
		case MYINFO_FRAGMENT_BIND_PHONE:
			RCaaaUtils.hideInput(this);
			changePhone();
			break;
		case MYINFO_FRAGMENT_CHANGE_PHONE:
			startComMyinfo();
			break;
		case MYINDO_FRAGMENT_BIND_EMAIL_CHANGE:
			RCaaaUtils.hideInput(this);
			// Flag 0 means the screen was reached from the account screen, so that screen is
			// rebuilt; otherwise the activity was launched into it and the default back finishes
			// it.
			if(emailReturnFlag == 0){
				mTitle.setText(R.string.myinfo_title_account);
				startComMyinfo();
			}else{
				super.onBackPressed();				
			}
			break;
		case MYINFO_FRAGMENT_BIND_EMAIL_UNBIND_CONDITION:
		case MYINFO_FRAGMENT_BIND_EMAIL_BINDED_CONDITION:
			mTitle.setText(R.string.myinfo_title_account);
			startComMyinfo();
			break;
			
		case MYINFO_FRAGMENT_DONOTHING:
			super.onBackPressed();
			break;
		case MYINFO_FRAGMENT_ABOUTUS:
			setupInfo();
			break;
		case MYINFO_FRAGMENT_SERVICELIST:
			// Launched straight into the service list (setItem 15) leaves the activity; reached
			// from About Us it returns there.
			if(setItem == 15){
				super.onBackPressed();
			}else{
				aboutUs();
			}
			break;
		default:
			super.onBackPressed();
			break;
		}
	}

	// -------------------show
	// fragment----------------------------------------
	private void showMyinfo() {
		mTitle.setText(R.string.my_account_info);
		if (myAccountFragment == null) {
			myAccountFragment = new MyAccountFragment();
		}

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.myinfo_container, myAccountFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT;
	}

	/**
	 * Shows the photo-source dialog whose choice comes back through onGetMyphotoSelected; the
	 * dialog instance is reused.
	 */
	public void popPicDialog() {
		// 显示dialog
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (getMyphotoFragment == null) {
			getMyphotoFragment = new GetMyphotoFragment();
		}
		getMyphotoFragment.show(transaction, "dialog");
	}

	/**
	 * Sets the state to CHANGE_PHONE, whose back path returns to the account screen; the add-phone
	 * screen returns here when backed out of.
	 */
	public void changePhone() {
		mTitle.setText(R.string.bind_phone_number);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (changePhoneFragment == null) {
			changePhoneFragment = new ChangePhoneFragment();
		}
		transaction.replace(R.id.myinfo_container, changePhoneFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CHANGE_PHONE;
	}

	/**
	 * The screen and state names differ: this shows the unbind-condition fragment but records
	 * BINDED_CONDITION, and bindedEmailNote does the reverse. Both states back out to the account
	 * screen the same way.
	 */
	public void unbindEmailNote() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (emailUnBindConditionFragment == null) {
			emailUnBindConditionFragment = new ImportResumeByEmailUnbindFragment();
		}
		transaction.replace(R.id.myinfo_container, emailUnBindConditionFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_EMAIL_BINDED_CONDITION;
		mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);
	}

	public void bindedEmailNote() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (mEmailBindConditionFragment == null) {
			mEmailBindConditionFragment = new EmailBindConditionFragment();
		}
		transaction.replace(R.id.myinfo_container, mEmailBindConditionFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_EMAIL_UNBIND_CONDITION;
		mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);

	}

	/**
	 * The listener is reattached on every call so a reused fragment reports to this activity; when
	 * the change is finished, emailUnBindListener uses emailReturnFlag to pick the next screen.
	 */
	public void onEmailUnbind() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (emailUnBindDetailFramgent == null) {
			emailUnBindDetailFramgent = new EmailChangeDetailFramgent();
		}
		emailUnBindDetailFramgent.SetOnEmailUnbindListener(emailUnBindListener);
		transaction.replace(R.id.myinfo_container, emailUnBindDetailFramgent);
		transaction.commit();
		mTitle.setText(R.string.myinfo_resume_change_email_address);
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINDO_FRAGMENT_BIND_EMAIL_CHANGE;

	}
	
	public void changeAddPhone(){
		mTitle.setText(R.string.change_phone_bt);
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (addPhoneFragment == null) {
			addPhoneFragment = new AddPhoneFragment();
		}
		addPhoneFragment.SetOnChangeToAccount(accountListener);
		transaction.replace(R.id.myinfo_container, addPhoneFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_PHONE;
	}
	/**
	 * Only a dialog is shown, but the state is set to the email-change screen, so a later back
	 * follows that screen's rule.
	 */
	public void getBindedPop() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (mpopDialogFragment == null) {
			mpopDialogFragment = new PopDialogFragment();
		}
		mpopDialogFragment.show(transaction, "dialog");
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINDO_FRAGMENT_BIND_EMAIL_CHANGE;

	}

	public void contactUs() {
		mTitle.setText(R.string.myinfo_title_contact_custom);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (contactCustomFragment == null) {
			contactCustomFragment = new ContactCustomFragment();
		}
		transaction.replace(R.id.myinfo_container, contactCustomFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM;
	}

	
	public void aboutUs(){
		mTitle.setText(R.string.myinfo_title_about_us);
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (aboutUsFragment == null) {
			aboutUsFragment = new AboutUsFragment();
		}
		aboutUsFragment.SetOnCallService(myAboutListener);
		transaction.replace(R.id.myinfo_container, aboutUsFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ABOUTUS.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ABOUTUS;
	}
	
	public void serviceList(){
		mTitle.setText(R.string.myinfo_title_service_list);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if(serviceListFragment == null){
			serviceListFragment = new ServiceListFragment();
		}
		transaction.replace(R.id.myinfo_container, serviceListFragment
				, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SERVICELIST.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SERVICELIST;	

	}

	/**
	 * A new feedback fragment is created each time, so earlier input is not kept; the title button
	 * becomes the submit button until back hides it again.
	 */
	public void getFeedback() {
		mTitle.setText(R.string.myinfo_feedback);

		titleButton.setVisibility(View.VISIBLE);
		titleButton.setText(R.string.sure_text);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		feedbackFragment = new FeedbackFragment();
		transaction.replace(R.id.myinfo_container, feedbackFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK;

	}

	public void getBlackList() {
		mTitle.setText(R.string.myinfo_title_blacklist);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (blackListFragment == null) {
			blackListFragment = new BlackListFragment();
		}
		transaction.replace(R.id.myinfo_container, blackListFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BLACKLIST.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BLACKLIST;
	}

	// List Slect
	private void showjobHopping() {
		
	}

	private void showrencaiWeb() {
		mTitle.setText(R.string.company_web_login);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (rencaiWebFragment == null) {
			rencaiWebFragment = new RencaiWebFragment();
		}
		transaction.replace(R.id.myinfo_container, rencaiWebFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.COM_FRAGMENT_SETUP_JALRADOR;
	}

	/**
	 * The settings list is the hub that most sub-screens return to; its listener is reattached on
	 * each show so list taps reach setupMainListener.
	 */
	private void setupInfo() {
		mTitle.setText(R.string.company_more_setup);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (setUpMainFragment == null) {
			setUpMainFragment = new SetUpMainFragment();
		}
		setUpMainFragment.SetOnSelectListener(setupMainListener);
		transaction.replace(R.id.myinfo_container, setUpMainFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.COM_FRAGMENT_SETUP_INFO;
	}

	private void showMessageSet() {
		mTitle.setText(R.string.message_setting);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (messageSetFragment == null) {
			messageSetFragment = new MessageSetFragment();
		}
		transaction.replace(R.id.myinfo_container, messageSetFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_NOTIFY_MESSAGE;
	}

	/**
	 * The admin flag is read again from the session each time, so only admins see the Edit action;
	 * the view fragment can still toggle the button through visibleListener. companyFlag is
	 * cleared so the title button no longer saves as a new company.
	 */
	private void showCompanyInfo() {
		mTitle.setText(R.string.company_infomation_item);
		isAdmin = session.getUserInfo().isAdmin();
		if(isAdmin){
			titleButton.setVisibility(View.VISIBLE);
			titleButton.setText(R.string.actionbar_edit);
		}else{
			titleButton.setVisibility(View.INVISIBLE);
		}
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (companyInfoSkimFragment == null) {
			companyInfoSkimFragment = new CompanyInfoSkimFragment();
		}
		companyInfoSkimFragment.setOnVisibilityAction(visibleListener);
		transaction.replace(R.id.myinfo_container, companyInfoSkimFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.COMPANY_FRAGMENT_INFO_SKIM;
		companyFlag = 0;
	}

	/**
	 * Always creates a new edit fragment, so the form starts fresh and later checks such as
	 * isComDirty apply to this instance. In create mode (setItem 10) the back icon is hidden,
	 * leaving no way back from the form.
	 */
	private void CreateCompany() {
		mTitle.setText(R.string.company_infomation_item);
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setText(R.string.actionbar_save);
		if(setItem == 10){
			mBackButton.setVisibility(View.GONE);
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		companyInfoEditFragment = new CompanyInfoEditFragment();
		companyInfoEditFragment.SetOnCallInfo(callListener);
		transaction.replace(R.id.myinfo_container,companyInfoEditFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.COMPANY_FRAGMENT_INFO_EDIT;
	}

	/**
	 * Request 33 with the camera writing to tempFile; the stage set here makes the next result go
	 * to takePicture.
	 */
	private void takePhotoes() {
		changePhotoSelect = RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_TAKE;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
		startActivityForResult(intent, 33);
	}

	/**
	 * Same request code 33 as the camera path; only changePhotoSelect tells the two apart when the
	 * result arrives.
	 */
	private void getPhotoes() {
		changePhotoSelect = RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_GET;
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		innerIntent.setType("image/*");
		startActivityForResult(innerIntent, 33);
	}

	private void getPhotoesCancle() {
		changePhotoSelect = RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_CANCEL;
	}

	/**
	 * Routes results by the stored stage rather than the request code, except that codes 11 and 12
	 * are ignored. A take ends up in takePicture, then the crop (code 34) in saveCutPictrue; a
	 * pick goes to getPicture, then the crop (code 35) to the same saver.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		RCaaaLog.i(TAG, "onActivityResult  requestCode %d, resultCode %d", requestCode,resultCode);
		
		if ((requestCode == 11)
				|| (requestCode == 12)) {
			// these request codes are not handled here
		}
		else {
			switch (changePhotoSelect) {
			case MYINFO_TAKEPHOTO_GET:
				getPicture(requestCode, resultCode, intent);
				break;
			case MYINFO_TAKEPHOTO_TAKE:
				takePicture(requestCode, resultCode, intent);
				break;
			case MYINFO_GETPIC_CAVAS:
			case MYINFO_TAKEPIC_CAVAS:
				saveCutPictrue(requestCode, resultCode, intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The stage moves to the crop step before the result code is checked, so the next result will
	 * be handled as crop output even if this pick was cancelled.
	 */
	private void getPicture(int requestCode, int resultCode, Intent intent) {
		changePhotoSelect = RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_GETPIC_CAVAS;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 33) {

				Uri uri = intent.getData();
				cutActivityPic(uri, 35);
			}
		}
	}

	/**
	 * Cropping only starts when external storage is mounted, since the photo was written to
	 * tempFile there; otherwise just a log line is written and no crop follows.
	 */
	private void takePicture(int requestCode, int resultCode, Intent intent) {
		changePhotoSelect = RCaaaType.MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPIC_CAVAS;		
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 33) {
				
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Uri uri = Uri.fromFile(tempFile);
					cutActivityPic(uri, 34);
				} else {
					Log.i("TextFile", "SD card is not avaiable/writeable right now.");
				}
			}
		}
	}

	/**
	 * Asks for a square 160x160 crop returned inline in the result's "data" extra, which is where
	 * saveCutPictrue reads the bitmap from.
	 */
	private void cutActivityPic(Uri uri,int photoFlag){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, photoFlag);
	}
	
	/**
	 * Writes the cropped bitmap as a JPEG at quality 100 to imgPath, closing the stream in
	 * finally. The upload is then requested whenever imgPath is non-empty, after the write block
	 * has finished whether or not it succeeded. Its outcome arrives later in messageListener.
	 */
	private void saveCutPictrue(int requestCode, int resultCode, Intent intent){
		FileOutputStream fos = null;
		RCaaaOperateUserInfo operateUserInfo = new RCaaaOperateUserInfo(SetupMainActivity.this);
		operateUserInfo.setOnRCaaaMessageListener(messageListener);
		
			if ((resultCode == Activity.RESULT_OK) && (intent != null)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null && bundle.getParcelable("data") != null) {
					Bitmap mbitmap = (Bitmap) bundle.getParcelable("data");
					try {
							fos = new FileOutputStream(imgPath);
							mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if (!imgPath.isEmpty()) {
						operateUserInfo.requestSetPhoto(0L, imgPath);
					}
				}
			}
	}
	
	/**
	 * Receives engine callbacks for the upload; only RCAAA_CB_SEND_USER_PHOTO is handled, where
	 * param1 equal to 100 takes the success log branch and any other value the failure branch.
	 * Always returns 0.
	 */
	private RCaaaMessageListener messageListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE event, int param1,	int param2, Object msg) {
			RCaaaLog.i(TAG, "onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.", event.name(), param1, param2);
			switch (event) {
			case RCAAA_CB_SEND_USER_PHOTO:
				if(param1 == 100){
					RCaaaLog.i(TAG, "===========上传图片成功================");
				}else{
					RCaaaLog.i(TAG, "===========上传图片失败================");
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};

	// myAccount
	@Override
	public void onMyAccountSelected(int position) {
		switch (position) {
		case 0:
			popPicDialog();
			break;
		case 2:
			changePhone();
			break;
		case 3:
			emailReturnFlag = 0;
			onEmailUnbind();
			break;
		case 4:
			bindedEmailNote();
			break;
		default:
			break;
		}
	}

	// email bind note
	@Override
	public void onEmailBindNoteSelect(int position) {
		switch (position) {
		case 0:
			emailReturnFlag = 0;
			onEmailUnbind();
			break;
		case 1:
			startComMyinfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike showMyinfo, it uses the account title string and passes no "type" argument; it is the
	 * target when the add-phone or email-change screens finish.
	 */
	public void getAccount() {
		mTitle.setText(R.string.myinfo_title_account);

		if (myAccountFragment == null) {
			myAccountFragment = new MyAccountFragment();
		}

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.myinfo_container, myAccountFragment, RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT.name());
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT;
	}

	@Override
	public void onGetMyphotoSelected(RCaaaType.MYINFO_TAKEPHOTO_TYPE selected) {
		switch (selected) {
		case MYINFO_TAKEPHOTO_GET:
			getPhotoes();
			break;
		case MYINFO_TAKEPHOTO_TAKE:
			takePhotoes();
			break;
		case MYINFO_TAKEPHOTO_CANCEL:
			getPhotoesCancle();
			break;
		default:
			break;
		}
	}
	
	//change adPhone
	@Override
	public void callAddPhone() {
		changeAddPhone();
	}

	private AddPhoneFragment.OnChangeToAccount accountListener = new AddPhoneFragment.OnChangeToAccount() {
		
		@Override
		public void StartChange() {
			getAccount();
		}
	};
	
	
	
	/**
	 * Its back path returns to the settings list through the SETTING_DELETE case.
	 */
	private void deleteHistory() {
		mTitle.setText(R.string.delete_history_remenber);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (deleteHistoryFragment == null) {
			deleteHistoryFragment = new DeleteHistoryFragment();
		}
		transaction.replace(R.id.myinfo_container, deleteHistoryFragment);
		transaction.commit();
		mCurrentFragment = RCaaaType.MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SETTING_DELETE;

	}

	/**
	 * Called when the email change completes: flag 0 returns to the account screen, otherwise the
	 * back path runs, which finishes the activity in the directly launched case.
	 */
	private EmailChangeDetailFramgent.OnEmailUnbindListener emailUnBindListener = new EmailChangeDetailFramgent.OnEmailUnbindListener() {

		@Override
		public void emailUnbind() {
			if (emailReturnFlag == 0) {
				getAccount();
			} else {
				onBackPressed();
			}

		}
	};
	
	/**
	 * Maps each settings-list item to its screen; the NEWBATE_CHECK item does nothing and unknown
	 * types are only logged.
	 */
	private SetUpMainFragment.SetOnSelectListener setupMainListener = new SetUpMainFragment.SetOnSelectListener() {

		@Override
		public void OnSelectListener(RCaaaType.COMINFO_SETUP_TYPE type) {
			switch (type) {
			case COMINFO_SETUP_CONTACTSUS:
			{
				contactUs();
				break;
			}
			case COMINFO_SETUP_ABOUTUS:
			{
				aboutUs();
				break;
			}
			case COMINFO_SETUP_FEEDBACK:
			{
				getFeedback();
				break;
			}
			case COMINFO_SETUP_DELETE_HISTORY:
			{
				deleteHistory();
				break;
			}
			case COMINFO_SETUP_NEWBATE_CHECK:
			{
				break;
			}
			case COMINFO_SETUP_MESSAGE_SET:
			{
				showMessageSet();
				break;
			}
			default:
			{
				Log.i(TAG,"COMINFO_SETUP_UNKONW类型，设置界面获取list按下数据错误" );
				break;
			}
			}
		}
	};
	
	/**
	 * Shows the company view and passes setItem as its companyinfo_flag; the save-dialog cancel,
	 * the edit fragment's callback and an unchanged edit form all return here.
	 */
	public void startSkimComInfo() {
		Bundle bundle = new Bundle();
		bundle.putInt("companyinfo_flag", setItem);
		showCompanyInfo();
		companyInfoSkimFragment.setArguments(bundle);
	}

	/**
	 * Shown when backing out of an edited company form with unsaved changes; dialogListener
	 * handles the answer.
	 */
	private void showDialog() {
		RCaaaUtils.startConfirmDialogWithTwoButton(SetupMainActivity.this,
				0, R.string.is_save_company_info, R.string.actionbar_save,
				R.string.not_save, dialogListener);
	}

	
	/**
	 * The dialog is dismissed first, then which is BUTTON_POSITIVE (-1) for save-and-back or
	 * BUTTON_NEGATIVE (-2) to drop the changes and show the company view.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(dialog != null){
				dialog.dismiss();
			}
			switch (which) {
			case -1:
				sureListener();
				break;
			case -2:
				cancelListener();
				break;
			default:
				break;
			}

		}
	};

	private void startRecruitMain() {
		
	}


	/**
	 * Saves only when the form validates; if it does not, the dialog has already closed and the
	 * form stays on screen.
	 */
	public void sureListener() {
		if (companyInfoEditFragment.isAllSatisfy()) {
			backOrNot = RCaaaType.MYCOM_INFO_STYLE.MYCOM_INFO_SAVEANDBACK;
			companyInfoEditFragment.saveCominfo(backOrNot);
		}
	}

	public void cancelListener() {
		startSkimComInfo();
	}

	/**
	 * The edit fragment calls this to return to the read-only company view.
	 */
	private CompanyInfoEditFragment.OnCallInfo callListener = new CompanyInfoEditFragment.OnCallInfo() {	
		@Override
		public void callInfo() {
			startSkimComInfo();
		}
	};
	
	private AboutUsFragment.OnCallService myAboutListener =new AboutUsFragment.OnCallService() {
		
		@Override
		public void callService() {
			serviceList();			
		}
	};
	
	/**
	 * Lets the company view fragment show or hide the title button; hidden uses INVISIBLE so the
	 * title bar layout keeps its space.
	 */
	private OnVisibleActionButton visibleListener = new OnVisibleActionButton() {
		
		@Override
		public void setVisibility(boolean visiblity) {
			if(visiblity){
				titleButton.setVisibility(View.VISIBLE);
			}else{
				titleButton.setVisibility(View.INVISIBLE);
			}		
		}
	};
	
	// 捕获按键事件，在用户按下返回键的时候，有选择的finish掉Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode 4 is KeyEvent.KEYCODE_BACK; the first press is handled here and consumed, and
		// super is skipped, so the key-up path does not also call onBackPressed. Repeated key
		// events fall through to super.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			contralBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
