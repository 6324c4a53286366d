package com.jalravo.thread;

import java.util.Vector;

/**
 * 线程池
 *
 */
public class ThreadPool { 
	private boolean mShutDown_ = false;
    /** Maximum TOTAL number of Threads */
	private static final int MAX_THREAD_COUNT = 5;
	private int mMaxThreadCount = MAX_THREAD_COUNT;
    private Vector<ImplThreadPooled> mThreadPool = new Vector<ImplThreadPooled>();
    /** Tasks started while every thread was busy, oldest first */
    private Vector<Runnable> mPending = new Vector<Runnable>();

	private int mthreadLived = 0;
	/**
	 * Single shared pool, created on first instance() call.
	 */
	private static ThreadPool mInstance = null;
	
	/**
	 * 得到已经创建的线程数
	 * @return
	 */
	public int getCreatedThreadsCount(){
		return mthreadLived;
	}
	/**
	 * 设定最大线程数量，默认是5个，小于0时按0处理
	 * @param maxcount
	 */
	public void setMaxThreadCount(int maxcount){
		// A maximum of 0 means no new threads are ever created.
		if(maxcount < 0){
			mMaxThreadCount = 0;
		}else{
			mMaxThreadCount = maxcount;
		}
	}
	
    /** 私有构造方法 */
	private ThreadPool(){}

	/** 得到线程池实例 */
	public static synchronized ThreadPool instance() {
		if (mInstance == null)
			mInstance = new ThreadPool();
		return mInstance;
	}

	/** 将线程放回池中（有等待的任务时先交给它），已关闭时则停止该线程 */
	protected synchronized void repool(ImplThreadPooled tt) {
		if (false == mShutDown_){
			if (mPending.size() > 0) {
				tt.setTarget(mPending.remove(0));
			} else {
				mThreadPool.add(tt);
			}
            notifyAll();
		}
        else {
            tt.shutDown();
        }
	}
	
	/** 取消所有线程 */
	public synchronized void shutdown() {
		// Only idle threads in the pool are stopped here. Busy threads stop when they next call
		// repool.
		mShutDown_ = true;

		for (int i = 0; i < mThreadPool.size(); i++) {
			ImplThreadPooled t = mThreadPool.elementAt(i);

			t.shutDown();
		}

		notifyAll();
	}
	
	/** 用池中线程执行任务 */
	public synchronized void start(Runnable target) {


        // Reuses the most recently returned idle thread (last in, first out).
        if (mThreadPool.size() > 0) { // Get the last object in the list
        	
			int lastIdx = mThreadPool.size() - 1; // move the thread from the pool.
            
			ImplThreadPooled t = (mThreadPool.get(lastIdx));
            mThreadPool.remove(lastIdx);

			t.setTarget(target); 
            
        } else if (mthreadLived < mMaxThreadCount) { // Create a new thread
            mthreadLived += 1;
            
            ImplThreadPooled tt = new ImplThreadPooled(target, 
                                         "ImplThreadPooled #" + mthreadLived, 
                                         this);

            tt.start();
        } else { // All threads busy: the next one back in repool runs it
            mPending.add(target);
        }

	}

}
