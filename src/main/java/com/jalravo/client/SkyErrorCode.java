/*
 * Holds integer error codes and four string constants. Every code sets bit 30 plus a low value
 * from 1 to 8, in the order listed. For example, ERR_NETWORK_DISCONNECT is 0x40000001 (1073741825)
 * and ERR_PROXY_CANTCONNECT is 0x40000008.
 */
package com.jalravo.client;

public class SkyErrorCode
{
	public static final int ERR_NETWORK_DISCONNECT = 1<<30|1<<0;
	public static final int ERR_CANTPARSE = 1<<30|1<<1;
	public static final int ERR_TIMEOUT = 1<<30|1<<1|1<<0;
	public static final int ERR_NOENOUGHDATA = 1<<30|1<<2;
	public static final int ERR_PROXY_ERRVERSION = 1<<30|1<<2|1<<0;
	public static final int ERR_PROXY_ERRAUTH = 1<<30|1<<2|1<<1;		
	public static final int ERR_PROXY_ERRCONNECT = 1<<30|1<<2|1<<1|1<<0;
	public static final int ERR_PROXY_CANTCONNECT = 1<<30|1<<3;
	
	public static final String SKY_CONNECT_FAILED = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd";
	public static final String SKY_UNCONNECT = "\u03b4\ufffd\ufffd\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u0235\ufffd\u00bc";
	public static final String SKY_LOGIN_FAILED = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd";
	public static final String SKY_LOGIN_SUCCESS = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\u0279\ufffd";
}
