/*
 * Builds a request whose body is a 2-byte error code followed by the caller's payload, and splits
 * the packed command into its two header parts. The constructor runs doMakeRequest, sets the full
 * command, logs and serializes in that order, so the message is ready once constructed.
 */
package com.jalrador.job.engine.processor;

import com.jalravo.message.SkyRequestMessage;
import com.jalravo.util.NumberConvert;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

public class RCaaaCommonRequest extends SkyRequestMessage {

	private static final String TAG = "@@@RCaaaCommonRequest";

	public RCaaaCommonRequest(int command, int errCode, byte[] message,
			boolean noSign) {
		// The top 12 bits and low 20 bits of command go in separately; for example 0x00300005
		// gives 3 and 5. The length adds 2 for the error-code prefix.
		super(command >> 20, command & 0x000FFFFF, //
				message.length + 2, convertToMessageString(message, errCode),
				noSign);

		doMakeRequest();

		setCommand(command);

		RCaaaLog.i(TAG, String.format(
				"RCaaaCommonRequest, command is %s. %d, %d, size is %d. ",
				RCaaaType.RCAAA_COMMAND_ID.valueOf(command).name(), command >> 20,
				command & 0x000FFFFF, message.length + 2));

		serialize();
	}

	// prefixes the message with the 2-byte error code
	private static byte[] convertToMessageString(byte[] message, int errCode) {

		byte[] ret = new byte[message.length + 2];

		System.arraycopy(NumberConvert.toBytes(errCode, 2, true), 0, ret, 0, 2);

		System.arraycopy(message, 0, ret, 2, message.length);

		return ret;
	}
}
