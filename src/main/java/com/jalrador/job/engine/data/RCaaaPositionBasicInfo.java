/*
 * Summarises one job posting, from this platform or a third-party source, and derives status flags
 * from its raw fields. isFocus, isRecommand and isApplied turn integer flags into booleans.
 * isReflush judges freshness by source: internal positions compare the refresh time with now, and
 * others read expireFlag. Instances are built either empty or through the twelve-argument
 * constructor.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

import java.io.Serializable;

public class RCaaaPositionBasicInfo implements Serializable{

	/**
	 * Fixed stream version id; changing it breaks deserialization of previously written instances.
	 */
	private static final long serialVersionUID = -2427763537189742073L;

	// 职位来源id
	private int sourceId;
	
	// 职位id
	private long pid;	
	
	// 第三方职位id
	private String externalPid;
	
	// 职位名称
	private String positionName;
	
	// 工作城市
	private String location;
	
	// 截止日期
	private long deadLine;
	
	// 投递简历数
	private int cvAmount;

	// 关注标志
	private long focusFlag;
	
	// 创建时间
	private long createTime;

	// 刷新时间
	private long refreshTime; 

	// 发布人名字
	private String publisherName; 
	
	// 关闭时间
	private long closeTime;
	
	// 所在公司
	private String company;
	
	// 是否推荐职位
	private int isRecommended;
	
	// 是否是应聘过的职位 
	private int isApplied;
	
	// 是否过期
	private int expireFlag;
		
	// 刷新数据
	private String refreshData;
	
	public RCaaaPositionBasicInfo() {
		
	}
	
	/**
	 * Leaves externalPid, isRecommended, isApplied, expireFlag and refreshData at 0 or null. As a
	 * result, isRecommand and isApplied return false, and a non-internal position counts as
	 * refreshed.
	 */
	public RCaaaPositionBasicInfo(int sourceId, long pid, String name,
			String location, long deadLine, int cvAmount, long focusFlag,
			long createTime, long refreshTime, String senderName,
			long closeTime, String company) {
		super();
		this.sourceId = sourceId;
		this.pid = pid;
		this.positionName = name;
		this.location = location;
		this.deadLine = deadLine;
		this.cvAmount = cvAmount;
		this.focusFlag = focusFlag;
		this.createTime = createTime;
		this.refreshTime = refreshTime;
		this.publisherName = senderName;
		this.closeTime = closeTime;
		this.company = company;
	}

	/**
	 * Converts sourceId to the company enum on each call through RCAAA_COMPANY_LIST.valueOf.
	 */
	public RCaaaType.RCAAA_COMPANY_LIST getSourceId() {
		return RCaaaType.RCAAA_COMPANY_LIST.valueOf(sourceId);
	}

	public long getPositionid() {
		return pid;
	}
	
	public String getThirdpartyPositionid() {
		return externalPid;
	}
	
	public String getPositionName() {
		return positionName;
	}

	public String getLocation() {
		return location;
	}

	public long getDeadlineTime() {
		return deadLine;
	}

	public int getResumeCount() {
		return cvAmount;
	}

	// 是否关注的职位
	public boolean isFocus() {
		// Any nonzero focusFlag counts as focused; for example, 2 and -1 both give true.
		return this.focusFlag == 0 ? false : true;
	}
	
	public long getCreateTime() {
		return createTime;
	}

	public long getRefreshTime() {
		return refreshTime;
	}
	
	public String getPublisherName() {
		return publisherName;
	}
	
	public long getCloseTime() {
		return closeTime;
	}
	
	// 获取所在公司名称。
	public String getCompany() {
		return company;
	}
	
	/**
	 * Returns the same field as getThirdpartyPositionid.
	 */
	public String getExternalPid() {
		return externalPid;
	}
	
	public boolean isRecommand() {
		// Any nonzero isRecommended gives true, the same rule as isFocus.
		return this.isRecommended == 0 ? false : true;
	}
	
	// 是否申请过的职位
	public boolean isApplied() {
		// Only exactly 1 counts, so unlike isFocus a stored 2 gives false.
		return isApplied == 1 ? true : false;
	}	
	
	// 是否更新过的职位：内部职位看刷新时间，第三方职位看过期标志
	public boolean isReflush() {		
		// Internal positions are recognised by sourceId matching COMPANY_COMPANY_JALRADOR's
		// numeric value.
		if ( sourceId == RCaaaType.RCAAA_COMPANY_LIST.COMPANY_COMPANY_JALRADOR.getValue()) {
			// A negative daysBetween(now, refreshTime) gives false, while zero or more gives true.
			// For example, -1 returns false and 0 returns true. The sign convention comes from
			// RCaaaUtils.daysBetween.
			if( RCaaaUtils.daysBetween(System.currentTimeMillis(), refreshTime) < 0) {
				return false;
			} else {
				return true;
			}
		} else {
			// Third-party positions count as refreshed only when expireFlag is 0; any other value,
			// such as 1, returns false.
			return expireFlag == 0 ? true : false;
		}
		
	}
	
	public int  getExpireFlag() {
		return expireFlag;
	}

	public String getRefreshData() {
		return refreshData;
	}

	
	@Override
	public String toString() {
		return "RCaaaPositionBasicInfo [sourceId=" + sourceId + ", pid=" + pid
				+ ", externalPid=" + externalPid + ", positionName=" + positionName
				+ ", location=" + location + ", deadLine=" + deadLine
				+ ", cvAmount=" + cvAmount + ", refreshData=" + refreshData
				+ ", focusFlag=" + focusFlag + ", createTime=" + createTime
				+ ", refreshTime=" + refreshTime + ", publisherName=" + publisherName
				+ ", closeTime=" + closeTime + ", company=" + company
				+ ", isRecommended=" + isRecommended + ", isApplied=" + isApplied
				+ ", expireFlag=" + expireFlag + "]";
		
	}
		
}
