/*
 * Holds one outgoing request together with its command code, timeout and request way, as plain
 * fields with getters and setters.
 */
package com.jalravo.message;

public class MessageSendCache {
   private SkyReqDataObj mReqDataObj;

   private int mReqCommand;

   private int mReqTimeOut;

   private int mReqWay;

   public MessageSendCache() {
      // The no-argument form uses null and -1 to mark every value as not yet set.
      this.mReqDataObj = null;
      this.mReqCommand = -1;
      this.mReqTimeOut = -1;
      this.mReqWay = -1;
   }

   /**
    * @Description 构造发送缓存
    */
   public MessageSendCache(SkyReqDataObj reqDataObj, int reqCommand, int timeOut, int reqWay) {
      // Stores the request object by reference, so later changes to it show through getReqDataObj.
      this.mReqDataObj = reqDataObj;
      this.mReqCommand = reqCommand;
      this.mReqTimeOut = timeOut;
      this.mReqWay = reqWay;
   }

   /**
    * @Description 获取请求包对象
    */
   public SkyReqDataObj getReqDataObj() {
      return mReqDataObj;
   }

   /**
    * @Description 获取消息命令码
    */
   public int getReqCommand() {
      return mReqCommand;
   }

   /**
    * @Description 获取超时时长
    */
   public int getReqTimeOut() {
      return mReqTimeOut;
   }

   /**
    * @Description 获取请求方式
    */
   public int getReqWay() {
      return mReqWay;
   }

   /**
    * @Description 设置消息实体对象
    */
   public void setReqDataObj(SkyReqDataObj reqDataObj) {
      mReqDataObj = reqDataObj;
   }

   /**
    * @Description 设置消息请求码
    */
   public void setReqCommand(int command) {
      mReqCommand = command;
   }

   /**
    * @Description 设置超时时长
    */
   public void setReqTimeOut(int timeOut) {
      mReqTimeOut = timeOut;
   }

   /**
    * @Description 设置方式
    */
   public void setReqWay(int reqWay) {
      mReqWay = reqWay;
   }
}
