/*
 * Builds the chat-message request. serialize writes the sender, an optional receiver list, the
 * type and ack bytes, a text body built by assembleChatMsg, the status byte, a fixed version byte,
 * and the device ID taken from GlobalStaticData. assembleChatMsg finds face markers with
 * getFaceIndex, strips them from the text, and appends one record per face after the font fields.
 * It sets the static ChatMsgProConstant.bodyType and then reads it back, so that value is shared
 * by every caller.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.util.Base64;
import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.util.ChatMsgProConstant;
import com.jalrador.im.util.FaceStringHelper;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求信息，消息传送请求头
 *
 */
public class ReqChatMsgData implements ReqMsgData
{

	protected int			mSendId;
	protected int[]			mRecvId;
	protected byte			mMsgType;
	protected byte          mIsAckNeed   = 1;
	protected String		mMsgContent;
	protected byte			mCurStatus   = 1;

	public ReqChatMsgData()
	{
		mSendId				= -1;
		mRecvId				= null;
		mMsgType			= 0;
		mIsAckNeed          = 1;
		mMsgContent			= "";
		mCurStatus			= 1;  //在线状态
	}
	
	public ReqChatMsgData(int mSendid, int[] mRecvid, byte msgType, byte isAckNeed, String msgContent, byte curStatus)
	{
		mSendId				= mSendid;
		mRecvId				= mRecvid;
		mMsgType			= msgType;
		mIsAckNeed          = isAckNeed;
		mMsgContent			= msgContent;
		mCurStatus			= curStatus;  //在线状态
	}
	
	public ReqChatMsgData(int mSendid, int[] mRecvid, byte msgType, String msgContent)
	{
		mSendId				= mSendid;
		mRecvId      		= mRecvid;
		mMsgType			= msgType;
		mMsgContent		    = msgContent;
		mIsAckNeed          = 1;
		mCurStatus			= 1;  //在线状态
	}

	public int getSenderId(){
		return mSendId ;
	}
	
	// 识别 §n§ 或 §nn§ 形式的表情标记，返回 {结束位置, 表情序号, 9}
	private  int []  getFaceIndex(String string,int i){
		int [] retFaceIndex = null;
		try{
			if (string.charAt(i) == '§') {
				if (string.charAt(i + 2) == '§') {
				     retFaceIndex = new  int[3];
				     retFaceIndex[0] = i+2;
				     retFaceIndex[1] = Integer.parseInt(""+string.charAt(i + 1));
				     retFaceIndex[2] = 9;
				} else {
					if(string.charAt(i + 3) == '§'){
					    retFaceIndex = new  int[3];
					    retFaceIndex[0] = i+3;
					    retFaceIndex[1] = Integer.parseInt(String.valueOf(string.charAt(i + 1)) + String.valueOf(string.charAt(i + 2)));
					    retFaceIndex[2] = 9;
					}
				}
			}
		}
		catch(Exception e){
		}
		return retFaceIndex;
	}
	
	private  String  assembleChatMsg(String msgStr){
		StringBuffer  retBuffer = new StringBuffer();
		String       [] tempStr = null;
		List          faceStr = new ArrayList();
		String        mRetChatMessage = "";
		try{
			// fLoc counts loop iterations, so a whole marker takes one position. Tracing "a§5§b":
			// 'a' gives fLoc 1, the marker records position "1" and makes fLoc 2, and 'b' follows,
			// giving text "ab" and one face record.
			int fLoc = 0;
			for (int i = 0; i < msgStr.length(); i++) {// 查找整个字符串
				int [] faceInfo = null;
				if((faceInfo = getFaceIndex(msgStr, i)) != null){
					// Jumps to the closing §; the loop's i++ then steps past it, so no marker
					// character reaches the text.
					i = faceInfo[0];
					//位置+face类型+长度
					retBuffer.append("");
					// A record holds the position, the literal "3", the Base64 length plus one,
					// and the Base64 of the face's UTF-8 bytes. Index 2 is filled after index 3
					// because it is derived from that string's length.
					tempStr = new String[4];
					tempStr[0] = ""+fLoc;
					tempStr[1] = "3";
					tempStr[3] =  new String(Base64.encode(FaceStringHelper.getInstance().getFace(faceInfo[1]).toString().getBytes("UTF-8")));
					tempStr[2] =  ""+(tempStr[3].length()+1);					
					faceStr.add(tempStr);
				}else{
					retBuffer.append(msgStr.charAt(i));
				}
				fLoc++;
			}
			
			// CRLF is appended only when faces were found, and bodyType is chosen to match before
			// the next statement reads it.
			if(faceStr.size() > 0){
				retBuffer.append("\r\n");
				ChatMsgProConstant.bodyType = "4";
			}
			else{
				ChatMsgProConstant.bodyType = "0";
			}
			mRetChatMessage = ChatMsgProConstant.chatVersion + ChatMsgProConstant.spliteChar + ChatMsgProConstant.bodyType + ChatMsgProConstant.spliteChar +
			      new String(Base64.encode(retBuffer.toString().getBytes("UTF-8"))) + ChatMsgProConstant.spliteChar +
			      ChatMsgProConstant.fontNameBase64 + ChatMsgProConstant.spliteChar + ChatMsgProConstant.fontSize + ChatMsgProConstant.spliteChar 
			      + ChatMsgProConstant.fontColor + ChatMsgProConstant.spliteChar + ChatMsgProConstant.fontStyle + ChatMsgProConstant.spliteChar;
			// The face count comes first, then each record's four fields, every one followed by
			// the separator.
			if(faceStr != null && faceStr.size() > 0){
				mRetChatMessage = mRetChatMessage + faceStr.size() + ChatMsgProConstant.spliteChar;
				for(int i=0;i<faceStr.size();i++){
					for(int j=0;j<4;j++){
						mRetChatMessage += ((String[])faceStr.get(i))[j]+ChatMsgProConstant.spliteChar;
					}
				}				
			}			
		}catch(UnsupportedEncodingException uee){
			// If encoding fails, the result built so far is returned, which may still be empty.
			// Other exceptions, such as one from null content, propagate to serialize.
			uee.printStackTrace();
		}

		return mRetChatMessage;
	}
	
	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 发送消息协议体结构为：
			 * 属性          		  类型；	    备注
			 * senderID			  i32
			 * recvID				int[]		   仅在非空时写入
			 * msgType				i8
			 * isAckNeed			i8				客户端是否需要消息确认
			 * msgdata				String			组装后的聊天信息
			 * curStatus			i8				在线状态
			 * msgVersion           i8             消息版本号
			 * deviceID             String         设备的唯一代码           
			 */
			os.writeInt(this.mSendId);
			// When the receiver list is null or empty, the helper's output for it is skipped
			// entirely, so the message-type byte follows the sender ID directly.
			if(this.mRecvId != null && this.mRecvId.length > 0){
				SerializeHelper.serializeIntBuffer(this.mRecvId, os);
			}
			os.writeByte(this.mMsgType);
			os.writeByte(this.mIsAckNeed);
			String chatMessage = assembleChatMsg(this.mMsgContent);
			os.writeString(chatMessage);
			os.writeByte(this.mCurStatus);
			
			byte leafVersion = 0x02;
			os.writeByte(leafVersion);
			SerializeHelper.serializeString(GlobalStaticData.deviceID, os);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
