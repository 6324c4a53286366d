/*
 * Extends basic job info with the date, id, resume and user of an attention entry, and exposes the
 * first three through the attention interface.
 */
package com.jalrador.job.engine.impl;

import com.jalrador.job.engine.data.RCaaaJobAttention;

public class RCaaaJobAttentionImpl extends RCaaaJobBasicInfoImpl implements RCaaaJobAttention{
	/**
	 * No constructor or setter fills these, so they stay 0 unless set by direct field access from
	 * this package or a subclass.
	 */
	protected long applyDate;
	protected long applyId;
	protected long resumeId;
	protected int userId;
	
	@Override
	public long getCreateDate() {
		return applyDate;
	}

	@Override
	public long getAttentionId() {
		return applyId;
	}

	@Override
	public long getResumeId() {
		return resumeId;
	}

	@Override
	public String toString() {
		// The leading newline puts each entry on its own line when a list of them is printed.
		return "\nRCaaaJobAttentionImpl [applyId=" + applyId + ", resumeId="
				+ resumeId + ", applyDate=" + applyDate + ", userId=" + userId
				+ ", id=" + id + ", position=" + position + ", companyId="
				+ companyId + ", company=" + company + ", salaryRange="
				+ salaryRange + ", gid=" + gid + ", cityId=" + cityId
				+ ", attendStatus=" + attendStatus + ", applyStatus="
				+ applyStatus + "]";
	}	
}
