/*
 * Shows the four exclusion checkboxes of ExcludeSpecResumeActivity, checked or not according to
 * that activity's public flags. onAttach keeps the host activity. onCreateView inflates the layout
 * and copies each flag into its checkbox once. The other lifecycle overrides only log and defer to
 * BaseFragment.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalrador.job.R;
import com.jalrador.job.common.fragment.BaseFragment;
import com.jalrador.job.util.RCaaaLog;

public class ExcludeSpecResumeFragment extends BaseFragment {
	private ExcludeSpecResumeActivity mBase;
	private static String TAG = "ExcludeSpecResumeFragment";
	private CheckBox inmycollect_check ;
	private CheckBox iscandidate_check ;
	private CheckBox lasestonemonth_viewed_check ;
	private CheckBox isresumefiredlatestonemonth_check ;
	
	@Override
	public void onAttach(Activity activity){
		RCaaaLog.d(TAG,"==onAttach==");
		// The cast ties this fragment to ExcludeSpecResumeActivity, and attaching it to any other
		// activity throws ClassCastException. mBase must be set here because onCreateView, which
		// runs later, reads its flags.
		mBase = (ExcludeSpecResumeActivity)activity; 
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		RCaaaLog.d(TAG,"==onCreate==");
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		RCaaaLog.d(TAG,"==onActivityCreated==");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume(){
		RCaaaLog.d(TAG,"onResume");
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"onCreateView");
		View viewlocal = inflater.inflate(R.layout.fragment_exclude_specresume, container,false);
		initLayout(viewlocal);
		return viewlocal;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RCaaaLog.d(TAG,"onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onPause() {
	    RCaaaLog.d(TAG,"onPause");
	    super.onPause();
	}

	@Override
	public void onStop() {
		RCaaaLog.d(TAG,"onStop");
		super.onStop();
	}
		
	@Override
	public void onStart() {
		RCaaaLog.d(TAG,"onStart");
		super.onStart();    
	}
	
	@Override
	public void onDestroyView(){
		RCaaaLog.d(TAG,"==onDestroyView==");
     	super.onDestroyView();
	}
	
    @Override
    public  void onDestroy() {
    	RCaaaLog.d(TAG,"==onDestroy==");
        super.onDestroy();
    }
	

    /**
     * 初始化布局.
     */
	private void initLayout(View v){
		RCaaaLog.d(TAG,"==initLayout==");
		// Each checkbox is matched to one flag by id, for example inposcandidate_butt to
		// iscandidate. The states are set once at inflation, and nothing here writes them back to
		// the activity.
		inmycollect_check = (CheckBox)v.findViewById(R.id.inmycollect_butt);
		inmycollect_check.setChecked(mBase.inmycollect);
		iscandidate_check = (CheckBox)v.findViewById(R.id.inposcandidate_butt);
		iscandidate_check.setChecked(mBase.iscandidate);
		lasestonemonth_viewed_check = (CheckBox)v.findViewById(R.id.isviewedlatestonemonth_butt);
		lasestonemonth_viewed_check.setChecked(mBase.lasestonemonth_viewed);
		isresumefiredlatestonemonth_check = (CheckBox)v.findViewById(R.id.isresumefiredlatestonemonth_butt);
		isresumefiredlatestonemonth_check.setChecked(mBase.isresumefiredlatestonemonth);
	}

	private void updateShow(){
	}

	/**
	 * Always returns false, so a back press is left unhandled by this fragment.
	 */
	public boolean onKeyReturnBack(){
		RCaaaLog.d(TAG,"==onKeyReturnBack==");
		boolean bRet = false;
	    return bRet;
	}
	
	@Override
	protected boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}
	@Override
	public void refreshShow(boolean isShow) {
		updateShow();
	}

}
