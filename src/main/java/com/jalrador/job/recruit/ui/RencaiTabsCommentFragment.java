/*
 * Shows a tags field, a comment field and a submit button inside RencaiTabsCommentActivity, which
 * it reaches through the activity cast in onAttach. Submitting returns both texts to the caller as
 * the extras "resumetag" and "resumecomment" with RESULT_OK and finishes the activity. The BACK
 * path in onKeyEvent finishes with RESULT_CANCELED and no data. The remaining lifecycle methods
 * only log and call through.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.util.RCaaaLog;

public class RencaiTabsCommentFragment extends BaseFragment {

	private static String TAG = "RencaiTabsCommentFragment";
	private RencaiTabsCommentActivity mBase = null;
	private EditText tabsEdit;
	private EditText commentEdit;
	private Button button;

	public RencaiTabsCommentFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG, "==onAttach==");
		// The cast throws ClassCastException for any other host activity, so this fragment only
		// works inside RencaiTabsCommentActivity.
		mBase = (RencaiTabsCommentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreate==");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onActivityCreated==");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		RCaaaLog.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_rencaitabcomment,
				container, false);
		// Views are looked up here, so tabsEdit, commentEdit and button stay null until
		// onCreateView has run.
		initLayout(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		RCaaaLog.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		RCaaaLog.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onStart() {
		RCaaaLog.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		RCaaaLog.d(TAG, "==onDestroyView==");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		RCaaaLog.d(TAG, "==onDestroy==");
		super.onDestroy();
	}

	private void initLayout(View v) {
		RCaaaLog.d(TAG, "==initLayout==");
		tabsEdit = (EditText) v.findViewById(R.id.rencaitab_edit);
		commentEdit = (EditText) v.findViewById(R.id.rencaicomment_edit);
		button = (Button) v.findViewById(R.id.submit_butt);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Both texts are read at click time; an empty field gives an empty string, not
				// null.
				intent.putExtra("resumetag", tabsEdit.getText().toString());
				intent.putExtra("resumecomment", commentEdit.getText()
						.toString());
				mBase.setResult(Activity.RESULT_OK, intent);
				mBase.finish();
			}
		});
	}

	private void updateShow() {
	}

	/**
	 * Always returns true, so the BACK branch in onKeyEvent is taken for every BACK key.
	 */
	public boolean onKeyReturnBack() {
		RCaaaLog.d(TAG, "==onKeyReturnBack==");
		return true;
	}

	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Only BACK is consumed; any other key returns false so the caller can handle it.
		boolean isHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && true == onKeyReturnBack()) {
			mBase.setResult(Activity.RESULT_CANCELED, null);
			mBase.finish();
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public void refreshShow(boolean isUpData) {
		updateShow();
	}
}
