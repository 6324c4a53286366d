package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.util.AssistFunc;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A system message, either built by the constructor or filled by deserialize, which always ends by
 * setting mMsgType to 4.
 */
public class SysMsgData  {
    public int mAid;
    // 登陆IMID
    public int mLoginIMId;
    // 是否已读
    public boolean mIsRead;
    // 操作类型
    public byte mOperationType;
    // 操作的ID
    public int mSenderId;
    // 操作的用户名字
    public String mSenderName;
    // 发送消息的默认时间
    public String mSendTime;
    // 消息体内容
    public String mMsgBody;

    /**
     * These lists start empty, but the full constructor replaces them with the caller's
     * references, which may be null and are shared rather than copied.
     */
    public ArrayList<String> mTargetUserNameList = new ArrayList<String>();
    public ArrayList<String> mCompanyNameList = new ArrayList<String>();
    // 群组ID
    public int mGroupId;
    // 群组名称
    public String mGroupName;
    // 公司名称
    public String mCompany;

    public String mSenderStatus;
    // 审批类型
    public byte mApprove;

    /** 组合字段，可以转换成JSON字符串 */
    public String mMsgCombination;

    /** 组合数据序列号 */
    public int mMsgId;

    public byte mMsgType;

    //群组类型 0未知 1普通群 2生成讨论 3 公司群
    public byte mGroupType;

    public int mTargetId;
    public String mTargetName;

    public SysMsgData() {}

    /**
     * 
     * @param senderId 操作ID
     * @param targetId 目标ID
     * @param senderName 操作名称
     * @param isRead 是否已读
     * @param groupId 
     * @param msgType 消息类型
     * @param operType
     * @param groupType
     * @param targetName
     * @param company
     * @param targetList
     * @param companyList
     */
    public SysMsgData(int senderId, int targetId, String senderName, boolean isRead, int groupId, byte msgType, byte operType, byte groupType, String targetName, String company, ArrayList<String> targetList, ArrayList<String> companyList) {
        // mMsgId, mSendTime, mMsgBody, mGroupName and mLoginIMId are not set here, so they stay 0
        // or null.
        mSenderId = senderId;
        mTargetId = targetId;
        mSenderName = senderName;
        mOperationType = operType;
        mIsRead = isRead;
        mGroupId = groupId;
        mMsgType = msgType;
        mGroupType = groupType;
        mTargetName = targetName;
        mTargetUserNameList = targetList;
        mCompany = company;
        mCompanyNameList = companyList;
    }

    public void setLoginId(int loginId) {
        mLoginIMId = loginId;
    }


    public int getMsgId() {
        return mMsgId;
    }

    public byte getMsgType() {
        return mMsgType;
    }

    /**
     * @return the approve
     */
    public byte getApprove() {
        return mApprove;
    }
    /**
     * @return the senderId
     */
    public int getSenderId() {
        return mSenderId;
    }
    public int getTargetId() {
        return mTargetId;
    }
    /**
     * @return the groupId
     */
    public int getGroupId() {
        return mGroupId;
    }
    public byte getGroupType() {
        return mGroupType;
    }
    /**
     * @return the operationType
     */
    public byte getOperationType() {
        return mOperationType;
    }
    /**
     * @return the senderName
     */
    public String getSenderName() {
        return mSenderName;
    }
    /**
     * @return the targetName
     */
    public String getTargetName() {
        return mTargetName;
    }

    /**
     * @return the company
     */
    public String getCompany() {
        return mCompany;
    }

    public String getGroupName(){
        return mGroupName;
    }

    /**
     * @return the sendTime
     */
    public String getSendTime() {
        return mSendTime;
    }

    public void setCompany(String company){
         mCompany = company;
    }

    /**
     * @return the msgCombination
     */
    public String getMsgCombination() {
        return mMsgCombination;
    }

    public ArrayList<String> getTargetNameList() {
        return mTargetUserNameList;
    }
    public ArrayList<String> getCompanyList(){
        return mCompanyNameList;
    }

    /**
     * Fields are read in a fixed stream order, and each string is a short length followed by
     * readString of that length. Skipping, adding or reordering any read shifts every field after
     * it. Any exception is only printed, which leaves the object partly filled and mMsgType
     * unchanged.
     */
    public void deserialize(PacketStream ps) {
        // 根据SenderID，操作类型
        try {
            mMsgId = ps.readInt();
            // 发送时间
            short timeLength = ps.readShort();
            String tempTime1 = ps.readString(timeLength);

            mSendTime = AssistFunc.getDateByFormat(tempTime1, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd HHmmss");
            // 目标用户名
            short isTgtNameLength = ps.readShort();

            // The target name, company id, other-party extra and the final string are read only to
            // advance the stream. None of them is stored.
            String tempTgUserName = ps.readString(isTgtNameLength);

            int tempSenderID = ps.readInt();

            short isSenderNameLength = ps.readShort();
            String tempSenderUserName = ps.readString(isSenderNameLength);
            // 公司id
            short companyIdLength = ps.readShort();

            String tempCompanyId = ps.readString(companyIdLength);

            // 另一方的ID、名字及附加字段
            int tempOtherID = ps.readInt();

            short otherNameLength = ps.readShort();
            String tempOtherUserName = ps.readString(otherNameLength);

            short otherExtraLength = ps.readShort();
            String tempOtherExtra = ps.readString(otherExtraLength);
            // 操作类型
            byte tempOperType = (byte)ps.readByte();
            mOperationType = tempOperType;
            // 消息体
            short msgLength = ps.readShort();
            String tempMsgBody = ps.readString(msgLength);

            short otherMsgLength = ps.readShort();
            String tempOtherMsgBody = ps.readString(otherMsgLength);
            // 审批类型
            ps.readByte();
            // The byte read just before this is discarded. The approval value is the second of the
            // two bytes.
            byte tempApprove = (byte)ps.readByte();
            mApprove = tempApprove;
            // 群组的ID
            int tempGroupId = ps.readInt();
            mGroupId = tempGroupId;
            // 群组的名称
            short isGroupNameLength = ps.readShort();
            String tempGroupName = ps.readString(isGroupNameLength);
            mGroupName = tempGroupName;
            short isCompanyLength  = ps.readShort();
            String tempCompanyName = ps.readString(isCompanyLength);
            mCompany = tempCompanyName;

            // Despite the names, this is just one more length-prefixed string, and its value is
            // dropped.
            short msgTag = ps.readShort();
            String groupType = ps.readString(msgTag);


            // 操作类型 0、1、2 取前一组字段，其余取另一组
            if (mOperationType == 1 || mOperationType == 2 || mOperationType == 0) {
                mMsgBody = tempMsgBody;
                mSenderId = tempSenderID;
                mSenderName = tempSenderUserName;
            } else {
                mMsgBody = tempOtherMsgBody;
                mSenderId = tempOtherID;
                mSenderName = tempOtherUserName;
            }
            // This is reached only when every read succeeded, and it overwrites any type set
            // earlier.
            mMsgType = 4;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "SysMsgData [mAid=" + mAid + ", mLoginIMId=" + mLoginIMId + ", mIsRead=" + mIsRead + ", mOperationType=" + mOperationType + ", mSenderId="
                + mSenderId + ", mSenderName=" + mSenderName + ", mSendTime=" + mSendTime + ", mMsgBody=" + mMsgBody + ", mApprove=" + mApprove + ", mGroupId="
                + mGroupId + ", mGroupName=" + mGroupName + ", mMsgType=" + mMsgType + ", mMsgCombination=" + mMsgCombination + ", mMsgId="+mMsgId+", mCompany="+mCompany
                + ", mSenderStatus=" + mSenderStatus + ", mGroupType=" + mGroupType  + ", mTargetId=" + mTargetId + ", mTargetName="
                + mTargetName + ", mTargetUserNameList=" + mTargetUserNameList + ", mCompanyNameList=" + mCompanyNameList + "]";
    }

}
