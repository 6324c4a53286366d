/*
 * Shows the import instructions together with the address currently bound to the logged-in user.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;

/**
 * The steps of importing a résumé by e-mail: send it from the bound address, shown here, to the
 * import address.
 */
public class ImportResumeByEmailNote extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.import_resume_by_email_note, container, false);
		TextView bindedEmail = (TextView) view.findViewById(R.id.my_binded_email);
		// The address is read from the session each time the view is built, so returning here
		// after binding shows the new one.
		bindedEmail.setText(RCaaaOperateSession.getInstance(getActivity()).getUserInfo().getEMail());
		return view;
	}
}
