/*
 * Builds and posts instant-message requests on chat command 1800, for text, status notices, voice,
 * pictures, contact cards, key-value notices and shares, and also anonymous-user queries on
 * command 1751; it then routes send replies back to listeners. Each send method stores its
 * listener in a numbered slot of the inherited mListener array and calls preCheck, returning -1 if
 * that gives null. Otherwise it serializes a body and posts it while locked on the shared agent
 * object. Most methods keep the returned serial number in the matching mSerialNumber slot, and
 * onSkyMessageReceive compares a reply's serial number with those slots to pick the listener.
 */
package com.jalrador.im.request;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.PacketStream;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyReqDataObj;
import com.jalravo.util.Base64;
import com.jalravo.util.GlobalStaticData;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.ReqChatMsgData;
import com.jalrador.im.msgdata.ReqSendMaterialMsgData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.response.ResponseSendMsg;
import com.jalrador.im.util.ChatMsgProConstant;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ReqChatOperation extends Request {

	/**
	 * Every send in this class posts with this command id except the two anonymous-user queries,
	 * which pass 1751 to preCheck.
	 */
	public final static int CHAT_COMMAND = 1800;
	public final static int INSTANT_NOTIFY_COMMAND = 1802; //即时通知
	
	private final int PICTURE_TYPE = 0;
	private final int VOICE_TYPE = 1;
	
	public ReqChatOperation() {
		super();
	}

	public ReqChatOperation(int subVer, int mainVer) {
		super(subVer, mainVer);
	}

	/**
	 * Sends a prebuilt ReqChatMsgData on slot 0 and logs the sender id through assembleCallMod.
	 * Unlike the int-based overload, it calls the five-argument implMessageRequest, without the
	 * extra (short)3 argument.
	 */
	public int reqSendChatMsg(ReqChatMsgData reqChatMsg, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		mCommandId = CHAT_COMMAND;
		mListener[0] = lisener;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1111, mCommandId, this);
		if (tmpReq == null) {
			ret = -1;
			return ret;
		}
		assembleCallMod(rfcInfo, new String[]{"|send common message", "seendUserId="}
			, Integer.toString(reqChatMsg.getSenderId()));
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			// onSkyMessageReceive matches this stored serial to route the reply to listener 0. A
			// later send on slot 0 replaces both the listener and the serial, so a reply to the
			// earlier send no longer matches slot 0.
			ret = mSerialNumber[0] = implMessageRequest(reqChatMsg, tmpReq, 1111, mCommandId, 1);
		}
		return ret;
	}
	
	/**
	 * Wraps the single recipient in a one-element array and casts the type to a byte, so a
	 * queryOrType above 127 wraps negative (200 becomes -56). Plain text uses type 1, read
	 * receipts 40 and typing notices 41, through the overloads below.
	 */
	public int reqSendChatMsg(int senderId, int recvId, int queryOrType, String content, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		mListener[0] = lisener;
		mCommandId = CHAT_COMMAND;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			ret = -1;
			return ret;
		}		
		ReqChatMsgData	mReqChatMsgData = new ReqChatMsgData(senderId, new int[]{recvId}, (byte)queryOrType, content);
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = mSerialNumber[0] = implMessageRequest(mReqChatMsgData, tmpReq, (short)3, 1111, CHAT_COMMAND, 1);
		}
		return ret;
	}

	public int reqChatMsgReadedBack(int senderId, int recvId, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		// Read receipt: type 40 with fixed text. It shares slot 0 with ordinary chat sends, so it
		// replaces their listener and serial.
		return reqSendChatMsg(senderId, recvId, 40, "readed msg", rfcInfo, lisener);
	}
	
	public int reqChatMsgInputtingBack(int senderId, int recvId, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		// Typing notice: type 41 with fixed text, also on slot 0.
		return reqSendChatMsg(senderId, recvId, 41, "inputting msg", rfcInfo, lisener);
	}

	public int reqSendChatMsg(int senderId, int recvId, String content, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		return reqSendChatMsg(senderId, recvId, 1, content, rfcInfo, lisener);
	}

	/*
	 * send voice message
	 */
	public int reqSendVoiceMsg(int senderId, int recvId, int msgType, int timeLen, long msgId
			, long fileId, String fileName, byte[] content
			, RFCCallerInfo callerinfo, ISkyDataListener listener) {
		// Voice messages use slot 3. The ReqSendMaterialMsgData gets 9 as its last constructor
		// argument where the picture path passes 1, and timeLen fills the position that pictures
		// fill with their length.
		int ret;
		mListener[3] = listener;
		SkyReqDataObj tmpReq = preCheck(callerinfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		ReqSendMaterialMsgData mReqSendMaterialMsg = new ReqSendMaterialMsgData(fileId, fileName, timeLen, content, 9);
		mReqSendMaterialMsg.setSendId(senderId);
		mReqSendMaterialMsg.setRecvId(recvId);
		mReqSendMaterialMsg.setType(msgType);
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = mSerialNumber[3] = implMessageRequest(mReqSendMaterialMsg, tmpReq, (short)3, 1111, CHAT_COMMAND, 1);
		}
		return ret;
	}
	
	public int reqSendPictureMsg(int senderId, int recvId, int msgType, int length, long msgId
			, long fileId, String fileName, byte[] content
			, RFCCallerInfo callerinfo, ISkyDataListener listener) {
		// Pictures use slot 2, and a reply whose serial equals the one stored below goes to this
		// listener.
		int ret;
		mListener[2] = listener;
		SkyReqDataObj tmpReq = preCheck(callerinfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		ReqSendMaterialMsgData mReqSendMaterialMsgData = new ReqSendMaterialMsgData(fileId, fileName, length, content, 1);
		mReqSendMaterialMsgData.setSendId(senderId);
		mReqSendMaterialMsgData.setRecvId(recvId);
		mReqSendMaterialMsgData.setType(msgType);
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = mSerialNumber[2] = implMessageRequest(mReqSendMaterialMsgData, tmpReq, (short)3, 1111, CHAT_COMMAND, 1);
		}
		return ret;
	}

	@Override
	public void onSkyMessageReceive(SkyMessage msg) {
		SkyCallbackData result = new SkyCallbackData();
		// A null message or one whose serial number is -1 is dropped, and no listener is called.
		if ((null != msg) && (-1 != msg.getSkyHeader().getSerialNum())) {
			ResponseSendMsg mResponseSendMsg = new ResponseSendMsg();
			// The whole serialized message and its length go to ResponseSendMsg, which is then
			// added to the callback's data list.
			mResponseSendMsg.deserialize(msg.getSerializedData(), msg.getLength());
			result.getData().add(mResponseSendMsg);
			result.setSerialNumber(msg.getSkyHeader().getSerialNum());
			int tmpSerialNum = msg.getSkyHeader().getSerialNum();
			// Slots are tried in the order 33, 0, 1, 2, 3, and only the first match is called. A
			// reply whose serial matches none of these slots, or whose matching slot has no
			// listener, reaches no callback.
			if (mSerialNumber[33] == tmpSerialNum && null != mListener[33]) { // 发送info关键值对
				mListener[33].OnSkyCallback(result);
			} else if (mSerialNumber[0] == tmpSerialNum && null != mListener[0]) { // 发送信息
				mListener[0].OnSkyCallback(result);
			} else if (mSerialNumber[1] == tmpSerialNum && null != mListener[1]) {
				mListener[1].OnSkyCallback(result);
			} else if (mSerialNumber[2] == tmpSerialNum && null != mListener[2]) { // 发送图片
				mListener[2].OnSkyCallback(result);
			} else if (mSerialNumber[3] == tmpSerialNum && null != mListener[3]) { // 发送语音
				mListener[3].OnSkyCallback(result);
			}
		}
	}

	@Override
	public void onSkyError(int sysErrCode, int requestInvokeId) {
		
	}

	/**
	 * Posts a report on slot 31, with impType as the message type and functionSubVersion in the
	 * content header, carrying the buildReportMsg string as its data. The post result is returned
	 * directly, without the agent lock and without being saved in mSerialNumber.
	 */
	public int implMessageRequest(int sendId, int recvId, int impType, int functionSubVersion, String accountCode
			, String accountType, String providerType, String accountEmail
			, RFCCallerInfo c_info, ISkyDataListener listener) {
		int ret = 0;
		mListener[31] = listener;
		SkyReqDataObj tmpReq = preCheck(c_info, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		// This body layout is shared with sendImUserInfo, reqSendNotifMsg and sendImShare: IM
		// header, sender id, a one-element recipient array, message type byte, fixed byte 1, the
		// content string, fixed bytes 1 and 2, then the device id.
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)3);
			_body.writeInt(sendId);
			SerializeHelper.serializeIntBuffer(new int[]{recvId}, _body);

			// 消息类型
			_body.writeByte((byte) impType);
			_body.writeByte((byte) 1);
			// The content header is the main version, "10", the sub-version constant and the
			// caller's sub-version, each followed by the separator; the data length, a separator
			// and the data itself come after it.
			String contentString = ChatMsgProConstant.functionMainVersion + ChatMsgProConstant.spliteChar
									+ "10" + ChatMsgProConstant.spliteChar
							   		+ ChatMsgProConstant.functionSubVersion + ChatMsgProConstant.spliteChar
							   		+ functionSubVersion + ChatMsgProConstant.spliteChar;
			String dataString = buildReportMsg(accountCode, accountType, providerType, accountEmail);
			// The length prefix is String.length() of dataString, which counts UTF-16 chars rather
			// than encoded bytes.
			contentString += dataString.length()+ChatMsgProConstant.spliteChar
						+ dataString;
			
			_body.writeString(contentString);
			_body.writeByte((byte) (1));
			_body.writeByte((byte) (2));
			SerializeHelper.serializeString(GlobalStaticData.deviceID, _body);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		// mBodySize is read from the finished array, so the size always agrees with the body.
		tmpReq.mBodySize = tmpReq.mBody.length;
		ret = SkyAgentWrapper.getInstance().postImMessage(tmpReq, CHAT_COMMAND);
		return ret;
	}
	
	/**
	 * Builds "7" followed by each of the four fields as Base64 of its UTF-8 bytes, with every part
	 * followed by the separator. A null field leaves an empty position so later fields keep their
	 * place; with all four null, the result is "7" and five separators.
	 */
	public String buildReportMsg(String accountCode, String accountType
			, String providerType, String accountEmail) throws UnsupportedEncodingException {
		return new StringBuffer()
				.append(7)
				.append(ChatMsgProConstant.spliteChar)
				.append(accountCode == null ? "" : new String(Base64.encode(accountCode.getBytes("UTF-8"))) )
				.append(ChatMsgProConstant.spliteChar)
				.append(accountType == null ? "" : new String(Base64.encode(accountType.getBytes("UTF-8"))) )
				.append(ChatMsgProConstant.spliteChar)
				.append(providerType == null ? "" : new String(Base64.encode(providerType.getBytes("UTF-8"))) )
				.append(ChatMsgProConstant.spliteChar)
				.append(accountEmail == null ? "" : new String(Base64.encode(accountEmail.getBytes("UTF-8"))) )
				.append(ChatMsgProConstant.spliteChar).toString();
	}

	/**
	 * 发送名片
	 */
	public int sendImUserInfo(int senderId, int recvId, int queryType, int beginType, ChatMsgData chatMsg
			, UserInfoData userInfoData, RFCCallerInfo callerInfo, ISkyDataListener listener) {
		// Sends a contact card on slot 32, with beginType in the caller sub-version position of
		// the content header. The caller's chatMsg is changed too: it gets the same "0"-prefixed
		// serialized user info as its attach message.
		int ret = 0;
		mListener[32] = listener;
		SkyReqDataObj tmpReq = preCheck(callerInfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		assembleCallMod(callerInfo, new String[]{"|发送名片", "sendId=", "|recvId"}
		, Integer.toString(senderId), Integer.toString(recvId));
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)3);
			_body.writeInt(senderId);
			SerializeHelper.serializeIntBuffer(new int[]{recvId}, _body);

			// 消息类型
			_body.writeByte((byte) queryType);
			_body.writeByte((byte) 1);
			String contentString = ChatMsgProConstant.functionMainVersion + ChatMsgProConstant.spliteChar
									+ "10" + ChatMsgProConstant.spliteChar
							   		+ ChatMsgProConstant.functionSubVersion + ChatMsgProConstant.spliteChar
							   		+ beginType + ChatMsgProConstant.spliteChar;
			// userInfoData.serialize runs twice, once for chatMsg and once for the data string,
			// and both results get the same "0" prefix.
			chatMsg.setAttachMsg("0" 
					+ userInfoData.serialize(ChatMsgProConstant.spliteChar));
			String dataString = "0" 
					+ userInfoData.serialize(ChatMsgProConstant.spliteChar);
			contentString += dataString.length()+ChatMsgProConstant.spliteChar
						+ dataString;
			_body.writeString(contentString);
			_body.writeByte((byte) (1));
			_body.writeByte((byte) (2));
			SerializeHelper.serializeString(GlobalStaticData.deviceID, _body);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		tmpReq.mBodySize = tmpReq.mBody.length;
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[32] = ret = SkyAgentWrapper.getInstance().postImMessage(tmpReq, CHAT_COMMAND);
		}
		return ret;
	}

	public int reqSendNotifMsg(int sendId, int recvId, int queryType, int pairId, int functionSubVersion, String windCode, String secuType, byte[] desc, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		// Key-value notices use slot 33, which onSkyMessageReceive checks before every other slot.
		mListener[33] = lisener;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		assembleCallMod(rfcInfo, new String[]{"|send key_value pair", "sendId=", "|windCode=", "|stockName="}
			, Integer.toString(sendId), windCode, secuType);
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)3);
			_body.writeInt(sendId);
			SerializeHelper.serializeIntBuffer(new int[]{recvId}, _body);

			// 消息类型
			_body.writeByte((byte) queryType);
			_body.writeByte((byte) 1);
			String contentString = ChatMsgProConstant.functionMainVersion + ChatMsgProConstant.spliteChar
									+ "10" + ChatMsgProConstant.spliteChar
							   		+ ChatMsgProConstant.functionSubVersion + ChatMsgProConstant.spliteChar
							   		+ functionSubVersion + ChatMsgProConstant.spliteChar;
			// The data is pairId and then the Base64 of desc, each followed by the separator. With
			// a one-character separator, pairId 5 and a null desc give a three-character data
			// string, so "3" and a separator are written before it.
			String dataString = pairId + ChatMsgProConstant.spliteChar
							+ (null != desc ? new String(Base64.encode(desc)) : "") + ChatMsgProConstant.spliteChar;
			contentString += dataString.length()+ChatMsgProConstant.spliteChar
						+ dataString;
			
			_body.writeString(contentString);
			_body.writeByte((byte) (1));
			_body.writeByte((byte) (2));
			SerializeHelper.serializeString(GlobalStaticData.deviceID, _body);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		tmpReq.mBodySize = tmpReq.mBody.length;
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[33] = ret = SkyAgentWrapper.getInstance().postImMessage(tmpReq, CHAT_COMMAND);
		}
		return ret;
	}
	/**
	分享股票
	* @param sendID ：发送用户的ID
	* @param recvID ：接收用户的ID
	* @param messageType ：消息类型
	* @param ContentVersion ：内容版本号
	* @param functionSubVersion ：功能版本好
	* @param stockData ：股票数据
	*/
	public int sendImShare(int sendID, int recvID, int messageType, int ContentVersion, int functionSubVersion, byte[] stockData, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		// Shares use slot 34. The data part is ContentVersion and then the Base64 of stockData,
		// each followed by the separator; a null stockData leaves that field empty.
		mListener[34] = lisener;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1111, CHAT_COMMAND, this);
		if (tmpReq == null) {
			return -1;
		}
		assembleCallMod(rfcInfo, new String[]{"|\u53d1\u9001\u80a1\u7968", "recvId="}, Integer.toString(recvID));
				
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)3);
			_body.writeInt(sendID);
			SerializeHelper.serializeIntBuffer(new int[]{recvID}, _body);

			// 消息类型
			_body.writeByte((byte) messageType);
			_body.writeByte((byte) 1);
			String contentString = ChatMsgProConstant.functionMainVersion + ChatMsgProConstant.spliteChar
									+ "10" + ChatMsgProConstant.spliteChar
							   		+ ChatMsgProConstant.functionSubVersion + ChatMsgProConstant.spliteChar
							   		+ functionSubVersion + ChatMsgProConstant.spliteChar;
			String dataString = ContentVersion + ChatMsgProConstant.spliteChar
							+ (null != stockData ? new String(Base64.encode(stockData)) : "") + ChatMsgProConstant.spliteChar;
			contentString += dataString.length()+ChatMsgProConstant.spliteChar
						+ dataString;
			
			_body.writeString(contentString);
			_body.writeByte((byte) (1));
			_body.writeByte((byte) (2));
			SerializeHelper.serializeString(GlobalStaticData.deviceID, _body);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		tmpReq.mBodySize = tmpReq.mBody.length;
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[34] = ret = SkyAgentWrapper.getInstance().postImMessage(tmpReq, CHAT_COMMAND);
		}
		return ret;
	}

	/**
	 * Lists the anonymous users under sendID on command 1751. The body is just the IM header with
	 * type 0 and the user id, and it is posted with postImMessageWithOutTime instead of
	 * postImMessage.
	 */
	public int reqAnonyousChat(int sendID, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		// Slot 35 is shared with the other reqAnonyousChat overload, so whichever call ran last
		// owns its listener and serial.
		mListener[35] = lisener;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1110, 1751, this);
		if (tmpReq == null) {
			return -1;
		}
		assembleCallMod(rfcInfo, new String[]{"|查询用户名下的匿名用户列表", "userId="}, Integer.toString(sendID));
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)0);
			_body.writeInt(sendID);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		tmpReq.mBodySize = tmpReq.mBody.length;
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[35] = ret = SkyAgentWrapper.getInstance().postImMessageWithOutTime(tmpReq);
		}
		return ret;
	}

	/**
	 * Queries anonymous user info on command 1751. After the header, user id and subVersion, it
	 * writes contentStr as a byte buffer, routeStr as an int buffer, then the dialect and protocol
	 * flag bytes, in that order.
	 */
	public int reqAnonyousChat(int sendID, int subVersion, byte[] contentStr, int[] routeStr, byte dialectFlag, byte protocolFlag, RFCCallerInfo rfcInfo, ISkyDataListener lisener) {
		int ret = 0;
		mListener[35] = lisener;
		SkyReqDataObj tmpReq = preCheck(rfcInfo, 1110, 1751, this);
		if (tmpReq == null) {
			return -1;
		}
		assembleCallMod(rfcInfo, new String[]{"|查询匿名用户信息", "userId=", "userInfoVersion="}
			, Integer.toString(sendID), Integer.toString(subVersion));
		PacketStream _body = new PacketStream();
		try {
			SerializeHelper.serializeIMHeader(_body, (short)0);
			_body.writeInt(sendID);
			_body.writeInt(subVersion);
			SerializeHelper.serializeByteBuffer(contentStr, _body);
			SerializeHelper.serializeIntBuffer(routeStr, _body);
			_body.writeByte(dialectFlag);
			_body.writeByte(protocolFlag);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tmpReq.mBody = _body.getByte();
		tmpReq.mBodySize = tmpReq.mBody.length;
		synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			mSerialNumber[35] = ret = SkyAgentWrapper.getInstance().postImMessageWithOutTime(tmpReq);
		}
		return ret;
	}
}
