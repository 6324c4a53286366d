/*
 * A request whose body is whatever bytes the caller writes into the PacketStream from
 * getComplexSubscribeStream before serializing. getBodySize reports that stream's length, so
 * Message.serialize allocates header plus body. serializeBody then copies the stream's bytes in at
 * startPos.
 */
package com.jalravo.message;

public class ComplexSubscribeReqMsg extends SkyMessage {
	private PacketStream complexSubscribeStream;
    
	public ComplexSubscribeReqMsg() {
        super();    
        complexSubscribeStream  = new PacketStream();
    }
	public PacketStream getComplexSubscribeStream(){
		return complexSubscribeStream;
	}
	@Override
	public int getBodySize() {
		return complexSubscribeStream.getLength();
	}
	
    @Override
    public boolean serializeBody(byte[]  buf, int   startPos, int bufferSize) {
        boolean  isSuccess = false;
        
        int length = bufferSize ; 
        // A non-positive size copies nothing and returns false; the copy length is the stream's
        // byte count, not bufferSize.
        if (length > 0) {
        	try{
	            byte[] data = complexSubscribeStream.getByte();
	            System.arraycopy(data, 0, buf, startPos, data.length);
	            isSuccess = true;
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        
        return  isSuccess;
    }
        
    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        this.setCommand(10485781);
    }
}
