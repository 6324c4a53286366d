/*
 * Base tag record holding the id tid, a name and a type, plus a category that is set only through
 * setCategory and stays 0 until then. RCaaaResumeTag extends it with resume-specific ids.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaTag implements Serializable {
	
	private static final long serialVersionUID = 3940631115201205589L;

	protected int tid;

	protected String tagName;

	protected int tagTypeId;
	protected int tagType;
	protected int category;

	public RCaaaTag(int tid, String tagName, int tagTypeId){
		this.tid = tid;
		this.tagName = tagName;
		this.tagTypeId = tagTypeId;
		// tagType starts equal to tagTypeId, and getTagType reads tagTypeId, so the two hold the
		// same value unless a subclass changes one of them.
		this.tagType = tagTypeId;
	}
	
	public String getTagName() {
		return tagName;
	}
	
	public int getTagId() {
		return tid;
	}

	public int getTagType(){
		return tagTypeId;
	}
	
	public int getCategory(){
		return category;
	}
	
	public void setCategory(int category){
		this.category = category;
	}

	@Override
	public String toString() {
		return "RCaaaTag [category=" + category + ", tid=" + tid + ", tagTypeId=" + tagTypeId + ", tagType=" + tagType
				+ "]";
	}

}
