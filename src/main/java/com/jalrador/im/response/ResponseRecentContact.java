/*
 * Holds a result code and message given at construction; deserialize reads nothing and returns
 * false.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;

public class ResponseRecentContact extends Response 
{
	public ResponseRecentContact(int code, String msg) {
		super(code, msg);
	}

	@Override
	public boolean deserialize(PacketStream ps)
	{
		return false;
	}
}
