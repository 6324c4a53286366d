/*
 * Bundles an action code, a target object and positional arguments into one message that a
 * receiver reads back through the getters. Codes 0 to 14 name UI actions. The two negative codes
 * mark work to invoke on the main thread or on the subscribe path.
 */
package com.jalrador.im.base;

import java.util.Vector;

public class MessageObject {
	
	public static final int RELOAD_TABLE_DATA = 0;

	public static final int UPDATE_TEXT_VIEW = 1;
	
	public static final int UPDATE_VIEW  = 2;
	
	public static final int UPDATE_LABEL_VIEW = 3;
	
	public static final int ADD_VIEW = 4;
	
	public static final int REMOVE_VIEW = 5;
	
	public static final int UPDATE_LABEL_FONT = 6;
	
	public static final int UPDATE_LABEL_TEXTCOLOR = 7; 
	
	public static final int TIMER_TRIGGER = 8;
	
	public static final int UPDATE_UIIMAGEVIEW_IMAGE = 9;
	
	public static final int UPDATE_UIBUTTON_IMAGE  = 10;
	
	public static final int SHOW_ALERT  = 11;
	
	public static final int EXIT = 12;

	public static final int ACTIVE_PROGRESS = 13;
	
	public static final int DISACTIVE_PROGRESS = 14;
	
	
	public static final int INVOKE_ON_MAINTHREAD = -1;
	public static final int INVOKE_ON_SUBSCRIBE  = -2;
	
	
	private int mMsgType;
	
	private Object mTarget;
	
	private Vector mArgs = new Vector();
	
	
	public MessageObject(int msgType, Object target, Object... args){
		mMsgType = msgType;
		mTarget = target;
		
		
		// A call with no extra arguments gives an empty list; passing an explicit null array fails
		// here with a NullPointerException.
		int len = args.length;
	
		for(int i = 0; i < len;i++){
			mArgs.add(args[i]);
		}
	
		
	}
	
	public int getMsgType(){
		return mMsgType;
	}
	
	public Object getTarget(){
		return mTarget;
		
	}
	
	/**
	 * Indexes follow the order in which the arguments were passed; an index outside that range
	 * makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public Object getArg(int i){
		return mArgs.elementAt(i);
		
	}

}
