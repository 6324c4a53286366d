/*
 * Read-only holder for a collection count and two lists of statistics entries, one for candidates
 * and one for talent pools. Nothing in the class assigns these fields, so the getters return
 * whatever was set, null included.
 */
package com.jalrador.job.engine.data;

import java.util.List;

public class RCaaaApplicantStatistics {
	
	private int collectionNum;
	private List<RCaaaStatistics> candidates;
	private List<RCaaaStatistics> talentPools;
	
	public int getCollectionNum() {
		return collectionNum;
	}
	
	public List<RCaaaStatistics> getCandidates() {
		return candidates;
	}
	
	public List<RCaaaStatistics> getTalentPools() {
		return talentPools;
	}

	@Override
	public String toString() {
		return "RCaaaApplicantStatistics [collectionNum=" + collectionNum
				+ ", candidates=" + candidates + ", talentPools=" + talentPools
				+ "]";
	}
}
