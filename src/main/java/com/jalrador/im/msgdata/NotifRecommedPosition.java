/*
 * Recommends a position as a notification of notify type 12, identified by position id and company
 * id. reqSendPositionInfo records the sender and receiver, installs the given listener, and sends
 * a code-12 message. That message carries the company id at index 0 and the position id at index
 * 1. toString and fromString convert a company detail to and from JSON with Gson.
 */
package com.jalrador.im.msgdata;

import com.google.gson.Gson;
import com.jalravo.listener.ISkyDataListener;
import com.jalrador.im.ui.NotifyMessageBase;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;

public class NotifRecommedPosition extends NotifyMessageBase {
	public static final short COMPANY_IDCODE    = 0;
	public static final short POSITION_IDCODE   = 1;
	// positionId与companyId
	private int         mPositionId = -1;
	private int         mCompanyId = -1;
	
	public NotifRecommedPosition() {
		mNotifyType = 12;
	}
	
	public NotifRecommedPosition(int positionId, int companyId) {
		mPositionId = positionId;
		mCompanyId = companyId;
		mNotifyType = 12;
	}
	
	public String toString(RCaaaCompanyDetail companyDetail) {
		if(companyDetail == null) {
			return null;
		}
		return new Gson().toJson(companyDetail);
	}
	
	public RCaaaCompanyDetail fromString(String strJson) {
		if(strJson == null) return null;
		return new Gson().fromJson(strJson, RCaaaCompanyDetail.class);
	}
	
	public void reqSendPositionInfo(int senderId,int recvId,ISkyDataListener listener) {
		mSenderId = senderId;
		mRecvId = recvId;
		short []dataIndex = {COMPANY_IDCODE,POSITION_IDCODE};
		String []Indicator = new String[2];
		// With the no-argument constructor both ids stay -1 and are sent as "-1".
		Indicator[0] = "" + mCompanyId;
		Indicator[1] = "" + mPositionId;
		
		setListener(listener);
		implSendNotifyMessage(12, dataIndex, Indicator);
		return;
	}
}
