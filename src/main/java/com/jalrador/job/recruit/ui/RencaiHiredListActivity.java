/*
 * Lists the candidates already hired, using position id and name taken from the launching intent,
 * with the id defaulting to 0. Before super.onCreate it sets the HIRED data source, offerflag to 2
 * and the title, with no search bar or action button. It handles no messages itself; every message
 * goes to the base handler.
 */
package com.jalrador.job.recruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class RencaiHiredListActivity extends RencaiListBaseActivity {
	private static String TAG = RencaiHiredListActivity.class.getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The data source is set before the intent extras are read, and all of this happens before
        // super.onCreate.
        setRencaiDataSoure(RCaaaType.RencaiDataSource.HIRED, 0, 0, null);		
		Intent intent = getIntent();
		posid = intent.getLongExtra("STR_POSITION_ID", 0);
		posname = intent.getStringExtra("STR_POSITION_NAME");
		// offerflag is a base-class field that is assigned only here among these list screens.
		offerflag = 2;
		setTitleName(R.string.hiredrencai, 0);
		super.onCreate(savedInstanceState);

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
	protected void messageHandle(Message msg) {
		RCaaaLog.d(TAG, "==messageHandle  msgid:==" + msg.what);

		// The switch has no cases, so every message reaches super.messageHandle unchanged.
		switch (msg.what) {
		}
		super.messageHandle(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");

		return super.onKeyDown(keyCode, event);
	}
}
