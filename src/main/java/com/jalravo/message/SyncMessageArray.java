/*
 * Pairs synchronous requests with their replies through a table of 24096 slots indexed by serial
 * number. A caller registers a slot, sends, then blocks in waitForResponse. The receiving side
 * calls copyMessageAndSendSignal, which stores a clone of the reply in the slot and wakes the
 * waiter. Each slot's item is both the lock and the wait target for that handshake.
 */
package com.jalravo.message;

import android.util.Log;

import com.jalravo.util.AssistFunc;
import com.jalravo.util.Threading;

public class SyncMessageArray {
	public static final int  MAX_SYNCREQUEST_SERIALNUM=24096;//最大同步调用请求的序列号
	private SyncMessageItem[] syncMsgItems = new SyncMessageItem[MAX_SYNCREQUEST_SERIALNUM];
	
	public void clear()
	{
	}
	
	public synchronized boolean registSyncMsg(int serialnum,Message requestmsg)
	{
		boolean result = false;
		// Fails for serials of 24096 or more and for slots still marked used. A successful call
		// always installs a fresh item, which drops any old reply.
		if(serialnum<MAX_SYNCREQUEST_SERIALNUM && ((syncMsgItems[serialnum] == null)||(!syncMsgItems[serialnum].isUsed())))
		{
			syncMsgItems[serialnum] = new SyncMessageItem();
			syncMsgItems[serialnum].setUsed(true);
			result = true;
		}
		return result;
	}
	
	public synchronized void unRegistSyncMsg(int serialnum)
	{
		if(serialnum<MAX_SYNCREQUEST_SERIALNUM)
		{
			if(syncMsgItems[serialnum] != null)
			{
				syncMsgItems[serialnum].setUsed(false);
				return;
			}	
			else
				throw new NullPointerException("the serialnum :" + serialnum + " is not registered");
		}
	}
	
	public boolean copyMessageAndSendSignal(int serialnum,Message retmsg)
	{
		boolean result = false;
		if(serialnum<MAX_SYNCREQUEST_SERIALNUM)
		{
			// A slot that was never registered counts as handled; an existing but unused slot, or
			// an out-of-range serial, returns false.
			if(syncMsgItems[serialnum] == null){
				result = true;
			}else if(syncMsgItems[serialnum].isUsed())
			{
				synchronized(syncMsgItems[serialnum])
				{
					syncMsgItems[serialnum].setMsg(retmsg.clone());
					AssistFunc.notify(syncMsgItems[serialnum]);
					result = true;
				}
			}
		}
		return result;
	}
	
	public Message waitForResponse(short serialnum,long timeOut)
	{
		Message Msg = null;
		// The slot must be registered first, since locking a null item throws
		// NullPointerException.
		synchronized(syncMsgItems[serialnum])
		{
			try {
				// Checking for a reply before waiting covers a reply that arrived before this
				// thread locked the item.
				if(syncMsgItems[serialnum].getMsg()==null) AssistFunc.wait(syncMsgItems[serialnum], timeOut);
				if(syncMsgItems[serialnum].getMsg()==null)
				{
					Log.e("SyncMessageArray", "syncMsgItems[serialNum].getMsg() is null");
					// On timeout the slot is freed anyway, so a late reply finds it unused and is
					// not stored.
					syncMsgItems[serialnum].setUsed(false);//清理注册数据
				}else{
					Msg = syncMsgItems[serialnum].getMsg().clone();
					syncMsgItems[serialnum].setMsg(null);
					syncMsgItems[serialnum].setUsed(false);//清理注册数据
				}
			} catch (InterruptedException e) {
				unRegistSyncMsg(serialnum);
				Log.e("SyncMessageArray", "occur InterruptedException");
			}
		}
		return Msg;
	}
	
	class SyncMessageItem extends Threading
	{
		private Message msg;
		private boolean used;
		
		public Message getMsg() {
			return msg;
		}

		public void setMsg(Message msg) {
			this.msg = msg;
		}

		public boolean isUsed() {
			return used;
		}

		public void setUsed(boolean used) {
			this.used = used;
		}

	}
}
