/*
 * Builds a request whose body is a 4-byte user id, a 2-byte count, and then each product right as
 * a string. getBodySize predicts the byte count that serializeBody then writes into the buffer
 * SkyMessage.serialize allocates.
 */
package com.jalravo.message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class SkyProductAuthRequest extends SkyMessage {
	
	private int userID;
	private List<String> productRights;
	private int appclass = 1005;
	private int commandId = 622;
	
	public SkyProductAuthRequest(int userId, List<String> productRights) {
		super();
		this.userID = userId;
		this.productRights = productRights;
	}
	
	public int getUserID() {
		return userID;
	}
	
	public void setUserID(int userID) {
		this.userID = userID;
	}
	
	public List<String> getProductRights() {
		return productRights;
	}
	
	public void setProductRights(List<String> productRights) {
		this.productRights = productRights;
	}
	
	@Override
	public void doMakeRequest() {
		super.doMakeRequest();
		// Application class goes in the high bits and the command in the low 20: (1005 << 20) +
		// 622 = 1053819502.
		this.setCommand((appclass << 20) + commandId);
	}
	
	@Override
	public Message clone() {
		// The clone shares the same list object, so later changes to it show through both
		// messages.
		SkyProductAuthRequest request = new SkyProductAuthRequest(this.userID,this.productRights);
		super.clone(request);
		return request;
	}
	
	/**
	 * int+List<String>
	 */
	@Override
	public int getBodySize() {
		// Each entry costs 2 length bytes plus its UTF-8 bytes; for example, ["ab", "中"] gives 6 +
		// (2 + 2) + (2 + 3) = 15. This count must stay in step with what writeString emits.
		int nSize = 4 + 2;
		try {
			if (productRights == null)
				return nSize;
			if (productRights.size() == 0)
				return nSize;
			
			for (int i = 0; i < productRights.size(); i++) {
				nSize += 2;// 长度字段
				String temp = productRights.get(i).toString();
				nSize += temp.getBytes("UTF-8").length;
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return nSize;
	}
	
	public boolean serializeBody(byte[] buffer, int offset, int maxSize) {
		super.serializeBody(buffer, offset, maxSize);
		PacketStream stream = new PacketStream(buffer, offset, maxSize, true);
		try {
			
			stream.writeInt(userID);
			// array
			if (productRights == null || productRights.size() == 0) {
				stream.writeShort((short) 0);
			} else {
				stream.writeShort((short) productRights.size());
				for (int i = 0; i < productRights.size(); i++) {
					stream.writeString(productRights.get(i).toString());
				}
			}
			
			stream.writeFinish();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			stream.close();
		}
		return true;
	}
}
