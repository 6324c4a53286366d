/*
 * Hosts a grid fragment where the user picks one tab item, then returns the picked index to the
 * activity that started this one. The fragment registers this activity as its callback handler and
 * posts a message with what 232 whose arg1 is stored in selection. The accept button in the custom
 * title bar checks selection. If it is set, the button returns RESULT_OK with a "selection" extra
 * and finishes; otherwise it shows a toast and stays open. The back button and the hardware Back
 * key both go through onKeyDown and finish without setting a result.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.recruit.data.SearchJobsGridTabsArray;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class SearchRencaiTabsActivity extends BaseActivity implements FragmentCallbackHandler {
	private static String TAG = "SearchRencaiTabsActivity";

	/**
	 * The fragment reads this array directly each time it builds its grid adapter; this class
	 * never assigns it.
	 */
	public SearchJobsGridTabsArray.SearchJobsGridTabsItem[] mSearchJobsGridTabsItem;
	/**
	 * Index picked in the fragment; -1 means nothing is picked yet, and the accept handler refuses
	 * that case with a toast.
	 */
	public int selection = -1;

	private SearchRencaiTabsFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchjobsgridtabs);
		initTitleBar();
		// Must run after setContentView, because the fragment is declared in that layout and
		// findFragmentById finds nothing before it is inflated.
		initLayout();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initLayout() {
		mFragment = (SearchRencaiTabsFragment) getFragmentManager().findFragmentById(R.id.searchjobstabsfragment);
		// Without this registration the fragment's picks never reach postCallbackMessage, so
		// selection would stay -1.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");
		// True tells the framework the key was consumed; only the cases that call super can return
		// anything else.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishes without setResult, so the caller receives the framework default result,
			// RESULT_CANCELED, with no data.
			this.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			// A long press on Menu is swallowed and returns true; a short press goes to the base
			// class.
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
	public void postCallbackMessage(Message msg) {
		switch (msg.what) {
		// Code 232 carries the picked index in arg1, for example arg1 = 3 sets selection to 3,
		// which accept then returns; other codes are ignored.
		case 232:
			selection = msg.arg1;
			break;
		default:
			break;
		}
	}

	// ======================以下是 Activity处理 ===========================================

	private View.OnClickListener backbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== backbuttclickhandler==");
			// Builds a Back key-down event and routes it through onKeyDown, so the title-bar back
			// button behaves exactly like the hardware Back key.
			KeyEvent kevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, kevent);
		}
	};

	private View.OnClickListener acceptbuttclickhandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.d(TAG, "== acceptbuttclickhandler==");
			// Index 0 is a valid pick, so the test is against -1 and not against 0.
			if (selection > -1) {
				Intent searchjobsgridtabsIntent = new Intent();
				searchjobsgridtabsIntent.putExtra("selection", selection);
				setResult(RESULT_OK, searchjobsgridtabsIntent);
				finish();
			}
			else {
				RCaaaUtils.showCommonToast(R.string.selectionnull_pls_again, Toast.LENGTH_SHORT, false);
			}
		}
	};

	private void initTitleBar() {
		ActionBar aActionBar = getActionBar();
		aActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		// The custom view fills the whole action bar in both directions, with gravity 0.
		ActionBar.LayoutParams aLayoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent because setCustomView attaches it to the action bar below.
		View aView = inflater.inflate(R.layout.titlebar_with_action, null);
		aView.findViewById(R.id.back_butt).setOnClickListener(backbuttclickhandler);
		TextView titleText = (TextView) aView.findViewById(R.id.title_text);
		titleText.setText(R.string.suggestjob);
		Button actionButt = (Button) aView.findViewById(R.id.action_butt);
		actionButt.setOnClickListener(acceptbuttclickhandler);
		actionButt.setText(R.string.accept1);
		aActionBar.setCustomView(aView, aLayoutParams);
		aActionBar.setDisplayShowCustomEnabled(true);
		// Hiding the home icon and the default title leaves only the custom view visible.
		aActionBar.setDisplayShowHomeEnabled(false);
		aActionBar.setDisplayShowTitleEnabled(false);
	}
}
