/*
 * Parses the server's reply to a verification-code request. deserializeBody reads a
 * length-prefixed string from the packet and decodes it as JSON. It stores the status and error
 * code and, on success, the registration flag and optional code strings, which the getters then
 * return.
 */
package com.jalrador.job.engine.processor;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  验证码发送响应
 */

public class RCaaaVerificationCodeResponse extends SkyMessage {
	private static final String TAG = "@@@RCaaaVerificationCodeResponse";
	private int status;
	private int errCode;
	private String verifyCode;	//  发送手机验证码匹配md5串
	private int isRegistered;
	private String code;		// 後台返回的code

	@Override
	public boolean deserializeBody(byte[] buffer, int offset, int size) {
		PacketStream stream = new PacketStream(buffer, offset, size, false);
		try {
			// The body starts with a short giving the string length, followed by that many
			// characters of JSON.
			String in = stream.readString(stream.readShort());
			RCaaaLog.i(TAG, "RCaaaVerificationCodeResponse received");
			JSONTokener jsonParser = new JSONTokener(in);
			JSONObject object = (JSONObject) jsonParser.nextValue();
			status = object.getInt("status");
			errCode = object.getInt("errCode");
			// The results object is read only when errCode matches the success code; otherwise
			// isRegistered, verifyCode and code keep their earlier values, which are 0 or null on
			// a fresh instance.
			if(errCode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){
				JSONObject results = object.getJSONObject("results");				
				JSONObject resultObject = (JSONObject) new JSONTokener(results.toString()).nextValue();
				// isRegistered is required inside results, so a missing key throws and the method
				// returns false; verifyCode and code are optional.
				isRegistered = resultObject.getInt("isRegistered");
				if(resultObject.has("verifyCode")){
					verifyCode = resultObject.getString("verifyCode");
				}
				if(resultObject.has("code")){
					code = resultObject.getString("code");					
				}
			}
			RCaaaLog.i(TAG, "RCaaaVerificationCodeResponse return %d, %d, %d", isRegistered, status, errCode);
		} catch (JSONException e) {
			// Any read or parse failure returns false and leaves in place the fields set before
			// the failure.
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			stream.close();
		}

		return true;
	}
	
	public int isRegistered(){
		return isRegistered;
	}

	public int getStatus() {
		return status;
	}
	
	public String getVerifyCodeMD5(){
		return verifyCode;
	}
	// 获取後台返回的code
	public String getVerifyCode(){
		return code;
	}
	
	public RCaaaType.RCAAA_RETURN_CODE getReturnCode(){
		// Maps the raw errCode to the enum through RCaaaType's valueOf.
		return RCaaaType.RCAAA_RETURN_CODE.valueOf(errCode);
	}
}
