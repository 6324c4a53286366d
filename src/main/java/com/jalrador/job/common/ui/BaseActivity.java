/*
 * Base activity that adds itself to the application's activity list and sends Handler messages,
 * whether posted by fragments through postCallbackMessage or sent by the exit dialog, to
 * messageHandle. The back key follows backtype: finish just this activity, or close every activity
 * and optionally exit, asking first through ExitDlgFragment, whose OK and Cancel send messages 1
 * and 2. A static isActive flag shared by all subclasses records when the whole app goes to the
 * background and comes back. On each of those changes a logged-in user's app state and IM status
 * are reported, except from the login, main menu and launcher pages.
 */
package com.jalrador.job.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.LauncherActivity;
import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.MainApplication;
import com.jalrador.job.MainMenuActivity;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.util.List;

public class BaseActivity extends Activity implements FragmentCallbackHandler
{
	private static String TAG = "@@@BaseActivity";
	
    public static final int BACKTYPE_CLOSEME_ONLY = 0;              // back之后,仅删除自己
    public static final int BACKTYPE_EXIT_WITH_NODIALOG = 1;        // back之后,退出进程,不提示用户
    public static final int BACKTYPE_CLOSEALL_AND_NOEXIT = 2;       // back之后,删除所有activity,但不退出进程
    public static final int BACKTYPE_EXIT_WITH_DIALOG = 3;          // back之后,退出进程,提示用户确认

	protected String activityTagStr = "BaseActivity";

    /**
     * The default finishes only this activity; subclasses change it through setBackType.
     */
    protected int backtype = BACKTYPE_CLOSEME_ONLY;	// activity safe close control
	/**
	 * Read from the RETURN_TO_MAIN extra; a value of 1 makes finishOnlyMe open the main page for
	 * the user's type before finishing.
	 */
	protected int returnToMain = 0;
	
    public  Handler mHandler;
    
    private RCaaaOperateConfig operateConfig;

    /**
     * Static, so it is shared by every activity. Example: the user presses home, the last activity
     * stops, no foreground process remains, so the flag clears and app state 1 with status 7 is
     * sent; the next onResume of any activity sets the flag and sends state 0 with status 1, once.
     */
    private static boolean isActive = true;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate, the main thread, so messageHandle runs there.
        mHandler = new MsgHandler();
        MainApplication.getApp().addActivity(this);
        returnToMain = getIntent().getIntExtra("RETURN_TO_MAIN", 0);
        operateConfig = new RCaaaOperateConfig(RCaaaUtils.RCAAA_CONTEXT);
    }
    
    protected void onStart(){
        super.onStart();
    }
    
    protected void onResume()
    {
        super.onResume();
        if (!isActive) {
            isActive = true;
            boolean isSendUserStatus = false;
            if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isLogin() && !isStartActivityPage()) {
                operateConfig.requestSetAppState(0);
                IMRequestManager.getInstance().reqUserStatus(SkinHelper.myselfUserId,
                        (byte) 1, new RFCCallerInfo(), skyDataListener);
                isSendUserStatus = true;
            }
            RCaaaLog.i(TAG, "BaseActivity app from background resume to foreground, isSendUserStatus %b", isSendUserStatus);
        }
    }
    
    protected void onStop(){
        super.onStop();
        // Moving between this app's own activities keeps the process in the foreground, so the
        // flag is left unchanged.
        if (!isAppOnForeground()) {
            isActive = false;
            boolean isSendUserStatus = false;
            if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isLogin() && !isStartActivityPage()) {
                operateConfig.requestSetAppState(1);
                IMRequestManager.getInstance().reqUserStatus(SkinHelper.myselfUserId,
                        (byte) 7, new RFCCallerInfo(), skyDataListener);
                isSendUserStatus = true;
            }

            RCaaaLog.i(TAG, "BaseActivity app change to background %b", isSendUserStatus);
        }
    }
    
    protected void onPause()
    {
        super.onPause();
    }
    protected void onDestroy()
    {
        super.onDestroy();
         MainApplication.getApp().removeActivity(this);
    }

	public boolean onKeyDown(int keyCode,
			KeyEvent event) {
		boolean ret = true;
		// Requiring a repeat count of 0 makes a held back key act only once; every back type other
		// than BACKTYPE_CLOSEME_ONLY goes through closeAllAndExit.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			if(backtype == BACKTYPE_CLOSEME_ONLY){
				finishOnlyMe();
			}else{
				closeAllAndExit();
			}
		}
		
		// long press on the menu key is consumed
		else if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()){}
		
		else {
			ret = super.onKeyDown(keyCode, event);
		}		
		return ret;
	}
    /*
     * fragment call back,to update activity UI
     */
    @Override
	public void postCallbackMessage(Message hmsg) {
		// Messages that arrive before onCreate has created the handler are dropped.
		if(mHandler == null)
			return;
		mHandler.sendMessage(hmsg);
	}

	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			messageHandle(msg);
		}
		
	}

	// current activity safe close property
	protected void setBackType(int backtype){
        this.backtype = backtype;
        if(backtype == BACKTYPE_EXIT_WITH_NODIALOG){
            exitflg = true;
        }
    }

	// system fragment handle
    protected void messageHandle(Message msg){
    	// Message 1 comes from the exit dialog's OK and 2 from its Cancel; 3 brings up the home
    	// screen without finishing anything. Other codes, such as ConfirmDlgFragment's defaults 4
    	// and 5, do nothing unless a subclass overrides this method.
    	switch(msg.what){
			case 1:{
				closeAllAndExit();
			}
			break;

			case 2:{
    			exitflg = false;
			}
    		break;
    		
			case 3:{
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			break;

			default:
				break;
    	}
    }
    
    protected void setTagStr(String str){
    	activityTagStr = str;
    }

    //----------------------- activity destroy handle ------------------------------------------------------------------------
    protected void closeAllAndExit(){
    	// Exiting takes two steps: the first call sets exitflg and shows the dialog; OK sends
    	// message 1, which calls this again and takes the else branch, while Cancel sends 2, which
    	// clears the flag so the next back asks again.
    	if((backtype == BACKTYPE_EXIT_WITH_DIALOG) && !exitflg){
    		exitflg = true;
   			startExitUI();
    	}
    	else{
    		finishAllActivity();
    		// BACKTYPE_CLOSEALL_AND_NOEXIT finishes every activity but keeps the process alive.
    		if(backtype != BACKTYPE_CLOSEALL_AND_NOEXIT){
        		RCaaaUtils.exit();
    		}
    	}
    }
    
    protected void finishOnlyMe(){
		// need to return to the main page
		if(returnToMain == 1){ 
            RCaaaLog.i(TAG, "return to main activity");

            // User type 1 opens FindjobMainActivity and type 2 opens ResumeMainActivity; any other
            // type opens nothing and the activity just finishes.
            if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserType() == 1) {
                startActivity(new Intent(this, FindjobMainActivity.class));
            } else if (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).
                    getUserInfo().getUserType() == 2) {
                startActivity(new Intent(this, ResumeMainActivity.class));
            }
		}
		finish();
    }

    private void startExitUI(){
    	RCaaaLog.d(TAG,"==startExitUI==");
    	
    	// Removes any earlier dialog with the same tag, so only one exit dialog shows at a time.
    	FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Fragment prev = getFragmentManager().findFragmentByTag("ExitDlgFragment");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	    ft.commit();	   
	    
        ExitDlgFragment exFm = ExitDlgFragment.newInstance();
        exFm.setHandler(mHandler);
        exFm.setShowsDialog(true);
        exFm.show(getFragmentManager(),"ExitDlgFragment");
    }

    public static void finishAllActivity() {
		// When logged in, the calling thread waits 300 ms after sending status 7, before the
		// session is closed and every tracked activity is finished.
		if(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isLogin()) {
			IMRequestManager.getInstance().reqUserStatus(SkinHelper.myselfUserId,
					(byte) 7, new RFCCallerInfo(), new ISkyDataListener() {

						@Override
						public void OnSkyCallback(SkyCallbackData skyCallbackData) {
                            RCaaaLog.i(TAG, "OnSkyCallback finishAllActivity");
						}

					});
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).sessionClose();
        MainApplication.getApp().finishAllActivity();
    }

    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) RCaaaUtils.RCAAA_CONTEXT.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = RCaaaUtils.RCAAA_CONTEXT.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as being in the background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean exitflg = false;

    private ISkyDataListener skyDataListener = new ISkyDataListener() {

        @Override
        public void OnSkyCallback(SkyCallbackData skyCallbackData) {
            RCaaaLog.i(TAG, "OnSkyCallback");
        }

    };

    /**
     * Matches the login verify, main menu and launcher pages, where the foreground and background
     * status reports are skipped.
     */
    private boolean isStartActivityPage() {
        if (this instanceof LoginVerifyActivity || this instanceof MainMenuActivity
                || this instanceof LauncherActivity){
            return true;
        }
        return false;
    }
}
