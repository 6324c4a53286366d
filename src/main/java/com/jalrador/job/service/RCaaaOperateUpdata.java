/*
 * Supports app updates: it reads the installed package's version when constructed, compares a
 * server version against it, fetches a text payload over HTTP, and hands a download URL to the
 * system with a VIEW intent. getFileFromServer joins the response lines without separators. It
 * returns "1" on a non-200 status or an exception, and null when external storage is not mounted.
 */
package com.jalrador.job.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class RCaaaOperateUpdata {

	private ApplicationInfo applicationInfo ;
	private float versionCode;
	private String versionName;
	
	private String pkName;
	private String appName;
	private String path;
	private Context context;
	private int connectTimeout = 5000;
	private int readTimeout = 5000;
	private boolean getAppInfoFlag = false;
	private com.jalrador.job.engine.data.RCaaaAPPInfo updataInfo;
	private Proxy proxy = null;
	private Dialog dialog;
	private int nowLength = 0, fileLength = 0;
	private OnDialogProgresssListener progressListener;

	public RCaaaOperateUpdata(Context context) {
		super();
		this.context = context;
		// When the package lookup fails this flag stays false, and checkVersionCode then returns
		// false for any input.
		getAppInfoFlag = getAppInfo();
	}

	private boolean getAppInfo(){
		boolean result = false;
		try {
			pkName = this.context.getPackageName();
			versionName = this.context.getPackageManager().getPackageInfo(pkName, 0).versionName;
			// The int version code is stored as a float. For example, a server value of 13 against
			// an installed 12 means an update is available.
			versionCode = this.context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			applicationInfo = this.context.getPackageManager()
					.getApplicationInfo(pkName, 0);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}



	/**
	 * The comparison is strict, so an equal version returns false.
	 */
	public boolean checkVersionCode(float upVersionCode){
		if(getAppInfoFlag && upVersionCode > versionCode )
			return true;
		return false;
	}

	/**
	 * Starts whichever activity handles VIEW for the parsed URI; no download happens in this
	 * class.
	 */
	public void downloadTask(String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
	
	public String getFileFromServer(String url) {
		// Stays "1" when the request throws, so callers must treat "1" as failure.
		String result = "1";
		String xml;

		// The storage state is checked before any network access, and a missing mount gives null
		// rather than "1".
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			try {
				HttpURLConnection connect;
				URL url_link = new URL(url);
				connect = (HttpURLConnection) url_link.openConnection();
				// A connect or read that exceeds 5000 ms throws, and the method then returns "1".
				connect.setConnectTimeout(connectTimeout);
				connect.setReadTimeout(readTimeout);
				connect.setDoInput(true);
				if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connect.getInputStream();
					InputStreamReader reader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(reader);
					StringBuilder builder = new StringBuilder();
					// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
					while ((xml = bufferedReader.readLine()) != null) {
						builder.append(xml);
					}
					result = builder.toString();
					bufferedReader.close();
					connect.disconnect();
				} else {
					// Shows a short toast before reporting failure, so this method touches the UI.
					RCaaaUtils.showCommonToast(R.string.connect_service_failed,android.widget.Toast.LENGTH_SHORT,false);
					result =  "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * A callback that receives an integer progress value.
	 */
	public interface OnDialogProgresssListener{
		void dialogProgressUpdate(int progress);
	}

	/**
	 * Stores the listener on this instance; the call replaces any earlier listener.
	 */
	public void setOnDilogProgressListener(OnDialogProgresssListener onDialogProgresssListener){
		progressListener = onDialogProgresssListener;
	}




}
