/*
 * Plain holder for one server endpoint: carrier code, address and port.
 */
package com.jalravo.message;

/**
 * 服务器信息
 */
public class ServerNode {
	public int mIsp;	// 运营商代码
	public String mIp;	// 服务器地址
	public int mPort;	// 端口
	
	/**
	 * Default endpoint: carrier and port zero, address an empty string.
	 */
	public ServerNode() {
		mIsp = 0;
		mIp = "";
		mPort = 0;
	}
	public ServerNode(int isp, String ip, int port) {
		mIsp = isp;
		mIp = ip;
		mPort = port;
	}
}
