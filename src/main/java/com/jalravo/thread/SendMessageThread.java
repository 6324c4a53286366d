/*
 * Sends queued messages through a SkyConnector in order, copying each message's serialized bytes
 * into one reusable 1 MiB buffer before the send. It starts paused until setPause(false) and polls
 * the connection once a second while disconnected. Once a flagged message has gone out, it wakes a
 * caller blocked on the connector's waitObj.
 */
package com.jalravo.thread;

import com.jalravo.client.ISkyMsgAgentWrapper;
import com.jalravo.client.SkyConnector;
import com.jalravo.message.MessageBuffer;
import com.jalravo.message.SkyMessage;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

/**
 * 作用：发送消息到iwindnet服务器的线程，相当于包发送者。
 * 按顺序从消息队列中取出消息并发送。
 *
 */
public class SendMessageThread extends Thread implements com.jalravo.util.IThread {
	/** 是否停止标记 */
	private boolean mTerminate;
	private final int MAX_SEND_BYTE_COUNT = 1024 * 1024;
	private MessageBuffer mMsgBuffer;
	private SkyConnector mSkyConnector;

	/**
	 * 是否暂停线程
	 */
	private boolean mPaused = true;
	private Threading pasuedObj = new Threading();
	private byte[] mMidBuffer;

	public SendMessageThread(MessageBuffer msgbuffer, SkyConnector connector,
			ISkyMsgAgentWrapper processer) {
		mMsgBuffer = msgbuffer;
		mSkyConnector = connector;
		mMidBuffer = new byte[MAX_SEND_BYTE_COUNT];
	}

	public void run() {
		byte[] messagedata = null;
		int len = 0;
		SkyMessage message = null;
		try{
			while (!mTerminate) {
				// 进入暂停状态
				synchronized (pasuedObj) {
					if(mPaused){
						AssistFunc.wait(pasuedObj);
					}
				}
	
				if (!mSkyConnector.isConnected()) {
					AssistFunc.sleep(1000);// 等待线程
					continue;
				}
	
				message = mMsgBuffer.getMessageFromBuffer();
	
				if (message == null) {
					synchronized (mMsgBuffer) {
						mMsgBuffer.wait(1000);
					}
					continue;
				} else {
					messagedata = message.getSerializedData();
					len = message.getLength();
	
					// Messages longer than 1048576 bytes would not fit mMidBuffer, so they are
					// skipped without sending.
					if (len > MAX_SEND_BYTE_COUNT) {
						continue;
					}
	
					System.arraycopy(messagedata, 0, mMidBuffer, 0, len);
	
					boolean bStatus = mSkyConnector.send(mMidBuffer, len);
	
					if (bStatus) {
						// 以下处理同步消息
						if (message.getFlag() != 0) {
							synchronized (mSkyConnector.waitObj) {
								message.setFlag(0);
								mSkyConnector.waitObj.notify();
							}
						}
					}
					continue;
				}
			}
		} catch (Exception e) {
			// The try encloses the whole loop, so any exception ends the thread.
			e.printStackTrace();
		}
	}

	/**
	 * 请求子线程完成执行并返回
	 */
	public void askStop() {
		mTerminate = true;
	}

	
	public void setPause(boolean value){
		synchronized (pasuedObj) {
			mPaused = value;
			AssistFunc.notify(pasuedObj);
		}
	}
}
