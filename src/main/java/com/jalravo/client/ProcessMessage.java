/*
 * Holds payload settings, namely zip and encrypt codes plus an EncryptUtil built from a key, and
 * applies zlib decompression, encryption or decryption to byte arrays. getInstance lazily creates
 * one shared instance with no key, while the keyed constructor builds an instance with its
 * encryptor ready.
 */
package com.jalravo.client;

import com.jalravo.util.EncryptUtil;

import java.io.IOException;

import zlib.ZipUtil;

public class ProcessMessage {

	private static ProcessMessage instance = null;

	public static ProcessMessage getInstance() {
		if (instance == null) {
			instance = new ProcessMessage();
		}
		return instance;
	}

	private byte[] mKey = null;

	private EncryptUtil mEncrypt = null;

	private byte mEncryptCode = 0;
	private byte mZipCode = 0;

	public ProcessMessage() {

	}

	public ProcessMessage(byte[] key, byte zipCode) throws Exception {
		mKey = key;
		mEncrypt = new EncryptUtil(key);
		mZipCode = zipCode;
	}

	public void setEncryptKey(byte[] key) {
		// Only a different array reference rebuilds the encryptor; if construction fails, the
		// trace is printed and the previous encryptor stays in place.
		if (mKey != key) {
			try {
				mEncrypt = new EncryptUtil(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setZipCode(byte zipCode) {
		mZipCode = zipCode;
	}

	public void setEncryptCode(byte encryptCode) {
		mEncryptCode = encryptCode;
	}

	public byte getZipCode() {
		return mZipCode;
	}

	public byte getEncryptCode() {
		return mEncryptCode;
	}

	public byte[] implZipOperation(byte[] data) throws IOException {
		return ZipUtil.unZLib(data);
	}

	public byte[] implEncryptOperation(byte[] data) throws Exception {
		// With no encryptor set, the data passes through unchanged.
		return mEncrypt != null ? mEncrypt.encrypt(data) : data;
	}

	public byte[] implDecryptOperation(byte[] data) throws Exception {
		return mEncrypt.decrypt(data);
	}
}
