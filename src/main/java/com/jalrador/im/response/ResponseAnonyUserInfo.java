/*
 * Parses an anonymous-login reply straight from the raw body into an AnonyUserInfoResp, without
 * going through the Response base class. After skipping the 16-byte prefix it reads the return
 * code and message. Only on code 0 does it read the user id type byte, the property id list and a
 * user-info map decoded through those property ids; getResult returns that object.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.AnonyUserInfoResp;
import com.jalrador.im.util.UserInfoSerializeUtil;

import java.io.IOException;

/**
 * 用户匿名登陆返回
 *
 */
public class ResponseAnonyUserInfo extends SkyMessage {

    public AnonyUserInfoResp mAnonyUserInfo;

    public AnonyUserInfoResp getResult(){
        return this.mAnonyUserInfo;
    }

    @Override
    public boolean deserializeBody(byte[] buffer, int offset, int length) {
        int headLen = 16;
        PacketStream readStream = new PacketStream(buffer, offset + headLen, length - headLen, false);
        // The result object is created before parsing, so getResult is non-null after any call,
        // even when parsing fails part way.
        mAnonyUserInfo = new AnonyUserInfoResp();
        try {
            mAnonyUserInfo.mRetCode = readStream.readShort();
            short msgLength = readStream.readShort();
            mAnonyUserInfo.mRetMsg = readStream.readString(msgLength);
            if (mAnonyUserInfo.mRetCode == 0) {
                mAnonyUserInfo.mUserIdType = readStream.readByte();
                // The property id list is read first because the map parser takes it as input to
                // decode each user's values.
                mAnonyUserInfo.mPropIdList = UserInfoSerializeUtil.unSerializePropIdList(readStream);
                mAnonyUserInfo.mUserInfoMap = UserInfoSerializeUtil.unSerializeUserInfoMap(readStream, mAnonyUserInfo.mPropIdList);
            }
            readStream.close();
            return true;
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            readStream.close();
        }
        return false;
    }
}
