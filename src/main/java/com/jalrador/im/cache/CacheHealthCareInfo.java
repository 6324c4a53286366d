/*
 * Serializable health-check notice fields saved under a key; every public field starts empty, so
 * unfilled parts read as blank.
 */
package com.jalrador.im.cache;

import java.io.Serializable;

/**
 * 体检通知模板，按企业保存，下次发送时填入
 */
public class CacheHealthCareInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mKey;
	public String mHealthCareContent = "";
	public String mHealthCareSpace = "";
	public String mHealthCareAddress = "";
	public String mHealthCareTelephone = "";

	public void setKey(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}
}
