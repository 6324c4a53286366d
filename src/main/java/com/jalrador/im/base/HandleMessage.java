/*
 * An activity base that posts work to handlers, so callbacks run later on the looper thread that
 * created this object rather than inside the send call. One handler unwraps MessageObject wrappers
 * or bare listeners and calls the listener's send or subscribe method. The other hands any posted
 * object to receiveMessage.
 */
package com.jalrador.im.base;

import android.os.Handler;
import android.os.Message;

import com.jalrador.job.common.ui.BaseActivity;

/**
 * 处理消息传递
 */

public class HandleMessage extends BaseActivity
{
	private Handler msghandler = 
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					receiveMessage(msg.obj);
				}
			};

	/**
	 * Does nothing in this class; overriding it is the way to act on objects posted through
	 * sendMessage(Object).
	 */
	public void receiveMessage(Object obj)
	{
		
	}
	private Handler handler = 
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
						MessageObject msgobj;
						if (msg.obj!=null && msg.obj instanceof MessageObject) {
							msgobj =  (MessageObject)(msg.obj);
							// Type -1 calls InvokeSendMsg and -2 calls InvokeSubcribeMsg, each
							// with the wrapper's first argument. Any other type is dropped.
							switch (msgobj.getMsgType()) {
							case -1:
								InvokeSendMsgListener imsg = (InvokeSendMsgListener) msgobj.getTarget();
								imsg.InvokeSendMsg(msgobj.getArg(0));
								break;
							case -2:
								InvokeSendMsgListener iimsg = (InvokeSendMsgListener) msgobj.getTarget();
								iimsg.InvokeSubcribeMsg(msgobj.getArg(0));
								break;
							}
						}else if (msg.obj!=null && msg.obj instanceof InvokeSendMsgListener)
							{
								InvokeSendMsgListener  msgarg = (InvokeSendMsgListener)msg.obj;
								// A bare listener gets the int carried in arg1, which
								// sendMessage(listener, int) sets.
								msgarg.InvokeSendMsg(msg.arg1);
							}
					}
			};
	public void sendMessage(InvokeSendMsgListener imsg,Object msg)
	{
		MessageObject msgobj = new MessageObject(-1,imsg,msg);
		Message message = handler.obtainMessage();
		message.obj = msgobj;
		handler.sendMessage(message);
	}
	public void sendSubscribeMessage(InvokeSendMsgListener imsg,Object msg)
	{
		MessageObject msgobj = new MessageObject(-2,imsg,msg);
		Message message = handler.obtainMessage();
		message.obj = msgobj;
		handler.sendMessage(message);
	}
	
	public void sendMessage(InvokeSendMsgListener imsg,Object msg,int delay)
	{
		MessageObject msgobj = new MessageObject(-1,imsg,msg);
		Message message = handler.obtainMessage();
		message.obj = msgobj;
		handler.sendMessageDelayed(message, delay);
	}
	/**
	 * A call with an int second argument binds here rather than to the Object overload, because
	 * Java prefers the exact primitive match over boxing.
	 */
	public void sendMessage(InvokeSendMsgListener imsg,int msgType)
	{
		Message message = handler.obtainMessage();
		message.obj = imsg;
		message.arg1 = msgType;
		handler.sendMessage(message);
	}	
	
	public void sendMessage(Object obj)
	{
		Message message = msghandler.obtainMessage();
		message.obj = obj;
		msghandler.sendMessage(message);
	}	
	public void sendMessage(Object obj,long delay)
	{
		Message message = msghandler.obtainMessage();
		message.obj = obj;
		msghandler.sendMessageDelayed(message, delay);
	}
	
}
