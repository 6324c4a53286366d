/*
 * Reads an upload reply from a PacketStream. It holds a return code and a length-prefixed message;
 * only when the code is 0 do a length-prefixed task tag, a length-prefixed address and a port
 * follow.
 */
package com.jalrador.im.fileserver;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

public class ReqFileUploadMsg
{
    public short mReturnCode;
    public String mRetrurnMsg;
    public String mTaskTag;
    public String mAddr;
    public short mPort;

    /**
     * Reads fields in wire order. On a nonzero code, mTaskTag, mAddr and mPort keep their previous
     * values. Exceptions are printed and rethrown unchanged.
     */
    public void deserialize(PacketStream ps)
            throws PacketStreamException, IOException
    {
        mReturnCode = ps.readShort();
        try
        {
            short returnMsgLen = ps.readShort();
            mRetrurnMsg = ps.readString(returnMsgLen);
            if (mReturnCode == 0)
            {
                short taskTagLen = ps.readShort();
                mTaskTag = ps.readString(taskTagLen);
                short addrLen = ps.readShort();
                mAddr = ps.readString(addrLen);
                mPort = ps.readShort();
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            throw e1;
        }
        catch (PacketStreamException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

}
