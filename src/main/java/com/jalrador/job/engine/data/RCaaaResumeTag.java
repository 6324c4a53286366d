/*
 * Attaches a tag to a resume. The base RCaaaTag holds the tag id, name and type, and this subclass
 * adds its own id and the resume id rid, both fixed at construction.
 */
package com.jalrador.job.engine.data;

public class RCaaaResumeTag extends RCaaaTag {

	private static final long serialVersionUID = -7389323311568111869L;

	protected long id;
	protected long rid;

	public RCaaaResumeTag(long id, long rid, int tid, String tagName, int tagTypeId){
		super(tid, tagName, tagTypeId);
		this.id = id;
		this.rid = rid;
	}
	
	public long getId() {
		return id;
	}

	public long getResumeId() {
		return rid;
	}
	@Override
	public String toString() {
		return "\nRCaaaResumeTag [id=" + id + ", rid=" + rid + ", tid=" + tid + ", tagName=" + tagName + ", tagTypeId="
				+ tagTypeId + ", tagType=" + tagType + "]";
	}
}
