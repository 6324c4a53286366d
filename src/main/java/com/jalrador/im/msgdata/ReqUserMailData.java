/*
 * Builds a user mail request: a user type short, set to 0x01 by both constructors, then a CRM id
 * int and a reserved zero byte, written in that order.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class ReqUserMailData implements ReqMsgData {

	private short mUserType;
	private int mUserCrmId;
	private byte mUserReserved;
	
	/**
	 * When no id is given, the CRM id is -1.
	 */
	public ReqUserMailData() {
		this.mUserType = (short)0x01;
		this.mUserCrmId = -1;
		this.mUserReserved = (byte)0x00;
	} 
	
	public ReqUserMailData(int crmId) {
		this.mUserType = (short)0x01;
		this.mUserCrmId = crmId;
		this.mUserReserved = (byte)0x00;
	}
	
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeShort(mUserType);
			ps.writeInt(mUserCrmId);
			ps.writeByte(mUserReserved);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
