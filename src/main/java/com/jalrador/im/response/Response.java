/*
 * Base class for server replies that share one body layout: a short return code, a short message
 * length and the message text, followed by type-specific data. deserializeBody parses this shared
 * prefix and then calls the overridable deserialize on the same stream, so subclasses read only
 * what follows. The default deserialize accepts an empty tail.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 统一类型的服务器返回定义
 *
 */
public class Response extends SkyMessage {
    
    /**
     * 返回码
     */
    protected int mRetCode;
    protected String mRetMsg;
    protected byte[] mBuffer;
    
    public Response(){
    }
    
    public Response(int retCode, String retMsg){
        this.mRetCode = retCode;
        this.mRetMsg = retMsg;
    }
    
    public int getReturnCode(){
        return this.mRetCode;
    }
    
    public String getReturnString(){
        return this.mRetMsg;
    }
    
    public byte[] getBuffer(){
        return this.mBuffer;
    }
    
    /**
     * getResult fills this lazily with this object as its single element.
     */
    public ArrayList<Object> mResult = new ArrayList<Object>();

    public ArrayList<Object> getResult(){
        // Adding only when the list is empty keeps repeated calls from adding this response more
        // than once.
        if (mResult.size() == 0) {
            mResult.add(this);
        }
        return mResult;
    }
    
    @Override
    public boolean deserializeBody(byte[] buffer, int offset, int length) {
        // The first 16 bytes of the body are skipped before parsing; for offset 100 and length 60,
        // the stream covers bytes 116 to 159, which is 44 bytes.
        int headLen = 16;
        boolean result = false;
        PacketStream readStream = new PacketStream(buffer, offset + headLen, length - headLen, false);

        try {
            // Keeps the buffer reference as passed in, including the skipped bytes, for getBuffer.
            mBuffer = buffer;
            mRetCode = readStream.readShort();
            short msgLength = readStream.readShort();
            mRetMsg = readStream.readString(msgLength);
            result = deserialize(readStream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean deserialize(PacketStream readStream){
        return true;
    }
}
