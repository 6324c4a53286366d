/*
 * Serializable record of a job posting on an external recruiting site: the source site id, the
 * posting's id on that site, its refresh time as text, and an expiry flag. The fields are public
 * and also have plain getters and setters, so both ways of access read the same value.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 *	职位发布信息
 * 失效标志 0：表示激活；1：表示失效；59：身份失效；-1:表示可能已过期；
 */
public class PositionExternalUpdateInfo implements Serializable {
	private static final long serialVersionUID = -9216433569324630237L;
	
	public int sourceId;//来源ID.  51job: 101, 智联: 107, 中华英才网：102
	public String externalPid; //外部系统职位ID
	/**
	 * Kept as a formatted string; nothing here parses it.
	 */
	public String refreshData;//刷新时间,格式：YYYY-MM-DD HH:mm
	public int expireFlag;//失效标志 0：表示激活；1：表示失效；59：身份失效；-1:表示可能已过期；
	public int getSourceId() {
		return sourceId;
	}
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	public String getExternalPid() {
		return externalPid;
	}
	public void setExternalPid(String externalPid) {
		this.externalPid = externalPid;
	}
	public String getRefreshData() {
		return refreshData;
	}
	public void setRefreshData(String refreshData) {
		this.refreshData = refreshData;
	}
	public int getExpireFlag() {
		return expireFlag;
	}
	public void setExpireFlag(int expireFlag) {
		this.expireFlag = expireFlag;
	}
	

}
