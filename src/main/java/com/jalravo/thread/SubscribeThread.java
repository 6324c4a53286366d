/*
 * Queues subscriptions from sendSignal and, while the agent is logged in, sends them from the head
 * of the queue through subscribeForServer. run waits on mNotifyObj when the queue is empty, and
 * sendSignal and askStop notify that lock to wake it.
 */
package com.jalravo.thread;

import com.jalravo.client.SkyAgent;
import com.jalravo.subscribe.ComplexReturnAssist;
import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

import java.util.Vector;

/**
 * 订阅线程，负责维护订阅信息发往IWindnet服务器前的等待队列，
 * 登录状态下依次取出队列中的订阅并发送。
 *
 */
public class SubscribeThread extends Thread implements com.jalravo.util.IThread {
	private Vector<ComplexReturnAssist> mAssist;
	private SkyAgent mSkyAgent;
	private Threading mNotifyObj;
	private boolean mTerminate;
	// 暂停通知锁
	private Threading pasuedObj = new Threading();
	private boolean paused = true;
	
	

	public SubscribeThread(SkyAgent agent) {
		mSkyAgent = agent;
		mNotifyObj = new Threading();
		mAssist = new Vector<ComplexReturnAssist>();
	}

	/**
	 * 调用该方法后马上停止线程执行
	 */
	public void askStop() {
		mTerminate = true;
		synchronized (mNotifyObj) {
			AssistFunc.notifyAll(mNotifyObj);
		}
	}

	public void sendSignal(ComplexReturnAssist assist) {
		mAssist.add(assist);
		synchronized (mNotifyObj) {
			AssistFunc.notify(mNotifyObj);
		}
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
	
				synchronized (mNotifyObj) {
					if (mAssist.size() == 0) {// 队列为空时等待通知
						AssistFunc.wait(mNotifyObj);
					}
				}
	
				// Checked after the wait so that a stop request woken by askStop returns without
				// sending anything else.
				if (mTerminate) {// 收到停止请求后直接退出
					return;
				}
	
				if (mSkyAgent.isLogin()) {
					ComplexReturnAssist assist;

					//一个通知可能会连续发送多条消息，以停止标记跳出循环
					while (!mTerminate && mAssist.size() > 0) {
						assist = mAssist.elementAt(0);
						mAssist.remove(0);
						if(mSkyAgent.subscribeForServer(assist) == false) {
							// A failed send goes back to the head and is retried after 100 ms,
							// keeping queue order. A success breaks out so pause and login are
							// rechecked before the next item.
							mAssist.add(0, assist); // 失败时放回队首，稍后重发
							AssistFunc.sleep(100);
						} else {
							break; // 发送成功后跳出，由外层循环继续处理队列
						}
					} 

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
}
