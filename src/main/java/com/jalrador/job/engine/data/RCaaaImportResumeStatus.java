/*
 * Reports the outcome of importing one resume from a third-party source: a success flag, the
 * external resume id and the numeric source id.
 */
package com.jalrador.job.engine.data;

import com.jalrador.job.util.RCaaaType;

public class RCaaaImportResumeStatus {

	private int successFlag; // 导入结果标志
	
	private String externalRid; // 第三方简历id
	
	private int sourceId; // 来源的id
		
	public RCaaaImportResumeStatus() {
		
	}

	public int getSuccessFlag() {
		return successFlag;
	}

	public String getExternalRid() {
		return externalRid;
	}

	/**
	 * Converts the stored int on each call through RCaaaType.RCAAA_COMPANY_LIST.valueOf; the
	 * result for an unmatched number depends on that method.
	 */
	public RCaaaType.RCAAA_COMPANY_LIST getSourceId() {
		return RCaaaType.RCAAA_COMPANY_LIST.valueOf(sourceId);
	}

	@Override
	public String toString() {
		return "RCaaaImportResumeStatus [successFlag=" + successFlag
				+ ", externalRid=" + externalRid + ", sourceId=" + sourceId
				+ "]";
	}

	
}
