/*
 * Adapts a list of dated task groups to a list view by reusing one prebuilt row view per group
 * instead of inflating rows. The constructor wires each prebuilt view once: it finds the date
 * labels and the nested ExpandListView, gives that nested list its own
 * TaskManagerProcessListItemAdapter over the group's rows, and keeps the found views in a holder
 * at the same index. getView then only refreshes labels and visibility for the position and
 * returns the stored view. Tapping a nested row reads that row's hidden id and type text and opens
 * DeploymentTasksActivity.
 */
package com.jalrador.job.recruit.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.job.R;
import com.jalrador.job.common.ui.ExpandListView;

import java.util.ArrayList;

public class TaskManagerProcessListAdapter extends BaseAdapter 
{	
    /**
     * These are the prebuilt rows; index i of this list, mProcessListItemAdapter, holderlist and
     * coll all describe the same group.
     */
    private   ArrayList<View> mProcessListView = new ArrayList<View>();// 消息内容的div列表
    private   ArrayList<TaskManagerProcessListItemAdapter> mProcessListItemAdapter = new ArrayList<TaskManagerProcessListItemAdapter>();  
    private   ArrayList<ProcessListViewHolder> holderlist = new ArrayList<ProcessListViewHolder>();
    private   ArrayList<TaskManagerProcessListEntity> coll;  
    private Context ctx;
    private boolean mIsMyAssign;
    private final int INT_LIST_ITEM_TASK_NAME = 0;
    private final int INT_LIST_ITEM_LEADER_NAME = 1;
    private final int INT_LIST_ITEM_DATE_TIME = 2;
    private final int INT_LIST_ITEM_TASK_ID = 3;
    private final int INT_LIST_ITEM_TASK_TYPE = 4;
    public TaskManagerProcessListAdapter(Context context, ArrayList<TaskManagerProcessListEntity> coll,ArrayList<View> mProcessListView,boolean isMyAssign) 
    {        
        this.ctx = context;
        this.coll = coll;
        // The caller's list replaces the empty default, so the loop runs once per supplied view;
        // coll must hold at least as many entries or coll.get(i) throws.
        this.mProcessListView = mProcessListView;
        this.mIsMyAssign = isMyAssign;
       
        // 生成
        for(int i = 0 ; i < this.mProcessListView.size() ; i++)
        {
        	this.mProcessListItemAdapter.add(new TaskManagerProcessListItemAdapter(context, coll.get(i).getListInfo(), R.layout.recruit_task_process_list_item,this.mIsMyAssign));
        	View convertView = this.mProcessListView.get(i);
    		ProcessListViewHolder holder = new ProcessListViewHolder();
    		holder.date = (TextView) convertView.findViewById(R.id.date_background);
    		holder.dateType = (TextView) convertView.findViewById(R.id.dayType);
    	    holder.expandListView = (ExpandListView) convertView.findViewById(R.id.messagedetail_panel);
    	    holder.expandListView.setAdapter(this.mProcessListItemAdapter.get(i));
    	    // Every nested list shares one click listener that opens the task screen.
    	    holder.expandListView.setOnItemClickListener(listItemListener);
    	    holder.expandListView.setDivider(context.getResources().getDrawable(R.drawable.dotted_line));
    	    holder.lLayout = (LinearLayout) convertView.findViewById(R.id.messagedetail_layout);
    		this.holderlist.add(holder);
        }
    }
    
    class ProcessListViewHolder 
    {
        ExpandListView expandListView;
        TextView date;
        TextView dateType;
        LinearLayout lLayout;
    }
    @Override  public int getCount() 
    {        
    	// A null or empty coll gives zero rows.
    	if (coll != null && coll.size() != 0) 
        {        
    		return coll.size();        
    	} 
        else 
        {
            return 0;
        }    
    }
    
    @Override  public Object getItem(int position) 
    {     
    	return coll.get(position);   
    } 

    @Override  public long getItemId(int position) 
    {       
    	return position;    
    }  
    @Override  public View getView(int position, View convertView, ViewGroup parent) 
    {    
    	// convertView is never used; position must be below the number of prebuilt views, because
    	// holderlist has exactly one entry per view.
    	if(coll.get(position).getListInfo() == null)
    	{
    		// A group whose row list is null hides its whole detail area.
    		holderlist.get(position).lLayout.setVisibility(View.GONE);
    	}
    	else
    	{
    		holderlist.get(position).lLayout.setVisibility(View.VISIBLE);
    	}
    	holderlist.get(position).date.setText(coll.get(position).getDate());
    	holderlist.get(position).dateType.setText(coll.get(position).getDayType());
    	// The day-type label is hidden when the entity has no day type.
    	if(coll.get(position).getDayType() == null)
    		holderlist.get(position).dateType.setVisibility(View.GONE);
    	else
    	{
    		holderlist.get(position).dateType.setVisibility(View.VISIBLE);
    	}
		holderlist.get(position).dateType.setText(coll.get(position).getDayType());
    	return mProcessListView.get(position);    
    } 
    
    // 进度列表的监听函数
    private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() 
    {
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
        	// The id and type come from hidden text views that the item adapter fills from columns
        	// 3 and 4; both must be numeric or parsing throws NumberFormatException.
        	TextView taskId = (TextView) view.findViewById(R.id.messagedetail_task_id);
        	TextView taskType = (TextView) view.findViewById(R.id.messagedetail_task_type);
        	Intent intent = new Intent(ctx, DeploymentTasksActivity.class);                    
            intent.putExtra("STR_TASK_TYPE", Integer.parseInt(taskType.getText().toString()));
            intent.putExtra("STR_TASK_ID", Long.parseLong(taskId.getText().toString()));
            ctx.startActivity(intent);
        }
    };        
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
