/*
 * A SkyMessage whose body is a caller-supplied byte array. doMakeRequest runs the base setup, then
 * sets a fixed command. serializeBody writes the bytes through a PacketStream and returns false on
 * IOException. getBodySize reports the stored size, not the array length.
 */
package com.jalravo.client;

import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;

import java.io.IOException;

public class SkySubMessageRequest extends SkyMessage
{
	public byte[] body;
	public int bodysize;

	public void doMakeRequest()
	{
		super.doMakeRequest();
		setCommand(10485778);
	}

	public SkySubMessageRequest(int _bodysize, byte[] _body)
	{
		bodysize = _bodysize;
		body = _body;
	}

	public SkySubMessageRequest clone()
	{
		// The copy shares the same body array, so changes to its bytes show in both.
		SkySubMessageRequest pRequest = new SkySubMessageRequest(bodysize, body);
		super.clone(pRequest);
		return pRequest;
	}

	public int getBodySize()
	{
		return bodysize;
	}

	public boolean serializeBody(byte[] buffer, int offset, int length)
	{
		PacketStream packetstream = new PacketStream(buffer, offset, length, true);
		try
		{
			packetstream.write(body);
			packetstream.writeFinish();

		} catch (IOException e)
		{
			return false;
		} finally
		{
			packetstream.close();
		}

		return true;
	}

}
