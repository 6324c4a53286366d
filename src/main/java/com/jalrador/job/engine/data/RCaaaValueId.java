/*
 * Immutable pairing of the text vaule with its numeric id, both fixed at construction.
 */
package com.jalrador.job.engine.data;

/**
 * A name with its id, as the résumé editor keeps the expected industries and positions.
 */
public class RCaaaValueId {

	private String vaule;

	private int id;

	public RCaaaValueId(String vaule, int id) {
		this.vaule = vaule;
		this.id = id;
	}

	public String getVaule() {
		return vaule;
	}

	public int getId() {
		return id;
	}
}
