/*
 * Four int constants, 0 to 3, that classify a cached message; no other code here.
 */
package com.jalrador.im.msgdata;

public class CacheMessageType {
	//缓存消息，首先应该分类
	//是单发呢还是群发，还是系统呢？
	public static final int CACHESINGLE_MSGTYPE = 0 ;
	public static final int CACHEGROUP_MSGTYPE = 1 ;
	public static final int CACHESYS_MSGTYPE = 2 ;
	public static final int CACHECREATEGROUP_MSGTYPE = 3 ;
}
