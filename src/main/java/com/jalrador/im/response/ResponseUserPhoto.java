/*
 * Reads a return code and message, then a 4-byte length and that many single bytes of image data
 * into mHeaderPtrait. On success the response adds itself to mResult.
 */
package com.jalrador.im.response;

import com.jalravo.message.PacketStream;
import com.jalravo.message.PacketStreamException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ResponseUserPhoto extends Response 
{
	private byte[] mHeaderPtrait;
	public ArrayList<ResponseUserPhoto> mResult = new ArrayList<ResponseUserPhoto>();

	public ResponseUserPhoto() {
		super();
	}

	public ResponseUserPhoto(int code, String msg) {
		super(code, msg);
	}
	@Override
	public boolean deserialize(PacketStream ps)
	{
		try
		{
			mRetCode = ps.readShort();
			mRetMsg  = ps.readString(ps.readShort());
			// This length is an int and is read whatever the return code is.
			int count = ps.readInt();
			// A zero or negative length leaves mHeaderPtrait null.
			if (count > 0)
			{
				ByteArrayOutputStream photo = new ByteArrayOutputStream();
				for (int lp = 0; lp < count; lp++)
				{
					// Bytes are copied one read at a time; a stream shorter than count throws and
					// the method returns false.
					photo.write(ps.readByte());
				}
				mHeaderPtrait = photo.toByteArray();
			}
			mResult.add(this);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (PacketStreamException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public byte[] getHeaderPtrait()
	{
		return mHeaderPtrait;
	}
	@Override
	@SuppressWarnings("rawtypes")
	public ArrayList getResult() {
		return mResult;
	}
}
