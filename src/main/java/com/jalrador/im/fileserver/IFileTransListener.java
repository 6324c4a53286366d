/*
 * Callbacks for one file transfer, each tagged with file name and task tag: start, progress, error
 * and end.
 */
package com.jalrador.im.fileserver;

public interface IFileTransListener  {

	public void onStart(int mesLen,String fileName,String taskTag);
	
	public void onPrograss(int progress,String fileName,String taskTag);
	
	public void onError(int err,String errorMsg,String fileName,String taskTag);

	public void onEnd(String fileName, String taskTag);
	

}
