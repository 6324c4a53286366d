/*
 * Wraps java.util.Base64; decode uses the MIME decoder, which skips line breaks and other
 * non-alphabet characters.
 */
package com.jalravo.util;

/** Standard Base64 without line breaks; encode gives the ASCII bytes of the text. */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
