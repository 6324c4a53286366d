/*
 * A single shared facade for instant-messaging requests, which passes each call to one of seven
 * operation objects grouped by area (chat, contact, friend, group, login, user, offline message)
 * or to a user-photo helper. Every request method forwards its arguments unchanged to exactly one
 * delegate and returns that delegate's result as is, whether an int, a SkyMessage or a Bitmap. All
 * delegates are created once with the manager instance. The photo helper is built from the same
 * user-operation object the user methods use, so both work through one shared instance. The server
 * address and port go only to the login delegate.
 */
package com.jalrador.im.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalravo.listener.ISkyDataListener;
import com.jalravo.listener.ISkyDataListenerEx;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyMessage;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.ReqAddFriendConfMsgData;
import com.jalrador.im.msgdata.ReqAddFriendSendMsgData;
import com.jalrador.im.msgdata.ReqAnonyUserInfoData;
import com.jalrador.im.msgdata.ReqChatMsgData;
import com.jalrador.im.msgdata.ReqEditFriend;
import com.jalrador.im.msgdata.ReqGroupInfoMsgData;
import com.jalrador.im.msgdata.ReqHistoryMsgData;
import com.jalrador.im.msgdata.ReqLoginMsgData;
import com.jalrador.im.msgdata.ReqUpdateMemberData;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.ui.IMUserPhotoListener;

import java.util.ArrayList;

/**
 * Holds no request state of its own beyond the delegate references, so behaviour and return values
 * of each method are entirely those of the delegate it calls.
 */
public class IMRequestManager {

    /**
     * Filled lazily by getInstance; stays null until the first getInstance call, after which every
     * caller gets this same object and therefore the same delegates.
     */
    private static IMRequestManager mReqManager = null;
    private ReqChatOperation mReqChat = new ReqChatOperation();

    private ReqContactOperation mReqContact = new ReqContactOperation();

    private ReqFriendOperation mReqFriend = new ReqFriendOperation();

    private ReqGroupOperation mReqGroup = new ReqGroupOperation();

    private ReqLoginOperation mReqLogin = new ReqLoginOperation();

    private ReqUserOperation mReqUser = new ReqUserOperation();

    private ReqMessageOperation mReqMsg = new ReqMessageOperation();

    /**
     * Field initializers run in textual order, so mReqUser must stay declared above this line; the
     * photo helper then receives the already-built user-operation object rather than a separate
     * one.
     */
    private ReqUserPhoto mReqUserPhoto = new ReqUserPhoto(mReqUser);

    /**
     * Creates the manager on the first call only; later calls return the stored instance, so
     * delegates built in the field initializers are shared by all callers.
     */
    public static IMRequestManager getInstance() {
        if (mReqManager == null) {
            mReqManager = new IMRequestManager();
        }
        return mReqManager;

    }

    /**
     * Only the login delegate is given the address and port here; none of the other delegates
     * receive it through this manager.
     */
    public void reqSetAddrPort(String addr, int port) {
        mReqLogin.setAddrPort(addr, port);
    }

    // Chat interface
    public int reqSendChatMsg(ReqChatMsgData data, RFCCallerInfo caller, ISkyDataListener listener) {
        // Structured form of sending a chat message; the two overloads below take the same content
        // as separate primitive and string arguments instead of a ReqChatMsgData.
        return mReqChat.reqSendChatMsg(data, caller, listener);
    }

    public int reqChatMsgReadedBack(int curId, int fromId, RFCCallerInfo caller, ISkyDataListener listener) {
        // Read receipt from curId to the sender fromId, passed straight to the chat delegate.
        return mReqChat.reqChatMsgReadedBack(curId, fromId, caller, listener);
    }

    public int reqChatMsgInputtingBack(int curId, int toId, RFCCallerInfo caller, ISkyDataListener listener) {
        // Typing indicator aimed at toId; same shape as the read receipt above but naming the
        // recipient instead of the sender.
        return mReqChat.reqChatMsgInputtingBack(curId, toId, caller, listener);
    }

    public int reqSendChatMsg(int curId, int chatType, int toId, String msgData, RFCCallerInfo caller, ISkyDataListener listener) {
        // Overload chosen when the chat type must be given explicitly; Java picks it by its
        // six-argument signature.
        return mReqChat.reqSendChatMsg(curId, chatType, toId, msgData, caller, listener);
    }

    public int reqSendChatMsg(int fromId, int toId, String msgData, RFCCallerInfo caller, ISkyDataListener listener) {
        // Five-argument overload with no chat type; any default for the type is left to the chat
        // delegate.
        return mReqChat.reqSendChatMsg(fromId, toId, msgData, caller, listener);
    }

    public int reqSendVoiceMsg(int curUserId, int chatType, int toUserId, int msgCount, long msgId, long timeSeq, String path, byte[] msg, RFCCallerInfo caller, ISkyDataListener listener){
        // Voice and picture sends share an identical parameter list, so only the method name
        // decides which delegate call is made; the file path and raw bytes are passed together
        // without either being read or checked here.
        return  mReqChat.reqSendVoiceMsg(curUserId, chatType, toUserId, msgCount, msgId, timeSeq, path, msg, caller, listener);
    }
    public int reqSendPictureMsg(int curUserId, int chatType, int toUserId, int msgCount, long msgId, long timeSeq, String path, byte[] msg, RFCCallerInfo caller, ISkyDataListener listener) {
        // Same arguments as the voice send above, routed to the picture method of the chat
        // delegate.
        return  mReqChat.reqSendPictureMsg(curUserId, chatType, toUserId, msgCount, msgId, timeSeq, path, msg, caller, listener);
    }
    public int reqSendNotifMsg(int curUserId, int chatType, int fromId, int toId, int type, String title, String text, byte[] extra, RFCCallerInfo caller, ISkyDataListener listener) {
        // Unlike the chat sends, notifications carry both fromId and toId alongside curUserId,
        // plus a title, text and optional extra bytes.
        return mReqChat.reqSendNotifMsg(curUserId, chatType, fromId, toId, type, title, text, extra, caller, listener);
    }
    // Contact operation interface
    public int reqAddContactConfirm( int curId, int fromId, ArrayList<Object> msgDatas, RFCCallerInfo caller, ISkyDataListener listener) {
        // The message list is typed as Object elements, so the manager does no checking of what it
        // contains before forwarding.
        return mReqContact.reqAddContactConfirm(curId, fromId, msgDatas, caller, listener);
    }

    public int reqRecentContactList(int curId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqContact.reqRecentContactList(curId, caller, listener);
    }

    // Friend operation interface
    public int reqAddFriendConfirm(ReqAddFriendConfMsgData data, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqFriend.reqAddFriendConfirm(data, caller, listener);
    }

    public int reqAddFriendSender(ReqAddFriendSendMsgData data, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqFriend.reqAddFriendSender(data, caller, listener);
    }

    public int reqFindFriend(int curId, int[] friendIds, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqFriend.reqFindFriend(curId, friendIds, caller, listener);
    }

    public int reqEditFriend(ReqEditFriend data, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqFriend.reqEditFriend(data, caller, listener);
    }

    public int reqEditFriend(int curId, int friendId, RFCCallerInfo caller, ISkyDataListener listener) {
        // Lighter overload of reqEditFriend that names just the current user and one friend
        // instead of a full ReqEditFriend object.
        return mReqFriend.reqEditFriend(curId, friendId, caller, listener);
    }

    int reqEditBlacklist(int curId, int[] friendIds, byte status, RFCCallerInfo caller, ISkyDataListener listener) {
        // Package-private like the user lookups further down, so only classes in this package can
        // change blacklist status through the manager; this overload takes several friend ids at
        // once.
        return mReqFriend.reqEditBlacklist(curId, friendIds, status, caller, listener);
    }

    int reqEditBlacklist(int curId, int friendId, byte status, RFCCallerInfo caller, ISkyDataListener listener) {
        // Single-friend variant of the blacklist edit, selected by passing an int rather than an
        // int array.
        return mReqFriend.reqEditBlacklist(curId, friendId, status, caller, listener);
    }

    // Group relation operation interface
    public int reqJoinGroup(int curId, int groupId, String desc, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqGroup.reqJoinGroup(curId, groupId, desc, caller, listener);
    }

    public int reqCreateGroup(int curId, int[] memberIds, int groupType, String groupName, RFCCallerInfo caller, ISkyDataListener listener) {
        // Forwards to the group delegate's regCreateGroup with arguments in the same order:
        // creator, initial member ids, group type, then name.
        return mReqGroup.regCreateGroup(curId, memberIds, groupType, groupName, caller, listener);
    }

    public int reqFindGroup(int groupId, int iKind, RFCCallerInfo caller, ISkyDataListener listener) {
        // Two reqFindGroup overloads are told apart by the second parameter: an int kind here, a
        // String of group information in the next.
        return mReqGroup.reqFindGroup(groupId, iKind, caller, listener);
    }

    public int reqFindGroup(int curMember, String strGroupInfo, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqGroup.reqFindGroup(curMember, strGroupInfo, caller, listener);
    }

    public int reqQuitGroup(int curId, int groupId, int type, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqGroup.reqQuitGroup(curId, groupId, type, caller, listener);
    }

    public int reqModifyGroupName(int groupId, int flag, String newGroupName, int ownerId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqGroup.reqModifyGroupName(groupId, flag, newGroupName, ownerId, caller, listener);
    }

    public int reqModifyGroup(int groupId, ReqGroupInfoMsgData msgGroupInfo, int groupType, RFCCallerInfo caller, ISkyDataListener listener) {
        // Takes the group id and type separately from the ReqGroupInfoMsgData, so callers supply
        // them even if the data object also holds group details.
        return mReqGroup.reqModifyGroup(groupId, msgGroupInfo, groupType, caller, listener);
    }

    public int reqGroupInfo(ReqGroupInfoMsgData msgGroupInfo, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqGroup.reqGroupInfo(msgGroupInfo, caller, listener);
    }

    public int reqUpdateGroupMember(int groupId, ReqUpdateMemberData updateMember[], RFCCallerInfo caller, ISkyDataListener listener) {
        // Forwards to the group delegate's regUpdateGroupMember; the array is handed over as the
        // same reference, not copied here.
        return mReqGroup.regUpdateGroupMember(groupId, updateMember, caller, listener);
    }

    // User operation interface
    public int reqGetUserPhoto(int curUserId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqGetUserPhoto(curUserId, caller, listener);
    }

    public int reqGetUserPhoto(ReqAddFriendConfMsgData msgGetFile, RFCCallerInfo caller, ISkyDataListener listener) {
        // Getting and setting a photo both take a ReqAddFriendConfMsgData as the file description,
        // as the delegate signatures require.
        return mReqUser.reqGetUserPhoto(msgGetFile, caller, listener);
    }

    public int reqSetUserPhoto(ReqAddFriendConfMsgData msgPutFile, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqSetUserPhoto(msgPutFile, caller, listener);
    }

    public int reqUserStatus(int curId, Byte status, RFCCallerInfo caller, ISkyDataListener listener) {
        // Status is a boxed Byte, so a null value can reach the delegate; this method does not
        // check it.
        return mReqUser.reqUserStatus(curId, status, caller, listener);
    }

    public int reqUserInfo(int curId, byte[] flag, RFCCallerInfo caller, ISkyDataListener listener) {
        // Two reqUserInfo overloads: a user id with flag bytes here, or a ReqAnonyUserInfoData in
        // the next.
        return mReqUser.reqUserInfo(curId, flag, caller, listener);
    }

    public int reqUserInfo(ReqAnonyUserInfoData data, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqUserInfo(data, caller, listener);
    }

    public int reqSendIMUserInfo(int chatType, int curUserId, int toId, int msgType, ChatMsgData chatMsg, UserInfoData msgUserInfo, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqSendIMUserInfo(chatType, curUserId, toId, msgType, chatMsg, msgUserInfo, caller, listener);
    }

    int reqFindUser(ReqEditFriend data, RFCCallerInfo caller, ISkyDataListener listener) {
        // Package-private like reqEditBlacklist; it reuses ReqEditFriend as the search input, as
        // does reqSaveCheckUserRecvInfo below.
        return mReqUser.reqFindUser(data, caller, listener);
    }

    int reqCheckUserRecvInfo(int userId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqCheckUserRecvInfo(userId, caller, listener);
    }

    int reqSaveCheckUserRecvInfo(ReqEditFriend data, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqSaveCheckUserRecvInfo(data, caller, listener);
    }

    public int reqUserSignature(int curUserId, String signature, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqUserSignature(curUserId, signature, caller, listener);
    }

    public int reqAnonyUserInfo(int curUserId, int memberId, byte[] memberData, int[] userIdList, byte userCount, byte reqType, RFCCallerInfo caller, ISkyDataListener listener) {
        // userCount is passed separately from userIdList, so nothing here ties it to the array's
        // length.
        return mReqUser.reqAnonyUserInfo(curUserId, memberId, memberData, userIdList, userCount, reqType, caller, listener);

    }

    public int reqAnonyUserList(int curId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqAnonyUserList(curId, caller, listener);
    }

    public int reqUserMailInfo(int curUserId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqUser.reqUserMailInfo(curUserId, caller, listener);
    }

    // Offline message interface
    public int reqOfflineMsgRead(int userId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqMsg.reqOfflineMsgRead(userId, caller, listener);
    }

    public int reqOfflineSysMsgRead(int userId, String notifyId, RFCCallerInfo caller, ISkyDataListener listener) {
        return mReqMsg.reqOfflineSysMsgRead(userId, notifyId, caller, listener);
    }

    public int reqGetHistoryMsg(ReqHistoryMsgData data, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        // The message and login methods take ISkyDataListenerEx instead of ISkyDataListener, so
        // callers must supply the extended listener type.
        return mReqMsg.reqGetHistoryMsg(data, caller, listener);
    }

    public int reqQueryHistoryChatMsg(ReqHistoryMsgData data, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqMsg.reqQueryHistoryChatMsg(data, caller, listener);
    }

    public int reqMsgConfirm(int userId, int msgId, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqMsg.reqMsgConfirm(userId, msgId, caller, listener);
    }

    // Login interface
    public int reqLogin(ReqLoginMsgData data, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqLogin.reqLogin(data, caller, listener);
    }

    public int reqLogin(String accounts, String password) {
        // Overload with no caller and no listener; only the account and password reach the login
        // delegate, and the int it returns is all the caller gets.
        return mReqLogin.reqLogin(accounts, password);
    }

    public int reqCheckPassword(String accounts, String password, byte osKind, byte loginType, String appId, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqLogin.reqCheckPassword(accounts, password, osKind, loginType, appId, caller, listener);
    }

    public int reqCheckPassword(String accounts, String password, String appId, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqLogin.reqCheckPassword(accounts, password, appId, caller, listener);
    }

    public SkyMessage reqCheckPassword(String accounts, String password, String appId) {
        // Unlike the other password checks, returns a SkyMessage from the delegate instead of an
        // int and takes no listener.
        return mReqLogin.reqCheckPassword(accounts, password, appId);
    }

    public int reqLoginQuery(int kind, int userId, byte[] pid, byte loginType, byte osKind, RFCCallerInfo caller, ISkyDataListenerEx listener) {
        return mReqLogin.reqLoginQuery(kind, userId, pid, loginType, osKind, caller, listener);
    }

    public int reqHeartBeat(int curId, String userName, RFCCallerInfo caller){
        // Heartbeats take no listener, so the only result the caller sees is the returned int;
        // this overload also sends a user name.
        return mReqLogin.reqHeartBeat(curId, userName, caller);
    }

    public int reqHeartBeat(int curId, RFCCallerInfo caller){
        return mReqLogin.reqHeartBeat(curId, caller);
    }

    public Bitmap reqUserPhoto(int getUserId, String path, Context inContext){
        // Photo calls return a Bitmap directly from the photo helper; this one is given an
        // explicit path to look in.
        return mReqUserPhoto.getImUserPhoto(getUserId, path, inContext);
    }

    public Bitmap reqUserPhoto(int userId, Context inContext, IMUserPhotoListener listener){
        // Variant with an IMUserPhotoListener in place of a path; it still returns a Bitmap from
        // the helper.
        return mReqUserPhoto.getImUserPhoto(userId, inContext, listener);
    }

    public Bitmap reqIMUserPhotoFromLocal(int userId){
        // Two local lookups exist: this one calls getImUserPhotoFromLocal, the next calls
        // getUserPhotoFromLocal, and the two are separate helper methods.
        return mReqUserPhoto.getImUserPhotoFromLocal(userId);
    }

    public Bitmap reqUserPhotoFromLocal(int userId){
        return mReqUserPhoto.getUserPhotoFromLocal(userId);
    }


}
