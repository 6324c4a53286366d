/*
 * Shows the email currently bound to the user's account and lets the user unbind it. A button
 * click opens a confirmation dialog; a confirmed request shows a progress dialog and calls
 * requestCancelBindEMail on RCaaaOperateUserInfo. The reply arrives through userInfoListener:
 * after a successful unbind it asks for a user-info refresh, and the refresh reply shows the
 * success dialog, whose button reports back to the host activity. A failed unbind shows a dialog
 * that offers to retry.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class EmailBindConditionFragment extends Fragment implements View.OnClickListener{
	private static final String TAG  = "@@@EmailBindConditionFragment";
	public  TextView bindedEmail;
	private RCaaaOperateSession session;
	private ProgressDialog progressDialog;
	private RCaaaOperateUserInfo operateUserInfo;
	private String emailContent;
	private int userid;
	private Button changeButton;
	public static final String KEY_IMPORT_RESUME_SOURCE = "mEmailBind";
	public boolean flagEmailBind = false;
	/**
	 * The host activity itself, cast in onAttach; it is told through onEmailBindNoteSelect(1) once
	 * unbinding succeeds.
	 */
	private onEmailBindNoteListener mCallBack;
	
	public interface onEmailBindNoteListener{
		public void onEmailBindNoteSelect (int position);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		RCaaaLog.i(TAG, "onAttach");
		// The host activity must implement onEmailBindNoteListener, or this cast throws
		// ClassCastException on attach.
		mCallBack = (onEmailBindNoteListener)activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RCaaaLog.i(TAG, "onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.email_binded, container, false);
		initView(view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RCaaaLog.i(TAG, "onActivityVreated");
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the reply listener so that late server replies do not reach this fragment after
		// its views are gone.
		if(operateUserInfo != null) {
            operateUserInfo.setOnRCaaaMessageListener(null);
        }
		RCaaaLog.i(TAG, "onDestroyView");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		RCaaaLog.i(TAG, "onDestroy");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		RCaaaLog.i(TAG, "onDetach");
	}
	@Override
	public void onClick(View v) {
		RCaaaLog.l(TAG, "001001005049");
		// Shows the confirmation, which only leads to requestCancel if the positive button is
		// pressed.
		RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0,R.string.sure_cancel_email, 0, 0, dialogListener);
	}
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case DialogInterface.BUTTON_POSITIVE:
				requestCancel();
				break;
			}
			// Any button closes the dialog; only the positive one also starts the request.
			if(dialog != null){
				dialog.dismiss();
			}
		}
	};
	private void requestCancel() {
		// The last argument lets the user cancel the progress dialog, but the request keeps
		// running; userInfoListener closes the dialog when a reply comes.
		progressDialog = ProgressDialog.show(getActivity(), null, "正在解除邮箱绑定...", false, true);
		RCaaaLog.l(TAG, "001002011001");
		operateUserInfo.requestCancelBindEMail(userid);
	}
	/**
	 * Reads the email and user id from the shared session when the view is built, so the displayed
	 * email is the one known at that time.
	 */
	private void initView(View view) {
		if(session == null) {
            session = RCaaaOperateSession.getInstance(getActivity());
        }
		emailContent = session.getUserInfo().getEMail();
		userid = session.getUserInfo().getUserId();
		if(operateUserInfo == null) {
            operateUserInfo = new RCaaaOperateUserInfo(getActivity());
        }
		changeButton = (Button) view.findViewById(R.id.email_change);
		bindedEmail = (TextView) view.findViewById(R.id.binded_email);
		changeButton.setOnClickListener(this);
		// Registered here and cleared in onDestroyView, so replies are only handled while the view
		// exists.
		operateUserInfo.setOnRCaaaMessageListener(userInfoListener);
		bindedEmail.setText(emailContent);
	}
	private RCaaaMessageListener userInfoListener = new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE cbType, int returnCode,
				int wparam, Object lparam) {
			// Every reply closes the progress dialog first, whatever its type.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
            	switch (cbType) {
	                case RCAAA_CB_USER_CANCEL_BIND_EMAIL:
	                    if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	                    	// A successful unbind does not show the result yet; the refreshed
	                    	// user-info reply below does.
	                    	operateUserInfo.requestRefreshUserInfo();
	                    } else {
	                        showDialog(returnCode);
	                    }
	                    break;
	                // Both branches pass the return code to showDialog, which picks the success or
	                // failure dialog.
	                case RCAAA_CB_RESUME_GET_PERSON_INFO:
	                	if(returnCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
	                		showDialog(returnCode);
						} else{
							showDialog(returnCode);
						}
	                	break;
            	}
            
			return 0;
		}
	};
	
	/**
	 * Success gets a one-button dialog that leads to the host callback; any other code gets a
	 * retry dialog. Neither appears unless the fragment is visible.
	 */
	private void showDialog(int returnCode) {
		if(returnCode==RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
			if(isVisible()) {
                RCaaaUtils.startConfirmDialogWithOneButton(getActivity(), 0, R.string.cancel_email_success, 0, dialogListenerOne);
            }
		} else {
			if(isVisible()) {
                RCaaaUtils.startConfirmDialogWithTwoButton(getActivity(), 0, R.string.cancel_email_failed, R.string.cancel_email_once_more, 0, dialogListenerTwo);
            }
		}
	}
	
	private DialogInterface.OnClickListener dialogListenerOne = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Tells the host activity that unbinding is done, with 1 as the reported position.
			mCallBack.onEmailBindNoteSelect(1);
		}
	};
	
	/**
	 * Retry dialog: positive sends the unbind request again with a new progress dialog, and
	 * negative only closes it.
	 */
	private DialogInterface.OnClickListener dialogListenerTwo = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				requestCancel();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};
}
