/*
 * Parses a status reply after the 16-byte header: a return code, a length-prefixed message and a
 * 4-byte status, all read whatever the code is.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

public class ResponseUserStatus extends Response 
{
	private int mStatus;

	public ResponseUserStatus(int code, String msg) {
		super(code, msg);
	}

	public ResponseUserStatus() 
	{
	}
	@Override
	public boolean deserializeBody(byte[] data, int offset, int length)
	{
		// skip the 16-byte message header
		PacketStream ps = new PacketStream(data, offset + 16, length - 16, false);
		try
		{
			// Stores the whole input array, header included, in the inherited mBuffer.
			mBuffer = data;
			mRetCode = ps.readShort();
			mRetMsg  = ps.readString(ps.readShort());
			mStatus  = ps.readInt();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (PacketStreamException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
