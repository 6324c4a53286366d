/*
 * Holds one dated group for the process list: a timestamp, an optional day-type label and the
 * string rows shown under it, with getDate turning the timestamp into a short month/day label.
 */
package com.jalrador.job.recruit.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TaskManagerProcessListEntity 
{
    private long currentTimeMillis = 0 ;
    private String dayType ;
    private List<String[]> mList = new ArrayList<String[]>();
    public TaskManagerProcessListEntity(long currentTimeMillis, String dayType,List<String[]> list)
    {
        this.currentTimeMillis = currentTimeMillis;
        this.dayType = dayType;
        // The caller's list is kept by reference, so later changes to it show through getListInfo.
        this.mList = list;
    }

    public long getTime() 
    {
        return this.currentTimeMillis;
    }
    
    public String getDate() 
    {
        return getTaskDate(this.currentTimeMillis);
    }
    
    public String getDayType() 
    {
        return this.dayType;
    }
    
    public List<String[]> getListInfo() 
    {
        return this.mList;
    }
    
    // 转化时间格式
    private String getTaskDate(long date)
    {
    	String str = "";
    	// Values below 99999 are treated as plain numbers and returned as text; for example, 5
    	// gives "5".
    	if(date < 99999)
    	{
    		return str + date; 
    	}
    	
    	// Larger values are read as epoch milliseconds in GMT+8 and formatted as zero-padded
    	// MM/dd, so March 7 gives "03/07" and November 12 gives "11/12".
    	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    	calendar.setTimeInMillis(date);
    	if((calendar.get(Calendar.MONTH)+1) > 9)
    	{
    		str = str + (calendar.get(Calendar.MONTH)+1);
    	}
    	else
    	{
    		str = "0"+(calendar.get(Calendar.MONTH)+1);
    	}
    	if(calendar.get(Calendar.DATE) > 9)
    	{
    		str = str + "/" + calendar.get(Calendar.DATE);
    	}
    	else
    	{
    		str = str + "/" + "0"+calendar.get(Calendar.DATE);
    	}
    
    	return str;
    }
}
