/*
 * Stand-in for the push SDK's PushManager (the cloud push service is not reachable here): starting
 * and stopping push work records, per app, whether push is on and with which api key, which
 * isPushEnabled then reports.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static final String PREFS = "push_service";

    /**
     * The stub only stores these preferences, whereas the SDK's startWork also binds with the
     * cloud push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", true).putInt("loginType", loginType).putString("apiKey", apiKey).commit();
    }

    public static void stopWork(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit();
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
