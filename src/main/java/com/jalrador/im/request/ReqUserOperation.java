/*
 * Sends user-related requests (photos, profile info, user info carried as an IM message, status,
 * signature, anonymous user info and lists, mail info) and dispatches their replies. Most methods
 * follow the same slot pattern: store the listener in mListener[n], send while holding the agent
 * object's monitor, and record the returned serial in mSerialNumber[n]. onSkyMessageReceive
 * matches reply serials against those slots. Two methods write the request body by hand into a
 * PacketStream and post it with postImMessage; the rest delegate encoding to implMessageRequest.
 * Several also pass a labelled description of the call to assembleCallMod before sending.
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
import com.jalrador.im.msgdata.ReqAddFriendConfMsgData;
import com.jalrador.im.msgdata.ReqAnonyUserInfoData;
import com.jalrador.im.msgdata.ReqCommByteMsgData;
import com.jalrador.im.msgdata.ReqCommIntStrMsgData;
import com.jalrador.im.msgdata.ReqEditFriend;
import com.jalrador.im.msgdata.ReqEditSignatureData;
import com.jalrador.im.msgdata.ReqUserMailData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.response.ReponseAnonyUserObject;
import com.jalrador.im.response.Response;
import com.jalrador.im.response.ResponseAnonyUserInfo;
import com.jalrador.im.response.ResponseUserInfo;
import com.jalrador.im.response.ResponseUserPhoto;
import com.jalrador.im.response.ResponseUserStatus;
import com.jalrador.im.util.SerializeHelper;
import com.jalrador.im.util.SkinHelper;

import java.io.IOException;

public class ReqUserOperation extends Request {
    public ReqUserOperation() {
    }
    
    public ReqUserOperation(int businessId1, int businessId2) {
        super(businessId1, businessId2);
    }
    
    final static private int ANONY_USERINFO_COMMAND = 1752;
    final static private int ANONY_USERLIST_COMMAND = 1751;
    final static private int GETUSER_COMMAND = 1593;
    final static private int GROUP_APPROVEINVITE_COMMAND = 1520;
    final static private int GROUP_APPROVE_COMMAND = 1520;
    final static private int GROUP_INFO_COMMAND = 1509;
    final static private int MODIFY_GROUP_COMMAND = 1597;
    final static private int SEARCH_USER_COMMAND = 1583;
    final static private int SETUSER_PHOTO_COMMAND = 1605;
    final static private int USERSTATUS_COMMAND = 1594;
    private static String voiceMainVersion = "1.2.1";
    private static String voiceSubVersion = "1.0";
    /**
     * Of these version strings, reqSendIMUserInfo uses the function pair, which it places at the
     * front of its message text.
     */
    private static String functionMainVersion = "1.2.1";
    private static String functionSubVersion = "1.0";
    private static String picMainVersion = "1.2.1";
    private static String picSubVersion = "1.0";
    /**
     * Packs the current user's id from SkinHelper.myselfUserId followed by the target userId. It
     * shares slot 21 with the overload below, so calling either one replaces the other's pending
     * listener and serial.
     */
    public int reqGetUserPhoto(int userId, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[21] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, GETUSER_PHOTO_COMMAND);
    	if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	ret = implMessageRequest(new ReqCommIntStrMsgData(new int[]{SkinHelper.myselfUserId, userId}), skyReq, 
        			1108, GETUSER_PHOTO_COMMAND, 1);
        	mSerialNumber[21] = ret;
    	}
        return ret;    	
    }
    
    final static private int GETUSER_PHOTO_COMMAND = 1606;
    /**
     * The caller supplies the already-built request object. The reply is parsed as
     * ResponseUserPhoto after skipping the leading 64 bytes.
     */
    public int reqGetUserPhoto(ReqAddFriendConfMsgData userPhotoReq, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[21] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, GETUSER_PHOTO_COMMAND);
    	if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	ret = implMessageRequest(userPhotoReq, skyReq, 
        			1108, GETUSER_PHOTO_COMMAND, 1);
        	mSerialNumber[21] = ret;
    	}
        return ret;
    }
    
    /**
     * Slot 22 replies are parsed as a plain Response, and the listener receives its result.
     */
    public int reqSetUserPhoto(ReqAddFriendConfMsgData userPhotoReq, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[22] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, SETUSER_PHOTO_COMMAND);
    	if (skyReq != null) synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			ret = implMessageRequest(userPhotoReq, skyReq,
					1108, SETUSER_PHOTO_COMMAND, 1);
			mSerialNumber[22] = ret;
    	}
        return ret;    	
    }
    
    // query the information of user.
    public int reqUserInfo(int userId, byte[] dataCheckSum, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[20] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, 1586);
    	if (skyReq == null) {
    		ret = 0;    		
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
    		ret = implMessageRequest(new ReqCommByteMsgData(userId, dataCheckSum),
    				skyReq, 1108, 1586, 1);
        	mSerialNumber[20] = ret;
    	}
        return ret;
    }

	/**
	 * Builds the IM body by hand, as an IM header with device type 3, the sender id, a one-element
	 * receiver list, type bytes and a pipe-delimited text. For example, with subType 5, user id
	 * 42, name "Al" and the other fields null, the body is "0|42|QWw=|||" (12 characters). The
	 * final text is then "1.2.1|10|1.0|5|12|0|42|QWw=|||".
	 */
	public int reqSendIMUserInfo(int fromId , int toId, int msgType, int subType, ChatMsgData msgData, UserInfoData userInfoData,
								 RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
		mListener[46] = ikListener;
        int ret = 0;
		SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1111, 1800);
		if (skyReq == null) {
			ret = 0;
		} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
			PacketStream streamBody = new PacketStream();
			try {
                SerializeHelper.serializeIMHeader(streamBody, (short)3);
                streamBody.writeInt(fromId);
                int[] receiveId = new int[1];
                receiveId[0] = toId;
				SerializeHelper.serializeIntBuffer(receiveId, streamBody);
                // msgType is narrowed to a byte, so only its low 8 bits are sent.
                streamBody.writeByte((byte) msgType);

                streamBody.writeByte((byte) 1);

                String strMsg = null;
				String strBody = "";
				String userMainVersion = functionMainVersion;
				String userSubVersion = functionSubVersion;
				strMsg = userMainVersion + "|10|" + userSubVersion + "|" + subType + "|";
				strBody =  0 + "|";
				strBody = strBody + userInfoData.getUserId() + "|";

				// Each field becomes empty when null, or else the UTF-8 bytes of its toString() in
				// Base64. Base64 output never contains '|', so field values cannot shift the
				// delimiters.
				strBody = strBody + ((userInfoData.getName() == null) ? "":new String(Base64.encode(userInfoData.getName().toString().getBytes("UTF-8")))) + "|";
				strBody = strBody + ((userInfoData.getMailAlias() == null) ? "":new String(Base64.encode(userInfoData.getMailAlias().toString().getBytes("UTF-8")))) + "|";
				strBody = strBody + ((userInfoData.getPotraitData() == null) ? "":new String(Base64.encode(userInfoData.getPotraitData().toString().getBytes("UTF-8")))) + "|";
                strBody = strBody + ((userInfoData.getCompanyInfo() == null) ? "":new String(Base64.encode(userInfoData.getCompanyInfo().toString().getBytes("UTF-8"))));

				// The caller's msgData receives the body without the version prefix. If msgData or
				// userInfoData is null, the resulting exception is caught below and whatever was
				// already written is still posted.
				msgData.setAttachMsg(strBody);

				// The length prefix counts characters. Digits, '|' and Base64 are all ASCII, so
				// this equals the body's byte count.
				strMsg = strMsg + strBody.length() + "|" + strBody;

				streamBody.writeString(strMsg);

                streamBody.writeByte((byte) 1);

                streamBody.writeByte((byte) 2);

                // The device id is written last, after the two trailing type bytes.
                SerializeHelper.serializeString(GlobalStaticData.deviceID,streamBody);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

            // The body is taken from the stream even if serialization threw, so a partially
            // written packet can be posted.
            skyReq.mBody = streamBody.getByte();
            skyReq.mBodySize = skyReq.mBody.length;
			// Posted directly with command 1800 instead of through implMessageRequest; the
			// returned serial is kept in slot 46.
			ret = SkyAgentWrapper.getInstance().postImMessage(skyReq, 1800);
			mSerialNumber[46] = ret;
    	}
    	return ret;	
    }

	/**
	 * Uses the same command 1586 as the int overload, but records the listener and serial in slot
	 * 19, whose replies are parsed as ResponseUserInfo after the 64-byte offset.
	 */
	public int reqUserInfo(ReqAnonyUserInfoData anonyUserInfoData, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[19] = ikListener;
		int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, 1586);
    	if (skyReq == null) {
    		ret = 0;
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
    		ret =implMessageRequest(anonyUserInfoData, skyReq,
    				1108, 1586, 1);
        	mSerialNumber[19] = ret;
    	}
        return ret;		
	}
	
	/**
	 * Package-private. Slot 23 shares a reply branch with slot 19 in onSkyMessageReceive.
	 */
	int reqFindUser(ReqEditFriend userToFind, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[23] = ikListener;
        int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, 1569);
    	if (skyReq == null) {
    		ret = 0;
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
	    	ret =implMessageRequest(userToFind, skyReq, 1108, 1569, 1);
        	mSerialNumber[23] = ret;
    	}
		return ret;
	}	
	
	/**
	 * Unlike the other methods, this one returns -1 when preCheck yields null. It also sets
	 * mCommandId and calls the preCheck overload that takes this rather than the listener.
	 */
	public int reqUserStatus(int userId, Byte status, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[24] = ikListener;
    	int ret = -1;
    	mCommandId = 1550;
    	SkyReqDataObj skyReq = preCheck(callerInfo, 1108, mCommandId, this);
    	if (skyReq == null) {
    		ret = -1;
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
            PacketStream streamBody = new PacketStream();
            try{
            	int deviceType = 0x03;
                // The device type 3 matches the header written in reqSendIMUserInfo.
                SerializeHelper.serializeIMHeader(streamBody, (short)deviceType);
                
                streamBody.writeInt(userId);
                
                SerializeHelper.serializeString(null, streamBody);

                // 设备号
                SerializeHelper.serializeString(GlobalStaticData.deviceID, streamBody);               

                // 设置状态
                streamBody.writeByte(status);

                // 通知类型
                streamBody.writeByte((byte)2);
                
                // 手机id
                SerializeHelper.serializeString(GlobalStaticData.deviceID, streamBody);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // As in reqSendIMUserInfo, the body is read from the stream whether or not
            // serialization completed.
            skyReq.mBody = streamBody.getByte();
            skyReq.mBodySize = skyReq.mBody.length;
            
            ret = SkyAgentWrapper.getInstance().postImMessage(skyReq, 1550);
	        mSerialNumber[24] = ret; 
	        // The success path returns from inside the lock, so the final return -1 is reached
	        // only when preCheck failed.
	        return ret;
		}
		return -1;
	}

	/**
	 * Package-private. It sends userId with a fixed string tag under business 1007, command 1496,
	 * with a last argument of 0, and records the call in slot 25.
	 */
	int reqCheckUserRecvInfo(int userId, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[25] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1007, 1496);
    	if (skyReq == null) {
    		ret = 0;
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
	    	ret =implMessageRequest(new ReqCommIntStrMsgData(new int[]{userId}, new String[]{"SH_BU9_STOCK_IWIND"}),
	    			skyReq, 1007, 1496, 0);
        	mSerialNumber[25] = ret;
    	}
		return ret;
	}

	/**
	 * Pairs with reqCheckUserRecvInfo under business 1007, using command 1497 and slot 26.
	 */
	int reqSaveCheckUserRecvInfo(ReqEditFriend userInfo, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[26] = ikListener;
    	int ret = 0;
    	SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1007, 1497);
    	if (skyReq == null) {
    		ret = 0;
    	} else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
	    	ret =implMessageRequest(userInfo, skyReq, 1007, 1497, 0);
        	mSerialNumber[26] = ret;
    	}
		return ret;
	}

	public int reqUserSignature(int userId, String signature,RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[27] = ikListener;
    	int ret = 0;
		int command = 1592;
        SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, command);
        if (skyReq == null) {
    		ret = 0;        	
        } else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	String[] tag = {"|user signature information", "userId=" , "|signature="};
        	// The tag array lists a heading, then one label per value, so the userId string
        	// follows "userId=" and the signature follows "|signature=".
        	assembleCallMod(callerInfo, tag, Integer.toString(userId), signature);

			// The signature is sent with a fixed byte 2 alongside userId.
			ret = implMessageRequest(new ReqEditSignatureData(userId, (byte)2, signature),
					skyReq, 1108, command, 0);
	        mSerialNumber[27] = ret;
        }
        return ret;
	}

	public int reqAnonyUserInfo(int businessType, int businessId, byte[] checkSum1, int[] userIds, byte option, byte infoType,
			RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[29] = ikListener;
    	int ret = 0;
		int command = ANONY_USERINFO_COMMAND;
        SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1110, command);
        if (skyReq == null) {
        	
        } else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	String[] tag = {"|anony user info", "userId=", "|infoType="};
        	// The label "userId=" is paired with businessType here, and infoType is converted to
        	// its decimal string.
        	assembleCallMod(callerInfo, tag, Integer.toString(businessType), Integer.toString(infoType));
        	ret = implMessageRequest(new ReqAnonyUserInfoData(businessType, businessId, checkSum1, userIds, option, infoType),
					skyReq, 1110, command, 0);
	        mSerialNumber[29] = ret;
        }
        return ret;
	}

	public int reqAnonyUserList(int businessType, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[30] = ikListener;
    	int ret = 0;
		// Replies on slot 30 are parsed as ReponseAnonyUserObject.
		int command = ANONY_USERLIST_COMMAND;
        SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1110, command);
        if (skyReq == null) {
        	
        } else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	String[] tag = {"|anony user information list", "userId="};
        	assembleCallMod(callerInfo, tag, Integer.toString(businessType));

        	ret = implMessageRequest(new ReqCommIntStrMsgData(new int[]{businessType}),skyReq, 1110, command, 0);
	        mSerialNumber[30] = ret;
        }
        return ret;
	}

	public int reqUserMailInfo(int userId, RFCCallerInfo callerInfo, ISkyDataListener ikListener) {
    	mListener[28] = ikListener;
    	int ret = 0;
		int command = 1575;
        SkyReqDataObj skyReq = preCheck(ikListener, callerInfo, 1108, command);
        if (skyReq == null) {
        	
        } else synchronized (SkyAgentWrapper.getInstance().getSkyAgent()) {
        	String[] openTag = {"|user mail info", "userCrmId="};
        	// Only the user id is labelled, under "userCrmId=".
        	assembleCallMod(callerInfo, openTag, Integer.toString(userId));

	        // ReqUserMailData carries just the user id, and the call is recorded in slot 28.
	        ret = implMessageRequest(new ReqUserMailData(userId), skyReq, 1108, command, 1);
	        mSerialNumber[28] = ret;
        }
        return ret;	
	}

	@Override
	public void onSkyMessageReceive(SkyMessage skyMessage) {
        SkyCallbackData skyBackData = new SkyCallbackData();
        if ( skyMessage == null || skyMessage.getSkyHeader().getSerialNum() == -1) {
            return;
        }
        int gsn = skyMessage.getSkyHeader().getSerialNum();
        // Slots are compared in order, and the first match decides the parser; a serial that
        // matches no slot is ignored.
        if (gsn == mSerialNumber[21]) {
        	ResponseUserPhoto resUserPhoto = new ResponseUserPhoto();
            // Photo and user info replies are parsed after the 48-byte message header and the
            // 16-byte IM header. Other branches parse the whole buffer.
            resUserPhoto.deserialize(new PacketStream(skyMessage.getSerializedData(), 64, 
    				skyMessage.getLength() - 64, false));
            skyBackData.setData(resUserPhoto.getResult());
            skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
            if (mListener[21] != null) {
                mListener[21].OnSkyCallback(skyBackData);
            }        	
        } else if (gsn == mSerialNumber[22]) {
			Response response = new Response();
			response.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
			skyBackData.setData(response.getResult());
			skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
			if (mListener[22] != null) {
				mListener[22].OnSkyCallback(skyBackData);
			}
		} else if ((gsn == mSerialNumber[19]) ||(gsn == mSerialNumber[23]) ) {
        	ResponseUserInfo resUser = new ResponseUserInfo();
            resUser.deserialize(new PacketStream(skyMessage.getSerializedData(), 64, 
    				skyMessage.getLength() - 64, false));
            skyBackData.setData(resUser.getResult());
            skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
            if (mListener[19] != null) {
                mListener[19].OnSkyCallback(skyBackData);
            } else if (mListener[23] != null) {
            	mListener[23].OnSkyCallback(skyBackData);
            }
        } else if (gsn == mSerialNumber[24]) {
        	ResponseUserStatus resUserStatus = new ResponseUserStatus();
            // Status replies are parsed from the whole buffer, with no 64-byte offset.
            resUserStatus.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
            skyBackData.setData(resUserStatus.getResult());
            skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
            if (mListener[24] != null) {
                mListener[24].OnSkyCallback(skyBackData);
            }
        } else if (gsn == mSerialNumber[30]) {
        	ReponseAnonyUserObject resAnonyUserObject = new ReponseAnonyUserObject();
            resAnonyUserObject.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
            skyBackData.setData(resAnonyUserObject.getResult());
            skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
            if (mListener[30] != null) {
                mListener[30].OnSkyCallback(skyBackData);
            }
        } else if (gsn == mSerialNumber[29]) {
        	ResponseAnonyUserInfo resAnonyUserObject = new ResponseAnonyUserInfo();
            resAnonyUserObject.deserialize(skyMessage.getSerializedData(), skyMessage.getLength());
            skyBackData.setSerialNumber(skyMessage.getSkyHeader().getSerialNum());
            if (mListener[29] != null) {
                mListener[29].OnSkyCallback(skyBackData);
            }
        } 
	}
}
