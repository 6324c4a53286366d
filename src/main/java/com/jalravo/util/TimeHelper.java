/*
 * Estimates server time from the device clock. setTicks records a server timestamp together with
 * the local time when it arrived. Each getter adds the local time elapsed since then to that
 * server timestamp and formats the result through TimeCalculate.
 */
package com.jalravo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 将系统时间戳根据时差计算成服务器时间戳
 * 
 */
public class TimeHelper
{
	private long ticks;
	private long offsetTicks;
	private static TimeHelper _instance = null;
	private TimeHelper()
	{
	}
	public static TimeHelper getInstance()
	{
		if(_instance == null)
		{
			_instance = new TimeHelper();
		}
		return _instance;
	}
	public void setTicks(long serverTimeTicks)
	{
		this.ticks = serverTimeTicks;
		// For example, server time 1,000,000 recorded at local 400,000 gives 1,005,000 when the
		// local clock reads 405,000. Before any setTicks both fields are 0, so results equal the
		// local clock. Changing the device clock afterwards shifts every result by the same
		// amount.
		offsetTicks = System.currentTimeMillis();
	}

	public String getDate()
	{
		long date_now = System.currentTimeMillis() - offsetTicks + ticks;
		String date = TimeCalculate.getInstance().TicksToDate(date_now);
		return date;
	}
	public String getDate(String pattern)
	{
		long date_now = System.currentTimeMillis() - offsetTicks + ticks;
		String date = TimeCalculate.getInstance().TicksToDate(date_now,pattern);
		return date;
	}
	public String getTime()
	{
		long date_now = System.currentTimeMillis() - offsetTicks + ticks;
		String time = TimeCalculate.getInstance().TicksToTime(date_now);
		return time;
	}
	public String getTimeEx()
	{
		long date_now = System.currentTimeMillis() - offsetTicks + ticks;
		String time = TimeCalculate.getInstance().TicksToTime(date_now,"HH:mm:ss.SSS");
		return time;
	}
	public String getTimeEx(String format)
	{
		long date_now = System.currentTimeMillis() - offsetTicks + ticks;
		String time = TimeCalculate.getInstance().TicksToTime(date_now,format);
		return time;
	}

    /**
     * Uses the device clock directly, with no server offset.
     */
    public String getFormatTime(String format)
    {
        SimpleDateFormat datef = new SimpleDateFormat(format,Locale.getDefault());
        Date date = new Date();
        return  datef .format(date);
    }

    public String getYesterdayFormatTime(String format)
    {
        Calendar cal = Calendar.getInstance();
        // Moves back one calendar day and keeps the time of day.
        cal.add(Calendar.DATE,-1);
        Date date = cal.getTime();
        SimpleDateFormat datef = new SimpleDateFormat(format,Locale.getDefault());

        return  datef.format(date);
    }
	public long getAdjustingTime()
	{
		long date = System.currentTimeMillis() - offsetTicks + ticks;
		return date;
	}
}
