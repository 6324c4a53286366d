/*
 * Builds the request that sends shared material to one or more receivers. The content is either
 * passed in directly or assembled by assembleMsgString into a bar-separated string with a version
 * header and a length field. serialize then writes the sender, the receivers, the type bytes, that
 * content and the device id.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.util.Base64;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ReqSendMaterialMsgData implements ReqMsgData {

	private int mSendId;
	private int[] mRecvId;
	private byte mType;
	private String mMsgInfo;
	private byte mReserFirst;
	private byte mReserSecond;
	private byte mReserThird;
	private String mMainVersion = "1.2.1";
	private String mSubVersion = "1.0";
	private String mSplitChar = "|";
	private String mTypeCode = "";
	private String mContent = "";

	public ReqSendMaterialMsgData() {
		this.mSendId = -1;
		this.mRecvId = null;
		this.mType = (byte)0x01;
		this.mMsgInfo = "";
		this.mReserFirst = (byte)0x01;
		this.mReserSecond = (byte)0x01;
		this.mReserThird = (byte)0x02;
	}
	
	/**
	 * Calls this() first so that the type and reserved bytes get their defaults before the given
	 * ids, info and content are stored.
	 */
	public ReqSendMaterialMsgData(int sendId, int[] recvId, 
			String info, String content) {
		this();
		this.mSendId = sendId;
		this.mRecvId = recvId;
		this.mMsgInfo = info;
		this.mContent = content;
	}
	
	public void setSendId(int sendId) {
		this.mSendId = sendId;
	}
	
	/**
	 * Replaces any existing receiver array with a one-element array, so only this receiver is
	 * sent.
	 */
	public void setRecvId(int recvId) {
		this.mRecvId = new int[1];
		this.mRecvId[0] = recvId;
	}
	
	public void setType(int type) {
		this.mType = (byte)type;
	}
	
	/**
	 * If encoding fails, mContent keeps its initial empty value.
	 */
	public ReqSendMaterialMsgData(long imgId, String msgTxt, int type, byte[] msgAvatarData, int msgLen) {
		this();
		/*
		 * 转换为服务器需要的格式
		 */
		try {
			this.mContent = assembleMsgString(imgId, msgTxt, type, msgAvatarData, msgLen);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The header is main version, msgLen, sub-version and offset, followed by the character length
	 * of the data part. The data part is the image id, the Base64 of the UTF-8 text, then the
	 * Base64 of the avatar, each ending in a bar. Example: imgId 7, null text and avatar, msgLen 5
	 * and offset 3 give data "7|||" of length 4, so the result is "1.2.1|5|1.0|3|4|7|||".
	 */
	private String assembleMsgString(long imgId, String msgTxt, int msgImgOff, byte[] msgAvatarData, int msgLen) throws UnsupportedEncodingException {
		String headCtxt = "";
		String declare = mMainVersion + mSplitChar + msgLen + mSplitChar + mSubVersion + mSplitChar + msgImgOff + mSplitChar;

		String dataCtxt = "";

		dataCtxt = imgId + mSplitChar +
					(msgTxt == null ? "" : new String(com.jalravo.util.Base64.encode(msgTxt.getBytes("UTF-8")))) + mSplitChar +
					(msgAvatarData == null ? "" : Base64.encode(msgAvatarData)) + mSplitChar;

		headCtxt = declare + dataCtxt.length() + mSplitChar + dataCtxt;

		return headCtxt;
	}
	
	/**
	 * Writes the sender id, the receiver array through SerializeHelper, the type, the sort byte,
	 * the content, the two reserved bytes and the global device id. Errors are printed, not
	 * rethrown.
	 */
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeInt(mSendId);
			SerializeHelper.serializeIntBuffer(mRecvId, ps);
			
			/*
			 * 指定发送的赠送简历类型
			 */
			ps.writeByte(mType);
			
			/*
			 *	排序方式, 1 表示按顺序展开, 2 为反序;
			 */
			ps.writeByte(mReserFirst);
			
			/*
			 * 添加发送信息
			 */
			ps.writeString(mContent);
			ps.writeByte(mReserSecond);
			ps.writeByte(mReserThird);
			SerializeHelper.serializeString(GlobalStaticData.deviceID, ps);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
}
