/*
 * Hosts the personal-info area of the app: one container, myinfo_container, shows one screen at a
 * time, such as the account page, resume overview, resume creation and import, blacklist,
 * messages, settings, feedback, contact and about. The launching intent's flags choose the first
 * screen. Each screen method swaps its fragment in and records the screen in mCurrentFragment. The
 * title-bar back button, the hardware back key and onBackPressed all use that field to pick the
 * previous screen. Fragments report back through the listener interfaces this class implements.
 * Photo changes and web resume import are multi-step flows, tracked in changePhotoSelect and in
 * the items, webFlag, fetchResume and progressDialog fields.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateFetchResume;
import com.jalrador.job.engine.RCaaaOperateResume;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaResumeDetailInfo;
import com.jalrador.job.engine.data.RCaaaResumeItem;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.findjob.ui.myinfo.AboutUsFragment.OnCallService;
import com.jalrador.job.findjob.ui.myinfo.AddPhoneFragment.OnChangeToAccount;
import com.jalrador.job.findjob.ui.myinfo.EmailChangeDetailFramgent.OnEmailUnbindListener;
import com.jalrador.job.findjob.ui.myinfo.ShowNotifyFragment.SetOnShowNotifyListener;
import com.jalrador.job.recruit.ui.setup.DeleteHistoryFragment;
import com.jalrador.job.recruit.ui.setup.SetUpMainFragment;
import com.jalrador.job.recruit.ui.setup.SetUpMainFragment.SetOnSelectListener;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaType.COMINFO_SETUP_TYPE;
import com.jalrador.job.util.RCaaaType.MYINFO_FRAGMENT_TYPE;
import com.jalrador.job.util.RCaaaType.MYINFO_IMPORT_RESUME;
import com.jalrador.job.util.RCaaaType.MYINFO_TAKEPHOTO_TYPE;
import com.jalrador.job.util.RCaaaType.RCAAA_RETURN_CODE;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves as the callback target for each hosted fragment. It also keeps the navigation state, so
 * fragments never swap screens themselves; they call back here and this class replaces the
 * container content.
 */
public class MyInfoDetailActivity extends BaseActivity implements FragmentCallbackHandler ,CreateResumeMainFragment.onImportResumeListener,
														GetMyphotoFragment.OnGetMyphotoListener ,MyAccountFragment.onMyAccountListener,
														ImportResumeByEmailUnbindFragment.onEmailBindNoteListener,
														EmailBindConditionFragment.onEmailBindNoteListener,
														ImportResumeByWebFragment.onResumeSelectListener,
														SelectResumeToImport.onGetResumeListListener ,
														ShowResumeByWebFragment.OnShowResumeWeb,
														ChangePhoneFragment.OnChangePhoneListener{
	private static final String TAG = "@@@MyInfoDetailActivity";
	private ActionBar mActionBar;
	private ImageView mBackButton;
	private TextView mTitle;
	private Button mActionButton;
	
	
	/**
	 * Key for back navigation. Every screen method sets it after committing its transaction, and
	 * contralBack switches on it. popPicDialog shows a dialog without changing it, so back still
	 * acts on the account screen.
	 */
	private MYINFO_FRAGMENT_TYPE mCurrentFragment;
	private CreateResumeMainFragment mCreateResumeFragment;
	private ShowNotifyFragment showNotifyFragment;
	private ChangePhoneFragment changePhoneFragment;
	private EmailBindConditionFragment mEmailBindConditionFragment;
	private ImportResumeByWebFragment mImportResume;
	private DeleteHistoryFragment deleteHistoryFragment;
	private ShowResumeByWebFragment showResumeByWebFragment;
	private EmailChangeDetailFramgent emailChangeDetailFramgent;
	private ImportResumeByEmailUnbindFragment importResumeByEmailUnbindFragment;
	private ImportResumeByEmailNote importResumeByEmailNote;
	private BlackListFragment blackListFragment;
	private NewsMessageDetailFragment newsMessageDetailFragment;
	private FeedbackFragment feedbackFragment;
	private ContactCustomFragment contactCustomFragment;
	private AboutUsFragment aboutUsFragment;
	private SetUpMainFragment setUpMainFragment;
	private MyAccountFragment myAccountFragment;
	private AddPhoneFragment addPhoneFragment;
	private GetMyphotoFragment getMyphotoFragment;
	private ServiceListFragment serviceListFragment;
	private SelectResumeToImport selectResumeToImport;
	private SkimResumeFragment skimResumeFragment;
	/**
	 * Step of the avatar flow. The camera and the gallery both return under the takephoto request
	 * code, so onActivityResult relies on this value, not the code, to decide which stage a result
	 * belongs to.
	 */
	private MYINFO_TAKEPHOTO_TYPE changePhotoSelect;
	
	/**
	 * Only takephoto, takecut and photocut are sent by this class. userinfo, previewinfo and
	 * schoolinfo are only matched in onActivityResult, where they are consumed with no action.
	 */
	private static final int takephoto = 33;   // 拍照
	private static final int takecut = 34;     // 拍照裁剪
	private static final int photocut = 35;    // 图库裁剪
	private static final int userinfo = 11;    // 编辑详细内容
	private static final int previewinfo = 12; // 预览简历内容
	private static final int schoolinfo = 15;  // 学校内容
	
	/**
	 * Camera output target on external storage. takePictrue reads the full-size shot back from it
	 * before cropping.
	 */
	private File tempFile;
	/**
	 * Resume id read once in onCreate. Nonzero means a resume exists, which makes intent flag 1
	 * open the overview instead of the create page.
	 */
	private long isResumeExist;
	/**
	 * Local file where the cropped avatar is written as JPEG. The same path is then handed to
	 * requestSetPhoto for upload.
	 */
	private String imgPath = null;
	private RCaaaOperateSession session;
	private RCaaaOperateResume operateResume;
	
	private RCaaaResumeDetailInfo resumeDetailInfo;
	/**
	 * Bundle key under which the resume detail object is passed to MyResumeDetailActivity.
	 */
	private final String RESUMEINFO = "resumeinfo";

	public List<RCaaaResumeWorkExperience> mWorkExperienceList;
	public int selectpos = 0;
	public int setSchoolPosition = 0;
	/**
	 * Email-bound state snapshot from onCreate. It is not re-read in this activity, and it decides
	 * which email-import screen onImportResumeSelected shows.
	 */
	private boolean flagIsmail = false;
	/**
	 * Value 1 is set by onMyAccountSelected when the email screens are opened from the account
	 * page. contralBack and unbindListener read it to return to the account page (1) or to the
	 * resume import flow (0).
	 */
	private int emailImportStyle = 0;/** default: from importmail ,intent from mainactivity*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RCaaaLog.i(TAG,"==MyInfoDetailActivity== enter");
		setContentView(R.layout.activity_myinfo_detail);
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_UNKNOWN;
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_UNKNOWN;
		if (session == null){
			session = RCaaaOperateSession.getInstance(this);
		}
		if (operateResume == null){
			operateResume = new RCaaaOperateResume(this);
	       
		}
		// Receives the resume-upload result for the web import flow. onDestroy detaches it again.
		operateResume.setOnRCaaaMessageListener(operateListener);
		
	    // imgPath, isResumeExist and flagIsmail are read from the session only here, so changes
	    // made elsewhere are not seen until the activity is created again.
	    imgPath = RCaaaUtils.getUserPhotoPath(session.getUserInfo().getUserId());
	    isResumeExist = session.getUserInfo().getResumeId();
		tempFile = new File(Environment.getExternalStorageDirectory(),"jalrador.jpg");
		flagIsmail = session.getUserInfo().isBindEMail();
		initActionBar();
		initMyInfoSelect ();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (operateResume != null){
			operateResume.setOnRCaaaMessageListener(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		 super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@SuppressLint("InflateParams")
	private void initActionBar() {
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(mCustomView, lp);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		
		mBackButton = (ImageView) findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView) findViewById(R.id.myinfo_titlebar_title);
		mActionButton = (Button) findViewById(R.id.myinfo_titlebar_action);
		
		// One button serves two screens. skimResumeDetail labels it for editing and getFeedback
		// labels it for confirming. Back handling hides it when leaving those screens.
		mActionButton.setOnClickListener(actionButtonListener); // 简历编辑按钮 , 反馈提交按钮
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RCaaaLog.i(TAG, "Back Button click, current fragment is %s.", mCurrentFragment.name());
				contralBack ();
			}
		});		
	}
	/**
	 * Chooses the action by current screen: on feedback it submits, otherwise it opens the resume
	 * editor. The button is made visible only by skimResumeDetail and getFeedback, so the else
	 * branch expects skimResumeFragment to have been created.
	 */
	private android.view.View.OnClickListener actionButtonListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 简历编辑按钮
			RCaaaLog.l(TAG, "001001005041"); 
			if (mCurrentFragment == MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK){
				// 向后台发送反馈输入的数据
				feedbackFragment.commitFeedback();
			}else{
				startEditResume ();
			}
		}
	};
	/**
	 * Takes the resume detail now shown by the overview fragment and opens the editor with
	 * resume_flag 1. createResumeSelf opens the same editor with an empty detail and resume_flag
	 * 0.
	 */
	private void startEditResume () {
		Bundle mBundle = new Bundle();
		resumeDetailInfo = skimResumeFragment.getResumeInfo();
        mBundle.putSerializable(RESUMEINFO, resumeDetailInfo);
        mBundle.putInt("resume_flag", 1);
        Intent intent = new Intent(MyInfoDetailActivity.this,MyResumeDetailActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
	private void initMyInfoSelect () {
		// The intent's flags field is used as a screen selector, not as flag bits, so callers must
		// set it to one of these small numbers. For example, flags 1 with a resume id of 0 opens
		// the create-resume page. Case 4 only sets the title and puts no fragment in the
		// container.
		int showItem = getIntent().getFlags();
		switch (showItem) {
		case 0:  // 我的账户
			startPersonInfo ();
			break;
		case 1:  
			//我的简历，若有简历则显示简历概览；若无简历则显示“创建简历”页面
			if (0 != isResumeExist){
				myResumeDetailText ();				
			}else {
				initFragment ();			
			}
			break;
		case 2:
			// 通知中心或消息提示
			showNewsDetail ();
			break;
		case 3:
			// 黑名单
			 getBlackList ();
			break;
		case 4:
			mTitle.setText("我要招聘");
			break;
		case 5:
			// 意见反馈
			getFeedback ();
			break;
		case 6:
			// 联系客服
			getContactCustom ();
			break;
		case 7:
			// 简历概览
			skimResumeDetail ();	
			break;
		default:
			break;
		}
		// Value 8 is handled after the switch, where it falls to default. It opens settings and
		// then gives the settings fragment the type "person" argument.
		if (showItem == 8){
			Bundle bundle = new Bundle ();
			bundle.putString("type", "person");
			setupInfo();
			setUpMainFragment.setArguments(bundle);
		}
	}
	/**
	 * Shared by intent flag 1 and by the notice screen's OnShowResume.
	 */
	private void myResumeDetailText () {
		skimResumeDetail ();
	}
	private void createResumeSelf () {
		// A fresh, empty detail object, which shadows the field of the same name, so the editor
		// starts blank.
		RCaaaResumeDetailInfo resumeDetailInfo = new RCaaaResumeDetailInfo();
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
        mBundle.putInt("resume_flag", 0);
        mBundle.putSerializable(RESUMEINFO, resumeDetailInfo);
		intent.setClass(MyInfoDetailActivity.this, MyResumeDetailActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		if (mCurrentFragment == MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT){
			startMyinfo ();
			finish();
			RCaaaLog.i(TAG, "finish();");
		}else if (mCurrentFragment == MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK){
			mActionButton.setVisibility(View.INVISIBLE);
			feedbackFragment.hideInput();
			setupInfo ();
		}else{
			contralBack ();
		}
	}
	
	/**
	 * Maps each screen to the screen before it. BLACKLIST, DONOTHING and COM_FRAGMENT_SETUP_INFO
	 * fall back to the default activity back, which leaves the activity. On ACCOUNT it does not
	 * navigate; it asks the account fragment to save the name. Screens with no case, such as
	 * NOTIFY_MESSAGE, do nothing on back.
	 */
	private void contralBack () {
		switch (mCurrentFragment) {
		case MYINFO_FRAGMENT_BLACKLIST:
			super.onBackPressed();
			break;
		case MYINFO_FRAGMENT_ABOUTUS:
			setupInfo ();
			break;
		case MYINFO_FRAGMENT_RESUME_SKIM_INWEB:
			importWhichResume ();
			break;
		case MYINFO_FRAGMENT_SETTING_DELETE:
			setupInfo ();
			break;
		case MYINFO_FRAGMENT_CREATE_RESUME:
			startMyinfo ();
			break;
		case MYINFO_FRAGMENT_FEEDBACK:
			mActionButton.setVisibility(View.INVISIBLE);
			feedbackFragment.hideInput();
			setupInfo ();
			break;
		case MYINFO_FRAGMENT_SENDEMAIL_TOUS:
			getContactCustom ();
			break;
		case MYINFO_FRAGMENT_ACCOUNT:
			myAccountFragment.saveMyName ();
			break;
		case MYINFO_FRAGMENT_CONTACTCUSTOM :
			setupInfo ();
			break;
		case MYINFO_FRAGMENT_MESSAGE:
			setupInfo ();
			break;
		case MYINFO_FRAGMENT_SKIM_RESUME:
			mActionButton.setVisibility(View.INVISIBLE);
			startMyinfo ();
			break;
		case MYINFO_FRAGMENT_RESUME_PREVIEW:
			startMyinfo ();
			break;
		case MYINFO_FRAGMENT_SERVICELIST :
			aboutUs ();
			break;
		case MYINFO_FRAGMENT_RESUME_SELECT :
		// byEmailNote also records IMPROT_RESUME_WEB, so back from the bound-email note returns to
		// the create-resume page as well.
		case MYINFO_FRAGMENT_IMPROT_RESUME_WEB:
			initFragment ();
			break;
		case MYINFO_FRAGMENT_BIND_PHONE:
			// Hides the keyboard and resets the add-phone button before leaving, so the reused
			// fragment shows a fresh state when opened again.
			RCaaaUtils.hideInput(this);
			addPhoneFragment.reflashButton();
			changePhone ();
			break;
		case MYINFO_FRAGMENT_CHANGE_PHONE :
			startPersonInfo();
			break;
		case MYINDO_FRAGMENT_BIND_EMAIL_CHANGE:
			RCaaaUtils.hideInput(this);
			// Style 0 means the change screen was reached from resume import, so back returns to
			// the unbound-email prompt; style 1 returns to the account page.
			if(emailImportStyle==0){
				byEmailNoteUnbind ();
			}else{
			    startPersonInfo();	
			}
			break;
		// Recorded by bindedEmailNote, which is opened from the account page, so back returns
		// there.
		case MYINFO_FRAGMENT_BIND_EMAIL_UNBIND_CONDITION:
			startPersonInfo();
			break;
		// Recorded by byEmailNoteUnbind, which belongs to resume import, so back returns to the
		// create-resume page.
		case MYINFO_FRAGMENT_BIND_EMAIL_BINDED_CONDITION:
			initFragment ();
			break;
		case MYINFO_FRAGMENT_DONOTHING:
			super.onBackPressed();
			break;
		case COM_FRAGMENT_SETUP_INFO:
			super.onBackPressed();
            break;
		default:
			break;
		}
	}
	/**
	 * Shows the create-resume page. Every screen method here follows the same pattern: set the
	 * title, begin a fade transaction, create the fragment only on first use and reuse it
	 * afterwards, replace the container, commit, then record the screen type. Tagged screens use
	 * the enum name as their fragment tag.
	 */
	private void initFragment() {
		mTitle.setText(R.string.myinfo_detail_create_resume);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (mCreateResumeFragment == null){
			mCreateResumeFragment = new CreateResumeMainFragment();
		}
		ft.replace(R.id.myinfo_container, mCreateResumeFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CREATE_RESUME.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CREATE_RESUME;
		
	}
	@Override
	public void finish() {
		super.finish();
	}
	//implement onImportResumeListener
	@Override
	public void onImportResumeSelected(MYINFO_IMPORT_RESUME which) {
		RCaaaLog.i(TAG, "click import button, send event to activity, current position is %s", which.name());
		
		switch (which) {
		case MYINFO_IMPORT_RESUME_BUTTON:
			createResumeSelf ();
			break;
			
		case MYINFO_IMPORT_RESUME_FROM_MAIL:
			// 邮箱导入
			if (flagIsmail){
				/** email already bound*/
				byEmailNote ();
			}else{
				byEmailNoteUnbind();
			}
			break;
		default:
			showImportResumeByWeb (which);
			break;
		}
	}
	public void showImportResumeByWeb (MYINFO_IMPORT_RESUME which) {
		// The "type" argument tells the reused import fragment which source to use. The three
		// website choices give 1, 2 and 3, and the manual choice gives 5; for example, the second
		// website choice stores 2. FROM_MAIL and unknown choices store no "type".
		int importStyle = 1;
		Bundle bundle = new Bundle();
		switch (which) {
		case MYINFO_IMPORT_RESUME_FROM_MAIL:
			mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);
			break;
		case MYINFO_IMPORT_RESUME_51JOB:
			mTitle.setText(R.string.myinfo_resume_import_website_51job);
			importStyle = 1;
			bundle.putInt("type", importStyle);
			break;
		case MYINFO_IMPORT_RESUME_ZHAOPIN:
			mTitle.setText(R.string.myinfo_resume_import_website_zhaopin);
			importStyle = 2;
			bundle.putInt("type", importStyle);
			break;
		case MYINFO_IMPORT_RESUME_LIEPIN:
			mTitle.setText(R.string.myinfo_resume_import_website_liepin);
			importStyle = 3;
			bundle.putInt("type", importStyle);
			break;
		case MYINFO_IMPORT_RESUME_MANUALLY : 
			importStyle = 5;
			bundle.putInt("type",importStyle);
			mTitle.setText(R.string.myinfo_resume_create_resume_manually);
			break;
		default:
			break;
		}
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if (mImportResume == null){
			mImportResume = ImportResumeByWebFragment.newInstance();
		}
		ft.replace(R.id.myinfo_container, mImportResume, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_IMPROT_RESUME_WEB.name());
		ft.commit();
		// Arguments are assigned to the reused instance after commit. The commit runs
		// asynchronously, so the fragment is not yet attached when its arguments change here.
		mImportResume.setArguments(bundle);
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_IMPROT_RESUME_WEB;
	}
	/**
	 * Used when an email is already bound. It shows the mail-import note, untagged, and records
	 * IMPROT_RESUME_WEB so back leads to the create page.
	 */
	private void byEmailNote () {
		mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (importResumeByEmailNote == null){
			importResumeByEmailNote = new ImportResumeByEmailNote();
		}
		ft.replace(R.id.myinfo_container, importResumeByEmailNote);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_IMPROT_RESUME_WEB;
	}
	/**
	 * Used when no email is bound, or when backing out of the email-change screen with style 0. It
	 * records BINDED_CONDITION, whose back target is the create page.
	 */
	public void byEmailNoteUnbind () {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (importResumeByEmailUnbindFragment == null){
			importResumeByEmailUnbindFragment = new ImportResumeByEmailUnbindFragment();
		}
		ft.replace(R.id.myinfo_container, importResumeByEmailUnbindFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_EMAIL_BINDED_CONDITION;
		mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);
	}
	/**
	 * Opened from the account page (option 4). It records UNBIND_CONDITION, whose back target is
	 * the account page.
	 */
	public void bindedEmailNote () {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (mEmailBindConditionFragment == null){
			mEmailBindConditionFragment = new EmailBindConditionFragment();
		}
		ft.replace(R.id.myinfo_container, mEmailBindConditionFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_EMAIL_UNBIND_CONDITION;
		mTitle.setText(R.string.myinfo_resume_import_resume_from_mail);
	}
	/**
	 * Shows the email-change screen. It is reached from the account page (style 1) and from the
	 * unbound-email prompt (style 0). The unbind listener is set again on each call because the
	 * fragment instance is reused.
	 */
	public void onEmailUnbind(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if(emailChangeDetailFramgent == null){
			emailChangeDetailFramgent = new EmailChangeDetailFramgent();
		}
		emailChangeDetailFramgent.SetOnEmailUnbindListener(unbindListener);
		ft.replace(R.id.myinfo_container, emailChangeDetailFramgent);
		ft.commit();
		mTitle.setText(R.string.myinfo_resume_change_email_address);
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINDO_FRAGMENT_BIND_EMAIL_CHANGE;
	}
	/**
	 * Called by the email-change fragment when it is done. Style 1 returns to the account page and
	 * style 0 returns to the create-resume page.
	 */
	private OnEmailUnbindListener unbindListener = new OnEmailUnbindListener() {
		@Override
		public void emailUnbind () {
			if (emailImportStyle ==1){
				startPersonInfo();
			}else{	
				initFragment () ;
		    }
		}
	};
	/**
	 * Reached from intent flag 2 and from settings, and back from it always goes to settings.
	 */
	public void showNewsDetail () {
		mTitle.setText(R.string.myinfo_title_notify_message);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if(newsMessageDetailFragment == null){
			newsMessageDetailFragment = NewsMessageDetailFragment.newInstance ();
		}
		ft.replace(R.id.myinfo_container, newsMessageDetailFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_MESSAGE.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_MESSAGE;
	}
	/**
	 * Back from this screen leaves the activity through the default back handling.
	 */
	public void getBlackList () {
		mTitle.setText(R.string.myinfo_title_blacklist);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (blackListFragment == null){
			blackListFragment = new BlackListFragment();
		}
		ft.replace(R.id.myinfo_container, blackListFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BLACKLIST.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BLACKLIST;
	}
	/**
	 * The account page. Back here saves the name through contralBack, while onBackPressed returns
	 * to the main activity.
	 */
	public void getAccount () {
		mTitle.setText(R.string.myinfo_title_account);
		if (myAccountFragment == null){
			myAccountFragment = new MyAccountFragment();
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.myinfo_container, myAccountFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ACCOUNT;
	}
	/**
	 * Lets the user pick one of several resumes found on a website. It is also reopened by back
	 * from the web preview and by the notice's re-import action.
	 */
	public void importWhichResume () {
		mTitle.setText(R.string.company_import_resume);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (selectResumeToImport == null){
			selectResumeToImport = SelectResumeToImport.newInstance();
		}
		ft.replace(R.id.myinfo_container, selectResumeToImport);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_RESUME_SELECT;
	}
	/**
	 * Same screen as contactUs, reached from intent flag 6 and by back from SENDEMAIL_TOUS. Back
	 * from it goes to settings.
	 */
	public void getContactCustom () {
		mTitle.setText(R.string.myinfo_title_contact_custom);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (contactCustomFragment == null){
			contactCustomFragment = new ContactCustomFragment();
		}
		ft.replace(R.id.myinfo_container, contactCustomFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM;
	}
	/**
	 * The call-service listener is attached again on each call so the reused fragment can open the
	 * service list.
	 */
	public void aboutUs () {
		mTitle.setText(R.string.myinfo_title_about_us);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (aboutUsFragment == null){
			aboutUsFragment = new AboutUsFragment();	
		}
		aboutUsFragment.SetOnCallService(aboutusListener);
		ft.replace(R.id.myinfo_container, aboutUsFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ABOUTUS.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_ABOUTUS;
	}
	private OnCallService aboutusListener = new OnCallService () {
		@Override
		public void callService () {
			serviceList ();
		}
	};
	/**
	 * Unlike the other screens, it builds a new FeedbackFragment each time, so feedbackFragment
	 * always refers to the instance on screen, which submit and hideInput act on.
	 */
	public void getFeedback () {
		mTitle.setText(R.string.myinfo_feedback);
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setText(R.string.sure_text);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		feedbackFragment = new FeedbackFragment();
		ft.replace(R.id.myinfo_container, feedbackFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_FEEDBACK;
	}
	/**
	 * Shown as a dialog over the current screen, not in the container. The user's choice comes
	 * back through onGetMyphotoSelected.
	 */
	public void popPicDialog () {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (getMyphotoFragment == null){
			getMyphotoFragment = new GetMyphotoFragment();
		}
		getMyphotoFragment.show(ft, "dialog");
	}
	/**
	 * Phone-binding screen, reached from account option 2 and by back from the add-phone screen.
	 * Back from it goes to the account page.
	 */
	public void changePhone () {
		mTitle.setText(R.string.bind_phone_number);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (changePhoneFragment == null){
			changePhoneFragment = new ChangePhoneFragment();
		}
		ft.replace(R.id.myinfo_container, changePhoneFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CHANGE_PHONE;
	}
	/**
	 * Opened through callAddPhone. accountListener brings the user to the account page when the
	 * fragment finishes.
	 */
	public void changeAddPhone () {
		mTitle.setText(R.string.change_phone_bt);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (addPhoneFragment == null){
			addPhoneFragment = new AddPhoneFragment();
		}
		addPhoneFragment.SetOnChangeToAccount(accountListener);
		ft.replace(R.id.myinfo_container, addPhoneFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_BIND_PHONE;
	}
	/**
	 * Preview of the resume chosen on a website. It keeps the previous title, and back returns to
	 * the resume list.
	 */
	private void showResumeWeb () {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (showResumeByWebFragment == null){
			showResumeByWebFragment = new ShowResumeByWebFragment();
		}
		ft.replace(R.id.myinfo_container, showResumeByWebFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_RESUME_SKIM_INWEB;		
	}
	/**
	 * Resume overview. It shows the back button as well, since showNotify may have hidden it, and
	 * labels the action button for editing.
	 */
	private void skimResumeDetail () {
		mTitle.setText(R.string.my_resume);	
		mActionButton.setVisibility(View.VISIBLE);
		mBackButton.setVisibility(View.VISIBLE);
		mActionButton.setText(R.string.actionbar_edit);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (skimResumeFragment == null){
			skimResumeFragment = new SkimResumeFragment();
		}
		ft.replace(R.id.myinfo_container, skimResumeFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SKIM_RESUME;
	}
	// GetMyphotoFragment interface
	@Override
	public void onGetMyphotoSelected(MYINFO_TAKEPHOTO_TYPE mTakePhoto) {
		switch (mTakePhoto) {
		case MYINFO_TAKEPHOTO_TAKE:
			takePhotoes ();
			break;
		case MYINFO_TAKEPHOTO_GET:
			getPhotoes ();
			break;
		case MYINFO_TAKEPHOTO_CANCEL:
			getPhotoesCancle ();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Reached from the about page's call-service action, and back returns to about.
	 */
	public void serviceList () {
		mTitle.setText(R.string.myinfo_title_service_list);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (serviceListFragment == null){
			serviceListFragment = new ServiceListFragment();
		}
		ft.replace(R.id.myinfo_container, serviceListFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SERVICELIST.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SERVICELIST;
	}
	/**
	 * The camera writes the full image to tempFile instead of returning it in the result intent.
	 */
	private void takePhotoes () {
		// 拍照
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_TAKE;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
		startActivityForResult(intent, takephoto);
	}
	/**
	 * Uses the same request code as the camera. changePhotoSelect, set to GET here, is what later
	 * tells the two apart.
	 */
	private void getPhotoes () {
		// 从图库选
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_GET;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*"); 	
		startActivityForResult(intent, takephoto);
	}
	private void getPhotoesCancle () {
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_CANCEL;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == userinfo){
			/** back edit details*/
		} else if (requestCode == previewinfo) {
			/** back from preview info*/
		} else if (requestCode == schoolinfo){
			/** back from select school*/	
		} else {		
			switch (changePhotoSelect) {
			case MYINFO_TAKEPHOTO_TAKE:
				takePictrue (requestCode,resultCode,data);
				break;
			case MYINFO_TAKEPHOTO_GET:
				getPicture (requestCode,resultCode,data);
				break;
			case MYINFO_GETPIC_CAVAS :
			case MYINFO_TAKEPIC_CAVAS :
				getPicSave (requestCode,resultCode,data);
				break;
			default:
				break;
			}
		}
	}
	private void getPicture (int requestCode,int resultCode,Intent data) {
		// The state moves on before the result is checked, so a cancelled pick leaves it at
		// GETPIC_CAVAS. getPicSave then ignores any later result whose code is neither 34 nor 35.
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_GETPIC_CAVAS;
		if (resultCode == RESULT_OK){
			ContentResolver resolver = getContentResolver();
			if (requestCode == takephoto){
				Uri originalUri = data.getData();
				cutPicActivity(originalUri, photocut);
			}
		}
	}
	/**
	 * The storage state is checked because tempFile lives on external storage. When it is not
	 * mounted the flow only logs and no crop starts.
	 */
	private void takePictrue (int requestCode,int resultCode,Intent data) {
		changePhotoSelect = MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPIC_CAVAS;
		if (resultCode == RESULT_OK){
			if (requestCode == takephoto){
				RCaaaLog.l(TAG, "001002011002"); 
				String status = Environment.getExternalStorageState();  
				if (status.equals(Environment.MEDIA_MOUNTED)) {  
					Uri originalUri = Uri.fromFile(tempFile);
					cutPicActivityTake(originalUri, takecut);
				} else {  
					Log.i("TextFile","SD card is not avaiable/writeable right now."); 
				} 
				
			}
		}
	}
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 160 by 160. With return-data set, the bitmap
	 * comes back under the "data" extra, which getPicSave reads.
	 */
	private void cutPicActivity (Uri originalUri,int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("iamge/*");
		intent.setData(originalUri);
		intent.putExtra("crop", true); // 可裁剪
		intent.putExtra("outputX", 160);   //照片输出宽度
	    intent.putExtra("outputY", 160);    //照片输出长度
	    intent.putExtra("aspectX", 1);      //裁剪框长宽比例
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("scale", true);
	    intent.putExtra("return-data", true);
	    MyInfoDetailActivity.this.startActivityForResult(intent, requestCode);
	}
	/**
	 * Same crop settings for the camera shot, with face detection turned off. Data and type are
	 * set together because setting them one at a time clears the other.
	 */
	private void cutPicActivityTake (Uri originalUri,int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originalUri, "image/*");
		intent.putExtra("outputX", 160);   //照片输出宽度
	    intent.putExtra("outputY", 160);    //照片输出长度
	    intent.putExtra("aspectX", 1);      //裁剪框长宽比例
	    intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
	    MyInfoDetailActivity.this.startActivityForResult(intent, requestCode);
	}
	/**
	 * Creates a new user-info operation on each call and attaches messageListener to log the
	 * upload result. Both crop codes write the returned bitmap as JPEG at quality 100 to imgPath,
	 * close the stream in finally, then request the photo upload. They differ only in how the
	 * bitmap is read: from the extras bundle for takecut, directly from the intent for photocut.
	 */
	private void getPicSave (int requestCode,int resultCode,Intent data) {
		RCaaaOperateUserInfo operateUser = new RCaaaOperateUserInfo(this);
		operateUser.setOnRCaaaMessageListener(messageListener);
		switch (requestCode) {
		case takecut:
			if (resultCode == RESULT_OK){
				if (data!= null){
					FileOutputStream sdOutStream = null;
					Bundle extras = data.getExtras();
					if (null != extras && extras.getParcelable("data") != null) {
						try{
							sdOutStream = new FileOutputStream(imgPath);  //设置输出流  
							Bitmap bitmap = extras.getParcelable("data");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,sdOutStream);
						}catch (FileNotFoundException e){
							e.printStackTrace();
						}finally{
							try {
								if (sdOutStream != null) {
									sdOutStream.flush();
									sdOutStream.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// 通知服务器，及时刷新头像
						if (imgPath.isEmpty() == false){
						   operateUser.requestSetPhoto(0L, imgPath);
						}
					}
				}
		    }
			break;
		case photocut:
			if (resultCode == RESULT_OK){
				if (data!= null && data.getParcelableExtra("data") != null){
					FileOutputStream sdOutStream = null;
					try{
						sdOutStream = new FileOutputStream(imgPath);  //设置输出流  
						Bitmap bitmap = data.getParcelableExtra("data");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,sdOutStream);
					}catch (FileNotFoundException e){
						e.printStackTrace();
					}finally{
						try {
							if (sdOutStream != null) {
								sdOutStream.flush();
								sdOutStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 通知服务器，及时刷新头像
					if (imgPath.isEmpty() == false){
					   operateUser.requestSetPhoto(0L, imgPath);
					}
				}
		    
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Only logs the result. For RCAAA_CB_SEND_USER_PHOTO, param1 equal to 100 is logged as upload
	 * success and anything else as failure. Every event returns 0.
	 */
	private RCaaaMessageListener messageListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent (RCAAA_CB_TYPE cbType, int param1, int param2, Object object) {
			RCaaaLog.i(TAG,"onRCaaaMessageEvent, RCAAA_CB_TYPE is %s, param1 is %d, param2 is %d.",cbType.name(),param1,param2);
			switch (cbType) {
			case RCAAA_CB_SEND_USER_PHOTO:
				if(param1 == 100){
					RCaaaLog.i(TAG,"===========上传图片成功================");
				}else {
					RCaaaLog.i(TAG,"===========上传图片失败================");
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};
	//implements MyAccountFragment.onMyAccountListener
	@Override
	public void onMyAccountSelected(int which) {
		switch (which) {
		case 3:
			/** 更换邮箱*/
			emailImportStyle =1;//send on email from setting 
			onEmailUnbind ();
			break;
		case 4:
			/** 绑定邮箱*/
			emailImportStyle =1;//send on email from setting 
			bindedEmailNote ();
			break;
		case 2:
			/** 手机绑定*/
			changePhone ();
			break;
		case 0:
			/** 修改头像 */
			popPicDialog ();
			break;	

		default:
			break;
		}
	}
	//implements ImportResumeByEmailUnbindFragment.onEmailBindNoteListener
	@Override
	public void onEmailBindNoteSelect(int which) {
		switch (which) {
		case 0:
			emailImportStyle =0;
			onEmailUnbind ();
			break;
        case 1:
        	startPersonInfo();
		default:
			break;
		}
	}
	/**
	 * Settings screen. The select listener is attached again on each call. Back from it leaves the
	 * activity.
	 */
	private void setupInfo () {
		mTitle.setText(R.string.company_more_setup);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (setUpMainFragment == null){
			setUpMainFragment = new SetUpMainFragment();
		}
		setUpMainFragment.SetOnSelectListener(setupMainListener);
		ft.replace(R.id.myinfo_container, setUpMainFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.COM_FRAGMENT_SETUP_INFO;
	}
	/**
	 * Maps settings items to screens. The NEWBATE_CHECK item does nothing, and unlisted types are
	 * logged.
	 */
	private SetOnSelectListener setupMainListener = new SetOnSelectListener() {
		@Override
		public void OnSelectListener(COMINFO_SETUP_TYPE setupType) {
			switch (setupType) {
			case COMINFO_SETUP_MESSAGE_SET :
				showNewsDetail();
				break;
			case COMINFO_SETUP_NEWBATE_CHECK :
				break;
			case COMINFO_SETUP_DELETE_HISTORY:
				deleteHistory();
				break;
			
			case COMINFO_SETUP_FEEDBACK:
				getFeedback ();
				break;
			case COMINFO_SETUP_CONTACTSUS :
				contactUs();
				break;
			case COMINFO_SETUP_ABOUTUS:
				aboutUs ();
				break;
			default:				
				Log.i(TAG,"COMINFO_SETUP_UNKONW类型，设置界面获取list按下数据错误");
				break;
			}
		}
	};
	/**
	 * Back from the delete-history screen returns to settings.
	 */
	private void deleteHistory () {
		mTitle.setText(R.string.delete_history_remenber);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (deleteHistoryFragment == null){
			deleteHistoryFragment = new DeleteHistoryFragment();
		}
		ft.replace(R.id.myinfo_container, deleteHistoryFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_SETTING_DELETE;
	}
	/**
	 * Opens the account page and then gives the account fragment the type "person" argument.
	 */
	private void startPersonInfo (){
		Bundle bundle = new Bundle();
		bundle.putString("type", "person");
		getAccount();
		myAccountFragment.setArguments(bundle);
	}
	/**
	 * Same result as getContactCustom; this is the entry used from settings.
	 */
	public void contactUs () {
		mTitle.setText(R.string.myinfo_title_contact_custom);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (contactCustomFragment == null){
			contactCustomFragment = new ContactCustomFragment();
		}
		ft.replace(R.id.myinfo_container, contactCustomFragment, MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM.name());
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_CONTACTCUSTOM;
	}
	/*******************ImportResumeByWebFragment onResumeSelectListener************************/
	private List<RCaaaResumeItem> items;
	/**
	 * Resume list, chosen resume and source site, shared with the import and selection fragments
	 * through the getters and setters below. webFlag is later passed to requestResumeImport.
	 */
	private RCaaaResumeItem selectedResume;
	private int webFlag;
	@Override
	public void callFragment(List<RCaaaResumeItem> items) {
		this.items = items;
		if(items.size() == 1) {
			importResumeDefault();
		} else {
			importWhichResume();
		}
	}
	
	@Override
	public List<RCaaaResumeItem> getResumeList() {
		return this.items;
	}
	
	@Override
	public int getWebFlag() {
		return this.webFlag;
	}
	
	@Override
	public void selectWeb(int webFlag) {
		this.webFlag = webFlag;
	}
	
	@Override
	public void setSelectedResume(RCaaaResumeItem item) {
		this.selectedResume = item;
	}
	
	@Override
	public RCaaaResumeItem getSelectedResume() {
		return this.selectedResume;
	}
	
	@Override
	public void showResumeByWeb() {
		showResumeWeb ();
	}
	
	@Override
	public void showNotify (int Message) {
		mBackButton.setVisibility(View.GONE);
		Bundle bundle = new Bundle();
		bundle.putInt("type", Message);
		RCaaaLog.i(TAG,"showNotify %d",Message);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (showNotifyFragment == null){
			showNotifyFragment = new ShowNotifyFragment();
		}
		showNotifyFragment.setOnShowNotifyListener(showNofifyListener);
		showNotifyFragment.setArguments(bundle);
		ft.replace(R.id.myinfo_container, showNotifyFragment);
		ft.commit();
		mCurrentFragment = MYINFO_FRAGMENT_TYPE.MYINFO_FRAGMENT_NOTIFY_MESSAGE;
	}
	/**
	 * Re-import returns to the resume list. Both OnStartFindjob and OnJump open
	 * FindjobMainActivity with RESUME_MAIN_ACTIVITY 0, without closing this activity.
	 */
	private SetOnShowNotifyListener showNofifyListener = new SetOnShowNotifyListener () {
		@Override
		public void OnReImport () {
			mBackButton.setVisibility(View.VISIBLE);
			importWhichResume ();
		}
		
		@Override
		public void OnStartFindjob () {
			mBackButton.setVisibility(View.VISIBLE);
			Intent mIntent = new Intent(MyInfoDetailActivity.this,FindjobMainActivity.class);
		    mIntent.putExtra("RESUME_MAIN_ACTIVITY", 0);
		    startActivity(mIntent);
		}
		
		@Override
		public void OnShowResume () {
			myResumeDetailText ();
		}
		
		@Override
		public void OnJump () {
			mBackButton.setVisibility(View.VISIBLE);
			Intent mIntent = new Intent(MyInfoDetailActivity.this,FindjobMainActivity.class);
		    mIntent.putExtra("RESUME_MAIN_ACTIVITY", 0);
		    startActivity(mIntent);
		}
	};
	@Override
	public void callAddPhone () {
		RCaaaLog.l(TAG, "001001005046");
		changeAddPhone ();
	}
	/**
	 * Called by the add-phone fragment when it is done, returning to the account page.
	 */
	private OnChangeToAccount accountListener = new OnChangeToAccount () {
		@Override
		public void StartChange () {
			getAccount ();
		}
	};
	/**
	 * Opens the main activity with RESUME_MAIN_ACTIVITY 3 and does not finish this one; only
	 * onBackPressed calls finish afterwards.
	 */
	private void startMyinfo () {
		Intent mIntent = new Intent(MyInfoDetailActivity.this,FindjobMainActivity.class);
		mIntent.putExtra("RESUME_MAIN_ACTIVITY", 3);
		startActivity(mIntent);
	}

	/***************** import directly when the web offers only one resume ************************/
	private void importResumeDefault(){
		// Imports only when the session shows no resume yet (id 0); otherwise nothing happens. The
		// progress dialog is cancelable. The download and import run on a new thread so the
		// network fetch stays off the UI thread.
		long flag = session.getUserInfo().getResumeId();
		if(flag == 0l) {
			/************* display the dialog **************/
			progressDialog = ProgressDialog.show(this, null, "正在导入简历...",false, true);
			/** operate the import of the resume*/
			new Thread(){
				public void run(){
					String url = items.get(0).getLinkUrl();
					String file = requestDownResume(url);
					if(file == null){
						RCaaaUtils.showCommonToast(R.string.download_resume_failed, 0, false);
					}
					else{
						operateResume.requestResumeImport(session.getUserInfo().getUserId(), webFlag, file);
					}
				}
			}.start();
		}
	}
	@SuppressLint("UseValueOf")
	public String requestDownResume( String linkUrl){
		byte[] buf = new byte[200*1024];
		Integer len = new Integer(200*1024);
		fetchResume = RCaaaOperateFetchResume.getInstance();
		int nRet =  fetchResume.getResumeHtml(linkUrl, buf, len);
        String file = null;
		if (nRet == 0 ) {
			try {
				file = String.format("%s/resume%d.html", RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath(), System.currentTimeMillis());
				FileOutputStream outputStream = new FileOutputStream(file);
				outputStream.write(buf, 0, len);
				outputStream.close();
			}
			catch (Exception e) {
				 e.printStackTrace();
			}
			RCaaaLog.i(TAG, "requestDownloadResume, ret is %d, file is %s", nRet, file);
		}
		return file;
	}
	/**
	 * Created in importResumeDefault and dismissed in noteSuccess or noteFailed.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Singleton taken in requestDownResume. Both upload outcomes call unInit on it once the import
	 * has finished.
	 */
	private RCaaaOperateFetchResume fetchResume;
	/**
	 * Handles the import upload result. Success refreshes person info and shows notice 0; any
	 * other code shows notice 1. Both paths release fetchResume.
	 */
	private RCaaaMessageListener operateListener = new RCaaaMessageListener(){
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int param1, int param2, Object object) {
			switch(cbType){
			case RCAAA_CB_RESUME_UPLOAD:
				if(param1 == RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
					noteSuccess();
					fetchResume.unInit();
					RCaaaLog.i(TAG,"import resume success,resume id is: %d",session.getUserInfo()
							.getResumeId());
				} else {
					noteFailed();
				}
				break;
			default:
				break;
			}
			return 0;
		}
	};
	
	/**
	 * Asks for the person info again after a successful import, then closes the progress dialog
	 * and shows the success notice.
	 */
	private void noteSuccess() {
		operateResume.requestGetPersonInfo(session.getUserInfo().getUserId());
		progressDialog.dismiss();
		showNotify(0);
	}
	
	private void noteFailed() {
		progressDialog.dismiss();
		showNotify(1);
		fetchResume.unInit();
	}
	
	/*******************ImportResumeByWebFragment onResumeSelectListener end************************/
	@Override
	public void postCallbackMessage(Message msg) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK ) && (event.getRepeatCount() == 0)){
			contralBack ();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
