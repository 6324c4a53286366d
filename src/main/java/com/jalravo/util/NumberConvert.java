/*
 * toBytes writes a value into a chosen number of bytes in either order. readBig and readLittle
 * rebuild values for the fixed-size readers, and floats and doubles travel as their IEEE bit
 * patterns.
 */
package com.jalravo.util;

/**
 * Converts between Java numbers and the byte order of the wire. Every caller passes
 * bigEndian=true for the network order; PacketStream.writeIntSmallEnding passes false. The
 * byte...ToJava... readers are big-endian, except byte4ToJavaIInt, its little-endian twin.
 */
public class NumberConvert {

	public static byte[] toBytes(long value, int len, boolean bigEndian) {
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++) {
			// Byte i holds bits 8i to 8i+7, least significant first, and bigEndian mirrors the
			// index. 0x0102 in two bytes gives 01 02, otherwise 02 01; bits beyond len bytes are
			// dropped.
			byte b = (byte) (value >>> (8 * i));
			buf[bigEndian ? len - 1 - i : i] = b;
		}
		return buf;
	}

	private static long readBig(byte[] buf, int len) {
		long value = 0;
		for (int i = 0; i < len; i++) {
			// & 0xFF stops a negative byte from sign-extending over the higher bits, so FF FE
			// reads as 65534. buf must hold at least len bytes.
			value = (value << 8) | (buf[i] & 0xFF);
		}
		return value;
	}

	private static long readLittle(byte[] buf, int len) {
		long value = 0;
		for (int i = len - 1; i >= 0; i--) {
			value = (value << 8) | (buf[i] & 0xFF);
		}
		return value;
	}

	/** Signed 16-bit value. */
	public static int byte2ToJavaShort(byte[] buf) {
		// The short cast restores the sign, so FF FE gives -2.
		return (short) readBig(buf, 2);
	}

	/** Unsigned 16-bit value. */
	public static int byte2ToJavaInt(byte[] buf) {
		return (int) readBig(buf, 2);
	}

	public static int byte4ToJavaInt(byte[] buf) {
		// The cast keeps the low 32 bits, so FF FF FF FF gives -1.
		return (int) readBig(buf, 4);
	}

	public static int byte4ToJavaIInt(byte[] buf) {
		return (int) readLittle(buf, 4);
	}

	public static float byte4ToJavaFloat(byte[] buf) {
		return Float.intBitsToFloat(byte4ToJavaInt(buf));
	}

	public static long byte8ToJavaLong(byte[] buf) {
		return readBig(buf, 8);
	}

	public static double byte8ToJavaDouble(byte[] buf) {
		return Double.longBitsToDouble(readBig(buf, 8));
	}

	/** The little-endian twin of byte8ToJavaDouble. */
	public static double byte8ToJavaDoubleB(byte[] buf) {
		return Double.longBitsToDouble(readLittle(buf, 8));
	}

	public static byte[] floatToBytes(float value, boolean bigEndian) {
		return toBytes(Float.floatToIntBits(value), 4, bigEndian);
	}

	public static byte[] doubleToBytes(double value, boolean bigEndian) {
		return toBytes(Double.doubleToLongBits(value), 8, bigEndian);
	}
}
