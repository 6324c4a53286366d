/*
 * A first-in, first-out queue of SkyMessage objects that keeps a running total of their getLength
 * values, added on post and subtracted on removal. getMessageFromBuffer returns null when the
 * queue is empty, and clear drops every message and resets the total to zero.
 */
package com.jalravo.message;

import java.util.Vector;

public class MessageBuffer {

	private Vector mMessageVector;
	private int mMessageSize;
	
	public MessageBuffer(){
		mMessageVector = new Vector();
		mMessageSize = 0;
	}
	
	public MessageBuffer(int size) {
		assert size > 0;
		mMessageVector = new Vector(size);
		mMessageSize = 0;
	}
	
	public boolean postMessageToBuffer(SkyMessage msg){
		
		mMessageVector.addElement(msg);
		mMessageSize += msg.getLength();
		return true;
	}
	
	public SkyMessage getMessageFromBuffer(){
		
		SkyMessage msg = null;
		
		if( mMessageVector.isEmpty()){
			return msg;
		}else{
			msg = (SkyMessage) mMessageVector.firstElement();
			mMessageVector.removeElementAt(0);
			mMessageSize -= msg.getLength();
		}
		return msg;
	
	}
	
	public void clear(){
		mMessageVector.clear();
		mMessageSize = 0;
	}

}
