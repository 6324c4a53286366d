/*
 * Keeps the conversation list rows, one per single chat, group or system sender, newest first: an
 * update takes its row out and puts it back at index 0. Writers lock this object; clearing and
 * rebuilding are posted to the main thread so the shown list changes there, then the conversation
 * view is refreshed. A rebuild replays stored chats oldest first through updateLastMessgeInfo, so
 * the newest ends on top.
 */
package com.jalrador.im.cache;

import android.os.Handler;
import android.os.Looper;

import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.msgdata.AbstractChatRecord;
import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.im.msgdata.SysChatRecord;
import com.jalrador.im.util.SkinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的记录：每个单聊、群聊和系统消息会话一条，记着最后一条消息和时间，最近的在前。
 * 登录后从本地聊天记录重建。
 */
public class UpdateMessageRecordMng {
	public static final int RECORD_SINGLE = 0;
	public static final int RECORD_GROUP = 1;
	public static final int RECORD_SYS = 2;

	private static UpdateMessageRecordMng instance;
	private final ArrayList<Object> mRecordList = new ArrayList<Object>();

	public static synchronized UpdateMessageRecordMng getInstance() {
		if (instance == null) {
			instance = new UpdateMessageRecordMng();
		}
		return instance;
	}

	/**
	 * The live list the conversation screens show and remove rows from.
	 */
	public ArrayList<Object> getLastMsgRecordList() {
		return mRecordList;
	}

	/** Called on the IM login thread: the list an adapter shows changes on the main thread only. */
	public void clearMsgRecordCache() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (UpdateMessageRecordMng.this) {
					mRecordList.clear();
				}
				IMActivityMng.getInstance().refreshConversationListView();
			}
		});
	}

	/**
	 * Makes the message the last one of its conversation: a message with a group id above 0
	 * belongs to that group, any other to its target user.
	 */
	public void updateLastMessgeInfo(ChatMsgData msg) {
		// A login id of 0 is taken as the current user's.
		int loginId = msg.getLoginId() != 0 ? msg.getLoginId() : SkinHelper.myselfUserId;
		if (msg.getGroupId() > 0) {
			UpdateLastMsgRecord(loginId, msg.getGroupId(), msg.getChatMessage(), msg.getChatTime(), RECORD_GROUP, null);
		} else {
			// targetId is a numeric string; a non-numeric one throws NumberFormatException.
			UpdateLastMsgRecord(loginId, Integer.parseInt(msg.getTargetId()), msg.getChatMessage(), msg.getChatTime(),
					RECORD_SINGLE, null);
		}
	}

	/**
	 * Sets the last message of the conversation with id (a user, a group or a system sender, by
	 * type) and moves it to the top, making the record when there is none. A group record is the
	 * cached group info when there is one; member ids are kept unless new ones are given.
	 */
	public synchronized void UpdateLastMsgRecord(int loginId, int id, String lastMsg, String lastDate, int type,
			int[] memberIds) {
		// A found row is removed and updated, so the same object moves to the top instead of being
		// duplicated.
		AbstractChatRecord record = findRecord(loginId, id, type);
		if (record != null) {
			mRecordList.remove(record);
		} else if (type == RECORD_GROUP) {
			// A cached group info becomes the row itself, so the list and the cache share that
			// object.
			GroupChatRecord group = IMDataCache.getInstance().getCacheGroupInfo("" + id);
			record = group != null ? group : new GroupChatRecord(loginId, id, memberIds, lastMsg, lastDate);
		} else if (type == RECORD_SYS) {
			record = new SysChatRecord(loginId, id, lastMsg, lastDate);
		} else {
			record = new SingleChatRecord(loginId, id, lastMsg, lastDate);
		}
		record.mLoginId = loginId;
		record.mLastDate = lastDate;
		if (record instanceof SingleChatRecord) {
			((SingleChatRecord) record).mLastChatMsg = lastMsg;
		} else if (record instanceof GroupChatRecord) {
			((GroupChatRecord) record).mLastMsg = lastMsg;
			// Null member ids keep the ones the row already has.
			if (memberIds != null) {
				((GroupChatRecord) record).mMemberId = memberIds;
			}
		} else {
			((SysChatRecord) record).mLastMsg = lastMsg;
		}
		mRecordList.add(0, record);
	}

	/**
	 * Rebuilds the records of the logged-in user from the chats stored on this device, the newest
	 * conversation first, and refreshes the conversation list; the store is read on the calling
	 * (IM login) thread, the list changed on the main thread.
	 */
	public void getLastHistoryMsgFromCache() {
		List<ChatMsgData> all = new ArrayList<ChatMsgData>();
		List<ChatMsgData> single = IMChatCache.getAllChatMsg();
		List<ChatMsgData> group = IMChatCache.getAllGroupChatMsg();
		if (single != null) {
			all.addAll(single);
		}
		if (group != null) {
			all.addAll(group);
		}
		// Sorted oldest first because each replay moves its conversation to the top, e.g. A at 1,
		// B at 3, A at 2 replay as A, A, B and leave B above A.
		java.util.Collections.sort(all, new java.util.Comparator<ChatMsgData>() {
			@Override
			public int compare(ChatMsgData a, ChatMsgData b) {
				return a.getMsgDate() < b.getMsgDate() ? -1 : (a.getMsgDate() == b.getMsgDate() ? 0 : 1);
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (UpdateMessageRecordMng.this) {
					for (ChatMsgData msg : all) {
						// Only chats of the current user are replayed; other accounts' chats stay
						// in the store.
						if (msg.getLoginId() == SkinHelper.myselfUserId) {
							updateLastMessgeInfo(msg);
						}
					}
				}
				IMActivityMng.getInstance().refreshConversationListView();
			}
		});
	}

	private AbstractChatRecord findRecord(int loginId, int id, int type) {
		for (Object obj : mRecordList) {
			// Single rows match on dialog and login id, group rows on group id alone and system
			// rows on sender id alone.
			if (type == RECORD_SINGLE && obj instanceof SingleChatRecord
					&& ((SingleChatRecord) obj).mDialogId == id && ((SingleChatRecord) obj).mLoginId == loginId) {
				return (AbstractChatRecord) obj;
			}
			if (type == RECORD_GROUP && obj instanceof GroupChatRecord && ((GroupChatRecord) obj).mGroupId == id) {
				return (AbstractChatRecord) obj;
			}
			if (type == RECORD_SYS && obj instanceof SysChatRecord && ((SysChatRecord) obj).mDialogId == id) {
				return (AbstractChatRecord) obj;
			}
		}
		return null;
	}
}
