/*
 * Parses the registration reply: a 2-byte length, then a JSON string with status, errCode and a
 * results object holding uid. Any parse or cast failure makes deserializeBody return false. Fields
 * assigned before the failure keep their new values; for example status can be updated while uid
 * is not. getReturnCode converts errCode through the return-code enum.
 */
package com.jalrador.job.engine.processor;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RCaaaRegisterResponse extends SkyMessage {

	private static final String TAG = "@@@RCaaaRegisterResponse";

	// 服务器返回的数据
	private int uid;   // 用户ID
	private int status; // 结果状态
	private int errCode; 

	// 初始化数据
	public RCaaaRegisterResponse() {
		// Stay 0 until a reply is parsed, so getReturnCode before then converts errCode 0.
		uid = 0;
		status = 0;
		errCode = 0;
	}

	@Override
	public boolean deserializeBody(byte data[], int offset, int length) {
		PacketStream packetStream = new PacketStream(data, offset, length,
				false);
		try {
			// 接收数据长度 2 协议固定
			int bufferSize = packetStream.readShort();
			String in = packetStream.readString(bufferSize);
			RCaaaLog.i(TAG,"RCaaaRegisterResponse return %s", in);

			// 解析接收到的json数据
			JSONTokener jsonParser = new JSONTokener(in);
			// A reply whose top-level value is not a JSON object throws a ClassCastException here,
			// caught by the general handler below.
			JSONObject json = (JSONObject) jsonParser.nextValue();
			status = json.getInt("status");
			errCode = json.getInt("errCode");
			JSONObject jsonResults = json.getJSONObject("results");
			// results is turned back into text and parsed again, which gives an equivalent object.
			JSONTokener jsonParserResults = new JSONTokener(jsonResults.toString());
			JSONObject jsonResult = (JSONObject) jsonParserResults.nextValue();
			uid = jsonResult.getInt("uid");
			RCaaaLog.i(TAG,"RCaaaRegisterResponse return %d, %d, %d, in is %s", uid, status, errCode, in);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			packetStream.close();
		}
		return true;
	}
	
	public int getUserId() {
		return uid;
	}
	
	public int getStatus() {
		return status;
	}
	
	public RCaaaType.RCAAA_RETURN_CODE getReturnCode() {
		// Returns the server's errCode as an enum value rather than the status field.
		return RCaaaType.RCAAA_RETURN_CODE.valueOf(errCode);
	}
}
