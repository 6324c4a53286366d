/*
 * Find-friend reply that, on code 0, fills a friend array, a property id list and a user-info map
 * keyed by Integer. Its deserialize reads the code and message itself from the stream it receives.
 * It then hands that stream to the UserInfoSerializeUtil parsers one after another.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.UserInfoSerializeUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 查找好友服务器返回参数
 *
 */
public class ResponseFindFriend extends Response {
    public ResponseFindFriend(){
        
    }
    public HashMap<Integer, UserInfoData> mUserInfoSet;    
    public FriendData[] mFriendList;    
    public byte[] mPropertyList;
    
    @Override
    public boolean deserialize(PacketStream readStream){
        try{
            mRetCode=readStream.readShort();
            mRetMsg=readStream.readString(readStream.readShort());
            // On a nonzero code, all three result fields stay null, yet true is still returned.
            if(mRetCode == 0){
                mFriendList = UserInfoSerializeUtil.unSerializeFriendsList(readStream);
                // The property list must be read before the map, because the map parser uses it to
                // interpret each user's values.
                mPropertyList = UserInfoSerializeUtil.unSerializePropIdList(readStream);
                mUserInfoSet = UserInfoSerializeUtil.unSerializeUserInfoMap(readStream, mPropertyList);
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
