/*
 * Shows the job-hopping reports of one report type, taken from the intent extra "type". onCreate
 * makes this activity the listener on the shared JobHoppingModel instance, asks the model for the
 * reports of that type, and shows a progress dialog. The model answers through
 * onAgentModelRefresh, which closes the dialog. On success it stores the result and rebuilds the
 * list adapter and the title bar, adding the report count as a subtitle. The title bar is a custom
 * action bar view built from the titleName and subtitleName fields, so setTitleName must run
 * before initTitleBar; its option text opens JobhoppingSetActivity.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.adapter.JobHoppingResumeInfoListAdapter;
import com.jalrador.job.recruit.data.JobHoppingReportInfo;
import com.jalrador.job.recruit.data.JobHoppingReportResultItem;
import com.jalrador.job.recruit.model.JobHoppingModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class JobhoppingResumeListActivity extends BaseActivity 
	  implements FragmentCallbackHandler, AgentModel.OnAgentModelListener
{
	private static String TAG="JobhoppingResumeListActivity";
	/**
	 * Custom title bar view; each initTitleBar call inflates a new one, so it always reflects the
	 * title fields at that moment.
	 */
	private View custview = null;
	private JobHoppingModel jobhoppingreportmodel;
	/**
	 * Last successful list result from the model; it stays null until the first successful
	 * JOBHOPPING_LIST_UPDATE, and updateShowResumeList does nothing while it is null.
	 */
	private JobHoppingReportResultItem jobhoppingReportResult;
	protected ListView jobhoppingreportinfolistview;
	protected JobHoppingResumeInfoListAdapter jobhoppingresumeinfolistadpter;
	protected ProgressDialog progressDialog;
	private JobHoppingReportInfo focusitem;
	
	/**
	 * Title bar texts read by initTitleBar; a null subtitleName hides the subtitle view, and a
	 * null titlebar_optionName is replaced with the setting string on first use.
	 */
	private String titleName=null;
	private String subtitleName = null; 
	private String titlebar_optionName = null;
	/**
	 * Report type used both for the model request and to pick the title string id; it is null if
	 * the launching intent has no "type" extra.
	 */
	private String typestr="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showjobhoppingresumelist);
		initLayout();
		typestr = getIntent().getStringExtra("type");
		jobhoppingreportmodel=JobHoppingModel.getInstance(this);
		// The listener is registered before the request is sent, so the model's reply reaches this
		// activity's onAgentModelRefresh.
		jobhoppingreportmodel.setModelListener(this);
		jobhoppingreportmodel.requestGetJobHoppingReportInfo(typestr);
		startSearchWaitingDialog("");
		// The first title has no subtitle; the count is added once the list arrives.
		setTitleName(this.getResources().getString(JobHoppingReportResultItem.getTitleStrIdByType(typestr)),null);
		initTitleBar();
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
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isDone = true;
		RCaaaLog.d(TAG, "==onKeyDown==");

		// Checking getRepeatCount() == 0 means only the first event of a held back key finishes
		// the activity; repeats fall through to the base class. Both handled branches return true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
		// a long press on the menu key is swallowed
		else if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()){}
		else
			isDone = super.onKeyDown(keyCode, event);

		return isDone;
	}
	
	/**
	 * Only stores the strings; they appear after the next initTitleBar call.
	 */
	protected void setTitleName(String valueNameStr ,String valueSubNameStr)
	{
		titleName = valueNameStr;
		subtitleName = valueSubNameStr;
	}
	
	private android.view.View.OnClickListener backbuttclickhandler = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			RCaaaLog.d(TAG,"== backbuttclickhandler==");
			// A KeyEvent built this way has a repeat count of 0, so it takes the same
			// finish-with-RESULT_OK branch as a real back press.
			KeyEvent keyevt= new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK,keyevt);
		}
	};
	
	private android.view.View.OnClickListener optionbuttclickhandler = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{  
			RCaaaLog.d(TAG,"== optionbuttclickhandler==");
			// Opened with startActivity, so the settings screen's result code is not delivered
			// back here.
			Intent myintnet = new Intent(JobhoppingResumeListActivity.this,JobhoppingSetActivity.class);
			JobhoppingResumeListActivity.this.startActivity(myintnet);
			
		}
	};
	
	private void initTitleBar()
	{
		ActionBar actionbar = getActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		// Places the custom view at the right of the action bar, vertically centred.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.CENTER_VERTICAL);	
		custview = LayoutInflater.from(this).inflate(R.layout.titlebar_with_icon, null);
		
		View backButt = custview.findViewById(R.id.back_butt);
		backButt.setOnClickListener(backbuttclickhandler);
		backButt.setVisibility(View.VISIBLE);
		
		TextView optionText = (TextView)custview.findViewById(R.id.option_text);
		optionText.setText(R.string.actionbar_edit);
		ImageView optionButt = (ImageView)custview.findViewById(R.id.option_butt);
		
		// Defaults the option label to the setting string; later calls keep whatever value is
		// already set.
		if(titlebar_optionName == null)
		{
			titlebar_optionName=getResources().getString(R.string.setting);
		}
		
		if(optionText != null)
		{
			// This overwrites the actionbar_edit text set above, so the visible label is
			// titlebar_optionName.
			optionText.setText(titlebar_optionName);
			optionText.setVisibility(View.VISIBLE);
			// The option is shown as text, so the icon is hidden but keeps its space (INVISIBLE,
			// not GONE).
			optionButt.setVisibility(View.INVISIBLE);
			optionText.setOnClickListener(optionbuttclickhandler);
		}
							
		TextView titleTextView = (TextView)custview.findViewById(R.id.title_text);
		if(null != titleName)
			titleTextView.setText(titleName);
		TextView resultinfoText = (TextView)custview.findViewById(R.id.resultinfo_text);
		if(subtitleName!=null)
		{
			resultinfoText.setText(subtitleName);
			resultinfoText.setVisibility(View.VISIBLE);
		}
		else
			resultinfoText.setVisibility(View.GONE);
		
		// Installing the new view replaces any custom view from an earlier call; the home icon and
		// default title are turned off so only this view shows.
		actionbar.setCustomView(custview,lp);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
	}
	
	private void initLayout()
	{
		jobhoppingreportinfolistview = (ListView)findViewById(R.id.resumeshow_list);
		jobhoppingreportinfolistview.setSelector(R.color.listfocusedcolor);
		// The item click and context-menu listeners here only log.
		jobhoppingreportinfolistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onItemClick==");
			}
		});
		
		jobhoppingreportinfolistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onItemLongClick==");
				// Returning false leaves the long press unconsumed, so normal handling continues
				// after the log.
				return false;
			}
		});

	
		jobhoppingreportinfolistview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onCreateContextMenu==");
			}
		});
	}

	protected void startSearchWaitingDialog(String msg)
	{
		// Shows the progress dialog through RCaaaUtils; the msg argument is not passed on.
		RCaaaUtils.startProgressDialog(JobhoppingResumeListActivity.this, 0);
	}

	protected void stopSearchWaitingDialog()
	{
		RCaaaUtils.stopProgressDialog();
	}
	
	/**
	 * Rebuilds the subtitle, title bar and list from jobhoppingReportResult. A null reports list
	 * counts as 0; with 12 reports, the midfix_totalresult_resume string is formatted with "12".
	 * Each call creates a new adapter over the same reports list instead of updating the old
	 * adapter.
	 */
	protected void updateShowResumeList()
	{
		RCaaaLog.d(TAG,"==updateShowResumeList==");
		if(jobhoppingReportResult!=null)
		{
			int cnt=jobhoppingReportResult.reports==null?0:jobhoppingReportResult.reports.size();
			setTitleName(this.getResources().getString(JobHoppingReportResultItem.getTitleStrIdByType(typestr)),String.format(this.getResources().getString(R.string.midfix_totalresult_resume), String.valueOf(cnt)));
			initTitleBar();
			jobhoppingresumeinfolistadpter = new JobHoppingResumeInfoListAdapter(this,jobhoppingReportResult.reports);
			jobhoppingreportinfolistview.setAdapter(jobhoppingresumeinfolistadpter);
			jobhoppingreportinfolistview.setBackgroundResource(R.color.background_color);
			jobhoppingreportinfolistview.setDividerHeight(0);
		}
	}
	/**
	 * Model callback that closes the progress dialog for every event type but acts only on
	 * JOBHOPPING_LIST_UPDATE. A non-success return code shows the getlist_fail toast and leaves
	 * the current list unchanged. Success casts o to JobHoppingReportResultItem and redraws the
	 * list. The method always returns 0.
	 */
	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type codeNo, int returnCode, int errorCode, Object o)
	{
		int iRet = 0;
		stopSearchWaitingDialog();
		if(codeNo == AgentModel.AgentModelEvt_Type.JOBHOPPING_LIST_UPDATE)
		{
			boolean bSuccess = (RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == returnCode);
			if (!bSuccess)
			{
				int iStrId = R.string.getlist_fail;
				RCaaaUtils.showCommonToast(iStrId, 0, false);
			}
			else
			{
				jobhoppingReportResult = (JobHoppingReportResultItem)o;
				updateShowResumeList();
			}
		}
			
		return iRet;
	}
	
	
	
}
