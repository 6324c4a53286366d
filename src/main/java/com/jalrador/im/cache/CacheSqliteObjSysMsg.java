/*
 * Stores one system push message as its Gson JSON text and rebuilds it from that text; the base
 * class also keeps the raw text.
 */
package com.jalrador.im.cache;

import com.google.gson.Gson;
import com.jalrador.im.msgdata.SysPushIMMsg;

/**
 * 缓存的系统推送消息，以JSON文本保存
 */
public class CacheSqliteObjSysMsg extends CacheSqliteObject {
	private SysPushIMMsg mSysMsg;

	public CacheSqliteObjSysMsg() {
	}

	public CacheSqliteObjSysMsg(SysPushIMMsg sysMsg) {
		mSysMsg = sysMsg;
	}

	public SysPushIMMsg getSysMsg() {
		return mSysMsg;
	}

	@Override
	public String serialize() {
		return new Gson().toJson(mSysMsg);
	}

	@Override
	public CacheSqliteObject deserialize(String content) {
		super.deserialize(content);
		// Gson fills the fields by name, so renaming SysPushIMMsg fields would leave old rows
		// unread.
		mSysMsg = new Gson().fromJson(content, SysPushIMMsg.class);
		return this;
	}
}
