/*
 * Takes messages one at a time from a MessageBuffer and hands each to
 * ISkyMsgAgentWrapper.onSkyMessage. It starts paused until setPause(false) and stops at the next
 * check after askStop.
 */
package com.jalravo.thread;

import com.jalravo.client.ISkyMsgAgentWrapper;
import com.jalravo.message.MessageBuffer;
import com.jalravo.message.SkyMessage;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

public class ProcessMsgThread extends Thread implements IThread {
	// 是否停止标记
	private boolean terminate;
	// 暂停通知锁
	private Threading pasuedObj = new Threading();
	private boolean paused = true;

	// 消息队列
	private MessageBuffer msgBuffer;

	private ISkyMsgAgentWrapper skyMsgProcesser;
	

	public ProcessMsgThread(MessageBuffer msgbufer,
			ISkyMsgAgentWrapper processer) {
		msgBuffer = msgbufer;
		skyMsgProcesser = processer;
	}

	public void run() {
		SkyMessage message = null;

		while (!terminate) {
			try {
				// 进入暂停状态
				synchronized (pasuedObj) {
					if(paused){
						AssistFunc.wait(pasuedObj);
					}
				}
	
				if ((message = msgBuffer.getMessageFromBuffer()) == null) {
					synchronized (msgBuffer) {
						// An empty buffer waits up to one second on its monitor, so a notify on
						// msgBuffer wakes it sooner; otherwise it polls again.
						msgBuffer.wait(1000);
					}
	
					continue;
				}
	
				// 分发消息给各个Agent
				skyMsgProcesser.onSkyMessage(message);
			} catch (Exception e) {
				// Caught inside the loop, so one failing message does not end the thread.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求子线程完成执行并返回
	 */
	public void askStop() {
		terminate = true;
	}

	
	public void setPause(boolean value){
		synchronized (pasuedObj) {
			paused = value;
			AssistFunc.notify(pasuedObj);
		}
	}
}
