/*
 * Runs one java.util.Timer that ticks every 1000 ms from the start and, on each tick, calls
 * TimerListener.onTime for whatever is due. It holds four kinds of registration: a list of
 * one-shot timed chunks, one seek-bar slot, one market slot that fires once or repeats, and named
 * listeners that fire on every tick. Registration methods run on caller threads while the tick
 * runs on the timer thread, so they share all of this state; only the named map is locked. The
 * single instance is created by getInstance, and creating it starts the timer.
 */
package com.jalravo.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class TimerController {

	private static TimerController timerController;
	private TimerListener seekBarListener;
	private long seekBarTimeout;
	private Vector<TimerChunk> listeners;
	private HashMap<String, TimerListener> listenerMap = new HashMap<String, TimerListener>();
	private TimerListener marketListener;
	private long marketTimeout;
	private boolean clear = false;
	
	private boolean repeat;
	private long repeatTimeout;
	private String requestMark;
	
	private Timer timer;

	public static TimerController getInstance() {
		if (timerController == null) {
			timerController = new TimerController();
		}
		return timerController;
	}

	private TimerController() {
		init();
	}
	
	TimerTask task = new TimerTask() {
		public void run() {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					if (listeners.get(i).time <= System.currentTimeMillis()) {
						if (listeners.get(i).listener != null) {
							listeners.get(i).listener.onTime(listeners.get(i).obj,listeners.get(i).commandId);
						}
						// Removing shifts later entries down, so the index steps back to check the
						// entry that moved into slot i.
						listeners.remove(i);
						i--;
					}
				}
			}
			if(seekBarListener!= null && seekBarTimeout <= System.currentTimeMillis()){
				seekBarListener.onTime(null,0);
				seekBarListener = null;
			}
			if(marketListener != null){
				if(repeat){
					// Repeat mode fires when the time since start, less one period, lands 1 to 999
					// ms past a period boundary. For example, with a period of 5000, 10300 ms
					// elapsed gives 300, so it fires, while 3000 ms elapsed gives -2000 and it
					// does not. A period of zero makes this modulo throw ArithmeticException.
					long diffValue = (System.currentTimeMillis()-marketTimeout-repeatTimeout)%repeatTimeout;
					if(diffValue > 0 && diffValue < 1000){
						marketListener.onTime(requestMark,0);
					}
				}else{
					if(marketTimeout <= System.currentTimeMillis()){
						marketListener.onTime(null,0);
						marketListener = null;
					}
				}
			}
			HashMap<String, TimerListener> snapshot;
			synchronized (listenerMap) {
				// Listeners run on a copy, so setCustomListener can change the map during the
				// loop, and the lock is not held while callbacks run.
				snapshot = new HashMap<String, TimerListener>(listenerMap);
			}
			Set<String> keys = snapshot.keySet();
			Iterator i = keys.iterator();
			while(i.hasNext()){
				String key = (String) i.next();
				TimerListener listener = snapshot.get(key);
				listener.onTime(null, 0);
			}
			if(clear){
				// Clearing waits until the end of a tick on the timer thread, so chunks added at
				// any point before then are dropped too.
				clearNativeListeners();
				clear = false;
			}
			
		}
	};


	public void addTimeTask(TimerListener listener, Object obj, int timeout,int commandId) {
		// The timeout is in milliseconds, but chunks are only checked on each 1000 ms tick, so one
		// can fire up to about a second late.
		long time = System.currentTimeMillis() + timeout;
		TimerChunk chunk = new TimerChunk(listener, obj, time,commandId);
		listeners.add(chunk);
	}

	public void addSeekBarTime(TimerListener listener,int timeout){
		seekBarListener = listener;
		seekBarTimeout = System.currentTimeMillis() + timeout;
	}
	
	public void setCustomListener(String name,TimerListener listener){
		synchronized (listenerMap) {
			listenerMap.put(name, listener);
		}
	}
	
	public void addMarketTime(TimerListener listener, String mark, int timeout){
		marketListener = listener;
		requestMark = mark;
		marketTimeout = System.currentTimeMillis() + timeout;
		repeat = false;
	}
	
	public void addMarketTime(TimerListener listener,String mark, int timeout,boolean sameTask){
		marketListener = listener;
		requestMark = mark;
		repeat = sameTask;
		if(repeat){
			marketTimeout = System.currentTimeMillis();
			repeatTimeout = timeout;
		}else{
			marketTimeout = System.currentTimeMillis() + timeout;
		}
	}
	public void cancelMarketTimer(){
		marketListener = null;
	}
	

	private void init() {
		listeners = new Vector<TimerChunk>();
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	public void clearListeners() {
		clear = true;
	}

	private void clearNativeListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

}
