/*
 * Decodes a publish message body into a byte stream holding its payload and the subscription id
 * that follows it.
 */
package com.jalravo.message;

public class PublishInfoMessage extends SkyMessage{

	private PacketStream publishInfoStream=new PacketStream();
	public PacketStream getPublishInfoStream() {
		return publishInfoStream;
	}

	private short subscribeId;

	public short getSubscribeId() {
		return subscribeId;
	}

	/**
	 * Body layout: 2-byte length, that many payload bytes, then a 2-byte subscribe id. Payload
	 * bytes are appended to publishInfoStream, so repeated calls accumulate. Any failure,
	 * including short data or a negative length, prints and returns false, and the finally closes
	 * the read stream.
	 */
	@Override
	public boolean deserializeBody(byte buf[], int offset, int bufferLen) {
		PacketStream ps = new PacketStream(buf, offset, bufferLen,false);
		try {
			int length = ps.readShort();
			byte[] msgBody = new byte[length];
			ps.read(msgBody);
			publishInfoStream.write(msgBody);
			subscribeId = ps.readShort();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			ps.close();
		}
	}

}
