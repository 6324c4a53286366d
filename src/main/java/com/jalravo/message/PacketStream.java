/*
 * Reads and writes packet bodies field by field over a byte array. Read mode, chosen by isSend
 * false, wraps a ByteArrayInputStream positioned at the given offset. Each read method checks
 * available() first and throws PacketStreamException rather than returning short data. Write mode
 * appends values to a ByteArrayOutputStream; getByte and getLength expose what has been written,
 * and writeFinish copies it into the body array at the stored offset. Each instance creates only
 * one of the two streams, so read and write methods each need an instance of their own mode.
 */
package com.jalravo.message;

import com.jalravo.util.NumberConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketStream {

   private ByteArrayInputStream mReadStream;

   private ByteArrayOutputStream mWriteStream;

   private byte mMsgBody[];

   private int mOffset;

   public PacketStream() {
      // Write-only form with no target array, so writeFinish cannot be used; the bytes are taken
      // through getByte instead.
      this.mReadStream = null;
      this.mWriteStream = new ByteArrayOutputStream();
      this.mMsgBody = null;
      mOffset = 0;
   }

   /**
    * @Description 构造函数
    */
   public PacketStream(byte body[], int offset, int len, boolean isSend) {
      this.mMsgBody = body;
      mOffset = offset;

      if (isSend) {
         // len only sizes the buffer initially; writes beyond it still grow the stream.
         mWriteStream = new ByteArrayOutputStream(len);
      } else {
         // The read stream spans the whole body and skips to offset. len is not used here, so
         // reads can continue to the end of body.
         mReadStream = new ByteArrayInputStream(body);
         mReadStream.skip(offset);
      }
   }

   public void appendStream(PacketStream packetStream) throws IOException {
      // Appends the bytes the other stream has written so far and leaves that stream unchanged.
      mWriteStream.write(packetStream.getByte());
   }

   public void replaceByte(byte buffer[], int replaceStart) {

      try {
         // Overwrites bytes already written, starting at replaceStart, e.g. to patch a length once
         // the body is known. After 10 bytes, replaceByte(new byte[]{0, 5}, 2) rewrites indices 2
         // and 3. A range past the written length throws ArrayIndexOutOfBoundsException, which the
         // IOException catch does not handle.
         byte buf[] = getByte();
         for (int i = 0; i < buffer.length; i++) {
            buf[i + replaceStart] = buffer[i];
         }

         mWriteStream.reset();
         mWriteStream.write(buf);

      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public byte[] getByte() {
      return mWriteStream.toByteArray();
   }

   public int getLength() {
      return mWriteStream.size();
   }

   public void close() {
      // Closing byte-array streams has no effect on their contents. The null checks cover
      // whichever stream the chosen mode did not create.
      try {
         if (mReadStream != null) {
            mReadStream.close();
         }
         if (mWriteStream != null) {
            mWriteStream.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   private byte[] readByteBuffer(int length) throws PacketStreamException, IOException {
      byte buffer[] = new byte[length];
      // Checks the remaining count before reading, so a failed call consumes nothing and the
      // exception carries the requested length.
      int size = mReadStream.available();
      if (size < length) {
         throw new PacketStreamException(length);
      }
      mReadStream.read(buffer);
      return buffer;
   }

   public byte readByte() throws Exception {
      int size = mReadStream.available();
      if (size < 1) {
         throw new PacketStreamException(1);
      } else {
         // read() returns 0..255 here, and the cast turns it back into a signed byte.
         int i = mReadStream.read();
         return (byte) i;
      }
   }

   public void skip(int len) {
      // No availability check; skipping past the end simply stops at the end.
      mReadStream.skip(len);
   }

   public short readShort() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(2);
      return (short) NumberConvert.byte2ToJavaShort(buffer);
   }

   public short readIShort() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(2);
      // Decodes low byte first, unlike readShort: bytes 0x34, 0x12 give 0x1234.
      return (short) ((buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8));
   }

   public int readUShort() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(2);
      // Adding 0x10000 and taking the remainder maps the signed short to 0..65535, e.g. -1 gives
      // 65535 and 5 stays 5.
      return (((short) NumberConvert.byte2ToJavaShort(buffer)) + 0x10000) % 0x10000;
   }

   public int readInt() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(4);
      return NumberConvert.byte4ToJavaInt(buffer);
   }

   public int readIInt() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(4);
      return NumberConvert.byte4ToJavaIInt(buffer);
   }

   public int readUInt64() {

      return 0;
   }

   public float readFloat() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(4);
      return NumberConvert.byte4ToJavaFloat(buffer);
   }

   public long readLong() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(8);
      return NumberConvert.byte8ToJavaLong(buffer);
   }

   public double readDouble() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(8);
      return NumberConvert.byte8ToJavaDouble(buffer);
   }

   public double readDoubleB() throws PacketStreamException, IOException {
      byte buffer[] = readByteBuffer(8);
      return NumberConvert.byte8ToJavaDoubleB(buffer);
   }

   public String readString(int length) throws IOException, PacketStreamException {
      if (length < 0) {
         // A negative length, such as a 2-byte count that readShort sign-extended, is masked back
         // to 0..65535: -2 becomes 65534.
         length = length & 0xFFFF;
      }
      byte buffer[] = new byte[length];
      int size = mReadStream.available();
      if (size < length) {
         throw new PacketStreamException(length);
      }

      mReadStream.read(buffer);
      return new String(buffer, "UTF-8");
   }

   public String readGBKString(int length) throws IOException, PacketStreamException {
      if (length < 0) {
         // Same length handling as readString, but the bytes are decoded as GBK.
         length = length & 0xFFFF;
      }
      byte buffer[] = new byte[length];
      int size = mReadStream.available();
      if (size < length) {
         throw new PacketStreamException(length);
      }

      mReadStream.read(buffer);
      return new String(buffer, "GBK");
   }

   public int read(byte buffer[]) throws PacketStreamException, IOException {
      int size = mReadStream.available();
      // All or nothing: throws unless the stream can fill the whole buffer.
      if (size < buffer.length) {
         throw new PacketStreamException(buffer.length);
      }
      return mReadStream.read(buffer);
   }

   private void writeByteBuffer(byte[] buffer) throws IOException {
      try {
         mWriteStream.write(buffer);
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public void writeByte(byte value) {
      mWriteStream.write(value);
   }

   public void writeShort(short value) throws IOException {
      byte buf[] = NumberConvert.toBytes(value, 2, true);
      writeByteBuffer(buf);
   }

   public void writeInt(int value) throws IOException {
      byte buf[] = NumberConvert.toBytes(value, 4, true);
      writeByteBuffer(buf);
   }

   public void writeLong(long value) throws IOException {
      byte buf[] = NumberConvert.toBytes(value, 8, true);
      writeByteBuffer(buf);
   }

   public void writeFloat(float value) throws IOException {
      byte buf[] = NumberConvert.floatToBytes(value, true);
      writeByteBuffer(buf);
   }

   public void writeDouble(double value) throws IOException {
      byte buf[] = NumberConvert.doubleToBytes(value, true);
      writeByteBuffer(buf);
   }

   public void writeIntSmallEnding(int value) throws IOException {
      byte buf[] = NumberConvert.toBytes(value, 4, false);
      writeByteBuffer(buf);
   }

   public void writeString(String value) throws IOException {
      writeString(value, "UTF-8");
   }

   public void writeString(String value, String lc) throws IOException {
      try {
         // Layout is a 2-byte count followed by the encoded bytes. A null value writes just a zero
         // count, so a reader gets an empty string, not null.
         if (value == null) {
            writeShort((short) 0);
         } else {
            byte bytes[] = value.getBytes(lc);
            // The cast keeps the low 16 bits, so counts of 32768..65535 are written as negative
            // shorts, which readString's mask restores.
            writeShort((short) bytes.length);
            mWriteStream.write(bytes);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public void writeLargeStringSmallEnding(String value) throws IOException {
      try {
         if (value == null) {
            // Writes a 4-byte count through toBytes with the flag false, the opposite of writeInt,
            // followed by the UTF-8 bytes.
            writeIntSmallEnding(0);
         } else {
            byte bytes[] = value.getBytes("UTF-8");
            writeIntSmallEnding(bytes.length);
            mWriteStream.write(bytes);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public void writeHugeString(String value) throws IOException {
      try {
         if (value == null) {
            // Same layout as writeString but with a 4-byte count from writeInt, so lengths are not
            // cut to 16 bits.
            writeInt(0);
         } else {
            byte bytes[] = value.getBytes("UTF-8");
            writeInt(bytes.length);
            mWriteStream.write(bytes);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public void writeIString(String value) throws IOException {
      try {
         if (value == null) {
            // A null value writes four zero bytes, the same width as the length field below.
            writeInt(0);
         } else {
            byte bytes[] = value.getBytes("UTF-8");
            // The count is one byte followed by three zero bytes, which reads as a low-byte-first
            // 4-byte integer only while the length is under 256. Longer strings keep only the low
            // 8 bits of their length.
            byte len = (byte) bytes.length;
            mWriteStream.write(len);
            mWriteStream.write(0);
            mWriteStream.write(0);
            mWriteStream.write(0);
            mWriteStream.write(bytes);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   // writes only the low byte, padded with three zero bytes
   public void writeIint(int value) {
      mWriteStream.write((byte) value);
      mWriteStream.write(0);
      mWriteStream.write(0);
      mWriteStream.write(0);
   }

   public void write(byte[] buffer) throws IOException {

      try {
         mWriteStream.write(buffer);
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
   }

   public void writeFinish() {
      // Copies everything written into the body array at the constructor's offset; the array needs
      // room for getLength bytes from there.
      byte buffer[] = mWriteStream.toByteArray();
      System.arraycopy(buffer, 0, mMsgBody, mOffset, buffer.length);
   }

   public ByteArrayInputStream getBais() {
      // Reads made through the returned stream move the same position the read methods use.
      return mReadStream;
   }
}
