/*
 * Asks the user to bind an e-mail address before importing by mail and hands the bind action to
 * the host activity.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalrador.job.R;

/**
 * Shown when no e-mail address is bound yet: tells so and offers to bind one. The host activity
 * must implement onEmailBindNoteListener; "bind now" sends it 0.
 */
public class ImportResumeByEmailUnbindFragment extends Fragment implements View.OnClickListener {
	private onEmailBindNoteListener mCallBack;

	public interface onEmailBindNoteListener {
		public void onEmailBindNoteSelect(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host without the interface fails here with a ClassCastException when the fragment is
		// attached.
		mCallBack = (onEmailBindNoteListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.email_unbind, container, false);
		Button bindButton = (Button) view.findViewById(R.id.email_bind);
		bindButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The button keeps no state of its own; each press goes straight to the host.
		mCallBack.onEmailBindNoteSelect(0);
	}
}
