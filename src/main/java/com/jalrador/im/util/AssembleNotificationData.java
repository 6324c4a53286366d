/*
 * Converts between parallel arrays of short codes and notification strings and a PacketStream byte
 * body. implAssemble writes a short entry count, then for each entry its code, a member count of 1
 * and its string. implDeassemble reads a count, then per entry a code, a member count and that
 * many strings, each after a short length, and maps the code to its strings. getAssembleParcel
 * runs implAssemble on the arrays given to the constructor.
 */
package com.jalrador.im.util;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;
import java.util.HashMap;

public class AssembleNotificationData {
	private short[] mInfoCode;

	private String[] mInfoNotification;

	public AssembleNotificationData() {

	}

	public AssembleNotificationData(short[] infoCode,
			String[] infoNotification) {
		mInfoCode = infoCode;
		mInfoNotification = infoNotification;
	}

	public byte[] getAssembleParcel() {
		return implAssemble(mInfoCode, mInfoNotification);
	}

	public byte[] implAssemble(short[] infoCode,
			String[] infoNotification) {
		byte bMsgBody[] = null;
		// Either array being null gives a null result; infoNotification needs at least
		// infoCode.length entries or the loop indexes past its end.
		if (infoCode == null || infoNotification == null) {
		} else {
			PacketStream packet = new PacketStream();
			try {
				// The count is cast to short, so more than 32767 codes would wrap to a negative
				// count.
				packet.writeShort((short) infoCode.length);
				for (int i = 0; i < infoCode.length; i++) {
					packet.writeShort(infoCode[i]);
					packet.writeShort((short) 0x01);
					packet.writeString(infoNotification[i]);
				}
				bMsgBody = packet.getByte();
			} catch (IOException e) {
				e.printStackTrace();
				return bMsgBody;
			}
		}
		return bMsgBody;
	}
	
	public HashMap<Integer, String[]> implDeassemble(byte[] body) {
		HashMap<Integer, String[]> map = null;
		if (body == null) {
			
		} else {
		    PacketStream bufferStream = new PacketStream(body,0,body.length,false);  
			map = new HashMap<Integer, String[]>();
			try {
				// A count of zero or less yields an empty map. If a read fails partway, the
				// exception is printed and the map holds only the entries read before it.
				short number = bufferStream.readShort();
				for (int i = 0; i < number; i++) {
					short code = bufferStream.readShort();
					short memberSize = bufferStream.readShort();
					String[] memberArray = new String[memberSize];
					for (int j = 0; j < memberSize; j++) {
						short strLength = bufferStream.readShort();
						String member = bufferStream.readString((int)strLength);
						memberArray[j] = member;
					}
					// A repeated code replaces the strings stored for it earlier.
					map.put((int)code, memberArray);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (PacketStreamException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
