/*
 * Worker thread that runs its current Runnable, then hands itself back to ThreadPool via repool.
 * It then waits until setTarget assigns another task or shutDown ends it.
 */
package com.jalravo.thread;

public class ImplThreadPooled extends Thread {

	/** The target */
	private Runnable mTargetTask = null;
	/** 线程池 */
	private ThreadPool mPool = null;
	private boolean mShutDown = false;
	private boolean mIdle = false;
	private boolean mAssigned = false;
	
	public ImplThreadPooled(){
		super();

		mTargetTask = null;
		mShutDown = false;
		mIdle = false;
	}
	
    public ImplThreadPooled(String name) {
        super(name);
    }

	public ImplThreadPooled(Runnable target, String name, ThreadPool pool) {
    	super(name);
		mTargetTask = target;
		mPool = pool;
		mShutDown = false;
		mIdle = false;
	}

    public Runnable getTarget() {
		return mTargetTask;
	}
    
    public boolean isIdle() {
		return mIdle;
	}

	@Override
	public void run() {
		while (!mShutDown) {
			mIdle = false;

			if (null != mTargetTask) {// 执行
				mTargetTask.run();
			}

			mIdle = true;
			try {
				synchronized (this) {
					// Cleared before repool because repool may call setTarget straight away with a
					// pending task. The flag is then already true, so the wait below is skipped
					// instead of missing that notify.
					mAssigned = false;
				}
				// 放回线程池
				mPool.repool(this);
				synchronized (this) {
					while (!mAssigned && !mShutDown) {
						wait();// 等待命令!
					}
				}
			} catch (InterruptedException ie) {
			}
			mIdle = false;
		}
	}
	
    public synchronized void setTarget(Runnable target) {
		mTargetTask = target;
		mAssigned = true;
		notifyAll();
	}
    
	public synchronized void shutDown() {
		mShutDown = true;
		notifyAll();
	}

}
