/*
 * One address-book entry holding a phone number, a user name and a spare string. serialize writes
 * only the number and then the name to a PacketStream, and prints any exception instead of passing
 * it on.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

public class PhoneConMsgData {
	private String  mUserNumber = "";    // 手机号码
	private String  mUserName = "";      // 用户名
	private String  mSpare = "";
	
	public PhoneConMsgData() {
		
	}
	
	public PhoneConMsgData(String strUserNumber,String strUserName,String strSpare){
		mUserNumber = strUserNumber;
		mUserName = strUserName;
		mSpare = strSpare;
	}
	
    public void serialize(PacketStream dos) {
		try {
			// 1-- 存两个数据：用户手机号码与用户名
			dos.writeString(mUserNumber);
			dos.writeString(mUserName);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
