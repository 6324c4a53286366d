/*
 * Fetches user photos for a list of ids one at a time through RCaaaOperateUserInfo, sending each
 * request only after the previous reply arrives. The constructor registers the listener and
 * requests the id at index 0. Each RCAAA_CB_GET_USER_PHOTO callback passes param2 to
 * GetPhotoCallback and then requests the next id. After the last reply the list is cleared.
 */
package com.jalrador.job.recruit.ui;

import android.app.Activity;

import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.util.List;

public class CommonGetPersonPhoto {
	interface GetPhotoCallback{
		public void onRCaaaMessageEvent(int param2);
	}
	private static String TAG = "CommonGetPersonPhoto";
	private Activity mActivity = null;
	private RCaaaOperateUserInfo mAperateUserInfo = null;
	private List<Integer> mList = null;
	private GetPhotoCallback mCallback = null;
	/**
	 * Index of the next id to request. It is 1 once the constructor has sent the first request.
	 */
	private int mPhotoIndex = 0;
	
	public CommonGetPersonPhoto(Activity activity,List<Integer> list, GetPhotoCallback callback) {
		mActivity = activity;
		mAperateUserInfo = new RCaaaOperateUserInfo(mActivity);
		// The listener field is already assigned here, because field initializers run before the
		// constructor body.
		mAperateUserInfo.setOnRCaaaMessageListener(messageModelListener);
		mList = list;
		mCallback = callback;
		// A null or empty list sends no request, so no photo callback arrives.
		if(mList != null && mList.size() != 0){
			mPhotoIndex = 0;
			mAperateUserInfo.requestGetPhoto(mList.get(mPhotoIndex), 0, 200, 200);
			mPhotoIndex++;
		}
	}
	
	private RCaaaMessageListener messageModelListener = new RCaaaMessageListener() {

		@Override
		public int onRCaaaMessageEvent(RCAAA_CB_TYPE RCAAA_CB_type, int return_code, int param2, Object obj) {
			RCaaaLog.i(TAG, "RCAAA_CB_TYPE is %s, return is %d , param2 is %d, obj is %s", RCAAA_CB_type.name(), return_code,
					param2, obj);
			RCaaaLog.i(TAG, RCaaaType.RCAAA_RETURN_CODE.valueOf(return_code).getErrorString());
			switch (RCAAA_CB_type) {
			case RCAAA_CB_GET_USER_PHOTO:
				if(mCallback != null){
					mCallback.onRCaaaMessageEvent(param2);
				}
				// request the next photo in the list, one at a time
				if(mPhotoIndex < mList.size()){
					mAperateUserInfo.requestGetPhoto(mList.get(mPhotoIndex), 0, 200, 200);
					mPhotoIndex++;
				}else{
					mList.clear();
				}
				break;
			default:
				if (return_code == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {

				}
				break;
			}
			// Returns 0 for every callback type and return code.
			return 0;
		}
	};
	
}
