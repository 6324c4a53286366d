/*
 * A one-button notice dialog with pop_dialog_style and content from popbox_style, holding no state
 * of its own.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.jalrador.job.R;

/**
 * Notice shown after an e-mail address is bound: a confirmation mail is on its way. The sure
 * button closes it.
 */
public class PopDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.pop_dialog_style);
		dialog.setContentView(R.layout.popbox_style);
		dialog.findViewById(R.id.pop_sure_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing through the fragment keeps the fragment manager in step with the
				// closed dialog.
				dismiss();
			}
		});
		return dialog;
	}
}
