/*
 * While the agent is logged in, posts a session-update request every 15 seconds built from its
 * session id, user type and client IP. onUpdateSessionMessage handles each reply and resets the
 * count of unanswered requests. When the server rejects the update, sessionInvalidate stops this
 * thread and the agent.
 */
package com.jalravo.thread;

import android.os.Message;

import com.jalravo.client.SkyAgent;
import com.jalravo.message.SkyMessage;
import com.jalravo.message.SkyUpdateSessionRep;
import com.jalravo.message.SkyUpdateSessionRequest;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

public class UpdateSessionThread extends Thread implements IThread {
	/** 更新会话的时间间隔 */
	private final int UPDATE_INTERVAL = 1000 * 15;
	private final int MAX_NORESPONSE_TICK = 2;
	private SkyAgent mAgent;
	private int mUpdateTick;
	private boolean mTerminate;
	private Threading pasuedObj = new Threading();
	private boolean paused = true;

	public UpdateSessionThread(SkyAgent agent) {
		mAgent = agent;
		mUpdateTick = 0;
	}

	public boolean sendUpdateSessionRequest() {
		boolean bCall = false;
		SkyUpdateSessionRequest request = new SkyUpdateSessionRequest();

		request.setSessionId(mAgent.getSessionId());
		request.setUserType(mAgent.getUserType());

		request.setAgentIp(mAgent.getClientIp());
		
		request.doMakeRequest();

		if (mAgent.postMessage(request) > 0) {
			bCall = true;
			// Counts only requests that postMessage accepted with a positive result; a reply
			// resets it.
			mUpdateTick++;
		} else {
			bCall = false;
		}

		return bCall;
	}

	@Override
	public void run() {
		try{
			while (!mTerminate) {
				// 进入暂停状态
				synchronized (pasuedObj) {
					if(paused){
						AssistFunc.wait(pasuedObj);
					}
				}
	
				if (mAgent.isLogin()) {
					sendUpdateSessionRequest();
					AssistFunc.sleep(UPDATE_INTERVAL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPause(boolean value){
		synchronized (pasuedObj) {
			paused = value;
			AssistFunc.notify(pasuedObj);
		}
	}
	
	/**
	 * 处理回复的数据包
	 * 
	 * @param message
	 */
	public void onUpdateSessionMessage(SkyMessage message) {
		mUpdateTick = 0;

		SkyUpdateSessionRep response = new SkyUpdateSessionRep();
		response.deserialize(message.getSerializedData(), message.getLength());

		if (response.isUpdateSuccess() == false) {
			sessionInvalidate(response.getReturnCode());
		}
	}

	private void sessionInvalidate(int ret) {
		mAgent.willUpdateSession();

		try {
			// Thread.sleep is static, so this pauses whichever thread delivered the reply, not
			// necessarily this one.
			sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		mTerminate = true;
		mAgent.terminate();

		// 返回码为303时通知Agent
		switch (ret) {
		// Only return code 303 is forwarded to the agent as an Android Message carrying the code
		// in arg1. Other codes skip this and only reach onUpdateSession below.
		case 303:
			Message message = Message.obtain();
			message.what = 4784129;
			message.arg1 = ret;
			mAgent.handleMessage(message);
			break;
		}

		mAgent.onUpdateSession();
	}

	public void askStop() {
		mTerminate = true;
	}
}
