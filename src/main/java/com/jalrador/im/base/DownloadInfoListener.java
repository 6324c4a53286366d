package com.jalrador.im.base;

/**
 * 文件下载基接口类
 */

public interface DownloadInfoListener {
	/**--下载开始--*/
	public void downloadStart();
	/**--下载结束--*/
	public void downloadEnd();
	/**--下载错误--*/
	public void downloadError();
	/**--下载进度--*/
	public void downloadPercent(int len);
}
