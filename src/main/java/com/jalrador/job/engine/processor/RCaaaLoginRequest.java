/*
 * Builds the user login request as a JSON object that holds device, OS and app details plus a
 * nested params object with the uid, phone number and verify-code hash. doMakeRequest sets the
 * signing type and login command on the header. serializeBody writes the JSON string into the
 * outgoing buffer, and getBodySize reports the room it needs.
 */
package com.jalrador.job.engine.processor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaLoginRequest extends SkyMessage {

	private static final String TAG = "@@@RCaaaLoginRequest";

	private JSONObject mJson;

	public RCaaaLoginRequest(int uid, String phoneNumber, String verifyCodeMD5,
			RCaaaType.RCAAA_USER_TYPE userType) {

		// Stays empty when the package lookup fails, so appVersion is then sent as an empty
		// string.
		String versionName = "";
		PackageManager manager = RCaaaUtils.RCAAA_CONTEXT.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					RCaaaUtils.RCAAA_CONTEXT.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mJson = new JSONObject();
		try {
			mJson.put("os", 1);
			mJson.put("userType", userType.getValue());
			mJson.put("phoneType", Build.MANUFACTURER + " " + Build.MODEL);
			mJson.put("osVersion", Build.VERSION.RELEASE);
			mJson.put("appVersion", versionName);
			mJson.put("channel", "200");

			JSONObject params = new JSONObject();
			params.put("uid", uid);
			params.put("phoneNumber", phoneNumber);
			params.put("verifyCodeMD5", verifyCodeMD5);

			mJson.put("params", params);

		} catch (JSONException e) {
			// A JSON failure is only printed; mJson keeps whichever fields were put before it.
			e.printStackTrace();
		}

		RCaaaLog.i(TAG, "RCaaaLoginRequest command = %d | %d %s",
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_LOGIN.getValue() >> 20,
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_LOGIN.getValue() & 0x000FFFFF,
				mJson.toString());
	}

	@Override
	public void doMakeRequest() {
		// Runs before the two settings below, so those are applied after the base setup.
		super.doMakeRequest();

		getHeader().setSignDealType(3);
		setCommand(RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_LOGIN.getValue());
	}

	@Override
	public int getBodySize() {
		// A 100-character JSON string gives a body size of 102.
		return mJson.toString().length() + 2;
	}

	@Override
	public boolean serializeBody(byte[] buf, int offset, int length) {
		boolean succeed = true;
		// Writes into the caller's buffer region; the stream is closed in finally even when
		// writing fails, and an IOException turns into a false return.
		PacketStream mos = new PacketStream(buf, offset, length, true);

		try {
			mos.writeString(mJson.toString());
			mos.writeFinish();
		} catch (IOException e) {
			succeed = false;
		} finally {
			mos.close();
		}
		return succeed;
	}
}
