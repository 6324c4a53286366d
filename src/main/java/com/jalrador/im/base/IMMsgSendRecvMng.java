/*
 * Takes in this user's single chats, group chats and system notices, both live pushes and the
 * offline backlog, and sends each to the open chat screen or to the local store, unread count and
 * conversation list. registerSubscribe and subGroupChat or getAllGroupInfo read
 * SkinHelper.myselfUserId and the cached groups, so they belong after login. Push callbacks and
 * offline results are reposted through the shared main-looper handler, so receiveChatMsg always
 * runs on the main thread. The offline fetches feed the same receiveChatMsg and
 * onSubSystemMsgReceive paths as live pushes. The unread listener is the one outward hook for
 * counts and system notices.
 */
package com.jalrador.im.base;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jalravo.client.SkyAgentWrapper;
import com.jalravo.listener.ISkyDataListener;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyCallbackData;
import com.jalrador.im.cache.CacheDataGroupInfo;
import com.jalrador.im.cache.IMChatCache;
import com.jalrador.im.cache.IMDataCache;
import com.jalrador.im.cache.UpdateMessageRecordMng;
import com.jalrador.im.msgdata.AsynSysMsgData;
import com.jalrador.im.msgdata.ByteStreamData;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.GroupSendMsgData;
import com.jalrador.im.msgdata.HistoryChatMsgData;
import com.jalrador.im.msgdata.ISubscribeMsgListener;
import com.jalrador.im.msgdata.MessageData;
import com.jalrador.im.msgdata.OfflineMsgDataItem;
import com.jalrador.im.msgdata.ReqGroupInfoMsgData;
import com.jalrador.im.msgdata.RespCreateGroupMsgData;
import com.jalrador.im.msgdata.SendMessageData;
import com.jalrador.im.msgdata.SysMsgData;
import com.jalrador.im.msgdata.SysPushIMMsg;
import com.jalrador.im.msgdata.UtilityData;
import com.jalrador.im.msgdata.unreadMsgBroadcast;
import com.jalrador.im.request.IMRequestManager;
import com.jalrador.im.request.ReqSubscribeMng;
import com.jalrador.im.response.ResponseGroupInfo;
import com.jalrador.im.response.ResponseOfflineMsg;
import com.jalrador.im.response.ResponseOfflineSysMsg;
import com.jalrador.im.util.IMConstant;
import com.jalrador.im.util.SendImgOrSoundTool;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.util.RCaaaLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * IM消息收发中心：登录后订阅本人的消息和各群的群聊；推送来的和离线的消息在这里解析、存到本地，
 * 交给正在显示该会话的聊天界面，否则记为未读并刷新会话列表；维护未读总数的通知。
 * 推送在网络线程到达，处理都转到主线程进行。
 */
public class IMMsgSendRecvMng implements ISubscribeMsgListener {
	private static final String TAG = "@@@IMMsgSendRecvMng";
	private static IMMsgSendRecvMng instance;
	/**
	 * A single listener: setting another replaces it, and while it is null unread counts and
	 * system notices are not passed on.
	 */
	private unreadMsgBroadcast mUnreadListener;
	/**
	 * Bound to the main looper, so callbacks arriving on other threads can hand their work to the
	 * UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that two threads asking at once cannot create two instances.
	 */
	public static synchronized IMMsgSendRecvMng getInstance() {
		if (instance == null) {
			instance = new IMMsgSendRecvMng();
		}
		return instance;
	}

	/**
	 * Subscribes the logged-in user's own messages (chats, system messages, kick-out) on the
	 * current connection, with this object as the listener.
	 */
	public void registerSubscribe() {
		// The agent is set first because the subscription below is sent over it.
		ReqSubscribeMng.getInstance().setSkyClient(SkyAgentWrapper.getInstance().getSkyAgent());
		ReqSubscribeMng.getInstance().setSubSingleChatMsgListener(this);
		ReqSubscribeMng.getInstance().subscribeSingleMsg(SkinHelper.myselfUserId);
	}

	/**
	 * Subscribes the group chats of the groups cached for the logged-in user.
	 */
	public void subGroupChat() {
		Hashtable<String, CacheDataGroupInfo> mine = new Hashtable<String, CacheDataGroupInfo>();
		for (Map.Entry<String, CacheDataGroupInfo> e : IMDataCache.getInstance().getCacheGroupInfo().entrySet()) {
			// Only groups cached under the current login id are kept, so groups cached for another
			// account on this device are neither set nor subscribed.
			if (e.getValue().getLoginId() == SkinHelper.myselfUserId) {
				mine.put(e.getKey(), e.getValue());
			}
		}
		// The same filtered table is stored and then registered.
		IMMsgManager.getInstance().setCacheGroupInfo(mine);
		IMMsgManager.getInstance().registerAllGroup(mine);
	}

	/**
	 * Asks the server for the groups' names and members, caches them and subscribes their chats.
	 */
	public void getAllGroupInfo(int[] groupIds) {
		ReqGroupInfoMsgData req = new ReqGroupInfoMsgData(SkinHelper.myselfUserId, new int[] {1, 2, 8, 3}, null, groupIds);
		IMRequestManager.getInstance().reqGroupInfo(req, new RFCCallerInfo(), new ISkyDataListener() {
			@Override
			public void OnSkyCallback(SkyCallbackData data) {
				// A missing or empty reply is ignored, leaving the cache and subscriptions as they
				// were.
				if (data.getData() == null || data.getData().size() == 0) {
					return;
				}
				// Only the first response element is read; a null group list ends the loop at
				// once.
				GroupInfoData[] groups = ((ResponseGroupInfo) data.getData().get(0)).getGroupInfoList();
				for (int i = 0; groups != null && i < groups.length; i++) {
					CacheDataGroupInfo info = new CacheDataGroupInfo();
					// Tagged with the current login id so that subGroupChat's filter keeps this
					// group on later logins.
					info.setLoginId(SkinHelper.myselfUserId);
					info.setGroupId(groups[i].getGroupId());
					// The plain member id list is the default; when full member objects are
					// present their user ids replace it, e.g. members with user ids 5 and 7 give
					// {5, 7}.
					int[] members = groups[i].getMemberIdList();
					if (groups[i].getGroupMembers() != null) {
						members = new int[groups[i].getGroupMembers().length];
						for (int j = 0; j < members.length; j++) {
							members[j] = groups[i].getGroupMembers()[j].getUserId();
						}
					}
					info.setMemberId(members);
					info.setMemberName(groups[i].getGroupName());
					info.setGroupBigType(groups[i].getGroupBigType());
					IMDataCache.getInstance().saveDataToCache(1, info);
					ReqSubscribeMng.getInstance().subscribeGroupChat(info.getGroupId());
				}
			}
		});
	}

	/**
	 * Fetches the chats sent while this user was offline and takes each in as if it had been
	 * pushed.
	 */
	public void getOffLineMessage() {
		IMRequestManager.getInstance().reqOfflineMsgRead(SkinHelper.myselfUserId, new RFCCallerInfo(),
				new ISkyDataListener() {
					@Override
					public void OnSkyCallback(SkyCallbackData data) {
						if (data.getData() == null || data.getData().size() == 0) {
							return;
						}
						final OfflineMsgDataItem[] items = ((ResponseOfflineMsg) data.getData().get(0)).getOfflineMsgItem();
						if (items == null) {
							return;
						}
						// Moved to the main thread, as the live pushes are, since receiveChatMsg
						// touches the open screen and the caches.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								for (OfflineMsgDataItem item : items) {
									item.setRecvId(SkinHelper.myselfUserId);
									// A group id above 0 routes the item as a group chat; 0 or
									// less becomes -1, the single-chat marker receiveChatMsg uses.
									receiveChatMsg(item, item.getGroupId() > 0 ? item.getGroupId() : -1);
								}
							}
						});
					}
				});
	}

	/**
	 * Fetches the system messages sent while this user was offline.
	 */
	public void getOffLineSysMessage() {
		IMRequestManager.getInstance().reqOfflineSysMsgRead(SkinHelper.myselfUserId, "", new RFCCallerInfo(),
				new ISkyDataListener() {
					@Override
					public void OnSkyCallback(SkyCallbackData data) {
						if (data.getData() == null || data.getData().size() == 0) {
							return;
						}
						ArrayList<SysMsgData> msgs = ((ResponseOfflineSysMsg) data.getData().get(0)).getOfflineSysMsgItem();
						for (int i = 0; msgs != null && i < msgs.size(); i++) {
							// Each notice goes through the live-push handler, which posts to the
							// main thread itself, so no post is needed here.
							onSubSystemMsgReceive(msgs.get(i));
						}
					}
				});
	}

	public void updateResumeGroup(int userId, int groupId) {
		IMResumeGroup.getInstance().updateResumeGroup(userId, groupId);
	}

	/**
	 * Creates a multi-person chat of the logged-in user and the receivers; on success it becomes
	 * the current group, is cached and its chat subscribed. The name is the given names joined, or
	 * the contacts' names.
	 */
	public void creatMultiChatGroupMsg(int[] recvIds, final String[] groupName) {
		// Members are the creator first, then the receivers in order, e.g. self 3 and recvIds {7,
		// 9} give {3, 7, 9}.
		final int[] members = new int[recvIds.length + 1];
		members[0] = SkinHelper.myselfUserId;
		System.arraycopy(recvIds, 0, members, 1, recvIds.length);
		String name = "";
		// Names are joined with commas, e.g. {"A", "B"} gives "A,B"; an empty array leaves the
		// name empty, since only null triggers the fallback below.
		for (int i = 0; groupName != null && i < groupName.length; i++) {
			name += (i > 0 ? "," : "") + groupName[i];
		}
		if (groupName == null) {
			name = IMMsgManager.getInstance().getGroupName(recvIds);
		}
		final String fullName = name;
		IMRequestManager.getInstance().reqCreateGroup(SkinHelper.myselfUserId, members, 0, fullName, new RFCCallerInfo(),
				new ISkyDataListener() {
					@Override
					public void OnSkyCallback(SkyCallbackData data) {
						if (data.getData() == null || data.getData().size() == 0) {
							return;
						}
						RespCreateGroupMsgData resp = (RespCreateGroupMsgData) data.getData().get(0);
						// Any nonzero return code stops here: nothing is cached, selected or
						// subscribed.
						if (resp.getReturnCode() != 0) {
							return;
						}
						CacheDataGroupInfo info = new CacheDataGroupInfo();
						info.setLoginId(SkinHelper.myselfUserId);
						info.setGroupId(resp.getGroupId());
						info.setMemberId(members);
						info.setMemberName(fullName);
						info.setLastDate(resp.getCreateTime());
						IMDataCache.getInstance().saveDataToCache(1, info);
						// Gets the raw name array, which may be null, not the joined name.
						IMMsgManager.getInstance().addGroupInfo(resp.getGroupId(), groupName);
						// getOpenChat compares incoming group ids with the current group id set
						// here.
						IMMsgManager.getInstance().setCurGroupIdNoState(resp.getGroupId());
						ReqSubscribeMng.getInstance().subscribeGroupChat(resp.getGroupId());
					}
				});
	}

	/**
	 * Tells the unread listener the logged-in user's unread total.
	 */
	public void notifyUnreadMsgCount() {
		// The count is read from the data cache on each call; nothing is counted in this class.
		if (mUnreadListener != null) {
			mUnreadListener.implUnreadMsgBroadcast(getUnreadMsgCount());
		}
	}

	public int getUnreadMsgCount() {
		return IMDataCache.getInstance().getUnreadMsgCount();
	}

	public void setUnreadMsgListener(unreadMsgBroadcast listener) {
		mUnreadListener = listener;
	}

	/**
	 * The text shown for a message of this type in place of its content: pictures, voice and the
	 * notification cards (by the notification type leading attachMsg). Null keeps the content.
	 */
	public String getChatContentByType(int msgType, String attachMsg) {
		// Types 1, 9 and 10 match the type strings getFileMessageInfo gives pictures, voice clips
		// and cards.
		if (msgType == 1) {
			return IMConstant.IMAGE_MSG;
		} else if (msgType == 9) {
			return IMConstant.AUDIO_MSG;
		} else if (msgType == 10 && attachMsg != null) {
			// The kind is the text before the first '|', e.g. "9|..." gives "9"; the bracket makes
			// '|' literal, whereas a bare "|" pattern would split between every character.
			String kind = attachMsg.split("[|]")[0];
			String[][] labels = {{"8", "[面试通知]"}, {"9", "[体检通知]"}, {"10", "[入职通知]"}, {"11", "[人才链接]"},
					{"12", "[职位介绍]"}, {"13", "[公司介绍]"}};
			// An unknown kind falls through to null, which getFileMessageInfo answers by showing
			// the attachment text itself.
			for (String[] label : labels) {
				if (label[0].equals(kind)) {
					return label[1];
				}
			}
		}
		return null;
	}

	/**
	 * What a received message holds, as {type, attachMsg, file path, file tag, text, original
	 * sender id}. A picture's or voice clip's bytes are saved under Wind/Image ("small_img_" and,
	 * when the whole picture came inline, "big_img_") or Wind/Voice; a picture sent through the
	 * file server has only its thumbnail here and the tag to download the rest.
	 */
	public Object[] getFileMessageInfo(SendMessageData msg) {
		// The defaults describe a plain message with no file; the sender stays the message's
		// sender unless a card names another.
		String type = "0", attach = "", path = "", fileTag = "", text = "";
		int originalSendId = msg.getSendId();
		MessageData body = msg.getMessageBody();
		int bodyType = body == null ? -1 : body.getMsgType();
		// Without a message tag the current time in milliseconds names the files.
		String name = msg.getMsgTag() == null || msg.getMsgTag().equals("") ? "" + System.currentTimeMillis() : msg.getMsgTag();
		if (bodyType == 1 && body.getPictureData() != null) {
			ByteStreamData picture = body.getPictureData();
			type = "1";
			text = IMConstant.IMAGE_MSG;
			fileTag = picture.getTag() == null ? "" : picture.getTag();
			// The picture's own tag names the files when present, otherwise the message tag or the
			// time.
			String file = fileTag.equals("") ? name : fileTag;
			path = saveFile("/Wind/Image/", "small_img_" + file, picture.getMessage());
			// Runs only when there is no file-server tag and the thumbnail save gave a path; an
			// empty path means nothing was written.
			if (fileTag.equals("") && !path.equals("")) {
				saveFile("/Wind/Image/", "big_img_" + file, picture.getMessage());
			}
		} else if (bodyType == 9 && body.getVoiceData() != null) {
			ByteStreamData voice = body.getVoiceData();
			type = "9";
			text = IMConstant.AUDIO_MSG;
			// The clip's time becomes the attachment text.
			attach = "" + voice.getTime();
			fileTag = voice.getTag() == null ? "" : voice.getTag();
			path = saveFile("/Wind/Voice/", "audio_" + (fileTag.equals("") ? name : fileTag) + ".amr", voice.getMessage());
		} else if (bodyType == 10 && body.getUtilityData() != null) {
			UtilityData util = body.getUtilityData();
			type = "10";
			// The first non-null model string, in this fixed order, becomes the attachment; when
			// all are null it stays empty.
			String[] models = {util.stockInfoModelStr, util.userInfoStr, util.newsTitleModelStr, util.eventTitleModelStr,
					util.bulletinTitleModelStr, util.meetingInfoModelStr, util.reportInfoModelStr};
			for (String model : models) {
				if (model != null) {
					attach = model;
					break;
				}
			}
			String label = getChatContentByType(10, attach);
			text = label != null ? label : attach;
			// A positive original sender id replaces the message sender in the result.
			if (util.orignalSenderId > 0) {
				originalSendId = util.orignalSenderId;
			}
		} else if (body != null && body.getChatMsg() != null) {
			text = body.getChatMsg();
		}
		// The order is fixed: receiveChatMsg reads the entries by index and parses entries 0 and 5
		// as ints.
		return new Object[] {type, attach, path, fileTag, text, originalSendId};
	}

	/**
	 * Stores a message this user sent from another screen (a notification card) as the last one
	 * of its conversation.
	 */
	public void cacheChatMsgToLocal(ChatMsgData msg) {
		// A group id above 0 selects store kind 2, otherwise 1, the same rule receiveChatMsg uses.
		IMChatCache.saveChat(msg.clone(), msg.getGroupId() > 0 ? 2 : 1, new SimpleDateFormat("yyyyMMdd HHmmss"));
		HistoryChatMsgData cached = new HistoryChatMsgData(msg);
		// msgType is a numeric string; a non-numeric one throws NumberFormatException here, after
		// the chat is already saved.
		String label = getChatContentByType(Integer.parseInt(msg.getMsgType()), msg.getAttachMsg());
		// The label replaces the text only in the conversation-list copy; the saved chat keeps its
		// content.
		if (label != null) {
			cached.setChatMessage(label);
		}
		IMDataCache.getInstance().saveDataToCache(cached, 0);
		UpdateMessageRecordMng.getInstance().updateLastMessgeInfo(cached);
	}

	@Override
	public void onSubSingleChatMsgReceive(final SendMessageData chatMsgData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// -1 marks a single chat for receiveChatMsg.
				receiveChatMsg(chatMsgData, -1);
			}
		});
	}

	@Override
	public void onSubGroupChatMsgReceive(final GroupSendMsgData groupChatMsgData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				receiveChatMsg(groupChatMsgData, groupChatMsgData.getGroupId());
			}
		});
	}

	/**
	 * The app's notices (text&&cmd=..., or JSON updates) are kept and acted on by
	 * IMSystemMessageMng; a kept one becomes the last message of the system conversation and is
	 * handed to the unread listener, which offers its action.
	 */
	@Override
	public void onSubSystemMsgReceive(final SysMsgData sysMsgData) {
		RCaaaLog.i(TAG, "system message %s", sysMsgData);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A body starting with '{' is passed as kind 12; any other body, null included, as
				// kind 11.
				SysPushIMMsg sysMsg = IMSystemMessageMng.getInstance().implSysPushMsg(sysMsgData.mSenderId, SkinHelper.myselfUserId,
						sysMsgData.mMsgBody, sysMsgData.mSendTime, sysMsgData.mMsgBody != null && sysMsgData.mMsgBody.startsWith("{") ? 12 : 11);
				// Null means IMSystemMessageMng did not keep the notice, so no record, refresh or
				// listener call follows.
				if (sysMsg == null) {
					return;
				}
				// The system conversation is keyed by the sender id.
				UpdateMessageRecordMng.getInstance().UpdateLastMsgRecord(SkinHelper.myselfUserId, sysMsgData.mSenderId,
						sysMsg.getMsgContent(), sysMsgData.mSendTime, UpdateMessageRecordMng.RECORD_SYS, null);
				IMActivityMng.getInstance().refreshConversationListView();
				if (mUnreadListener != null) {
					mUnreadListener.implSystemMsgBroadcast(sysMsg);
				}
			}
		});
	}

	@Override
	public void beKitOut(int type) {
		// Only logged; no state is cleared and no screen is told.
		RCaaaLog.i(TAG, "kicked out %d", type);
	}

	@Override
	public void onSubAsynSystemMsgReceive(AsynSysMsgData sysMsgBean) {
		RCaaaLog.i(TAG, "async system message %s", sysMsgBean.retMsg);
	}

	@Override
	public void onStatusChange(byte type) {
		RCaaaLog.i(TAG, "status %d", type);
	}

	/**
	 * Takes in a chat from another user (groupId -1 for a single chat); one from a blacklisted
	 * user is dropped. Read receipts and typing notices only show in that chat when it is open. A
	 * chat whose screen is open goes to the screen; any other is stored, counted unread and shown
	 * in the conversation list.
	 */
	private void receiveChatMsg(SendMessageData msg, int groupId) {
		int sender = msg.getSendId();
		// The blacklist check comes first, so a blocked user's extended notices are dropped too.
		if (IMMsgManager.getInstance().isBlackList(sender)) {
			return;
		}
		boolean group = groupId > 0;
		// The conversation id is the group for a group chat and the sender for a single chat.
		int dialogId = group ? groupId : sender;
		IMMainActivity chat = getOpenChat(dialogId, group);
		// Checked before the body is parsed, so types 40 and 41 never reach storage or the unread
		// count, even with the chat closed.
		if (msg.getExtendMsgType() == 40 || msg.getExtendMsgType() == 41) {
			if (chat != null) {
				chat.addExtendMessage(msg.getExtendMsgType(), sender, groupId);
			}
			return;
		}
		Object[] info = getFileMessageInfo(msg);
		int type = Integer.parseInt(info[0].toString());
		int originalSendId = Integer.parseInt(info[5].toString());
		// When the screen shows this conversation the message goes only to the screen; nothing is
		// stored or counted in this method.
		if (chat != null) {
			ChatMsgData chatMsg = IMMainActivity.assembleChatMsg(info[4].toString(), msg.getSendTime(), false, dialogId,
					groupId, type, info[1].toString(), info[2].toString(), info[3].toString(), originalSendId);
			chatMsg.setMsgTag(msg.getMsgTag());
			chat.sendSubscribeMessage(chat, chatMsg);
			return;
		}
		// In this stored copy a group message's target is the sender, while the screen copy and
		// addMsgToCache use the group id.
		ChatMsgData stored = IMMainActivity.assembleChatMsg(info[4].toString(), msg.getSendTime(), false,
				group ? sender : dialogId, groupId, type, info[1].toString(), info[2].toString(), info[3].toString(),
				originalSendId);
		stored.setLoginId(SkinHelper.myselfUserId);
		stored.setMsgTag(msg.getMsgTag());
		IMChatCache.saveChat(stored, group ? 2 : 1, new SimpleDateFormat("yyyyMMdd HHmmss"));
		IMMainActivity.addMsgToCache(info[4].toString(), msg.getSendTime(), false, dialogId, groupId, type,
				info[1].toString(), info[2].toString(), info[3].toString(), originalSendId);
		// Sent after the message is cached, so the listener's count includes it.
		notifyUnreadMsgCount();
	}

	/**
	 * The chat screen in front when it shows this conversation, else null.
	 */
	private IMMainActivity getOpenChat(int dialogId, boolean group) {
		Activity front = IMActivityMng.getInstance().getMainActivity();
		if (!(front instanceof IMMainActivity)) {
			return null;
		}
		IMMsgManager mng = IMMsgManager.getInstance();
		// For a group the current state must not be single chat and the current group must match;
		// for a single chat the state must be single chat and the receiver must match, e.g. an
		// open single chat with user 7 does not take a message from group 7.
		boolean open = group ? mng.getCurChatState() != IMMsgManager.SINGLECHAT_STATE && mng.getCurGroupId() == dialogId
				: mng.getCurChatState() == IMMsgManager.SINGLECHAT_STATE && mng.getCurRecvId() == dialogId;
		return open ? (IMMainActivity) front : null;
	}

	private String saveFile(String dir, String name, byte[] bytes) {
		// Gives an empty path when there are no bytes or external storage is not mounted; callers
		// test for that empty path.
		if (bytes == null || bytes.length == 0
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dir);
		// mkdirs also creates missing parent folders and does nothing when the folder exists.
		folder.mkdirs();
		String path = new File(folder, name).getAbsolutePath();
		SendImgOrSoundTool.getInstance().saveBitmapToLocal(path, bytes);
		return path;
	}
}
