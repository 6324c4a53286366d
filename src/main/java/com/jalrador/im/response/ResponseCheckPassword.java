/*
 * Parses a password-check reply from the raw body. After the 16-byte prefix it reads, in this
 * fixed order, a short return code, a length-prefixed message, the user id and two further ints.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;
import com.jalravo.message.SkyMessage;

import java.io.IOException;

@SuppressWarnings("serial")
public class ResponseCheckPassword extends SkyMessage {

	public short mReturnCode;	
	public String mReturnMsg;	
	public int mUserId;
	public int mReservedFirst;	
	public int mReservedSecond;	
	
	/**
	 * 获取返回码
	 */
	public int getReturnCode() {
		return mReturnCode;
	}
	
	public int getIMUserId(){
	    return mUserId;
	}

	@Override
	public boolean deserializeBody(byte[] buffer, int offset, int length) {
		int headLen = 16;
		
		PacketStream readStream = new PacketStream(buffer, offset + headLen, length - headLen, false);
		
		try {
			// The code is stored as a short, and getReturnCode widens it to int, so a wire value
			// of -1 stays -1.
			mReturnCode = readStream.readShort();
			short msgLength = readStream.readShort();
			mReturnMsg = readStream.readString(msgLength);
			mUserId = readStream.readInt();
			mReservedFirst = readStream.readInt();
			mReservedSecond = readStream.readInt();
			
			// All five fields must be present; a body that ends early throws a caught exception
			// and the method returns false, while other runtime exceptions are not caught here.
			return true;
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			readStream.close();
		}
		return false;
	}
}
