/*
 * Sets up a screen that uses the shared detail layout and a custom title bar placed at the right
 * of the action bar. onCreate sets the content view, then initActionBar swaps the standard home
 * icon and title for the inflated title bar view and looks up its back button, title and action
 * button, and finally initView is called.
 */
package com.jalrador.job.findjob.ui.salary;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;

public class evaluateSalaryActivity extends Activity {
    
    private ImageView mBackButton;
	private TextView mTitle;
	private Button mActionButton;
    
    //titlebar
	private ActionBar mActionBar;
   
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_detail);
		
		initActionBar();
		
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
	
	//titlebar
	private void initActionBar(){
		// getActionBar() returns null when the theme has no action bar, so this screen depends on
		// a theme that provides one.
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		
		// Wrap-content size with CENTER_VERTICAL|RIGHT places the custom view at the right end of
		// the bar, centered in its height.
		ActionBar.LayoutParams layoutParams=new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL|Gravity.RIGHT);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.titlebar_myinfo, null);
		mActionBar.setCustomView(mCustomView,layoutParams);
		// The custom view is switched on and the home icon and title are switched off, so only the
		// inflated title bar is visible.
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		
		// These lookups go through the activity window, which includes the action bar's custom
		// view, so they must come after setCustomView.
		mBackButton = (ImageView)findViewById(R.id.myinfo_titlebar_back);
		mTitle = (TextView)findViewById(R.id.myinfo_titlebar_title);
		mActionButton = (Button)findViewById(R.id.myinfo_titlebar_action);

	}
	
	private void initView(){
		
	
	}
}
