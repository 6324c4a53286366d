/*
 * Shows the company talent pool as a searchable list on RencaiListBaseActivity. It sets the
 * COMPANYPOOL data source, a title without an action button and the search bar before
 * super.onCreate. Every message, including the keyword search it only logs, goes on to the base
 * handler.
 */
package com.jalrador.job.recruit.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class RencaiCompanyPoolListActivity extends RencaiListBaseActivity {
	private static String TAG = RencaiCompanyPoolListActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRencaiDataSoure(RCaaaType.RencaiDataSource.COMPANYPOOL, 0, 0, null);
		// Uses the two-argument setTitleName, unlike the candidate and favorites screens, which
		// pass an extra edit action.
		setTitleName(R.string.companyrencaipool, 0);
		// 注意：显示搜索输入框的标志
		setSearchBar(true, R.string.input_real_name, 0);

		super.onCreate(savedInstanceState);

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
		switch (msg.what) {
		// Logged only; the break hands the search to super.messageHandle.
		case 335: // INT_CMD_SEARCHRENCAI_BY_KEYWORDS
			RCaaaLog.i(TAG, ">> INT_CMD_SEARCHRENCAI_BY_KEYWORDS ");
			break;
		default:
			break;
		}
		super.messageHandle(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RCaaaLog.d(TAG, "==onKeyDown==");

		return super.onKeyDown(keyCode, event);
	}
}
