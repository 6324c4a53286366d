/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.jalrador.job.recruit.data;

import java.io.Serializable;

/**
 *	通知查看简历更新
 */
public class JobHoppingResumeUpdateItem implements Serializable {
	private static final long serialVersionUID = 8098611372672947194L;

}
