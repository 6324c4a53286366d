/*
 * Common contract for request bodies: an implementation writes its own fields into the given
 * PacketStream.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

public interface ReqMsgData {

	public void serialize(PacketStream ps);
}
