/*
 * Privacy settings of one user: a master switch plus separate name and photo flags, keyed by a
 * table id. All values are set once by the constructor and only read afterwards.
 */
package com.jalrador.job.engine.data;

/**
 * 隐藏用户模型类
 *
 */

public class RCaaaHideUserInfo {
	
	private long id;// 数据表主键id
	private int uid;// 用户id
	private int openFlag;// 整体开关标记:0关闭，1打开
	/**
	 * The name and photo flags have three states, and 2 means never set, so code should not treat
	 * every non-zero value as on.
	 */
	private int nameFlag;// 名字标记:0关闭，1打开，2没有设置过
	private int photoFlag;// 头像标记:0关闭，1打开，2没有设置过
	
	/**
	 * Stores the arguments unchanged, without checking any flag's range.
	 */
	public RCaaaHideUserInfo(long id, int uid, int openFlag, int nameFlag, int photoFlag) {
		this.id = id;
		this.uid = uid;
		this.openFlag = openFlag;
		this.nameFlag = nameFlag;
		this.photoFlag = photoFlag;
	}

	public long getPrimaryKeyId() {
		return id;
	}

	public int getUserId() {
		return uid;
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

	@Override
	public String toString() {
		return "RCaaaHideUserInfo [id=" + id + ", uid=" + uid + ", openFlag="
				+ openFlag + ", nameFlag=" + nameFlag + ", photoFlag="
				+ photoFlag + "]";
	}

}
