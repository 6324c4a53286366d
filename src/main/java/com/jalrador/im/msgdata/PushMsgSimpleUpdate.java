/*
 * Reads a small pushed JSON command with an appCommand and optional uid and eid into public
 * fields. parseJson fills this same object and returns it, printing JSON errors instead of
 * throwing them.
 */
package com.jalrador.im.msgdata;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushMsgSimpleUpdate {
	public int  mCommandId;
	public long mUserId;
	public long mEnterpriseId;
	public String mMsgContent;
	public String mMsgTime;
	
	public PushMsgSimpleUpdate() {
		mCommandId = -1;
		mUserId = 0;
		mEnterpriseId = 0;
		mMsgContent = "";
		mMsgTime = "";
	}
	
	/**
	 * Only the command and user id are set here, so mEnterpriseId is 0 and both strings are null.
	 */
	public PushMsgSimpleUpdate(int commandId,long userId) {
		mCommandId = commandId;
		mUserId    = userId;
	}
	
	public long getEnterpriseId() {
		return mEnterpriseId;
	}
	
	public long getUserId() {
		return mUserId;
	}
	
	public PushMsgSimpleUpdate parseJson(String jsonData) {
		JSONTokener jsonParser = new JSONTokener(jsonData);
		try {
			JSONObject jsonNode = (JSONObject)jsonParser.nextValue();
			if(jsonNode != null) {
				// appCommand is required: if it is missing, getInt throws and uid and eid are not
				// read. A missing uid or eid keeps its earlier value.
				mCommandId = jsonNode.getInt("appCommand");
				if(jsonNode.has("uid")) {
					mUserId = jsonNode.getLong("uid");
				}

				if(jsonNode.has("eid") ) {
					mEnterpriseId = jsonNode.getLong("eid");  
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}
}
