/*
 * Holds three int flags for a resume: whether it is open and whether the name and photo are shown.
 * It is Serializable because RCaaaResumeDetailInfo keeps it in confInfo, and deepClone serializes
 * that whole graph.
 */
package com.jalrador.job.engine.data;

import java.io.Serializable;

public class RCaaaResumeConfInfo  implements Serializable {

	private static final long serialVersionUID = -5695090504301341065L;
	
	private int openFlag;			// 是否开启简历
	private int nameFlag;			// 是否显示姓名
	private int photoFlag;			// 是否显示头像
	
	public RCaaaResumeConfInfo(int openFlag, int nameFlag, int photoFlag) {
		super();
		this.openFlag = openFlag;
		this.nameFlag = nameFlag;
		this.photoFlag = photoFlag;
	}
	
	public int getOpenFlag() {
		return openFlag;
	}

	public int getNameFlag() {
		return nameFlag;
	}

	public int getPhotoFlag() {
		return photoFlag;
	}

	public void setOpenFlag(int openFlag) {
		this.openFlag = openFlag;
	}

	public void setNameFlag(int nameFlag) {
		this.nameFlag = nameFlag;
	}

	public void setPhotoFlag(int photoFlag) {
		this.photoFlag = photoFlag;
	}

	@Override
	public String toString() {
		// The leading line break makes this print on its own line inside
		// RCaaaResumeDetailInfo.toString.
		return "\nRCaaaResumeConfInfo [openFlag=" + openFlag + ", nameFlag=" + nameFlag + ", photoFlag=" + photoFlag + "]";
	}


}
