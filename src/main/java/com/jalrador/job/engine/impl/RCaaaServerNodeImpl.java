/*
 * Immutable server node built from a host, a port and a name, exposed through the RCaaaServerNode
 * interface with no checks on the values.
 */
package com.jalrador.job.engine.impl;

import com.jalrador.job.engine.data.RCaaaServerNode;

/**
 * A server node from the login reply: host, port and name.
 */
public class RCaaaServerNodeImpl implements RCaaaServerNode {
	private String host;
	private int port;
	private String name;

	public RCaaaServerNodeImpl(String host, int port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getPort() {
		return port;
	}
}
