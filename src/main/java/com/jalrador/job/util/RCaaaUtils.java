/*
 * Static helper toolkit for the app, covering screen scaling, network and IP lookup, toasts and
 * dialog fragments, soft-keyboard control, bitmap rounding and compression, date, salary and
 * byte-length string formatting, SharedPreferences persistence, log and user-behaviour upload, and
 * picking between bundled and downloaded config files. Many methods read the shared static
 * RCAAA_CONTEXT without a null check, so it must be assigned before they run. Process-wide static
 * state is kept for the tracked progress dialog, in-memory log strings, a JSON array of behaviour
 * records flushed through uploadLog, and the unread-message badge fed by MessageCountNotify. Most
 * date text goes through getFormatDateString, which also sets the JVM default time zone to GMT+8
 * as a side effect.
 */
package com.jalrador.job.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrador.im.base.IMMsgSendRecvMng;
import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.msgdata.unreadMsgBroadcast;
import com.jalrador.job.R;
import com.jalrador.job.SetNameActivity;
import com.jalrador.job.common.ui.ConfirmDlgFragment;
import com.jalrador.job.common.ui.ProgressDlgFragment;
import com.jalrador.job.common.ui.SelectionDlgFragment;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateConfig;
import com.jalrador.job.engine.RCaaaOperateHRImport;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.data.RCaaaTag;
import com.jalrador.job.engine.data.RCaaaThirdpartyAccount;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.recruit.ui.ResumeMainActivity;
import com.jalrador.job.recruit.ui.TaskManagerCalendarDayCell;
import com.jalrador.job.recruit.ui.launch.NearCompanyActivity;
import com.jalrador.job.recruit.ui.launch.SetUserInfoActivity;
import com.jalrador.job.service.CityDbHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Mostly static members; checkNetworkInfo, checkNetworkIsCellar, checkNetworkIsWifi,
 * getDiplomaName and isOnlySpaceBar are instance methods, so callers need an RCaaaUtils object for
 * those.
 */
public class RCaaaUtils {
    private final static String TAG = "Utils";

    /**
     * Shared context for resources, preferences, system services and file paths; it must be set
     * before any helper that reads it, or those calls throw NullPointerException.
     */
    public static Context RCAAA_CONTEXT = null; // 程序上下文，用户初期化

    /**
     * The scale, size and density fields start at 0 and are assigned elsewhere; until then
     * convertWidth and convertHeight return 0 for every input.
     */
    public static float RCAAA_WIDTH_SCALE = 0;			// 宽度比率
    public static float RCAAA_HEIGHT_SCALE = 0;			// 高度比率
    public static float RCAAA_WIDTH = 0;			// 宽度
    public static float RCAAA_HEIGHT = 0;			// 高度
    public static float RCAAA_DENSITY = 0;

    /**
     * Multiplies by the width scale and truncates toward zero: with a scale of 1.5, 100 gives 150
     * and 101 gives 151 (151.5 truncated).
     */
    public static int convertWidth(int nTempWidth) {
        float fConvertWidth = nTempWidth * RCAAA_WIDTH_SCALE;
        return (int)fConvertWidth;
    }

    /**
     * Same truncating multiply as convertWidth, using the height scale instead.
     */
    public static int convertHeight(int nTempHeight) {
        float fConvertHeight = nTempHeight * RCAAA_HEIGHT_SCALE;
        return (int)fConvertHeight;
    }

    /**
     * Divides by RCAAA_DENSITY and truncates, e.g. 36 at density 2.0 gives 18; while density is
     * still 0 the float division yields Infinity or NaN, which the int cast turns into
     * Integer.MAX_VALUE or 0.
     */
    public static int convertFontSizet(int nTempFontSize) {
        float fTempFontSize = nTempFontSize / RCAAA_DENSITY;
        return (int)fTempFontSize;
    }

    /**
     * Returns true when the network the manager reports for type index 0 or type index 1 is
     * CONNECTED or CONNECTING; a missing NetworkInfo counts as not connected, and any exception
     * (such as an unset context) is logged and gives false.
     */
    public boolean checkNetworkInfo() {
        State wificonState = null;
        State mobileState = null;
        try {
            ConnectivityManager conMan = (ConnectivityManager) RCAAA_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info0 = conMan.getNetworkInfo(0);
            NetworkInfo info1 = conMan.getNetworkInfo(1);
            wificonState = info0 != null ? info0.getState() : null; // 获取网络的连接情况
            mobileState = info1 != null ? info1.getState() : null;
            if (wificonState == State.CONNECTED|| wificonState == State.CONNECTING) {
                return true;
            } else if (mobileState == State.CONNECTED|| mobileState == State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            RCaaaLog.e("TAG", "checkNetworkInfo exception!!");
        }
        return false;
    }

    // 检测数据网络
    public boolean checkNetworkIsCellar() {
        // Consults only type index 0; the try block covers just the comparison, so a failure while
        // fetching the manager or the info propagates to the caller instead of returning false.
        State wificonState = null;
        ConnectivityManager conMan = (ConnectivityManager) RCAAA_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info0 = conMan.getNetworkInfo(0);
        wificonState = info0 != null ? info0.getState() : null; // 获取网络的连接情况
        try {
            if (wificonState == State.CONNECTED|| wificonState == State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            RCaaaLog.e("TAG", "checkNetworkInfo exception!!");
        }
        return false;
    }

    // 检测WIFI
    public boolean checkNetworkIsWifi() {
        // Consults only type index 1 and reads its state directly, so this returns true only for
        // CONNECTED or CONNECTING on that one network.
        State mobileState = null;
        ConnectivityManager conMan = (ConnectivityManager) RCAAA_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobileState = conMan.getNetworkInfo(1).getState(); // 获取网络的连接情况
        try {
            if (mobileState == State.CONNECTED|| mobileState == State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            RCaaaLog.e("TAG", "checkNetworkInfo exception!!");
        }
        return false;
    }

    //设置Dialog 是否可以隐藏
    public static void setAllowHide(DialogInterface obj, boolean allowhide) {
        // Uses reflection to write allowhide into the private field mShowing declared on the
        // dialog's immediate superclass; if that class has no such field, or access fails, the
        // exception is printed and the dialog is left unchanged.
        try {
            RCaaaLog.d(TAG, "==setAllowHide==");
            Field field = obj.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(obj, allowhide);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearLocalData() {
        // Only writes a debug log line; it clears nothing.
        RCaaaLog.d(TAG, "==clearLocalData==");
    }

    @SuppressLint("SdCardPath")
    public static String getUserPath(){
        // Starts from the conventional /data/data/<package> path and replaces it with
        // ApplicationInfo.dataDir when the package lookup succeeds, so the fallback string is
        // returned only if the app cannot find its own package.
        String dir="";
        String packageName = RCAAA_CONTEXT.getPackageName();
        dir = "/data/data/" + packageName;
        try {
            dir = RCAAA_CONTEXT.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir;
        } catch (NameNotFoundException e) {
        }
        return dir;
    }

    @SuppressLint("SdCardPath")
    public static String getUserNativeLibPath(){
        // Fallback is /data/data/<package>/lib; below GINGERBREAD_MR1 it uses dataDir plus "/lib",
        // and from that level on it uses ApplicationInfo.nativeLibraryDir.
        String dir="";
        String packageName = RCAAA_CONTEXT.getPackageName();
        dir = "/data/data/" + packageName + "/lib";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                dir = RCAAA_CONTEXT.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir + "/lib";
            } catch (NameNotFoundException e) {
            }
        } else {
            try {
                dir = RCAAA_CONTEXT.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.nativeLibraryDir;
            } catch (NameNotFoundException e) {
            }
        }
        return dir;
    }
    /**
     * Reads a manifest <meta-data> value by key; returns null when the context or key is null, the
     * package lookup fails, there is no metadata bundle, or the key is absent or not stored as a
     * string.
     */
    public static String getMetaValue(String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (RCAAA_CONTEXT == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = RCAAA_CONTEXT.getPackageManager().getApplicationInfo(RCAAA_CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (NameNotFoundException e) {

        }
        return apiKey;
    }
    /**
     * Bound state lives in the "Storage_Profile" preferences under "bind_flag"; only the value
     * "ok", compared case-insensitively, counts as bound, and a missing key reads as "" and gives
     * false.
     */
    public static boolean hasBind() {
        String flag = "ok";
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
        String bind = p.getString("bind_flag", "");
        if (flag.equalsIgnoreCase(bind)) {
            return true;
        }
        return false;
    }
    /**
     * Writes "ok" for true and "not" for false with a synchronous commit, so a following hasBind
     * call sees the new value.
     */
    public static void setBind(boolean flag) {
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences preferences = RCAAA_CONTEXT.getSharedPreferences("Storage_Profile", 0);
        Editor editor = preferences.edit();
        editor.putString("bind_flag", flagStr);
        editor.commit();
    }
    /**
     * Walks every network interface and returns the first non-loopback address it meets, which may
     * be IPv4 or IPv6 depending on enumeration order; null when none exists or enumeration throws
     * SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            RCaaaLog.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
    /**
     * Matches "charset", optional spaces, "=", optional quotes, then captures up to a space,
     * semicolon or quote: "text/html; charset='UTF-8'" captures UTF-8.
     */
    private static final Pattern patternForCharset = Pattern
            .compile("charset\\s*=\\s*['\"]*([^\\s;'\"]*)");
    /**
     * Returns the captured charset name only if the JVM supports it; no match or an unsupported
     * name gives null.
     */
    public static String getCharset(String str) {
        Matcher m = patternForCharset.matcher(str);
        if (m.find()) {
            String charset = m.group(1);
            if (Charset.isSupported(charset)) {
                return charset;
            }
        }
        return null;
    }

    /**
     * Indexes 0 through 8 map to the strings Diploma_0 to Diploma_8; any other value, negative
     * ones included, falls to Diploma_9.
     */
    public String getDiplomaName(int index) {
        String diplomaName = null;
        switch (index) {
            case 0:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_0);
                break;
            case 1:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_1);
                break;
            case 2:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_2);
                break;
            case 3:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_3);
                break;
            case 4:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_4);
                break;
            case 5:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_5);
                break;
            case 6:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_6);
                break;
            case 7:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_7);
                break;
            case 8:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_8);
                break;
            default:
                diplomaName = RCAAA_CONTEXT.getResources().getString(R.string.Diploma_9);
                break;
        }
        return diplomaName;
    }

    /**
     * Builds <filesDir>/userphoto<userId>.jpg, e.g. user 42 gives .../userphoto42.jpg; nothing is
     * created on disk.
     */
    public static String getUserPhotoPath(int userId){
        String strPoPath = RCAAA_CONTEXT.getFilesDir().getPath() +
                "/" + "userphoto" + userId + ".jpg";
        return strPoPath;
    }

    /**
     * Builds <filesDir>/companylogo<companyId>.jpg with the long id written in full.
     */
    public static String getCompanyLogoPath(long companyId){
        String strLogPath = RCAAA_CONTEXT.getFilesDir().getPath() +
                "/" + "companylogo" + companyId + ".jpg";
        return strLogPath;
    }

    /**
     * Picks one relative label for a timestamp by comparing it with now, both in GMT+8, setting at
     * most one of the flags below and then formatting by the first flag that is set.
     */
    public static String getTaskDateConvertText(long convertTime) {
        String strTime = "刚才";
        int bJustNow = 1;    // 刚才
        int bThisHalfHour = 0;    // 半个小时内
        int bToday = 0;            // 今天
        int bYestoday = 0;        // 昨天
        int bByestoday = 0;        // 前天

        // 使用GMT+08时区
        Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Calendar calendarConv = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendarConv.setTimeInMillis(convertTime);
        // An earlier calendar year clears every flag, so the fallback branch prints the full
        // YYYY.MM.DD date.
        if (calendarConv.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR)) {
            bJustNow = 0;
        } else if (calendarConv.get(Calendar.DAY_OF_YEAR) < calendarNow.get(Calendar.DAY_OF_YEAR)) {
            bJustNow = 0;
            // 计算两个日期之间间隔的天数，通过timemills计算。只适用于公历
            int nIntervalDays = RCaaaUtils.daysBetween(calendarConv.getTimeInMillis(), calendarNow.getTimeInMillis());
            if (nIntervalDays < 2) {
                bYestoday = 1;
            } else if (nIntervalDays < 3) {
                bByestoday = 1;
            }
        } else if (calendarConv.get(Calendar.HOUR_OF_DAY) < calendarNow.get(Calendar.HOUR_OF_DAY)) {
            bJustNow = 0;
            bThisHalfHour = 0;
            bToday = 1;
        } else {
            // Same hour: a minute later than now sets bJustNow, a gap under 30 minutes gives the
            // "刚才" label, and 30 or more shows HH:mm; e.g. 14:25 seen at 14:40 is 15 minutes and
            // gives "刚才", while 14:05 gives "14:05".
            if (calendarConv.get(Calendar.MINUTE) > calendarNow.get(Calendar.MINUTE)) {
                bJustNow = 1;
                bThisHalfHour = 0;
                bToday = 0;
            } else if (calendarNow.get(Calendar.MINUTE) - calendarConv.get(Calendar.MINUTE) < 30) {
                bJustNow = 0;
                bThisHalfHour = 1;
                bToday = 0;
            } else {
                bJustNow = 0;
                bThisHalfHour = 0;
                bToday = 1;
            }
        }

        // The bJustNow branch prints Calendar.MONTH (zero-based) and Calendar.DATE joined by ":",
        // and both zero pads are decided by whether MONTH+1 is at most 9.
        if (bJustNow != 0) {
            strTime = (calendarConv.get(Calendar.MONTH)+1 > 9 ? "" : "0") + calendarConv.get(Calendar.MONTH) + ":" +
                    (calendarConv.get(Calendar.MONTH)+1 > 9 ? "" : "0") + calendarConv.get(Calendar.DATE);
        } else if (bThisHalfHour != 0) {
            strTime = "刚才";
        } else if (bToday != 0) {
            strTime = (calendarConv.get(Calendar.HOUR_OF_DAY) > 9 ? "" : "0") + calendarConv.get(Calendar.HOUR_OF_DAY) + ":" +
                    (calendarConv.get(Calendar.MINUTE) > 9 ? "" : "0") + calendarConv.get(Calendar.MINUTE);
        } else if (bYestoday != 0) {
            // Yesterday and the day before print the same HH:mm text as today, so the label alone
            // does not show which day it was.
            strTime = (calendarConv.get(Calendar.HOUR_OF_DAY) > 9 ? "" : "0") + calendarConv.get(Calendar.HOUR_OF_DAY) + ":" +
                    (calendarConv.get(Calendar.MINUTE) > 9 ? "" : "0") + calendarConv.get(Calendar.MINUTE);
        } else if (bByestoday != 0) {
            strTime = (calendarConv.get(Calendar.HOUR_OF_DAY) > 9 ? "" : "0") + calendarConv.get(Calendar.HOUR_OF_DAY) + ":" +
                    (calendarConv.get(Calendar.MINUTE) > 9 ? "" : "0") + calendarConv.get(Calendar.MINUTE);
        } else {
            // Full date with zero padding, e.g. month index 2 and day 7 become ".03.07" after the
            // year.
            strTime = calendarConv.get(Calendar.YEAR) + "." +
                    (calendarConv.get(Calendar.MONTH) + 1 > 9 ? "" : "0") + (calendarConv.get(Calendar.MONTH) + 1) + "." +
                    (calendarConv.get(Calendar.DAY_OF_MONTH) > 9 ? "" : "0") + calendarConv.get(Calendar.DAY_OF_MONTH);
        }
        return strTime;
    }

    /**
     * Counts calendar days in GMT+8 by moving both instants to local midnight before subtracting,
     * so 23:00 on one day and 01:00 on the next count as 1, while 00:10 and 23:50 on the same day
     * count as 0.
     */
    public static int daysBetween(long nDatetime1_Milliseconds, long nDatetime2_Milliseconds) {
        // 使用GMT+08时区
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); // 得到日历
        cal.setTimeInMillis(nDatetime1_Milliseconds);    // 毫秒数转日期
        cal.set(Calendar.HOUR_OF_DAY, 0);    // 设置成当天的0点
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTimeInMillis(); // Millis
        cal.setTimeInMillis(nDatetime2_Milliseconds);
        cal.set(Calendar.HOUR_OF_DAY, 0);    // 设置成当天的0点
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time2 = cal.getTimeInMillis();

        // 1000*3600*24 is 86,400,000 and fits in an int; the result is negative when the first
        // instant is on a later day than the second.
        int days = (int)((time2 - time1)/(1000*3600*24));
        return days;
    }

    /**
     * Null or empty input returns null; an element that fails Integer.parseInt is logged and
     * stored as 0, so {"12","x"} gives {12, 0}.
     */
    public static int[] getIntArrayFromStringArray(String[] strArray) {
        int[] intArray = null;
        if (strArray == null || strArray.length == 0) {
            return null;
        }
        int nCount = strArray.length;
        intArray = new int[nCount];
        for (int i = 0; i < intArray.length; i++) {
            try {
                intArray[i] = Integer.parseInt(strArray[i]);
            } catch (Exception e) {
                System.out.println("error place is RCaaaUtils.getIntArrayFromStringArray");
                e.printStackTrace();
                intArray[i] = 0;
            }
        }
        return intArray;
    }

    // int [] 转 string[]
    public static String[] getStringArrayFromIntArray(int[] intArray) {
        // Returns null rather than an empty array for null or empty input, unlike intListToArray
        // below; {3, 40} gives {"3", "40"}.
        String[] strArray = null;
        if (intArray == null || intArray.length == 0) {
            return null;
        }
        int nCount = intArray.length;
        strArray = new String[nCount];
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = "" + intArray[i];
        }
        return strArray;
    }

    /**
     * Shows a centred custom-layout toast; a non-zero eResult appends the error text that
     * RCaaaType.RCAAA_RETURN_CODE gives for that code, separated by one space.
     */
    @SuppressLint("InflateParams")
    public static void showCommonToast(String strText, int eResult, boolean bLong) {
        String strResult = strText;
        if (eResult != 0) {
            strResult = String.format("%s %s", strText, RCaaaType.RCAAA_RETURN_CODE.valueOf(eResult).getErrorString());
        }
        LayoutInflater li = LayoutInflater.from(RCAAA_CONTEXT);
        View toastRoot = li.inflate(R.layout.view_common_toast, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.view_common_toast_text);
        message.setText(strResult);
        Toast toast = new Toast(RCAAA_CONTEXT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // bLong picks Toast.LENGTH_LONG, otherwise LENGTH_SHORT.
        int nDuration = Toast.LENGTH_SHORT;
        if (bLong) {
            nDuration = Toast.LENGTH_LONG;
        }
        toast.setDuration(nDuration);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Resolves the string resource through RCAAA_CONTEXT and delegates, so resource and literal
     * toasts share one layout.
     */
    public static void showCommonToast(int nStrRes, int eResult, boolean bLong) {
        String strText = RCAAA_CONTEXT.getResources().getString(nStrRes);
        showCommonToast(strText, eResult, bLong);
    }

    /**
     * The one-button wrappers pass icon 0, button argument 0, -1 as the second button text, 0 as
     * its argument and no Handler; the two-button wrappers pass the real second text instead of
     * -1.
     */
    public static void startConfirmDialogWithOneButton(Activity activity, int nTitleRes, int nMsgRes, int nButtonText1,
                                                       DialogInterface.OnClickListener lisener) {
        startConfirmDialog(activity, 0, nTitleRes, nMsgRes, nButtonText1, 0, -1, 0, null, lisener);
    }

    public static void startConfirmDialogWithOneButton(Activity activity, int nTitleRes, String  strMsgContent, int nButtonText1,
                                                       DialogInterface.OnClickListener lisener) {
        startConfirmDialog(activity, 0, nTitleRes, strMsgContent, nButtonText1, 0, -1, 0, null, lisener);
    }

    public static void startConfirmDialogWithTwoButton(Activity activity, int nTitleRes, int nMsgRes, int nButtonText1,
                                                       int nButtonText2, DialogInterface.OnClickListener lisener) {
        startConfirmDialog(activity, 0, nTitleRes, nMsgRes, nButtonText1, 0, nButtonText2, 0, null, lisener);
    }

    public static void startConfirmDialogWithTwoButton(Activity activity, int nTitleRes, String  strMsgContent, int nButtonText1,
                                                       int nButtonText2, DialogInterface.OnClickListener lisener) {
        startConfirmDialog(activity, 0, nTitleRes, strMsgContent, nButtonText1, 0, nButtonText2, 0, null, lisener);
    }

    /**
     * Configures a new ConfirmDlgFragment with icon, title, message, up to two buttons with their
     * arguments, the click listener and an optional Handler, then shows it on the activity's
     * FragmentManager under the tag "ConfirmDlgFragment".
     */
    public static void startConfirmDialog(Activity activity, int nIconRes, int nTitleRes, int nMsgRes, int nButtonText1,
                                          int nButtonArg1, int nButtonText2, int nButtonArg2, Handler parenthandler, DialogInterface.OnClickListener lisener) {
        RCaaaLog.d(TAG, "==startConfirmDialog==");
        ConfirmDlgFragment newFragment = ConfirmDlgFragment.newInstance();
        newFragment.setIcon(nIconRes);
        newFragment.setTitle(nTitleRes);
        newFragment.setMsg(nMsgRes);
        newFragment.setButton(nButtonText1, nButtonArg1, nButtonText2, nButtonArg2);
        newFragment.setOnClickListener(lisener);
        newFragment.setHandler(parenthandler);
        newFragment.setShowsDialog(true);
        newFragment.show(activity.getFragmentManager(), "ConfirmDlgFragment");
    }

    /**
     * Same sequence as the resource overload, but the message is literal text, as used for
     * server-supplied system messages.
     */
    public static void startConfirmDialog(Activity activity, int nIconRes, int nTitleRes, String  strMsgContent, int nButtonText1,
                                               int nButtonArg1, int nButtonText2, int nButtonArg2, Handler parenthandler, DialogInterface.OnClickListener lisener) {
        RCaaaLog.d(TAG, "==startConfirmDialog==");
        ConfirmDlgFragment newFragment = ConfirmDlgFragment.newInstance();
        newFragment.setIcon(nIconRes);
        newFragment.setTitle(nTitleRes);
        newFragment.setMsg(strMsgContent);
        newFragment.setButton(nButtonText1, nButtonArg1, nButtonText2, nButtonArg2);
        newFragment.setOnClickListener(lisener);
        newFragment.setHandler(parenthandler);
        newFragment.setShowsDialog(true);
        newFragment.show(activity.getFragmentManager(), "ConfirmDlgFragment");
    }

    /**
     * The three select-dialog overloads differ only in what fills the list: plain item strings,
     * strings with check states, or a caller adapter; each shows under the tag
     * "SelectionDlgFragment".
     */
    public static void startSelectDialog(Activity activity, String[] strItems, AdapterView.OnItemClickListener lisener) {
        RCaaaLog.d(TAG, "==startSelectDialog==");
        SelectionDlgFragment newFragment = SelectionDlgFragment.newInstance();
        newFragment.setOnItemClickListener(lisener);
        newFragment.setMenuItems(strItems);
        newFragment.setShowsDialog(true);
        newFragment.show(activity.getFragmentManager(), "SelectionDlgFragment");
    }

    public static void startSelectDialog(Activity activity, String[] strItems, boolean[] bChecked, AdapterView.OnItemClickListener lisener) {
        RCaaaLog.d(TAG, "==startSelectDialog==");
        SelectionDlgFragment newFragment = SelectionDlgFragment.newInstance();
        newFragment.setOnItemClickListener(lisener);
        newFragment.setMenuItems(strItems, bChecked);
        newFragment.setShowsDialog(true);
        newFragment.show(activity.getFragmentManager(), "SelectionDlgFragment");
    }

    public static void startSelectDialog(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener lisener) {
        RCaaaLog.d(TAG, "==startSelectDialog==");
        SelectionDlgFragment newFragment = SelectionDlgFragment.newInstance();
        newFragment.setOnItemClickListener(lisener);
        newFragment.setListAdapter(adapter);
        newFragment.setShowsDialog(true);
        newFragment.show(activity.getFragmentManager(), "SelectionDlgFragment");
    }

    /**
     * The one progress dialog that stopProgressDialog can close; only the int overload of
     * startProgressDialog records into it.
     */
    public static ProgressDlgFragment g_progressdlg = null;
    /**
     * Creates and shows a fresh progress fragment each call and returns it without recording it
     * globally, so the caller must cancel it; a null message shows R.string.loadingshow.
     */
    public static ProgressDlgFragment startProgressDialog(Activity activity, String strMessage) {
        ProgressDlgFragment progressdlgNew = null;
        ProgressDlgFragment newFragment = null;
        RCaaaLog.d(TAG, "==startProgressDialog==");

        newFragment = ProgressDlgFragment.newInstance();
        if (strMessage == null) {
            progressdlgNew = newFragment;
            newFragment.setShowText(activity.getString(R.string.loadingshow));
        } else {
            progressdlgNew = newFragment;
            progressdlgNew.setShowText(strMessage);
        }
        progressdlgNew.setShowsDialog(true);
        progressdlgNew.show(activity.getFragmentManager(), "ProgressDlgFragment");
        return progressdlgNew;
    }

    /**
     * Cancels any previously tracked dialog first, so at most one tracked dialog is open; resource
     * id 0 falls back to R.string.loadingshow before the new dialog is stored in g_progressdlg.
     */
    public static void startProgressDialog(Activity activity, int nStrRes) {
        RCaaaLog.d(TAG, "==startProgressDialog==");

        if (g_progressdlg != null) {
            g_progressdlg.cancel();
        }

        int nStrRcs = nStrRes;
        if (nStrRcs == 0) {
            nStrRcs = R.string.loadingshow;
        }
        String strLoading = activity.getString(nStrRcs);
        g_progressdlg = startProgressDialog(activity, strLoading);
    }

    /**
     * Cancels and forgets the tracked dialog; dialogs returned by the String overload are not
     * touched.
     */
    public static void stopProgressDialog() {
        RCaaaLog.d(TAG, "==stopProgressDialog==");

        if (g_progressdlg != null) {
            g_progressdlg.cancel();
            g_progressdlg = null;
        }
    }

    // 切换软键盘的显示
    public static void showOrHideInput(Context context) {
        // Toggles the keyboard with no show flags and HIDE_NOT_ALWAYS as the hide flag, so its
        // effect depends on whether the keyboard is currently up.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showInput(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also a toggle, passing 1 as the show flags; if the keyboard is already visible this call
        // can hide it.
        imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The context must be an Activity because of the casts; the keyboard is hidden only when the
     * input method is active and some view currently holds focus.
     */
    public static void hideInput(final Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && ((Activity)context).getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Requests the keyboard for the given EditText after a 200 ms delay; the request runs on the
     * Timer's own background thread, and each call creates a new Timer.
     */
    public static void showInputForce(final EditText focusEdidText) {
        Timer mytimer = new Timer();
        TimerTask timtask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) focusEdidText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(focusEdidText, 0);
            }
        };
        mytimer.schedule(timtask, 200);
    }

    /**
     * Hides the keyboard through the EditText's application window token after a 10 ms delay on a
     * new Timer thread, only when the input method reports active.
     */
    public static void hideInputForce(final EditText focusEdidText) {
        Timer mytimer = new Timer();
        TimerTask timtask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) focusEdidText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()){
                    inputManager.hideSoftInputFromWindow(focusEdidText.getApplicationWindowToken(), 0);
                }
            }
        };
        mytimer.schedule(timtask, 10);
    }

    /**
     * Produces a square ARGB_8888 bitmap whose side is the smaller source dimension, taken from
     * the source's top-left corner; a 300x200 source yields 200x200 from its left part.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Paint paint = new Paint();
        if(width > height)
            width = height;
        Bitmap rsbitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rsbitmap);
        Rect rect = new Rect(0, 0, width, width);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The corner radius is half the square's diagonal: side 200 gives sqrt(80000)/2, about
        // 141, which is larger than half the side.
        double roundWidth = width*width*2.0;
        double  roundSize = Math.sqrt(roundWidth)/2;
        canvas.drawRoundRect(rectF, (int)roundSize, (int)roundSize, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, leaving the
        // rest transparent from the earlier drawARGB(0,0,0,0).
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return rsbitmap;
    }
    /**
     * Null returns null; any other Drawable must be a BitmapDrawable or the cast throws
     * ClassCastException.
     */
    public static Drawable getRoundDrawable(Drawable drawable){
        Drawable result = null;
        if(drawable == null)
            return result;
        else{
            Bitmap bitmap = getRoundBitmap(((BitmapDrawable)drawable).getBitmap());
            result = new BitmapDrawable(bitmap);
        }
        return result;
    }

    /**
     * Joins non-null items with strSep and skips nulls without adding a separator, so {"a", null,
     * "b"} with "-" gives "a-b"; a null array or all-null items return null.
     */
    public static String joinStrArray(String[] strArray, String strSep) {
        String strRet = null;
        try {
            for (String strItem : strArray) {
                if (strItem != null) {
                    if (strRet != null) {
                        strRet += strSep;
                        strRet += strItem;
                    } else {
                        strRet = strItem;
                    }
                }
            }
            return strRet;
        } catch (Exception e) {
            return strRet;
        }
    }

    /**
     * Formats "错误码是<code>, 错误提示:<text>" using the error string for that return code.
     */
    @SuppressLint("DefaultLocale")
    public static String getToastString(int result) {
        String stringToast="错误码是%d, 错误提示:%s";
        String strError = String.format(stringToast, result, RCaaaType.RCAAA_RETURN_CODE.valueOf(result).getErrorString());
        return strError;
    }

    /**
     * 将object保存到指定Preference中
     */
    public static void saveObject(Context context, String preferenceName, String key, Object obj) {
        // Serialises obj with Java object streams, Base64-encodes the bytes and commits them as a
        // string; obj must be Serializable, otherwise the IOException is logged and nothing is
        // stored.
        try {
            SharedPreferences sp = context.getSharedPreferences(preferenceName, 0);
            SharedPreferences.Editor editor = sp.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成base64的字符串
            String objtoString = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

            editor.putString(key, objtoString);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "save obj fail");
        }
    }

    /**
     * 从指定Preference中读出object数据并返回
     */
    public static Object readObject(Context context, String preferenceName, String key) {
        // Reverses saveObject; a missing key, an empty stored string, or a stream, IO or
        // class-not-found failure all end with null.
        Object obj = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(preferenceName, 0);
            if (sp.contains(key)) {
                String objBase64String = sp.getString(key, "");
                if (!TextUtils.isEmpty(objBase64String)) {
                    byte[] base64Bytes = Base64.decode(objBase64String, Base64.DEFAULT);

                    ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    obj = ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 按照"|"把传进来的内容进行连接，传进来的内容为空字符串的时候进行过滤
     */
    public static String linkStrFields(String... str) {
        // Null and empty entries are skipped before joining with "|", so ("a", "", null, "b")
        // gives "a|b" and a null array gives "".
        String linkStr = "";
        if (str == null) {
            return linkStr;
        }
        StringBuffer sb = new StringBuffer();
        for (String string : str) {
            if (string == null) {
                continue;
            }
            if (string.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("|" + string);
            } else {
                sb.append(string);
            }
        }
        return sb.toString();
    }
    // 格式化时间之 yyyy年MM月
    public static String getFormatTime(Context context, long time) {
        // All getFormatTime variants return null for a null context and the R.string.todaynow text
        // when time is exactly 0; otherwise they build a pattern from digit tokens plus the
        // localized year, month and day suffix strings.
        String strFormat = null;
        if (context == null) {
            return null;
        }
        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "yyyy"+context.getResources().getString(R.string.year) +
                    "MM"+context.getResources().getString(R.string.month);
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 yy
    public static String getFormatTime0(Context context, long time){
        // The "yyyy" replacement finds nothing in "yy", so only the two-digit rule applies: year
        // modulo 100 padded to two digits, e.g. 5 becomes "05".
        String strFormat = null;
        if (context == null) {
            return null;
        }
        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "yy";
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 yyyy年
    public static String getFormatTime1(Context context, long time) {
        String strFormat = null;
        if (context == null) {
            return null;
        }
        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "yyyy"+context.getResources().getString(R.string.year);
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 yyyy年MM月dd日
    public static String getFormatTime2(Context context, long time) {
        // Year, month and day each carry their resource suffix; month and day are zero-padded by
        // getFormatDateString.
        String strFormat = null;
        if (context == null) {
            return null;
        }

        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "yyyy"+context.getResources().getString(R.string.year) +
                    "MM"+context.getResources().getString(R.string.month)+
                    "dd"+context.getResources().getString(R.string.date);
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 MM月dd日
    public static String getFormatTime3(Context context, long time) {
        String strFormat = null;
        if (context == null) {
            return null;
        }

        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "MM"+context.getResources().getString(R.string.month) +
                    "dd"+context.getResources().getString(R.string.date);
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 MM/dd
    public static String getFormatTime4(Context context, long time) {
        String strFormat = null;
        if (context == null) {
            return null;
        }

        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "MM/dd";
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 yyyy
    public static String getFormatTime5(Context context, long time) {
        String strFormat = null;
        if (context == null) {
            return null;
        }

        if (time == 0) {
            strFormat = context.getString(R.string.todaynow);
        } else {
            String fm = "yyyy";
            strFormat = getFormatDateString(fm, time);
        }
        return strFormat;
    }

    // 格式化时间之 计算工作经验
    public static String getDurationFormatTime(Context context, long time) {
        // Reads time as an elapsed span laid onto the calendar from the epoch in the default time
        // zone: years are YEAR minus 1970 and months are the zero-based MONTH, so 400 days lands
        // in the second month of 1971 and gives "1" + year + "1" + month.
        String strFormat = null;
        if (context == null) {
            return null;
        }
        // 格式化为时间数据
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int nYear = 0, nMonth = 0;
        StringBuffer strBuffer = new StringBuffer();
        nYear = cal.get(Calendar.YEAR)-1970;
        if (nYear > 0) {
            strBuffer.append(cal.get(Calendar.YEAR)-1970).append(context.getResources().getString(R.string.year));
        }
        nMonth = cal.get(Calendar.MONTH);
        if (nMonth > 0) {
            strBuffer.append(cal.get(Calendar.MONTH)).append(context.getResources().getString(R.string.month));
        }
        // A span shorter than one calendar month in both parts prints "0" followed by the month
        // suffix rather than an empty string.
        if (nYear == 0 && nMonth == 0) {
            strBuffer.append(0).append(context.getResources().getString(R.string.month));
        }
        strFormat = strBuffer.toString();
        return strFormat;
    }

    public static void printCurrTime(String tag) {
        RCaaaLog.i("NowTime:", "timeclknow :" + System.currentTimeMillis() +" "+ tag);
    }

    public static String birthToDate(long time) {
        // Formats as yyyy-MM-dd in GMT+8 through getFormatDateString.
        String fm = "yyyy-MM-dd";
        return getFormatDateString(fm, time);
    }

    // 薪字查询说明
    public static String getPosRankText(Context env, int nRankBegin, int nRankEnd) {
        // Salary range label: values of 1000 or more become whole thousands with "K", truncating,
        // so (3500, 8000) gives "3K-8K".
        String strRes = null;
        String strRankBegin, strRankEnd;

        if (nRankBegin >= 1000) {
            strRankBegin = String.valueOf(nRankBegin/1000) + "K";
        } else {
            strRankBegin = String.valueOf(nRankBegin);
        }

        if (nRankEnd >= 1000) {
            strRankEnd = String.valueOf(nRankEnd/1000) + "K";
        } else {
            strRankEnd = String.valueOf(nRankEnd);
        }

        // 99999999 or more, or a non-positive end, counts as no upper bound: (5000, 0) gives "5K"
        // plus R.string.the_above, (0, 800) gives "0-800", and (0, 0) gives
        // R.string.negotiate_facetoface.
        if (nRankBegin > 0) {
            if (nRankEnd > 0 && nRankEnd < 99999999) {
                strRes = strRankBegin + "-" + strRankEnd;
            } else {
                strRes = strRankBegin + env.getString(R.string.the_above);
            }
        } else {
            if (nRankEnd > 0 && nRankEnd < 99999999) {
                strRes = "0" + "-" + strRankEnd;
            } else {
                strRes = env.getString(R.string.negotiate_facetoface);
            }
        }
        return strRes;
    }

    /**
     * Null or empty input returns a zero-length array, never null; elements are unboxed in list
     * order.
     */
    public static int[] intListToArray(List<Integer> listInt) {
        int[] nArray = new int[0];
        if (listInt == null || listInt.size() == 0) {
            return nArray;
        }
        nArray = new int[listInt.size()];
        int i = 0;
        for (int nTemp : listInt) {
            nArray[i++] = nTemp;
        }
        return nArray;
    }

    /**
     * Applies the member-name and verification-code login options only when the account says they
     * are needed, then calls loginSite with account and password and null as the third argument,
     * so the options are already set when login starts.
     */
    public static void setThirdpartyAccount(RCaaaOperateHRImport operateHRImport, RCaaaThirdpartyAccount thirdpartyAccount) {
        if (thirdpartyAccount.isNeedMemberName()) {
            operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                    RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_CORPNAME.getValue(),
                    thirdpartyAccount.getMemberName());
        }
        if (thirdpartyAccount.isNeedVerifyCode()) {
            operateHRImport.setOption(RCaaaType.RCAAA_FR_OPTION.RCAAA_FR_OPTION_LOGIN_EXTRDATA.getValue(),
                    RCaaaType.RCAAA_THIRDPARTY_LOGIN_OPTION.RCAAA_THIRDPARTY_LOGIN_OPTION_WITH_VERIFYCODE.getValue(),
                    thirdpartyAccount.getVerifyCode());
        }
        operateHRImport.loginSite(thirdpartyAccount.getAccount(), thirdpartyAccount.getPassword(), null);
    }

    /**
     * Same contract as intListToArray, for longs.
     */
    public static long[] longListToArray(List<Long> listLong) {
        long[] nArray = new long[0];
        if (listLong == null || listLong.size() == 0) {
            return nArray;
        }
        nArray = new long[listLong.size()];
        int i = 0;
        for (long nTemp : listLong) {
            nArray[i++] = nTemp;
        }
        return nArray;
    }

    /**
     * Same contract as intListToArray; null elements are copied as null.
     */
    public static String[] strListToArray(List<String> listStr) {
        String[] strArray = new String[0];
        if (listStr == null || listStr.size() == 0) {
            return strArray;
        }
        strArray = new String[listStr.size()];
        int i = 0;
        for (String strTemp : listStr) {
            strArray[i++] = strTemp;
        }
        return strArray;
    }
    //容错性功能 强制关闭App
    public static void exit(){
        // Ends the current process at once; activities are not finished and nothing in memory is
        // saved first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //分享URL到微信
    public static void shareURLToWeixin(Activity actActivity, String strURL, String strTitle, String strDescription, Bitmap bmpThumb, boolean ToTimeline){
        // Registers the API with the same app id it was created with and sends a web-page share;
        // ToTimeline chooses the timeline scene, otherwise a single chat session.
        IWXAPI api = WXAPIFactory.createWXAPI(actActivity, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = strURL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = strTitle;
        msg.description = strDescription;
        Bitmap thumb = bmpThumb;
        // bmpToByteArray is called with recycle true, so the caller's bmpThumb is recycled here
        // and must not be drawn or reused afterwards.
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = ToTimeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    //分享App到微信
    public static void shareAppToWeixin(Activity actActivity, String strTitle, String strDescription, Bitmap bmpThumb, boolean ToTimeline, String strExtInfo){
        // Same flow as shareURLToWeixin but the media object is an app-extend payload carrying
        // strExtInfo, and the bitmap is likewise recycled.
        IWXAPI api = WXAPIFactory.createWXAPI(actActivity, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.extInfo = strExtInfo;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = strTitle;
        msg.description = strDescription;
        msg.mediaObject = appdata;
        Bitmap thumb = bmpThumb;
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata");
        req.message = msg;
        req.scene = ToTimeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Tags each request with a prefix and the current milliseconds, e.g. "webpage" + millis; a
     * null prefix uses the millis alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Encodes as PNG at quality 100 into memory, optionally recycling the source afterwards;
     * recycling happens after compress, so the bytes are already captured.
     */
    private static byte[] bmpToByteArray(Bitmap bmpShare, boolean bNeedRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmpShare.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (bNeedRecycle) {
            bmpShare.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean isMobileNumber(String phoneNumber){
        if(TextUtils.isEmpty(phoneNumber))return false;
        else {
            // Requires exactly eleven digits: a leading 1, then 3, 5 or 8, then nine more digits;
            // null or empty gives false.
            return phoneNumber.matches("[1][358]\\d{9}");
        }
    }
    public static boolean isPhoneNum(String NUM){
        // Allows an optional leading 0, then 1, one character from the class [3|4|5|8], and nine
        // further digits, eleven characters after the optional 0.
        String str = "^0?1[3|4|5|8][0-9]\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(NUM);
        return m.matches();
    }

    public static boolean isEmailStyle(String NUM){
        // Local part of letters, digits, underscore, hyphen or dot; the domain is either a
        // bracketed run of three numeric octets or dotted labels; the ending is 2 to 4 letters or
        // 1 to 3 digits with an optional closing bracket.
        final String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]" +
                "{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(NUM);
        return m.matches();
    }
    @SuppressLint("DefaultLocale")
    public static String toLowerCase(String strText){
        if(strText != null){
            // Lower-cases with the default locale; null passes through as null.
            return strText.toLowerCase();
        }
        return null;
    }
    /**
     * Joins non-null tag names with "," and strips the trailing comma, so names "a" and "b" give
     * "a,b"; null or empty lists give "".
     */
    public static String getTagListStr(List<RCaaaTag> tagList){
        String strTag = "";
        if (tagList == null || tagList.size() == 0) {
            return strTag;
        }
        StringBuffer newStr=new StringBuffer();
        String strResuleTemp = "";
        for (RCaaaTag tagTemp : tagList) {
            if(tagTemp.getTagName() != null){
                strResuleTemp = tagTemp.getTagName();
                newStr.append(strResuleTemp);
                newStr.append(",");
            }
        }
        if (newStr.length() > 0) {
            strTag = newStr.substring(0, newStr.length()-1);
        }
        return strTag;
    }

    // 网络是否开启， IP地址
    public static String getDeviceIP(){
        // Chooses the IP source from the connected networks; a null network list returns null
        // without touching either branch.
        boolean bNetConnect = true;
        String strIP = null;
        ConnectivityManager connManager = (ConnectivityManager) RCAAA_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allinfo = connManager.getAllNetworkInfo();
        if (allinfo != null) {
            bNetConnect = true;
            // Each connected network overwrites the flag, so when mobile and Wi-Fi are both
            // connected the one listed later decides; if nothing is connected the flag stays true
            // and the Wi-Fi branch runs.
            for (int i = 0; i < allinfo.length; i++) {
                if (allinfo[i].getState() == State.CONNECTED) {
                    if (allinfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        bNetConnect = false;
                    }
                    if (allinfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        bNetConnect = true;
                    }
                }
            }
            // Mobile branch: keeps overwriting strIP, so the last non-loopback address over all
            // interfaces wins, unlike getLocalIpAddress which takes the first.
            if (bNetConnect == false) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface networkInterface = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                strIP = inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                } catch (SocketException ex) {
                    Log.e("WifiPreference IpAddress", ex.toString());
                }
            } else {
                WifiManager wifiManager;
                wifiManager = (WifiManager)RCAAA_CONTEXT.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiinfo.getIpAddress();
                strIP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8 ) & 0xFF) + "." + ((ipAddress >> 16 ) & 0xFF) + "." + ( ipAddress >> 24 & 0xFF);
            }
        }
        return strIP;
    }

    public static String getSDPath() {
        String strSDPath = null;
        // Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null.
        boolean bSDCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        if (bSDCardExist) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            strSDPath = sdDir.toString();
        }
        return strSDPath;
    }

    //保存客户端Crash信息
    public static void uploadCrashInfo(String crashInfo, int level, long timemillis){
        // Wraps one crash record in a JSON array and sends it through uploadLog, which needs a
        // logged-in session user for its user id.
        uploadLog(getCrashInfo(crashInfo, level, timemillis));
    }
    private static String getCrashInfo(String crashInfo, int level, long timemillis){
        // Record fields: processName 0, the device IP, the session channel as source, the crash
        // text, the level as type and the given time; a JSONException leaves a partly filled
        // object that is still sent.
        JSONObject json = new JSONObject();
        JSONArray innerArr = new JSONArray();
        try {
            json.put("processName", 0);
            json.put("ip", getDeviceIP());
            // 渠道id
            json.put("source",
                    RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getChannel());
            json.put("info", crashInfo);
            json.put("type", level);
            json.put("time", timemillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        innerArr.put(json);
        return innerArr.toString();
    }

    /**
     * Threshold in bytes, 50*1024 = 51,200, measured on the default-charset encoding of the
     * buffer.
     */
    private final static int INT_HOW_MANY_BYTES_SAVE_LOCAL = 50*1024;    // 50K
    private static String mRCaaaLogInfo = "";
    private static String mRCaaaLogAllInfo = "";
    /**
     * Appends "HH-mm-ss,name,info" plus a newline to an in-memory string that this class never
     * trims.
     */
    public static void addRCaaaLogInfo(String logName,String logInfo){
        mRCaaaLogInfo = mRCaaaLogInfo + getFormatDateString("HH-mm-ss",System.currentTimeMillis())
                + "," + logName + "," + logInfo + "\n";
    }
    public static void addRCaaaLogAllInfo(String logName,String logInfo){
        // When the all-info buffer passes 51,200 bytes it is written to a dated folder under
        // external storage via saveInfo2File and reset to empty, even if the write failed.
        if(mRCaaaLogAllInfo.getBytes().length > INT_HOW_MANY_BYTES_SAVE_LOCAL){
            saveInfo2File(mRCaaaLogAllInfo, System.currentTimeMillis(), "/Android/data/com.jalrador.job/normallog/");
            mRCaaaLogAllInfo = "";
        }
    }
    public static String getRCaaaLogInfo(){
        return mRCaaaLogInfo;
    }

    public static String getRCaaaLogAllInfo(){
        return mRCaaaLogAllInfo;
    }

    // 添加用户行为数据
    private final static int INT_HOW_MANY_BYTES_UPLOAD = 5*1024;    // 5K
    /**
     * Pending behaviour records; addUserBehaviorInfo appends, uploadUserBehaviorInfo replaces it
     * with a new empty array after sending, and getUserBehaviorInfoFromLocal replaces it with the
     * persisted copy.
     */
    private static JSONArray mUserBehaviorJSONArray = new JSONArray();

    public static String getUserBehaviorInfo(){
        return mUserBehaviorJSONArray.toString();
    }

    private static void printJsonString(String strJson) {
        // Only reshapes the text for logging: newlines around brackets and braces and after every
        // comma, including commas inside string values.
        String strTemp = strJson.replace("[", "\n[");
        strTemp = strTemp.replace("{", "\n{\n");
        strTemp = strTemp.replace("}", "\n}");
        strTemp = strTemp.replace("]", "\n]");
        strTemp = strTemp.replace(",", ",\n");
        RCaaaLog.i("printJsonString", strTemp);
    }
    public static void addUserBehaviorInfo(String strCode) {
            System.out.println("addUserBehaviorInfo=" + strCode);
            JSONObject jsonOuter = null;
            int nLength = strCode.length();
            // The action code must be exactly 12 characters; any other length shows a toast and
            // records nothing.
            if (nLength != 12) {
                showCommonToast("actionCode length is not 12!", 0, false);
            } else {
                try {
                    jsonOuter = new JSONObject();
                    // Behaviour records use processName 8 and type 1, keeping them apart from
                    // crash records that use processName 0.
                    jsonOuter.put("processName", 8);
                    jsonOuter.put("ip", getDeviceIP());
                    // 添加渠道
                    jsonOuter.put("source",
                            RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getChannel());
                    jsonOuter.put("info", "");
                    jsonOuter.put("type", 1);
                    jsonOuter.put("time", System.currentTimeMillis());
                    jsonOuter.put("params", getUserBehaviorInfoFirstChildJSONObject(strCode));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After appending, a non-forced upload is tried, so records go out only once the
                // array passes the 5 KB limit.
                if (jsonOuter != null) {
                    mUserBehaviorJSONArray.put(jsonOuter);
                    uploadUserBehaviorInfo(false);
                }
            }
    }

    public String isOnlySpaceBar(String name){
        String trim = name.trim();
        return trim;
    }

    // 强制上传或数据超过5K时上传日志
    public static void uploadUserBehaviorInfo(boolean bForceUpload) {
        // While no one is logged in, records stay queued in memory and nothing is sent or deleted.
        if (!RCaaaOperateSession.getInstance(RCAAA_CONTEXT).isLogin()) {
            return;
        }
        String strJsonArray = mUserBehaviorJSONArray.toString();
        int nLength = strJsonArray.getBytes().length;
        // Sends when forced or when the array's text exceeds 5*1024 = 5,120 bytes, then starts a
        // fresh array and deletes the persisted copy, so sent records are neither resent nor
        // restored.
        if (bForceUpload || nLength>INT_HOW_MANY_BYTES_UPLOAD) {
            uploadLog(strJsonArray);
            mUserBehaviorJSONArray = null;
            mUserBehaviorJSONArray = new JSONArray();
            delUserBehaviorInfoFromLocal();
        }
    }

    public static void saveUserBehaviorInfo(){
        // Persists the whole pending array as text under "saveUserBehaviorInfo" so it can be
        // reloaded by getUserBehaviorInfoFromLocal.
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences("UserBehaviorInfo", 0);
        Editor editor = p.edit();
        editor.putString("saveUserBehaviorInfo", mUserBehaviorJSONArray.toString());
        editor.commit();
    }

    public static void getUserBehaviorInfoFromLocal(){
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences("UserBehaviorInfo", 0);
        String strLocalBehaviorInfo = p.getString("saveUserBehaviorInfo", null);
        if(strLocalBehaviorInfo != null){
            try {
                // Replaces the in-memory array rather than merging, so records added before this
                // call are dropped; unparsable saved text leaves the current array as it is.
                mUserBehaviorJSONArray = new JSONArray(strLocalBehaviorInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void delUserBehaviorInfoFromLocal(){
        // Removes only the persisted key; the in-memory array is untouched.
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences("UserBehaviorInfo", 0);
        Editor editor = p.edit();
        editor.remove("saveUserBehaviorInfo");
        editor.commit();
    }

    private static JSONObject getUserBehaviorInfoFirstChildJSONObject(String strActionCode) {
        JSONObject jsonChildOne = null;
        try {
            // The params object carries the session user id and name, platform "android", status
            // 1, and the code split into four 3-character fields.
            jsonChildOne = new JSONObject();
            jsonChildOne.put("userId",
                    RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserId());
            jsonChildOne.put("userName",
                    RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserName());
            jsonChildOne.put("platform", "android");
            if (strActionCode != null) {
                int nLength = strActionCode.length();
                // "ABCDEFGHIJKL" splits into appCode "ABC", type "DEF", module "GHI" and action
                // "JKL"; another length only shows a toast, and a null code adds none of the four
                // fields.
                if (nLength == 12) {
                    jsonChildOne.put("appCode", strActionCode.substring(0, 3));
                    jsonChildOne.put("type", strActionCode.substring(3, 6));
                    jsonChildOne.put("module", strActionCode.substring(6, 9));
                    jsonChildOne.put("action", strActionCode.substring(9));
                } else {
                    showCommonToast("actionCode length is not 12!", 0, false);
                }
            }
            jsonChildOne.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonChildOne;
    }
    public static JSONObject getUserBehaviorInfoSecondChildJSONObject(String strJsonKey1, String strJsonKey2) {
        // Builds {"key1": ..., "key2": ...} from the two arguments; it is not attached to any
        // record within this class.
        JSONObject jsonChild;
        jsonChild = null;
        try {
            jsonChild = new JSONObject();
            jsonChild.put("key1", strJsonKey1);
            jsonChild.put("key2", strJsonKey2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonChild;
    }

    //日志上传回调接口
    private static RCaaaOperateConfig mRCaaaOperateConfig = null;
    /**
     * Callback for log uploads: logs the type, return code, parameter, object and error text, and
     * returns 0 in every case.
     */
    private static RCaaaMessageListener messageListener = new RCaaaMessageListener() {
        @Override
        public int onRCaaaMessageEvent(RCaaaMessageListener.RCAAA_CB_TYPE eCbType, int nReturn, int nParam2, Object obj) {
            RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", eCbType.name(), nReturn, nParam2, obj);
            RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(nReturn).getErrorString());
            switch(eCbType) {
                case RCAAA_CB_LOG: {
                    if (nReturn == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            return 0;
        }
    };
    private static void uploadLog(String strjsong){
        // The config operator is created and given the listener only on the first upload and is
        // reused afterwards; each call logs the JSON and sends it with the current session user
        // id.
        if (mRCaaaOperateConfig == null) {
            mRCaaaOperateConfig = new RCaaaOperateConfig(RCAAA_CONTEXT);
            mRCaaaOperateConfig.setOnRCaaaMessageListener(messageListener);
        }
        printJsonString(strjsong);
        mRCaaaOperateConfig.requestSetLogInfo(RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserId(), strjsong);
    }

    public static String saveInfo2File(String strjson, long timemillis, String strSDcardPath) {
        String strFilePath = null;
        try {
            // Null or empty text writes nothing and returns null, as does unmounted external
            // storage.
            if (strjson != null && !strjson.equals("")) {
                long lTimeStamp = System.currentTimeMillis();
                String strDirName = getFormatDateString("yyyy-MM-dd", timemillis);
                // The folder and the HH-mm-ss part come from timemillis, but the suffix is the
                // current millisecond count, so two saves in the same second get different names
                // unless made in the same millisecond.
                String strFileName = getFormatDateString("HH-mm-ss", timemillis) + "-" + lTimeStamp + ".txt";
                boolean bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (bSDCardExist) {
                    String strSDPath = getSDPath() + strSDcardPath + strDirName + "/";
                    File dir = new File(strSDPath);
                    if (!dir.exists())
                        dir.mkdirs();
                    // The path is assigned before the stream opens, so a failed write is logged
                    // yet the path is still returned.
                    strFilePath = strSDPath + strFileName;
                    FileOutputStream fos = new FileOutputStream(strFilePath);
                    fos.write(strjson.getBytes());
                    fos.close();
                }
            }
        } catch (Exception e) {
            RCaaaLog.f(TAG, "an error occured while writing file...", e);
        }
        return strFilePath;
    }

    /**
     * 薪酬 例如 2000 转换为2k
     */
    public static String forSalaryK(String str) {
        // Converts to whole thousands with truncation: "2500" gives "2", "500" gives "1" because
        // positive values under 1000 become 1, "0" gives "0"; non-numeric text throws
        // NumberFormatException.
        int salary = Integer.parseInt(str);
        if (salary < 1000 && salary > 0) {
            salary = 1;
        } else {
            salary = salary / 1000;
        }
        String salaryStr = "";
        salaryStr = String.valueOf(salary);
        return salaryStr;

    }

    // 压缩图片 (bitmap,高,宽)
    public static Bitmap formatBitmap(Bitmap bitmap, float hh, float ww) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Encodes as JPEG at 100; if that exceeds 1024 KB the bytes are replaced by a quality-50
        // encoding before the size is decoded.
        if (bos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            bos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream fs = new ByteArrayInputStream(bos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so no pixel memory is used for measuring.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fs, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        // Scale is set by the longer side only: 4000x3000 with ww 800 gives 4000/800 = 5; a square
        // image or one within bounds keeps a sample size of 1, and any result below 1 is forced to
        // 1.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        // The second decode honours inSampleSize from the same JPEG bytes, then compressImage
        // shrinks the file size further.
        options.inSampleSize = be;
        ByteArrayInputStream is = new ByteArrayInputStream(bos.toByteArray());
        bitmap = BitmapFactory.decodeStream(is, null, options);
        return compressImage(bitmap);
    }
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Repeats JPEG encodes until the output is at most 100 KB; the first pass in the loop
        // re-uses quality 100, then 90, 80 and so on.
        while ( baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public static String getInfoFromLocal(String strFilePath){
        String strInfo = null;
        byte[] b = null;
        // Returns null when external storage is not mounted or the file is missing; otherwise the
        // bytes are read into a buffer sized by available() and decoded with the default charset.
        boolean bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(bSDCardExist){
            File file = new File(strFilePath);
            if(file.exists()){
                try {
                    FileInputStream fs = new FileInputStream(file);
                    b = new byte[fs.available()];
                    while (fs.read(b) > 0) {
                    }
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strInfo = new String(b);
            }
        }
        return strInfo;
    }

    public static String getThirdpartyResumeDetailPath(int nCompanyID, String strCorpName) {
        // Formats <filesDir>/ResumeDetail_<id>_<corp>.html with the corporate name inserted
        // unchanged.
        String strPath = String.format("%s/ResumeDetail_%d_%s.html", RCAAA_CONTEXT.getFilesDir().getPath(), nCompanyID, strCorpName);
        return strPath;
    }

    public static String getConfigFilePath() {
        // Fixed path of the downloaded config, <filesDir>/configfile.xml, shared by both config
        // readers below.
        String strPath = String.format("%s/configfile.xml", RCAAA_CONTEXT.getFilesDir().getPath());
        return strPath;
    }

    public static String getLocalConfigVersion() {
        byte[] bytes = new byte[0];
        InputStream is = null;
        String strContent = "";
        int nRead = 0;
        int nTotal = 0;
        int nVersion = 0;
        String strVersion = null;
        JSONObject json = null;
        JSONTokener jsonParser = null;
        try {
            // 加载本地文件版本
            File fileConfig = new File(getConfigFilePath());
            // Prefers the downloaded config when it exists and is non-empty, otherwise the bundled
            // asset config.json.
            if(fileConfig.exists() && fileConfig.length() > 0){
                is = new FileInputStream(fileConfig);
            }else {
                is = RCAAA_CONTEXT.getAssets().open("config.json");
            }
            bytes = new byte[4096];
            // The cache is sized once from available() and filled in 4 KB chunks, tracking the
            // byte total in nTotal.
            byte[] cache = new byte[is.available()];
            while ((nRead = is.read(bytes)) != -1) {
                System.arraycopy(bytes, 0, cache, nTotal, nRead);
                nTotal += nRead;
            }
            strContent = new String(cache, 0, nTotal);
            is.close();

            jsonParser = new JSONTokener(strContent);
            json = (JSONObject) jsonParser.nextValue();
            // Returns "version" as decimal text, or null when the key is absent or reading or
            // parsing fails.
            if (json.has("version")) {
                nVersion = json.getInt("version");
                strVersion = Integer.toString(nVersion);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strVersion;
    }

    public static String getConfigFileContent() {
        byte[] bytes = new byte[0];
        InputStream ipsAssets = null;
        InputStream ipsLocal = null;
        String strLocalContent = "";
        String strAssetsContent = "";
        int nRead = 0;
        int nTotal = 0;
        int nLocalVersion = 0;
        int nAssetsVersion = 0;
        JSONObject jsonAssets = null;
        JSONObject jsonLocal = null;
        JSONTokener jsonParser = null;
        try {
            // 加载本地资源文件版本号
            ipsAssets = RCAAA_CONTEXT.getAssets().open("config.json");
            bytes = new byte[4096];
            byte[] cache = new byte[ipsAssets.available()];
            while ((nRead = ipsAssets.read(bytes)) != -1) {
                System.arraycopy(bytes, 0, cache, nTotal, nRead);
                nTotal += nRead;
            }
            // The asset text is always read first, so it is what the method falls back to when
            // later steps fail.
            strAssetsContent = new String(cache);
            ipsAssets.close();

            // 加载本地已下载文件版本号
            File fileConfig = new File(getConfigFilePath());
            // Without a downloaded file the asset content is returned without parsing either
            // version.
            if (fileConfig.exists()) {
                nTotal = 0;
                ipsLocal = new FileInputStream(fileConfig);
                bytes = new byte[4096];
                cache = new byte[ipsLocal.available()];
                while ((nRead = ipsLocal.read(bytes)) != -1) {
                    System.arraycopy(bytes, 0, cache, nTotal, nRead);
                    nTotal += nRead;
                }
                strLocalContent = new String(cache);
                ipsLocal.close();

                jsonParser = new JSONTokener(strAssetsContent);
                jsonAssets = (JSONObject) jsonParser.nextValue();
                if (jsonAssets.has("version")) {
                    nAssetsVersion = jsonAssets.getInt("version");
                }

                jsonParser = new JSONTokener(strLocalContent);
                jsonLocal = (JSONObject) jsonParser.nextValue();
                if (jsonLocal.has("version")) {
                    nLocalVersion = jsonLocal.getInt("version");
                }

                RCaaaLog.i(TAG, "download config version is %d, assets config version is %d",
                        nLocalVersion, nAssetsVersion);

                // A missing "version" counts as 0, and the asset copy wins ties: asset 5 with
                // download 5 gives the asset, download 6 gives the download.
                if (nAssetsVersion >= nLocalVersion) {
                    return strAssetsContent;
                } else {
                    return strLocalContent;
                }
            } else {
                return strAssetsContent;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, returning whatever asset text was read, possibly "".
        return strAssetsContent;
    }

    // 检验字符串是否超过最大字节数
    public static int isOverTheLengthOfTheString(String string, int consideredAs1CharMaxByteLength){
        // Counts 2 for a character that encodes to 2 or 3 bytes in the default charset (UTF-8 on
        // Android) and 1 otherwise, and returns the index of the first character that pushes the
        // total past the limit, or -1 if it never does or the string is null; "ab中" with limit 3
        // returns 2.
        if (string == null) {
            return -1;
        }

        int byteSize = 0;
        for(int i=0; i<string.length(); i++){
            String strChar = string.toString().substring(i, i+1);
            int bytelen = strChar.getBytes().length;
            if(bytelen==3 || bytelen==2){
                byteSize += 2;
            }
            else{
                byteSize += 1;
            }
            if(byteSize > consideredAs1CharMaxByteLength){
                return i;
            }
        }
        return -1;
    }

    // 取得字符串的byte长度，一个汉字两个字节
    public static int getStringLength(String text, int stat){
        // Same 2-or-1 weighting as above over the whole string, so "ab中" gives 4; null gives 0.
        if (text == null) {
            return 0;
        }
        int byteLength = 0;
        for(int i=0; i<text.length(); i++){
            String strChar = text.toString().substring(i, i+1);
            int bytelen = strChar.getBytes().length;
            if(bytelen==3 || bytelen==2){
                byteLength += 2;
            }
            else{
                byteLength += 1;
            }
        }
        return byteLength;
    }

    // 按照字节长度截取字符串
    public static String getSubStringByBytesLength(String text, int subLength){
        // Keeps characters while the weighted total stays within subLength: "ab中文" with 4 gives
        // "ab中", since 文 would raise the total to 6.
        if (text == null) {
            return null;
        }
        String strNew = "";
        int byteCount = 0;
        for (int i = 0; i < text.length(); i++) {
            String strChar = text.toString().substring(i, i + 1);
            int byteLength = strChar.getBytes().length;
            if (byteLength == 3 || byteLength == 2) {
                byteCount += 2;
            } else {
                byteCount += 1;
            }
            if (byteCount > subLength) {
                return strNew;
            }
            strNew += strChar;
        }

        return strNew;
    }

    public static String getFormatDateString(String format, long time) {
        String formatDateString = format.toString();
        // Sets the process-wide default time zone to GMT+8 on every call, which also changes later
        // Calendar.getInstance() results elsewhere, such as getDurationFormatTime and the age
        // methods.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // Tokens are replaced in a fixed order with numbers already padded to two digits where
        // needed: month index 0 becomes "01" and day 7 becomes "07".
        formatDateString = formatDateString.replaceAll("yyyy", "" + calendar.get(Calendar.YEAR));
        formatDateString = formatDateString.replaceAll("MM",
                calendar.get(Calendar.MONTH) + 1 > 9 ? calendar.get(Calendar.MONTH) + 1 + ""
                        : "0" + (calendar.get(Calendar.MONTH) + 1) + "");
        formatDateString = formatDateString.replaceAll("dd",
                calendar.get(Calendar.DAY_OF_MONTH) > 9 ? calendar.get(Calendar.DAY_OF_MONTH) + ""
                        : "0" + calendar.get(Calendar.DAY_OF_MONTH) + "");
        formatDateString = formatDateString.replaceAll("HH", calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) + "" : "0"
                + calendar.get(Calendar.HOUR_OF_DAY) + "");
        formatDateString = formatDateString.replaceAll("mm", calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) + "" : "0" + calendar.get(Calendar.MINUTE) + "");
        formatDateString = formatDateString.replaceAll("ss", calendar.get(Calendar.SECOND) > 9 ? calendar.get(Calendar.SECOND) + "" : "0" + calendar.get(Calendar.SECOND) + "");
        // "yy" is replaced last, so a "yyyy" token is already gone and only a standalone "yy"
        // becomes the two-digit year; the matching is case-sensitive, so "MM" is month and "mm" is
        // minute.
        formatDateString = formatDateString.replaceAll("yy", calendar.get(Calendar.YEAR) % 100 > 9 ? (calendar.get(Calendar.YEAR) % 100) + "" : "0" + (calendar.get(Calendar.YEAR) % 100) + "");
        return formatDateString;
    }

    // 取得实际年龄
    public static int  getActualAge(long birthYMD){

        // Age in whole years in the default time zone, counting the birthday itself as reached.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(birthYMD);
        int age = yearNow-cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Subtracts a year when the current month is earlier than the birth month, or the same
        // month with an earlier day.
        if(monthNow < monthBirth || (monthNow ==monthBirth && dayOfMonthNow<dayOfMonthBirth) ){
            age--;
        }
        return age;
    }
    //取得省市
    public  static String getProvinceCity(Context env,int province,int city){
        // Province 0 or city 0 or -1 means absent; no city returns the province name or "", and
        // both together give "province/city".
        String result = new String("");
        //判断省是否存在
        if(province==0){
            if(city == 0 || city ==-1){//市不存在
                result ="";
            }
            else{
                // With no province given, the province id is taken as the city id divided by
                // 10000, e.g. 230500 gives 23.
                int zzz =city/10000;
                String cityStr =null;
                cityStr =CityDbHelper.getCityById(env,zzz,city);
                result =cityStr;
            }
        }
        else{
            if(city ==0 || city ==-1){//市不存在
                String provinceStr =null;
                provinceStr =CityDbHelper.getProvinceStrByID(env, province);
                result =provinceStr;
            }
            else{
                String provinceStr =null;
                String cityStr =null;
                provinceStr =CityDbHelper.getProvinceStrByID(env,province);
                cityStr =CityDbHelper.getCityById(env,province,city);
                result =provinceStr+"/"+cityStr;
            }
        }
        return result;
    }

    //取得实际年龄
    public static int getSureAge(long time){
        // Like getActualAge but a year is also subtracted on the birthday itself, since an equal
        // day counts as not yet reached.
        Calendar cal =Calendar.getInstance();
        int yearNow =cal.get(Calendar.YEAR);
        int monthNow =cal.get(Calendar.MONTH)+1;
        int dayOfMonthNow =cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(time);
        int age =yearNow -cal.get(Calendar.YEAR);
        int monthBirth =cal.get(Calendar.MONTH)+1;
        int dayOfMonthBirth =cal.get(Calendar.DAY_OF_MONTH);

        if(monthBirth >monthNow)age=age-1;
        else if(monthBirth <monthNow);
        else if(monthBirth ==monthNow&&dayOfMonthBirth>=dayOfMonthNow)age=age-1;
        else;

        // Negative results, such as a birth time in the future, are clamped to 0.
        if(age<0) age=0;
        return age;
    }

    //上班跳动情况
    public static  String getWorkJump(long workbegintime,long workendtime){
        String workjumper=null;
        // An end time of 0 or -28800000 (eight hours before the epoch) is treated as no end and
        // prints the start date, " - 至今", a tab and R.string.working_now; otherwise both dates and
        // the span from longToYear are shown.
        if(workendtime==0||workendtime ==-28800000)workjumper=RCaaaUtils.birthToDate(workbegintime)+" - 至今\t"+RCAAA_CONTEXT.getResources().getString(R.string.working_now);
        else workjumper=RCaaaUtils.birthToDate(workbegintime)+" - "+RCaaaUtils.birthToDate(workendtime)+"\t"
                +"("+RCaaaUtils.longToYear(workendtime-workbegintime)+")";
        return workjumper;
    }
    public static  String longToYear(long time1){
        // Reads the millisecond span as a date from the epoch in GMT+8: about 400 days gives year
        // 1971 and month "02", printed as "1年1个月"; about 90 days gives month "04" and "3个月".
        String year =RCaaaUtils.getFormatDateString("yyyy", time1);
        String month =RCaaaUtils.getFormatDateString("MM", time1);
        long year1 =1970;
        int year2 =Integer.valueOf(year);
        long month1 =0;
        int month2 =Integer.parseInt(month);
        long time =year2-year1;
        long time2 =month2-month1;
        String yearmonth =null;
        if(time==0) yearmonth=(month2-1)+"个月";
        else yearmonth=time+"年"+(time2-1)+"个月";
        return yearmonth;
    }

    public static String[] getCutString(String str){
        String[] strArray;
        // Splits on ASCII ',' or full-width '，' and drops pieces that are blank after trimming,
        // but kept pieces are not trimmed: "a， b,,c" gives {"a", " b", "c"}.
        strArray = str.split(","+"|"+"，"+"|"+"，"+"|"+"，");
        int len=strArray.length;
        List<String> list= new ArrayList<String>();
        for(int i=0;i<len;i++){
            if(!strArray[i].trim().equalsIgnoreCase("")){
                list.add(strArray[i]);
            }
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return arr;
    }


    // 招聘用户，进入招聘模块
    public static void startRecruit(Activity cur_activity) {
        // Routes a recruiter by certification flag; a non-positive enterprise id forces the flag
        // to 0.
        RCaaaLog.d(TAG, "=======startRecruit======");
        // 判断用户状态，激活，未认证
        // 0 未认证 unverified，1 审核中，2 审核通过
        int certifyStatus = RCaaaOperateSession.getInstance(RCAAA_CONTEXT)
                .getUserInfo().getCertificationFlag();

        if (RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getEnterpriseId() <= 0) {
            certifyStatus = 0; //certifyStatus = 0 未认证
        }

        switch (certifyStatus) {
            case 0: //未认证
                boolean isBaseInfo = false; //是否填写过招聘基本信息
                String str_leader =  RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getRealName();
                String str_leadertitle = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).getUserInfo().getTitleName();
                // Flag 0 opens SetUserInfoActivity unless both real name and title are present and
                // not the literal text "null", in which case NearCompanyActivity opens.
                if (str_leader != null && !str_leader.isEmpty() && !str_leader.equalsIgnoreCase("null")  && !TextUtils.isEmpty(str_leadertitle) && !str_leadertitle.equalsIgnoreCase("null")) {
                    isBaseInfo = true;
                }
                if(!isBaseInfo){
                    Intent intent = new Intent(cur_activity, SetUserInfoActivity.class);
                    // Every route uses request code 37 and overridePendingTransition(0, 0) so no
                    // transition animation plays; flags other than 0, 1 and 2 start nothing.
                    cur_activity.startActivityForResult(intent, 37);
                    cur_activity.overridePendingTransition(0, 0);
                }else{
                    Intent intent = new Intent(cur_activity, NearCompanyActivity.class);
                    cur_activity.startActivityForResult(intent, 37);
                    cur_activity.overridePendingTransition(0, 0);
                }
                break;
            case 1: //审核中
            case 2: //审核通过
                Intent intent = new Intent(cur_activity, ResumeMainActivity.class);
                cur_activity.startActivityForResult(intent, 37);
                cur_activity.overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }


    // 找工作用户，进入找工作模块
    public static void startFindJob(Activity cur_activity) {
        RCaaaLog.d(TAG, "=======startFindJob======");
        // A session user without a user name is sent to SetNameActivity first; otherwise
        // FindjobMainActivity starts directly.
        if (TextUtils.isEmpty(RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserName())) {
            // 需要填写用户头像、名字等
            Intent intent = new Intent(cur_activity, SetNameActivity.class);
            cur_activity.startActivity(intent);
        } else {
            Intent intent = new Intent(cur_activity, FindjobMainActivity.class);
            cur_activity.startActivity(intent);
        }
    }

    // 计算时间
    private static long mPreTimeMillis = 0;
    public static ArrayList<TaskManagerCalendarDayCell> mTaskManagerCalendarDayCellList = new ArrayList<TaskManagerCalendarDayCell>();
    public static void systemOutPrintlnTimeDifference(String strTag) {
        // Prints the milliseconds since the previous call; the very first call measures from 0 and
        // so prints the full epoch time.
        long currentTimeMillis = System.currentTimeMillis();
        long nEscaped = currentTimeMillis-mPreTimeMillis;
        mPreTimeMillis = currentTimeMillis;
        System.out.println(strTag+nEscaped);
    }

    public static void systemOutPritlnMemory(Activity activity){
        // Requests a garbage collection, then prints available system memory in KB (bytes shifted
        // right by 10, so 2,097,152 bytes prints 2048k) and the low-memory flag.
        System.gc();
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        System.out.println("系统剩余内存:"+(mi.availMem >> 10)+"k");
        System.out.println("系统是否处于低内存运行："+mi.lowMemory);
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating to round: 11 dp at density 1.5
     * is 16.5 + 0.5, giving 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding: 25 px at density 1.5 is about 16.67 + 0.5, giving
     * 17.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Prints pid, uid and Dalvik private dirty memory in KB for each running process whose name
     * equals this package name.
     */
    public static void getRunningAppProcessInfo(Activity activity) { //获得当前运行的app进程的信息
        //获得activity service的实例manager
        ActivityManager manager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        //获得正在运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = manager.getRunningAppProcesses();
        //遍历运行中的列表
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessList) {
            // 得到ID,（每一个进程都有一个ID号）
            int pid = runningAppProcessInfo.pid;
            // 被分配的用户ID（每一个进程都会分配一个ID用来标记它的拥有者）
            int uid = runningAppProcessInfo.uid;
            // 取得所运行进程的名字
            String processName = runningAppProcessInfo.processName;
            // 若该进程是本应用的进程，则打印其信息
            if(processName.equals(activity.getPackageName())) {
                //获取该进程所运行的内存情况
                int[] myMempid = new int[] { pid };
                android.os.Debug.MemoryInfo[] memoryInfo = manager.getProcessMemoryInfo(myMempid);
                // 获取该进程所运行的内存大小
                int memSize = memoryInfo[0].dalvikPrivateDirty;
                System.out.println("processName=" + processName + ",pid="+ pid + ",uid=" + uid + ",memorySize="+ memSize +"kb");
            }
        }
    }

    // 保存版本名
    public static void saveAppVersionName(Context env, boolean isFindJob){
        // Stores "findjob" or "recruit" plus the current version name, marking the animation as
        // already seen for this version.
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences("AppAnimation", 0);
        Editor editor = p.edit();
        if(isFindJob){
            editor.putString("FindJobVersionCode", "findjob" + getVersionName(env));
        }else {
            editor.putString("RecruitVersionCode", "recruit" + getVersionName(env));
        }
        editor.commit();
    }

    // 获取应用动画状态
    public static boolean getAppAnimationState(Context env, boolean isFindJob){
        // True when nothing is stored for that side or the stored value differs from the current
        // prefix plus version, so it stays true once per version until saveAppVersionName runs.
        SharedPreferences p =RCAAA_CONTEXT.getSharedPreferences("AppAnimation", 0);
        String strVersionCode = null;
        if(isFindJob){
            strVersionCode = p.getString("FindJobVersionCode", null);
        }else {
            strVersionCode = p.getString("RecruitVersionCode", null);
        }
        if(strVersionCode == null){
            return true;
        }else {
            return !strVersionCode.equals((isFindJob ? "findjob" : "recruit") + getVersionName(env));
        }
    }

    // 获取版本名称
    public static String getVersionName(Context env){
        // Falls back to "0" only if the package lookup fails.
        String versionName = "0";

        try {
            PackageInfo packageInfo = env.getPackageManager().getPackageInfo(env.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    // 获取版本号
    public static int getVersionCode(Context env){
        // Falls back to 0 only if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = env.getPackageManager().getPackageInfo(env.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //显示未读信息总数
    private static TextView mTextViewMessageCount = null;
    private static int mMessageCount = 0;
    private static Activity mActivity = null;
    private static SysMsgOnClickListener sysListener;
    public static void initMessageCount(Activity activity, boolean bIsGlobalListener){
        // setMessageTextView must have run first because the badge view is used without a null
        // check; counts above 99 display as "99+", zero hides the badge, and a new unread listener
        // is registered on every call.
        mActivity = activity;
        mMessageCount = IMMsgSendRecvMng.getInstance().getUnreadMsgCount();
        mTextViewMessageCount.setText("" + (mMessageCount > 99 ? "99+" : mMessageCount));
        if (mMessageCount == 0) {
            mTextViewMessageCount.setVisibility(View.GONE);
        } else {
            mTextViewMessageCount.setVisibility(View.VISIBLE);
        }
        IMMsgSendRecvMng.getInstance().setUnreadMsgListener(new MessageCountNotify());
    }
    public static void setMessageTextView(TextView textView){
        // Only updates visibility from the cached count; the text is set later by initMessageCount
        // or by the unread broadcast.
        mTextViewMessageCount = textView;
        if (mMessageCount == 0) {
            mTextViewMessageCount.setVisibility(View.GONE);
        } else {
            mTextViewMessageCount.setVisibility(View.VISIBLE);
        }
    }
    public static int getMessageCount(){
        return mMessageCount;
    }
    /**
     * Unread-message listener installed by initMessageCount; it updates the shared count and badge
     * and turns system push messages into dialogs on mActivity.
     */
    private static class MessageCountNotify implements unreadMsgBroadcast {
        @Override
        public void implUnreadMsgBroadcast(int newUnreadCount) {
            mMessageCount = newUnreadCount;
            if (mTextViewMessageCount != null) {
                // The badge is changed inside runOnUiThread because Android views may only be
                // modified on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextViewMessageCount.setText("" + (mMessageCount > 99 ? "99+" : mMessageCount));
                        if (mMessageCount == 0) {
                            mTextViewMessageCount.setVisibility(View.GONE);
                        } else {
                            mTextViewMessageCount.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public void implSystemMsgBroadcast(SysPushIMMsg sysMsg) {
            // Nothing is shown until initMessageCount has stored an activity, and null messages
            // are ignored.
            if (sysMsg == null || mActivity == null) {
                return;
            }
            SysMsgOnClickListener listener = new SysMsgOnClickListener(mActivity, sysMsg);
            // Unlisted command ids show nothing; dialogs use the message text with title resource
            // 0.
            switch (sysMsg.getCommandId()) {
                case 5401:
                case 7005:
                    // While isIMUI is true, most ids here skip their dialog; 5403 is shown
                    // regardless.
                    if (!isIMUI) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    }
                    break;
                case 5403:
                    startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                            R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    break;
                case 7001:
                    if (!isIMUI) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    }
                    break;
                case 7002:
                    if (!isIMUI) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    }
                    break;
                case 7004:
                    if (!isIMUI) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    }
                    break;
                case 7006:
                    // For 7006 a personal user gets two buttons with the register-again text, a
                    // company user gets one button, and any other user type gets nothing, whatever
                    // isIMUI is.
                    if(RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserType() ==
                            RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_register_company_again, R.string.sysmsg_negative_button_text, listener);
                    }else if(RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserType() ==
                            RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY.getValue()) {
                        startConfirmDialogWithOneButton(mActivity, 0, sysMsg.getMsgContent(), R.string.sysmsg_temp_undo, listener);
                    }
                    break;
                case 7012:
                    if (!isIMUI) {
                        // This id shows a single button with a null listener, so its click runs no
                        // handler here.
                        startConfirmDialogWithOneButton(mActivity, 0, sysMsg.getMsgContent(), R.string.sysmsg_temp_undo, null);
                    }
                    break;
                case 7013:
                    // A personal user always sees the two-button dialog; other users see the
                    // one-button dialog only while isIMUI is false.
                    if(RCaaaOperateSession.getInstance(RCAAA_CONTEXT).getUserInfo().getUserType() ==
                            RCaaaType.RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL.getValue()) {
                        startConfirmDialogWithTwoButton(mActivity, 0, sysMsg.getMsgContent(),
                                R.string.sysmsg_positive_button_text, R.string.sysmsg_negative_button_text, listener);
                    }else if (!isIMUI) {
                        startConfirmDialogWithOneButton(mActivity, 0, sysMsg.getMsgContent(), R.string.sysmsg_temp_undo, listener);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    public static void clearMessageCount(final boolean isClear) {
    }


    /**
     * Set through setIsIMUI and read by implSystemMsgBroadcast to suppress most system-message
     * dialogs.
     */
    private static boolean isIMUI = false;
    public static void setIsIMUI(boolean b){
        isIMUI = b;
    }
    //保存数据到本地
    public static void saveLocalData(String strKey, String strValue1, String strValue2){
        // strKey names the preferences file, strValue1 is the key inside it and strValue2 the
        // stored value, committed synchronously.
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences(strKey, 0);
        Editor editor = p.edit();
        editor.putString(strValue1, strValue2);
        editor.commit();
    }
    //加载数据
    public static String loadLocalData(String strKey, String strValue) {
        // Returns null when the key is absent from the named preferences file.
        SharedPreferences p = RCAAA_CONTEXT.getSharedPreferences(strKey, 0);
        String strRet = p.getString(strValue, null);
        return strRet;
    }

    public static String intArraytoString(int objs[]){
        if (objs == null){
            return null;
        }
        // Prefixes the element count and joins elements with ", ", so {3, 4} gives "All size is 2,
        // 3, 4"; an empty array gives "All size is 0, ".
        String int2string = "All size is " + objs.length + ", ";
        for (int i = 0; i < objs.length; i++) {
            int2string += objs[i];
            if(i!=objs.length-1) {
                int2string += ", ";
            }
        }
        return int2string;
    }

}
