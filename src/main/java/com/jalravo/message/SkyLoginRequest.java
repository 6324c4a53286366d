/*
 * Login request whose body holds only the session id string. getBodySize must agree with what
 * serializeBody writes, and clone copies the session into a new request before handing it to the
 * base clone.
 */
package com.jalravo.message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**  
 * 登录请求
 */
public class SkyLoginRequest extends SkyMessage {
	private String mSessionId;
	
	public SkyLoginRequest(String session) {
		mSessionId = session;
	}
	
	public void doMakeRequest() {
		super.doMakeRequest();
		setCommand(10485761);		
	}
	
	public Message clone(){
		SkyLoginRequest slr = new SkyLoginRequest(mSessionId);
		// The base clone fills in the inherited fields of the new request.
		super.clone(slr);
		return slr;
	}
	
	public boolean serializeBody(byte[] bytes, int offset, int length) {
		boolean result = true;
		PacketStream stream = new PacketStream(bytes, offset, length, true);
		try {
			// writeFinish follows the string; an IOException makes the method return false instead
			// of throwing.
			stream.writeString(mSessionId);
            stream.writeFinish();           
		} catch (IOException err) {
			result = false;
		} finally {
			stream.close();
		}	
		
		return result;		
	}
	
	public int getBodySize() {		
		// Two bytes for the length prefix plus the UTF-8 byte count of the session: "abc" gives 5,
		// and a null session gives 2.
		int length = 2;
        try {
            if (mSessionId!=null)
            	length += mSessionId.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException err) {
            
        }
		return length;	
	}
	
	/**
	 * 设置会话ID
	 * @param session
	 */
	public void setSession(String session){
		mSessionId = session;
	}
}
