/*
 * Interface through which a server node reports its host, name and port.
 */
package com.jalrador.job.engine.data;

// 服务器节点接口
public interface RCaaaServerNode {
	public String getHost();
	public String getName();
	public int    getPort();
}
