/*
 * Base screen for a module: on create it loads a detail layout, hides its container view, keeps
 * the launching intent's flags as a selection type and replaces the action bar contents with a
 * custom title bar holding a back image and a title text. Clicks on the back image go through the
 * normal back handling. The base version of the fragment callback only logs an error.
 */
package com.jalrador.job.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.util.RCaaaLog;

// 显示某一个模块的基本界面.
public class CommonBaseActivity extends BaseActivity implements FragmentCallbackHandler ,OnClickListener
{
	private static final String TAG = "@@@CommonBaseActivity";
	protected int selectType;
	protected View mView;
	protected ActionBar mActionBar;
	protected ImageView mBackButton;		// action bar back button, except app name.
	protected TextView	mTitle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_detail);
		RCaaaLog.i(TAG, "onCreate start");
		
		// The selection type comes from the launching intent's flags rather than from an extra, so
		// whatever sets flags on that intent also chooses the type.
		selectType = getIntent().getFlags();
		mView = findViewById(R.id.myinfo_container);
		// The container starts hidden, and nothing in this class shows it again.
		mView.setVisibility(View.GONE);
		initActionBar();
	}
	private void initActionBar() 
	{
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		// 设置自定义 Action Bar
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, 
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Inflated with a null parent, so the layout params passed to setCustomView alone decide
		// its size and right-aligned, vertically centred placement.
		View customizeBar = LayoutInflater.from(this).inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(customizeBar, lp);

		// 是否显示自定义视图
		mActionBar.setDisplayShowCustomEnabled(true);
		// 是否在Action Bar中显示应用程序图标(默认显示应用程序图标)
		mActionBar.setDisplayShowHomeEnabled(false);
		// 设置是否显示标题,默认显示程序名称
		mActionBar.setDisplayShowTitleEnabled(false);
		// These lookups come after the custom bar is attached, because both views belong to the
		// inflated title bar layout.
		mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		mTitle		= (TextView)findViewById(R.id.myinfo_titlebar_title);
		
		mBackButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public void postCallbackMessage(Message msg)
	{
		// NOTE: Developers must override the function.
		RCaaaLog.e(TAG, "Developers must override the function.");
	}
	@Override
	public void onClick(View v) 
	{
		// Compared by identity, so only the back image triggers back handling and any other
		// clicked view is ignored.
		if( v == mBackButton )
		{
			RCaaaLog.i(TAG, "Back Button click");
			onBackPressed();
		}
	}
	
}
