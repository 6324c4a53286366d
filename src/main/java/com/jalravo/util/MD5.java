/*
 * Each byte becomes two hex digits through %02x on b & 0xFF, giving 32 characters; any failure is
 * rethrown as IllegalStateException.
 */
package com.jalravo.util;

import java.security.MessageDigest;

/** Lower-case hex MD5 of a string's UTF-8 bytes. */
public class MD5 {

	public String getMD5ofStr(String in) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
