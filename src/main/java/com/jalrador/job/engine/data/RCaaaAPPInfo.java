/*
 * Holds the result of an update check: a version number and download address for the app and a
 * second such pair for the configuration file. Nothing in the class assigns these fields; they are
 * only read.
 */
package com.jalrador.job.engine.data;

/**
 * 检查更新实体类
 *
 */

public class RCaaaAPPInfo {

	/**
	 * APP当前版本号
	 */
	private String appVersionNo;

	/**
	 * 新版本APP下载地址
	 */
	private String appUrl;
	
	/**
	 * 配置文件当前版本号
	 */
	private String cVersionNo;
	
	/**
	 * 新版本配置文件下载地址
	 */
	private String cUrl;
	
	/**
	 * Returns the app's version, not the configuration file's version, which getConfigVersionNo
	 * reads.
	 */
	public String getVersionNo() {
		return appVersionNo;
	}

	public String getUrl() {
		return appUrl;
	}

	public String getConfigVersionNo() {
		return cVersionNo;
	}

	public String getConfigUrl() {
		return cUrl;
	}

	@Override
	public String toString() {
		return "RCaaaAPPInfo [appVersionNo=" + appVersionNo + ", appUrl="
				+ appUrl + ", cVersionNo=" + cVersionNo + ", cUrl=" + cUrl
				+ "]";
	}
}
