/*
 * Shows the phone number bound to the current user and passes the request to change it to the host
 * activity. The session is fetched in onCreate and the views are found in onCreateView. onStart
 * runs after both, reads the user from the session and fills in the number, so the number is read
 * again each time the fragment starts. The change button does no work itself; it only calls the
 * host through OnChangePhoneListener.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.util.RCaaaLog;

public class ChangePhoneFragment extends Fragment {
	private static final String TAG = "@@ChangePhoneFragment";
	private RCaaaOperateSession session;
	private Button changePhoneBt;
	private TextView bindedPhone;
	private OnChangePhoneListener callback;
	
	/**
	 * The hosting activity must implement this. onAttach casts the activity to it, so a host
	 * without it throws ClassCastException on attach.
	 */
	public interface OnChangePhoneListener {
		public void callAddPhone();
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (OnChangePhoneListener)activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (session == null ) {
			session = RCaaaOperateSession.getInstance(getActivity());
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RCaaaLog.i(TAG, "============run ==========");
		View v = inflater.inflate(R.layout.view_myinfo_change_phone_binded, container, false);
		initView(v);
		return (v);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDetach() {
		super.onDetach();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
		showNewPhone();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * 
	 * 初始化其他控件
	 */
	private void initView(View v) {
		changePhoneBt = (Button)v.findViewById(R.id.changePhoneBt);
		bindedPhone = (TextView)v.findViewById(R.id.binded_phone);
		// The click is routed to bindListener, which just forwards to the host's callAddPhone.
		changePhoneBt.setOnClickListener(bindListener);
	}
	
	private View.OnClickListener bindListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001002011011");
			callback.callAddPhone();
		}
		
	};
	
	/**
	 * If the session holds no user, the text view keeps whatever it showed before, or the layout's
	 * default text.
	 */
	private void showNewPhone() {
		RCaaaUser user = session.getUserInfo();
		if(user != null) {
			String phoneNumber = user.getPhone();
			bindedPhone.setText(phoneNumber);
		}
	}

}
