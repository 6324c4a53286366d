/*
 * Serializable entry-notice fields saved under a key; the public fields start empty, so a new
 * template yields blank text, not null.
 */
package com.jalrador.im.cache;

import java.io.Serializable;

/**
 * 入职通知模板，按企业保存，下次发送时填入
 */
public class CacheEntryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mKey;
	public String mEntryContent = "";
	public String mEntryAttachment = "";
	public String mEntryAddress = "";
	public String mEntryTelephone = "";
	public String mEntryContacter = "";

	public void setKey(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}
}
