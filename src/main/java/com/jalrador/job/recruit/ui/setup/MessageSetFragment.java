/*
 * Shows three check boxes for message notice, ringtone and vibration, backed by the AllIsModel
 * singleton. onCreateView calls initModel to get the session and model and register the listener,
 * then initView binds the boxes and fetches the stored config. When the model reports
 * MESSAGE_NOTE_UPDATE the listener reloads the config and updata copies its flags into the boxes.
 * onStop turns the boxes back into flags and stores a new RCaaaUserConfig. Flags are inverted: 1
 * means off, 0 means on.
 */
package com.jalrador.job.recruit.ui.setup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.AllIsModel;

public class MessageSetFragment extends Fragment {
	private CheckBox noticeCheck;
	private CheckBox lingCheck;
	private CheckBox shakeCheck;
	private AllIsModel   allIsModel;
	private RCaaaUserConfig config;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_setup_message, container, false);
		// initModel must run before initView, which reads allIsModel.
		initModel ();
		initView (view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop ();
		// Saving here writes the current box states each time the fragment stops, using the views
		// bound in initView.
		saveMessageNote ();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
}
	private void initView(View view) {
		noticeCheck = (CheckBox)view.findViewById (R.id.company_notice_checkbox);
		lingCheck   = (CheckBox)view.findViewById (R.id.company_ling_checkbox);
		shakeCheck = (CheckBox)view.findViewById (R.id.company_shake_checkbox);
		// The boxes are not set from this config here; they change only when the listener calls
		// updata.
		config = allIsModel.getMessageModel (true);
	}
	/**
	 * 
	 * 更新界面数据
	 */
	private void updata( ) {
		int messageFlag = config.getMessageFlag ();
		int voiceFlag   = config.getVoiceFlag ();
		int vibrationFlag = config.getVibrationFlag ();
		// A messageFlag of 1 clears all three boxes whatever the other flags say; for example,
		// flags 1,0,0 leave the ringtone box unchecked.
		if (messageFlag == 1) {
			noticeCheck.setChecked (false);
			lingCheck.setChecked (false);
			shakeCheck.setChecked (false);
		}
		else {
			noticeCheck.setChecked (true);
			if (voiceFlag == 1) {
				lingCheck.setChecked (false);
			}
			else {
				lingCheck.setChecked (true);
			}
			if (vibrationFlag == 1) {
				shakeCheck.setChecked (false);
			}
			else {
				shakeCheck.setChecked (true);
			}
		} 
	}
	
	private void saveMessageNote() {
		// session is set by initModel during onCreateView, so it is available once the view
		// exists.
		int userId = session.getUserInfo ().getUserId ();
		boolean noticeCheckFlag = noticeCheck.isChecked ();
		boolean lingCheckFlag   = lingCheck.isChecked ();
		boolean shakeCheckFlag   = shakeCheck.isChecked ();
		// Example: notice checked, ringtone unchecked, vibration checked gives flags 0, 1, 0.
		int messageFlag = noticeCheckFlag ? 0 : 1;
		int voiceFlag   = lingCheckFlag ? 0 : 1;
		int vibrationFlag = shakeCheckFlag ? 0 : 1;
		config = new RCaaaUserConfig (userId,messageFlag,voiceFlag,vibrationFlag);
		allIsModel.setMessageModel (config);
	}
	private AgentModel.OnAgentModelListener onAgentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type evtType, int errorCode, int resultNum,
				Object result) {
			// Other event types are ignored, and the listener returns 0 in every case.
			if (evtType == AgentModel.AgentModelEvt_Type.MESSAGE_NOTE_UPDATE) {
                config = allIsModel.getMessageModel (false);
                updata ();
			}
		      return 0;
		}
	 };
	 /**
	  * 初始化数据模块
	  */
	private RCaaaOperateSession session;
	private void initModel() {
		if (session == null) 
		    session = RCaaaOperateSession.getInstance (getActivity ());
		if (allIsModel == null)
			 allIsModel = AllIsModel.getInstance (getActivity ());
		 // The listener is set again on every call, even when the model already existed, so model
		 // updates reach this fragment.
		 this.allIsModel.setModelListener (onAgentModelListener);
	}
}
