/*
 * Holds an entry's id, name, notes, last message, last date and type, which deserialize reads from
 * a PacketStream and serialize writes back. Both methods use the same field order: id, name,
 * notes, last message, last date, then an int type. Stream errors are printed rather than thrown.
 */
package com.jalrador.im.msgdata;

import android.graphics.Bitmap;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

public class ChildInfoData {
	private String mId;
	private String mPhotoMark;
	private String mName;
	private String mNotes;
	private String mPinyin;
	private String mLastMessage;
	private String mLastDate;
	private int mChildStatus;
	private int mChildType;
	private Bitmap mChildIcon;
	
	public String getId(){
		return mId;
	}
	public String getName(){
		return mName;
	}

	public String getNotes(){
		return mNotes;
	}
	
	public String getPinyin(){
		return mPinyin;
	}
	
	public String getLastMessage(){
		return mLastMessage;
	}
	public String getLastDate(){
		return mLastDate;
	}
	
	public int getStatus(){
		return mChildStatus;
	}
	
	public int getType(){
		return mChildType;
	}
	
	public Bitmap getIcon(){
		return mChildIcon;
	}
	
	public String getPhotoMark(){
		return mPhotoMark;
	}
	
	/**
	 * Each string is read by first reading a short and passing it to readString as the length. The
	 * int type comes last, as in serialize.
	 */
	public void deserialize(PacketStream packetStream) {
		try {
			mId = packetStream.readString(packetStream.readShort());
			mName = packetStream.readString(packetStream.readShort());
			mNotes = packetStream.readString(packetStream.readShort());
			mLastMessage = packetStream.readString(packetStream.readShort());
			mLastDate = packetStream.readString(packetStream.readShort());
			mChildType = packetStream.readInt();
			
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Strings go out through writeString, while deserialize reads a short before each string, so
	 * the two sides pair up only if writeString writes that short first.
	 */
	public void serialize(PacketStream packetStream) {
		try {
			packetStream.writeString(mId);
			packetStream.writeString(mName);
			packetStream.writeString(mNotes);
			packetStream.writeString(mLastMessage);
			packetStream.writeString(mLastDate);
			packetStream.writeInt(mChildType);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
