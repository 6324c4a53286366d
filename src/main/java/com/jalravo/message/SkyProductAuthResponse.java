/*
 * Parses a body made of a 4-byte length followed by that many raw bytes into result.
 */
package com.jalravo.message;

import java.io.IOException;

public class SkyProductAuthResponse extends SkyMessage {
	public byte[] result;
	
	@Override
	public boolean deserializeBody(byte[] byteArray, int nPos, int nSize) {
		PacketStream stream = new PacketStream(byteArray, nPos, nSize, false);
		try {
			int resultLength = stream.readInt();
			
			// A length that is not positive or that exceeds the body size leaves result null
			// instead of allocating.
			if (resultLength > 0 && resultLength <= nSize) {
				result = new byte[resultLength];
				for (int i = 0; i < resultLength; i++) {
					result[i] = stream.readByte();
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public byte[] getResult() {
		return result;
	}
	
}
