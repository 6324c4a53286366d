/*
 * Fills the rows of one nested task list from String arrays, each row showing work text, a person
 * name, a time or overdue notice, an icon, and hidden id and type fields. Columns are read by
 * position: 0 goes to the work field and 1 to the name field, 2 and 6 are epoch-millisecond task
 * and finish times, 3 and 4 are the id and type, 5 is a status number and 7 a seeker name. getView
 * parses these columns and hands them to getTaskName and getTaskTime, which choose colours by
 * comparing against the current clock, so the same row can render differently as time passes.
 */
package com.jalrador.job.recruit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.util.Calendar;
import java.util.List;

public class TaskManagerProcessListItemAdapter extends BaseAdapter 
{
    private Context ctx;
    private boolean mIsMyAssign;
    private int layout;
    private List<String[]>  coll;
    public void setList(List<String[]> taskInfo)
    {
    	// The previous list is emptied before being replaced, so anyone else holding it sees it
    	// cleared, including a caller who passes the same list back.
    	if (coll != null)
    		this.coll.clear();
    	this.coll = taskInfo;
    }
   
    public TaskManagerProcessListItemAdapter(Context context, List<String[]>  coll, int layout,boolean isMyAssign)
    {
        this.ctx = context;
        this.coll = coll;
        this.layout = layout;
        this.mIsMyAssign = isMyAssign;
    }
    
    @Override  public int getCount()
    {
        // A null or empty list gives no rows.
        if (coll != null && coll.size() != 0) 
        	return coll.size();
        else  return 0;
    }

    @Override  public Object getItem(int position)
    {
    	return position;
    }

    @Override  public long getItemId(int position) 
    {
    	return position;
    }

    @Override   public int getItemViewType(int position) 
    {
    	return position;
    }

    @SuppressLint("ViewHolder")
	@Override   public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ProcessListItemViewHolder holder = null;
        // Only a fresh inflate builds a holder; recycled views bring theirs back through the tag.
        if (convertView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            holder = new ProcessListItemViewHolder();
            holder.work = (TextView) convertView.findViewById(R.id.messagedetail_work_text);
            holder.name = (TextView) convertView.findViewById(R.id.messagedetail_name_text);
            holder.date = (TextView) convertView.findViewById(R.id.messagedetail_date_text);
            holder.icon = (View) convertView.findViewById(R.id.messagedetail_icon);            
            holder.id =  (TextView) convertView.findViewById(R.id.messagedetail_task_id);
            holder.type =   (TextView) convertView.findViewById(R.id.messagedetail_task_type);
            holder.seekernamelayout = (LinearLayout)convertView.findViewById(R.id.name_layout);
            holder.seekername = (TextView)convertView.findViewById(R.id.name_layout_text);
            // With no list, the freshly inflated row is returned unfilled and untagged.
            if (coll == null) 
                return convertView;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ProcessListItemViewHolder) convertView.getTag();
        }
        if(mIsMyAssign)
        {
        	// In my-assign mode, column 7 fills the seeker-name strip, which is hidden when that
        	// column is empty.
        	if (TextUtils.isEmpty(coll.get(position)[7]))
            {      
				holder.seekernamelayout.setVisibility(View.GONE);
            }
            else
            {
				holder.seekernamelayout.setVisibility(View.VISIBLE);
				holder.seekername.setText(getTaskName(Long.parseLong(coll.get(position)[2]), Integer.parseInt(coll.get(position)[5]), Long.parseLong(coll.get(position)[6]),coll.get(position)[7]));
            }
        }
        else
        {
        	// Work text containing "(" lets the field wrap its content; any other text gets a
        	// fixed 70 dp width.
        	if(coll.get(position)[0].indexOf("(") != -1)
        	{
        		holder.work.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	}
        	else
        	{
        		holder.work.setLayoutParams(new LinearLayout.LayoutParams(StringHelper.dipToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        	}
        }
        // Columns 2, 5 and 6 are parsed on every bind, so each must hold a number or parsing
        // throws.
        holder.work.setText(getTaskName(Long.parseLong(coll.get(position)[2]), Integer.parseInt(coll.get(position)[5]), Long.parseLong(coll.get(position)[6]) ,coll.get(position)[0]));
        // The strikethrough flag is set or cleared explicitly because a recycled view keeps the
        // paint flags from the row it showed before.
        if (Integer.parseInt(coll.get(position)[5]) == 1)
		{
        	holder.work.getPaint().setFlags(holder.work.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
        else
		{
        	holder.work.getPaint().setFlags(holder.work.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
        // An empty person name makes the field INVISIBLE, which keeps its space in the layout.
        if(coll.get(position)[1] != null && !coll.get(position)[1].equals(""))
        {
	        holder.name.setVisibility(View.VISIBLE);
	        holder.name.setText(getTaskName(Long.parseLong(coll.get(position)[2]), Integer.parseInt(coll.get(position)[5]), Long.parseLong(coll.get(position)[6]),coll.get(position)[1]));
        }
        else
        {
	        holder.name.setVisibility(View.INVISIBLE);
        }
        
        holder.date.setText(getTaskTime(Long.parseLong(coll.get(position)[2]), Integer.parseInt(coll.get(position)[5]), Long.parseLong(coll.get(position)[6])));
        // 任务ID，任务类型
        holder.id.setText(coll.get(position)[3]);
        holder.type.setText(coll.get(position)[4]);
        // 设置添加小图标
        if(coll.get(position)[1] != null && !coll.get(position)[1].equals(""))
        {
	        holder.icon.setVisibility(View.VISIBLE);
	        if(Integer.parseInt(coll.get(position)[5]) == 1)
	        {
	        	holder.icon.setBackgroundResource(R.drawable.forward_icon1);
	        }
        }
        else
        {
        	holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 设置日期 : 未完成的任务在当前时间之后或当天显示"HH:mm"，之前的日期显示"过期n天"（橙色）；已完成的任务不显示
    private SpannableStringBuilder getTaskTime(long taskTime,long forwordStatus,long finishTime)
    {
		SpannableStringBuilder style = null;
		String str;
      	// Future tasks show HH:mm in black when status is 0; any other status returns null,
      	// leaving the date field empty.
      	if (taskTime > System.currentTimeMillis())
      	{
			str = RCaaaUtils.getFormatDateString("HH:mm", taskTime);
			style = new SpannableStringBuilder(str);
      		if (forwordStatus == 0)
      		{			
      			style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black)),0,str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      		}
      		else
      		{
				style = null;
      		}
      	}
      	else
      	{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(taskTime);
			// Past times are split by day difference from now: the same day still shows HH:mm,
			// orange once the finish time has reached or passed the task time and black otherwise,
			// while other days show the expired text.
			int days = RCaaaUtils.daysBetween(System.currentTimeMillis(), taskTime);
			if (days == 0)
			{
				// A nonzero status on a past time leaves style null.
				if (forwordStatus == 0)
				{
					if (taskTime > finishTime )
					{
					    str = RCaaaUtils.getFormatDateString("HH:mm", taskTime);                         
						style = new SpannableStringBuilder(str);
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black)),0,str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					else
					{	
					    str =  RCaaaUtils.getFormatDateString("HH:mm", taskTime);
						style = new SpannableStringBuilder(str);
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.orange)),0,str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
      		} else
      		{
      			if (forwordStatus == 0)
      			{
					// The day count is shown without sign and capped, so 3 or -3 shows "3" and 150
					// shows "99+".
					String ex = String.format(ctx.getResources().getString(R.string.expired), 
							"" + (Math.abs(days) > 99 ? "99+" : Math.abs(days) + ""));
					style = new SpannableStringBuilder(ex);
					style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.orange)),0, ex.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      			}
      		}
     	}
  
    	return style;
    }
    
    // 显示名字 ： 名字为空时不显示；已完成的任务为灰色；未完成的任务在当前时间之后为黑色，否则为橙色
    private SpannableStringBuilder getTaskName(long taskTime,long forwordStatus,long finishTime,String name)
    {
		SpannableStringBuilder style = null;
		// Both null and empty names return null, leaving the field blank.
		if (name == null)
			return style;		
		
		if (!name.equals(""))
		{			
			style = new SpannableStringBuilder(name);
			// For past tasks, the same-day and earlier-day branches pick identical colours: orange
			// for status 0 and grey otherwise.
			if (taskTime > System.currentTimeMillis())
			{
				// 任务：__task_time > 当前时间,黑色;
				if (forwordStatus == 0)
				{	
					style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				else
				{
					style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black_646464)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			else
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(taskTime);
				int days = RCaaaUtils.daysBetween(System.currentTimeMillis(), taskTime);
				if (days == 0)
				{		
					if (forwordStatus == 0)
					{
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.orange)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					else
					{
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black_646464)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				else
				{					
					if (forwordStatus == 0)
					{
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.orange)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					else
					{
						style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.text_black_646464)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}           
			}
      	}
		
		return style;
    }
    
    class ProcessListItemViewHolder
    {
        TextView date;
        TextView name;
        TextView work;
        View  icon;
        LinearLayout seekernamelayout;
        TextView seekername;
        TextView id;
        TextView type;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) 
    {
        // A null observer is ignored rather than passed to the base class.
        if (observer != null) 
        {
            super.unregisterDataSetObserver(observer);
        }
    }
}
