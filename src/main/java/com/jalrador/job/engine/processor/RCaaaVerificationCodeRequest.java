/*
 * Builds the request that asks the server to send a phone verification code. doMakeRequest sets
 * the header and command and assembles a JSON body in mBuffer. getBodySize reports the body's
 * size, and serializeBody writes it into the outgoing packet. doMakeRequest must run before the
 * other two, because mBuffer stays null until then.
 */
package com.jalrador.job.engine.processor;

import android.util.Log;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.IOException;

public class RCaaaVerificationCodeRequest extends SkyMessage {

	private static final String TAG = "@@@RCaaaVerificationCodeRequest";
	private StringBuffer mBuffer;
	private String phone;
	private RCaaaType.RCAAA_USER_TYPE userType;
	private int smsFlag;
	/**
	 * Stores only the phone and user type; smsFlag is recomputed from the session each time the
	 * request is made.
	 */
	public RCaaaVerificationCodeRequest(String phone, RCaaaType.RCAAA_USER_TYPE userType) {
		this.phone = phone;
		this.userType = userType;
		smsFlag = 0;

	}

	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		getHeader().setSignDealType(3);
		setCommand(RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_GET_VERIFICATION_CODE.getValue());
		// 表示短信是否发一次，也就是是连续两次拫此码只发送一次
		smsFlag = (RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT).isSendVerifyCode()) ? 1 : 0; 
		// The body carries os 1, the user type, and params holding the phone and smsFlag, which is
		// 1 when the operate session reports that a code was already sent.
		mBuffer = new StringBuffer();
		mBuffer.append("{");
			mBuffer.append("\"os\": 1,");
			mBuffer.append("\"userType\": " + userType.getValue() + ",");
			mBuffer.append("    \"params\": {");
				mBuffer.append("   \"phoneNumber\": \"" + phone + "\",");
				mBuffer.append("   \"smsFlag\": "+ smsFlag);
			mBuffer.append("    }");
		mBuffer.append("}");
		
		// The log splits the command id into its bits above bit 20 and its low 20 bits.
		Log.i(TAG, String.format("RCaaaVerificationCodeRequest, command is %d | %d. %s",
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_GET_VERIFICATION_CODE.getValue() >>20,
				RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_AUTH_GET_VERIFICATION_CODE.getValue() & 0xFFFFF,
				mBuffer.toString() ));

	}

	@Override
	public int getBodySize() {

		// Reports the JSON length plus a fixed 11.
		return mBuffer.length() + 2 + 9;
	}

	@Override
	public boolean serializeBody(byte[] buffer, int offset, int size) {
		Log.i(TAG, String.format("serializeBody, size is %d, bodysize is %d. offset is %d, %s",
				          size, getBodySize(), offset, mBuffer.toString()));
		// An IOException while writing makes the method return false; the stream is closed either
		// way.
		PacketStream stream = new PacketStream(buffer, offset, size, true);
		try {
			stream.writeString(mBuffer.toString());
			stream.writeFinish();
		} catch (IOException e) {
			return false;
		} finally {
			stream.close();
		}

		return true;
	}
}
