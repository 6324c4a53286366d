/*
 * Reads and writes a packed list of id-tagged string values through PacketStream: a short entry
 * count, then, for each entry, a short id, a short value count and the values. decodeIndicatorData
 * turns such bytes into a map from id to value array, while share3CMeeting and shareReport write
 * entries in the same count, id, value-count order.
 */
package com.jalrador.im.util;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 解密商务主系统中状态字消息,得到其中的指令,状态等
 */
public class IMShareHelper {
    /**
     * 读取所要的消息
     *
     * @param ind 指标数据
     * @return 标识到值列表的映射，ind 为 null 时返回 null
     */
    public static HashMap<Integer, String[]> decodeIndicatorData(byte[] ind) {
        if (ind == null) {
            return null;
        }

        PacketStream s = new PacketStream(ind, 0, ind.length, false);
        HashMap<Integer, String[]> hm = new HashMap<Integer, String[]>();

        String[] packetName = null;
        int packetCount = 0;
        short packetId = 0;//标识
        short valueCount = 0;//value的个数
        short stringSize = 0;//数据长度

        try {
            // A negative count skips the loop and yields an empty map.
            packetCount = s.readShort();  //得到packet的大小
            for (int i = 0; i < packetCount; i++) {
                packetId = s.readShort();
                valueCount = s.readShort();
                // A negative value count or string length stops decoding and returns the entries
                // already stored.
                if (valueCount < 0) {
                    return hm;
                }
                packetName = new String[valueCount];
                for (int j = 0; j < valueCount; j++) {
                    stringSize = s.readShort();
                    if (stringSize < 0) {
                        return hm;
                    }
                    packetName[j] = s.readString(stringSize);
                }
                // A repeated id replaces the earlier array, so the last one read wins.
                hm.put((int) packetId, packetName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        }
        return hm;
    }

    public static byte[] share3CMeeting(int mId, String title) {
        byte[] ms = null;
        PacketStream s = new PacketStream();
        try {
            // The leading 2 must match the number of entries that follow; for example, mId 57 is
            // written as the string "57" under 4001.
            s.writeShort((short) 2);
            s.writeShort((short) 4001);
            s.writeShort((short) 1);
            s.writeString(mId + "");
            s.writeShort((short) 4002);
            s.writeShort((short) 1);
            s.writeString(title);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ms = s.getByte();
        s.close();
        return ms;
    }


    public static byte[] shareReport(int mId, String title, String productName) {
        byte[] ms = null;
        PacketStream s = new PacketStream();
        try {
            // Count 3 for entries 4001, 4002 and 4004.
            s.writeShort((short) 3);
            s.writeShort((short) 4001);
            s.writeShort((short) 1);
            s.writeString(mId + "");
            s.writeShort((short) 4002);
            s.writeShort((short) 1);
            s.writeString(title);
            s.writeShort((short) 4004);
            s.writeShort((short) 1);
            s.writeString(productName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ms = s.getByte();
        s.close();
        return ms;
    }
}
