/*
 * Serializes the packets exchanged with the file server into byte arrays. Each static method
 * builds a PacketHeader with a function number and task tag, sets messageLen to body size plus
 * header size, serializes the header, and copies the header and then the body fields into one
 * array of exactly that total size. The fixed-layout packets (data block, finish, the two
 * responses and the download request) work out their body size by hand and write integers through
 * NumberConvert. The upload and download-auth requests first build a variable-length body with
 * PacketStream and only then fill in the length. No state is shared between calls, and each call
 * returns a new array.
 */
package com.jalrador.im.fileserver;

import com.jalravo.message.PacketStream;
import com.jalravo.util.NumberConvert;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EncodeData {
	static public byte[] getPacketData(String taskTag,int offset,int fileSize,byte[] block) throws UnsupportedEncodingException{
		PacketHeader header = new PacketHeader();
		header.functionNo = 1013;
		header.taskTag = taskTag;
		// The body is a 4-byte offset, a 4-byte file size, then the block. For taskTag "ab" and a
		// 100-byte block, the header is 1+4+2+(2+2)+1 = 12 bytes, so messageLen goes from 108 to
		// 120, with offset at index 12, fileSize at 16 and block at 20.
		header.messageLen = block.length + 8;
		header.messageLen = header.messageLen + header.getHeaderSize();
		
		byte[] res = new byte[header.messageLen];
		
		byte[] headerByte = header.getHeaderByte();
		// The serialized header must be exactly getHeaderSize() bytes long, because the body
		// offsets below and the array size both rely on that figure; any mismatch makes arraycopy
		// throw IndexOutOfBoundsException.
		System.arraycopy(headerByte, 0, res, 0, headerByte.length );
		
		byte[] tmpByte = NumberConvert.toBytes(offset, 4, true);
		
		System.arraycopy(tmpByte, 0, res, headerByte.length, 4 );
		
		tmpByte = NumberConvert.toBytes(fileSize, 4, true);
		
		System.arraycopy(tmpByte, 0, res, headerByte.length+4,4);
		
		System.arraycopy(block, 0, res, headerByte.length+8, block.length);
		return res;
		
	}
	
	static public byte[] getPacketFinishData(String taskTag,byte state,int fileId){
		PacketHeader header = new PacketHeader();
		header.functionNo = 1015;
		header.taskTag = taskTag;
		header.messageLen = 5; //1字节服务器状态，4字节文件ID
		header.messageLen = header.messageLen + header.getHeaderSize();
		
		byte[] res = new byte[header.messageLen];
		
		byte[] headerByte = header.getHeaderByte();
		System.arraycopy(headerByte, 0, res, 0, headerByte.length );
		
		byte[] tmpByte = new byte[1];
		// The status byte sits directly after the header and fileId fills the next 4 bytes, which
		// matches the 5-byte body length set above.
		tmpByte[0] = state;	
		System.arraycopy(tmpByte, 0, res, headerByte.length, 1);
		
		tmpByte = NumberConvert.toBytes(fileId, 4, true);
		System.arraycopy(tmpByte, 0, res, headerByte.length+1, 4 );
		
		return res;
	}
	
	static public byte[] getPacketResponseData(String taskTag,int fileId){
		PacketHeader header = new PacketHeader();
		header.functionNo = 1014;
		header.taskTag = taskTag;
		header.messageLen = 6; //4字节文件ID,+2为应答状态
		header.messageLen = header.messageLen + header.getHeaderSize();
		
		byte[] res = new byte[header.messageLen];
		
		byte[] headerByte = header.getHeaderByte();
		System.arraycopy(headerByte, 0, res, 0, headerByte.length );
		
		byte[] tmpByte = NumberConvert.toBytes(fileId, 4, true);
		
		System.arraycopy(tmpByte, 0, res, headerByte.length, 4 );
		
		//应答状态置成0
		tmpByte = NumberConvert.toBytes(0L, 2, true);
		
		// The 2-byte status field starts right after the 4-byte fileId, so the packet ends at
		// header length + 6.
		System.arraycopy(tmpByte, 0, res, headerByte.length+4,tmpByte.length);
		
		return res;
		
	}
	
	/**
	 * Same layout as getPacketResponseData: fileId followed by a zero 2-byte status. Only the
	 * function number, 1016, differs.
	 */
	static public byte[] getPacketFinishResponse(String taskTag,int fileId){
		PacketHeader header = new PacketHeader();
		header.functionNo = 1016;
		header.taskTag = taskTag;
		header.messageLen = 6; //4字节文件ID,+2为应答状态
		header.messageLen = header.messageLen + header.getHeaderSize();
		
		byte[] res = new byte[header.messageLen];
		
		byte[] headerByte = header.getHeaderByte();
		System.arraycopy(headerByte, 0, res, 0, headerByte.length );
		
		byte[] tmpByte = NumberConvert.toBytes(fileId, 4, true);
		
		System.arraycopy(tmpByte, 0, res, headerByte.length, 4 );
		
		//应答状态置成0
		tmpByte = NumberConvert.toBytes(0L, 2, true);
		
		System.arraycopy(tmpByte, 0, res, headerByte.length+4,tmpByte.length);
		
		return res;
	}
	
	static public byte[] getPacketRequestDownload(String taskTag, int fileId, int startPos){
		PacketHeader header = new PacketHeader();
		header.functionNo = 1017;
		header.taskTag = taskTag;
		header.messageLen = 8; //4字节文件ID,4字节开始位置
		header.messageLen = header.messageLen + header.getHeaderSize();
		
		byte[] res = new byte[header.messageLen];
		
		byte[] headerByte = header.getHeaderByte();
		System.arraycopy(headerByte, 0, res, 0, headerByte.length );
		
		byte[] tmpByte = NumberConvert.toBytes(fileId, 4, true);
		System.arraycopy(tmpByte, 0, res, headerByte.length, 4 );
		
		tmpByte = NumberConvert.toBytes(startPos,4,true);
		System.arraycopy(tmpByte, 0, res, headerByte.length+4,4);
		
		return res;
	}
	
	/**
	 * 上传文件
	 * @param rcaaaUserID 发送者
	 * @param toRcaaaUserID 接受者
	 * @param strFileName 文件名称
	 * @param strFileLen 文件大小
	 * @param strDescription 文件描述
	 */
    static public byte[] getPacketRequestUpload(int rcaaaUserID,int[] toRcaaaUserID,String strFileName,int strFileLen,String strDescription)
    {
        PacketHeader header = new PacketHeader();
        header.functionNo = 1011;
        header.taskTag = "";
        header.messageLen = 0;
        

        byte headBTmp[],bodyBTmp[];
        headBTmp = header.getHeaderByte();
        PacketStream fsStream;
        int headerLen = header.getHeaderSize();

        byte[] res = null;
        fsStream = new PacketStream();
        try
        {
        	// The body order is sender id, a 2-byte recipient count, each recipient id as an int,
        	// then file name, file size and description, all written through PacketStream.
        	fsStream.writeInt(rcaaaUserID);
        	// With a null recipient array a zero count is written. File name, size and
        	// description follow the recipients in either case.
        	if (toRcaaaUserID == null)
            {
                fsStream.writeShort((short)0);
            }
            else
            {
                // The count is cast to short, so an array longer than 32767 wraps to a negative
                // count.
                fsStream.writeShort((short)toRcaaaUserID.length);
                for (int i = 0; i < toRcaaaUserID.length; i++)
                {
                    fsStream.writeInt(toRcaaaUserID[i]);
                }
            }
            fsStream.writeString(strFileName);
            fsStream.writeInt(strFileLen);
            fsStream.writeString(strDescription);

            bodyBTmp = fsStream.getByte();

            // The total length is known only after the body has been serialized, so messageLen is
            // set here rather than when the header is created.
            header.messageLen = headerLen + bodyBTmp.length;
            
            res = new byte[header.messageLen];
            // The header is serialized again because its bytes contain messageLen, which was still
            // 0 when headBTmp was first filled.
            headBTmp = header.getHeaderByte();
            System.arraycopy(headBTmp, 0, res, 0, headBTmp.length);
            System.arraycopy(bodyBTmp, 0, res, headBTmp.length, bodyBTmp.length);
        }
        catch (IOException e)
        {
            // res is assigned only after every body write has succeeded, so an IOException makes
            // the method return null rather than a partial packet.
            e.printStackTrace();            
        }
        return res;
    }
    
    static public byte[] getPacketRequestDownLoadAuth(String strToken,int rcaaaUserID, int token_fileUserID){
        PacketHeader header = new PacketHeader();
        header.functionNo = 1019;
        // The token serves both as the header task tag and as the first body field, followed by
        // the two user ids.
        header.taskTag = strToken;
        header.messageLen = 0;
        

        byte headBTmp[],bodyBTmp[];
        headBTmp = header.getHeaderByte();
        PacketStream fsStream;
        int headerLen = header.getHeaderSize();

        byte[] res = null;
        fsStream = new PacketStream();
        try
        {
            fsStream.writeString(strToken);
            fsStream.writeInt(rcaaaUserID);
            fsStream.writeInt(token_fileUserID);
           
            bodyBTmp = fsStream.getByte();

            header.messageLen = headerLen + bodyBTmp.length;
            
            res = new byte[header.messageLen];
            headBTmp = header.getHeaderByte();
            System.arraycopy(headBTmp, 0, res, 0, headBTmp.length);
            System.arraycopy(bodyBTmp, 0, res, headBTmp.length, bodyBTmp.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();            
        }
        return res;
    }
    
}
