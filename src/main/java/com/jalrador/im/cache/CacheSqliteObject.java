/*
 * Base row of the SQLite caches: subclasses give serialize and deserialize their own text format,
 * and the row id set by the store survives deserialize.
 */
package com.jalrador.im.cache;

/**
 * 一条缓存在SQLite中的记录：行号和序列化后的文本内容
 */
public class CacheSqliteObject {
	protected long mKeyId;
	protected String mContent;

	public long getKeyId() {
		return mKeyId;
	}

	public void setKeyId(long keyId) {
		mKeyId = keyId;
	}

	public String serialize() {
		return mContent;
	}

	/**
	 * Fills this object from the stored text and returns it, keeping the key id.
	 */
	public CacheSqliteObject deserialize(String content) {
		mContent = content;
		return this;
	}
}
