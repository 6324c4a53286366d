/*
 * Checks for, downloads and launches installation of an app update over HTTP. The constructor
 * reads the running package's name and version code once and records success in a flag that both
 * checkVercode and DownloadApkFile require. A caller fetches a version string with
 * getLatestVersion and compares a parsed code with checkVercode. It then calls DownloadApkFile,
 * which writes the package into app-private storage and reports percent progress to a registered
 * listener. Finally installAPKFile opens that file, relying on mPath set by a successful download.
 */
package com.jalrador.job.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jalrador.job.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private Context mCtx;
    private String pkName;
    private int versionCode;
    /**
     * Both timeouts are five minutes in milliseconds (5 * 60 * 1000 = 300000) and apply to both
     * HTTP requests.
     */
    private int connectTimeout = 5 * 60 * 1000;
    private int readTimeout = 5 * 60 * 1000;
    /**
     * Stays null unless assigned, in which case the download opens a direct connection.
     */
    private Proxy mProxy = null;
    /**
     * True only when the package lookup succeeded; while false, checkVercode always returns false
     * and DownloadApkFile writes nothing.
     */
    private boolean getappinfoflg = false;
    /**
     * Total size from the Content-Length header, used as the divisor for progress percentages.
     */
    private int mFileLength;
    private int mNowlength;
    /**
     * Set only inside DownloadApkFile; installAPKFile reads it.
     */
    public String mPath;
    // 定义接口
    public interface OnProgressListener {
        void progressUpdate(int padNum);
    }

    // 操作接口
    private OnProgressListener mOnProgressListener;

    /**
     * 初始化
     */
    public UpdateManager(Context ctx) {
        mCtx = ctx;

        // Runs at construction so versionCode is ready before any version check or download.
        getappinfoflg = getAppInfo();
    }

    /**
     * 获取app Version及packageName
     */
    public boolean getAppInfo() {
        // Any exception is swallowed, leaving the flag false.
        boolean flg = false;
        try {
            pkName = mCtx.getPackageName();
            versionCode = mCtx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            flg = true;
        } catch (Exception e) {
        }
        return flg;
    }

    /**
     * Returns the whole response body as the version string, or "1" on a non-200 status or any
     * exception, so callers see "1" for every failure.
     */
    public String getLatestVersion(String url) {
        String retval = "1";
        Log.d(TAG, "==getLatestVersion==" + url);
        try {
            // 服务器地址
            URL myURL = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            Log.d(TAG, "==getResponseCode===" + code);
            if (code == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a body of "12\n" yields "12".
                    sb.append(line);
                }
                retval = sb.toString();

                reader.close();
                conn.disconnect();
            } else {
                retval = "1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 取得版本
        return retval;
    }

    public boolean checkVercode(int newVercode) {
        // Strictly greater: an equal code means no update.
        return (getappinfoflg && newVercode > versionCode);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    /**
     * 下载文件
     */
    public boolean DownloadApkFile(URL downloadApkFile) {

        if (downloadApkFile == null) return false;

        Log.d(TAG, "==DownloadApkFile==" + downloadApkFile.toString());
        try {
            HttpURLConnection con = null;
            if (mProxy != null) con = (HttpURLConnection) downloadApkFile.openConnection(mProxy);
            else con = (HttpURLConnection) downloadApkFile.openConnection();

            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            con.setDoInput(true);

            InputStream input = null;
            // A non-null error stream is treated as failure: only its first byte is logged and the
            // method falls through to return false.
            input = con.getErrorStream(); // an error stream means the download failed
            if (input != null) {
                int errval = input.read();
                Log.d(TAG, "==DownloadApkFile=error=" + errval);
            } else {
                if (getappinfoflg) {
                    mFileLength = con.getContentLength();
                    Log.d(TAG, "==mFileLength==" + mFileLength);
                    input = con.getInputStream();
                    // Matches the file openFileOutput creates below, since both use the app files
                    // directory and the apptitle string as the name.
                    mPath = mCtx.getFilesDir() + "/" + mCtx.getString(R.string.apptitle);
                    File chperfile = new File(mPath);
                    // remove any earlier download
                    if (chperfile.exists()) {
                        chperfile.delete();
                    }
                    FileOutputStream output = mCtx.openFileOutput(mCtx.getString(R.string.apptitle), Context.MODE_WORLD_READABLE);
                    byte buffer[] = new byte[1024 * 128];
                    mNowlength = 0;
                    do {
                        int numread = input.read(buffer);
                        if (numread > 0) {
                            mNowlength += numread;
                            output.write(buffer, 0, numread);
                            Log.d(TAG, "==DownloadApkFile=mNowlength=" + mNowlength);
                            if (mOnProgressListener != null) {
                                // Multiplying in long keeps mNowlength * 100 from overflowing int;
                                // 5,000,000 of 20,000,000 bytes reports 25.
                                mOnProgressListener.progressUpdate((int) ((long) mNowlength * 100 / mFileLength));
                            }
                        } else {
                            // A read returning 0 or -1 ends the download; this break is the loop's
                            // only exit.
                            break;
                        }
                    } while (true & (input != null));
                    Log.d(TAG, "==DownloadApkFile=mNowlength=" + mNowlength);
                    output.close();
                    input.close();
                    // Success means the stream ended; the byte count is not compared with
                    // mFileLength.
                    return true;
                } else {
                    Log.e(TAG, "==getappinfo fail ==");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached for a null URL, an error stream, failed app info or an IOException.
        return false;
    }

    /**
     * install download file
     */
    public void installAPKFile() {
        // install apk
        File apkFile = new File(mPath);
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because mCtx may not be an Activity, and starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type routes the file URI to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mCtx.startActivity(intent);
    }
}
