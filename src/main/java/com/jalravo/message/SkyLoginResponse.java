/*
 * Login reply carrying a user id and a socket handle, both -1 until parsed. The byte-array
 * overload also reads the inherited return code and message first.
 */
package com.jalravo.message;

import android.util.Log;

/**
 * 登录返回
 */
public class SkyLoginResponse extends SkyResponse {
	private int mUserId;
	private int mSocketHandle;

	public SkyLoginResponse() {
		mUserId = -1;
		mSocketHandle = -1;
	}
	
	public SkyLoginResponse(int userId, int socketHandle) {
		mUserId = userId;
		mSocketHandle = socketHandle;
	}
	
	/**
	 * Reads only the two ints and closes the stream passed in, so the caller cannot reuse it
	 * afterwards.
	 */
	public boolean deserializeBody(PacketStream stream) {
		try {
			mUserId = stream.readInt();
			mSocketHandle = stream.readInt();
			return true;			
        } catch (Exception err) {
        	err.printStackTrace();
        	return false;
		} finally {
			stream.close();
		}
	}
	
	
	public  boolean deserializeBody(byte[] msgBody, int offset, int length) {
		boolean result = false;
		PacketStream reader = new PacketStream(msgBody, offset, length, false);
		try {
			// Layout: a short return code, a string prefixed by a short length, then user id and
			// socket handle as ints.
			mRetCode = reader.readShort();
			mRetMsg =  reader.readString(reader.readShort());		
			mUserId = reader.readInt();
			mSocketHandle = reader.readInt();
			
			Log.i("deserializeBody", "deserializeBody");
			return true;
			
        } catch (Exception err) {
        	err.printStackTrace();
        	// A failed read returns false, but any fields already read keep their new values.
        	return result;
		} finally {
			reader.close();
		}		
	}	
	
	public int getSocketHandle() {
		return mSocketHandle;
	}
	
	public int getUserId() {
		return mUserId;
	}

}
