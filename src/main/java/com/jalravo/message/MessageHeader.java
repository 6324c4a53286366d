/*
 * Encodes and decodes a fixed 28-byte packet header. toByte writes twelve int fields in a set
 * order and width, and deserialize reads them back in the same order. Sending goes through
 * beforeSend or serialize, which rebuild mHeaderBuffer and append a checksum that calcCRC sums
 * from the buffer's bytes 2 through 25. On receipt, deserialize keeps a copy of the incoming bytes
 * in mHeaderBuffer so checkRev can recompute that sum and compare it with the stored value.
 * checkRev is therefore only meaningful after deserialize or toByte has filled the buffer. The
 * sign and algorithm bytes pack several small fields, which the bit-mask getters and setters read
 * and update in place.
 */
package com.jalravo.message;

import com.jalravo.util.NumberConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MessageHeader {
   /**
    * Wire size that toByte produces: 26 bytes of fields plus a 2-byte checksum. The array passed
    * to serialize must hold at least this many bytes.
    */
   public static final int MESSAGE_HEADER_LEN = 28;

   /**
    * @Description 起始标识
    */
   private int mStartTag;

   /**
    * @Description 消息头版本号
    */
   private int mMessageVersion;

   /**
    * @Description 标识
    */
   private int mSign;

   /**
    * @Description 消息命令 范围 int
    */
   private int mCommand;

   /**
    * @Description 命令版本号
    */
   private int mCommandVersion;

   /**
    * @Description 序列号 范围 int
    */
   private int mSerialNumber;

   /**
    * @Description 算法编码识别
    */
   private int mAlgoCode;

   /**
    * @Description 源地址 范围 int
    */
   private int mSrcAppAddr;

   /**
    * @Description 目的地址 范围 int
    */
   private int mDstAppAddr;

   /**
    * @Description 扩展包头标识 范围 0 10
    */
   private int mExtHeaderTag;

   /**
    * @Description 包长度 范围 int
    */
   private int mMessageLen;

   /**
    * @Description 校验码 范围 short
    */
   private int mHeaderCrc;

   /**
    * Holds the encoded header after toByte, or the bytes from startPos onward after deserialize.
    * calcCRC indexes it directly from 0.
    */
   private byte[] mHeaderBuffer;

   /**
    * @Description 压缩类型
    */
   public class CompressType {

      public static final int noCompress = 0;

      public static final int zLib = 1;

   }

   /**
    * @Description 编码类型
    */
   public class CodeType {

      public static final int noCode = 0;

   }

   /**
    * @Description 包标识类型
    */
   public class SignPacketType {

      /**
       * @Description 未知类型
       */
      public static final int isNull = 0;

      /**
       * @Description 请求包/广播包
       */
      public static final int request = 1;

      /**
       * @Description 应答包/侧向应答包
       */
      public static final int answer = 2;

      /**
       * @Description broker之间的通信
       */
      public static final int broker = 3;

   }

   /**
    * @Description 包传递包标识类型 由发送方填入，接收方不处理
    */
   public class SignDeliverType {

      /**
       * @Description 未知类型
       */
      public static final int isNull = 0;

      /**
       * @Description 转发给固定地址，固定地址处理，透明传输
       */
      public static final int forward = 1;

      /**
       * @Description 按条件向多个目标转发，处理由接收方管理路由决定，透明传输
       */
      public static final int condBroadcast = 2;

      /**
       * @Description 广播给所有节点
       */
      public static final int broadcast = 3;
   }

   /**
    * @description 包处理包标识类型 由接收方填入
    */
   public class SignDealType {

      /**
       * @Description 未知类型
       */
      public static final int isNull = 0;

      /**
       * @Description 目标地址的 Broker，本地处理
       */
      public static final int intraBroker = 1;

      /**
       * @Description 本组处理，将广播包转为单播，单播包按目的地址转交本组 Broker 处理
       */
      public static final int intraGroup = 2;

      /**
       * @Description 按目的地址转交 Broker 处理（Broker 通讯）
       */
      public static final int interGroup = 3;

   }

   /**
    * Values for the one-bit field that getSignOrderType reads from bit 6 of the sign byte.
    */
   public class SignOrderType {

      /**
       * @Description 无序处理
       */
      public static final int noOrder = 0;

      /**
       * @Description 按有序转发传递和处理
       */
      public static final int order = 1;

   }

   /**
    * @description 扩展包头标识类型
    */
   public class ExtHeartTagType {

      public static final int noExtHeader = 0;

      /**
       * Equal to EXT_HEADER_TAG (0x0A), the value hasSkyHeader tests for.
       */
      public static final int sky = 10;

   }

   /**
    * Every accepted header starts with this byte; deserialize and checkRev both reject any other
    * start tag.
    */
   public static final int PACKETHEART_START_TAG = 0x77;

   public static final int EXT_HEADER_TAG = 0x0A;

   public static final int IM_MESSAGE_HEADER_LEN = 16;

   public static final int CMDCODE_BROKER_REGISTER = 0x1;

   public static final int CMDCODE_APP_REGISTER = 0x2;

   public static final int CMDCODE_HEARTBEAT = 0xA1;

   public static final int CMDCODE_APP_LIST = 0xB1;

   public static final int CMDCODE_STATUS_REPORT = 0xA2;

   // 集群模式通告
   public static final int CMDCODE_MODE_ANNOUNCE = 0xA3;

   /**
    * Replaces the bytes that calcCRC and checkRev read; the next toByte or deserialize overwrites
    * it.
    */
   public void setBuffer(byte[] buffer) {
      mHeaderBuffer = buffer;
   }

   public void clone(MessageHeader decoder) {
      // Copies every decoded field into the argument, which is the target. Neither object's
      // mHeaderBuffer changes, so the target's checkRev still sums its own buffer.
      decoder.mStartTag = this.mStartTag;
      decoder.mMessageVersion = this.mMessageVersion;
      decoder.mSign = this.mSign;
      decoder.mCommand = this.mCommand;
      decoder.mCommandVersion = this.mCommandVersion;
      decoder.mSerialNumber = this.mSerialNumber;
      decoder.mAlgoCode = this.mAlgoCode;
      decoder.mSrcAppAddr = this.mSrcAppAddr;
      decoder.mDstAppAddr = this.mDstAppAddr;
      decoder.mExtHeaderTag = this.mExtHeaderTag;
      decoder.mMessageLen = this.mMessageLen;
      decoder.mHeaderCrc = this.mHeaderCrc;
   }

   private boolean toByte() {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();

         // Byte offsets: start tag 0, version 1, sign 2, command 3-6, command version 7, serial
         // 8-11, algorithm 12, source 13-16, destination 17-20, extension tag 21, length 22-25.
         // The snapshot below is therefore 26 bytes, and deserialize must read in exactly this
         // order and width.
         stream.write(NumberConvert.toBytes(mStartTag, 1, true));
         stream.write(NumberConvert.toBytes(mMessageVersion, 1, true));
         stream.write(NumberConvert.toBytes(mSign, 1, true));
         stream.write(NumberConvert.toBytes(mCommand, 4, true));
         stream.write(NumberConvert.toBytes(mCommandVersion, 1, true));
         stream.write(NumberConvert.toBytes(mSerialNumber, 4, true));
         stream.write(NumberConvert.toBytes(mAlgoCode, 1, true));
         stream.write(NumberConvert.toBytes(mSrcAppAddr, 4, true));
         stream.write(NumberConvert.toBytes(mDstAppAddr, 4, true));
         stream.write(NumberConvert.toBytes(mExtHeaderTag, 1, true));
         stream.write(NumberConvert.toBytes(mMessageLen, 4, true));
         mHeaderBuffer = stream.toByteArray();

         // The checksum is computed on the 26-byte snapshot taken just above, because calcCRC
         // reads indices 2..25 of mHeaderBuffer. The second toByteArray then replaces it with the
         // full 28 bytes, checksum included.
         mHeaderCrc = calcCRC();
         stream.write(NumberConvert.toBytes(mHeaderCrc, 2, true));
         mHeaderBuffer = stream.toByteArray();

         return true;
      } catch (IOException e) {
         // On failure the buffer is cleared and false is returned, which makes serialize skip its
         // copy; beforeSend ignores the result.
         mHeaderBuffer = null;
         return false;
      }
   }

   public void beforeSend() {
      // Brings mHeaderCrc and mHeaderBuffer in line with the current field values, so call it
      // after the last setter.
      toByte();
   }

   // sums header bytes 2..25 (everything after start tag and version, before the CRC)
   private int calcCRC() {
      // Worked sum: bytes 0x01 and 0xFF add 1 + 255 = 256. Twenty-four bytes of at most 255 top
      // out at 6120, so the sum fits the 2-byte field. A buffer shorter than 26 bytes throws on
      // the very first index (25), and the catch then returns 0.
      int crc = 0;

      try {
         for (int i = 25; i > 1; --i) {
            // (b + 256) % 256 maps a signed byte to 0..255, e.g. -1 becomes 255 and 5 stays 5.
            crc += (mHeaderBuffer[i] + 256) % 256;
         }
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }
      return crc;
   }

   public boolean checkRev() {
      // Compares the stored checksum with one recomputed from mHeaderBuffer. That buffer must hold
      // the same header bytes, aligned at index 0, that the fields came from.
      if (mStartTag == PACKETHEART_START_TAG && mHeaderCrc == calcCRC()) {
         return true;
      }
      return false;
   }

   public void serialize(byte[] buf) {
      // Rebuilds the 28 bytes and copies them to the start of buf, which must be at least
      // MESSAGE_HEADER_LEN long. If encoding fails, buf is left untouched.
      if (toByte()) {
         System.arraycopy(mHeaderBuffer, 0, buf, 0, mHeaderBuffer.length);
      }
   }

   private int readIntFromStream(ByteArrayInputStream stream) {
      // Reads four bytes and hands them to NumberConvert. If fewer remain, the unfilled tail of
      // buf stays zero, because ByteArrayInputStream.read fills only what is left.
      byte buf[] = new byte[4];
      try {
         stream.read(buf);
      } catch (IOException e) {
         e.printStackTrace();
      }
      return NumberConvert.byte4ToJavaInt(buf);
   }

   public boolean deserialize(byte[] buf, int startPos) {
      ByteArrayInputStream stream;
      // Returns false when startPos is at or past the end of buf. This method does not verify the
      // checksum; checkRev does that after this call.
      if (buf.length <= startPos) {
         return false;
      }
      // Copies from startPos to the end of buf so calcCRC can index the header from 0 wherever it
      // sat in the input.
      mHeaderBuffer = new byte[buf.length - startPos];
      System.arraycopy(buf, startPos, mHeaderBuffer, 0, mHeaderBuffer.length);

      try {
         stream = new ByteArrayInputStream(buf);
         stream.skip(startPos);

         // Single-byte reads return -1 once the stream is exhausted, so a truncated header leaves
         // -1 in the later one-byte fields.
         mStartTag = stream.read();
         mMessageVersion = stream.read();
         mSign = stream.read();
         mCommand = readIntFromStream(stream);
         mCommandVersion = stream.read();
         mSerialNumber = readIntFromStream(stream);
         mAlgoCode = stream.read();
         mSrcAppAddr = readIntFromStream(stream);
         mDstAppAddr = readIntFromStream(stream);
         mExtHeaderTag = stream.read();
         mMessageLen = readIntFromStream(stream);

         byte crc[] = new byte[2];
         stream.read(crc);
         mHeaderCrc = NumberConvert.byte2ToJavaInt(crc);

         // Only the start tag decides the result; any other value, including -1 from an empty
         // stream, gives false.
         if (mStartTag == PACKETHEART_START_TAG) {
            return true;
         }
         return false;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }

   public boolean hasSkyHeader() {
      // True only for tag 0x0A, the same value as ExtHeartTagType.sky.
      return mExtHeaderTag == EXT_HEADER_TAG;
   }

   public boolean isCommonMsg() {
      // Tests bits 6 and 7 of the sign byte together. Sign 0xC5 gives (0xC5 >> 6) & 3 = 3, so
      // true, while 0x45 gives 1 and false.
      return ((mSign >> 6)&0x03) == 0x03;
   }

   /**
    * Reads bits 2-3 of the sign byte, the same bits getSignDeliverType returns, and compares them
    * with 3.
    */
   public boolean isBroadcastMsg() {
      return ((mSign >> 2)&0x03) == SignDeliverType.broadcast;
   }
   
   /**
    * 标识start *
    */
   /**
    * @Description 获取起始标识
    */
   public int getStartTag() {
      return mStartTag;
   }

   /**
    * @ Description 设置起始标识
    */
   public void setStartTag(int startTag) {
      mStartTag = startTag;
   }

   /**
    * @Description 获取消息头版本号
    */
   public int getMessageVersion() {
      return mMessageVersion;
   }

   /**
    * @ Description 设置消息头版本号
    */
   public void setMessageVersion(int messageVersion) {
      mMessageVersion = messageVersion;
   }

   /**
    * @ Description 获取包头标记 0未定义，1请求包/广播包，2应答包/侧向应答包 3、broker 通讯标记
    */
   public int getSignPacketType() {
      // The sign byte packs four fields: bits 0-1 packet type, 2-3 deliver type, 4-5 deal type and
      // bit 6 order. For sign 0xC5 these getters return 1, 1, 0 and 1.
      return mSign & 0x03;
   }

   /**
    * @ Description 设置包头标记 0未定义，1请求包/广播包，2应答包/侧向应答包 3、broker 通讯标记
    */
   public void setSignPacketType(int packetType) {
      // Clears bits 0-1 and adds the new value, which must be 0..3; a larger value would carry
      // into the deliver bits. The 0xFC mask also drops any bits above 7.
      mSign = (mSign & 0xFC) + packetType;
   }

   /**
    * @ Description 获取包交付类型 0未定义，1转发给固定地址，2按条件向多个目标转发，3广播给所有节点
    */
   public int getSignDeliverType() {
      return (mSign >> 2) & 0x03;
   }

   /**
    * @ Description 设置包交付类型 0未定义，1转发给固定地址，2按条件向多个目标转发，3广播给所有节点
    */
   public void setSignDeliverType(int deliverType) {
      // Clears bits 2-3 before adding deliverType shifted left by 2. For example, sign 0x01 with
      // broadcast (3) becomes 0x01 + 0x0C = 0x0D.
      mSign = (mSign & 0xF3) + (deliverType << 2);
   }

   /**
    * @ Description 获取包处理类型 0未定义，1目标地址的 Broker，本地处理，2本组处理，3按目的地址转交 Broker 处理
    */
   public int getSignDealType() {
      return (mSign >> 4) & 0x03;
   }

   /**
    * @ Description 设置包处理类型 0未定义，1目标地址的 Broker，本地处理，2本组处理，3按目的地址转交 Broker 处理
    */
   public void setSignDealType(int dealType) {
      // Same pattern for bits 4-5 with mask 0xCF; dealType must be 0..3.
      mSign = (mSign & 0xCF) + (dealType << 4);
   }

   /**
    * @ Description 获取包序列
    */
   public int getSignOrderType() {
      // Only bit 6 is read. Bit 7, which isCommonMsg also tests, has no getter or setter of its
      // own.
      return (mSign >> 6) & 0x01;
   }

   /**
    * @ Description 设置包序列
    */
   public void setSignOrderType(int orderType) {
      // Mask 0xBF clears just bit 6 and keeps bit 7; orderType must be 0 or 1.
      mSign = (mSign & 0xBF) + (orderType << 6);
   }

   /**
    * @ Description 获取包标识
    */
   public int getSign() {
      return mSign;
   }

   /**
    * @ Description 设置包标识
    */
   public void setSign(int sign) {
      mSign = sign;
   }

   /**
    * 标识 end *
    */

   /**
    * @ Description 获取命令
    */
   public int getCommand() {
      return mCommand;
   }

   /**
    * @ Description 设置命令
    */
   public void setCommand(int command) {
      mCommand = command;
   }

   /**
    * @ Description 获取命令版本号
    */
   public int getCmdVersion() {
      return mCommandVersion;
   }

   /**
    * @ Description 设置命令版本号
    */
   public void setCmdVersion(int cmdVersion) {
      mCommandVersion = cmdVersion;
   }

   /**
    * @ Description 获取序列号
    */
   public int getSerialNum() {
      return mSerialNumber;
   }

   /**
    * @ Description 设置序列号
    */
   public void setSerialNum(int serialNum) {
      mSerialNumber = serialNum;
   }

   /**
    * 标识start *
    */
   /**
    * @ Description 获取压缩算法
    */
   public int getCompressId() {
      // Returns the low four bits of the algorithm byte, e.g. 0x21 gives 1.
      return mAlgoCode & 0x0F;
   }

   /**
    * @ Description 获取编码标识
    */
   public int getEncodeId() {
      // Keeps the high four bits in place without shifting, so 0x21 gives 0x20, not 2.
      return mAlgoCode & 0xF0;
   }

   /**
    * @ Description 获取算法标识
    */
   public int getAlgorithmCode() {
      return mAlgoCode;
   }

   /**
    * @ Description 设置算法标识
    */
   public void setAlgorithmCode(int algorithmCode) {
      mAlgoCode = algorithmCode;
   }

   /**
    * 标识end *
    */

   /**
    * @ Description 获取源地址
    */
   public int getSrcAppAddr() {
      return mSrcAppAddr;
   }

   /**
    * @ Description 设置源地址
    */
   public void setSrcAppAddr(int srcAppAddr) {
      mSrcAppAddr = srcAppAddr;
   }

   /**
    * @ Description 获取目标地址
    */
   public int getDstAppAddr() {
      return mDstAppAddr;
   }

   /**
    * @ Description 设置目标地址
    */
   public void setDstAppAddr(int dstAppAddr) {
      mDstAppAddr = dstAppAddr;
   }

   /**
    * @ Description 获取扩展包头标记 为0表示不存在扩展包头
    */

   public int getExtHeaderTag() {
      return mExtHeaderTag;
   }

   /**
    * @ Description 设置扩展包头标记 为0表示不存在扩展包头
    */
   public void setExtHeaderTag(int extHeaderTag) {
      mExtHeaderTag = extHeaderTag;
   }

   /**
    * @ Description 获取包长
    */

   public int getMessageLen() {
      return mMessageLen;
   }

   /**
    * @ Description 设置包长
    */
   public void setMessageLen(int messageLen) {
      mMessageLen = messageLen;
   }

   /**
    * @ Description 获取包头校验码
    */
   public int getHeaderCrc() {
      return mHeaderCrc;
   }

   /**
    * @ Description 设置包头校验码
    */
   public void setHeaderCrc(int headerCrc) {
      mHeaderCrc = headerCrc;
   }
}
