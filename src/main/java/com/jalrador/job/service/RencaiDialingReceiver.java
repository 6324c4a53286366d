/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it has no effect.
 */
package com.jalrador.job.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RencaiDialingReceiver extends BroadcastReceiver {
	public static String TAG = "@@@RencaiDialingReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
