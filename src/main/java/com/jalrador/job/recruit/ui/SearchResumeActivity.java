/*
 * Hosts SearchResumeFragment and owns the precise search condition in the public mCondition field.
 * onCreate first builds a default condition, then sets up the title bar, then finds the fragment
 * in the layout and asks it to reload. updatePreciseSearchCondition replaces the condition and
 * triggers another reload, so the fragment is refreshed every time the condition changes. Back,
 * from either the title bar or the hardware key, finishes the activity without a result, and every
 * callback message from the fragment is ignored.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.recruit.data.RencaiPreciseSearchCondition;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class SearchResumeActivity extends BaseActivity implements FragmentCallbackHandler{
	private static String TAG = "SearchResumeActivity";
	
	/**
	 * Public so other code can read it; updatePreciseSearchCondition replaces it with the object
	 * passed in rather than copying its fields.
	 */
	public RencaiPreciseSearchCondition mCondition;
	
	private SearchResumeFragment mFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_searchresume);
		// initData must come before initLayout, because initLayout calls refreshShow, and a
		// fragment reload would then find mCondition still null.
		initData();
		initTitleBar();
		initLayout();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initLayout() {
		mFragment = (SearchResumeFragment) getFragmentManager().findFragmentById(R.id.searchresumefragment);
		mFragment.setCallbackHandler(this);
		// Reload flag true asks the fragment to reload rather than only redraw.
		mFragment.refreshShow(true);
	}

	@Override
	protected void onRestart() {
		RCaaaLog.d(TAG, "== onRestart==");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		RCaaaLog.d(TAG, "== onResume==");
		super.onResume();
	}

	@Override
	protected void onPause() {
		RCaaaLog.d(TAG, "== onPause==");
		super.onPause();
	}

	@Override
	protected void onStop() {
		RCaaaLog.d(TAG, "== onStop==");
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
		// True means the key was consumed; only the cases that call super can change it.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishes without setResult, so the caller gets RESULT_CANCELED.
			this.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			// A long press on Menu is swallowed; a short press goes to the base class.
			if (event.isLongPress()) {
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		RCaaaLog.d(TAG, "==onBackPressed==");
		super.onBackPressed(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RCaaaLog.d(TAG, "==onActivityResult==");
		super.onActivityResult(requestCode, resultCode, data);
	} 
	
	@Override
	public void postCallbackMessage(Message msg) {
		// No message codes are handled, so every callback posted by the fragment is dropped.
		switch (msg.what) {
		default:
			break;
		}
	}
	

	public void updatePreciseSearchCondition(RencaiPreciseSearchCondition preciseSearchCondition) {
		RCaaaLog.d(TAG, "== updatePreciseSearchCondition==");
		// Stores the caller's reference as is, so later changes the caller makes to that object
		// also show up here; null is stored without a check.
		mCondition = preciseSearchCondition;
		// mFragment is null until initLayout has run, and in that case only the condition is
		// stored.
		if (mFragment != null) {
			mFragment.refreshShow(true);
		}
	}
	
	//======================以下是 Activity处理 ===========================================

	private void initData() {
		RCaaaLog.d(TAG, "== initData==");

		mCondition = new RencaiPreciseSearchCondition();
		// A freshly constructed object is never null, so the defaults below are always applied.
		if (mCondition != null) {
			// Defaults to the website id taken from the COMPANY_51JOB enum entry and to the
			// undefined sex requirement.
			mCondition.rencaiwebsiteid = RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_51JOB.getValue();
			mCondition.sexrequirement = RCaaaType.SEXSTATE_TYPE.SEXSTATE_NODEFINE.getValue();
		}
	}


	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			// Routes the title-bar button through onKeyDown so it behaves exactly like the
			// hardware Back key.
			KeyEvent kevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, kevent);
		}
	};
	

	private void initTitleBar() {
		ActionBar aActionBar = getActionBar();
		aActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams aLayoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent because setCustomView attaches it to the action bar.
		View aView = inflater.inflate(R.layout.titlebar_with_action, null);

		aView.findViewById(R.id.back_butt).setOnClickListener(backbuttclickhandler);
		TextView titleText = (TextView) aView.findViewById(R.id.title_text);
		titleText.setText(R.string.searchresume);
		
		aActionBar.setCustomView(aView, aLayoutParams);
		aActionBar.setDisplayShowCustomEnabled(true);
		aActionBar.setDisplayShowHomeEnabled(false);
		aActionBar.setDisplayShowTitleEnabled(false);
	}
}
