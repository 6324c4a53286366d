/*
 * Identifies a participant in instant messaging by user, company, group, IM id and resume id. The
 * three constructors fill different subsets of these, and any field a constructor leaves out stays
 * 0.
 */
package com.jalrador.job.engine.data;

/**
 * 即时聊天用户身份信息模型类
 *
 */

public class RCaaaIMGroup {
	
	private int uid;
	private long eid;
	private int groupId;
	private int imid;
	private long rid;
	
	public RCaaaIMGroup(int uid, long eid, int groupId, int imid, long rid) {
		this.uid = uid;
		this.eid = eid;
		this.groupId = groupId;
		this.imid = imid;
		this.rid = rid;
	}
	
	/**
	 * rid is not set, so getRid returns 0 for instances built this way.
	 */
	public RCaaaIMGroup(int uid, long eid, int groupId, int imid) {
		this.uid = uid;
		this.eid = eid;
		this.groupId = groupId;
		this.imid = imid;
	}
	
	/**
	 * uid and imid are not set, so getUserId and getIMId return 0 for instances built this way.
	 */
	public RCaaaIMGroup(long eid, int groupId, long rid) {
		this.eid = eid;
		this.groupId = groupId;
		this.rid = rid;
	}

	public int getUserId() {
		return uid;
	}

	public long getCompanyId() {
		return eid;
	}

	public int getIMGroupId() {
		return groupId;
	}

	public int getIMId() {
		return imid;
	}


	public long getRid() {
		return rid;
	}


	@Override
	public String toString() {
		return "RCaaaIMGroup [uid=" + uid + ", eid=" + eid + ", groupId="
				+ groupId + ", imid=" + imid + ", rid=" + rid + "]";
	}
}
