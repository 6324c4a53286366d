/*
 * Subscribes to push topics on a client agent and turns each published report into chat, group and
 * system callbacks on one listener. The subscribe methods allocate a topic per indicator, attach
 * the indicator ids and filter values that match a subscription type, and record the topic in two
 * tables: one maps topic to indicator, the other counts how many times each indicator was
 * requested. The agent delivers packets to onPublish, which folds the values into a
 * SubscribeMsgData and routes it by message type in notifyEvent. Chat bodies are split into fields
 * and decoded by format-specific parsers. setSkyClient must run before any subscribe or
 * unsubscribe call, because every topic operation goes through the subscriber it creates.
 */
package com.jalrador.im.request;

import android.os.Environment;

import com.jalravo.client.ISkyAgent;
import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.message.PacketStream;
import com.jalravo.subscribe.IPublishDelegate;
import com.jalravo.subscribe.ISubscriber;
import com.jalravo.subscribe.Publish;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Base64;
import com.jalravo.util.Threading;
import com.jalrador.im.msgdata.AnonyUserInfo;
import com.jalrador.im.msgdata.AsynSysMsgData;
import com.jalrador.im.msgdata.ByteStreamData;
import com.jalrador.im.msgdata.ChatData;
import com.jalrador.im.msgdata.GroupSendMsgData;
import com.jalrador.im.msgdata.ISubscribeMsgListener;
import com.jalrador.im.msgdata.MessageData;
import com.jalrador.im.msgdata.SendMessageData;
import com.jalrador.im.msgdata.SubscribeMsgData;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.msgdata.UtilityData;
import com.jalrador.im.response.ReponseAnonyUserObject;
import com.jalrador.im.util.Enumerate;
import com.jalrador.im.util.FaceStringHelper;
import com.jalrador.im.util.IMSubSetValueAssit;
import com.jalrador.im.util.IMSubcribeIndicatId;
import com.jalrador.im.util.SendImgOrSoundTool;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.im.util.SystemMsgAssist;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ReqSubscribeMng implements IPublishDelegate {
    // 系统消息唯一实例
    private static ReqSubscribeMng instance;
    /**
     * Pause passed to AssistFunc.sleep after each subscribe or unsubscribe request, so that a
     * batch of topics is not sent to the agent all at once.
     */
    private final int IM_SUBSCRIBE_SLEEP = 50;
    /**
     * Subscriber class handed to newSubscriber when the client is set; the returned index selects
     * this manager's subscriber on the agent.
     */
    private final byte SUB_CLASS = 3;
    private ISubscribeMsgListener mListener; // 回调接口
    /**
     * Keys are topic numbers and values are IMSubcribeIndicatId entries holding the indicator id
     * and subscription type. The unsubscribe methods look topics up here, and reSubscribeAllItems
     * replays every topic it holds.
     */
    private Hashtable mSubscribeList = new Hashtable();// Topic 和Indicator 列表
    /**
     * Keys are indicator ids and values are Integer request counts. An indicator is subscribed on
     * the agent only when it has no entry here, and it is unsubscribed only when its count is at
     * most 1.
     */
    private Hashtable mIndicatorCntList = new Hashtable();// 指标订阅的次数
    private ISkyAgent mSkyClient;
    /**
     * Only valid after setSkyClient has run; getSubscriber uses it to fetch the same subscriber on
     * each call.
     */
    private int mSubscriberIndex;

    /**
     * The two locks are separate, so subscribe and unsubscribe calls are serialized against each
     * other but not against publish dispatch. A publish handler that subscribes takes
     * mPublishLocker first and mSubscribeLocker second.
     */
    private Threading mSubscribeLocker = new Threading();
    private Threading mPublishLocker = new Threading();

    private ReqSubscribeMng() {
    }

    /**
     * Each call creates a new subscriber on the given agent and replaces the stored index. Topics
     * recorded in the tables were created on the earlier subscriber, so they are not moved over.
     */
    public void setSkyClient(ISkyAgent skyClient2) {
        mSkyClient = skyClient2;
        mSubscriberIndex = mSkyClient.newSubscriber(SUB_CLASS);
    }

    public ISkyAgent getSkyClient() {
        return mSkyClient;
    }

    /**
     * A new lookup by index runs on every call. This throws if setSkyClient has not been called,
     * because mSkyClient is still null.
     */
    private ISubscriber getSubscriber() {
        return mSkyClient.getSubscriber(mSubscriberIndex);
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls cannot build two managers.
     */
    public static synchronized ReqSubscribeMng getInstance() {
        if (instance == null) {
            instance = new ReqSubscribeMng();
        }
        return instance;
    }

    /**
     * Drops the wrapper's subscriber, if an agent exists, and empties both tables and the
     * listener. mSkyClient and mSubscriberIndex are kept, so later topic calls still use the old
     * index.
     */
    public void clear() {
        if (SkyAgentWrapper.getInstance() != null
                && SkyAgentWrapper.getInstance().getSkyAgent() != null) {
            SkyAgentWrapper.getInstance().clearSubscriber();
        }
        if (null != mSubscribeList) {
            mSubscribeList.clear();
        }
        if (null != mIndicatorCntList) {
            mIndicatorCntList.clear();
        }
        mListener = null;
    }

    // 设置各种消息监听器
    public void setSubSingleChatMsgListener(
            ISubscribeMsgListener subiMsgListener) {
        // Only one listener is held, and it receives every kind of callback. Setting a new one
        // replaces the previous one, and null turns off the dispatch branches that check for it.
        mListener = subiMsgListener;
    }

    public ISubscribeMsgListener getSubSigleChatMsgListener() {
        return mListener;
    }

    // 从连接上获取一个订阅的Topic
    private int getANewTopic() {
        int topic = 0;
        topic = getSubscriber().newTopicAndContent();
        // Registering this object as the topic's publish delegate is what routes the topic's
        // pushed packets into onPublish. A topic created without this step would never reach the
        // listener.
        getSubscriber().getSubscribeTopic(topic).setPublishDelegate(this);
        return topic;
    }

    // 增加指标和订阅的列表以及和相关的订阅次数
    private void addIndicatorToList(int topic, int indicator, int subType) {
        // The count is written as 1 because callers only reach this method after canSubscribe has
        // found no entry for the indicator, so this is the first request for it.
        IMSubcribeIndicatId indiId = new IMSubcribeIndicatId();
        indiId.setIndicatorId(indicator);
        indiId.setSubType(subType);
        AssistFunc.addKeyAndValue(mSubscribeList, topic, indiId);
        AssistFunc.addKeyAndValue(mIndicatorCntList, indicator, 1);

    }

    // 从订阅列表中删除对应的指标和列表
    private void delIndicaFromList(int topic) {
        // Removes both the count entry and the topic entry. The topic must be present in
        // mSubscribeList; otherwise sc is null and reading its indicator id throws.
        IMSubcribeIndicatId sc = (IMSubcribeIndicatId) AssistFunc
                .getValueByKey(mSubscribeList, topic);

        AssistFunc.removeByKey(mIndicatorCntList, sc.getIndicatorId());

        AssistFunc.removeByKey(mSubscribeList, topic);

    }

    /**
     * Reports that fail to deserialize are dropped silently. Any exception from parsing or from
     * listener callbacks is printed and swallowed, so one bad packet does not stop delivery of
     * later ones.
     */
    @Override
    public void onPublish(PacketStream stream) {
        Publish report = new Publish();
        try {
            report.setBuffer(stream);
            if (report.deserialize()) {
                // Dispatch runs under mPublishLocker, so listener callbacks for different packets
                // never overlap, even if the agent calls onPublish from several threads.
                synchronized (mPublishLocker) {
                    doPublishInfo(report);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述: Subscribe订阅数据，反馈给更上面一层
     */
    private void doPublishInfo(Publish report) {
        // Every value of every indicator item in the report is written into a single
        // SubscribeMsgData, keyed by the indicator id. If an indicator carries several values,
        // IMSubSetValueAssit decides how they combine. The listener is then notified once per
        // report.
        SubscribeMsgData mdata = new SubscribeMsgData();
        for (int index = 0; index < report.getCount(); index++) {
            short contentKey = report.getPublishIndicatorItem(index)
                    .getIndicatorId();
            Vector iData = report.getPublishIndicatorItem(index)
                    .getIndicatorValueList();
            for (int i = 0; i < iData.size(); i++) {
                IMSubSetValueAssit.setSubValue(mdata, contentKey,
                        (String) iData.elementAt(i));
            }
        }
        notifyEvent(mdata);
    }

    /**
     * The type checks are independent if statements rather than an else chain, but each report
     * carries one messageType, so at most one branch runs. Types 7, 8 and 6 call the listener
     * without first checking it for null.
     */
    private void notifyEvent(SubscribeMsgData mdata) {
        /** 订阅的消息代码 **/
        // 个人聊天消息响应
        if (mdata.messageType == 40 || mdata.messageType == 41) {
            if (mListener != null) {
                SendMessageData sendMessage = new SendMessageData();
                sendMessage.initData(mdata.senderIMUserID, mdata.iMUserID,
                        mdata.sendTime, mdata.msgTag, mdata.needAck);
                sendMessage.setExtendMsgType(mdata.messageType);
                // Wrapping the separator in brackets turns it into a regex character class, so a
                // separator such as '|' or '.' is matched as a literal character instead of as
                // regex syntax.
                String[] infos = mdata.groupChatInfo.split("["
                        + sendMessage.getSpliteChar() + "]");
                if (infos != null) {
                    // notifyEvent discards the return value. What matters here is that the parsers
                    // fill in the body object passed to them, and the listener then receives
                    // sendMessage with whatever the parser managed to set.
                    notifyMessageInfo(sendMessage.getMessageBody(), infos);
                }
                mListener.onSubSingleChatMsgReceive(sendMessage);
            }
        }
        // 聊天消息响应
        if (mdata.messageType == 1) {
            // Type 1 follows the same path as types 40 and 41, except that it does not record an
            // extended message type on the SendMessageData.
            if (mListener != null) {
                SendMessageData sendMessage = new SendMessageData();
                sendMessage.initData(mdata.senderIMUserID, mdata.iMUserID,
                        mdata.sendTime, mdata.msgTag, mdata.needAck);
                String[] infos = mdata.groupChatInfo.split("["
                        + sendMessage.getSpliteChar() + "]");
                if (infos != null) {
                    notifyMessageInfo(sendMessage.getMessageBody(), infos);
                }
                mListener.onSubSingleChatMsgReceive(sendMessage);
            }
        }
        // 群聊消息响应
        if (mdata.messageType == 2) {
            if (mListener != null) {
                // The group message is built from the group id and sender. Its body goes through
                // the same field parser as single chat, and it is delivered through the group
                // callback.
                GroupSendMsgData sendMessage = new GroupSendMsgData(
                        mdata.groupID, mdata.senderIMUserID,
                        mdata.targetUserName, mdata.sendTime, mdata.msgTag,
                        mdata.needAck);
                String[] infos = mdata.groupChatInfo.split("["
                        + sendMessage.getSpliteChar() + "]");
                if (infos != null) {
                    notifyMessageInfo(sendMessage.getMessageBody(), infos);
                }
                mListener.onSubGroupChatMsgReceive(sendMessage);
            }
        }
        // 群操作消息响应

        if (mdata.messageType == 8) {
            // Only group actions 1, 2, 3, 4, 8 and 9 are forwarded. Any other group action in a
            // type 8 report is ignored.
            if (mdata.groupAction == 3 || mdata.groupAction == 4
                    || mdata.groupAction == 1 || mdata.groupAction == 2
                    || mdata.groupAction == 8 || mdata.groupAction == 9) {
                SysMsgData msg = new SysMsgData(mdata.senderIMUserID,
                        mdata.iMUserID, mdata.targetUserName, false,
                        mdata.groupID, mdata.messageType, mdata.groupAction,
                        mdata.groupType, mdata.userName, mdata.company,
                        mdata.userNameList, mdata.companyNameList);
                mListener.onSubSystemMsgReceive(msg);
            }
        }
        // 异步消息响应
        if (mdata.messageType == 4) {
            if (mListener != null) {
                // Within type 4, userAction selects the payload. 15 carries result fields, 7
                // carries a fixed notice text, 0 to 6, 20 and 21 become SysMsgData, 8 signals a
                // forced logout, 19 adds an anonymous user, and any other action is ignored.
                if (mdata.userAction == 15) {
                    AsynSysMsgData msg = new AsynSysMsgData(mdata.retCode,
                            mdata.retMsg, mdata.clientCode, mdata.userInfoVersion);
                    mListener.onSubAsynSystemMsgReceive(msg);
                } else if (mdata.userAction == 7) {
                    // Only retMsg is set, so the listener has to recognise this notice by that
                    // fixed string rather than by a result code.
                    AsynSysMsgData msg = new AsynSysMsgData();
                    msg.retMsg = "IMActionType.ADD_FRIEND_NOTICE";
                    mListener.onSubAsynSystemMsgReceive(msg);
                } else if (mdata.userAction == 1 || mdata.userAction == 5
                        || mdata.userAction == 0 || mdata.userAction == 4
                        || mdata.userAction == 2 || mdata.userAction == 3) {
                    // Actions 0 to 5 copy sender, group and body fields into a SysMsgData. A null
                    // body becomes an empty string so that later consumers can read mMsgBody
                    // without a null check.
                    SysMsgData msg = new SysMsgData();
                    msg.mIsRead = false;
                    msg.mOperationType = mdata.userAction;
                    msg.mApprove = mdata.approval;
                    msg.mSenderId = mdata.senderIMUserID;
                    msg.mSenderName = mdata.userName;
                    msg.mSendTime = mdata.sendTime;
                    msg.mGroupId = mdata.groupID;
                    msg.mGroupName = mdata.groupName;
                    if (mdata.groupChatInfo == null) {
                        msg.mMsgBody = "";
                    } else {
                        msg.mMsgBody = mdata.groupChatInfo;
                    }
                    msg.mMsgType = mdata.messageType;
                    msg.mMsgId = mdata.messageID;
                    msg.mCompany = mdata.company;
                    msg.mSenderStatus = mdata.userSignature;

                    // 处理系统消息
                    msg = SystemMsgAssist.standardSysMsg(msg);
                    // standardSysMsg can reject a message by returning null. The method then
                    // returns at once, and no callback is made for this report.
                    if (msg == null) {
                        return;
                    }

                    mListener.onSubSystemMsgReceive(msg);
                } else if (mdata.userAction == 6) {
                    // Action 6 copies the same fields as actions 0 to 5 but skips standardSysMsg,
                    // so the message reaches the listener unfiltered.
                    SysMsgData msg = new SysMsgData();
                    msg.mIsRead = false;
                    msg.mOperationType = mdata.userAction;
                    msg.mApprove = mdata.approval;
                    msg.mSenderId = mdata.senderIMUserID;
                    msg.mSenderName = mdata.userName;
                    msg.mSendTime = mdata.sendTime;
                    msg.mGroupId = mdata.groupID;
                    msg.mGroupName = mdata.groupName;
                    if (mdata.groupChatInfo == null) {
                        msg.mMsgBody = "";
                    } else {
                        msg.mMsgBody = mdata.groupChatInfo;
                    }
                    msg.mMsgType = mdata.messageType;
                    msg.mMsgId = mdata.messageID;
                    msg.mCompany = mdata.company;
                    msg.mSenderStatus = mdata.userSignature;

                    mListener.onSubSystemMsgReceive(msg);
                } else if (mdata.userAction == 8) {
                    // 其他客户端登入，本机退出
                    if (mdata.userID != SkyAgentWrapper.getInstance()
                            .getUserId())
                    {
                        // The two checks are separate. A report whose user id differs from the
                        // logged-in id and whose login type is also 2 causes two calls, first
                        // beKitOut(0) and then beKitOut(1).
                        mListener.beKitOut(0);
                    }
                    if (mdata.userLoginType == 2)
                    {
                        mListener.beKitOut(1);
                    }
                } else if (mdata.userAction == 19) {
                    // 匿名用户列表信息报文
                    if (SkinHelper.anonyUserInfoEntity == null) {
                        // SkinHelper.anonyUserInfoEntity is shared static state. The first
                        // anonymous-user report creates it with an empty list, and every report
                        // then appends one user, so duplicates from repeated reports are kept.
                        SkinHelper.anonyUserInfoEntity = new ReponseAnonyUserObject();
                        SkinHelper.anonyUserInfoEntity.mAnonyUserList = new Vector<AnonyUserInfo>();
                        AnonyUserInfo anonyUserInfo = new AnonyUserInfo(
                                mdata.senderIMUserID, mdata.userName,
                                mdata.company, mdata.userSignature, mdata.userMemo1);
                        SkinHelper.anonyUserInfoEntity.getAnonyUserList().add(
                                anonyUserInfo);
                        // The call subscribes to the new user's messages while mPublishLocker is
                        // still held, so it also waits for mSubscribeLocker. If the user is
                        // already counted, canSubscribe returns -1 and only the count rises.
                        subscribeSingleMsg(anonyUserInfo.getUserId());
                    } else {
                        AnonyUserInfo anonyUserInfo = new AnonyUserInfo(
                                mdata.senderIMUserID, mdata.userName,
                                mdata.company, mdata.userSignature, mdata.userMemo1);
                        SkinHelper.anonyUserInfoEntity.getAnonyUserList().add(
                                anonyUserInfo);
                        subscribeSingleMsg(anonyUserInfo.getUserId());
                    }
                } else if (mdata.userAction == 20) {
                    // Actions 20 and 21 build a SysMsgData without a body or standardSysMsg
                    // filtering. mMsgBody is left at whatever default SysMsgData gives it.
                    SysMsgData msg = new SysMsgData();
                    msg.mIsRead = false;
                    msg.mOperationType = mdata.userAction;
                    msg.mApprove = mdata.approval;
                    msg.mSenderId = mdata.senderIMUserID;
                    msg.mSenderName = mdata.userName;
                    msg.mSendTime = mdata.sendTime;
                    msg.mGroupId = mdata.groupID;
                    msg.mGroupName = mdata.groupName;
                    msg.mMsgType = mdata.messageType;
                    msg.mMsgId = mdata.messageID;
                    msg.mCompany = mdata.company;
                    msg.mSenderStatus = mdata.userSignature;
                    mListener.onSubSystemMsgReceive(msg);
                } else if (mdata.userAction == 21) {
                    SysMsgData msg = new SysMsgData();
                    msg.mIsRead = false;
                    msg.mOperationType = mdata.userAction;
                    msg.mApprove = mdata.approval;
                    msg.mSenderId = mdata.senderIMUserID;
                    msg.mSenderName = mdata.userName;
                    msg.mSendTime = mdata.sendTime;
                    msg.mGroupId = mdata.groupID;
                    msg.mGroupName = mdata.groupName;
                    msg.mMsgType = mdata.messageType;
                    msg.mMsgId = mdata.messageID;
                    msg.mCompany = mdata.company;
                    msg.mSenderStatus = mdata.userSignature;

                    mListener.onSubSystemMsgReceive(msg);
                }
            }
        }
        // 异步消息
        if (mdata.messageType == 11) {
            if (mListener != null) {
                // Type 11 forwards the same result fields as userAction 15 of type 4, but it does
                // not need a user action.
                AsynSysMsgData msg = new AsynSysMsgData(mdata.retCode,
                        mdata.retMsg, mdata.clientCode, mdata.userInfoVersion);
                mListener.onSubAsynSystemMsgReceive(msg);
            }
        }
        // 群聊类型
        if (mdata.messageType == 7) {
            // The sender is taken from iMUserID rather than senderIMUserID, and the group action
            // is stored as the operation type.
            SysMsgData msg = new SysMsgData();
            msg.mSenderId = mdata.iMUserID;
            msg.mIsRead = false;
            msg.mGroupId = mdata.groupID;
            msg.mMsgType = mdata.messageType;
            msg.mOperationType = mdata.groupAction;
            msg.mGroupType = mdata.groupType;
            msg.mGroupName = mdata.groupName;
            mListener.onSubSystemMsgReceive(msg);
        }
        // 用户状态变化
        if (mdata.messageType == 6) {
            // Status changes are forwarded only when the login type is 1 and the new status is 1
            // or 5. All other combinations are dropped.
            if (mdata.userLoginType == 1 && //
                    (mdata.userStatus == 1 || mdata.userStatus == 5)) {
                mListener.onStatusChange(mdata.userStatus);
            }
        }
    }

    // 表情个数，每个表情占用其后的4个字段
    private static int parseEmoCount(String[] infos, int flag) {
        // Checks the count against the fields that actually exist, at four per emoticon after the
        // count field. For example, with flag 1 and 16 fields, (16 - 1 - 7) / 4 = 2, so a count of
        // 3 throws before any array is sized from it.
        int emoCount = Integer.parseInt(infos[flag + 6]);
        if (emoCount < 0 || emoCount > (infos.length - flag - 7) / 4) {
            throw new IllegalArgumentException("emoCount: " + emoCount);
        }
        return emoCount;
    }

    private MessageData parseV1ChatMsg(MessageData sendMessage, String[] infos,
                                       int flag) throws UnsupportedEncodingException {
        // The body type is read from the field at the offset first. A null chat text after a fresh
        // ChatData is attached makes the method return null, and then none of the text or font
        // fields are read.
        sendMessage.setChatData(new ChatData());
        sendMessage
                .setBodyType(Integer.parseInt(infos[flag + 0]));
        if (sendMessage.getChatMsg() == null) {
            sendMessage = null;
        } else {
            {
                if (infos[flag + 1] == null
                        || infos[flag + 1].equals("")) {
                    sendMessage.setChatMsg("\r\n");
                } else {
                    // Callers pass flag 1 only for the versioned "1.1" format, whose text is
                    // decoded as UTF-8. Flag 0 decodes as GBK.
                    if (flag == 1) {
                        sendMessage.setChatMsg(new String(Base64
                                .decode(infos[flag + 1]), "UTF-8"));
                    } else {
                        sendMessage.setChatMsg(new String(Base64
                                .decode(infos[flag + 1]), "GBK"));
                    }
                    // The text is made to end with CRLF so that the emoticon merge always has at
                    // least a line ending to walk. The trailing CRLF is removed again after the
                    // merge.
                    if (false == sendMessage.getChatMsg().endsWith("\r\n")) {
                        sendMessage.setChatMsg(sendMessage.getChatMsg() + "\r\n");
                    }
                }
            }
            {
                if (infos[flag + 2] == null
                        || infos[flag + 2].equals("")) {
                    // An empty font field falls back to a fixed default font name. Otherwise the
                    // field is Base64-decoded with the platform default charset.
                    sendMessage.getChatData().setFontName("宋体");
                } else {
                    sendMessage.getChatData().setFontName(
                            new String(Base64
                                    .decode(infos[flag + 2])));
                }
            }

            // Size, colour and style are stored as raw strings with no parsing, so a malformed
            // value in these fields cannot throw here.
            sendMessage.getChatData().setFontSize(
                    infos[flag + 3]);
            sendMessage.getChatData().setFontColor(
                    infos[flag + 4]);
            sendMessage.getChatData().setFontStyle(
                    infos[flag + 5]);
            {
                // Emoticon fields are processed only for message types 4 and 14, and only when a
                // count field exists at offset flag + 6. For any other type the decoded text is
                // returned with its trailing CRLF still attached.
                if (infos.length > flag + 6
                        && (sendMessage.getMsgType() == 4 || sendMessage
                        .getMsgType() == 14)) {
                    int emoCount = parseEmoCount(infos, flag);
                    char[] msg = sendMessage.getChatMsg().toCharArray();
                    StringBuffer sb = new StringBuffer();
                    int[][] infoss = new int[emoCount][4];
                    int index = 0;
                    List<String> tmpStr = new ArrayList<String>();
                    for (index = 0; index < infoss.length; index++) {
                        // Each emoticon takes four consecutive fields starting at flag + 7: start
                        // position, end position, frame type, and a Base64 UTF-8 text. For
                        // example, with flag 1 the second emoticon's start is at index 1 + 7 + 4 =
                        // 12.
                        int emoStart = Integer
                                .parseInt(infos[flag + 7 + (4 * index)]);
                        // 起始位置
                        int emoEnd = Integer
                                .parseInt(infos[flag + 7 + (4 * index + 1)]);
                        // 结束位置
                        int emoType = Integer
                                .parseInt(infos[flag + 7 + (4 * index + 2)]);
                        // 表情框
                        String emoText = new String(Base64
                                .decode(infos[flag + 7 + (4 * index + 3)]),
                                "UTF-8");
                        // The text is mapped to a face index. Texts with no index (-1) are kept in
                        // tmpStr, in the order they arrive, so that they can later be written out
                        // literally in brackets.
                        int emoIndex = FaceStringHelper.getInstance()
                                .getEmoString(emoText);
                        // 表情索引
                        if (emoIndex == -1) {
                            tmpStr.add(emoText);
                        }

                        infoss[index][0] = emoStart;
                        infoss[index][1] = emoEnd;
                        infoss[index][2] = emoType;
                        infoss[index][3] = emoIndex;
                        // 按起始位置插入排序
                        if (index != 0) {
                            // An insertion sort by start position moves the new entry left while
                            // the entry before it starts later. For example, starts [5, 2] become
                            // [2, 5] after one swap. The sort lets the merge loop emit several
                            // adjacent emoticons in a single pass.
                            if (infoss[index - 1][0] > emoStart) {
                                int indexRidsOFIns = index;
                                while (indexRidsOFIns >= 1) {
                                    infoss[indexRidsOFIns][0] = infoss[indexRidsOFIns - 1][0];
                                    infoss[indexRidsOFIns][1] = infoss[indexRidsOFIns - 1][1];
                                    infoss[indexRidsOFIns][2] = infoss[indexRidsOFIns - 1][2];
                                    infoss[indexRidsOFIns][3] = infoss[indexRidsOFIns - 1][3];

                                    infoss[indexRidsOFIns - 1][0] = emoStart;
                                    infoss[indexRidsOFIns - 1][1] = emoEnd;
                                    infoss[indexRidsOFIns - 1][2] = emoType;
                                    infoss[indexRidsOFIns - 1][3] = emoIndex;
                                    indexRidsOFIns--;
                                    if (indexRidsOFIns < 1) {
                                        break;
                                    } else {
                                        if (infoss[indexRidsOFIns - 1][0] > emoStart) {
                                            continue;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // iAppend counts output positions, and each inserted marker takes one
                    // position. For example, text "ab" plus CRLF with one emoticon at start 1
                    // gives a, then §index§, then b, and the CRLF is trimmed afterwards. Emoticons
                    // whose start is not reached while walking the characters are not written.
                    int iAppend = 0;
                    for (int j = 0; j < msg.length; j++) {

                        for (int i = 0; i < infoss.length; i++) {
                            // After a match iAppend is incremented, so a later sorted entry whose
                            // start equals the next position also matches in the same pass. Starts
                            // 1 and 2 therefore both appear before the second character.
                            if (iAppend == infoss[i][0]) {

                                iAppend++;
                                if (infoss[i][3] == -1) {
                                    if (tmpStr.size() > 0) {
                                        sb.append("[" + tmpStr.get(0) + "]");
                                        tmpStr.remove(0);
                                    }

                                } else {
                                    sb.append("§"
                                            + infoss[i][3]
                                            + "§");
                                }
                            }
                        }
                        iAppend++;

                        // The character U+301C is written as an ASCII tilde. Every other character
                        // is copied unchanged.
                        if (msg[j] == '\u301c') {

                            sb.append('~');
                        } else {
                            sb.append(msg[j]);
                        }
                    }
                    sendMessage.setChatMsg(sb.toString());
                    // Removes the CRLF that was forced onto the text before the merge, so that
                    // merged messages come back without a trailing line break.
                    if (sendMessage.getChatMsg().endsWith("\r\n")
                            && sendMessage.getChatMsg().length() >= 2) {
                        sendMessage.setChatMsg(sendMessage.getChatMsg()
                                .substring(
                                        0,
                                        sendMessage.getChatMsg().length()
                                                - 2));
                    }
                }
            }
        }
        return sendMessage;
    }

    private MessageData parseV0ChatMsg(MessageData sendMessage, String[] infos,
                                       int flag, int mode) throws UnsupportedEncodingException {
        // This follows the same steps as parseV1ChatMsg, but the text is built locally before it
        // is stored and the font name is not kept. mode 0 reads the fourth emoticon field as a
        // numeric face index, and mode 1 reads it as Base64 text like the 1.1 format.
        sendMessage.setChatData(new ChatData());
        sendMessage
                .setBodyType(Integer.parseInt(infos[flag + 0]));
        if (sendMessage.getChatMsg() == null) {
            sendMessage = null;
        } else {
            {
                String strTmp = null;
                if (infos[flag + 1] == null
                        || infos[flag + 1].equals("")) {
                    strTmp = "\r\n";
                } else {
                    // notifyMessageInfo only calls this with flag 0, so unversioned bodies take
                    // the GBK branch.
                    if (flag == 1) {
                        strTmp = new String(Base64.decode(infos[flag
                                + 1]), "UTF-8");
                    } else {
                        strTmp = new String(Base64.decode(infos[flag
                                + 1]), "GBK");
                    }
                    if (false == strTmp.endsWith("\r\n")) {
                        strTmp += "\r\n";
                    }
                }
                sendMessage.setChatMsg(strTmp);
            }
            {
                // 字体名只做解码，结果不使用
                if (infos[flag + 2] != null
                        && !infos[flag + 2].equals("")) {
                    new String(Base64
                            .decode(infos[flag + 2]));
                }
            }

            sendMessage.getChatData().setFontSize(
                    infos[flag + 3]);
            sendMessage.getChatData().setFontColor(
                    infos[flag + 4]);
            sendMessage.getChatData().setFontStyle(
                    infos[flag + 5]);
            {
                if (infos.length > flag + 6
                        && (sendMessage.getMsgType() == 4 || sendMessage
                        .getMsgType() == 14)) {
                    int emoCount = parseEmoCount(infos, flag);
                    char[] msg = sendMessage.getChatMsg().toCharArray();
                    StringBuffer sb = new StringBuffer();
                    List<String> tmpStr = new ArrayList<String>();
                    int[][] infoss = new int[emoCount][4];
                    int index = 0;
                    for (index = 0; index < infoss.length; index++) {
                        int emoStart = Integer
                                .parseInt(infos[flag + 7 + (4 * index)]);
                        // 起始位置
                        int emoEnd = Integer
                                .parseInt(infos[flag + 7 + (4 * index + 1)]);
                        // 结束位置
                        int emoType = Integer
                                .parseInt(infos[flag + 7 + (4 * index + 2)]);
                        // 表情框
                        int emoIndex = Integer
                                .parseInt(infos[flag + 7 + (4 * index + 3)]);
                        // 表情索引

                        if (1 == mode) {
                            // In mode 1 the numeric parse of the fourth field has already run, so
                            // that field must parse both as an integer and as Base64 text.
                            String emoText = new String(Base64
                                    .decode(infos[flag + 7 + (4 * index + 3)]),
                                    "UTF-8");
                            emoIndex = FaceStringHelper.getInstance()
                                    .getEmoString(emoText);
                            if (emoIndex == -1) {
                                tmpStr.add(emoText);
                            }
                        }
                        infoss[index][0] = emoStart;
                        infoss[index][1] = emoEnd;
                        infoss[index][2] = emoType;
                        infoss[index][3] = emoIndex;
                        // 按起始位置插入排序
                        if (index != 0) {
                            if (infoss[index - 1][0] > emoStart) {
                                int indexRidsOFIns = index;
                                while (indexRidsOFIns >= 1) {
                                    infoss[indexRidsOFIns][0] = infoss[indexRidsOFIns - 1][0];
                                    infoss[indexRidsOFIns][1] = infoss[indexRidsOFIns - 1][1];
                                    infoss[indexRidsOFIns][2] = infoss[indexRidsOFIns - 1][2];
                                    infoss[indexRidsOFIns][3] = infoss[indexRidsOFIns - 1][3];

                                    infoss[indexRidsOFIns - 1][0] = emoStart;
                                    infoss[indexRidsOFIns - 1][1] = emoEnd;
                                    infoss[indexRidsOFIns - 1][2] = emoType;
                                    infoss[indexRidsOFIns - 1][3] = emoIndex;
                                    indexRidsOFIns--;
                                    if (indexRidsOFIns < 1) {
                                        break;
                                    } else {
                                        if (infoss[indexRidsOFIns - 1][0] > emoStart) {
                                            continue;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }
                    int iAppend = 0;
                    // Mode 0 always emits §index§ markers because numeric indices have no text
                    // fallback. Mode 1 writes unknown faces in brackets, as the 1.1 parser does.
                    if (mode == 0) {
                        for (int j = 0; j < msg.length; j++) {
                            for (int i = 0; i < infoss.length; i++) {
                                if (iAppend == infoss[i][0]) {
                                    iAppend++;
                                    sb.append("§"
                                            + infoss[i][3]
                                            + "§");
                                }
                            }
                            iAppend++;
                            if (msg[j] == '\u301c') {
                                sb.append('~');
                            } else {
                                sb.append(msg[j]);
                            }
                        }
                    } else if (1 == mode) {
                        for (int j = 0; j < msg.length; j++) {
                            for (int i = 0; i < infoss.length; i++) {
                                if (iAppend == infoss[i][0]) {
                                    iAppend++;
                                    if (infoss[i][3] == -1) {
                                        if (tmpStr.size() > 0) {
                                            sb.append("[" + tmpStr.get(0) + "]");
                                            tmpStr.remove(0);
                                        }
                                    } else {
                                        sb.append("§"
                                                + infoss[i][3]
                                                + "§");
                                    }
                                }
                            }
                            iAppend++;
                            if (msg[j] == '\u301c') {
                                sb.append('~');
                            } else {
                                sb.append(msg[j]);
                            }
                        }
                    }
                    sendMessage.setChatMsg(sb.toString());
                    if (sendMessage.getChatMsg().endsWith("\r\n")
                            && sendMessage.getChatMsg().length() >= 2) {
                        sendMessage.setChatMsg(sendMessage.getChatMsg()
                                .substring(
                                        0,
                                        sendMessage.getChatMsg().length()
                                                - 2));
                    }
                }
            }
        }
        return sendMessage;
    }

    private void parseV2ChatMsg(MessageData sendMessage, String[] infos,
                                int flag) {
        // The version 1.2.1 body carries media or utility data instead of text. Parse errors are
        // not caught here and propagate up to onPublish.
        sendMessage
                .setBodyType(Integer.parseInt(infos[flag + 0]));
        // The type comes from the body after setBodyType, presumably as a result of it. Types 1
        // and 9 share the stream layout, 10 uses the utility layout, and any other type leaves the
        // body with only its body type set.
        switch (sendMessage.getMsgType()) {
            case 1:
                sendMessage.initPictureData();
                parseStreamData(sendMessage.getPictureData(), infos);
                break;
            case 9:
                sendMessage.initVoiceData();
                parseStreamData(sendMessage.getVoiceData(), infos);
                break;
            case 10:
                sendMessage.initUtilityData();
                parseUtilInfoData(sendMessage.getUtilityData(), infos);
                break;
            default:
                break;
        }
    }

    private ByteStreamData parseStreamData(ByteStreamData streamData,
                                           String[] infos) {
        // The field indices are absolute and ignore flag. With the version at 0 and the body type
        // at 1, the stream fields start at index 2, and at least seven fields are required before
        // anything is set.
        if (infos.length >= 7) {
            String describe = "";
            byte[] fileBuf = null;
            if (infos.length > 6 && infos[6] != null && !infos[6].equals("")) {
                describe = new String(Base64.decode(infos[6]));
            }
            if (infos.length > 7 && infos[7] != null && !infos[7].equals("")) {
                fileBuf = Base64.decode(infos[7]);
            }

            // Field 2 is passed as text, field 3 as an int, and fields 4 and 5 as longs. The
            // description and file bytes stay empty or null when their fields are missing or
            // blank, while bad numbers throw NumberFormatException.
            streamData.setStreamData(infos[2],
                    Integer.parseInt(infos[3]),//
                    Long.parseLong(infos[4]),//
                    Long.parseLong(infos[5]),//
                    describe,//
                    fileBuf);
        }

        return streamData;
    }

    private String notifyStr(String dest, String[] src, int i) {
        // Appends "|" plus the field, or only "|" when the field is null or empty, and appends
        // nothing when the index is past the end. For example, dest "0" with src[5] = "a" gives
        // "0|a".
        if (src.length > (i)) {
            if (src[(i)] != null && !src[(i)].equals("")) {
                dest += "|" + src[(i)];
            } else {
                dest += "|";
            }
        }
        return dest;
    }

    public UtilityData parseUtilInfoData(UtilityData utilityData, String[] infos) {

        // Field 2 is the sub-version and field 3 is checked as a possible original sender id. The
        // next field is parsed as the target id only to validate it and is then discarded, and the
        // field after that is the sub-type.
        utilityData.subVersion = infos[2];
        int index = 2;
        // 源端ID
        int iOriSenderID = Integer.parseInt(infos[index + 1]);

        int iTargetType = 10000000;
        // A value above 10000000 is taken to be an original sender id, which shifts the target and
        // sub-type one field to the right. A value at or below it is treated as the target id
        // itself.
        if (iOriSenderID > iTargetType)// 表示这是源端ID
        {
            utilityData.orignalSenderId = iOriSenderID;
            index++;
        }
        // 目的ID
        Integer.parseInt(infos[++index]);
        // 子类型
        utilityData.subType = Integer.parseInt(infos[++index]);
        if (utilityData.subType == 0) {
            // Each branch starts its string with the sub-type field and joins the following fields
            // with "|". For example, fields [ver, body, subver, target, "0", a, b, c, d, e] give
            // userInfoStr "0|a|b|c|d|e".
            String str = infos[index];
            str = notifyStr(str, infos, ++index);
            str = notifyStr(str, infos, ++index);
            str = notifyStr(str, infos, ++index);
            str = notifyStr(str, infos, ++index);
            utilityData.userInfoStr = notifyStr(str, infos, ++index);
        }
        // 消息订阅反馈模型
        else if (utilityData.subType == 3) {
            // Sub-types 3, 4 and 1 each fill their own model string: four following fields for 3
            // and five for 4 and 1. Missing trailing fields are skipped by notifyStr instead of
            // throwing.
            utilityData.eventTitleModelStr = infos[index];
            utilityData.eventTitleModelStr = notifyStr(
                    utilityData.eventTitleModelStr, infos, ++index);
            utilityData.eventTitleModelStr = notifyStr(
                    utilityData.eventTitleModelStr, infos, ++index);
            utilityData.eventTitleModelStr = notifyStr(
                    utilityData.eventTitleModelStr, infos, ++index);
            utilityData.eventTitleModelStr = notifyStr(
                    utilityData.eventTitleModelStr, infos, ++index);

        }
        else if (utilityData.subType == 4) {
            utilityData.bulletinTitleModelStr = infos[index];
            utilityData.bulletinTitleModelStr = notifyStr(
                    utilityData.bulletinTitleModelStr, infos, ++index);
            utilityData.bulletinTitleModelStr = notifyStr(
                    utilityData.bulletinTitleModelStr, infos, ++index);
            utilityData.bulletinTitleModelStr = notifyStr(
                    utilityData.bulletinTitleModelStr, infos, ++index);
            utilityData.bulletinTitleModelStr = notifyStr(
                    utilityData.bulletinTitleModelStr, infos, ++index);
            utilityData.bulletinTitleModelStr = notifyStr(
                    utilityData.bulletinTitleModelStr, infos, ++index);

        }
        else if (utilityData.subType == 1) {
            utilityData.newsTitleModelStr = infos[index];
            utilityData.newsTitleModelStr = notifyStr(
                    utilityData.newsTitleModelStr, infos, ++index);
            utilityData.newsTitleModelStr = notifyStr(
                    utilityData.newsTitleModelStr, infos, ++index);
            utilityData.newsTitleModelStr = notifyStr(
                    utilityData.newsTitleModelStr, infos, ++index);
            utilityData.newsTitleModelStr = notifyStr(
                    utilityData.newsTitleModelStr, infos, ++index);
            utilityData.newsTitleModelStr = notifyStr(
                    utilityData.newsTitleModelStr, infos, ++index);

        }
        else if (utilityData.subType == 2) {
            utilityData.stockInfoModelStr = infos[index];
            utilityData.stockInfoModelStr = notifyStr(
                    utilityData.stockInfoModelStr, infos, ++index);
            utilityData.stockInfoModelStr = notifyStr(
                    utilityData.stockInfoModelStr, infos, ++index);
            // An optional third field after the sub-type holds a Base64 image. It is written to a
            // fixed image folder under the external storage root only when that storage is
            // mounted, and otherwise it is silently left out.
            if (infos.length > index + 1) {
                byte[] sendByte = Base64.decode(infos[++index]);
                if (sendByte != null) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/Wind/Image/";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // 文件名前缀取自子类型后第一个字段
                        index -= 2;
                        // Moving index back two lands on the first field after the sub-type. For
                        // example, with the sub-type at 4 and the image at 7, the prefix comes
                        // from field 5, with slashes replaced by underscores and the current time
                        // in milliseconds appended.
                        String fileName = path + infos[index].replaceAll("[\\\\/]", "_")
                                + System.currentTimeMillis() + ".jpg";
                        utilityData.stockInfoModelStr = utilityData.stockInfoModelStr
                                + "|" + fileName;
                        SendImgOrSoundTool.getInstance().saveBitmapToLocal(
                                fileName, sendByte);
                    }
                }

            }
        }
        else if (utilityData.subType == 5) {
            utilityData.stockInfoModelStr = infos[index];
            utilityData.stockInfoModelStr = notifyStr(
                    utilityData.stockInfoModelStr, infos, ++index);

        }
        else if (utilityData.subType == 6) {
            utilityData.meetingInfoModelStr = infos[index];
            utilityData.meetingInfoModelStr = notifyStr(
                    utilityData.meetingInfoModelStr, infos, ++index);

        }
        else if (utilityData.subType == 7) {
            // Four following fields are appended, and then the absolute field 3 is appended. Field
            // 3 is either the original sender id or the target id, depending on the threshold
            // check above.
            utilityData.reportInfoModelStr = infos[index];
            utilityData.reportInfoModelStr = notifyStr(
                    utilityData.reportInfoModelStr, infos, ++index);
            utilityData.reportInfoModelStr = notifyStr(
                    utilityData.reportInfoModelStr, infos, ++index);
            utilityData.reportInfoModelStr = notifyStr(
                    utilityData.reportInfoModelStr, infos, ++index);
            utilityData.reportInfoModelStr = notifyStr(
                    utilityData.reportInfoModelStr, infos, ++index);
            utilityData.reportInfoModelStr = notifyStr(
                    utilityData.reportInfoModelStr, infos, 3);

        }
        else if (utilityData.subType == 9 || utilityData.subType == 8
                || utilityData.subType == 12 || utilityData.subType == 11
                || utilityData.subType == 13 || utilityData.subType == 10) {
            {
                // Sub-types 8 to 13 share one layout: the sub-type plus one field, stored in the
                // same string as sub-types 2 and 5. Other sub-types leave every model string
                // unset.
                utilityData.stockInfoModelStr = infos[index];
                utilityData.stockInfoModelStr = notifyStr(
                        utilityData.stockInfoModelStr, infos, ++index);
            }
        }
        return utilityData;
    }

    public MessageData notifyMessageInfo(MessageData sendMessage,
                                         String[] infos) {

        int flag = 0;
        // Bodies with more than five fields are structured, a single field is plain text, and two
        // to five fields are rejected with null. A dot in the first field marks a versioned
        // format.
        if (infos.length > 5) {
            if (infos[0].contains(".")) {// 带版本号的消息
                sendMessage.setVersion(infos[0]);
                // Only versions "1.1" and "1.2.1" are understood, and any other versioned body
                // gives null. For 1.1, decoding or parse errors are caught and also give null.
                if (sendMessage.getVersion().equals("1.1")) {
                    try {
                        sendMessage = parseV1ChatMsg(sendMessage, infos, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage = null;
                    }
                } else if (sendMessage.getVersion().equals("1.2.1")) {
                    // Unlike the text formats, this call is not wrapped in a try block, so a
                    // malformed 1.2.1 body throws out of notifyEvent before the listener is
                    // called.
                    parseV2ChatMsg(sendMessage, infos, 1);
                } else {
                    sendMessage = null;
                }
            } else {// 不带版本号的旧格式消息
                {
                    try {
                        // Unversioned bodies are parsed with flag 0 and mode 0, so emoticons are
                        // read as numeric face indices and the text as GBK.
                        sendMessage = parseV0ChatMsg(sendMessage, infos, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage = null;
                    }
                }
            }
        } else if (infos.length == 1)// 纯文本消息
        {
            // A body without separators is used as-is as the chat text, with body type 0, and no
            // font or emoticon fields are set.
            sendMessage.setChatData(new ChatData());
            sendMessage.setBodyType(0);
            sendMessage.setChatMsg(infos[0 + flag]);
        } else {
            sendMessage = null;
        }
        return sendMessage;
    }

    // 按订阅类型为topic添加对应的指标
    private void addIndicaAndTopic(int topic, int type) {
        // Type 4 attaches 25 indicator ids to the topic, type 1 attaches 14 and type 3 attaches 6.
        // Any other type attaches none, so such a topic requests no content.
        if (type == 4)
        {
            getSubscriber().getSubscribeContent(topic).add((short) 3003);
            getSubscriber().getSubscribeContent(topic).add((short) 3023);
            getSubscriber().getSubscribeContent(topic).add((short) 3021);
            getSubscriber().getSubscribeContent(topic).add((short) 3018);
            getSubscriber().getSubscribeContent(topic).add((short) 3017);
            getSubscriber().getSubscribeContent(topic).add((short) 3024);
            getSubscriber().getSubscribeContent(topic).add((short) 3015);
            getSubscriber().getSubscribeContent(topic).add((short) 3007);
            getSubscriber().getSubscribeContent(topic).add((short) 3026);
            getSubscriber().getSubscribeContent(topic).add((short) 3025);
            getSubscriber().getSubscribeContent(topic).add((short) 3022);
            getSubscriber().getSubscribeContent(topic).add((short) 3068);
            getSubscriber().getSubscribeContent(topic).add((short) 3050);
            getSubscriber().getSubscribeContent(topic).add((short) 3005);
            getSubscriber().getSubscribeContent(topic).add((short) 3049);
            getSubscriber().getSubscribeContent(topic).add((short) 3056);
            getSubscriber().getSubscribeContent(topic).add((short) 3069);
            getSubscriber().getSubscribeContent(topic).add((short) 3070);
            getSubscriber().getSubscribeContent(topic).add((short) 3071);
            getSubscriber().getSubscribeContent(topic).add((short) 3072);
            getSubscriber().getSubscribeContent(topic).add((short) 3001);
            getSubscriber().getSubscribeContent(topic).add((short) 3013);
            getSubscriber().getSubscribeContent(topic).add((short) 3004);
            getSubscriber().getSubscribeContent(topic).add((short) 3006);
            getSubscriber().getSubscribeContent(topic).add((short) 3053);

        } else if (type == 1)
        {
            getSubscriber().getSubscribeContent(topic).add((short) 3015);
            getSubscriber().getSubscribeContent(topic).add((short) 3006);
            getSubscriber().getSubscribeContent(topic).add((short) 3005);
            getSubscriber().getSubscribeContent(topic).add((short) 3026);
            getSubscriber().getSubscribeContent(topic).add((short) 3025);
            getSubscriber().getSubscribeContent(topic).add((short) 3023);
            getSubscriber().getSubscribeContent(topic).add((short) 3024);
            getSubscriber().getSubscribeContent(topic).add((short) 3007);
            getSubscriber().getSubscribeContent(topic).add((short) 3057);
            getSubscriber().getSubscribeContent(topic).add((short) 3021);
            getSubscriber().getSubscribeContent(topic).add((short) 3013);
            getSubscriber().getSubscribeContent(topic).add((short) 3004);
            getSubscriber().getSubscribeContent(topic).add((short) 3053);
            getSubscriber().getSubscribeContent(topic).add((short) 3049);

        } else if (type == 3)
        {
            getSubscriber().getSubscribeContent(topic).add((short) 3026);
            getSubscriber().getSubscribeContent(topic).add((short) 3023);
            getSubscriber().getSubscribeContent(topic).add((short) 3024);
            getSubscriber().getSubscribeContent(topic).add((short) 3007);
            getSubscriber().getSubscribeContent(topic).add((short) 3025);
            getSubscriber().getSubscribeContent(topic).add((short) 3022);

        }

    }

    /**
     * Returns a new topic only the first time an indicator is requested. Later requests raise its
     * count and return -1, so the caller skips the agent call. For example, two requests for 500
     * leave one topic and a count of 2.
     */
    private int canSubscribe(int indicator) {
        int topic = -1;
        if (mIndicatorCntList == null) {
            return -1;
        }
        Object obj = AssistFunc.getValueByKey(mIndicatorCntList, indicator);
        if (null != obj) {
            AssistFunc.addKeyAndValue(mIndicatorCntList, indicator,
                    (Integer) obj + 1);
        } else {
            topic = getANewTopic();
        }
        return topic;
    }

    /** 判断能否退订,为-1不能有效退订 */
    private int canUnSubscribe(IMSubcribeIndicatId indicator) {
        // containsValue compares with equals, so the probe must match a stored entry by
        // IMSubcribeIndicatId's equality, which covers id and subscription type as set by the
        // callers. A probe with no match returns -1.
        int topic = -1;
        if (mSubscribeList.containsValue(indicator) == false) {
            return -1;
        }
        if (mIndicatorCntList == null) {
            return -1;
        }

        Object obj = AssistFunc.getValueByKey(mIndicatorCntList,
                indicator.getIndicatorId());

        int table = ((Integer) obj).intValue();

        // A count of 2 is lowered to 1 and -1 is returned, so the topic stays subscribed. At a
        // count of 1 the topic whose entry has the same indicator id is returned, and the caller
        // unsubscribes and removes it.
        if (table <= 1) {
            Enumerate en = new Enumerate(
                    mSubscribeList.keys());
            while (en.hasMoreElements()) {
                topic = (Integer) en.nextElement();
                IMSubcribeIndicatId ndi = (IMSubcribeIndicatId) AssistFunc
                        .getValueByKey(mSubscribeList, topic);
                if (ndi.getIndicatorId() == indicator.getIndicatorId()) {
                    break;
                }

            }
        } else {
            AssistFunc.addKeyAndValue(mIndicatorCntList,
                    indicator.getIndicatorId(), table - 1);

        }

        return topic;
    }

    private void addSubcribeItem(int topic, int indicator, int type) {
        // Adds the type's content ids and then a condition on one key set to the indicator value:
        // key 3021 for types 4 and 3, key 3005 for type 1, and key 0 for other types. Types 1 and
        // 3 also add a fixed condition on key 3026.
        int dropType = 0;
        addIndicaAndTopic(topic, type);
        if (type == 4)
        {
            dropType = 3021;
        } else if (type == 1)
        {
            dropType = 3005;

            Vector<String> subItems = new Vector<String>();

            subItems.add("2");
            subItems.add("7");
            subItems.add("8");
            // Group topics attach three fixed values to key 3026 as a list, while single-chat
            // topics attach the single value "1".
            getSubscriber().getSubscribeTopic(topic).add((short) 3026,
                    subItems);

        } else if (type == 3)
        {
            dropType = 3021;
            int value = 1;
            getSubscriber().getSubscribeTopic(topic).add((short) 3026, value
                    + "");
        } else {
            dropType = 0;
        }
        String values = Integer.toString(indicator);
        getSubscriber().getSubscribeTopic(topic).add((short) dropType, values);

    }

    // 使用指定的值列表订阅
    private void addAItemSubByValues(int topic, Vector<String> userids, int type) {

        // This matches addSubcribeItem, except that the key gets the whole list of user ids as
        // values instead of one indicator. It touches neither table, so topics set up through it
        // are not counted or replayed.
        int dropType = 0;
        addIndicaAndTopic(topic, type);
        if (type == 4)
        {
            dropType = 3021;
        } else if (type == 1)
        {
            dropType = 3005;

            Vector<String> subItems = new Vector<String>();

            subItems.add("2");
            subItems.add("7");
            subItems.add("8");
            getSubscriber().getSubscribeTopic(topic).add((short) 3026,
                    subItems);

        } else if (type == 3)
        {
            dropType = 3021;
            int value = 1;
            getSubscriber().getSubscribeTopic(topic).add((short) 3026, value
                    + "");
        } else {
            dropType = 0;
        }

        getSubscriber().getSubscribeTopic(topic).add((short) dropType, userids);

    }

    public boolean reSubscribeAllItems() {
        // Sends a subscribe request for every topic in mSubscribeList, pausing after each, and
        // leaves both tables untouched. An interrupted pause is printed and the loop continues.
        synchronized (mSubscribeLocker) {
            Enumerate en = new Enumerate(
                    mSubscribeList.keys());
            while (en.hasMoreElements()) {
                int topic = (Integer) en.nextElement();
                try {
                    getSubscriber().subscribe(topic);
                    AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    // 订阅指标列表
    public boolean subscribeItems(int[] indicators, int type) {
        // An empty array returns true at once, and indicators that are already counted are
        // skipped. The method returns true in every normal case, so it does not report which
        // indicators were actually subscribed.
        synchronized (mSubscribeLocker) {
            if (indicators.length == 0) {
                return true;
            }
            int topic;
            for (int i = 0; i < indicators.length; i++) {
                try {
                    topic = canSubscribe(indicators[i]);
                    if (-1 != topic) {
                        addSubcribeItem(topic, indicators[i], type);
                        addIndicatorToList(topic, indicators[i], type);
                        getSubscriber().subscribe(topic);
                        AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    // 订阅单聊
    public boolean subscribeSingleChat(int control) {
        // Subscribes with type 3. It returns false when the indicator is already counted, but
        // returns true even when an exception was caught and printed.
        synchronized (mSubscribeLocker) {
            try {
                int indicator = control;
                int topic = canSubscribe(indicator);
                if (-1 == topic) {
                    return false;
                }
                addSubcribeItem(topic, indicator, 3);
                addIndicatorToList(topic, indicator, 3);
                getSubscriber().subscribe(topic);
                AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    // 订阅单个用户消息
    public boolean subscribeSingleMsg(int control) {
        // Subscribes with type 4. It returns false both when the indicator is already counted and
        // when an exception is caught.
        synchronized (mSubscribeLocker) {
            try {
                int indicator = control;
                int topic = canSubscribe(indicator);
                if (-1 == topic) {
                    return false;
                }
                addSubcribeItem(topic, indicator, 4);
                addIndicatorToList(topic, indicator, 4);
                getSubscriber().subscribe(topic);
                AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    // 订阅群聊
    public boolean subscribeGroupChat(int control) {
        // Subscribes with type 1. Unlike the other single subscribes, it does not pause after the
        // request.
        synchronized (mSubscribeLocker) {
            try {
                int indicator = control;
                int topic = canSubscribe(indicator);
                if (-1 == topic) {
                    return false;
                }

                addSubcribeItem(topic, indicator, 1);
                addIndicatorToList(topic, indicator, 1);
                getSubscriber().subscribe(topic);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    // 订阅多个群聊
    public boolean subscribeGroupChat(int[] tmpControl) {
        // Stops at the first indicator that is already counted and returns false. Indicators
        // processed before it stay subscribed and recorded.
        synchronized (mSubscribeLocker) {
            try {
                int indicator;
                for (int i = 0; i < tmpControl.length; i++) {
                    indicator = tmpControl[i];
                    int topic = canSubscribe(indicator);
                    if (-1 == topic) {
                        return false;
                    }
                    addSubcribeItem(topic, indicator, 1);
                    addIndicatorToList(topic, indicator, 1);
                    getSubscriber().subscribe(topic);
                    AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    // 退订群聊
    public boolean unSubscribeGroupChat(int[] indicators) {
        // A single probe object is reused, with its id and sub-type 1 reset for each indicator.
        // Null or empty input returns true without touching the agent.
        synchronized (mSubscribeLocker) {
            if (null == indicators) {
                return true;
            }
            if (0 == indicators.length) {
                return true;
            }
            IMSubcribeIndicatId indiID = new IMSubcribeIndicatId();
            int topic;
            for (int i = 0; i < indicators.length; i++) {
                indiID.setIndicatorId(indicators[i]);
                indiID.setSubType(1);
                topic = canUnSubscribe(indiID);
                if (-1 != topic) {
                    try {
                        // The tables are updated after the unsubscribe request even if the pause
                        // is interrupted, because delIndicaFromList runs outside the try block.
                        getSubscriber().unSubscribe(topic);
                        AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    delIndicaFromList(topic);
                }
            }
            return true;
        }
    }

    // 退订单个群聊
    public boolean unSubscribeGroupChat(int indicator) {
        // Wraps the id in a one-element array so that the same counting rules apply as for a
        // batch.
        return unSubscribeGroupChat(new int[]{indicator});

    }

    // 取消订阅指标列表
    public void unSubscribeAllItems() {
        // Every recorded topic is unsubscribed regardless of its count, and both tables are then
        // emptied, so the next subscribe for any indicator creates a new topic.
        synchronized (mSubscribeLocker) {
            if (mSubscribeList != null) {
                Enumerate en = new Enumerate(
                        mSubscribeList.keys());
                while (en.hasMoreElements()) {
                    int tmpTopic = (Integer) en.nextElement();
                    try {
                        getSubscriber().unSubscribe(tmpTopic);
                        AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mSubscribeList.clear();
                mIndicatorCntList.clear();
            }
        }
    }

    /**
     * Empties both tables without sending unsubscribe requests and without taking
     * mSubscribeLocker, so topics already subscribed on the agent are no longer tracked here.
     */
    public void clearAllSubscriber() {
        mSubscribeList.clear();
        mIndicatorCntList.clear();

    }

    // 退订给定类型的指标数据
    public boolean unSubscribeItems(Vector<Integer> valueList, int class2) {
        // Like unSubscribeGroupChat, but the probe uses the given sub-type, which must match the
        // type used at subscription for the entry to be found.
        synchronized (mSubscribeLocker) {
            if (valueList.size() == 0) {
                return true;
            }
            int topic;
            IMSubcribeIndicatId indiId = new IMSubcribeIndicatId();
            int indicator;
            for (int i = 0; i < valueList.size(); i++) {
                indicator = (Integer) valueList.elementAt(i);
                indiId.setIndicatorId(indicator);
                indiId.setSubType(class2);
                topic = canUnSubscribe(indiId);
                if (-1 != topic) {
                    try {
                        getSubscriber().unSubscribe(topic);
                        AssistFunc.sleep(IM_SUBSCRIBE_SLEEP);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    delIndicaFromList(topic);

                }
            }
            return true;
        }
    }
}
