/*
 * Builds the registration request message. The constructor captures phone, hashed code and user
 * type as JSON: os 1, userType and params {phoneNumber, verifyCodeMD5}. doMakeRequest stamps the
 * header and the register command id. getBodySize and serializeBody override the body size and
 * write that JSON string into the buffer.
 */
package com.jalrador.job.engine.processor;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RCaaaRegisterRequest extends SkyMessage {

	private static final String TAG = "@@@RCaaaRegisterRequest";

	private String phone; // 电话
	private String MD5Password; // 验证码md5
	private JSONObject mJson; // 发送的消息内容

	public RCaaaRegisterRequest(String phoneNumber, String verifyCodeMD5,
			RCaaaType.RCAAA_USER_TYPE type) {
		phone = phoneNumber;
		MD5Password = verifyCodeMD5;
		mJson = new JSONObject();
		try {
			mJson.put("os", 1); // 1 android
			mJson.put("userType", type.getValue());
			JSONObject paramObj = new JSONObject();
			paramObj.put("phoneNumber", phone);
			paramObj.put("verifyCodeMD5", MD5Password);
			mJson.put("params", paramObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 输出信令命令号（不输出验证码）
		RCaaaLog.i(
				TAG,
				"RCaaaRegisterRequest command = %d | %d",
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_REGISTER.getValue() >> 20,
				(RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_REGISTER.getValue() & 0xfffff));
	}

	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		// Sign type 3 and the command are set after the base request setup has run.
		getHeader().setSignDealType(3);
		setCommand(RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_USER_REGISTER.getValue());
	}

	@Override
	public int getBodySize() {
		// 2 bytes for the length prefix plus the character count of the JSON text, matching the
		// readShort-then-string layout the response parser reads.
		return 2 + mJson.toString().length();
	}

	@Override
	public boolean serializeBody(byte[] buffer, int offset, int length) {
		PacketStream packetStream = new PacketStream(buffer, offset, length,
				true);
		try {
			packetStream.writeString(mJson.toString());
			packetStream.writeFinish();
		} catch (IOException e) {
			// A write failure reports false; the stream is closed in either case.
			return false;
		}
		finally{
			packetStream.close();
		}
		return true;
	}
}
