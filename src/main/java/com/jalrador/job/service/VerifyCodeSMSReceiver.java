/*
 * Watches incoming SMS broadcasts during login verification and, when a message carries a login
 * code, hands the code to LoginVerifyActivity and stops the broadcast. onReceive decodes each PDU,
 * gathers sender, body and formatted send time into a map, and passes the body to scanVerifyCode,
 * which returns the text after the keyword or null.
 */
package com.jalrador.job.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.jalrador.job.LoginVerifyActivity;
import com.jalrador.job.util.RCaaaLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// 通过 intent-filter 接收系统广播 intent ==> onReceive
public class VerifyCodeSMSReceiver extends BroadcastReceiver {
	public static String TAG = "@@@VerifyCodeSMSReceiver";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	public static final String VERIFY_TITLE_STR = "人才啊";
	public static final String VERIFY_KEYWORD_STR = "登录密码：";
	private LoginVerifyActivity mBase;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver must be registered with a LoginVerifyActivity context; any other context
		// makes this cast throw.
		mBase = (LoginVerifyActivity) context;

		// 从intent 中获取 PDUs
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		// Each PDU is scanned on its own, so a code is found only if one part holds both the title
		// and the keyword.
		for (Object pdu : pdus) {
			SmsMessage smsMsg = SmsMessage.createFromPdu((byte[]) pdu);
			// 获取短信 发送方 号码
			String address = smsMsg.getOriginatingAddress();
			// 获取短信内容
			String fullMessage = smsMsg.getMessageBody();
			// 获取短信发送时间
			Date date = new Date(smsMsg.getTimestampMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String sendTime = dateFormat.format(date);

			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "getSMS");
			params.put("mobile", address); // 手机号码
			params.put("content", fullMessage); // 发送内容
			params.put("sendtime", sendTime); // 发送时间

			String verifyCode = scanVerifyCode(params.get("content"));
			if (verifyCode != null) {
				mBase.autoSetVerifyCodeBySmsReceiver(verifyCode);
				// Stops lower-priority receivers from getting an ordered broadcast; every matching
				// PDU still reaches the activity.
				this.abortBroadcast();
			}
		}
	}

	// 扫描 SMS 内容 判断是否为 verifyCode
	private String scanVerifyCode(String smsContent) {
		RCaaaLog.i(TAG, "scanVerifyCode content present: %s", String.valueOf(smsContent != null));
		String verifyCode = null;
		if (smsContent != null) {
			if (smsContent.contains(VERIFY_TITLE_STR)
					&& smsContent.contains(VERIFY_KEYWORD_STR)) {
				// Takes everything after the last keyword to the end of the body, so trailing text
				// after the code stays in the result.
				int lastPos = smsContent.lastIndexOf(VERIFY_KEYWORD_STR);
				if (lastPos > -1) {
					verifyCode = smsContent.substring(lastPos
							+ VERIFY_KEYWORD_STR.length());
				}
			}
		}
		return verifyCode;
	}
}
