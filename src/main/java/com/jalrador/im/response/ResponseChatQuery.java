/*
 * Parses a chat-history query reply into a result flag and a list of HistoryMsgData. It skips the
 * 16-byte prefix, then reads the flag and a length-prefixed message. On flag 0 it reads a short
 * count followed by that many records, each of which parses itself from the shared stream in
 * sequence.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.HistoryMsgData;

import java.io.IOException;
import java.util.ArrayList;

public class ResponseChatQuery extends SkyMessage {
    public int mUserId;
    /**
     * Starts at -1, so a reply whose first read fails still shows a nonzero flag.
     */
    public short mResultFlag = -1;
    public ArrayList<HistoryMsgData> mHistItemList;
    
    @Override
    public boolean deserializeBody(byte[] buffer, int offset, int length) {
        int headLen = 16;
        
        PacketStream readStream = new PacketStream(buffer, offset + headLen, length - headLen, false);
        
        try {
            mResultFlag = readStream.readShort();
            short msgLength = readStream.readShort();
            // The message is read only to move the stream past it; its text is not kept.
            readStream.readString(msgLength);
            if (mResultFlag == 0) {
                // The list exists only when the flag is 0; for any other flag, getHistoryItemList
                // returns null.
                mHistItemList = new ArrayList<HistoryMsgData>();
                short listLength = readStream.readShort();
                if (listLength > 0) {
                    for (int i=0; i<listLength; i++) {
                        HistoryMsgData msg = new HistoryMsgData();
                        msg.deserialize(readStream);
                        mHistItemList.add(msg);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public ArrayList<HistoryMsgData> getHistoryItemList() {
        return mHistItemList;
    }
}
