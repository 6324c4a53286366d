/*
 * Wraps one blocking TCP socket and remembers its host and port. connect opens it in read-write
 * mode through implSocketConnection and splitUrl, then takes its streams. send and receive use
 * those streams directly. closeConnect drops the streams and the socket, and reConnect closes and
 * then dials the remembered address again.
 */
package com.jalravo.client;

import android.util.Log;

import com.jalravo.message.ProxyInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper
{
	public static final int READ = 1;
	public static final int WRITE = 2;
	public static final int READ_WRITE = 3;

	/**
	 * Set only after a successful connectServer and kept across closeConnect, so reConnect can
	 * dial the same address.
	 */
	private String mHostAddress = "";
	private int mHostPort = 0;
	protected String mLastError = "";
	protected ProxyInfo mProxyInfo = null;

	/**
	 * Instance of an InputStream returned by openInputStream().
	 */
	private InputStream mReadStream = null;

	/**
	 * Instance of an OutputStream returned by openOutputStream().
	 */
	private OutputStream mWriteStream = null;

	/**
	 * Underlying socket, created when implSocketConnection() is called.
	 */
	private Socket mInternalSocket = null;

	/**
	 * Holds the port number of the connection, set by splitUrl().
	 */
	private int mDestPort = 0;

	/**
	 * Holds the hostname or IP address of the connection, set by splitUrl().
	 */
	private String mDestName = "";

	/**
	 * Holds the mode in which the connection is opened, set by
	 * implSocketConnection().
	 */
	private int mMode = -1;

	/**
	 * Connect timeout in milliseconds for Socket.connect: 60 * 100 = 6000 ms.
	 */
	private int mTimeOut = 60 * 100;

	public boolean send(byte[] aData, int anOff)
	{
		boolean result = false;
		try
		{
			// anOff is the count of bytes written from index 0. A null stream or array, or a count
			// of zero or less, returns false without writing.
			if (mWriteStream != null && aData != null && anOff > 0)
			{
				mWriteStream.write(aData, 0, anOff);
				mWriteStream.flush();
				result = true;
			}
		} catch (IOException e)
		{
			// A write failure is only printed and reported as false; the connection is left open.
			e.printStackTrace();
		}
		return result;
	}

	public int receive(byte[] aData, int anOff)
	{
		try
		{
			if (mReadStream != null)
			{
				// Blocks until data arrives, then returns the bytes read. It returns -1 at end of
				// stream, when no stream is open, or on IOException.
				int avalible = mReadStream.read(aData, 0, anOff);
				return avalible;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public void closeConnect()
	{
		// Logs a stack trace of the calling path on every close.
		Log.d("closeConnect", "closeConnect, " + Log.getStackTraceString(new Throwable()));
		try
		{
			if (mWriteStream != null)
			{
				mWriteStream.close();
				mWriteStream = null;
			}
			if (mReadStream != null)
			{
				mReadStream.close();
				mReadStream = null;
			}
			if (mInternalSocket != null)
			{
				mInternalSocket.close();
				mInternalSocket = null;
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			Log.e("closeConnect", "closeConnect failed.");
		} finally
		{
			// Nulling in finally means isConnected turns false even when a close throws part way.
			mWriteStream = null;
			mReadStream = null;
			mInternalSocket = null;
		}
	}

	public String getStrLastError()
	{
		return mLastError;
	}

	public void setProxyInfo(ProxyInfo proxyInfo)
	{
		this.mProxyInfo = proxyInfo;
	}

	public boolean connect(String gateway, int num)
	{
		boolean result = false;
		// With a socket already open this does not reconnect. It returns true only if the same
		// gateway and port are asked for; otherwise it returns false and the old connection stays.
		result = mInternalSocket == null ? connectServer(gateway, num) : mHostAddress.equals(gateway) && num == mHostPort;
		return result;
	}

	private boolean connectServer(String gateway, int num)
	{
		boolean result = false;
		try
		{
			// Mode 3 is READ_WRITE, so both stream opens below pass their mode checks.
			implSocketConnection(gateway + ":" + num, 3);

			if (mInternalSocket != null)
			{
				mReadStream = openInputStream();
				mWriteStream = openOutputStream();
				mHostAddress = gateway;
				mHostPort = num;
				result = true;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			// The socket object is assigned before Socket.connect can throw, so closing here
			// resets it to null and the next connect tries again. splitUrl's
			// IllegalArgumentException is not caught and reaches the caller.
			closeConnect();
		}
		return result;
	}

	public boolean reConnect()
	{
		// Closing first clears the socket, so connect dials the remembered address afresh instead
		// of comparing against it.
		closeConnect();
		return connect(mHostAddress, mHostPort);
	}

	public boolean isConnected()
	{
		// Checks only that the references are set, not that the peer is still reachable.
		return mInternalSocket != null && mReadStream != null && mWriteStream != null;
	}

	public InputStream openInputStream() throws IOException
	{
		// Mode 2 is WRITE; a write-only connection refuses an input stream.
		if (mMode == 2)
		{
			throw new IOException("connection is write only");
		}

		return mInternalSocket.getInputStream();
	}

	public OutputStream openOutputStream() throws IOException
	{
		if (mMode == 1)
		{
			throw new IOException("connection is read only");
		}

		return mInternalSocket.getOutputStream();
	}

	public DataInputStream openDataInputStream() throws IOException
	{
		return new DataInputStream(openInputStream());
	}

	public DataOutputStream openDataOutputStream() throws IOException
	{
		return new DataOutputStream(openOutputStream());
	}

	public String getAddress()
	{
		// These getters throw NullPointerException when there is no connection, because
		// mInternalSocket is null then.
		return mInternalSocket.getInetAddress().toString();
	}

	public String getLocalAddress()
	{
		return mInternalSocket.getLocalAddress().toString();
	}

	public int getLocalPort()
	{
		return mInternalSocket.getLocalPort();
	}

	public int getPort()
	{
		return mInternalSocket.getPort();
	}

	public int getMode()
	{
		return mMode;
	}

	/**
	 * Opens the socket. connection: "host:port" string, access: the access
	 * mode of the connection.
	 */
	protected void implSocketConnection(String connection, int access) throws IOException
	{
		mMode = access;

		// Parse URI and set member variables with results. Then open the socket.
		splitUrl(connection);

		// do the actual connection
		mInternalSocket = new Socket();
		mInternalSocket.connect(new InetSocketAddress(mDestName, mDestPort), mTimeOut);
	}

	protected void splitUrl(String conn)
	{

		// Check basic URI structure.
		int hostPos = conn.indexOf(":");

		// Needs a colon with at least two characters after it. For example, "host:8080" gives
		// hostPos 4, mDestName "host" and mDestPort 8080. A non-numeric port makes parseInt throw
		// NumberFormatException.
		if (hostPos == -1 || conn.length() <= hostPos + 2)
		{
			throw new IllegalArgumentException("Invalid URL format");
		}

		mDestName = conn.substring(0, hostPos);
		mDestPort = Integer.parseInt(conn.substring(hostPos + 1));
	}
}
