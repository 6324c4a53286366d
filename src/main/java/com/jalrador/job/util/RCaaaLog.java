/*
 * Static logging helpers that turn a printf-style message into text, print it to the Android log
 * at a fixed level and pass the same text to RCaaaUtils. Each method replaces a null message with
 * a placeholder and then formats it with the arguments. If formatting throws, the unformatted text
 * is kept. Every method calls addRCaaaLogAllInfo last; e also calls addRCaaaLogInfo, and l also
 * calls addUserBehaviorInfo.
 */
package com.jalrador.job.util;

import android.util.Log;

/**
 * <b>log 输出设置</b>
 *
 */
public class RCaaaLog {
	/**
	 * Only the Log calls depend on this flag; RCaaaUtils receives every message either way.
	 */
	public static final boolean printLog = true;

	public static void v(String tag,String msg,Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			// For example, "id=%d" with no arguments throws MissingFormatArgumentException, which
			// is caught below, so "id=%d" is logged unchanged.
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			Log.v(tag, msg);
		}
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}

	public static void i(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			Log.i(tag, msg);
		}
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}

	public static void e(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			Log.e(tag, msg);
		}
		RCaaaUtils.addRCaaaLogInfo(tag, msg);
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}

	public static void d(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			Log.d(tag, msg);
		}
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}

	public static void w(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			Log.w(tag, msg);
		}
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}
	
	public static void f(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		// f logs at error level like e, but unlike e it does not call addRCaaaLogInfo.
		if (printLog) {
			Log.e(tag, msg);
		}
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}
	
	public static void l(String tag, String msg, Object... args) {
		if(msg == null){
			msg = "No Message.";
		}
		msg = "" + msg;
		try{
			msg = "" + String.format(msg, args);
		}catch(Exception e){
		}
		if (printLog) {
			// l logs at warn level and also records the text as user behavior.
			Log.w(tag, msg);
		}
		RCaaaUtils.addUserBehaviorInfo(msg);
		RCaaaUtils.addRCaaaLogAllInfo(tag, msg);
	}
}
