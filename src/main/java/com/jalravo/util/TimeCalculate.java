/*
 * Singleton holding date and time string helpers. The current-date methods hand a pattern to
 * AssistFunc.getCurDate. CalculateDays parses two date strings and counts days using DAY_OF_YEAR
 * plus the lengths of the years crossed; ComToday feeds it today's date. The TicksToDate methods
 * and the format-taking TicksToTime format millisecond timestamps in GMT, the other TicksToTime
 * methods use the default zone. DateFrom and monthFrom shift yyyyMMdd strings by days or months.
 */
package com.jalravo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeCalculate {

	private final static long TICKS_PER_DAY = 864000L;
	private static TimeCalculate _instance = null;

	private TimeCalculate() {
	}

	/**
	 * Lazily creates one shared instance. The instance has no fields, so every method behaves the
	 * same on it.
	 */
	public static synchronized TimeCalculate getInstance() {
		if (_instance == null)
			_instance = new TimeCalculate();
		return _instance;
	}

	public String getCurrentDate() {
		String formart = "yyyy-MM-dd";
		String date = AssistFunc.getCurDate(formart);
		return date;
	}

	public String getCurrentDate2() {
		String formart = "yyyyMMdd";
		String date = AssistFunc.getCurDate(formart);
		return date;
	}
	
	/**得到格式化时间 hh:mm
	 * @return
	 */
	public String getCurrentTimeHH(){
		return AssistFunc.getCurDate("HH:mm");
	}
	
	/**
	 * Static: formats the current moment with the default locale and the default time zone.
	 */
	public static String getFormatTime(String format){
		return new SimpleDateFormat(format,Locale.getDefault()).format(new Date());
	}
	
	public String getCurrentTime() {
		String formart = "HHmmss";
		String date = AssistFunc.getCurDate(formart);
		return date;
	}

	public String getCurrentDateTime() {
		String formart = "yyyy-MM-dd HH:mm:ss";
		String date = AssistFunc.getCurDate(formart);
		return date;
	}
	
	public String getCurrentDateTimeNoFormat() {
		String formart = "yyyyMMdd HHmmss";
		String date = AssistFunc.getCurDate(formart);
		return date;
	}
	
	/**
	 * 计算两个日期相差天数
	 * 
	 * @param data1
	 * @param data2
	 * @return data2 - data1 的天数
	 */
	public int CalculateDays(String data1, String data2) {
		// Truncates only when both strings are longer than 10 characters, so "yyyy-MM-dd HH:mm:ss"
		// inputs reduce to their date part.
		if (data1.length() > 10 && data2.length() > 10) {
			data1 = data1.substring(0, 10);
			data2 = data2.substring(0, 10);
		}
		String formart = "yyyy-MM-dd";
		SimpleDateFormat sdf = null;
		// The pattern is chosen from data1 alone, so data2 must use the same layout.
		if (data1.indexOf("-") == -1) {
			formart = "yyyyMMdd";
			sdf = new SimpleDateFormat(formart, Locale.getDefault());
		} else {
			sdf = new SimpleDateFormat(formart, Locale.getDefault());
		}

		boolean isFirstDayBeforeLastDay = true;
		Calendar firstDayCal = new GregorianCalendar();
		Calendar lastDayCal = new GregorianCalendar();
		try {
			Date firstDay = sdf.parse(data1);
			Date lastDay = sdf.parse(data2);
			// Compares years only and swaps when the first year is larger. Within one year no swap
			// is needed, because the DAY_OF_YEAR difference below is already signed.
			if (firstDay.getYear() > lastDay.getYear()) {
				isFirstDayBeforeLastDay = false;
				firstDayCal.setTime(lastDay);
				lastDayCal.setTime(firstDay);
			} else {
				firstDayCal.setTime(firstDay);
				lastDayCal.setTime(lastDay);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Worked example: first day-of-year 360 in a 365-day year and last day-of-year 5 in the
		// next year give 5 - 360 = -355; the loop below adds 365, giving 10.
		int betweenDays = lastDayCal.get(Calendar.DAY_OF_YEAR)
				- firstDayCal.get(Calendar.DAY_OF_YEAR);
		int lastYear = lastDayCal.get(Calendar.YEAR);
		int firstYear = firstDayCal.get(Calendar.YEAR);
		if (firstYear != lastYear) {
			// 处理跨年
			Calendar cal = (Calendar) firstDayCal.clone();
			// Adds the length of each year from firstYear up to lastYear - 1, so leap years count
			// 366.
			do {
				betweenDays += cal.getActualMaximum(Calendar.DAY_OF_YEAR); // 得到当年的实际天数
				cal.add(Calendar.YEAR, 1);
			} while (cal.get(Calendar.YEAR) != lastYear);
		}
		// Restores the sign, so the result is the second date minus the first.
		if (!isFirstDayBeforeLastDay) {
			betweenDays *= -1;
		}
		return betweenDays;
	}
	
	/** 日期转天数
	 * @param data1
	 * @param data2
	 * @param formart
	 * @return
	 */
	public int CalculateDays(String data1, String data2, String formart) {
		SimpleDateFormat sdf = null;

		// A null or empty pattern falls back to the two-argument behaviour of choosing the pattern
		// from a dash in data1. Otherwise the given pattern parses both strings; the counting
		// steps match the two-argument version.
		if (formart == null || formart.length() <= 0) {
			formart = "yyyy-MM-dd";
			String formart2 = "yyyyMMdd";

			if (data1.indexOf("-") == -1) {
				sdf = new SimpleDateFormat(formart2, Locale.getDefault());
			} else {
				sdf = new SimpleDateFormat(formart, Locale.getDefault());
			}
		} else {
			sdf = new SimpleDateFormat(formart, Locale.getDefault());
		}

		boolean isFirstDayBeforeLastDay = true;
		Calendar firstDayCal = new GregorianCalendar();
		Calendar lastDayCal = new GregorianCalendar();
		try {
			Date firstDay = sdf.parse(data1);
			Date lastDay = sdf.parse(data2);
			if (firstDay.getYear() > lastDay.getYear()) {
				isFirstDayBeforeLastDay = false;
				firstDayCal.setTime(lastDay);
				lastDayCal.setTime(firstDay);
			} else {
				firstDayCal.setTime(firstDay);
				lastDayCal.setTime(lastDay);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int betweenDays = lastDayCal.get(Calendar.DAY_OF_YEAR)
				- firstDayCal.get(Calendar.DAY_OF_YEAR);
		int lastYear = lastDayCal.get(Calendar.YEAR);
		int firstYear = firstDayCal.get(Calendar.YEAR);
		if (firstYear != lastYear) {
			// 处理跨年
			Calendar cal = (Calendar) firstDayCal.clone();
			do {
				betweenDays += cal.getActualMaximum(Calendar.DAY_OF_YEAR); // 得到当年的实际天数
				cal.add(Calendar.YEAR, 1);
			} while (cal.get(Calendar.YEAR) != lastYear);
		}
		if (!isFirstDayBeforeLastDay) {
			betweenDays *= -1;
		}
		return betweenDays;
	}
	
	/**
	 * 计算两日期间小时
	 * 
	 * @param src
	 * @param dst
	 * @return
	 */
	public double calculateTimes(String src, String dst) {
		// Parses both strings with the default locale and divides the millisecond difference by
		// 3,600,000, rounding to two decimals: 90 minutes gives 1.5. Returns 0 if either string
		// fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		double totalHours = 0;
		try {
			Date date = sdf.parse(src);
			Date date2 = sdf.parse(dst);
			long difference = date2.getTime() - date.getTime();
			totalHours = difference * 1.0 / (1000 * 60 * 60);
			totalHours = Math.round(totalHours * 100) / 100.0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return totalHours;
	}

	/**
	 * 计算今日与目标日之差
	 */
	public int ComToday(String ev) {
		// Returns ev minus today in days: positive when ev is later. ev must use a dashed or an
		// undashed date layout.
		TimeCalculate tc = TimeCalculate.getInstance();
		String cutDate = tc.getCurrentDate();
		return tc.CalculateDays(cutDate, ev);
	}

	/** 年/月转为 Y/M */
	public String getDateFormate(String formart, String date) {
		// Pads the month only when the pattern equals "yyyy/mm" ignoring case and there is a
		// second part. A month of any length other than 2 gets a leading 0, so "3" becomes "03".
		String[] now = date.split("/");
		if ("yyyy/mm".equalsIgnoreCase(formart) && now.length > 1) {
			String month = now[1];
			if (month.length() != 2)
				month = "0" + now[1];
			date = now[0] + "/" + month;
		}
		return date;
	}

	/** 获取日期的日 */
	public String getDayOfMonth(String curDate, String oldDate) {
		// Both strings need at least three slash-separated parts, otherwise oldDate is returned
		// unchanged. After padding, equal months return only the day of oldDate; different months
		// return "MM/dd" of oldDate. Years are never compared.
		String month1 = null;
		String month2 = null;
		String[] cur = curDate.split("/");
		String[] old = oldDate.split("/");
		if (cur.length > 2 && old.length > 2) {
			if (cur[1].length() == 2)
				month1 = cur[1];
			else
				month1 = "0" + cur[1];
			if (old[1].length() == 2)
				month2 = old[1];
			else
				month2 = "0" + old[1];
			if (month1 != null && month1.equals(month2))
				return old[2];
			else {
				oldDate = month2 + "/" + old[2];
			}
		}
		return oldDate;
	}

	/** 将天数转为日期字符串 : yyyy-MM-dd */
	@SuppressWarnings("deprecation")
	public String daysIntToString(int startDays) {
		String dateStr = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		// The deprecated constructor adds 1900 to its year argument, so this is the first day of
		// year 2000 at local midnight.
		Date date1970 = new Date(100, 0, 1);
		long nowMills = new Date().getTime();
		// Whole days from that base to now. Adding startDays - 36526 - dayFrom1970 to the current
		// date gives base + startDays - 36526 days.
		long dayFrom1970 = (nowMills - date1970.getTime()) / 86400000L;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, startDays - 36526 - (int) dayFrom1970);
		dateStr = dateFormat.format(cal.getTime());
		// A result whose year is 2079 is replaced by "--".
		if (dateStr.substring(0, dateStr.indexOf("-")).equals("2079"))
			dateStr = "--";
		return dateStr;
	}

	/** 得到某天的后一天时间 闰年 平年 */
	public int GetTomorrowDate(int Year, int Month, int Day) {
		int[] DaysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		GregorianCalendar Cal = (GregorianCalendar) Calendar.getInstance();
		if (Cal.isLeapYear(Year) && Month == 1 && Day == 28)
			return 29;
		if (Cal.isLeapYear(Year) && Month == 1 && Day == 29)
			return 1;
		else if (Day == DaysOfMonth[Month]) {
			return 1;
		} else
			return Day + 1;
	}

	/** 获取当前时间戳(yyyyMMdd) */
	public String TicksToDate() {
		// The value is milliseconds, which is what the Date constructor expects. Formatting uses
		// GMT, so near midnight the result can differ from the local date.
		long seconds = System.currentTimeMillis();
		TimeZone tz = TimeZone.getTimeZone("GMT");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		sdf.setTimeZone(tz);
		String strDate = sdf.format(new Date(seconds));
		return strDate;
	}

	/** 将时间戳转为日期(yyyyMMdd) */
	public String TicksToDate(long seconds) {
		// Treats the argument as milliseconds since the epoch and formats the date in GMT.
		TimeZone tz = TimeZone.getTimeZone("GMT");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		sdf.setTimeZone(tz);
		String strDate = sdf.format(new Date(seconds));
		return strDate;
	}
	
	/** 将时间戳转为日期(format)yyyy-MM-dd */
	public String TicksToDate(long seconds,String format) {
		TimeZone tz = TimeZone.getTimeZone("GMT");
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		sdf.setTimeZone(tz);
		String strDate = sdf.format(new Date(seconds));
		return strDate;
	}
	
	/**
	 * 获取当前时间戳（HHmmss）
	 * @return
	 */
	public String TicksToTime(){
		// Uses the default time zone, unlike the GMT-based date methods.
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		String strTime = sdf.format(new Date(System.currentTimeMillis()));
		return strTime;
	}
	
	/**
	 * 将时间戳转换成（HHmmss）
	 * @param seconds
	 * @return
	 */
	public String TicksToTime(long seconds){
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		// SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds; it uses the
		// default time zone.
		String strTime = sdf.format(new Long(seconds));
		return strTime;
	}
	
	/**
	 * 将时间戳转换任意格式 (format)yyyy-MM-dd
	 * @param seconds
	 * @return
	 */
	public String TicksToTime(long seconds,String format){
		// Same as the format-taking TicksToDate: epoch milliseconds formatted in GMT.
		TimeZone tz = TimeZone.getTimeZone("GMT");
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		sdf.setTimeZone(tz);
		String strDate = sdf.format(new Date(seconds));
		return strDate;
	}
	
	/**
	 * 将日期字段转换成偏移天数后的值
	 * @param srcDate
	 * @param offset
	 * @return
	 */
	public String DateFrom(String srcDate,int offset)
	{	
		boolean isEnd = false;
		// Reads year, month and day from fixed positions, so srcDate must start with eight digits
		// in yyyyMMdd order.
		int year = Integer.parseInt(srcDate.substring(0, 4));
		int month = Integer.parseInt(srcDate.substring(4, 6));
		int day = Integer.parseInt(srcDate.substring(6, 8));
		day +=offset;
		// Carries into the next month only while offset is positive. With an offset of zero or
		// less the day is shifted and never normalized. Example: day 30 of month 1 plus 5 gives
		// 35, minus 31 is day 4 of month 2; 4 is at most 28, so the loop ends.
		while(offset > 0 && isEnd == false)
		{
			if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10)
			{
				if(day > 31)
				{
					day-=31;
					month++;
				}
				else
				{
					isEnd = true;
				}
			}
			else if(month == 2 || month == 12)
			{
				// December rolls the year forward and resets the month to 1.
				if(month == 12)
				{
					if(day > 31)
					{
						day-=31;
						year+=1;
						month = 1;
					}
					else
					{
						isEnd = true;
					}
				}
				else
				{
					// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
					if (year % 100 != 0  && year % 4 == 0 || year %400 == 0 )	//闰年
					{
						if(day > 29)
						{
							day-=29;
							month++;
						}
						else
						{
							isEnd = true;
						}
					}
					else
					{
						if(day > 28)
						{
							day-=28;
							month++;
						}
						else
						{
							isEnd = true;
						}
					}
				}					
			}
			else
			{
				if(day > 30)
				{
					day-=30;
					month++;
				}
				else
				{
					isEnd = true;
				}
			}
		}

		String strYear = "" + year;
		// Pads month and day to two digits, so the result is yyyyMMdd again.
		String strMonth = month < 10? "0" + month : "" + month;
		String strDay = day < 10? "0" + day : "" + day;
		return strYear + strMonth + strDay;		
	}
	
	/**日期转向前 月*/
	@SuppressWarnings("deprecation")
	public String monthFrom(String curDate, int offset){
		String	 resuTime="";
		// Anything that is not exactly eight characters returns an empty string.
		if(curDate!=null&&curDate.length()==8){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
			Calendar cal= Calendar.getInstance();    
			// Calendar months are zero-based
			cal.set(Integer.parseInt(curDate.substring(0, 4)),
					Integer.parseInt(curDate.substring(4, 6)) - 1,
					Integer.parseInt(curDate.substring(6, 8)));
			// A positive offset moves back in time. Calendar.add clamps the day to the target
			// month's length, so day 31 moved back one month into a 30-day month becomes day 30.
			cal.add(Calendar.MONTH,-offset);
			resuTime=sdf.format(cal.getTime());
		}
		return resuTime;
	}
}
