/*
 * Buffers or forwards incoming SkyMessages to one registered ISkyMsgDelegate callback. Before init
 * runs, processMessage hands each message straight to the callback on the calling thread. After
 * init, a clone goes into mMsgBuffer for the ProcessMsgThread that init starts with this delegate.
 * Error codes go through the int overload and reach only callbacks that also implement
 * ISkyMsgDelegateEx.
 */
package com.jalravo.client;

import com.jalravo.message.MessageBuffer;
import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.SkyMessage;
import com.jalravo.thread.ProcessMsgThread;

/**
 * class is the default implementation of ISkyMsgAgentWrapper
 */
public class SkyDelegate implements ISkyMsgAgentWrapper
{

	protected int mAppClass;
	protected int mSerialNum;
	protected ISkyMsgDelegate mCallBack;
	protected RFCCallerInfo mRFCCaller;

	protected boolean mIsInited;
	protected ProcessMsgThread mProcessMsgThread;
	protected MessageBuffer mMsgBuffer;

	public SkyDelegate(int appClass)
	{
		mAppClass = appClass;
	}

	// process the message
	public void onSkyMessage(SkyMessage sMessage)
	{
		// A message that arrives while no callback is set is dropped.
		if (mCallBack!= null )
		{
			mCallBack.onSkyMessageReceive(sMessage);
		}
	}

	// get the application class
	int getAppClass()
	{
		return mAppClass;
	}

	public void processMessage(SkyMessage sMessage)
	{
		if (mMsgBuffer != null)
		{
			// A clone, not the caller's object, is what goes into the queue.
			mMsgBuffer.postMessageToBuffer((SkyMessage) sMessage.clone());
		} else
		{
			onSkyMessage(sMessage);
		}
	}

	public boolean processMessage(int message, int dateLen)
	{
		boolean result = false;
		// Returns false, without delivering, when no callback is set or it lacks the extended
		// interface.
		if (mCallBack != null && mCallBack instanceof ISkyMsgDelegateEx)
		{
			((ISkyMsgDelegateEx) mCallBack).onSkyError(message, dateLen);
			result = true;
		}
		return result;
	}

	public boolean setSkyMessageDelegate(ISkyMsgDelegate processor)
	{
		mCallBack = processor;
		return true;
	}

	public ISkyMsgDelegate getCallBack()
	{
		return mCallBack;
	}

	public void setNetCallerModel(RFCCallerInfo cModel)
	{
		mRFCCaller = cModel;
	}

	public RFCCallerInfo getNetCallerModel()
	{
		return mRFCCaller;
	}

	public void setSerialNum(int serialnum)
	{
		mSerialNum = serialnum;
	}

	public int getSerialNum()
	{
		return mSerialNum;
	}

	public boolean init()
	{
		// Calls after the first return true without creating another buffer or thread.
		if (!mIsInited)
		{
			mMsgBuffer = new MessageBuffer();
			mProcessMsgThread = new ProcessMsgThread(mMsgBuffer, this);
			mProcessMsgThread.start();
			mIsInited = true;
		}
		return mIsInited;
	}

}
