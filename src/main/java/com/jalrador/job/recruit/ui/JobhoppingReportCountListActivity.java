/*
 * Lists job-hopping report counts for four time ranges and opens the matching resume list when a
 * row is tapped. onCreate builds the title bar and list, registers itself as listener on the
 * shared JobHoppingModel, requests the counts and shows a progress dialog. The model answers
 * through onAgentModelRefresh, which closes the dialog and, on success, stores the counts and
 * rebuilds the rows and adapter. jobhoppingReportList is shared between that rebuild and the item
 * click listener, which reads the tapped row's type and passes it on. The title bar's option text
 * opens JobhoppingSetActivity.
 */
package com.jalrador.job.recruit.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.FragmentCallbackHandler;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.adapter.JobHoppingReportInfoListAdapter;
import com.jalrador.job.recruit.data.JobHoppingReportResultCount;
import com.jalrador.job.recruit.data.JobHoppingReportResultItem;
import com.jalrador.job.recruit.model.JobHoppingModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobhoppingReportCountListActivity extends BaseActivity implements FragmentCallbackHandler,AgentModel.OnAgentModelListener {
	private static String TAG = "JobhoppingReportInfoListActivity";
	private JobHoppingModel jobhoppingreportmodel;
	protected ProgressDialog progressDialog;
	protected ListView jobhoppingreportinfolistview;
	protected JobHoppingReportInfoListAdapter jobhoppingreportinfolistadpter;

	/**
	 * Holds the last successfully fetched counts. It stays null until the first successful reply,
	 * and a failed reply leaves the earlier value in place.
	 */
	private JobHoppingReportResultCount jobhoppingReportCounts;
	private	List<Map<String, String>> jobhoppingReportList;
	/**
	 * Holds the row most recently tapped; it is kept after the click has started the next
	 * activity.
	 */
	private	Map<String, String> focusitem;
	// titlebar 中的option 名称.
	private String titlebar_optionName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showjobhoppingreportinfolist);
		initTitleBar();
		initLayout();
		// The listener is set before the request so that the reply reaches onAgentModelRefresh.
		// The dialog started afterwards is closed either by that reply or by onPause.
		jobhoppingreportmodel = JobHoppingModel.getInstance(this);
		jobhoppingreportmodel.setModelListener(this);
		jobhoppingreportmodel.requestGetJobHoppingReportCount();
		startSearchWaitingDialog("");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen before the reply arrives closes the dialog here; onAgentModelRefresh
		// calls stop again when the reply comes.
		stopSearchWaitingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean bRet = true;
	    RCaaaLog.d(TAG,"==onKeyDown==");
	    // Only the first back event finishes the activity; held-down repeats, with a repeat count
	    // above 0, fall through to the base class. 0xffffffff is the int -1, the value of
	    // Activity.RESULT_OK, so a caller waiting for a result sees success.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (0 == event.getRepeatCount())) {
	    	setResult(0xffffffff);
	    	finish();
	    }
	    else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())){
    	}
	    else {
	        bRet = super.onKeyDown(keyCode, event);
	    } return bRet;
	}
	
	protected void startSearchWaitingDialog(String szInfo) {
		// Shows the progress dialog through the shared RCaaaUtils helper, which
		// stopSearchWaitingDialog later closes.
		RCaaaUtils.startProgressDialog(this ,0);
	}
	
	protected void stopSearchWaitingDialog() {
		RCaaaUtils.stopProgressDialog();
	}

	/**
	 *  optionbutt_text Listener
	 */
	private android.view.View.OnClickListener optionbuttclickhandler = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v){
			RCaaaLog.d(TAG,"== optionbuttclickhandler==");
			Intent jobhopping_setactive_intent = new Intent(JobhoppingReportCountListActivity.this,JobhoppingSetActivity.class);
			startActivity(jobhopping_setactive_intent);
		}
	};
	
	/** 
	 *  back_butt Listener
	 */
	private android.view.View.OnClickListener backbuttclickhandler = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v){
			RCaaaLog.d(TAG,"== backbuttclickhandler==");
			// A newly built KeyEvent has repeat count 0, so onKeyDown takes its back branch. The
			// screen finishes with result -1, the same as with the hardware key.
			KeyEvent myEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, myEvent);
		}
	};
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
        final ActionBar Bar = this.getActionBar();
        Bar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
        // The custom view wraps its content and sits at the right of the bar, vertically centred,
        // instead of filling the bar.
        ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        View v = LayoutInflater.from(this).inflate(R.layout.titlebar_with_icon, null);

        View backbutt = v.findViewById(R.id.back_butt);
        backbutt.setOnClickListener(backbuttclickhandler);
        backbutt.setVisibility(View.VISIBLE);

        TextView optionbutt_text = (TextView)v.findViewById(R.id.option_text);
        // This text is replaced a few lines down by titlebar_optionName. On the first build that
        // holds the setting string, so the option shows the setting label.
        optionbutt_text.setText(R.string.actionbar_edit);
        ImageView optionbutt = (ImageView)v.findViewById(R.id.option_butt);
        // 更新option名称  optionbutt_text
        if (titlebar_optionName == null){
        	titlebar_optionName = getResources().getString(R.string.setting);
        }
        if (optionbutt_text != null){
        	optionbutt_text.setText(titlebar_optionName);
        	optionbutt_text.setVisibility(View.VISIBLE);
        	// The text label takes the option slot. The icon is hidden but still keeps its space,
        	// since INVISIBLE does not remove it from layout.
        	optionbutt.setVisibility(View.INVISIBLE);
        	optionbutt_text.setOnClickListener(optionbuttclickhandler);
        }
        TextView title_text = (TextView)v.findViewById(R.id.title_text);
        if (title_text != null){
        	title_text.setText(getResources().getString(R.string.jobshopping));
        }
        TextView resultinfo_text = (TextView)v.findViewById(R.id.resultinfo_text);
        if (resultinfo_text != null){
        	// GONE removes the result info line from the layout entirely.
        	resultinfo_text.setVisibility(View.GONE);
        }
        
        Bar.setCustomView(v,lparams);
        Bar.setDisplayShowCustomEnabled(true);
        Bar.setDisplayShowHomeEnabled(false);
        Bar.setDisplayShowTitleEnabled(false);
    }
	
	private void initLayout(){
		jobhoppingreportinfolistview = (ListView) findViewById(R.id.reportinfoshow_list);
		jobhoppingreportinfolistview.setSelector(R.color.listfocusedcolor);
		jobhoppingreportinfolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onItemClick==");
				// position indexes jobhoppingReportList, the same list the adapter was built from,
				// so rows and entries line up. For position 1 the type is "2", the weekly row.
				focusitem = jobhoppingReportList.get(position);
					if (focusitem != null){
						String type = focusitem.get("type"); 
						Intent intent = new Intent(JobhoppingReportCountListActivity.this,JobhoppingResumeListActivity.class);
						intent.putExtra("type",type);
						startActivity(intent);
					}
			}
		});
		// Returning false leaves the long press unconsumed, and the context menu listener below
		// adds no items.
		jobhoppingreportinfolistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onItemLongClick==");
				return false;
			}
		});
		jobhoppingreportinfolistview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo v1) {
				RCaaaLog.d(TAG,"== jobhoppingreportinfolistview.onCreateContextMenu==");
			}
		});
	}

	protected void updateShowReportinfoList(){
		RCaaaLog.d(TAG,"==updateShowReportinfoList==");
		// With no counts yet, nothing changes. Otherwise the rows are rebuilt and a new adapter
		// replaces any earlier one, so a later reply fully refreshes the list.
		if (null != jobhoppingReportCounts){
			jobhoppingReportList = getReportCountList(jobhoppingReportCounts);
			jobhoppingreportinfolistadpter = new JobHoppingReportInfoListAdapter(this, jobhoppingReportList);
			jobhoppingreportinfolistview.setAdapter(jobhoppingreportinfolistadpter);
			jobhoppingreportinfolistview.setBackgroundResource(R.color.background_color);
			jobhoppingreportinfolistview.setDividerHeight(0);
		}
	}
	
	/**
	 * 获取举报计数列表项.
	 */
	private List<Map<String, String>> getReportCountList(JobHoppingReportResultCount jobhoppingReportCounts){
		// Builds four rows in fixed order: types 1 to 4 for the yesterday, week, month and
		// two-month counts, each a map with type, title and num strings. For example, weekCount 5
		// gives the second row with type "2", the type-2 title string and num "5". The click
		// handler reads the type key back.
		List<Map<String, String>> reportCountlist = new ArrayList<Map<String, String>>();
		//最近到今天.
    	Map<String, String> preciseMap_daily = new HashMap<String, String>();
    	int titleid = JobHoppingReportResultItem.getTitleStrIdByType(1);
    	preciseMap_daily.put("type", String.valueOf(1));
    	preciseMap_daily.put("title",getResources().getString(titleid));
    	preciseMap_daily.put("num", String.valueOf(jobhoppingReportCounts.yesterdayCount));
    	reportCountlist.add(preciseMap_daily);
    	// 最近一周
    	Map<String, String> preciseMap_weekly = new HashMap<String, String>();
    	titleid = JobHoppingReportResultItem.getTitleStrIdByType(2);
    	preciseMap_weekly.put("type", String.valueOf(2));
    	preciseMap_weekly.put("title", getResources().getString(titleid));
    	preciseMap_weekly.put("num", String.valueOf(jobhoppingReportCounts.weekCount));
    	reportCountlist.add(preciseMap_weekly);

    	//最近一月
    	Map<String, String> preciseMap_monthly = new HashMap<String, String>();
    	titleid = JobHoppingReportResultItem.getTitleStrIdByType(3);
    	preciseMap_monthly.put("type", String.valueOf(3));
    	preciseMap_monthly.put("title",getResources().getString(titleid));
    	preciseMap_monthly.put("num", String.valueOf(jobhoppingReportCounts.monthCount));
    	reportCountlist.add(preciseMap_monthly);
    	//最近两月
    	Map<String, String> preciseMap_twomonthly = new HashMap<String, String>();
    	titleid = JobHoppingReportResultItem.getTitleStrIdByType(4);
    	preciseMap_twomonthly.put("type", String.valueOf(4));
    	preciseMap_twomonthly.put("title", getResources().getString(titleid));
    	preciseMap_twomonthly.put("num", String.valueOf(jobhoppingReportCounts.twoMonthCount));
    	reportCountlist.add(preciseMap_twomonthly);
		return reportCountlist;
	}

	@Override
	public int onAgentModelRefresh(AgentModel.AgentModelEvt_Type eventType, int errcode,
			int num, Object data) {
		// The dialog is closed for every event, including ones this screen does not act on.
		stopSearchWaitingDialog();
		if (eventType == AgentModel.AgentModelEvt_Type.JOBHOPPING_REPORTCOUNT_UPDATE){
			// Any code other than the success value counts as failure: a toast is shown and the
			// earlier list stays on screen. On success, data is cast to
			// JobHoppingReportResultCount, so the model must send that type for this event.
			boolean bRet = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue() == errcode ? true : false;
			if (bRet == false){
				RCaaaUtils.showCommonToast(R.string.getlist_fail,0,false);
			}
			else{
				jobhoppingReportCounts = (JobHoppingReportResultCount)data;
				updateShowReportinfoList();
			}
		}
		return 0;
	}

}
