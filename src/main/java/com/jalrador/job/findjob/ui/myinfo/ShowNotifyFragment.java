/*
 * Shows the result of a resume import as one of two screens and sends its two buttons to a
 * listener supplied by the host. onCreate reads an integer "type" from the fragment arguments.
 * onCreateView inflates the layout, and initView binds the widgets, attaches the click handlers
 * and fills in the image and texts. Type 0 gets the success texts and every other value gets the
 * failure texts. Each click handler checks the same type field to choose one of the four
 * SetOnShowNotifyListener methods, so the labels and their actions stay paired. The listener must
 * be registered with setOnShowNotifyListener before any button is clicked, because the handlers
 * call it with no null check.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

public class ShowNotifyFragment extends Fragment {
	protected static final String  TAG  =   "@@ShowNotifyFragment";
	
	/**
	 * Display mode for the whole screen: 0 selects the success texts and actions, and any other
	 * value selects the failure ones. It is set once in onCreate and read both by initView and by
	 * the click handlers.
	 */
	private int type;
	private Button showButton;
	private Button findButton;

	private ImageView stateImage;
	private TextView stateText;
	
	private SetOnShowNotifyListener mycallback;
	
	/**
	 * Left button: with type 0 it asks the listener to show the resume, otherwise to re-import it.
	 * Each branch logs its own code before calling the listener.
	 */
	private View.OnClickListener showButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(type==0)
			{
		        RCaaaLog.l(TAG,"001001005023");
				//简历摘要
				mycallback.OnShowResume();
			}
			else
			{
				//重传简历
		        RCaaaLog.l(TAG,"001001005025");
				mycallback.OnReImport();
			}
		}
	};
	
	/**
	 * Right button: type 0 calls OnStartFindjob and any other value calls OnJump, matching the
	 * labels set in loadResumeSuccess and loadResumeFailed.
	 */
	private View.OnClickListener findButtonListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(type==0)
			{
				//开始找工作
		        RCaaaLog.l(TAG,"001001005024");
				mycallback.OnStartFindjob();
			}
			else
			{
		        RCaaaLog.l(TAG,"001001005026");
				mycallback.OnJump();
			}
		}
	};
	
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	 }

	 @Override
	 public void onAttach(Activity activity) {
	  super.onAttach(activity);
	 }
	 
	 
	 public void setOnShowNotifyListener(SetOnShowNotifyListener listener) {
	  mycallback = listener;
	 }

	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // getInt returns 0 when the key is absent, so a missing "type" shows the success screen. The
	  // arguments Bundle itself must have been set, because getArguments() returns null otherwise.
	  type=this.getArguments().getInt("type");
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	   Bundle savedInstanceState) {
		 
	  View rootView;
	  // The view is inflated with attachToRoot set to false because the fragment manager adds the
	  // returned view to the container itself.
	  rootView = inflater.inflate(R.layout.show_notify, container,
	    false);
	    initView(rootView,type);
	  return rootView;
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
	 }

	 @Override
	 public void onStop() {
	  super.onStop();
	 }
	 
	 /**
	  * Must run after inflation: the four findViewById lookups fill the fields that
	  * loadResumeSuccess and loadResumeFailed write to.
	  */
	 private void initView(View view,int type){
		 stateImage=(ImageView)view.findViewById(R.id.notify_pic);
		 stateText=(TextView)view.findViewById(R.id.notify_note);
		 showButton=(Button)view.findViewById(R.id.show_my_resume);
		 findButton=(Button)view.findViewById(R.id.find_person);
		 
		 showButton.setOnClickListener(showButtonListener);
		 findButton.setOnClickListener(findButtonListener);
		 
		 if(type==0)
		 {
			 loadResumeSuccess();
		 }
		 else
		 {
			 loadResumeFailed();
		 }
	 }
	 
	 /**
	  * Public so the host can switch the shown state later. This method and loadResumeFailed both
	  * need initView to have run, or the widget fields are still null.
	  */
	 public void loadResumeSuccess()
	 {
		 stateImage.setImageDrawable(getResources().getDrawable(R.drawable.import_success));
		 stateText.setText(R.string.import_resume_success);
		 showButton.setText(R.string.skim_resume);
		 findButton.setText(R.string.start_find_job);
	 }
	 
	 public void loadResumeFailed()
	 {
		 stateImage.setImageDrawable(getResources().getDrawable(R.drawable.import_failed));
		 stateText.setText(R.string.import_resume_failed_note);
		 showButton.setText(R.string.import_again);
		 findButton.setText(R.string.jump);
	 }
	 
	 
	 /**
	  * Callbacks for the four button actions; for any given type value only two of them can be
	  * reached.
	  */
	 public interface SetOnShowNotifyListener{
		 public void OnShowResume();
		 public void OnStartFindjob();
		 public void OnReImport();
		 public void OnJump();
	 }
}
