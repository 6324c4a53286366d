/*
 * Parses a login reply: the code and message, then on code 0 a user version int, a friend list, a
 * group list, a property id list and a user-info map decoded with that property list. The stream
 * passes through the UserInfoSerializeUtil parsers in this fixed order, each starting where the
 * previous one stopped.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserInfoSerializeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 登录返回
 *
 */
public class ResponseLogin extends Response {
    
    /**
     * Stays -1 when the code is nonzero or when parsing fails before the version is read.
     */
    private int mUserVersion = -1;
    private FriendData[] mFriendList = null;
    private List<GroupInfoData> mGroupList = null;
    private HashMap<Integer, UserInfoData> mUserInfoMap;
    private byte[] mPropertyList = null;
    
    @Override
    public boolean deserialize(PacketStream readStream) {
        try{
            this.mRetCode = readStream.readShort();
            this.mRetMsg = readStream.readString(readStream.readShort());
            // With a nonzero code, the friend, group, property and user-info fields all stay at
            // their initial values, and true is still returned.
            if(mRetCode == 0) {
                this.mUserVersion = readStream.readInt();
                mFriendList = UserInfoSerializeUtil.unSerializeFriendsList(readStream);
                mGroupList = UserInfoSerializeUtil.unSerializeGroupList(readStream);
                mPropertyList = UserInfoSerializeUtil.unSerializePropIdList(readStream);
                mUserInfoMap = UserInfoSerializeUtil.unSerializeUserInfoMap(readStream, mPropertyList);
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
