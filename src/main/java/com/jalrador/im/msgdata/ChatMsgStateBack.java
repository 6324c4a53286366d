/*
 * Builds a message-state reply and writes it to a PacketStream. It writes the sender id, message
 * tag and state byte, then a fixed user status of 1 and login type of 2, then the global device
 * id. The tag and state can be changed after construction, before serialize is called.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

public class ChatMsgStateBack implements ReqMsgData {
	private int mSenderId;
	private String mMsgTag;
	private byte mMsgState;
	private byte mUserStatus;
	private byte mLoginType;
	
	public ChatMsgStateBack(int senderId, String msgTag, byte msgState) {
		mSenderId = senderId;
		mMsgTag = msgTag;
		mMsgState = msgState;
		mUserStatus = 0x01;
		mLoginType = 2;
	}

	public void setMsgState(byte msgState){
		mMsgState = msgState;
	}
	
	public void setMsgTag(String msgTag){
		mMsgTag = msgTag;
	}
	
	@Override
	public void serialize(PacketStream packetStream) {
		// Every exception is printed and not rethrown, so the caller gets no failure signal and
		// the stream may hold a partly written record.
		try {
			packetStream.writeInt(mSenderId);
			SerializeHelper.serializeString(mMsgTag, packetStream);
			packetStream.writeByte(mMsgState);
			packetStream.writeByte(mUserStatus);
			packetStream.writeByte(mLoginType);
			// The device id is read from shared global state at write time and is not stored in
			// this object.
			SerializeHelper.serializeString(GlobalStaticData.deviceID, packetStream);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
