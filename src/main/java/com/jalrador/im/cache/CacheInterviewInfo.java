/*
 * Serializable interview notice fields saved under a key; the public fields start empty, so
 * unfilled parts read as blank.
 */
package com.jalrador.im.cache;

import java.io.Serializable;

/**
 * 面试通知模板，按企业保存，下次发送时填入
 */
public class CacheInterviewInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mKey;
	public String mInterviewContent = "";
	public String mInterviewAddress = "";
	public String mInterviewTelephone = "";

	public void setKey(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}
}
