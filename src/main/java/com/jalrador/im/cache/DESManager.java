/*
 * Encrypts and decrypts strings with AES and turns the ciphertext into uppercase hex text and
 * back. getRawKey turns a string seed into a 128-bit key. The public encrypt and decrypt re-derive
 * that key from the seed on every call, so decryption recovers the text only when the same seed
 * yields the same key. The hex helpers pair up: toHex writes two characters per byte and toByte
 * reads them back.
 */
package com.jalrador.im.cache;

import android.os.Build;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具类 可在Key中随机包含数字、大小写字母及标点符号
 */
public class DESManager {

	public static DESManager manager;

	public static DESManager getInstance() {
		if (manager == null) {
			manager = new DESManager();
		}
		return manager;
	}

	// 加密
	public String encrypt(String seed, String cleartext) throws Exception {
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] result = encrypt(rawKey, cleartext.getBytes());
		return toHex(result);
	}

	// 解密
	public String decrypt(String seed, String encrypted) throws Exception {
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] enc = toByte(encrypted);
		byte[] result = decrypt(rawKey, enc);
		return new String(result);
	}

	// 解密
	public String decrypt(Cipher decipher, String encrypted) throws Exception {
		String result = null;
		if (decipher == null)
			return result;
		byte[] enc = toByte(encrypted);
		byte[] dec = decipher.doFinal(enc);

		result = new String(dec);

		return result;
	}

	// Derive a 128-bit AES key from the seed
	public byte[] getRawKey(byte[] seed) throws Exception {
		KeyGenerator kgen = null;
		SecureRandom sr = null;
		byte[] rawKey = null;

		kgen = KeyGenerator.getInstance("AES");
		// On API level 17 and above the generator is requested from the SUN provider by name;
		// below that the default provider is used.
		if (Build.VERSION.SDK_INT >= 17) {
			sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}

		// Seeding before the generator produces any output makes SHA1PRNG derive its output from
		// the seed alone, which is what lets the same seed give the same key.
		sr.setSeed(seed);

		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		rawKey = skey.getEncoded();

		return rawKey;
	}

	// Encrypt/decrypt using AES
	private byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		Key skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		Key skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public String fromHex(String hex) {
		return new String(toByte(hex));
	}

	public byte[] toByte(String hexString) {
		// Two hex characters make one byte, so an odd trailing character is ignored: "ABC" gives
		// the single byte 0xAB. Parsed values up to 255 are cast to byte, so "FF" becomes -1.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];

		for (int i = 0; i < len; i++) {
			int index = i * 2;
			String temp = hexString.substring(index, index + 2);
			int value = Integer.valueOf(temp, 16);

			result[i] = (byte) value;
		}

		return result;
	}

	public String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}

		return result.toString();
	}

	private final static String HEX = "0123456789ABCDEF";

	private void appendHex(StringBuffer sb, byte b) {
		// Masking after the shift drops the sign bits: byte -1 (0xFF) gives indices 15 and 15 and
		// so produces "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));

	}

}
