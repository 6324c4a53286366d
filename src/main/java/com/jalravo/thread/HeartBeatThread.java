/*
 * Keeps a logged-in SkyAgent alive by posting a heartbeat every 10 seconds and closing the
 * connection once replies stop. When logged out, it shuts the agent down if auto-reconnect is off,
 * and otherwise waits in 3-second rounds. The thread starts paused until setPause(false) is
 * called. Reply handlers reset the unanswered count, and the reconnect-attempt count kept by
 * autoTryConnectSkyServer decides whether haveASleep wakes early.
 */
package com.jalravo.thread;

import com.jalravo.client.SkyAgent;
import com.jalravo.message.SkyHeartBeatRequest;
import com.jalravo.message.SkyMessage;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

public class HeartBeatThread extends Thread implements IThread {

	private SkyAgent mAgent;
	/**
	 * Heartbeats posted since the last reply or reset.
	 */
	private int mHeartBeatTick;
	private int mTryConnectTick;
	private boolean mTerminate;

	// 各种时间间隔（单位：毫秒）
	private final int HEARTBEAT_INTERVAL = 1000 * 10; // 发送心跳包的时间间隔
	private final int BROKEN_INTERVAL = 1000 * 3; // 未登录时每轮等待的时间间隔
	private final int TRY_CONNECT_INTERVAL = 10; // 断开后尝试自动重连最多的次数
	private final int MAX_HEARTBEAT_TICK = 3; // 最多的心跳包发送次数，如果一直收不到心跳响应则判定为连接断开
	private final int SHORT_INTERVAL = 50; // 分段休眠时每段的时长

	// 是否延迟一个周期发包
	private boolean mDelay = false;

	// 暂停通知锁
	private Threading pasuedObj = new Threading();
	private boolean paused = true;

	public HeartBeatThread(SkyAgent agent){
		mAgent = agent;
		mHeartBeatTick = 0;
		mTryConnectTick = 0;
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
					// sendHeartBeat runs first, so with no replies the fourth post raises the
					// count to 4. That exceeds MAX_HEARTBEAT_TICK and closes the connection at
					// once.
					if (sendHeartBeat() == false || mHeartBeatTick > MAX_HEARTBEAT_TICK) {
						mAgent.closeConnect();
					} else {
						// 每10秒发一次心跳包
						haveASleep(HEARTBEAT_INTERVAL);
					}
				} else {
					if (mAgent.isAutoReconnect() == false) {
						mAgent.disconnect();
						mAgent.terminate();
						break;
					}
	
					mHeartBeatTick = 0;
					// 等待重连
					haveASleep(BROKEN_INTERVAL);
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
	
	public void askStop() {
		mTerminate = true;
	}
	
	private void haveASleep(int ms) {
		// Sleeps in 50 ms slices so a stop or logout is noticed quickly: 10000 ms gives 200 slices
		// and 3000 ms gives 60.
		int tick = ms / SHORT_INTERVAL;

		while (tick > 0) {
			try {
				AssistFunc.sleep(SHORT_INTERVAL);
				tick--;

				// 只要有一处条件不满足，就立刻离开循环
				if (mTerminate || (!mAgent.isLogin() && mTryConnectTick == 0)) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean sendHeartBeat() {
		boolean ret = true;

		// A delayed round reports success without posting, so the loop just sleeps another full
		// interval.
		if (mDelay) {
			mDelay = false;
			return ret;
		}

		SkyHeartBeatRequest request = new SkyHeartBeatRequest();
		
		request.doMakeRequest();

		ret = mAgent.postMessage(request) > 0;
		
		if (ret) {
			mHeartBeatTick++;
		}

		return ret;
	}

	public void onHeartBeatMessage(SkyMessage message) {
		mHeartBeatTick = 0;
	}

	public void delayHeartBeatMessage() {
		mHeartBeatTick = 0;
		mDelay = true;
	}

	public void autoTryConnectSkyServer() {
		// 最多尝试10次
		mTryConnectTick++;
		mAgent.autoReconnectSkyServer();

		if (mAgent.isLogin()) {
			mTryConnectTick = 0;
		} else {
			// Ten consecutive failed attempts stop and disconnect the agent; a successful login
			// resets the count.
			if (mTryConnectTick >= TRY_CONNECT_INTERVAL) {
				mAgent.terminate();
				mAgent.disconnect();
			}
		}
    }
}
