/*
 * Dialog fragment for LauncherActivity that shows a message asking the user to open network
 * settings or exit, and forwards the choice as a message to that activity's mHandler. onAttach
 * stores the host cast to LauncherActivity, and onClick relies on that field, so the fragment must
 * be attached to a LauncherActivity before any button press.
 */
package com.jalrador.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalrador.job.util.RCaaaLog;

/**
 * 网络未开启时弹出对话框，提示用户打开网络设置或退出程序。
 */
public class GotoNetSettingDlg extends DialogFragment implements DialogInterface.OnClickListener{
	private static String TAG = "@@@GotoNetSettingDlg";
	private LauncherActivity mBase;
	
	public static synchronized GotoNetSettingDlg newInstance(){
		return new GotoNetSettingDlg();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mBase = (LauncherActivity)activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		RCaaaLog.d(TAG, "==onCreateDialog==");
		
		LayoutInflater factory = getActivity().getLayoutInflater(); 

		// The root of dlg_msg must be a TextView, since the inflated view is cast to one.
		TextView view = (TextView) factory.inflate(R.layout.dlg_msg,null);
		view.setText(R.string.network_not_connet_pls_start_setting_first_or_exitapp);
		
		return new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setInverseBackgroundForced(true)
					.setView(view)
					.setPositiveButton(getString(R.string.start_setting_app), this)
					.setNegativeButton(getString(R.string.exit), this)
					.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int index) {
		RCaaaLog.d(TAG, "==onClick==");
		
		// Positive posts what 101 and negative posts what 1, each then dismissing the dialog; the
		// dialog defines only these two buttons, so no other index reaches this switch from it.
		switch (index) {
		case Dialog.BUTTON_POSITIVE:
			((LauncherActivity) mBase).mHandler
					.sendEmptyMessage(101);
			dismiss();
			break;
		case Dialog.BUTTON_NEGATIVE:
			((LauncherActivity) mBase).mHandler.sendEmptyMessage(1);
			dismiss();
			break;
		}
	}
}
