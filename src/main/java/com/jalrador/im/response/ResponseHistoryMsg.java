/*
 * Parses a history-message reply into a user id and a list of HistoryMsgData. This layout has no
 * return code: after the 16-byte prefix come the user id int, then a short count and that many
 * records. Each record parses itself from the shared stream in sequence.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.HistoryMsgData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 返回数据  的消息封装
 *
 */
public class ResponseHistoryMsg extends SkyMessage {

    private int mUserId;
    private ArrayList<HistoryMsgData> mMsgList;

    public ArrayList<ResponseHistoryMsg> mResult = new ArrayList<ResponseHistoryMsg>();

    @Override
    public boolean deserializeBody(byte[] buff, int pos, int length) {
        int headLength = 16;
        PacketStream readStream = new PacketStream(buff, pos + headLength, length - headLength, false);
        try {
            mUserId = readStream.readInt();

            // The list is created before the count check, so a count of zero or less gives an
            // empty list, not null.
            mMsgList = new ArrayList<HistoryMsgData>();
            short listLength = readStream.readShort();
            
            if (listLength > 0) {
                for (int i = 0; i < listLength; i++) {
                    HistoryMsgData msg = new HistoryMsgData();
                    msg.deserialize(readStream);
                    mMsgList.add(msg);
                }
            }

            // Each successful call appends this object again, so after two parses getResult holds
            // it twice.
            mResult.add(this);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            readStream.close();
        }
        return false;
    }

    /**
     * @return the mResult
     */
    public ArrayList getResult() {
        return mResult;
    }

}
