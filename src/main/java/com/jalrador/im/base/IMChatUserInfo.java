/*
 * Describes who sends an IM message and to whom: a sender ID, a list of receiver IDs and whether
 * the send is one-to-one or to a group. Receivers come from the constructors, from setUserInfo, or
 * from a list of company contacts whose IM IDs replace the receiver list.
 */
package com.jalrador.im.base;

import com.jalrador.job.engine.data.RCaaaCompanyContacts;

import java.util.ArrayList;
import java.util.List;

public class IMChatUserInfo {

    public static final int SINGLETOSINGLE = 0; // 单聊
    public static final int SINGLETOGROUP = 1;  // 群发

    private List                        mRecvIdList;    // 接收消息的ID，可以是一个或多个
    private int                         mSenderId;      // 发送ID

    private ArrayList<RCaaaCompanyContacts> mGroupContacts; // 群发时用的联系人列表
    private int                         mSendMsgType;   // 发送消息类型

    public IMChatUserInfo(int sendId, int recIds)
    {
        this.mSenderId      = sendId;
        this.mRecvIdList    = new ArrayList();
        if (null != mRecvIdList) {
            mRecvIdList.add(recIds);
        }
        mSendMsgType = IMChatUserInfo.SINGLETOSINGLE;
    }

    /**
     * Marks the send as a group even when the array holds one ID. A null array leaves the receiver
     * list null and the type at the int default 0, which equals SINGLETOSINGLE.
     */
    public IMChatUserInfo(int sendId, int[] recIds)
    {
        this.mSenderId      = sendId;
        if (null != recIds) {
            this.mRecvIdList = new ArrayList();
            for (int i = 0; i < recIds.length; i++) {
                this.mRecvIdList.add(recIds[i]);
            }
            mSendMsgType = IMChatUserInfo.SINGLETOGROUP;
        }
    }

    /**
     * The list must not be null. Null entries are skipped, so three contacts with one null give
     * two receiver IDs. The caller's list itself is kept for getGroupContacts.
     */
    public void setGroupContacts(ArrayList<RCaaaCompanyContacts> groupUserList)
    {
        mSendMsgType = IMChatUserInfo.SINGLETOGROUP;
        this.mGroupContacts = groupUserList;
        this.mRecvIdList    = new ArrayList();
        for (int i=0; i<groupUserList.size(); i++)
        {
            RCaaaCompanyContacts userInfo = groupUserList.get(i);
            if (null != userInfo)
            {
                this.mRecvIdList.add(userInfo.getIMId());
            }
        }
    }
    public ArrayList<RCaaaCompanyContacts> getGroupContacts()
    {
        return this.mGroupContacts;
    }

    public void setUserInfo(int sendId, int recIds)
    {
         this.mSenderId      = sendId;
         // An existing list is cleared and reused, so any reference obtained earlier from
         // getRecvId now holds only the new ID.
         if (null != this.mRecvIdList) {
             this.mRecvIdList.clear();
             this.mRecvIdList.add(recIds);
         }
         else {
             this.mRecvIdList = new ArrayList();
             if (null != this.mRecvIdList) {
                 this.mRecvIdList.add(recIds);
             }
         }
         mSendMsgType = IMChatUserInfo.SINGLETOSINGLE;
    }

    /**
     * A null array changes nothing. Length 1 goes to the single-receiver path, which reads
     * recIds[0], and the type becomes SINGLETOSINGLE. An empty array leaves an empty receiver
     * list and SINGLETOGROUP, as the constructor does.
     */
    public void setUserInfo(int sendId, int[] recIds)
    {
        if (null != recIds) {
            if (recIds.length != 1) {
                this.mSenderId = sendId;
                // An existing non-empty list is refilled in place, and a null or empty one is
                // replaced. Either way, {7, 8, 9} leaves the receivers as 7, 8, 9.
                if ((null != this.mRecvIdList) && (!this.mRecvIdList.isEmpty())) {
                    this.mRecvIdList.clear();
                    for (int i = 0; i < recIds.length; i++) {
                        this.mRecvIdList.add(recIds[i]);
                    }
                }
                else {
                    this.mRecvIdList = new ArrayList();
                    if (null != this.mRecvIdList) {
                        for (int i = 0; i < recIds.length; i++) {
                            this.mRecvIdList.add(recIds[i]);
                        }
                    }
                }
                mSendMsgType = IMChatUserInfo.SINGLETOGROUP;
            } else {
                setUserInfo(sendId, recIds[0]);
            }
        }
    }

    public int getSendMsgType()
    {
        return mSendMsgType;
    }

    public int getSenderId()
    {
        return this.mSenderId;
    }

    /**
     * Returns the live list, or null when the array constructor got a null array and nothing has
     * set receivers since.
     */
    public List getRecvId()
    {
        return this.mRecvIdList;
    }

}
