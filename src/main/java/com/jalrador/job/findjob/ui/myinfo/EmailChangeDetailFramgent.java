/*
 * Validates the typed address, sends the bind request, and then tracks two replies through one
 * listener: the bind reply, and the user-info refresh that it triggers. The progress dialog stays
 * up across both and closes only on the final reply or on a failure. The listener is attached when
 * the view is created and detached when the view is destroyed.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Binds a new e-mail address (or changes the bound one). After the server takes it, the user
 * info is refreshed and the host's OnEmailUnbindListener leads back.
 */
public class EmailChangeDetailFramgent extends Fragment implements View.OnClickListener {
	private static final String TAG = "@@@EmailChangeDetailFramgent";
	private EditText emailEdit;
	private ProgressDialog progressDialog;
	private RCaaaOperateUserInfo operateUserInfo;
	private OnEmailUnbindListener mListener;

	public interface OnEmailUnbindListener {
		public void emailUnbind();
	}

	public void SetOnEmailUnbindListener(OnEmailUnbindListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_myinfo_resume_email_change, container, false);
		emailEdit = (EditText) view.findViewById(R.id.set_change_email);
		Button bindButton = (Button) view.findViewById(R.id.email_gobt);
		bindButton.setOnClickListener(this);
		// The operator is kept across view recreations and is created only once per fragment.
		if (operateUserInfo == null) {
			operateUserInfo = new RCaaaOperateUserInfo(getActivity());
		}
		operateUserInfo.setOnRCaaaMessageListener(userInfoListener);
		String email = RCaaaOperateSession.getInstance(getActivity()).getUserInfo().getEMail();
		// An address stored as the text "null" is treated as absent and leaves the field empty.
		if (email != null && !email.equalsIgnoreCase("null")) {
			emailEdit.setText(email);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (operateUserInfo != null) {
			operateUserInfo.setOnRCaaaMessageListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		String email = emailEdit.getText().toString().trim();
		if (email.isEmpty()) {
			RCaaaUtils.showCommonToast(R.string.email_shouldnot_null, 0, false);
			return;
		}
		if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			RCaaaUtils.showCommonToast(R.string.please_input_your_email, 0, false);
			return;
		}
		RCaaaUtils.hideInput(getActivity());
		// The dialog can be cancelled with back; the reply is still handled after that.
		progressDialog = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.updataing_now_waitting), false, true);
		operateUserInfo.requestBindEMail(email);
	}

	private RCaaaMessageListener userInfoListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int returnCode, int wparam, Object lparam) {
			RCaaaLog.i(TAG, "onRCaaaMessageEvent %s, %d", cbType.name(), returnCode);
			boolean success = returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue();
			switch (cbType) {
			case RCAAA_CB_BIND_EMAIL:
				if (success) {
					// A successful bind returns straight away, which keeps the dialog open until
					// the refresh reply arrives.
					operateUserInfo.requestRefreshUserInfo();
					return 0;
				}
				break;
			case RCAAA_CB_RESUME_GET_PERSON_INFO:
				if (success) {
					// The toast announcing the confirmation mail appears only when the refresh
					// succeeds; a failed refresh falls through to the error toast.
					RCaaaUtils.showCommonToast(R.string.email_is_send_now, 0, false);
				}
				break;
			default:
				// Other events are ignored and leave the dialog as it is.
				return 0;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Reaching here with success means the refresh worked, so the host is told to lead
			// back; any failure shows the server's message and stays.
			if (!success) {
				RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(returnCode), 0, false);
			} else if (mListener != null) {
				mListener.emailUnbind();
			}
			return 0;
		}
	};
}
