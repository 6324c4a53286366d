package com.jalrador.im.cache;

import com.jalrador.im.msgdata.ChatMsgData;
import com.jalrador.im.msgdata.GroupChatRecord;
import com.jalrador.im.msgdata.SingleChatRecord;
import com.jalrador.im.msgdata.SysChatRecord;
import com.jalrador.im.msgdata.UnreadMsgInfo;
import com.jalrador.im.util.SkinHelper;
import com.jalrador.job.MainApplication;
import com.jalrador.job.util.RCaaaUtils;

import database.DBBase;
import database.DBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * IM数据缓存：各会话的未读消息数（表 unReadCountTable_v1），群信息，以及通知模板。
 * 未读数按 登录者、对方（用户、群或系统）、类型（0 单聊，1 群聊，2 系统）保存。
 */
public class IMDataCache {
	public static final int UNREAD_SINGLE = 0;
	public static final int UNREAD_GROUP = 1;
	public static final int UNREAD_SYS = 2;
	private static final String PREFS = "IMDataCache";
	private static final String GROUP_KEY = "groupInfo";
	private static final String[] UNREAD_COLUMNS = {"a_loginId", "b_targetId", "d_msgType"};

	private static IMDataCache instance;
	private Hashtable<String, CacheDataGroupInfo> mCacheGroupInfo;

	public static synchronized IMDataCache getInstance() {
		if (instance == null) {
			instance = new IMDataCache();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private IMDataCache() {
		Object saved = RCaaaUtils.readObject(MainApplication.getAppContext(), PREFS, GROUP_KEY);
		mCacheGroupInfo = saved instanceof Hashtable ? (Hashtable<String, CacheDataGroupInfo>) saved
				: new Hashtable<String, CacheDataGroupInfo>();
	}

	public synchronized CacheDataGroupInfo getCacheGroupInfo(String groupId) {
		return mCacheGroupInfo.get(groupId);
	}

	public synchronized Hashtable<String, CacheDataGroupInfo> getCacheGroupInfo() {
		return mCacheGroupInfo;
	}

	/**
	 * Keeps the info of a group (type 1) under its id, here and on the device.
	 */
	public synchronized void saveDataToCache(int type, CacheDataGroupInfo groupInfo) {
		if (groupInfo == null) {
			return;
		}
		mCacheGroupInfo.put("" + groupInfo.getGroupId(), groupInfo);
		RCaaaUtils.saveObject(MainApplication.getAppContext(), PREFS, GROUP_KEY, mCacheGroupInfo);
	}

	/**
	 * Records a message in its conversation's unread count: unread 0 means the conversation is
	 * read (the chat is open), any other value is added to the count.
	 */
	public void saveDataToCache(ChatMsgData msg, int unread) {
		int loginId = msg.getLoginId() != 0 ? msg.getLoginId() : SkinHelper.myselfUserId;
		boolean group = msg.getGroupId() > 0;
		int target = group ? msg.getGroupId() : Integer.parseInt(msg.getTargetId());
		int type = group ? UNREAD_GROUP : UNREAD_SINGLE;
		setUnreadCount(loginId, target, type, unread == 0 ? 0 : getUnreadMsgCount(loginId, target, type) + unread);
	}

	public void updateLastUnreadMsg(int loginId, int userId, int count) {
		setUnreadCount(loginId, userId, UNREAD_SINGLE, count);
	}

	public void updateLastUnreadGroupMsg(int loginId, int groupId, int count) {
		setUnreadCount(loginId, groupId, UNREAD_GROUP, count);
	}

	public synchronized int getUnreadMsgCount(int loginId, int targetId, int type) {
		ArrayList<Object> rows = DBBase.getInstance().selectAllByTerms(SkinHelper.unReadCountTable, UnreadMsgInfo.class,
				Arrays.asList(UNREAD_COLUMNS), Arrays.<Object>asList(loginId, targetId, type));
		return rows != null && rows.size() > 0 ? ((UnreadMsgInfo) rows.get(0)).getUnreadCount() : 0;
	}

	/**
	 * The unread messages of every conversation of the logged-in user.
	 */
	public synchronized int getUnreadMsgCount() {
		int total = 0;
		ArrayList<Object> rows = DBBase.getInstance().selectAllByTerm(SkinHelper.unReadCountTable, UnreadMsgInfo.class,
				UNREAD_COLUMNS[0], "" + SkinHelper.myselfUserId);
		if (rows != null) {
			for (Object row : rows) {
				total += ((UnreadMsgInfo) row).getUnreadCount();
			}
		}
		return total;
	}

	private synchronized void setUnreadCount(int loginId, int targetId, int type, int count) {
		DBBase.getInstance().deleteValue(SkinHelper.unReadCountTable, UNREAD_COLUMNS,
				new Object[] {loginId, targetId, type});
		if (count > 0) {
			DBManager.getInstance().insertValues(SkinHelper.unReadCountTable, new UnreadMsgInfo(loginId, targetId, count, type));
		}
	}

	/**
	 * Forgets a conversation row of the conversation list: its unread count and the chats stored
	 * on this device.
	 */
	public void deleteDataCache(Object record) {
		if (record instanceof SingleChatRecord) {
			SingleChatRecord single = (SingleChatRecord) record;
			setUnreadCount(single.mLoginId, single.mDialogId, UNREAD_SINGLE, 0);
			IMChatCache.clearChatMsg(single.mLoginId, "" + single.mDialogId, 1);
		} else if (record instanceof GroupChatRecord) {
			GroupChatRecord group = (GroupChatRecord) record;
			setUnreadCount(group.mLoginId, group.mGroupId, UNREAD_GROUP, 0);
			IMChatCache.clearChatMsg(group.mLoginId, "" + group.mGroupId, 2);
		} else if (record instanceof SysChatRecord) {
			SysChatRecord sys = (SysChatRecord) record;
			setUnreadCount(sys.mDialogId, sys.mLoginId, UNREAD_SYS, 0);
		}
	}

	public void cacheDataToPrefs(CacheInterviewInfo info) {
		RCaaaUtils.saveObject(MainApplication.getAppContext(), PREFS, "interview" + info.getKey(), info);
	}

	public void cacheDataToPrefs(CacheHealthCareInfo info) {
		RCaaaUtils.saveObject(MainApplication.getAppContext(), PREFS, "healthcare" + info.getKey(), info);
	}

	public void cacheDataToPrefs(CacheEntryInfo info) {
		RCaaaUtils.saveObject(MainApplication.getAppContext(), PREFS, "entry" + info.getKey(), info);
	}

	public CacheInterviewInfo getCacheInterViewData(String key) {
		return (CacheInterviewInfo) RCaaaUtils.readObject(MainApplication.getAppContext(), PREFS, "interview" + key);
	}

	public CacheHealthCareInfo getCacheHealthCareData(String key) {
		return (CacheHealthCareInfo) RCaaaUtils.readObject(MainApplication.getAppContext(), PREFS, "healthcare" + key);
	}

	public CacheEntryInfo getCacheEntryData(String key) {
		return (CacheEntryInfo) RCaaaUtils.readObject(MainApplication.getAppContext(), PREFS, "entry" + key);
	}
}
