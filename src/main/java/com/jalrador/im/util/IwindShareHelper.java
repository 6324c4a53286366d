/*
 * Converts between a byte packet of indicators and Java values. The layout is a short indicator
 * count, then for each indicator a short ID and a short value count, followed by that many
 * strings. decodeIndicatorData reads this layout into a map from ID to string array.
 * share3CMeeting and shareReport write it with one value per indicator. Errors are printed, not
 * thrown, so callers get partial results instead of exceptions.
 */
package com.jalrador.im.util;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;
import java.util.HashMap;

public class IwindShareHelper {
    /**
     * Null input returns null; any other input returns a map. If the data ends early or a size is
     * negative, the exception is printed and the entries read so far are returned.
     */
    public static HashMap<Integer, String[]> decodeIndicatorData(byte[] indicatorDatas) {
        HashMap<Integer, String[]> mapData;

        if (indicatorDatas == null)
            mapData = null;
        else {
            PacketStream dataStream = new PacketStream(indicatorDatas, 0, indicatorDatas.length, false);
            mapData = new HashMap<Integer, String[]>();

            try {
                // The count is a signed short. A negative count skips the loop and yields an empty
                // map.
                short indicatorSize = dataStream.readShort();

                for (int i = 0; i < indicatorSize; i++) {
                    short indicatorId = dataStream.readShort();
                    short valueSize = dataStream.readShort();
                    // A negative size is rejected before allocation. Otherwise new
                    // String[valueSize] would throw NegativeArraySizeException, which neither
                    // catch block handles.
                    if (valueSize < 0)
                        throw new IOException("Invalid value size: " + valueSize);
                    String[] values = new String[valueSize];

                    for (int j = 0; j < valueSize; j++) {
                        short length = dataStream.readShort();
                        if (length < 0)
                            throw new IOException("Invalid string length: " + length);

                        values[j] = dataStream.readString(length);
                    }

                    // The key widens the short ID with its sign, so -1 stays -1. A repeated ID
                    // replaces the earlier values.
                    mapData.put((int)indicatorId, values);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PacketStreamException e) {
                e.printStackTrace();
            }
        }

        return mapData;
    }

    /**
     * 申请加入会议，邀请或取消参加会议
     * 
     * @param meetingId
     *            会议ID
     * @param meetingAction
     *            会议操作
     */
    public static byte[] share3CMeeting(int meetingId, String meetingAction) {
        PacketStream dataStream = new PacketStream();

        try {
            // This count must equal the number of indicators written after it, or
            // decodeIndicatorData reads the wrong fields.
            dataStream.writeShort((short)2); // indicators size
            // 会议ID
            dataStream.writeShort((short)4001); // indicator id
            dataStream.writeShort((short)1); // value size
            dataStream.writeString("" + meetingId); // String value
            // 会议操作
            dataStream.writeShort((short)4002); // indicator id
            dataStream.writeShort((short)1); // value size
            dataStream.writeString(meetingAction); // String value
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The bytes are taken before close, and they are returned even if a write failed and was
        // only printed.
        byte[] data = dataStream.getByte();
        dataStream.close();
        return data;
    }

    /**
     * This writes three single-valued indicators, 4001, 4002 and 4004, with rangeId written as
     * decimal text. The leading count of 3 must change if an indicator is added or removed.
     */
    public static byte[] shareReport(int rangeId, String shareId,
            String shareType) {
        PacketStream dataStream = new PacketStream();

        try {
            dataStream.writeShort((short)3); // indicators size
            // 范围ID
            dataStream.writeShort((short)4001); // indicator id
            dataStream.writeShort((short)1); // value size
            dataStream.writeString("" + rangeId); // String value
            // 共享ID
            dataStream.writeShort((short)4002); // indicator id
            dataStream.writeShort((short)1); // value size
            dataStream.writeString(shareId); // String value
            // 共享类型
            dataStream.writeShort((short)4004); // indicator id
            dataStream.writeShort((short)1); // value size
            dataStream.writeString(shareType); // String value
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] data = dataStream.getByte();
        dataStream.close();
        return data;
    }
}
