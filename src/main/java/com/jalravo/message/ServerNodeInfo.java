/*
 * Name and address pair used as the stored row type for ServerList, which both reads and writes
 * this class through DBManager.
 */
package com.jalravo.message;

/**
 * 服务器节点信息
 *
 */
public class ServerNodeInfo {
	private String mName;
	private String mAddress;
	
	/**
	 * Empty strings rather than nulls, so a blank instance never yields a null name or address.
	 */
	public ServerNodeInfo() {
		mName = "";
		mAddress = "";
	}
	
	public ServerNodeInfo(String strName, String strAddress) {
		mName = strName;
		mAddress = strAddress;
	}
	
	public String getServerName() {
		return mName;
	}

	public void setServerName(String serverName) {
		mName = serverName;
	}

	public String getServerAddress() {
		return mAddress;
	}

	public void setServerAddress(String serverAddress) {
		mAddress = serverAddress;
	}
	
}
