/*
 * Asks where a profile photo should come from and reports the answer to the host activity. The
 * dialog uses pop_dialog_style and sits at the bottom of the window, and all three buttons share
 * one click handler.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaType.MYINFO_TAKEPHOTO_TYPE;

/**
 * Bottom dialog to take a photo, pick one from the gallery or cancel. The host activity must
 * implement OnGetMyphotoListener; the choice goes to it and the dialog closes.
 */
public class GetMyphotoFragment extends DialogFragment implements View.OnClickListener {
	private OnGetMyphotoListener mCallBack;

	public interface OnGetMyphotoListener {
		public void onGetMyphotoSelected(MYINFO_TAKEPHOTO_TYPE mTakePhoto);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails here with a ClassCastException as
		// soon as the dialog is attached.
		mCallBack = (OnGetMyphotoListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.pop_dialog_style);
		dialog.setContentView(R.layout.view_myinfo_dialog_myphoto);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		((Button) dialog.findViewById(R.id.mypic_take_pic)).setOnClickListener(this);
		((Button) dialog.findViewById(R.id.mypic_take_from_cell)).setOnClickListener(this);
		((Button) dialog.findViewById(R.id.mypic_take_cancel)).setOnClickListener(this);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the callback runs, so the host can open a camera or a picker
		// right away.
		dismiss();
		if (v.getId() == R.id.mypic_take_pic) {
			mCallBack.onGetMyphotoSelected(MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_TAKE);
		} else if (v.getId() == R.id.mypic_take_from_cell) {
			mCallBack.onGetMyphotoSelected(MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_GET);
		} else {
			mCallBack.onGetMyphotoSelected(MYINFO_TAKEPHOTO_TYPE.MYINFO_TAKEPHOTO_CANCEL);
		}
	}
}
