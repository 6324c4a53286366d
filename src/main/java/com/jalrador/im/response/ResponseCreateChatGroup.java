/*
 * Parses a create-group reply into a RespCreateGroupMsgData. After the 16-byte prefix it reads the
 * return code, message, group id, creation time text, member limit and group name. These reads
 * happen whatever the return code, so every reply must carry all the fields.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.RespCreateGroupMsgData;

import java.io.IOException;

/**
 * 创建群组服务器响应
 *
 */
@SuppressWarnings("serial")
public class ResponseCreateChatGroup extends SkyMessage {
	
	/**
	 * 群基本信息(群ID，创建时间，群成员上限，群名称)
	 */
	private RespCreateGroupMsgData mResult;
	
	public ResponseCreateChatGroup() {
		super();
	}
	
	@Override
	public boolean deserializeBody(byte[] buffer, int offset, int length) {
		int headLen = 16;
		
		PacketStream readStream = new PacketStream(buffer, offset + headLen, length - headLen, false);
		// Created before parsing, so getResult returns a partly filled object, not null, when a
		// read fails.
		mResult = new RespCreateGroupMsgData();
		try {
			mResult.setReturnCode(readStream.readShort());
			short msgLength = readStream.readShort();
			mResult.setReturnMsg(readStream.readString(msgLength));
			mResult.setGroupId(readStream.readInt());
			// The creation time arrives as text with its own short length prefix, not as a number.
			short time = readStream.readShort();
			mResult.setCreateTime(readStream.readString(time));
			mResult.setMemberLimit(readStream.readInt());
			short gmsgLength = readStream.readShort();
			mResult.setGroupName(readStream.readString(gmsgLength));
			return true;
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			readStream.close();
		}
		return false;
	}

	public RespCreateGroupMsgData getResult() {
		return mResult;
	}

	
}
