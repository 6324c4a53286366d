/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler. On a crash it gathers app version, time, user and IP info, screen size and every
 * readable android.os.Build field into mInfos. It writes these with the full stack trace to a
 * dated folder on external storage, saves the general log beside it, and uploads both. It then
 * schedules a restart of LauncherActivity after three seconds and kills the process. The crash
 * time is stored in SharedPreferences; a further crash within 60 seconds of the stored time goes
 * to the previous handler and is not restarted. Construction also deletes crashlog and normallog
 * day folders older than 13 days.
 */
package com.jalrador.job;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jalrador.job.common.ui.BaseActivity;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Time of the last handled crash, loaded from preferences in init; 0 means none is recorded.
	 */
	private static long mCurrentTime = 0L;

	/**
	 * Single timer for the restart task; the task cancels it so the timer thread does not linger.
	 */
	private Timer timer = new Timer();
	private static final String TAG = "CrashHandler";

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Collected key/value details; entries are overwritten on each crash, never removed.
	 */
	private Map<String, String> mInfos = new HashMap<String, String>();
	/**
	 * Report text for one crash; handleException replaces it with a fresh buffer each time.
	 */
	private StringBuffer mErrorStringBuffer = new StringBuffer();
	private Context mContext;

	private final static boolean BOOL_IS_DEBUG_TEST = false;

	/**
	 * Log day folders are deleted once daysBetween reports more than 13 days, so a folder 13 days
	 * old is kept.
	 */
	private static final int INT_HOW_MANY_DAYS_NEED_DELETE = 13;

	public CrashHandler(Context context) {
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The old handler must be read before this one is installed, or the fallback would point
		// back at this object.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		mCurrentTime = getLastTimeOfCrash(mContext);
		delBeforeNDaysLogFile();
	}

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		long now = System.currentTimeMillis();
		if (mDefaultHandler != null) {
			// Example: stored crash at t, new crash at t+45000 ms gives 45000 < 60000, so the
			// restart is skipped. Storing 0 first makes the next crash after a relaunch count as a
			// fresh one.
			if ((now - mCurrentTime) < 60000) {// 一分钟内再次出现crash
				saveLastTimeOfCrash(mContext, 0);
				BaseActivity.finishAllActivity();
				mDefaultHandler.uncaughtException(arg0, arg1);
				return;
			}
		}
		// The report is written and uploaded before the restart is scheduled, because the
		// scheduled task kills the process.
		handleException(arg1);
		TimerTask task = new TimerTask() {
			public void run() {
				timer.cancel();
				Intent intent = new Intent();
				intent.setClass(mContext, LauncherActivity.class);
				// NEW_TASK is needed because the activity is started from a non-activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				BaseActivity.finishAllActivity();
				mContext.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};

		// The crash time is saved right after scheduling, so a process relaunched by the task
		// reads it in init.
		timer.schedule(task, 3000);
		saveLastTimeOfCrash(mContext, now);
	}

	private boolean handleException(Throwable ex) {
		boolean isCrashOccured = false;
		if (ex == null) {
			return isCrashOccured;
		}

		isCrashOccured = true;
		mErrorStringBuffer = new StringBuffer();
		collectUserInfo(mContext);
		collectDeviceInfo();

		String err = getExceptionErrorInfo(ex);
		long time = System.currentTimeMillis();
		// The general log is saved under normallog with the same time value as the crash report.
		RCaaaUtils.saveInfo2File(RCaaaUtils.getRCaaaLogAllInfo(), time,
				"/Android/data/com.jalrador.job/normallog/");
		saveCrashInfo2File(err, time, "/Android/data/com.jalrador.job/crashlog/");
		RCaaaLog.f(TAG, err);
		// After saveCrashInfo2File the buffer holds the info lines and the trace; the general log
		// text is added before the upload, which is passed the fixed code 4.
		mErrorStringBuffer.append(RCaaaUtils.getRCaaaLogInfo());
		RCaaaUtils.uploadCrashInfo(mErrorStringBuffer.toString(),
				4, time);

		RCaaaUtils.uploadUserBehaviorInfo(true);

		return isCrashOccured;
	}

	private void collectUserInfo(Context ct) {
		try {
			PackageInfo pi = ct.getPackageManager().getPackageInfo(
					ct.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				mInfos.put("JALRADOR_VERSION_NAME", versionName);
				mInfos.put("JALRADOR_VERSION_CODE", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			RCaaaLog.f(TAG, "an error occured when collect package info", e);
		}

		/**
		 * 时间
		 */
		String timeString = RCaaaUtils.getFormatDateString(
				"yyyy-MM-dd HH-mm-ss", System.currentTimeMillis());
		mInfos.put("JALRADOR_CRASH_TIME", timeString);

		/**
		 * 用户信息
		 */
		String userId = RCaaaOperateSession.getInstance(
				RCaaaUtils.RCAAA_CONTEXT).getUserInfo().toString()
				+ "";
		mInfos.put("JALRADOR_USER_INFO", userId);

		/**
		 * IP
		 */
		String ip = "" + RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getIPAddress();
		mInfos.put("JALRADOR_IP_ADDRESS", ip);

		/**
		 * 屏幕
		 */
		DisplayMetrics dm = new DisplayMetrics();
		// The fresh DisplayMetrics is replaced by the one owned by the resources.
		dm = ct.getResources().getDisplayMetrics();
		String screenWidth = dm.widthPixels + "";
		String screenHeight = dm.heightPixels + "";
		mInfos.put("JALRADOR_SCREEN_WIDTH", screenWidth);
		mInfos.put("JALRADOR_SCREEN_HEIGHT", screenHeight);
	}

	private void collectDeviceInfo() {
		// 获得Build类声明的所有字段
		Field[] fields = android.os.Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);// 设置变量全部可以访见
				// Fields whose static value cannot be read or is null throw, and are logged and
				// skipped by the catch.
				mInfos.put(field.getName(), field.get(null).toString());
				RCaaaLog.f(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				RCaaaLog.f(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	private String saveCrashInfo2File(String err, long time, String outPath) {
		// HashMap order is unspecified, so the key=value lines come out in no fixed order.
		for (Map.Entry<String, String> entry : mInfos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			mErrorStringBuffer.append(key + "=" + value + "\n");
		}
		mErrorStringBuffer.append(err);
		String path = null;
		try {
			// Path is crashlog/<yyyy-MM-dd>/<HH-mm-ss>-<millis>.txt under the SD path, using a
			// fresh timestamp.
			long timestamp = System.currentTimeMillis();
			String time_str = RCaaaUtils.getFormatDateString(
					"yyyy-MM-dd", timestamp);
			String filename = RCaaaUtils.getFormatDateString(
					"HH-mm-ss", timestamp)
					+ "-" + timestamp + ".txt";
			// Nothing is written when external storage is not mounted, and the method returns
			// null.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String dir = RCaaaUtils.getSDPath() + outPath + time_str + "/";
				File fd = new File(dir);
				if (!fd.exists()) {
					fd.mkdirs();
				}
				path = dir + filename;
				FileOutputStream fos = new FileOutputStream(path);
				fos.write(mErrorStringBuffer.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			RCaaaLog.f(TAG, "an error occured while writing file...", e);
			// Any write error gives a null path.
			path = null;
		}
		return path;
	}

	private String getExceptionErrorInfo(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed after the top exception, until getCause returns null.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = info.toString();
		printWriter.close();
		return result;

	}

	private void saveLastTimeOfCrash(Context context, long time) {
		SharedPreferences sp = context.getSharedPreferences("LastTimeOfCrash",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("LastTime", time);
		// commit writes synchronously, so the time is stored before the process is killed.
		editor.commit();
	}

	private long getLastTimeOfCrash(Context context) {
		SharedPreferences sp = context.getSharedPreferences("LastTimeOfCrash",
				Context.MODE_PRIVATE);
		// Returns 0 when no crash time has ever been saved.
		return sp.getLong("LastTime", 0);
	}

	// 删除n天前log文件
	private void delBeforeNDaysLogFile()
	{
		// Day folder names are parsed as yyyy-MM-dd; names that do not parse throw ParseException,
		// are printed and left in place.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd"); 
		Date curDate = new Date();
		long curCurrentTimeMillis = System.currentTimeMillis();
		// 首先删除crashlog文件夹中n天前的文件
		File rootFile = new File(RCaaaUtils.getSDPath() + "/Android/data/com.jalrador.job/crashlog/");
		if(rootFile.exists())
		{
			File rootFileList[] = rootFile.listFiles();
			if(null != rootFileList)
			{
				for(int i = 0; i < rootFileList.length; i++)
				{
					try {
						String fileCreateTime = rootFileList[i].getName();
						Date fileCreateDate = formatter.parse(fileCreateTime);
						if(RCaaaUtils.daysBetween(fileCreateDate.getTime(), curCurrentTimeMillis) > INT_HOW_MANY_DAYS_NEED_DELETE)
						{
							deleteAllFile(rootFileList[i]);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 删除normallog文件夹中n天前的文件
		rootFile = new File(RCaaaUtils.getSDPath() + "/Android/data/com.jalrador.job/normallog/");
		if(rootFile.exists())
		{
			File rootFileList[] = rootFile.listFiles();
			if(null != rootFileList)
			{
				for(int i = 0; i < rootFileList.length; i++)
				{
					try {
						String fileCreateTime = rootFileList[i].getName();
						Date fileCreateDate = formatter.parse(fileCreateTime);
						if(RCaaaUtils.daysBetween(fileCreateDate.getTime(), curCurrentTimeMillis) > INT_HOW_MANY_DAYS_NEED_DELETE)
						{
							deleteAllFile(rootFileList[i]);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	// 递归删除文件夹和内部文件
		private void deleteAllFile(File file)
		{
			if(file.exists())
			{
				if(file.isFile())
				{
					file.delete();
				}
				else if(file.isDirectory())
				{
					File fileList[] = file.listFiles();
					if(null == fileList || fileList.length == 0)
					{
						file.delete();
					}
					else
					{
						for(int i = 0; i < fileList.length; i++)
						{
							deleteAllFile(fileList[i]);
						}
						file.delete();
					}
				}
			}
		}
}
