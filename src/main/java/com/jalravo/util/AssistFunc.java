/*
 * Static wrappers around threads, byte reads, dates and Hashtable entries. The monitor calls throw
 * IllegalMonitorStateException unless the caller is synchronized on obj. The Hashtable helpers
 * throw NullPointerException for a null key or value.
 */
package com.jalravo.util;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Small helpers shared by the client threads and the IM code: monitor waits (the callers hold the
 * monitor), big-endian reads from a stream, dates and Hashtable entries.
 */
public class AssistFunc {

	public static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	public static void wait(Object obj) throws InterruptedException {
		obj.wait();
	}

	public static void wait(Object obj, long timeout) throws InterruptedException {
		obj.wait(timeout);
	}

	public static void notify(Object obj) {
		obj.notify();
	}

	public static void notifyAll(Object obj) {
		obj.notifyAll();
	}

	/** Reads nBytes as a big-endian number; missing bytes count as zero. */
	public static int readIntFromStream(ByteArrayInputStream stream, int nBytes) {
		byte[] buf = new byte[nBytes];
		stream.read(buf, 0, nBytes);
		// Two bytes give an unsigned value from 0 to 65535; any other count is read as the first
		// four bytes as a signed int. For example, bytes 01 02 give 258.
		return (int) (nBytes == 2 ? NumberConvert.byte2ToJavaInt(buf) : NumberConvert.byte4ToJavaInt(buf));
	}

	public static String getCurDate(String pattern) {
		// Uses the default locale and time zone, and builds a new formatter on each call, so
		// nothing is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Re-formats a date string from one pattern to another; the input comes back if it doesn't parse. */
	public static String getDateByFormat(String date, String toPattern, String fromPattern) {
		try {
			// Parses with fromPattern and formats with toPattern. Note the argument order: the
			// target pattern comes before the source pattern.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void addKeyAndValue(Hashtable table, Object key, Object value) {
		table.put(key, value);
	}

	@SuppressWarnings("rawtypes")
	public static void removeByKey(Hashtable table, Object key) {
		table.remove(key);
	}

	@SuppressWarnings("rawtypes")
	public static Object getValueByKey(Hashtable table, Object key) {
		return table.get(key);
	}
}
