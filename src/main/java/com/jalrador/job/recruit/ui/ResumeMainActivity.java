/*
 * Main screen with a tab bar fragment and four content fragments, shown one at a time in
 * R.id.content: resume search, task management, messages and a more menu. The intent extra
 * "RESUME_MAIN_ACTIVITY" selects a tab code from 451 to 454, which setFocusTab forwards to the tab
 * fragment. messageHandle maps the same codes to the show methods, each of which hides the current
 * fragment and adds or shows the chosen one. On creation, while RCaaaConstants.ISNEW_BATE is 1, it
 * asks RCaaaOperateConfig for app info. The reply arrives in operateConfigListener, which may
 * download a newer config file in the background and offer an app update in a confirm dialog.
 */
package com.jalrador.job.recruit.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.jalrador.im.ui.UIMsgAddressBookFragment;
import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaAPPInfo;
import com.jalrador.job.findjob.data.PositionItemDetail;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.findjob.data.TwowayLinkedList;
import com.jalrador.job.findjob.model.SearchPosModel;
import com.jalrador.job.recruit.data.PublishedJobsResultItem;
import com.jalrador.job.recruit.model.SearchRencaiModel;
import com.jalrador.job.service.RCaaaOperateUpdata;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ResumeMainActivity extends BaseActivity {
	private static String TAG = "ResumeMainActivity";
	/**
	 * The content fragment now shown; each show method compares against it to skip switching to
	 * the tab already visible, and updates it after committing.
	 */
	private Fragment currfragment = null;
	public Handler handler;
	public SearchRencaiModel mSearchRencaiModel;
	public PositionItemDetail mTargetPosItem;
	public List<PositionMngListItem> positionMngList;
	public TwowayLinkedList<SearchPosModel.PosResultItemArray> searchJobsResultList;
	public String[] searchkeywordsList;
	public PublishedJobsResultItem[] publishedJobsList;
	public PositionItemDetail mPositionItemData;
	public String mSearchKeyWords;
	/**
	 * Set to true in onRestart and never reset anywhere in this class.
	 */
	public boolean mRestartFlg = false;
	/**
	 * The last tab code given to setFocusTab; the log in setFocusTab prints the previous value
	 * before it is replaced.
	 */
	private int mFocustabtid = 0;
	private UIMsgAddressBookFragment msgMainFragment;
	private TaskManagerFragment taskMainFragment;
	private ComMoreMenuFragment setUpMainFragment;
	private RecuritTabFragment tabfragment;
	private ResumeMainFragment resumemainfragment;
	private RCaaaOperateUpdata operateUpdata;
	private RCaaaOperateSession rcaaaOperateSession;
	private RCaaaOperateConfig operateConfig;
	private RCaaaAPPInfo appInfo;
	public static final int MESSAGE_TASK_PROCESSLIST_DOWN = 1001;
	public static final int MESSAGE_TASK_PROCESSLIST_UP = 1000;
	/**
	 * The tab choice from the intent, one of the MAIN_FRAGMENT_ constants; startFragment sends
	 * unknown values to the resume tab.
	 */
	private int startFragment = 0;
	public static final int MAIN_FRAGMENT_RESUME = 0;
	public static final int MAIN_FRAGMENT_TASK = 1;
	public static final int MAIN_FRAGMENT_IM = 2;
	public static final int MAIN_FRAGMENT_MORE = 3;
	/**
	 * Filled from the app info reply: appURL and appBate come from the app's url and version, and
	 * appURLC and appBateC from the config url and config version.
	 */
	private String appURL;
	private String appBate;
	private String appURLC;
	private String appBateC;
	private String filePathC;

	private RCaaaMessageListener operateConfigListener = new RCaaaMessageListener() {

		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE cb_type, int resultCode, int errorCode,
				Object data) {
			switch (cb_type) {
			case RCAAA_CB_SYSTEM_GET_APP_INFO:
				// Fields are copied only on success with non-null data; any other reply leaves
				// them unchanged and starts neither a download nor a dialog.
				if (resultCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()
						&& data != null) {
					appInfo = (RCaaaAPPInfo) data;
					appURL = appInfo.getUrl();
					appBate = appInfo.getVersionNo();
					appURLC = appInfo.getConfigUrl();
					appBateC = appInfo.getConfigVersionNo();
					// isNeedChangeC starts its download on a separate thread and returns at once,
					// so isNeedCheck runs right after it whatever the download's outcome.
					isNeedChangeC();
					isNeedCheck();
				}
				break;
			default:
				break;
			}
			return 0;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		setBackType(3);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTagStr(TAG);
		if (rcaaaOperateSession == null) {
			rcaaaOperateSession = RCaaaOperateSession.getInstance(this);
		}
		if (operateConfig == null) {
			operateConfig = new RCaaaOperateConfig(this);
		}
		// The listener is attached before isCheckNow sends the app info request, whose reply is
		// delivered through it.
		operateConfig.setOnRCaaaMessageListener(operateConfigListener);
		setContentView(R.layout.activity_recruitmain);
		initTabButton();
		isCheckNow();
		RCaaaUtils.initMessageCount(this,false);
		Intent intent = getIntent();
		startFragment(intent);
	}

	private void startFragment(Intent intent) {
		if (intent == null) {
			startFragment = MAIN_FRAGMENT_RESUME;
		} else {
			// A missing extra gives MAIN_FRAGMENT_RESUME; for example, a value of 2 selects tab
			// code 453, which messageHandle maps to the message fragment.
			startFragment = intent.getIntExtra("RESUME_MAIN_ACTIVITY",
					MAIN_FRAGMENT_RESUME);
		}
		RCaaaLog.i(TAG, "startFragment %d", startFragment);
		switch (startFragment) {
		case MAIN_FRAGMENT_RESUME:
			setFocusTab(451);
			break;
		case MAIN_FRAGMENT_TASK:
			setFocusTab(452);
			break;
		case MAIN_FRAGMENT_IM:
			setFocusTab(453);
			break;
		case MAIN_FRAGMENT_MORE:
			setFocusTab(454);
			break;
		default:
			setFocusTab(451);
			break;
		}
	}

	private void isCheckNow() {
		if (RCaaaConstants.ISNEW_BATE == 1) {// 只检查一次版本升级
			operateUpdata = new RCaaaOperateUpdata(this);
			// operateUpdata is created only here, and only while the flag is 1; isNeedCheck and
			// sureListener use it later.
			operateConfig.requestGetAPPInfo(rcaaaOperateSession.getUserInfo().getUserId());
		}
		RCaaaConstants.ISNEW_BATE = 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		RCaaaLog.d(TAG, "==onNewIntent==");
		super.onNewIntent(intent);
		// Lets a new intent sent to the running activity switch tabs in the same way as on
		// creation.
		startFragment(intent);
	}

	@Override
	protected void onStart() {
		RCaaaLog.d(TAG, "==onStart==");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		RCaaaLog.d(TAG, "==onRestart==");
		super.onRestart();
		mRestartFlg = true;
	}

	@Override
	protected void onResume() {
		RCaaaLog.d(TAG, "==onResume==");
		super.onResume();
	}

	@Override
	protected void onPause() {
		RCaaaLog.d(TAG, "==onPause==");
		super.onPause();
	}

	@Override
	protected void onStop() {
		RCaaaLog.d(TAG, "==onStop==");
		super.onStop();
	}

	public void notifyRegPhoneNumChanged() {
		RCaaaLog.d(TAG, "==notifyRegPhoneNumChanged==");
	}

	private void initTabButton() {
		// The tab fragment is declared in the layout, so this lookup needs setContentView to have
		// run first, as it does in onCreate.
		tabfragment = (RecuritTabFragment) getFragmentManager()
				.findFragmentById(R.id.rcaaajob_tab);
		tabfragment.setCallbackHandler(this);
	}

	@Override
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:==" + msg.what);
		switch (msg.what) {
		case 451:
			showResumeMainResultFragment();
			break;
		case 452:
			showTaskFragment();
			break;
		case 453:
			showMsgFragment();
			break;
		case 454:
			showMoreFragment();
			break;
		// Code 221 also shows the resume fragment, exactly like 451.
		case 221:
			showResumeMainResultFragment();
			break;
		default:
			break;
		}
		super.messageHandle(msg);
	}

	public void setFocusTab(int focustabid) {
		RCaaaLog.d(TAG, "==setFocusTab== mFocustabtid:" + mFocustabtid);
		mFocustabtid = focustabid;
		// tabfragment is null only before initTabButton runs; in that case the code is stored but
		// not forwarded.
		if (tabfragment != null) {
			tabfragment.setFocusTab(mFocustabtid);
		}
	}

	/**
	 * Fragments are hidden rather than removed, so each tab's fragment stays added and keeps its
	 * state across tab switches; the fade transition is set only on the first add.
	 */
	private void showResumeMainResultFragment() {
		RCaaaLog.d(TAG, "==showResumeMainResultFragment==");
		if (resumemainfragment == null) {
			resumemainfragment = new ResumeMainFragment();
		}
		if (resumemainfragment != currfragment) {
			FragmentTransaction transaction = this.getFragmentManager()
					.beginTransaction();

			if (currfragment != null) {
				transaction.hide(currfragment);
			}
			if (!resumemainfragment.isAdded()) {
				transaction.add(R.id.content, resumemainfragment,
						"searchresume");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			} else {
				transaction.show(resumemainfragment);
			}
			transaction.commit();
			currfragment = resumemainfragment;
			RCaaaUtils.setIsIMUI(false);
		}
	}

	private void showTaskFragment() {
		RCaaaLog.d(TAG, "==showTaskFragment==");
		if (taskMainFragment == null) {
			taskMainFragment = new TaskManagerFragment();
		}
		if (taskMainFragment != currfragment) {
			FragmentTransaction transaction = this.getFragmentManager()
					.beginTransaction();

			if (currfragment != null) {
				transaction.hide(currfragment);
			}
			if (!taskMainFragment.isAdded()) {
				transaction.add(R.id.content, taskMainFragment, "taskmanager");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			} else {
				transaction.show(taskMainFragment);
			}
			transaction.commit();
			currfragment = taskMainFragment;
			RCaaaUtils.setIsIMUI(false);
		}
	}

	private void showMsgFragment() {
		RCaaaLog.d(TAG, "==showMsgFragment==");
		if (msgMainFragment == null) {
			msgMainFragment = new UIMsgAddressBookFragment();
		}
		if (msgMainFragment != currfragment) {
			FragmentTransaction transaction = this.getFragmentManager()
					.beginTransaction();
			if (currfragment != null) {
				transaction.hide(currfragment);
			}
			if (!msgMainFragment.isAdded()) {
				transaction
						.add(R.id.content, msgMainFragment, "msgMainFragment");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			} else {
				transaction.show(msgMainFragment);
			}
			transaction.commit();
			currfragment = msgMainFragment;
			RCaaaLog.l(TAG, "001002007001");
			// Only the message tab sets this flag to true; the other three show methods set it to
			// false.
			RCaaaUtils.setIsIMUI(true);
		}
	}

	private void showMoreFragment() {
		RCaaaLog.d(TAG, "==showMoreFragment==");
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		if (setUpMainFragment == null) {
			setUpMainFragment = new ComMoreMenuFragment();
		}
		if (setUpMainFragment != currfragment) {
			// Unlike the other show methods, this hides each of the other three fragments that is
			// currently added, instead of hiding only currfragment.
			if (resumemainfragment != null && resumemainfragment.isAdded()) {
				transaction.hide(resumemainfragment);
			}
			if (taskMainFragment != null && taskMainFragment.isAdded()) {
				transaction.hide(taskMainFragment);
			}
			if (msgMainFragment != null && msgMainFragment.isAdded()) {
				transaction.hide(msgMainFragment);
			}
			if (!setUpMainFragment.isAdded()) {
				transaction
						.add(R.id.content, setUpMainFragment, "searchresume");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			} else {
				transaction.show(setUpMainFragment);
			}
			transaction.commit();
			currfragment = setUpMainFragment;
			RCaaaUtils.setIsIMUI(false);
		}
	}

	private void invokeMsgActivity() {
	}

	private void isNeedCheck() {
		try {
			// Float.valueOf throws for a null or non-numeric version; the catch below prints the
			// exception and no dialog appears.
			float versionCode = Float.valueOf(appBate);
			if (operateUpdata.checkVersionCode(versionCode)) {// 需要升级
				showDialogNow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void isNeedChangeC() {
		String localConfigVersion = RCaaaUtils.getLocalConfigVersion();
		// A download starts when the two versions differ, ignoring case, or when either one is
		// null; equal versions skip it. Each download runs on a new thread, so the network read
		// stays off the UI thread.
		if (localConfigVersion != null && appBateC != null) {
			if (!appBateC.equalsIgnoreCase(localConfigVersion)) {
				new Thread() {
					public void run() {
						downLoadCFile();
					};
				}.start();
			}
		} else {
			new Thread() {
				public void run() {
					downLoadCFile();
				};
			}.start();
		}
	}

	private void downLoadCFile() {
		// The stream is written to a .tmp file and renamed over the config path only after it
		// ends, so a failed download leaves the existing file in place; the catch deletes the
		// partial temp file.
		filePathC = RCaaaUtils.getConfigFilePath();
		try {
			URL url = new URL(appURLC);
			URLConnection connection = url.openConnection();
			InputStream mInputStream = connection.getInputStream(); // input
																	// stream
																	// to read
																	// file
			FileOutputStream mOutputStream = new FileOutputStream(filePathC + ".tmp");
			byte[] buffer = new byte[4096];
			int length = buffer.length;
			while ((length = mInputStream.read(buffer)) != -1) {
				mOutputStream.write(buffer, 0, length);
			}
			mOutputStream.close();
			mInputStream.close();
			new File(filePathC + ".tmp").renameTo(new File(filePathC));
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePathC + ".tmp").delete();
		}
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Only the positive button starts the update download; the negative button just
			// dismisses the dialog.
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				sureListener();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	private void showDialogNow() {
		RCaaaUtils.startConfirmDialogWithTwoButton(this, 0, R.string.new_bate, 0, 0, dialogListener);
	}

	public void sureListener() {
		// Downloads the app update from the address received in the app info reply.
		operateUpdata.downloadTask(appURL);
	}

}
