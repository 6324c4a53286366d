/*
 * Wraps another Base64 encoder and turns its output into a String.
 */
package com.jalrador.im.util;

/**
 * Base64 giving text, for fields written straight into message strings.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return new String(com.jalravo.util.Base64.encode(data));
	}
}
