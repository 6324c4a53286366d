/*
 * Parses a common reply body: a 2-byte return code, a 2-byte message length and a string of that
 * length. The rest of the stream goes to deserializeBody(PacketStream), which subclasses may
 * override; the default just closes the stream.
 */
package com.jalravo.message;

import java.io.IOException;

public class SkyResponse extends SkyMessage {
    protected int mRetCode = -1; // 应答信息
    protected String mRetMsg = ""; // 应答描述

    public SkyResponse() {

    }

    public SkyResponse(int code, String msg) {
        this.mRetCode = code;
        this.mRetMsg = msg;
    }

    public int getReturnCode() {
        return mRetCode;
    }

    public String getReturnString() {
        return mRetMsg;
    }

    public boolean deserializeBody(PacketStream stream) {
        stream.close();
        return true;
    }

    @Override
    public boolean deserializeBody(byte[] pBuffer, int nOffset, int nLength) {
        PacketStream stream = new PacketStream(pBuffer, nOffset, nLength, false);
        int msgLen = 0;

        boolean isSuccess = false;
        try {
            mRetCode = stream.readShort();
            msgLen = stream.readShort();
            mRetMsg = stream.readString(msgLen);
            // Any exception leaves isSuccess false, though fields read before it keep their new
            // values.
            isSuccess = deserializeBody(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
