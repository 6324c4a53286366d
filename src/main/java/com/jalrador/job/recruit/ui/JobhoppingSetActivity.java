/*
 * Lets the user view and edit two abbreviations for an enterprise name in the job-hopping alarm
 * setting. onCreate registers with the shared JobHoppingModel and asks it for the setting; a
 * non-null return fills the fields at once. Otherwise a progress dialog waits for the
 * JOBHOPPING_SETTING_GET event in onAgentModelRefresh. The save button sends changed values
 * through requestSetJobHoppingAlarmSetting and sets changeflg. The JOBHOPPING_SETTING_SET reply
 * then shows a toast and finishes with RESULT_OK.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.data.JobHoppingEnterpriseNamesCondition;
import com.jalrador.job.recruit.model.JobHoppingModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class JobhoppingSetActivity extends BaseActivity 
	  implements FragmentCallbackHandler, AgentModel.OnAgentModelListener
{
	private static String TAG="JobhoppingSetActivity";
	private JobHoppingModel jobhoppingmodel;
	private JobHoppingEnterpriseNamesCondition jobhoppingsetcondition;
	private TextView companyname_text;
	private EditText arrev1_edit,arrev2_edit;
	private View mainpart_view;
	/**
	 * Set once a save request is sent; it decides whether the back key finishes with RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private boolean changeflg=false;
	/**
	 * Values last loaded into the edits, empty until a setting arrives; the save handler compares
	 * the current edits against these to detect a change.
	 */
	private String arrev1_str="",arrev2_str="";
	public String complainText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		RCaaaLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jobhopping_setcondition);
		jobhoppingmodel=JobHoppingModel.getInstance(this);
		jobhoppingmodel.setModelListener(this);
		jobhoppingsetcondition=jobhoppingmodel.requestGetJobHoppingAlarmSetting();
		initTitleBar();
		initLayout();
		// initLayout has to run before updateArrevEdit, which writes into the views it looks up; a
		// null setting means the screen waits under a dialog for the JOBHOPPING_SETTING_GET event.
		if(jobhoppingsetcondition!=null)
			updateArrevEdit();
		else
			startSearchWaitingDialog("");
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isDone = true;
		RCaaaLog.d(TAG, "==onKeyDown==");

		// Unlike the list screen, every back key event finishes here, repeats included; the result
		// is RESULT_OK only after a save request was sent.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(changeflg)
				this.setResult(Activity.RESULT_OK);
			else
				this.setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
		else
		if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress())
		{ 
			// a long press on the menu key is swallowed
		}
		else
			isDone = super.onKeyDown(keyCode, event);

		return isDone;
	}
	
	@Override
	public void onBackPressed()
	{
		RCaaaLog.d(TAG, "==onBackPressed==");
		super.onBackPressed();
		this.setResult(Activity.RESULT_CANCELED);
	}
	
	protected void startSearchWaitingDialog(String msg)
	{
		RCaaaUtils.startProgressDialog(JobhoppingSetActivity.this, 0);
	}

	protected void stopSearchWaitingDialog()
	{
		RCaaaUtils.stopProgressDialog();
	}
	
	private void initLayout()
	{
		// updateArrevEdit makes this part visible once a setting is available.
		mainpart_view=findViewById(R.id.main_part);
		companyname_text=(TextView)findViewById(R.id.companyname_text);
		arrev1_edit=(EditText)findViewById(R.id.companyabbrev1_edit);
		arrev2_edit=(EditText)findViewById(R.id.companyabbrev2_edit);
	}
	
	/**
	 * Copies the setting into the views, showing null abbreviations as empty text, and records the
	 * same values as the baseline for change detection; does nothing while the setting is null.
	 */
	private void updateArrevEdit()
	{
		if(jobhoppingsetcondition!=null)
		{
			String arrev1=jobhoppingsetcondition.abbreviation1==null?"":jobhoppingsetcondition.abbreviation1;
			String arrev2=jobhoppingsetcondition.abbreviation2==null?"":jobhoppingsetcondition.abbreviation2;
			if(companyname_text!=null)
				companyname_text.setText(jobhoppingsetcondition.enterpriseName);
			if(arrev1_edit!=null)
				arrev1_edit.setText(arrev1);
			if(arrev2_edit!=null)
				arrev2_edit.setText(arrev2);
			arrev1_str = arrev1;
			arrev2_str = arrev2;
			mainpart_view.setVisibility(View.VISIBLE);
		}
		
	}
	
	private android.view.View.OnClickListener backbuttclickhandler = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			RCaaaLog.d(TAG,"== backbuttclickhandler==");
			// The title bar back button cancels in every case, even after a save request was sent.
			JobhoppingSetActivity.this.setResult(Activity.RESULT_CANCELED);
			JobhoppingSetActivity.this.finish();
		}
	};
	
	/**
	 * Save handler. Unchanged values close the screen with RESULT_CANCELED; if both fields are
	 * empty it shows the company_arrev_null toast and stays open; otherwise it sends the request
	 * and waits for the reply. With "AB","" loaded, editing to "AB","C" is sent, while editing to
	 * "","" is refused.
	 */
	private android.view.View.OnClickListener actionbuttclickhandler = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			RCaaaLog.d(TAG,"== actionbuttclickhandler==");
			String arrev1="",arrev2="";
			if(arrev1_edit!=null)
				arrev1=arrev1_edit.getEditableText().toString();
			if(arrev2_edit!=null)
				arrev2=arrev2_edit.getEditableText().toString();
			// The values count as unchanged only when both match; one differing field is enough to
			// save.
			if(arrev1_str.equals(arrev1)&&arrev2_str.equals(arrev2))
			{
				JobhoppingSetActivity.this.setResult(Activity.RESULT_CANCELED);
				JobhoppingSetActivity.this.finish();
			}
			else
			{
				// At least one abbreviation must be non-empty; a single empty one is accepted.
				if(arrev1.length()==0&&arrev2.length()==0)
				{
					RCaaaUtils.showCommonToast(R.string.company_arrev_null, 0, false);
				}
				else
				{
					if(jobhoppingmodel!=null)
					{
						jobhoppingmodel.requestSetJobHoppingAlarmSetting(arrev1,arrev2);
						changeflg=true;
					}
				}
			}
		}
	};
	
	private void initTitleBar()
	{
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		// The custom view fills the whole action bar.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,Gravity.NO_GRAVITY);
		
		View custview = LayoutInflater.from(this).inflate(R.layout.titlebar_with_action, null);
		View backButt = custview.findViewById(R.id.back_butt);
		backButt.setOnClickListener(backbuttclickhandler);
		TextView titleText = (TextView)custview.findViewById(R.id.title_text);
		titleText.setText(R.string.setcompanyarrev);
		Button actionButt = (Button)custview.findViewById(R.id.action_butt);
		actionButt.setOnClickListener(actionbuttclickhandler);
		actionButt.setText(R.string.actionbar_save);
		actionButt.setVisibility(View.VISIBLE);
				
		actionbar.setCustomView(custview,lp);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
	}
	
	private android.content.DialogInterface.OnClickListener dialogonclickhandler = new android.content.DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			RCaaaLog.d(TAG,"==onClick==");
			// The positive button only dismisses; the negative button dismisses and leaves with
			// RESULT_CANCELED; any other button does nothing.
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					JobhoppingSetActivity.this.setResult(Activity.RESULT_CANCELED, null);
					JobhoppingSetActivity.this.finish();
					break;
			}
			
		}
	};

	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type codeNo, int returnCode, int errorCode, Object o)
	{
		int iRet = 0;
		// Handles the two setting events; other event types are ignored, and 0 is always returned.
		if(codeNo == AgentModel.AgentModelEvt_Type.JOBHOPPING_SETTING_SET)
		{
			boolean bSuccess = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == returnCode);
			int iStrId = bSuccess?R.string.success:R.string.failure;
			// The toast text is the save label followed by the success or failure string.
			RCaaaUtils.showCommonToast(this.getResources().getString(R.string.actionbar_save)
					+this.getResources().getString(iStrId), 0, false);
			// Finishes with RESULT_OK whether or not the save succeeded; only the toast differs.
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
		else if(codeNo == AgentModel.AgentModelEvt_Type.JOBHOPPING_SETTING_GET)
		{
			// The dialog is closed only for the get event, because the set event finishes the
			// activity.
			stopSearchWaitingDialog();
			jobhoppingsetcondition=(JobHoppingEnterpriseNamesCondition)o;
			updateArrevEdit();
			
		}
			
		return iRet;
	}
	
}
