/*
 * Builds the signature-edit request. serialize writes the user ID, the ID type, a 16-bit constant,
 * a reserved i32, the mark byte and the signature string.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;

import java.io.IOException;

/**
 * 请求信息，编辑签名请求
 *
 */
public class ReqEditSignatureData implements ReqMsgData
{

	private int				mUserId;
	private int				mIdType;
	private short			mConstant;
	private int				mReserved;
	private byte            mMark;
	private String			mSign;

	public ReqEditSignatureData()
	{
		mUserId			= -1;
		mIdType			= 1;
		mConstant		= 1;
		mReserved		= -1;
		mMark           = 0;
		mSign			= "";
	}
	
	public ReqEditSignatureData(int userId, byte mark, String sign)
	{
		mUserId			= userId;
		mIdType			= 1;
		mConstant		= 1;
		// This constructor copies the user ID into the reserved field, while the default
		// constructor sets it to -1. Both constructors set the ID type and the constant to 1.
		mReserved		= userId;
		mMark           = mark;
		mSign			= sign;
	}

	@Override
	public void serialize(PacketStream os)
	{
		try
		{
			/**
			 * 更改用户签名的请求协议体结构
			 * 属性：					类型；		取值
			 * userId					i32
			 * idType					i32			1
			 * constant					i16			1
			 * reserved					i32
			 * mark                     i8
			 * sign						String
			 */
			os.writeInt(mUserId);
			os.writeInt(mIdType);
			
			// writeShort puts two bytes on the stream, so the field must stay a short for the
			// layout to hold.
			os.writeShort(mConstant);
			os.writeInt(mReserved);
			
			os.writeByte(mMark);
			os.writeString(mSign);
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
