/*
 * Signs the web version in through a scanned QR code. onCreateView creates an RCaaaOperateConfig
 * and registers this fragment as its listener, and the button opens the scanner for a result.
 * onActivityResult sends the logged-in user's id with the scanned text, and the server's answer
 * returns through onRCaaaMessageEvent as a toast. onDestroyView removes the listener, which ties
 * the answers to the view's lifetime.
 */
package com.jalrador.job.recruit.ui.setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrador.job.R;
import com.jalrador.job.common.qrscan.MipcaActivityCapture;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Web-version login: tells where the web version is and scans the QR code its login page shows;
 * the code's text is sent to the server, which logs that page in as this user.
 */
public class RencaiWebFragment extends Fragment implements RCaaaMessageListener {
	/**
	 * Request code that matches the scanner's result to this fragment.
	 */
	private static final int REQUEST_QR_CODE = 0x001a;
	private RCaaaOperateConfig operateConfig;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jalrador_web, container, false);
		operateConfig = new RCaaaOperateConfig(getActivity());
		operateConfig.setOnRCaaaMessageListener(this);
		view.findViewById(R.id.web_catch_qrcode_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the fragment rather than the activity, so the result is delivered
				// to this fragment's onActivityResult.
				startActivityForResult(new Intent(getActivity(), MipcaActivityCapture.class), REQUEST_QR_CODE);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that answers arriving after the view is gone are no longer handled here.
		operateConfig.setOnRCaaaMessageListener(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or a missing intent sends nothing; the scanned text is read from the
		// "result" extra.
		if (requestCode == REQUEST_QR_CODE && resultCode == Activity.RESULT_OK && data != null) {
			operateConfig.requestSendQRCode(RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getUserId(),
					data.getStringExtra("result"));
		}
	}

	@Override
	public int onRCaaaMessageEvent(RCAAA_CB_TYPE cb_type, int returnCode, int count, Object obj) {
		// Callbacks of other types are ignored here, so only the QR-code answer shows a toast.
		if (cb_type == RCAAA_CB_TYPE.RCAAA_CB_SYSTEM_SEND_QR_CODE) {
			if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				RCaaaUtils.showCommonToast(R.string.scan_success, Toast.LENGTH_SHORT, false);
			} else {
				RCaaaUtils.showCommonToast(RCaaaType.RCAAA_RETURN_CODE.valueOf(returnCode).getErrorString(), Toast.LENGTH_SHORT, false);
			}
		}
		return 0;
	}
}
