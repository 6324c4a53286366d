/*
 * Record of one blacklist entry: the owning user, the blocked user's id and name, a table key and
 * an IM id.
 */
package com.jalrador.job.engine.data;

/**
 * 	黑名单模型类
 *
 */

public class RCaaaBlackList {
	
	/**
	 * The field is a long, but the constructor takes an int, so keys beyond the int range cannot
	 * be passed through it.
	 */
	private long id;
	private int uid;
	private int blackId;
	private String blackName;
	/**
	 * Not set by the constructor, so it stays 0 unless it is assigned some other way.
	 */
	private int imid; 
	
	public RCaaaBlackList(int id, int uid, int blackId, String blackName) {
		this.id = id;
		this.uid = uid;
		this.blackId = blackId;
		this.blackName = blackName;
	}
	
	public long getPrimaryKeyId() {
		return id;
	}

	public int getUserId() {
		return uid;
	}

	public int getBlackId() {
		return blackId;
	}

	public String getBlackName() {
		return blackName;
	}

	public int getIMId() {
		return imid;
	}

	@Override
	public String toString() {
		// The leading line break makes a printed list show one entry per line.
		return "\nRCaaaBlackList [id=" + id + ", uid=" + uid + ", blackId="
				+ blackId + ", blackName=" + blackName + ", imid=" + imid
				+ "]";
	}
}
