/*
 * Builds a complaint report about one resume. The constructor wraps each int of the given types
 * array in a ComplainType object, keeping array order and duplicates, and stores the free text
 * alongside the resume id.
 */
package com.jalrador.job.engine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才举报类
 * 
 */

public class RCaaaApplicantComplain {

	private long rid;
	private List<ComplainType> complainTypes;
	private String content;

	/**
	 * types must not be null, because the for-each loop reads it directly; an empty array gives an
	 * empty list. Example: {2, 5, 2} yields three entries, with types 2, 5 and 2.
	 */
	public RCaaaApplicantComplain(long rid, int[] types, String content) {
		this.rid = rid;
		this.content = content;

		complainTypes = new ArrayList<ComplainType>();
		ComplainType complainType;
		for (int i : types) {
			complainType = new ComplainType();
			complainType.type = i;
			complainTypes.add(complainType);
		}
	}

	@Override
	public String toString() {
		return "RCaaaApplicantComplain [rid=" + rid + ", complainTypes="
				+ complainTypes + ", content=" + content + "]";
	}

	private class ComplainType {
		int type;

		@Override
		public String toString() {
			return "ComplainType [type=" + type + "]";
		}
	}
}
