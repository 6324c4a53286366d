/*
 * Builds the friend-relation update request. serialize writes the user ID, the ID type, the target
 * ID list through SerializeHelper, the operation type and the notify flag, in that order. Every
 * constructor sets the ID type to 1, and it is written as a full i32, not a byte. The notify flag
 * is 1 unless the four-argument constructor supplies another value. The fields are protected, so
 * subclasses can change them before serialize runs.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/*
 * 请求信息，更新好友关系请求
 * 
 */
public class ReqEditFriend implements ReqMsgData
{
    protected int     mUserId;
    protected int     mUserIdType;
    protected int[]   mUserIdList;
    protected byte    mOperationType;
    protected byte    mIsNotify;

    public ReqEditFriend(){
        mUserId          = 0;
        mUserIdType      = 1;
        mUserIdList      = null;
        mOperationType   = 0;
        mIsNotify        = 1;
    }

    public ReqEditFriend(int userId, int[] useridlist, byte operationtype){
        mUserId			= userId;
        mUserIdType		= 1;
        mUserIdList		= useridlist;
        mOperationType  = operationtype;
        mIsNotify       = 1;
    }

    public ReqEditFriend(int userId, int[] useridlist, byte operationtype, byte isNotify){
        mUserId			= userId;
        mUserIdType		= 1;
        mUserIdList		= useridlist;
        mOperationType  = operationtype;
        mIsNotify       = isNotify;
    }

    @Override
    public void serialize(PacketStream os){
        try {
            os.writeInt(mUserId);
            os.writeInt(mUserIdType);

            SerializeHelper.serializeIntBuffer(mUserIdList,os);

            os.writeByte(mOperationType);
            os.writeByte(mIsNotify);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
