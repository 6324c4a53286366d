/*
 * Splash screen that decides from stored logoff state, launch intent extras and the saved user
 * whether to go straight to the intro or login screen, or to log in first. Login and advert-image
 * results come back through onRCaaaMessageEvent. From there the launcher opens a pushed target, a
 * shared position detail, or the company or personal main flow. startTime is set in onCreate and
 * read in the login callback, so the splash lasts about LAUNCHER_TIME in total however long login
 * takes. Every delayed jump runs on launchHandler, which onDestroy clears.
 */
package com.jalrador.job;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateAdvert;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaPushMessageInfo;
import com.jalrador.job.engine.processor.RCaaaPushUtil;
import com.jalrador.job.findjob.ui.ShowPositemDetailActivity;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class LauncherActivity extends BaseActivity implements RCaaaMessageListener

{
	final private static String TAG = "@@@LauncherActivity";
	/**
	 * Splash duration in milliseconds, measured from startTime.
	 */
	final private static long LAUNCHER_TIME = 3000;// 启动界面显示3秒
	private long startTime;// 启动界面显示起始时间
	/**
	 * Set only by showAdvertImage; lets both callbacks skip re-showing an advert that is already
	 * visible.
	 */
	private boolean isAdvertImageShow = false;
	/**
	 * userType through eid are copies of the push extras read by pushMessageCheck; the login
	 * callback rebuilds them into an RCaaaPushMessageInfo.
	 */
	private int userType;
	private int command;
	private long taskId;
	private int taskType;
	private long pid;
	private long eid;
	/**
	 * Chooses the push branch over the share/main-flow branch once login succeeds.
	 */
	private boolean isPushMessage;
	private RCaaaOperateAdvert operateAdvert;
	private ImageView advertImage;
	private Bitmap newAdvertBitmap;
	protected RCaaaOperateSession operateSession; 
	private Handler launchHandler = new Handler();// 启动界面的延时跳转，onDestroy时取消
	/**
	 * Public static flags; of these, only mIsRegistedFlg is written in this file (in onCreate).
	 */
	public static boolean mIsPadDevice = true; // 是否是Pad设备
	public static boolean mIsRegistedFlg = true; // 是否已登录
	public static boolean mIsAuthrizedFlg = true;
	public static boolean mIsNetworkAvailFlg = true; // 系统网络是否可用
	public static boolean mIsFindJobFlg = true;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		setTagStr(TAG);
		
		setBateTag();
		
		advertImage = (ImageView) findViewById(R.id.advert_imageview);
        
		// Both singletons report back through onRCaaaMessageEvent; the session listener is removed
		// after the first login result and again in onDestroy.
		operateAdvert = RCaaaOperateAdvert.getInstance(this);
		operateAdvert.setOnRCaaaMessageListener(this);

		operateSession = RCaaaOperateSession.getInstance(this);
		operateSession.addRCaaaSessionListener(this);
		
		startTime = System.currentTimeMillis();// 记录当前系统时间
		
		mIsRegistedFlg = operateSession.isLogin();
		// An IS_LOGOFF value of 1 means the user logged off, so no login is attempted and the
		// start screen opens after 1 second.
		SharedPreferences settingsShared = getSharedPreferences("Storage_Profile", Activity.MODE_PRIVATE);
		int logoffCode = settingsShared.getInt("IS_LOGOFF", 0);
		if(logoffCode == 1)
		{
			//显示启动图标1秒钟
			launchHandler.postDelayed(new Runnable() {
				public void run() {
					startMainMenuUI();
				}
			}, 1000);
		}
		else
		{
			// When launched from a push, pushMessageCheck has already requested login, so nothing
			// more is started here.
			if( !pushMessageCheck() )
			{
				// No stored user id means there is nothing to log in with, so the full splash time
				// passes before the start screen.
				if (operateSession.getUserInfo().getUserId() <= 0)
				{
					 launchHandler.postDelayed(new Runnable() 
					 { public void run() 
					    { startMainMenuUI(); } 
					 }, LAUNCHER_TIME);
				}
				else
				{
					// Because && binds tighter than ||, this is true when a SHARE_POSITION extra
					// is set and the stored user is a company, or whenever CHANGE_USER_TYPE is 1;
					// true is the same argument pushMessageCheck passes when the pushed user type
					// differs.
					if( (getIntent().getLongExtra("SHARE_POSITION", 0) != 0) && (operateSession.getUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue())
							|| (getIntent().getIntExtra("CHANGE_USER_TYPE", 0) == 1))
					{
						operateSession.requestLogin(true);
					}
					else
					{
						operateSession.requestLogin(false);
					}
				}
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every start, so the behaviour info is reloaded each time the launcher becomes
		// visible.
		RCaaaUtils.getUserBehaviorInfoFromLocal();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		RCaaaLog.d(TAG, "==onDestroy==");
		operateSession.removeRCaaaSessionListener(this);
		// A pending splash delay must not open the next screen after the launcher is gone (Back).
		launchHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setBateTag()
	{
		// Sets a global constant that other code reads.
		RCaaaConstants.ISNEW_BATE = 1;
	}

	@Override
	protected void messageHandle(Message msg)
	{
		RCaaaLog.d(TAG, "==MsgHandler handleMessage msgid:==" + msg.what);
		switch (msg.what)
		{
		// Message 101 opens the system Wi-Fi settings; every message, handled or not, is then
		// passed on to the base class.
		case 101:
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
			break;
		default:
			break;
		}
		super.messageHandle(msg);
	}
	
	/**
	 * Returns true only when state is true and a bitmap is loaded; false hides the view but keeps
	 * its layout space. If the view is missing, isAdvertImageShow is left unchanged.
	 */
	private boolean showAdvertImage(boolean state)
	{
		boolean b_sucess = false; 
		if(advertImage != null)
		{
			if(state)
			{
				if( null != newAdvertBitmap)
				{
					advertImage.setImageBitmap(newAdvertBitmap);
					advertImage.setVisibility(View.VISIBLE);
					b_sucess	= true;
				}
			}
			else
			{
				advertImage.setVisibility(View.INVISIBLE);
			}
			isAdvertImageShow = b_sucess;
		}
		return b_sucess;
	}

	// 检查是否由推送消息启动，是则自动登录
	protected boolean pushMessageCheck()
	{
		// Returns true only when command, the userType extra, the stored user id and the stored
		// user type are all positive. In that case login is requested here, switching user type
		// when the pushed type differs from the stored one.
		boolean b_isPushMessage = true;
		userType = this.getIntent().getIntExtra("userType", 0);
		command = this.getIntent().getIntExtra("command", 0);
		taskId = this.getIntent().getLongExtra("taskId", 0);
		taskType = this.getIntent().getIntExtra("taskType", 0);
		pid = this.getIntent().getLongExtra("pid", 0);
		eid = this.getIntent().getLongExtra("eid", 0);

		// Only the low bits of command are logged; the full value is kept for the push message.
		RCaaaLog.i(TAG, "userType is %d, command is %d, taskId is %d, taskType is %d, pid is %d, eid is %d.", userType, (command & 0x000FFFFF), taskId, taskType, pid, eid);
		if (command <= 0 || operateSession.getUserInfo().getUserId() <= 0 || userType <= 0
				|| operateSession.getUserInfo().getUserType() <= 0)
		{
			b_isPushMessage = isPushMessage = false;
		}
		else
		{
			isPushMessage = true;
			if (userType == operateSession.getUserInfo().getUserType() )
			{
				RCaaaLog.i(TAG, "Auto login");
				operateSession.requestLogin(false);
			}
			else
			{
				RCaaaLog.i(TAG, "Auto login, change user type");
				operateSession.requestLogin(true);
			}
		}
		return b_isPushMessage;
	}
	
	// 启动主界面
	protected void startMainMenuUI()
	{
		RCaaaLog.d(TAG, "==startMainMenuUI==");

		// Both branches finish the launcher, so Back does not return to the splash.
		if (RCaaaUtils.getAppAnimationState(LauncherActivity.this, false))
		{
			// 显示页面动态效果
			Intent intent = new Intent(LauncherActivity.this, OpenningViewPagerActivity.class);
			intent.putExtra("animation_type", 1);
			startActivity(intent);
			this.finish();
		}
		else
		{
			Intent intent = new Intent(LauncherActivity.this, LoginVerifyActivity.class);
			intent.putExtra("personOrRecruit", "recruit");
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * Always returns 0.
	 */
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE msgId, int result, int userdata, Object object)
	{
		switch (msgId)
		{
		default:
			break;
		case RCAAA_CB_USER_LOGIN:
			// Detached on the first login result so later session events do not reach this
			// activity.
			operateSession.removeRCaaaSessionListener(this);
			if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
			{
				if (isPushMessage)
				{
					// If the push cannot be dispatched, the start screen opens instead so the user
					// is not left on the splash.
					if (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS != RCaaaPushUtil.ReceivePushMessage(
							LauncherActivity.this, new RCaaaPushMessageInfo(userType, command, taskId, pid, eid, taskType), 1))
					{
						RCaaaLog.e(TAG, "PushMessage do not occur intent start.");
						startMainMenuUI();
					}
				}
				else
				{
					long sharePid = this.getIntent().getLongExtra("SHARE_POSITION", 0);
					long company   = this.getIntent().getLongExtra("company", 0);
					// The shared-position jump also needs a stored user name; otherwise the normal
					// main flow runs.
					if ((sharePid != 0) && (operateSession.getUserInfo().getUserName() != null) )
					{
						RCaaaLog.i(TAG, "Share Position " + sharePid);
						Intent intent = new Intent(LauncherActivity.this, ShowPositemDetailActivity.class);
						intent.putExtra("SHARE_POSITION", sharePid);
						intent.putExtra("company", company);
						intent.putExtra("RETURN_TO_MAIN", 1);
						startActivity(intent);
						this.finish();
					}
					else
					{
						// Remaining splash time: if login returns after 1200 ms, the delay is 3000
						// − 1200 = 1800 ms; after 4000 ms it is −1000, clamped to 0.
						long nowTime = System.currentTimeMillis();
						long delayTime = LAUNCHER_TIME - (nowTime - startTime);
						if( delayTime <= 0 )
						{
							delayTime = 0;
						}
						RCaaaLog.i(TAG, "delayTime %d", delayTime);
						
						// Shows the cached advert now and asks for a fresh one, which arrives as
						// RCAAA_CB_LAUCHER_GET_ADVERT_IMAGE.
						newAdvertBitmap = operateAdvert.getAdvertImage();
						operateAdvert.requestUpdateAdvertImage();
						if(!isAdvertImageShow)
						{
							showAdvertImage(true);
						}
						
						// 显示启动图标3秒钟
						launchHandler.postDelayed(new Runnable() 
						{ 
							public void run() 
							{ 
								// Advert callbacks are detached before leaving, so a late image
								// update does not reach the finished launcher.
								operateAdvert.setOnRCaaaMessageListener(null);
								if( operateSession.getUserInfo().getUserType() == RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue())
								{
									// 企业用户
									RCaaaUtils.startRecruit(LauncherActivity.this);
								}
								else
								{
									// 个人用户
									RCaaaUtils.startFindJob(LauncherActivity.this);
								}
								LauncherActivity.this.finish();
							} 
						},  delayTime);
					}
				}
			}
			else
			{
				// On login failure, a toast shows the result code and the start screen opens.
				RCaaaUtils.showCommonToast(R.string.return_code_minus_116, result, true);
				startMainMenuUI();
			}
			break;
			
		case RCAAA_CB_LAUCHER_GET_ADVERT_IMAGE:
			// Takes whatever image the advert manager now holds and shows it only if nothing is
			// shown yet; the result code is only logged.
			newAdvertBitmap = operateAdvert.getAdvertImage();
			if(!isAdvertImageShow)
			{
				showAdvertImage(true);
			}
          
			operateAdvert.setOnRCaaaMessageListener(null);
			if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue())
			{
				RCaaaLog.i(TAG, "operateAdvert requestUpdateAdvertImage ok");
			}
			else
			{
				RCaaaLog.i(TAG, "operateAdvert requestUpdateAdvertImage fail");
			}
			break;
		}
		return 0;
	}
}
