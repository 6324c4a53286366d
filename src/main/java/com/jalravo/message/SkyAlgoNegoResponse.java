/*
 * Parses the algorithm negotiation reply: a compression byte, an encryption byte, then a count of
 * keys, each stored as a short length followed by that many bytes. At most 8 keys are kept, and
 * getKey returns the raw bytes of one slot.
 */
package com.jalravo.message;

/**
 * 协商算法返回
 *
 */
public class SkyAlgoNegoResponse extends SkyMessage {
	private byte zip;	// 压缩算法
	private byte encode;// 加密算法
	/**
	 * Fixed at 8 slots; slots past the received count stay null.
	 */
	private KeyItem[] keyItems;	// 密钥
	
	public SkyAlgoNegoResponse() {
		keyItems = new KeyItem[8];
	}
	
	public boolean deserializeBody(byte[] msgBody, int offset, int len) {
		PacketStream reader = new PacketStream(msgBody, offset, len, false);
		try {
			zip = reader.readByte();
			encode = reader.readByte();
			
			short keyCount = reader.readShort();
			// Counts above 8 are cut to 8, so extra keys are left unread in the stream; a negative
			// count reads no keys.
			if (keyCount > 8) {
				keyCount = 8;
			}
			for (int i=0; i<keyCount; i++) {
				keyItems[i] = new KeyItem();
				keyItems[i].setLength(reader.readShort());
				// A key of length zero or less keeps a null value and reads no bytes, so the next
				// length is read right after it.
				if (keyItems[i].getLength() > 0) {
					keyItems[i].setValue(new byte[keyItems[i].getLength()]);
					reader.read(keyItems[i].getValue());
				}
			}
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		} finally {
			// The reader is closed on both the success and the failure path.
			reader.close();
		}
	}
	
	class KeyItem {
		private short length;
		private byte[] value;
		
		public short getLength() {
			return length;
		}
		
		public void setLength(short val) {
			length = val;
		}
		
		public byte[] getValue() {
			return value;
		}
		
		public void setValue(byte[] val) {
			value = val;
		}
	}

	public byte getZip() {
		return zip;
	}

	public byte getEncode() {
		return encode;
	}
	
	public byte[] getKey(int index) {
		return keyItems[index].value;
	}
}
