/*
 * Wraps a body that is already built, compressing it when it is larger than 1024 bytes and
 * optionally encrypting it, and records both steps in the header's algorithm code. serializeBody
 * writes the body verbatim, sized by the final mBodySize.
 */
package com.jalravo.message;

import android.util.Log;

import com.jalravo.client.ProcessMessage;

import java.io.IOException;

import zlib.ZipUtil;

public class SkyRequestMessage extends SkyMessage {
    private int mAppClass = -1;
    private int mCommandId = -1;
    private byte[] mBody = null;
    private int mBodySize = -1;

    public SkyRequestMessage() {

    }

    public SkyRequestMessage(int nAppClass, int nCmdID, int nBodySize, byte[] pData,
                             boolean isEncrypt) {
        this.mAppClass = nAppClass;
        this.mCommandId = nCmdID;
        this.mBody = pData;
        this.mBodySize = nBodySize;

        int encryptId = 0;
        // A null pData throws here. If compression fails, the original body is kept and the 1 is
        // not added.
        if (this.mBody.length > 1024) {
            // 判断是否需要压缩
            try {
                mBody = ZipUtil.zLib(mBody);
                encryptId += 1;
                Log.i("SkyRequestMessage", "SkyRequestMessage zip size is "
                        + mBody.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 判断是否需要加密
        if (isEncrypt) {
            try {
                mBody = ProcessMessage.getInstance().implEncryptOperation(
                        mBody);
                // For a 2000-byte body zipped to 600 bytes with encrypt code 2, the algorithm code
                // becomes 1 + (2 << 3) = 17.
                encryptId += (byte) (ProcessMessage.getInstance().getEncryptCode() << 3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        getHeader().setAlgorithmCode(encryptId);
        // The caller's nBodySize is replaced by the length after compression and encryption, and
        // that length is what goes on the wire.
        this.mBodySize = mBody.length;
    }

    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        // The command is taken from mAppClass alone.
        setCommand(mAppClass);
    }

    public Message clone() {
        SkyRequestMessage pMsg = new SkyRequestMessage();
        pMsg.mAppClass = mAppClass;
        pMsg.mCommandId = mCommandId;
        // The clone shares the body array.
        pMsg.mBody = mBody;
        pMsg.mBodySize = mBodySize;
        super.clone(pMsg);
        return pMsg;
    }

    public int getBodySize() {
        return mBodySize;
    }

    @Override
    public boolean serializeBody(byte[] pBuffer, int nOffset, int maxSize) {
        PacketStream stream = new PacketStream(pBuffer, nOffset, maxSize, true);
        try {
            stream.write(mBody);
            stream.writeFinish();
        } catch (IOException e) {
            return false;
        } finally {
            stream.close();
        }
        return true;
    }
}
