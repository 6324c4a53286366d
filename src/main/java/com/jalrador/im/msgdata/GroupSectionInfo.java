/*
 * Holds a group name and an online-info string. The copy constructor copies both references and
 * throws NullPointerException for a null source.
 */
package com.jalrador.im.msgdata;

public class GroupSectionInfo {
	private  String  mGroupName;
	private  String mGroupOnlineInfo;
	public GroupSectionInfo(){
		mGroupName=null;
		mGroupOnlineInfo=null;
	}
	
	public GroupSectionInfo(GroupSectionInfo info){
		mGroupName=info.mGroupName;
		mGroupOnlineInfo=info.mGroupOnlineInfo;
	}
}
