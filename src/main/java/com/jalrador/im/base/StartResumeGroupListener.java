/*
 * Callbacks for resuming groups, resolving a group name from an object id and attribute, and
 * resuming one group from its cached info.
 */
package com.jalrador.im.base;

import com.jalrador.im.cache.CacheDataGroupInfo;

import java.util.ArrayList;

public interface StartResumeGroupListener {
	
	
	public void implGroupResume(ArrayList<Integer> groups);
	
	
	public String implGroupNameByGroupId(int objectid, int attr);

	public void implResumeGroup(CacheDataGroupInfo groupInfo);

}
