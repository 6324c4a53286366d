/*
 * Shows the user's message notification settings as three check boxes and saves them back through
 * AllIsModel. A master notice box controls whether the voice and vibration rows are shown. Each
 * start requests the stored settings, but the boxes are filled only when the model's listener
 * reports MESSAGE_NOTE_UPDATE. On stop, the boxes are turned back into flags, where 1 means off
 * and 0 means on.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaUserConfig;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.findjob.model.AllIsModel;

public class NewsMessageDetailFragment extends Fragment {
	
	/**
	 * Lazily created once by newInstance, so every call returns the same fragment object.
	 */
	private static NewsMessageDetailFragment newsMessageDetailFragment;
	private CheckBox isNotice ,isVoice ,isShake;
	private AllIsModel allIsModel = null;
	private RCaaaUserConfig config;
	private RCaaaOperateSession session;
	private RelativeLayout noiceView,shakeView;
	/**
	 * Set only by updata and cleared on each start, so a stop before the model has answered writes
	 * nothing over the stored settings.
	 */
	private boolean boxesLoaded = false;
	/**
	 * Ties the sub-options to the master box. Unchecking it hides both rows and unchecks voice and
	 * vibration, so a later save writes 1 for all three flags. Checking it only shows the rows
	 * again.
	 */
	private CheckBox.OnCheckedChangeListener checkListener=new CheckBox.OnCheckedChangeListener(){
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				noiceView.setVisibility(View.VISIBLE);
				shakeView.setVisibility(View.VISIBLE);
			}else{
				noiceView.setVisibility(View.GONE);
				shakeView.setVisibility(View.GONE);
				isVoice.setChecked(false);
				isShake.setChecked(false);
			}
		}
	};	
	public static synchronized NewsMessageDetailFragment newInstance() {
		if (newsMessageDetailFragment == null) {
			newsMessageDetailFragment = new NewsMessageDetailFragment();
		}
		return newsMessageDetailFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_myinfo_message_notice_detail, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before onStart runs its request, so MESSAGE_NOTE_UPDATE events from the model
		// reach this fragment.
		allIsModel = AllIsModel.getInstance(getActivity());
		allIsModel.setModelListener(onAgentModelListener);
		if (session == null) {
				 session = RCaaaOperateSession.getInstance(getActivity());			
			}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		boxesLoaded = false;
		updataAll();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves on stop once the stored config has been shown, so leaving the screen keeps the current box states.
		if (boxesLoaded) {
			saveMessageNote();
		}
	}

	private AgentModel.OnAgentModelListener onAgentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type aType, int arg1, int arg2, Object obj) {
			if(aType==AgentModel.AgentModelEvt_Type.MESSAGE_NOTE_UPDATE){
				config = allIsModel.getMessageModel(false);
				updata();
			}
			return 0;
		}
	};
	
	private void initView(View view) {
		noiceView = (RelativeLayout)view.findViewById(R.id.relative_message_voice);
		shakeView = (RelativeLayout)view.findViewById(R.id.relative_message_shake);
		isNotice = (CheckBox)view.findViewById(R.id.is_notice);
		isVoice = (CheckBox)view.findViewById(R.id.is_voice);
		isShake = (CheckBox)view.findViewById(R.id.is_shake);
		isNotice.setOnCheckedChangeListener(checkListener);
	}
	/**
	 * A flag of 1 means unchecked and any other value checked. For example, flags 0,1,0 check
	 * notice, leave voice unchecked and check vibration. The rows are hidden here as well, because
	 * the check listener fires only on a change and would not hide them if notice was already
	 * unchecked.
	 */
	private void updata() {
		int messageflag = config.getMessageFlag();
		int voiceflag = config.getVoiceFlag();
		int vibrationflag = config.getVibrationFlag();
		boxesLoaded = true;
		if(messageflag==1){
			isNotice.setChecked(false);
			isVoice.setChecked(false);
			isShake.setChecked(false);
			noiceView.setVisibility(View.GONE);
			shakeView.setVisibility(View.GONE);
		}else{
			isNotice.setChecked(true);
			if(voiceflag==1){
				isVoice.setChecked(false);
			}else{
				isVoice.setChecked(true);
			}
			if(vibrationflag==1){
				isShake.setChecked(false);
			}else{
				isShake.setChecked(true);
			}
		}
	}
	/**
	 * Checked becomes 0 and unchecked becomes 1. The result replaces config and is paired with the
	 * session's user id.
	 */
	private void saveMessageNote(){
		int useId = session.getUserInfo().getUserId();
		
		boolean isnotice = isNotice.isChecked();
		boolean isvoice = isVoice.isChecked();
		boolean isshake = isShake.isChecked();
		int messageflag = isnotice?0:1 ;
		int voiceflag = isvoice?0:1;
		int vibrationflag =isshake?0:1;
		config = new RCaaaUserConfig(useId,messageflag,voiceflag,vibrationflag);
		allIsModel.setMessageModel(config);
	}
	private void updataAll(){
		// Only requests the settings; the boxes are filled later, when the update event calls
		// updata.
		config = allIsModel.getMessageModel(true);
	}
}
