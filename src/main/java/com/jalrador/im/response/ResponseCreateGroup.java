/*
 * Create-group reply built on Response. After the base parser has read the code and message,
 * deserialize reads the group id, creation time, member limit and group name. The six-argument
 * constructor sets the same fields directly without parsing.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

/**
 * 创建群组服务器响应
 *
 */
public class ResponseCreateGroup extends Response {
	
	/**
	 * 群ID
	 */
	private int mGroupId;
	
	/**
	 * 群创建时间
	 */
	private String mCreateTime;
	
	/**
	 * 群成员上限
	 */
	private int mMemberLimit;
	
	/**
	 * 群名称
	 */
	private String mGroupName;
	
	public ResponseCreateGroup() {
		super();
	}
	
	public ResponseCreateGroup(int code, String msg) {
		super(code, msg);
	}
	
	public ResponseCreateGroup(int code, String msg, int groupId, String createTime, int memberLimit, String groupName) {
		super(code, msg);
		this.mGroupId = groupId;
		this.mCreateTime = createTime;
		this.mMemberLimit = memberLimit;
		this.mGroupName = groupName;
	}
	
	@Override
	public boolean deserialize(PacketStream readStream) {
		try {
			// The base deserialize reads nothing and returns true, so the stream is still
			// positioned at the group id.
			super.deserialize(readStream);
			mGroupId = readStream.readInt();
			// This short is the byte length of the creation time string that follows.
			short msgLength = readStream.readShort();
			mCreateTime = readStream.readString(msgLength);
			mMemberLimit = readStream.readInt();
			short gmsgLength = readStream.readShort();
			mGroupName = readStream.readString(gmsgLength);
			return true;
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
