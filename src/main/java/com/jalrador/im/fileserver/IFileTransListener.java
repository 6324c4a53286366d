package com.jalrador.im.fileserver;

/**
 * Callbacks for one transfer. taskTag and fileName say which transfer.
 */
public interface IFileTransListener  {

	public void onStart(int mesLen,String taskTag,String fileName);
	
	public void onPrograss(int progress,String taskTag,String fileName);
	
	public void onError(int err,String errorMsg,String taskTag,String fileName);

	public void onEnd(String taskTag, String fileName);
	

}
