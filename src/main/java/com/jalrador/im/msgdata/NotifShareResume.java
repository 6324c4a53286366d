/*
 * Shares a resume as a notification of notify type 11, holding a user name and a resume result
 * item. reqSendResumeInfo records the sender and receiver and sends a code-11 message whose
 * indicators carry the item's resume id and rencai id. toString and the static fromString convert
 * such an item to and from JSON with Gson.
 */
package com.jalrador.im.msgdata;

import com.google.gson.Gson;
import com.jalrador.im.ui.NotifyMessageBase;
import com.jalrador.job.recruit.data.RencaiResultItem;

public class NotifShareResume extends NotifyMessageBase {
	public static final short RESUME_NAMECODE  = 0;   // 对应要自动填写的类型
	public static final short RESUME_IDCODE    = 1;
	public static final short RESUME_USERIDCODE= 3;
	
	private String      mUserName = "";
	private RencaiResultItem mShareResume = null;
	
	public NotifShareResume() {
		mNotifyType = 11;
	}
	
	public NotifShareResume(String userName, RencaiResultItem resumeResultItem) {
		mUserName = userName;
		mShareResume = resumeResultItem;
		mNotifyType = 11;
	}
	
	public String toString(RencaiResultItem shareResume) {
		if(shareResume == null) {
			return null;
		}
		return new Gson().toJson(shareResume);
	}
	
	public static RencaiResultItem fromString(String strJson) {
		if(strJson == null) return null;
		return new Gson().fromJson(strJson, RencaiResultItem.class);
	}
	
	public void reqSendResumeInfo(int senderId,int recvId) {
		mSenderId = senderId;
		mRecvId = recvId;
		// Index 1 is paired with resumeId and index 3 with rencaiId; the name code 0 is not sent.
		short []dataIndex = {RESUME_IDCODE,RESUME_USERIDCODE};
		String []Indicator = new String[2];
		// Requires a non-null item from the two-argument constructor; after the no-argument
		// constructor this line throws NullPointerException.
		Indicator[0] = "" + mShareResume.resumeId;
		Indicator[1] = "" + mShareResume.rencaiId;
		
		implSendNotifyMessage(11, dataIndex, Indicator);
		return;
	}
}
