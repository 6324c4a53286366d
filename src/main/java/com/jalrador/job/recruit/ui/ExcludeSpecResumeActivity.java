/*
 * Shows a screen of four resume-exclusion options whose starting states come from boolean intent
 * extras. onCreate copies the extras into the public flag fields. It then inflates a layout that
 * holds ExcludeSpecResumeFragment, builds the title bar and registers itself as that fragment's
 * callback handler. The fragment reads the flags straight from these fields. The title bar's back
 * button replays a back key press through onKeyDown, which finishes the activity.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaLog;

public class ExcludeSpecResumeActivity extends BaseActivity implements FragmentCallbackHandler {
	private static String TAG = "PreciseSearchActivity";
	private ExcludeSpecResumeFragment mFragment;
	// 根据传递过来的参数进行设置.
	public boolean inmycollect = true; // 在我的收藏
	public boolean iscandidate = false; // 进入候选池
	public boolean lasestonemonth_viewed = true; // 已查看简历
	public boolean isresumefiredlatestonemonth = false;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		Intent exclude_specresume_intent = getIntent();
		inmycollect = exclude_specresume_intent.getBooleanExtra("inmycollect", false);
		iscandidate = exclude_specresume_intent.getBooleanExtra("iscandidate", false);
		lasestonemonth_viewed = exclude_specresume_intent.getBooleanExtra("lasestonemonth_viewed", false);
		isresumefiredlatestonemonth = exclude_specresume_intent.getBooleanExtra("isresumefiredlatestonemonth", false);
		// The fragment in this layout sets its checkboxes from the flags while it is inflated, so
		// the extras are read first.
		setContentView(R.layout.activity_exclude_specresume);
		initTitleBar();
		initLayout();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initLayout() {
		// This runs after setContentView so that the fragment declared in the layout can be found
		// by id.
		mFragment = (ExcludeSpecResumeFragment)getFragmentManager().findFragmentById(R.id.excludespecresumefragment);
		mFragment.setCallbackHandler(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean bRet = true;
	    RCaaaLog.d(TAG,"==onKeyDown==");
	    // Back finishes the activity and reports the key as handled. A long menu press is
	    // swallowed with no action, and every other key goes to the base class.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	    else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())){
    	}
	    else {
	        bRet = super.onKeyDown(keyCode, event);
	    } return bRet;
	}

	@Override
	public void onBackPressed() {
	    RCaaaLog.d(TAG,"==onBackPressed==");
	    super.onBackPressed();
	}
	/**
	 * Messages posted by the fragment are accepted and dropped here.
	 */
	@Override
	public void postCallbackMessage(Message msg) {
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
        // Replaces the action bar contents with the titlebar_with_action view stretched to fill
        // the whole bar. The home icon and default title are hidden so only the custom view shows.
        final ActionBar Bar = this.getActionBar();
        Bar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        View v = LayoutInflater.from(this).inflate(R.layout.titlebar_with_action, null);
        View backbutt = v.findViewById(R.id.back_butt);
        backbutt.setOnClickListener(backbuttclickhandler);
        
        TextView title_text = (TextView)v.findViewById(R.id.title_text);
        title_text.setText(R.string.excluding_specresume);
        Bar.setCustomView(v,lparams);
        Bar.setDisplayShowCustomEnabled(true);
        Bar.setDisplayShowHomeEnabled(false);
        Bar.setDisplayShowTitleEnabled(false);
    }
	

	/**
	 *  back_butt Listener
	 */
	private android.view.View.OnClickListener backbuttclickhandler = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v){
			RCaaaLog.d(TAG,"== backbuttclickhandler==");
			RCaaaLog.i(TAG, "==inmycollect "+ inmycollect+"==iscandidate "+ iscandidate+ "==lasestonemonth_viewed "+lasestonemonth_viewed+"==isresumefiredlatestonemonth "+isresumefiredlatestonemonth);
			// A synthetic back key-down is routed through onKeyDown rather than calling finish
			// directly. This way the title-bar button and the hardware back key share one exit
			// path.
			KeyEvent myEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, myEvent);
		}
	};
}
