/*
 * Builds the "about" page. The service-list link is underlined and its clicks go to the host's
 * callback. Another text view opens a web page through an ACTION_VIEW intent. A version label
 * shows the package version name and the session's model name. A long press on the image view
 * starts testServerActivity1. Callers must register the callback through SetOnCallService before
 * the link can be tapped.
 */
package com.jalrador.job.findjob.ui.myinfo;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.recruit.ui.setup.FloatLongTimeView;
import com.jalrador.job.testServerActivity1;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

public class AboutUsFragment extends Fragment {
	
	private final String TAG = "@@@AboutUsFragment";
	/**
	 * Set by SetOnCallService; the service-list click calls it without a null check, so the host
	 * must register it before the link is tapped.
	 */
	private OnCallService mycallback;
	private RCaaaOperateSession session;
	private TextView servicelist,versionText;	
	private FloatLongTimeView testImage;
	
	public interface OnCallService{
		void callService();
	}
	

	public void SetOnCallService(OnCallService mycallback){
		this.mycallback = mycallback;
	}
	
	 @Override
     public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	 {
		View  myview= inflater.inflate(R.layout.fragment_about_us, container,false);	
		initView(myview);
		return myview;
	 }	  
	 
	private View.OnClickListener serviceListListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			RCaaaLog.l(TAG, "001001005012");
			// Only notifies the host; whatever the service list shows is decided by the callback's
			// owner.
			mycallback.callService();
			
		}		 
	 };	 
	 
	 private View.OnClickListener webListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.company.example");
				Intent  webIntent	= new Intent(Intent.ACTION_VIEW,uri);			
				startActivity(webIntent);
			}		 
		 };
		 
	 private View.OnLongClickListener testListener = new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			Intent testIntent = new Intent();
			testIntent.setClass(getActivity(), testServerActivity1.class);
			startActivity(testIntent); 
			// Returning false leaves the long press unconsumed, so other long-click handling on
			// the view may still run after the activity is started.
			return false;
		}		 
	 };
	 
	 private void initView(View view){   
	    	servicelist = (TextView) view.findViewById(R.id.service_list_link);
	    	testImage =(FloatLongTimeView) view.findViewById(R.id.imageView2);
	    	testImage.setLongTime(5000);
	    	servicelist.setOnClickListener(serviceListListener);
	    	servicelist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		    servicelist.getPaint().setAntiAlias(true);
		    TextView webview = (TextView) view.findViewById(R.id.textView3);
		    webview.setOnClickListener(webListener);
	    	versionText=(TextView)view.findViewById(R.id.versiontext);
	    	// Default shown when the package lookup below throws NameNotFoundException; otherwise
	    	// it is replaced by the installed version name.
	    	String editStringVersion = "1.0";
	    	try {
				editStringVersion = RCaaaUtils.RCAAA_CONTEXT.getPackageManager().getPackageInfo(RCaaaUtils.RCAAA_CONTEXT.getPackageName(), 0).versionName;			
	    	} catch (PackageManager.NameNotFoundException e) {				
				e.printStackTrace();
	    	}
	    	// Concatenates the label, the version and the model name with no separator before the
	    	// version, so a label "Version " and version "2.3" give "Version 2.3" and the model
	    	// name on the next line.
	    	versionText.setText(RCaaaUtils.RCAAA_CONTEXT.getResources().getString(R.string.about_us_version)+editStringVersion+"\n"+RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getModel_name());
	    	testImage.setOnLongClickListener(testListener);	    	
	    	// The session is fetched lazily and kept across later calls; the label above reads the
	    	// model name from its own getInstance call.
	    	if(session == null){
	    		session = RCaaaOperateSession.getInstance(this.getActivity());
	    	}
		}
	 
}
