/*
 * Holds the summary shown for one talent: numeric id, name, avatar location, and a
 * semicolon-separated string of info tags. Public fields sit alongside getters and setters.
 * resumeId is not set by the constructor and has no accessor, so it stays 0 until assigned
 * directly.
 */
package com.jalrador.job.recruit.data;

public class RencaiItemDetail {
	public long resumeId;
	public int rencaiId;     // 人才id
	public String rencaiName;// 人才姓名
	public String rencaiIconpath;// 人才头像存放地址
	public String rencaiInfoTagsList;// 人才信息汇总, 以; 分隔

	public RencaiItemDetail(int itemid, String nickname, String url, String tagslist) {
		rencaiId = itemid;
		rencaiName = nickname;
		rencaiIconpath = url;
		rencaiInfoTagsList = tagslist;
	}

	public int getRencaiId() {return rencaiId;};
	public void setRencaiId(int rencaiId) {
		this.rencaiId = rencaiId;
	};

	public String  getRencaiName() {return rencaiName;}
	public void setRencaiName(String nickname) {
		this.rencaiName = nickname;
	};

	public String getRencaiIconPath() {return rencaiIconpath;}
	public void setRencaiIcon(String url) {
		this.rencaiIconpath = url;
	};

	public String getRencaiInfoTagsList() {return rencaiInfoTagsList;}
	public void  setRencaiInfoTagsList(String tagslist) {
		this.rencaiInfoTagsList = tagslist;
	};
}
