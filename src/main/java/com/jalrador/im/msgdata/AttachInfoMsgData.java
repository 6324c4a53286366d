/*
 * Plain holder of attachment fields, visible to subclasses and to classes in this package.
 */
package com.jalrador.im.msgdata;

public class AttachInfoMsgData {
	protected int mDocId;
	protected int mAttachId;
	protected int mAttachSize;
	protected String mDocTitle;
	protected String mAttachName;
	protected String mAttachUrl;
	protected String mAttachShowSize;

	public void AttachInfoMsgData() {
		
	}
	
}
