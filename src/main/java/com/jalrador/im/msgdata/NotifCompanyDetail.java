/*
 * Builds a company-detail notification of notify type 11 that refers to a company by user id and
 * company id. Each constructor registers mObtainCompanyInfoListener on a company-operations
 * object. The two-argument constructor and obtainCompanyDetail store the ids and request the
 * detail. The listener stores the detail from a successful detail callback, and on a successful
 * photo callback decodes the logo from a fixed file. reqSendCompanyInfo sends, and assembleChatMsg
 * returns, a code-13 message carrying both ids, while toString and fromString convert a detail to
 * and from JSON with Gson.
 */
package com.jalrador.im.msgdata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.jalrador.im.ui.NotifyMessageBase;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateCompany;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyDetail;
import com.jalrador.job.util.RCaaaType;
import com.jalrador.job.util.RCaaaUtils;

public class NotifCompanyDetail extends NotifyMessageBase {
	public static final short COMPANY_USERCODE  = 0;   // 对应要自动填写的类型
	public static final short COMPANY_IDCODE    = 1;
	private RCaaaCompanyDetail mCompanyDetail = null;
	private Bitmap      mCompanyLogo;
	/**
	 * Built when the object is created, so RCaaaUtils.RCAAA_CONTEXT must already be set at that
	 * point.
	 */
	private String imgPath = RCaaaUtils.RCAAA_CONTEXT.getFilesDir().getPath() + "/companylogo.jpg";
	// uid 与 companyid
	private int         mUserId = -1;
	private int         mCompanyId = -1;
	private RCaaaOperateCompany mCompanyInterface = null;
	
	public NotifCompanyDetail() {
		mNotifyType = 11;
		mCompanyInterface = new RCaaaOperateCompany(getBaseContext());
		mCompanyInterface.setOnRCaaaMessageListener(mObtainCompanyInfoListener);
	}
	
	/**
	 * The request starts at once; mCompanyDetail stays null until the listener receives a
	 * successful detail callback.
	 */
	public NotifCompanyDetail(int userId, int companyId) {
		mUserId = userId;
		mCompanyId = companyId;
		mNotifyType = 11;
		mCompanyInterface = new RCaaaOperateCompany(getBaseContext());
		mCompanyInterface.setOnRCaaaMessageListener(mObtainCompanyInfoListener);
		mCompanyInterface.requestGetDetailInfo(mUserId, mCompanyId);
	}
	
	public void obtainCompanyDetail(int userId, int companyId) {
		mUserId = userId;
		mCompanyId = companyId;
		mCompanyInterface.requestGetDetailInfo(mUserId, mCompanyId);
	}
	
	public String toString(RCaaaCompanyDetail companyDetail) {
		if(companyDetail == null) {
			return null;
		}
		return new Gson().toJson(companyDetail);
	}
	
	public RCaaaCompanyDetail fromString(String strJson) {
		if(strJson == null) return null;
		return new Gson().fromJson(strJson, RCaaaCompanyDetail.class);
	}
	
	public void reqSendCompanyInfo(int senderId,int recvId) {
		mSenderId = senderId;
		mRecvId = recvId;
		// Indexes pair with Indicator by position: COMPANY_USERCODE (0) carries the company id and
		// COMPANY_IDCODE (1) carries the user id.
		short []dataIndex = {COMPANY_USERCODE,COMPANY_IDCODE};
		String []Indicator = new String[2];
		// With the no-argument constructor and no obtainCompanyDetail call, both values are sent
		// as "-1".
		Indicator[0] = "" + mCompanyId;
		Indicator[1] = "" + mUserId;
		
		implSendNotifyMessage(13, dataIndex, Indicator);
		return;
	}

	public ChatMsgData assembleChatMsg(int senderId,int recvId) {
		mSenderId = senderId;
		mRecvId = recvId;
		short []dataIndex = {COMPANY_USERCODE,COMPANY_IDCODE};
		String []Indicator = new String[2];
		Indicator[0] = "" + mCompanyId;
		Indicator[1] = "" + mUserId;
		
		// Same payload as reqSendCompanyInfo, but returned to the caller instead of being sent.
		return assembleChatMsg(13, dataIndex, Indicator);
	}

	public void obtainCompanyLogo(int photoSize,int photoType) {
		RCaaaOperateUserInfo userInfoInterface = new RCaaaOperateUserInfo(getBaseContext());
		if(userInfoInterface != null) {
			// The stored user id and company id select the photo; size and type are passed through
			// unchanged.
			userInfoInterface.requestGetPhoto(mUserId, mCompanyId, photoSize, photoType);
		}
		return;
	}
	
	private RCaaaMessageListener mObtainCompanyInfoListener =  new RCaaaMessageListener() {
		@Override
		public int onRCaaaMessageEvent(final RCAAA_CB_TYPE type, final int errorcode,
				final int backupKey, final Object object) {
			// Returns 0 only for a successful photo or detail callback, and -1 otherwise,
			// including for any other callback type.
			int nRet = -1;
			if(type == RCAAA_CB_TYPE.RCAAA_CB_GET_USER_PHOTO) {
				if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					// The logo is decoded from imgPath, not from the callback object; a missing or
					// undecodable file leaves mCompanyLogo null.
					mCompanyLogo = BitmapFactory.decodeFile(imgPath);
					nRet = 0;
				}
			}
			else if(type == RCAAA_CB_TYPE.RCAAA_CB_COMPANY_GET_DETAIL_INFO) {
				if(errorcode == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()) {
					if(object != null) {
						mCompanyDetail = (RCaaaCompanyDetail) object;
						nRet = 0;
					}
				}
			}
			return nRet;
		}
	};
}
