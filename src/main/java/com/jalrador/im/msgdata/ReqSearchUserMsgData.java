/*
 * Holds a user-search request (requester id, search text, requested property list and return type)
 * and writes those fields to a PacketStream in that order.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

/**
 * Its serialize method has the same shape as the one in ReqMsgData, but the class does not
 * implement that interface. It therefore cannot be passed where a ReqMsgData is required.
 */
public class ReqSearchUserMsgData {

	private int mUserId;
	private String mSearchParam;
	private byte[] mUserPropertyList;
	private byte mRetType;
	
	public ReqSearchUserMsgData() {
		mUserId = -1;
		mSearchParam = "";
		mUserPropertyList = null;
		mRetType = (byte)0x00;
	}
	
	public ReqSearchUserMsgData(int userId, String param, byte[] propertyList, byte retType) {
		this.mUserId = userId;
		this.mSearchParam = param;
		this.mUserPropertyList = propertyList;
		this.mRetType = retType;
	}
	
	/**
	 * The search text and the property list go through SerializeHelper, while the id and the
	 * return byte are written directly. Exceptions are printed and not rethrown.
	 */
	public void serialize(PacketStream ps) {
		try {
			ps.writeInt(mUserId);
			SerializeHelper.serializeString(mSearchParam, ps);
			SerializeHelper.serializeByteBuffer(mUserPropertyList, ps);
			ps.writeByte(mRetType);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
