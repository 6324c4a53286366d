/*
 * Decodes the authentication-login reply into a login status, a session id and an AuthenticatData
 * record. The body is read in strict order from a PacketStream. Strings are prefixed with a short
 * length, and optional blocks are guarded by a flag byte that must be non-zero. Decoding the
 * server time also pushes the tick value into the shared TimeHelper, so a successful parse changes
 * process-wide time state. Any read failure makes deserializeBody return false, but fields set
 * before the failure keep their values.
 */
package com.jalravo.message;

import com.jalravo.util.TimeCalculate;
import com.jalravo.util.TimeHelper;

/**
 * 认证登录返回
 */
public class SkyAuthLoginResponse extends SkyResponse {
	private int mLoginStatus;	//登陆状态
	private String mSessionId;
	private AuthenticatData mAuthData;

	public SkyAuthLoginResponse() {

	}

	/**
	 * 从消息体中反序列化出返回的信息
	 */
	@Override
	public boolean deserializeBody(byte[] msgBody, int offset, int length) {
		boolean result = true;
		PacketStream reader = new PacketStream(msgBody, offset, length, false);
		try {			
			mLoginStatus = reader.readInt();
			// Only status 0 or 28 with a non-zero presence byte carries a body; for any other
			// status mAuthData stays null and only mLoginStatus is set.
			if ((mLoginStatus == 0 || (mLoginStatus == 28)) && reader.readByte()!=0) {
				mAuthData = new AuthenticatData();
				mSessionId = reader.readString(reader.readShort());
				mAuthData.sessionId = mSessionId;
				long ticks = reader.readLong();
				// The server tick count is stored globally before the date and time are derived
				// from it, so other code sees the server clock as soon as this reply is read.
				TimeHelper.getInstance().setTicks(ticks);
				mAuthData.date = TimeCalculate.getInstance().TicksToDate(ticks);
				mAuthData.time = TimeCalculate.getInstance().TicksToTime(ticks);				
				// Optional account block; if its flag is zero these fields keep their defaults and
				// reading continues at the manager block.
				if (reader.readByte() != 0) {
					mAuthData.AccountStatus = reader.readInt();
					mAuthData.RemainDays = reader.readInt();
					mAuthData.UserPass = reader.readString(reader.readShort());
					mAuthData.IsExperience = reader.readByte();
					mAuthData.otherInfo = reader.readString(reader.readShort());
					mAuthData.UserID = reader.readInt();
					mAuthData.AccountID = reader.readInt();
					mAuthData.loginName = reader.readString(reader.readShort());
					mAuthData.UserName = reader.readString(reader.readShort());
					mAuthData.CompanyName = reader.readString(reader.readShort());
					mAuthData.UserEmail = reader.readString(reader.readShort());
					mAuthData.UserPhone = reader.readString(reader.readShort());
					mAuthData.DiskID = reader.readString(reader.readShort());
					mAuthData.BindingType = reader.readInt();
				}
				// Optional block for AMInfo, guarded by its own flag byte.
				if (reader.readByte() != 0) {
					mAuthData.AMInfo.AMID = reader.readString(reader.readShort());
					mAuthData.AMInfo.Name = reader.readString(reader.readShort());
					mAuthData.AMInfo.Phone = reader.readString(reader.readShort());
					mAuthData.AMInfo.Mobile = reader.readString(reader.readShort());
					mAuthData.AMInfo.Email = reader.readString(reader.readShort());
				}
				// The upgrade and activation fields have no flag byte and are always read when the
				// body is present.
				mAuthData.UpgradeInfo.IsForceUpgrade = (reader.readByte() != 0);
				mAuthData.UpgradeInfo.IsLocalUpgrade = (reader.readByte() != 0);
				mAuthData.UpgradeInfo.LocalUpgradeServerName = reader.readString(reader.readShort());
				mAuthData.UpgradeInfo.RemoteUpgradeServerName = reader.readString(reader.readShort());
				mAuthData.ActivationInfo.IsNeedActivation = (reader.readByte() != 0);
				mAuthData.ActivationInfo.ActivationMode = reader.readInt();
				mAuthData.ActivationInfo.ActivationRemainDays = reader.readInt();
				short ServerNodesCount = reader.readShort();
				// Each list entry has its own flag byte: an entry with a zero flag still counts
				// toward ServerNodesCount but adds nothing, so the list can end up shorter than
				// the count.
				for (int i = 0; i < ServerNodesCount; i++) {
					AuthenticatData.AuthServerNodeInfo f = mAuthData.getServerNode();
					if (reader.readByte() != 0) {
						f.ServerName = reader.readString(reader.readShort());
						f.Address = reader.readString(reader.readShort());
						f.Port = reader.readInt();
						mAuthData.ServerNodes.add(f);
					}
				}
				// Product list in the same layout: a count, then a flagged record for each entry.
				short ProductsCount = reader.readShort();
				for (int i = 0; i < ProductsCount; i++) {
					AuthenticatData.AuthProductInfo f = mAuthData.getProductInfo();
					if (reader.readByte() != 0) {
						f.ProductID = reader.readInt();
						f.ProductNameEN = reader.readString(reader.readShort());
						f.ProductNameCN = reader.readString(reader.readShort());
						f.BeginDate = reader.readInt();
						f.EndDate = reader.readInt();
						mAuthData.Products.add(f);
					}
				}
				// Partner list, last in the body, in the same layout.
				short PartnersCount = reader.readShort();
				for (int i = 0; i < PartnersCount; i++) {
					AuthenticatData.AuthPartnerInfo f = mAuthData.getParterInfo();
					if (reader.readByte() != 0) {
						f.Name = reader.readString(reader.readShort());
						f.AuthData = reader.readString(reader.readShort());
						mAuthData.Partners.add(f);
					}
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
			// Any read past the end or bad string is caught here; the caller sees false, and
			// partially filled fields remain.
			result = false;
		} finally {
			reader.close();
		}
		return result;
	}

	/**
	 * 登录状态
	 * @return
	 */
	public int getLoginStatus() {
		return mLoginStatus;
	}
	
	/***
	 * 设置登录状态
	 * @param status
	 */
	public void setLoginStatus(int status) {
		this.mLoginStatus = status;
	}
	
	/**
	 * session字符串
	 * @return
	 */
	public String getSessionId() {
		return mSessionId;
	}
	
	/**
	 * 设置session
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}
	
	/**
	 * 认证信息
	 * @return
	 */
	public AuthenticatData getAuthdata(){
		return mAuthData;
	}
}
