package com.jalravo.client;

import android.util.Log;

import com.jalravo.message.MessageBuffer;
import com.jalravo.message.ProxyInfo;
import com.jalravo.message.ReceivePacketBuffer;
import com.jalravo.message.SkyMessage;
import com.jalravo.thread.ProcessMsgThread;
import com.jalravo.thread.SendMessageThread;
import com.jalravo.thread.SocketReadThread;
import com.jalravo.util.Threading;

/**
 * class work for sky socket
 */
public class SkyConnector
{
	private SocketWrapper mSkySocket;
	private ProxyInfo mProxy;
	private MessageBuffer mSendMsgBuffer;
	private MessageBuffer mRecvMsgBuffer;


	private SendMessageThread mWriteThread;
	private SocketReadThread mReadThread;
	private ProcessMsgThread mProcessMsgThread;
	private ISkyMsgAgentWrapper mSkyMsgProcessor;
	public Threading waitObj = new Threading();
	/**
	 * default constructor without any parameters
	 */
	public SkyConnector()
	{
		// No processor is set here, so the write and process threads are started with a null
		// mSkyMsgProcessor.
		this.startThread();

	}

	/**
	 * construct the connector with the SkyMsgDelegate
	 * 
	 * @param processor
	 */
	public SkyConnector(ISkyMsgAgentWrapper processor)
	{
		// The processor must be assigned before startThread, because the threads receive it when
		// they are constructed.
		this.mSkyMsgProcessor = processor;
		this.startThread();
	}

	/**
	 * set ProxyInfo, proxy: the transfer details info
	 */
	void setProxyInfo(ProxyInfo proxy)
	{
		mProxy = proxy;
	}

	/***
	 * start the thread
	 */
	public void startThread()
	{
		// Each call creates a new socket and new buffers. The read thread is handed the same
		// mSkySocket that connect and send use, so it reads from whatever connection this
		// connector opens.
		mSkySocket = new SocketWrapper();
		mSendMsgBuffer = new MessageBuffer();
		mWriteThread = new SendMessageThread(mSendMsgBuffer, this,	mSkyMsgProcessor);
		mWriteThread.start();

		mRecvMsgBuffer = new MessageBuffer();
		mReadThread = new SocketReadThread(new ReceivePacketBuffer(mRecvMsgBuffer), mSkySocket);
		mReadThread.start();

		mProcessMsgThread = new ProcessMsgThread(mRecvMsgBuffer, mSkyMsgProcessor);
		mProcessMsgThread.start();
	}

	/**
	 * terminate all the thread.
	 */
	public void terminateThread()
	{
		if (mReadThread != null)
		{
			mReadThread.askStop();
		}
		if (mWriteThread != null)
		{
			mWriteThread.askStop();
		}
		if (mProcessMsgThread != null)
		{
			mProcessMsgThread.askStop();
		}
		// The threads are only asked to stop. Nothing here waits for them, and the fields keep
		// their references.
		if (mSkySocket != null)
		{
			mSkySocket.closeConnect();
		}
	}
	
	public void closeSocket() {
		if (mSkySocket != null)
		{
			mSkySocket.closeConnect();
		}
	}
	
	/***
	 * pause all threads
	 * @param bPause
	 */
	public void pauseThread(boolean bPause)
	{
		if (mReadThread != null)
		{
			mReadThread.setPause(bPause);
		}
		if (mWriteThread != null)
		{
			mWriteThread.setPause(bPause);
		}
		if (mProcessMsgThread != null)
		{
			mProcessMsgThread.setPause(bPause);
		}

	}

	public boolean postMessage(SkyMessage sMsg)
	{
		
		// waitObj is held from the post until wait releases it, so the send thread cannot notify
		// for this message before the caller waits.
		synchronized (waitObj)
		{
			// notify() must be called while holding the buffer's monitor. It wakes a thread waiting on
			// mSendMsgBuffer.
			synchronized (mSendMsgBuffer)
			{
				mSendMsgBuffer.postMessageToBuffer(sMsg);
				mSendMsgBuffer.notify();
			}
			// messages with flag 1 block the caller until waitObj is notified
			if (sMsg.getFlag() == 1)
			{

				try
				{
					// There is no timeout, so the caller blocks until other code notifies waitObj.
					// An interrupt is only printed, and the method still returns true.
					waitObj.wait();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	
		return true;
	}



	/**
	 * send a serial of bytes, data:the data to be sent
	 * 
	 * @return true if success, false otherwise
	 */
	public boolean send(byte[] data, int length)
	{

		return mSkySocket.send(data, length);
	}

	/**
	 * receive a serial of bytes, bufer: the buffer holds the data
	 * 
	 * @return number of bytes received, -1 if error has occured
	 */
	public int receive(byte[] buf, int len)
	{

		return mSkySocket.receive(buf, len);
	}

	

	/**
	 * connect to a server, server: the server address, port: the server port
	 * 
	 * @return 0 if connected successfully, -1 error has occured
	 */
	public int connect(String server, int port)
	{
		int result = 0;
		// The threads are resumed only after a successful connect. A failed connect leaves any
		// pause in place.
		if (mSkySocket.connect(server, port))
		{
			pauseThread(false);
		} else
		{
			result = -1;
		}
		return result;
	}

	/**
	 * Reconnect to the last connected server
	 */
	public boolean reConnect()
	{
		boolean result = false;
		if (mSkySocket.reConnect())
		{
			pauseThread(false);
			result = true;
		}
		return result;
	}

	/**
	 * Close the connection
	 */
	public void closeConnect()
	{
		if (mSkySocket != null)
		{
			mSkySocket.closeConnect();
		}
		// The threads stay paused until connect or reConnect succeeds.
		pauseThread(true);
	}

	/**
	 * check if current connector is connected
	 */
	public boolean isConnected()
	{
		if (mSkySocket == null)
		{
			Log.i("checkConnect", "isConnected mSkySocket is null");
			return false;
		}
		return mSkySocket.isConnected();
	}

}
