/*
 * Fixed exit confirmation dialog shown by BaseActivity.startExitUI. OK sends message 1 and Cancel
 * sends message 2 to the handler set through setHandler; BaseActivity handles 1 by closing all
 * activities and 2 by clearing its exit flag.
 */
package com.jalrador.job.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

public class ExitDlgFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static String TAG = "ExitDlgFragment";

    public static synchronized ExitDlgFragment newInstance()  {
    	return new ExitDlgFragment();
    }
    
    private Handler mHandler;
    
    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public ExitDlgFragment() {
    	
    }

	@Override   
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG,"==onAttach==");
		super.onAttach(activity);
	}
	    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	RCaaaLog.d(TAG, "==onCreateDialog==");	    	
    	
		TextView textEntryView = (TextView)getActivity().getLayoutInflater().inflate(R.layout.dlg_msg, null);
		textEntryView.setText(R.string.is_exit);
    	
	      return new AlertDialog.Builder(getActivity())
	      	.setIcon(R.drawable.rencai_logo)
	          .setTitle(R.string.exit)
            .setInverseBackgroundForced(true)
	          .setView(textEntryView)
  	          .setPositiveButton(getString(android.R.string.ok), this)
	          .setNegativeButton(getString(android.R.string.cancel), this) 
	          .create();
    }

    public void setHandler(Handler handler) {
		RCaaaLog.d(TAG, "==setHandler==");
		mHandler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		RCaaaLog.d(TAG, "==onClick==");
		
		switch(which){
			// Without a handler the buttons only dismiss the dialog; Cancel's message 2 makes the
			// next back press ask again.
			case -1:{
				if(mHandler != null){
					mHandler.sendEmptyMessage(1);
				}
				break;
			}
				
			case -2:{
				if(mHandler != null){
					mHandler.sendEmptyMessage(2);
				}
				break;
			}
				
			case -3:{
				break;
			}
				
			default:{
				break;
			}
		}
	}   
}
