/*
 * Shows the confirmation screen after a business licence upload. The title bar's back arrow calls
 * onBackPressed, and a button opens ResumeMainActivity without finishing this activity, so this
 * screen stays beneath the new one.
 */
package com.jalrador.job.recruit.ui.launch;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;

public class importAuthenSuccessActivity extends BaseActivity{
	private ActionBar actionbar;
	private ImageView actionbarBack;
	private TextView setName;
	private Button ikownBt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackType(3);//设置activity返回方式
		setContentView(R.layout.import_licence_success);
		initActionbar();
		initView();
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
	
	/**
	 * Replaces the standard action bar with the titlebar_myinfo layout, aligned right and centred
	 * vertically, and hides the logo, home and title so only the custom view shows. Its views are
	 * then found through the activity.
	 */
	private void initActionbar(){
		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		LayoutInflater ll = LayoutInflater.from(this);
		View actionbarheader = ll.inflate(R.layout.titlebar_myinfo, null);

		actionbar.setCustomView(actionbarheader,params);
		actionbar.setDisplayShowCustomEnabled(true);
	    actionbar.setDisplayUseLogoEnabled(false);//默认情况下使用logo是true的
	    actionbar.setDisplayShowHomeEnabled(false);
	    actionbar.setDisplayShowTitleEnabled(false);
	    
	    actionbarBack = (ImageView)findViewById(R.id.myinfo_titlebar_back);
	    actionbarBack.setOnClickListener(backListener);
	    setName = (TextView)findViewById(R.id.myinfo_titlebar_title);
	    setName.setText(R.string.company_sure);
	}
	private void initView(){
		ikownBt = (Button)findViewById(R.id.import_licence_success_kownid);
		ikownBt.setOnClickListener(kownListener);
	}
	
	/**
	 * Listener fields are built when the object is constructed, so they already exist when
	 * onCreate attaches them.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	private View.OnClickListener kownListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startCom();
		}
	};
	/**
	 * Opens the recruiting main screen and leaves this one on the back stack.
	 */
	private void startCom(){
		startActivity(new Intent(this,ResumeMainActivity.class));
	}
}
