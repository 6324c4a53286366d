/*
 * Turns the body of an anonymous-user list reply into a Vector of AnonyUserInfo records. It
 * extends Response, whose deserializeBody reads the return code and message first and then passes
 * the rest of the stream to deserialize here, so mRetCode is already set when this code checks it.
 * On a nonzero code the list stays empty and false is returned.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalrador.im.msgdata.AnonyUserInfo;

import java.io.IOException;
import java.util.Vector;

public class ReponseAnonyUserObject extends Response {
    
    public Vector<AnonyUserInfo> mAnonyUserList;
    
    public ReponseAnonyUserObject(){
      
    }

    /**
     * 解析返回数据
     */
    @Override
    public boolean deserialize(PacketStream readStream) {
        try{
            // The list is created before the code check, so getAnonyUserList returns an empty
            // Vector rather than null after any deserialize call.
            mAnonyUserList = new Vector<AnonyUserInfo>();
            if(mRetCode != 0){
                return false;
            }
            // The record count is a signed short; a negative value makes the loop run zero times.
            short userListSize = readStream.readShort();
            for(int i=0;i<userListSize;i++){
                AnonyUserInfo anonyUserInfo = new AnonyUserInfo();
                anonyUserInfo.setUserId(readStream.readInt());
                // Each text field is a short length followed by that many bytes of string. The
                // fields are read in a fixed order: name, company, signature, memo, other info.
                anonyUserInfo.setName(readStream.readString(readStream.readShort()));
                anonyUserInfo.setCompany(readStream.readString(readStream.readShort()));
                anonyUserInfo.setSignature(readStream.readString(readStream.readShort()));
                anonyUserInfo.setUserMemo(readStream.readString(readStream.readShort()));
                anonyUserInfo.setOtherInfo(readStream.readString(readStream.readShort()));
                mAnonyUserList.add(anonyUserInfo);
            }            
            
            readStream.close();
            return true;
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            readStream.close();
        }
        return false;
    }
    
    public Vector<AnonyUserInfo> getAnonyUserList(){
        return this.mAnonyUserList;
    }
}
