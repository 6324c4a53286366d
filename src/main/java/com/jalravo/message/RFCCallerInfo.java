/*
 * Carries details about a remote call: caller name, description, application class, command id,
 * packet size, serial number, response bytes, server and time. Every constructor starts from
 * shared defaults, and clone copies every field.
 */
package com.jalravo.message;

public class RFCCallerInfo {
   private String mCallerName;

   private String mDescInfo;

   private int mAppClass;

   private int mCommandId;

   private int mPacketSize;

   private int mSerialNumber;

   private byte[] mResponseBuffer;

   private String mCurTime;

   private String mServer;

   public int mCallType;

   /**
    * Defaults are empty strings for text, -1 for ids and call type, size 0 and no response buffer.
    * The other constructors call this first, so any field they leave unset gets these values.
    */
   public RFCCallerInfo() {
      mCallerName = "";
      mDescInfo = "";
      mAppClass = -1;
      mCommandId = -1;
      mPacketSize = 0;
      mSerialNumber = -1;
      mResponseBuffer = null;
      mCurTime = "";
      mServer = "";
      mCallType = -1;
   }

   public RFCCallerInfo(String value) {
      this();
      mCallerName = value;
   }

   public RFCCallerInfo(String rpc, String Type, int nAppId, int cmdId) {
	   this();
	   mCallerName = rpc;
	   // The Type argument is stored as the description, readable through getDescription.
	   mDescInfo = Type;
	   mAppClass = nAppId;
	   mCommandId = cmdId;
   }
   /**
    * @ Description 设置调用者接口
    */
   public void setCallerName(String callerName) {
      mCallerName = callerName;
   }

   /**
    * @ Description 设置应用类别码
    */
   public void setAppClass(int appClass) {
      mAppClass = appClass;
   }

   /**
    * @ Description 设置命令字
    */
   public void setCommandId(int cmdId) {
      mCommandId = cmdId;
   }

   /**
    * @ Description 设置应答Server
    */
   public void setServer(String server) {
      mServer = server;
   }

   /**
    * @ Description 设置序列号
    */
   public void setSerialNumber(int serialNum) {
      mSerialNumber = serialNum;
   }

   /**
    * @ Description 设置包字节数
    */
   public void setPacketSize(int packetSize) {
      mPacketSize = packetSize;
   }

   /**
    * @ Description 设置当前时间
    */
   public void setCurrentTime(String curTime) {
      mCurTime = curTime;
   }

   /**
    * @ Description 获取备注
    */

   public String getDescription() {
      return mDescInfo;
   }

   /**
    * @ Description 设置备注
    */
   public void setDescription(String desc) {
      mDescInfo = desc;
   }

   /**
    * 克隆
    */
   @Override
   public RFCCallerInfo clone() {
      // A field-by-field copy that does not call Object.clone, so the class needs no Cloneable.
      // The response buffer array is shared rather than copied, while the strings are immutable.
      RFCCallerInfo tmp = new RFCCallerInfo();
      tmp.mCallerName = this.mCallerName;
      tmp.mDescInfo = this.mDescInfo;
      tmp.mAppClass = this.mAppClass;
      tmp.mCommandId = this.mCommandId;
      tmp.mPacketSize = this.mPacketSize;
      tmp.mSerialNumber = this.mSerialNumber;
      tmp.mResponseBuffer = this.mResponseBuffer;
      tmp.mCurTime = this.mCurTime;
      tmp.mServer = this.mServer;
      tmp.mCallType = this.mCallType;
      return tmp;
   }
}
