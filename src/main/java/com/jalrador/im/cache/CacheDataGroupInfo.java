/*
 * Group record for the cache and the conversation list: the login id, group id, member ids and
 * last date live in inherited GroupChatRecord fields, and the name and big type are added here.
 * UpdateLastMsgRecord uses a cached instance itself as the group's row in the list.
 */
package com.jalrador.im.cache;

import com.jalrador.im.msgdata.GroupChatRecord;

/**
 * 缓存的群信息：群号、成员、群名称和群大类型，同时作为会话列表中的群记录
 */
public class CacheDataGroupInfo extends GroupChatRecord {
	private static final long serialVersionUID = 1L;
	/**
	 * IMMsgSendRecvMng sets this to the group's name.
	 */
	private String mMemberName;
	private int mGroupBigType;

	public int getLoginId() {
		return mLoginId;
	}

	public void setLoginId(int loginId) {
		mLoginId = loginId;
	}

	public int getGroupId() {
		return mGroupId;
	}

	public void setGroupId(int groupId) {
		mGroupId = groupId;
	}

	public int[] getMemberId() {
		return mMemberId;
	}

	public void setMemberId(int[] memberId) {
		mMemberId = memberId;
	}

	public String getMemberName() {
		return mMemberName;
	}

	public void setMemberName(String memberName) {
		mMemberName = memberName;
	}

	public int getGroupBigType() {
		return mGroupBigType;
	}

	public void setGroupBigType(int groupBigType) {
		mGroupBigType = groupBigType;
	}

	public void setLastDate(String lastDate) {
		mLastDate = lastDate;
	}
}
