/*
 * Reads raw bytes from a SocketWrapper into a 20480-byte buffer and appends each received chunk to
 * a ReceivePacketBuffer. It starts paused until setPause(false) and waits in one-second steps
 * while the socket is disconnected.
 */
package com.jalravo.thread;

import com.jalravo.client.SocketWrapper;
import com.jalravo.message.ReceivePacketBuffer;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

/**
 * 这个线程的作用是读取从iwindnet服务器端传来的数据并写入SDK缓冲区，相当于包接收者。
 *
 */
public class SocketReadThread extends Thread {
	private ReceivePacketBuffer mReadPacketBuffer;
	private SocketWrapper mSkySocket;
	/** 是否停止标记 */
	private boolean mTerminate;
	private final int BUFLENGTH = 1024 * 20;
	/**
	 * 是否暂停线程
	 */
	private boolean mPaused = true;
	private Threading pasuedObj = new Threading();
	/**用于读取的中间内存*/
	private byte[] mDataBuffer;
	
	public SocketReadThread(ReceivePacketBuffer readpacket_buffer,
			SocketWrapper socket) {
		mReadPacketBuffer = readpacket_buffer;
		mSkySocket = socket;
		
		mDataBuffer = new byte[BUFLENGTH];
	}

	
	/**
	 * 注意：此处为读网络数据线程，因此所有的异常必须catch并处理，不能向上抛，以免数据不全
	 */
	public void run() {
		while (!mTerminate) {
			try{
				// 进入暂停状态
				synchronized (pasuedObj) {
					if(mPaused){
						AssistFunc.wait(pasuedObj);
					}
				}
	
				if (!mSkySocket.isConnected()) {
					AssistFunc.sleep(1000);// 等待线程
					continue;
				}
				
				while (!mTerminate) {
					int ret = mSkySocket.receive(mDataBuffer, BUFLENGTH);
	
					// Zero bytes means nothing was read: sleep a second, then recheck pause and
					// connection. A negative result closes the connection, so the outer loop waits
					// for a reconnect.
					if (ret == 0) {
						AssistFunc.sleep(1000);
						break;
					} else if (ret < 0) {
						AssistFunc.sleep(100);
						mSkySocket.closeConnect();
						break;
					}
	
					// 保存到数据包缓冲区
					mReadPacketBuffer.postDataToVector(mDataBuffer, ret);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
