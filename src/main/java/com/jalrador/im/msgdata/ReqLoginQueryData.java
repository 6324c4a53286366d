/*
 * Builds the query request sent after login: the user id, a version, a property list and two type
 * bytes, written into a PacketStream with fixed zero fields around them.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

public class ReqLoginQueryData implements ReqMsgData {

	private int mUserId;
	private int mVersion;
	private byte[] mPropertyList;
	private byte mGroupType;
	private byte mRespDataType;
	
	public ReqLoginQueryData() {
		mUserId = -1;
		mVersion = -1;
		mPropertyList = null;
		mGroupType = 0;
		mRespDataType = 0;
	}
	
	public ReqLoginQueryData(int userId, int version, byte[] propertyList,byte groupType, byte respType) {
		this.mUserId = userId;
		this.mVersion = version;
		this.mPropertyList = propertyList;
		this.mGroupType = groupType;
		this.mRespDataType = respType;
	}
	
	/**
	 * Emits the user id, then two zero ints for the merge-friend and incremental-sync ids, the
	 * version, and the property list through SerializeHelper. After those come the group type, the
	 * response type and three zero extension bytes. Errors are printed and not rethrown.
	 */
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeInt(mUserId);
			// 合并请求好友，默认为0
			ps.writeInt(0);
			// 增量同步id
			ps.writeInt(0);
			ps.writeInt(mVersion);
			SerializeHelper.serializeByteBuffer(mPropertyList, ps);
			ps.writeByte(mGroupType);
			ps.writeByte(mRespDataType);
			// 扩展信息，默认为0
			ps.writeByte((byte)0x00);
			ps.writeByte((byte)0x00);
			ps.writeByte((byte)0x00);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
