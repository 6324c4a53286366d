/*
 * Request payload that uploads address-book entries for a user. serialize writes the user id, a
 * constant byte, the client id, the entry count as a short, and then each PhoneConMsgData in list
 * order.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;
import java.util.ArrayList;

public class ReqAddContactData implements ReqMsgData{
	private int mUserId           = 0;  // 发送用户ID
    private byte  mConstant       = 0;
    private int mClientId         = 0;
    private PhoneConMsgData[] mPhoneInfoList = null; // 通讯录人员列表
    
    public ReqAddContactData() {
    	
    }
    
    public ReqAddContactData(int nUserId,byte constant,int nClientId,ArrayList<Object> listData) {
    	mUserId     = nUserId;
    	mConstant    = constant;
    	mClientId    = nClientId;
    	
    	int nSize = listData.size();
    	mPhoneInfoList = new PhoneConMsgData[nSize];
    	for(int nIndex = 0;nIndex < nSize;nIndex++) {
    		// Every element of listData must be a PhoneConMsgData, or a ClassCastException is
    		// thrown here.
    		mPhoneInfoList[nIndex] = (PhoneConMsgData)listData.get(nIndex);
    	}
    }

	@Override
	public void serialize(PacketStream dos) {
		try {
			dos.writeInt(mUserId);
			dos.writeByte(mConstant);
			dos.writeInt(mClientId);
			// The count is written as a short, so the list must hold at most 32767 entries.
			dos.writeShort((short)mPhoneInfoList.length);

			for(PhoneConMsgData phoneConMsgData:mPhoneInfoList) {
				phoneConMsgData.serialize(dos);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
