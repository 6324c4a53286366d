/*
 * Declares a callback that receives a published packet as a PacketStream.
 */
package com.jalravo.subscribe;

import com.jalravo.message.PacketStream;

public interface IPublishDelegate
{
	public void onPublish(PacketStream stream);
}
