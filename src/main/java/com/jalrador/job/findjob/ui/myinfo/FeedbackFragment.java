/*
 * Collects free-text feedback and sends it through RCaaaOperateUserInfo. The length filter keeps
 * the field at MAXLEN characters and the watcher shows the current count. The host must call
 * commitFeedback after the view exists. The reply arrives on feedbackListener, which closes the
 * progress dialog and then either leaves or shows the error.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

/**
 * Feedback text with a live count up to MAXLEN. The host's title button calls commitFeedback,
 * which sends it; a success thanks the user and leaves through the host's back.
 */
public class FeedbackFragment extends Fragment {
	private static final String TAG = "@@@FeedbackFragment";
	private static final int MAXLEN = 500;
	private EditText feedbackEdit;
	private TextView wordNumber;
	private ProgressDialog progressDialog;
	private RCaaaOperateUserInfo operateUserInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_myinfo_feedback, container, false);
		feedbackEdit = (EditText) view.findViewById(R.id.feedback_edit);
		wordNumber = (TextView) view.findViewById(R.id.feedback_edit_note_word_number);
		// The filter cuts typed or pasted text at 500 characters, so the counter never passes its
		// maximum.
		feedbackEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAXLEN) });
		feedbackEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts characters as typed, spaces included, even though the sent text is
				// trimmed.
				showWordNumber(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher does not fire for the empty start, so the counter is set to zero here.
		showWordNumber(0);
		operateUserInfo = new RCaaaOperateUserInfo(getActivity());
		operateUserInfo.setOnRCaaaMessageListener(feedbackListener);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with onCreateView, which attaches the listener to a new operator each time the
		// view is built.
		operateUserInfo.setOnRCaaaMessageListener(null);
	}

	private void showWordNumber(int len) {
		// The format string takes the current length, then the maximum, for example 12 and 500.
		wordNumber.setText(String.format(getString(R.string.note_word_number_maxlen_suffix),
				Integer.valueOf(len), Integer.valueOf(MAXLEN)));
	}

	public void commitFeedback() {
		String text = feedbackEdit.getText().toString().trim();
		// Text made only of spaces counts as empty.
		if (text.isEmpty()) {
			RCaaaUtils.showCommonToast(R.string.please_input_feedback, 0, false);
			return;
		}
		hideInput();
		progressDialog = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.updataing_now_waitting), false, true);
		operateUserInfo.requestSendFeedback(text);
	}

	public void hideInput() {
		RCaaaUtils.hideInput(getActivity());
	}

	private RCaaaMessageListener feedbackListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int returnCode, int wparam, Object lparam) {
			// Only the feedback reply is handled; any other event leaves the dialog open.
			if (cbType != RCAAA_CB_TYPE.RCAAA_CB_SEND_FEEDBACK) {
				return 0;
			}
			RCaaaLog.i(TAG, "send feedback returns %d", returnCode);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
				RCaaaUtils.showCommonToast(R.string.thanks_for_your_advices, 0, false);
				// The fragment may be detached by the time the reply arrives, so back is pressed
				// only while an activity is still attached.
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			} else {
				RCaaaUtils.showCommonToast(RCaaaUtils.getToastString(returnCode), 0, false);
			}
			return 0;
		}
	};
}
