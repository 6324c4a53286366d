/*
 * Declares only a private list of GroupInfoData, with no methods.
 */
package com.jalrador.im.base;

import com.jalrador.im.msgdata.GroupInfoData;

import java.util.List;

/***************************************************
 * 该类的功能：管理消息记录
 ***************************************************/

public class IMMsgRecordMng {

	private List<GroupInfoData>		mGroupChat;
}
