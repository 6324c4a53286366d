/*
 * Shows a summary of recruitment tasks grouped by type. On creation it requests task statistics
 * from a TaskModel and shows a progress dialog. The model's callback builds one list entry per
 * task type, with that type's share of the total, and then reruns init to fill the title and the
 * list. The total count is kept as text in mSum and the entries in mListEntity, and both the
 * callback and the view setup methods use them. Tapping an entry starts an activity through an
 * implicit intent carrying the entry's task type and display name.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.common.ui.StatisticsListAdapter;
import com.jalrador.job.common.ui.StatisticsListEntity;
import com.jalrador.job.engine.data.RCaaaTaskStatistics;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.TaskModel;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerStatisticsActivity extends BaseActivity
{
	private static String TAG = "TaskManagerStatisticsActivity";
	private ActionBar mActionBar;
	private TaskModel taskModel;
    /**
     * Null until the statistics callback succeeds with at least one row; loadData and initListView
     * both treat null as meaning no data has arrived yet.
     */
    private ArrayList<StatisticsListEntity> mListEntity;
	/**
	 * Total task count as text for the title; initTitle shows "0" while it is still null.
	 */
	private String mSum;
	
	@Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		RCaaaLog.d(TAG, "==onCreate==");
	   	super.onCreate(savedInstanceState);
	   	setContentView(R.layout.recruit_task_statistics);
	   	// init runs once here before any data arrives, and again from the model callback once the
	   	// entry list is built.
	   	init();
	  }	
	
	private void init() {
		loadData();
        initActionBar();
		initTitle();
		initListView();
	}
	
	//加载（设置）列表项的点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
        {
        	// pos indexes mListEntity directly, which holds because the adapter is built from that
        	// same list in the same order.
        	Intent intent = new Intent("com.jalrador.job.recruit.VIEW_TASKRELATERENCAI");
			intent.putExtra("STR_TASK_TYPE", mListEntity.get(pos).taskType);
			intent.putExtra("STR_TASK_NAME", mListEntity.get(pos).positionName);
			startActivity(intent);
        }
    }; 
	
	private void loadData() {
		// Only requests when no entries exist, so the second init call made from the callback does
		// not send another request or open another dialog.
		if (mListEntity == null) {
			taskModel = new TaskModel();
			taskModel.setModelListener(agentModelListener);
			taskModel.getTaskStatistics(1, true);
			
			// The dialog is closed in the callback's TASK_STATISTICS_UPDATE branch, whether or not
			// the request succeeded.
			RCaaaUtils.startProgressDialog(TaskManagerStatisticsActivity.this, R.string.loadingshow);
		}
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar() {
		RCaaaLog.d(TAG, "==initActionBar==");
		mActionBar = getActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_graybgcolor));
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
		View titleBar = LayoutInflater.from(this).inflate(
				R.layout.titlebar_myinfo, null);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.myinfo_titlebar_title);
		titleText.setText(R.string.task);

		ImageView imageView = (ImageView) titleBar
				.findViewById(R.id.myinfo_titlebar_back);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TaskManagerStatisticsActivity.this.onBackPressed();
				TaskManagerStatisticsActivity.this.finish();
				
			}
		});
		mActionBar.setCustomView(titleBar, layoutParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
	}
	
	private void initTitle()
	{
		TextView text = (TextView) this.findViewById(R.id.statistics_title_world0);
		if (mSum == null) {
			mSum = "0";
		}
		text.setText(String.format(getResources().getString(R.string.the_current_ongoing_tasks_Total), mSum));
        ImageView image = (ImageView) this
                .findViewById(R.id.statistics_title_icon0);
        image.setVisibility(View.GONE);		
	}
	
	private void initListView()
	{
		// Before the callback has filled the entries, no adapter is bound and the list stays
		// empty.
		if(mListEntity!=null)
		{
	   	 	ListView list = (ListView) this.findViewById(R.id.statistics_list);
	   	 	StatisticsListAdapter mAdapter = new StatisticsListAdapter(this, R.layout.recruit_task_statistics_list_item, 
	   			 													mListEntity);
	   	 	list.setAdapter(mAdapter);		
	   	 	list.setSelector(R.color.listfocusedcolor);
	   	 	list.setOnItemClickListener(mOnItemClickListener);			
  		 	list.setDividerHeight(2);
		}
	}
 
	@Override
	public void onPause()
	{
		RCaaaLog.d(TAG, "==onPause==");
	    super.onPause();
	}    
	
	@Override
	public void onStop()
	{
		RCaaaLog.d(TAG, "==onStop==");
	    super.onStop();
	}	     

	private AgentModel.OnAgentModelListener agentModelListener = new AgentModel.OnAgentModelListener() {
		@Override
		public int onAgentModelRefresh(
				AgentModel.AgentModelEvt_Type agentModelEvt_Type, int result,
				int param2, Object obj) {
			RCaaaLog.i(TAG, "AgentModelEvt_Type is %s, return is %d , param2 is %d, obj is %s",
					agentModelEvt_Type.name(), result, param2, obj) ;
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(result).getErrorString()) ;
			switch (agentModelEvt_Type) {
			case TASK_STATISTICS_UPDATE:
				if (result == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					List<RCaaaTaskStatistics> listRCaaaTaskStatistics = (List<RCaaaTaskStatistics>) obj;
					if (listRCaaaTaskStatistics != null && listRCaaaTaskStatistics.size() > 0) {
						mListEntity = new ArrayList<StatisticsListEntity>();
						// mSum is reset to empty and then given the new total, so a repeated
						// callback replaces the old value rather than appending to it.
						mSum = "";
						int i; //temp数值
						int count = 0;
						// The total is summed in a first pass because each entry's percentage in
						// the second pass divides by it.
						for(i = 0; i < listRCaaaTaskStatistics.size(); i++){
							count += listRCaaaTaskStatistics.get(i).getTaskCount();
						}
				    	mSum += String.valueOf(count);
						for(i = 0; i < listRCaaaTaskStatistics.size(); i++){
							
							StatisticsListEntity listItem = new StatisticsListEntity();
							// Integer division truncates each share: counts 3 and 1 give a total
							// of 4 and shares of 75% and 25%, while three counts of 1 give 33%
							// each, summing to 99.
							listItem.percentage = (listRCaaaTaskStatistics.get(i).getTaskCount() * 100) / count;
							listItem.taskType = listRCaaaTaskStatistics.get(i).getTaskType().getValue();
							//对应好任务列表项名称 
					    	int res;
					       	// The self-defined type and any type not listed here both fall back to
					       	// the custom task label.
					       	if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_NOTIFY_INTERVIEW.getValue()){
					    		res = R.string.interview_notice;    		
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_INTERVIEW.getValue()){
					    		res =  R.string.interview_reviews;
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SALARY.getValue()){
					    		res = R.string.salary_negotiations;
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_PHYSICAL_EXAMINATION.getValue()){
					    		res = R.string.medical_follow_up;
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_HIRE.getValue()){
					    		res = R.string.entry_to_follow_up;
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_CHECK_IN.getValue()){
					    		res = R.string.hillock_to_confirm;
					    	}else if(listItem.taskType == RCaaaType.RCAAA_TASK_TYPE.RCAAA_TASK_SELF_DEFINE.getValue()){
					    		res = R.string.custom_task;
					    	}else{
					    		res = R.string.custom_task;
					    	}
					    	//任务名称项
					    	listItem.positionName = getResources().getString(res);
					    	// 任务(标题项):任务右侧：x%,xx个综合项
					    	listItem.positionTitle = getResources().getString(res) + "（" + 
					    				listItem.percentage + "%，" + 
					    				listRCaaaTaskStatistics.get(i).getTaskCount() + getResources().getString(R.string.item) + "）";
							// positionName is the plain label that the click handler passes on,
							// while positionTitle adds the share and count for display; for three
							// of four tasks it carries 75% and 3.
							mListEntity.add(listItem);
						}
					   	// Rerunning init rebuilds the action bar, the title with the new total and
					   	// the list adapter; loadData does nothing now because mListEntity is set.
					   	init();
					}
				}
				// Also reached on failure and on an empty result, so the dialog opened in loadData
				// closes in every outcome of this event.
				RCaaaUtils.stopProgressDialog();
				break;
			default:
				break;
			}
			return 0;
		}
	};
	
}
