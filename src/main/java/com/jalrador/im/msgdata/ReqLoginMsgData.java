/*
 * Carries a login name, password and client settings, and writes them as one login request into a
 * PacketStream. The no-arg constructor gives every field a default. The setters override the name,
 * password, account type, status and client info, and serialize then emits the field sequence the
 * server expects.
 */
package com.jalrador.im.msgdata;

import com.jalravo.message.PacketStream;
import com.jalrador.im.util.SerializeHelper;

import java.io.IOException;

public class ReqLoginMsgData implements ReqMsgData {

	private String mLoginName;
	private int mUserId = -1;
	private String mPassword;
	private byte mRetType;
	private byte mReservedFirst;
	private byte mReservedSecond;
	private byte mAccountType;
	private int mUserInfoVersion;
	private byte[] mPropertyList;
	private byte mGroupExpType;
	private byte mUserStatus;
	private String mClientInfo;
	
	/**
	 * Following the inline notes, group expansion type -1 asks for all expanded content and status
	 * 0x01 means online. The other bytes and the version default to zero, and the property list
	 * defaults to null.
	 */
	public ReqLoginMsgData() {
		mLoginName = "";
		mPassword = "";
		mRetType = (byte)0x00;
		mReservedFirst = (byte)0x00;
		mReservedSecond = (byte)0x00;
		mAccountType = (byte)0x00;
		mUserInfoVersion = 0;
		mPropertyList = null;
		mGroupExpType = (byte)-1;  // 取全部展开内容
		mClientInfo = "";
		mUserStatus = 0x01; 		// 默认设置为0x01, 在线状态
	}
	
	// 设置登录名称
	public void setLoginName(String loginName) {
		this.mLoginName = loginName;
	}
	
	// 设置登录密码
	public void setPassword(String password) {
		this.mPassword = password;
	}
	
	// 设置用户类型
	public void setAccountType(byte type) {
		this.mAccountType = type;
	}
	
	// 设置用户状态
	public void setUserStatus(byte status) {
		this.mUserStatus = status;
	}
	
	// 设置用户信息
	public void setClientInfo(String info) {
		this.mClientInfo = info;
	}
	
	public String getName() {
		return this.mLoginName;
	}
	
	public String getPassword() {
		return this.mPassword;
	}
	
	/**
	 * Writes, in order: name, password, return type, operator byte, a platform byte fixed at 0x00,
	 * account type, version int, property list, group type, client info, status, and a system byte
	 * fixed at 0x02, which is pc in the listed codes. Exceptions are printed, not rethrown.
	 */
	@Override
	public void serialize(PacketStream ps) {
		try {
			ps.writeString(mLoginName);
			ps.writeString(mPassword);
			/*
			 * retType, 确定登录之后，服务器是否需要及时转发离线消息， 0 表示服务器不需要立即转发，1 表示服务器需要立即转发
			 */
			ps.writeByte(mRetType);
			
			/*
			 * 运营平台的区分，0 for 人才库
			 */
			ps.writeByte(mReservedFirst);
			
			/*
			 * 请求平台的区分, 0 for pc 端, 1 for andorid 端;
			 */
			ps.writeByte((byte)0x00);
			/*
			 * 用户类型区分, 免费版和收费版,默认为0
			 */
			ps.writeByte(mAccountType);
			
			// 用户权限设置版本号, 默认给0
			ps.writeInt(mUserInfoVersion);
			
			// 用户权限配置信息,默认为空
			SerializeHelper.serializeByteBuffer(mPropertyList, ps);
			
			// 群组权限设置，默认为空
			ps.writeByte(mGroupExpType);
 
			if ((mClientInfo != null) && (mClientInfo.equals(""))) {
				
			}
			SerializeHelper.serializeString(mClientInfo, ps);
			
			// 设置用户状态
			ps.writeByte(mUserStatus);

			// 系统标识: 0 - iphone 1 - android 2- pc 3- ipad 4- wp
			ps.writeByte((byte)0x02);
			SerializeHelper.serializeString(mClientInfo, ps);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
