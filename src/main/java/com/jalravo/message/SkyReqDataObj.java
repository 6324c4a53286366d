/*
 * Carries the parameters of one outgoing request as public fields: application class, command,
 * body bytes and size, reply receiver and caller info.
 */
package com.jalravo.message;

import com.jalravo.client.ISkyMsgDelegate;

public class SkyReqDataObj {
    public int mAppClass = -1;
    public int mCommandId = -1;
    public int mBodySize = 0;
    public byte[] mBody = null;
    public ISkyMsgDelegate mReceiver = null;
    public RFCCallerInfo mRFCCaller = null;
    
    public SkyReqDataObj(int nAppClass,int nCommandId,byte[] pData,ISkyMsgDelegate receiver,RFCCallerInfo rfccaller)
    {
    	// Takes the body size from pData.length, so a 5-byte array gives mBodySize 5; a null pData
    	// throws here.
    	this(pData.length,nAppClass,nCommandId,pData,receiver,rfccaller);
    }
    
    public SkyReqDataObj(int nBodySize, int nAppClass, int nCommandId, byte[] pData,
            ISkyMsgDelegate pMsgReceiver, RFCCallerInfo callerInfo) {
        this.mBodySize = nBodySize;
        this.mAppClass = nAppClass;
        this.mCommandId = nCommandId;
        this.mBody = pData;
        this.mReceiver = pMsgReceiver;
        this.mRFCCaller = callerInfo;
    }
    /**
     * Sets the same fields as the constructor above, with the body size placed after pData instead
     * of first.
     */
    public SkyReqDataObj(int nAppClass, int nCommandId,  byte[] pData,int nBodySize,ISkyMsgDelegate pMsgReceiver, RFCCallerInfo callerInfo) {
        this.mAppClass = nAppClass;
        this.mCommandId = nCommandId;
        this.mBody = pData;
        this.mBodySize = nBodySize;
        this.mReceiver = pMsgReceiver;
        this.mRFCCaller = callerInfo;
    }
    
    public SkyReqDataObj()
    {
    	
    }
}
