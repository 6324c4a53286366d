/*
 * Parses the reply to an add-contact request into a return code, a message and an optional array
 * of friend ids. Its deserialize reads the code and message from the stream it is handed, then a
 * short count and that many ints.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

/**
 * 添加好友服务器响应
 *
 */
public class ResponseAddContact extends Response {
    private int[] mFriendIdList = null;

    public ResponseAddContact(int code, String msg) {
        super(code, msg);
    }

    @Override
    public boolean deserialize(PacketStream readStream) {
        try {
            mRetCode = readStream.readShort();
            short msgLength = readStream.readShort();
            mRetMsg = readStream.readString(msgLength);
            short listLength = readStream.readShort();
            // A count of zero or less leaves mFriendIdList null rather than an empty array; for
            // example, a count of 0 reads no ids.
            if (listLength > 0) {
                mFriendIdList = new int[listLength];
                for(int i=0; i<listLength; i++) {
                    mFriendIdList[i] = readStream.readInt();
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
}
