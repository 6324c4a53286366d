/*
 * Builds a configurable confirmation dialog, with setters called before it is shown. Any value
 * left at 0 takes a default when the dialog is built: the app logo, the hint title, and the sure
 * and cancel labels. Unless a custom listener is set, a button press sends a message to the
 * handler given through setHandler.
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

public class ConfirmDlgFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private static String TAG = "ConfirmDlgFragment";

    public static synchronized ConfirmDlgFragment newInstance()  {
    	return new ConfirmDlgFragment();
    }
    
    private Handler mHandler;

	@Override   
	public void onAttach(Activity activity) {
		RCaaaLog.d(TAG,"==onAttach==");
		super.onAttach(activity);
	}

    /**
     * Button label ids: 0 means the default label and -1 means no button. Message ids left at 0
     * become 4 and 5 on click.
     */
    private int positiveresid = 0;
    private int negativeresid = 0;
    private int positivemsgid = 0;
    private int negativemsgid = 0;
    
    private int titleresid = 0;
    private int titleiconid = 0;

    private int msgresid = 0;
    private String message = null;

    private DialogInterface.OnClickListener mOnClickListener = null;
    
    public void setIcon(int iconid){
    	titleiconid = iconid;
    }

    public void setTitle(int titleid){
    	this.titleresid = titleid;
    }
    
    public void setMsg(int titleid){
    	this.msgresid = titleid;
    }
    
    public void setMsg(String msg){
    	this.message = msg;
    }
    
    public void setButton(int positiveid,int positivemsg,int negativeid,int negativemsg){
    	positiveresid = positiveid;
    	negativeresid = negativeid;
    	positivemsgid = positivemsg;
        negativemsgid = negativemsg;
    }
    
    public void setOnClickListener(DialogInterface.OnClickListener listener){
    	mOnClickListener = listener;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	RCaaaLog.d(TAG, "==onCreateDialog==");	    	
    	
		TextView textEntryView = (TextView)getActivity().getLayoutInflater().inflate(R.layout.dlg_msg, null);
    	
	      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setInverseBackgroundForced(true);

	      if(titleiconid != 0){
	    	  builder.setIcon(titleiconid);
	      } else {
		      builder.setIcon(R.drawable.rencai_logo);
	      }
	      
	      if(titleresid != 0){
	    	  builder.setTitle(titleresid);
	      } else {
		      builder.setTitle(R.string.hint);
	      }
	      
		  // A resource message takes priority over the string message; with neither, the dialog
		  // has no body view.
		  if(msgresid != 0){
			  if(textEntryView != null){
				  textEntryView.setText(msgresid);
				  builder.setView(textEntryView);
			  }
		  } else if(message != null){
			  textEntryView.setText(message);
			  builder.setView(textEntryView);
		  }
	      
	      // With a custom listener, button presses go to it instead of onClick, so no handler
	      // message is sent.
	      if(mOnClickListener == null){
	    	  mOnClickListener = this;
	      }
	      
	      // Example: setButton(-1, 0, 0, 0) shows only a cancel button labelled R.string.cancel,
	      // which sends message 5.
	      if(positiveresid == 0){
	    	  positiveresid = R.string.sure;
	      }
	      if(positiveresid != -1){
	          builder.setPositiveButton(positiveresid, mOnClickListener);	    	  
	      }

	      if(negativeresid == 0){
	    	  negativeresid = R.string.cancel;
	      }
	      if(negativeresid != -1){
		      builder.setNegativeButton(negativeresid, mOnClickListener);
	      }
        
	      return builder.create();
    }

    public void setHandler(Handler handler) {
		RCaaaLog.d(TAG, "==setHandler==");
		mHandler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		RCaaaLog.d(TAG, "==onClick==");
		
		switch(which){
			// -1, -2 and -3 are DialogInterface's positive, negative and neutral button values;
			// this dialog adds no neutral button.
			case -1:{
				if(mHandler != null){
					if(positivemsgid == 0){
						// BaseActivity.messageHandle ignores codes 4 and 5 unless a subclass
						// handles them.
						positivemsgid = 4;
					}
					mHandler.sendEmptyMessage(positivemsgid);
				}
				break;
			}
				
			case -2:{
				if(mHandler != null){
					if(negativemsgid == 0){
						negativemsgid = 5;
					}
					mHandler.sendEmptyMessage(negativemsgid);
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
