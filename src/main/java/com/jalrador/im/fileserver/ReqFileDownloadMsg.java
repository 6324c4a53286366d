/*
 * Holds the reply to a file download request and fills it from a PacketStream in a fixed order:
 * return code, message, server address, port, file name, file size and transfer info. Each string
 * is read as a 2-byte length followed by readString of that length, so the order must match the
 * sender's layout exactly.
 */
package com.jalrador.im.fileserver;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.IOException;

/**
 * 文件下载请求的应答消息
 */
public class ReqFileDownloadMsg {
	public short mReturnCode; //返回码
	public String mReturnMsg; //返回信息
	public String mAddr; //服务器 IP
	public short  mPort; //服务器端口
	public String mFileName; //file name
	public int    mFileSize;//file length
	public String mTransInfo; //transInfo information
	
	/**
	 * 反序列化
	 * @param reader
	 * @throws PacketStreamException
	 * @throws IOException
	 */
	public void deserialize(PacketStream reader) throws PacketStreamException,IOException{
		mReturnCode = reader.readShort();
		
		short strSize = 0;
		strSize = reader.readShort();
		mReturnMsg = reader.readString(strSize);
		
		strSize = 0;
		strSize = reader.readShort();
		mAddr = reader.readString(strSize);
		
		// The port is read as a signed short, so values above 32767 come out negative.
		mPort = reader.readShort();

		strSize = 0;
		strSize = reader.readShort();
		mFileName = reader.readString(strSize);
		
		mFileSize = reader.readInt();
		
		strSize = 0;
		strSize = reader.readShort();
		mTransInfo = reader.readString(strSize);
	}
}
