/*
 * Builds the header that starts every packet in EncodeData: the start byte, total length, function
 * number, length-prefixed task tag and check byte. getHeaderSize predicts the serialized length
 * without serializing, so callers can add it to the body size before they set messageLen.
 */
package com.jalrador.im.fileserver;

import com.jalravo.message.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PacketHeader {
	public byte startTag; //包标记
	public int messageLen; //用户数据包长度
	public short functionNo; //用户数据包类型(1001-服务器认证请求)
	public	String taskTag; //消息ID
	public byte crc;//校验
	
	public PacketHeader(){
		startTag = 0x77;
	}	

	public byte[] getHeaderByte(){
		PacketStream fsStream = new PacketStream();
		byte[] res = null;
		try {
			fsStream.writeByte(startTag);
			fsStream.writeInt(messageLen);
			fsStream.writeShort(functionNo);
			fsStream.writeString(taskTag);
			// crc is written as stored, which is 0 unless a caller assigns it.
			fsStream.writeByte(crc);
			res = fsStream.getByte();
			fsStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			fsStream.close();
		}
		return res;
		
	}

	public int getHeaderSize(){
		int nResult = 0;
        // 包标记1字节 + 长度4字节 + 类型2字节 + 消息ID(2字节长度 + 内容) + 校验1字节
        try	{
			// Counts the tag as a 2-byte length plus its UTF-8 bytes; EncodeData sizes its arrays
			// from this figure. A null taskTag throws NullPointerException here.
			nResult = 1 + 4 + 2 + 2 + taskTag.getBytes("UTF-8").length + 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();		
		}
		return nResult;
	}
}
