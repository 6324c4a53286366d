/*
 * Holds the full state of one chat group. This covers creator, creation time, id, name, type
 * codes, description, head portrait number, bulletin, status, member ids and member objects, last
 * message and its date, pinyin forms of the name and a message-receive setting. Every field is
 * public, so the getters and setters wrap the same state that callers may also read or write
 * directly. Apart from storing values, the one working path is getExtendInfo, which reads property
 * id and value pairs from a PacketStream into ExtendInfo objects.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

public class GroupInfoData {
	public int a_aaaId;
	public int a_aLoginId;
	public int a_CreateUser; // 创建组的人的LoginId
	public String b_CreateTime; // 创建组的时间
	public int c_groupId; // 组的Id
	public String d_groupName; // 组的名称
	public byte e_grouptype; // 组得类型
	public int r_grouptype; // 组得大类型
	public String f_groupDescription; // 组的说明
	public short g_headPotraitId; // 组得头像编号
	public String h_groupBulletin; // 组的公告
	public byte i_GroupStatus; // 组的状态
	public int[] j_MemberList; // 成员列表 
	public String k_lastMessage; // 最新聊天信息 
	public String l_lastMessageDate; // 最新聊天信息的时间
	public String p_pingyinOfGroupName; // 组名称的拼音
	public String q_firstPinYinOfGroupName;	// the first letter pinyin of group name
	public GroupMemberData[] n_groupMembers;
	public int m_groupMark;
	/*
	 * 是否接收该群成员的消息通知
	 */
	public int o_isReceiveMessage;

	/**
	 * Non-static inner class: each instance belongs to an enclosing GroupInfoData, which is why
	 * getExtendInfo, an instance method, can create one with a plain new.
	 */
	public class ExtendInfo {
			public int mPropertyId;
			public String mPropertyValue;
	}
	
	public GroupInfoData() {		
	}

	/**
	 * Sets only the id and the name; every other field keeps its Java default of 0 or null.
	 */
	public GroupInfoData(int groupId, String groupName) {
		this.c_groupId = groupId;
		this.d_groupName = groupName;
	}
	
	/**
	 * Stores each argument as given, with the member id array kept by reference. It then sets the
	 * member object array to null and both the status and the head portrait number to 0. The big
	 * type, receive setting, mark and first-letter pinyin keep their defaults.
	 */
	public GroupInfoData(int loginId, int groupid, int createuser, byte grouptype, String groupname,
			String createtime, String groupdescription, String groupbulletin, String lastmessage,
			String lastmessagedate, int[] memberlist, String pingyingroupname) {
		this.a_aLoginId = loginId;
		this.c_groupId = groupid; // 组的Id
		this.a_CreateUser = createuser; // 创建组的人的LoginId
		this.e_grouptype = grouptype; // 组得类型
		this.d_groupName = groupname; // 组的名称
		this.b_CreateTime = createtime; // 创建组的时间
		this.f_groupDescription = groupdescription; // 组的说明
		this.h_groupBulletin = groupbulletin; // 组的公告
		this.k_lastMessage = lastmessage; // 最新聊天信息 
		this.l_lastMessageDate = lastmessagedate; // 最新聊天信息的时间
		this.j_MemberList = memberlist; // 成员列表 
		this.p_pingyinOfGroupName = pingyingroupname; // 组名称的拼音
		this.n_groupMembers = null;
		this.i_GroupStatus = 0; // 组的状态
		this.g_headPotraitId = 0; // 组得头像编号
	}
	
	public GroupMemberData[] getGroupMembers() {
		return n_groupMembers;
	}
	
	public int getLoginId() {
		return a_aLoginId;
	}

	public void setLoginId(int loginid) {
		this.a_aLoginId = loginid;
	}

	public byte getGroupType() {
		return this.e_grouptype;
	}
	
	public void setCreateId(int createid) {
		a_CreateUser = createid;
	}
	
	public int getCreateId() {
		return a_CreateUser;
	}

	public void setCreateTime(String createtime) {
		b_CreateTime = createtime;
	}

	public void setGroupId(int groupid) {
		c_groupId = groupid;
	}
	
	public int getGroupId() {
		return c_groupId;
	}

	public String getGroupName() {
		return d_groupName;
	}
	
	public void setGroupName(String groupname) {
		d_groupName = groupname;
	}
	public void setGroupType(byte grouptype) {
		e_grouptype = grouptype;
	}
	
	public void setGroupDescription(String description) {
		f_groupDescription = description;
	}
	
	public String getGroupDescription() {
		return f_groupDescription;
	}
	
	public void setHeadPotraitId(short id) {
		g_headPotraitId = id;
	}
	
	public short getHeadPotraitId() {
		return g_headPotraitId;
	}
	
	/**
	 * Returns the same field as getGroupBulletin.
	 */
	public String getBulletin() {
		return h_groupBulletin;
	}
	
	public void setGroupBulletin(String groupbulletin) {
		h_groupBulletin = groupbulletin;
	}

	public String getGroupBulletin() {
		return h_groupBulletin;
	}
	
	public void setGroupStatus(byte status) {
		i_GroupStatus = status;
	}
	
	public byte getGroupStatus() {
		return i_GroupStatus;
	}

	public void setMemberIdList(int[] memberlist) {
		j_MemberList = memberlist;
	}
	
	public int[] getMemberIdList() {
		return j_MemberList;
	}
	
	public void setLastMsg(String lastmsg) {
		k_lastMessage = lastmsg;
	}
	
	public void setLastMsgDate(String lastmsgdate) {
		l_lastMessageDate = lastmsgdate;
	}
	
	public String getLastMsg() {
		return k_lastMessage;
	}

	public String getLastMsgDate() {
		return l_lastMessageDate;
	}

	public int getIsReceiveMsg() {
		return o_isReceiveMessage;
	}

	public void setIsReceiveMsg(int isRcvMsg) {
		o_isReceiveMessage = isRcvMsg;
	}

	public void setGroupBigType(int groupBigType) {
		r_grouptype = groupBigType;
	}

	public int getGroupBigType() {
		return r_grouptype;
	}

	/**
	 * Returns false without reading anything from in.
	 */
	public boolean deserialize(PacketStream in) throws Exception {
		return false;
	}
	
	/**
	 * Reads infoLen entries in stream order. Each entry is an int property id, then a short length
	 * followed by a string of that length. An infoLen of 0 gives an empty array, and a negative
	 * one makes the array allocation throw NegativeArraySizeException. Stream failures propagate
	 * as IOException or PacketStreamException, so no partly filled array is returned.
	 */
	private ExtendInfo[] getExtendInfo(PacketStream in, short infoLen) throws IOException, PacketStreamException {
		ExtendInfo[] extendInfo = new ExtendInfo[infoLen];
		for (int iCnt=0; iCnt<infoLen; iCnt++) {
			extendInfo[iCnt] = new ExtendInfo();
			extendInfo[iCnt].mPropertyId = in.readInt();
			String in_extend_info_str= in.readString(in.readShort());
			extendInfo[iCnt].mPropertyValue = in_extend_info_str;
		}
		return extendInfo;
	}

}
