/*
 * Writes IM request fields into a PacketStream in a fixed order, with one helper each for the
 * header, byte arrays, int arrays and strings.
 */
package com.jalrador.im.util;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class SerializeHelper {

    public static void serializeIMHeader(PacketStream pStream, short eventIdentify)
            throws IOException {
        // 请求包标识
        pStream.writeByte((byte) -6);
        // The marker byte is followed by the event identifier, eleven zero bytes and a zero short,
        // in that order.
        pStream.writeShort(eventIdentify);
        pStream.write(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        pStream.writeShort((short) 0);
    }

    public static void serializeByteBuffer(byte[] buffer, PacketStream pStream)
            throws Exception {
        // Null and empty arrays both become a single zero length, so a reader cannot tell them
        // apart.
        if (buffer == null || buffer.length <= 0) {
            pStream.writeInt(0);
            return;
        }
        pStream.writeInt(buffer.length);
        for (int i = 0; i < buffer.length; i++) {
            pStream.writeByte(buffer[i]);
        }
    }

    public static void serializeIntBuffer(int[] buffer, PacketStream pStream)
            throws Exception {
        if (buffer == null || buffer.length <= 0) {
            pStream.writeShort((short) 0);
            return;
        }
        // The element count here is a short, while byte arrays use an int length.
        pStream.writeShort((short) buffer.length);
        for (int i = 0; i < buffer.length; i++) {
            pStream.writeInt(buffer[i]);
        }
    }

    public static void serializeString(String str, PacketStream pStream)
            throws Exception {
        // Null is written as a zero short instead of going through writeString.
        if (str == null) {
            pStream.writeShort((short) 0);
        } else {
            pStream.writeString(str);
        }
    }

}
