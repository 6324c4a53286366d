/*
 * Parses a pushed user-info update JSON containing appCommand, action and a userInfos array. The
 * array becomes UpdateUserInfo entries holding uid, imid, name, phone number and photo update
 * time. Outside code can read back only the action, through getAction. JSON errors are printed and
 * swallowed, which leaves whatever was parsed up to that point.
 */
package com.jalrador.im.msgdata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushMsgUserInfoUpdate {
	public class UpdateUserInfo {
		public long  mUserId;    
		public int   mIMId;      
		public String mUserName;     
		public String mPhoneNumber;  
		public String mPhotoUpdateTime;    
		
		public UpdateUserInfo() {
			
		}
		//*******
		//*{"appCommand":16 , "action":1,"userInfos":[{"uid":, "imid":1, "name":"", "phoneNumber":"",
		//*"photoUpdateTime":""}, {"uid":, "imid":2, "name":"", "phoneNumber":"", "photoUpdateTime":""}]}
		//**********
		public UpdateUserInfo(long userId,String userName,String phoneNumber,String photoUpdateTime){
			mUserId = userId;
			mUserName = userName;
			mPhoneNumber = phoneNumber;
			mPhotoUpdateTime = photoUpdateTime;
		}

	}

	private int  mCommandId;
	private int  mAction;
	private UpdateUserInfo [] mUpdateUserInfo;
	private int [] mIMIdSet; 
	
	public int getAction() {
		return mAction;
	}
	
	public void parseJson(String jsonData) {
		JSONTokener jsonParser = new JSONTokener(jsonData);
		try {
			JSONObject jsonNode = (JSONObject)jsonParser.nextValue();
			if(jsonNode != null) {
				mCommandId = jsonNode.getInt("appCommand");
				mAction = jsonNode.getInt("action");
				
				// getJSONArray throws when userInfos is missing or is not an array, so the null
				// check below never sees that case. The catch then leaves mUpdateUserInfo
				// unchanged.
				JSONArray userInfosArray = jsonNode.getJSONArray("userInfos");
				if(userInfosArray != null) {
					int arrayLen = userInfosArray.length();
					// The array is allocated before the loop. If an element lacks a required key,
					// the loop stops there: that entry is left partly filled and the later slots
					// stay null.
					mUpdateUserInfo = new PushMsgUserInfoUpdate.UpdateUserInfo[arrayLen]; 
					for(int index = 0;index < mUpdateUserInfo.length; index++) {
						mUpdateUserInfo[index] = new UpdateUserInfo();
						JSONObject userInfoNode = userInfosArray.getJSONObject(index);
						mUpdateUserInfo[index].mUserId = userInfoNode.getLong("uid");
						mUpdateUserInfo[index].mIMId   = userInfoNode.getInt("imid");
						mUpdateUserInfo[index].mUserName = userInfoNode.getString("name");
						mUpdateUserInfo[index].mPhoneNumber = userInfoNode.getString("phoneNumber");
						mUpdateUserInfo[index].mPhotoUpdateTime = userInfoNode.getString("photoUpdateTime");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}
}
