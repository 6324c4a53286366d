/*
 * Every call builds a new RC4 cipher from the stored key, so each one starts the key stream from
 * the beginning. Encrypting and decrypting are therefore the same operation, and successive frames
 * are never chained.
 */
package com.jalravo.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The frame cipher that algorithm negotiation switches on: RC4 keyed by the negotiated key. It
 * keeps the length of what it is given, so the receive path can decrypt a whole frame.
 */
public class EncryptUtil {

	private final SecretKeySpec mKey;

	public EncryptUtil(byte[] key) throws Exception {
		mKey = new SecretKeySpec(key, "RC4");
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RC4");
		cipher.init(mode, mKey);
		return cipher.doFinal(data);
	}
}
