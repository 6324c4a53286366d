/*
 * Parses binary server replies from a PacketStream into friend groups, group records, a
 * property-id list and user profiles. Each method first reads a signed count and returns null
 * instead of an empty result when that count is zero or negative. The byte array returned by
 * unSerializePropIdList drives both user parsers: for every user, one value is read per listed id,
 * in list order, so the caller must pass the list that matches the packet being read. The two user
 * parsers read the same layout, one into a list and one into a map keyed by user id, and both
 * consult the shared SkinHelper.myselfUserId.
 */
package com.jalrador.im.util;

import com.jalravo.message.PacketStream;
import com.jalrador.im.msgdata.FriendData;
import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 操作用户信息序列化相关
 *
 */
public class UserInfoSerializeUtil {
	private static int longinId;
	/**
	 * 反序列化好友列表
	 * @param ps
	 * @return
	 * @throws Exception
	 */
	public static FriendData[] unSerializeFriendsList(PacketStream ps) throws Exception {
		// The group count is a signed short, so a wire value of zero or anything negative skips
		// the loop and the method returns null.
		short friendGroupSum = ps.readShort();
		FriendData[] friendGroupIdList = null;
		if (friendGroupSum > 0) {
			friendGroupIdList = new FriendData[friendGroupSum];
			for(int i=0; i<friendGroupSum; i++){
				byte groupId = ps.readByte();
		         // Strings on the wire are a short length followed by readString of that length;
		         // the same pattern is used throughout this class.
		         String groupName = ps.readString(ps.readShort());
		         short friendNum = ps.readShort();
		         // The FriendData is built with the member count first, and the id array it
		         // exposes is then filled below instead of being allocated here.
		         friendGroupIdList[i] = new FriendData(groupId, groupName, friendNum);
		         if(friendNum > 0){
		        	 int[] friendIdList = friendGroupIdList[i].getFriendIdList();
		        	 // The member count must fit the array that FriendData exposes. For example,
		        	 // friendNum 3 against an array of length 2 throws before any id is read, and
		        	 // a null array with a positive count also throws.
		        	 if (friendIdList == null || friendNum > friendIdList.length) {
		        		 throw new Exception("invalid friend count: " + friendNum);
		        	 }
			         for(int j=0; j<friendNum; j++){
			        	 // Member ids are 4-byte ints read one after another into slots 0 to
			        	 // friendNum-1.
			        	 friendIdList[j] = ps.readInt();
			         }
		         }		         
			}
		}
		return friendGroupIdList;
	}
	
	/**
	 * 反序列化群列表
	 * @param ps
	 * @return
	 * @throws Exception
	 */
	public static List<GroupInfoData> unSerializeGroupList(PacketStream ps) throws Exception {
		// A signed short count; zero or negative returns null instead of an empty list.
		short ngroup = ps.readShort();
		List<GroupInfoData> groupID = null;
		if (ngroup > 0) {
			groupID = new ArrayList<GroupInfoData>();
			for(int i=0; i<ngroup; i++){
				GroupInfoData group = new GroupInfoData();
				// The reads must follow this exact wire order: creator int, creation time string,
				// group id int, name string, type byte, description string, portrait short,
				// bulletin string, status byte and then the member count.
				group.setCreateId(ps.readInt());
	        	group.setCreateTime(ps.readString(ps.readShort()));
	        	group.setGroupId(ps.readInt());
	        	group.setGroupName(ps.readString(ps.readShort()));
	        	group.setGroupType(ps.readByte());
	        	group.setGroupDescription(ps.readString(ps.readShort()));
	        	group.setHeadPotraitId(ps.readShort());
	        	group.setGroupBulletin(ps.readString(ps.readShort()));
	        	group.setGroupStatus(ps.readByte());
	        	short memberCount = ps.readShort();
	        	// A count of zero reads no ids and leaves the member list at whatever
	        	// GroupInfoData holds by default.
	        	if(memberCount != 0){
	        		int [] memberIdList = new int[memberCount];
	        		for(int j=0; j<memberCount; j++){
	        			memberIdList[j] = ps.readInt();
	        		}
	        		group.setMemberIdList(memberIdList);
	        	}
	        	groupID.add(group);
			}
		}
		return groupID;
	}
	/**
	 * 反序列化属性列表
	 * @param ps
	 * @return
	 * @throws Exception
	 */
	public static byte[] unSerializePropIdList(PacketStream ps) throws Exception {
		// Unlike the other counts, this one is a 4-byte int.
		int nNumPropId = ps.readInt();
		byte[] propIdList = null;
		if (nNumPropId > 0) {
			// Each property id takes one byte, so the count can't exceed the bytes left in the
			// stream. For example, a count of 5 with 3 bytes remaining throws instead of
			// allocating.
			if (nNumPropId > ps.getBais().available()) {
				throw new Exception("invalid property count: " + nNumPropId);
			}
			propIdList = new byte[nNumPropId];
			for(int k=0; k<nNumPropId; k++){
				propIdList[k] =  ps.readByte();
			}
		}
		// A count of zero or less returns null, and the user parsers then read no properties at
		// all.
		return propIdList;
	}

	/**
	 * 反序列化用户列表信息
	 * @param ps
	 * @param propIdList
	 * @return
	 * @throws Exception
	 */
	public static List<UserInfoData> unSerializeUserInfomationList(PacketStream ps, byte[] propIdList) throws Exception {

		// The user count is a signed short; zero or less returns null.
		short nUserSum = ps.readShort();
		List<UserInfoData> aa_UserInfoData = null;
		if (nUserSum > 0) {
			aa_UserInfoData = new ArrayList<UserInfoData>();
			int i;
			for (i = 0; i < nUserSum; i++) {
				int j;
				int nNumPropId = 0;
				aa_UserInfoData.add(new UserInfoData());
				// Each user record starts with a 4-byte user id.
				aa_UserInfoData.get(i).aa_aImUserId = ps.readInt();
				// When no own id is stored yet, every record gets the first user's id as its login
				// id. For example, with users 42 and 57 and myselfUserId 0, both records get login
				// id 42. This method never writes myselfUserId itself.
				if(SkinHelper.myselfUserId == 0){
					aa_UserInfoData.get(i).aa_aaLoginId = aa_UserInfoData.get(0).aa_aImUserId;
				} else {
					aa_UserInfoData.get(i).aa_aaLoginId = SkinHelper.myselfUserId;
				}
				// A short is read into aa_bPropId before any property values, whatever the
				// property list holds.
				aa_UserInfoData.get(i).aa_bPropId = ps.readShort();
				// With a null property list, each user record is only the id int and this short.
				if (propIdList != null) {
					nNumPropId = propIdList.length;
				}
				
				if (nNumPropId > 0) {
					for (j = 0; j < nNumPropId; j++) {
						// 联系人ID相关属性
						switch (propIdList[j]) {
						case 1: // 用户密码
							aa_UserInfoData.get(i).aa_iMPassword = ps
									.readString(ps.readShort());
							break;
						case 2: // 个人签名
							aa_UserInfoData.get(i).ab_signature = ps
									.readString(ps.readShort());
							break;
						case 3: // 头像ID
							int headPotraitId = 0;
							String strHeadPotraitId = ps.readString(ps
									.readShort());
							if (strHeadPotraitId != null
									&& !strHeadPotraitId.equals("")) {
								// parseShort accepts only -32768 to 32767. A string such as
								// "70000" throws NumberFormatException, which leaves this method
								// and stops parsing. An empty string leaves the portrait ID
								// unchanged.
								headPotraitId = Short
										.parseShort(strHeadPotraitId);
								aa_UserInfoData.get(i).ac_headPotraitId = (short) headPotraitId;
							}
							break;
						case 4: // 用户头像
							// Raw portrait bytes are read only while the portrait ID is still 0.
							// When property 3 comes earlier in the list and set a non-zero ID,
							// nothing is read for this property, so the packet must not carry a
							// length or bytes for it.
							if (aa_UserInfoData.get(i).ac_headPotraitId == 0) {
								int nLength = ps.readInt();
								if (nLength > 0) {
									// The length is checked against the remaining bytes before
									// allocating. For example, 1000 with 200 bytes left throws.
									if (nLength > ps.getBais().available()) {
										throw new Exception("invalid portrait length: " + nLength);
									}
									aa_UserInfoData.get(i).ad_headPortrait = new byte[nLength];
									int k;
									for (k = 0; k < nLength; k++) {
										aa_UserInfoData.get(i).ad_headPortrait[k] = ps
												.readByte();
									}
								}
							}
							break;
						case 5: // 性别
							String strSex = ps.readString(ps.readShort());
							// Only "0", "1" and "2" are stored. Any other value is still consumed
							// from the stream but dropped, which keeps the read position in step.
							if (strSex != null
									&& !strSex.equals("")
									&& (strSex.equals("0") || strSex.equals("1") || strSex
											.equals("2"))) {
								aa_UserInfoData.get(i).ae_sex = Integer
										.parseInt(strSex);
							}
							break;
						case 6: // 年龄
							int nAge = 0;
							String strAge = ps.readString(ps.readShort());
							if (strAge != null && !strAge.equals("")) {
								// Any non-numeric age string throws NumberFormatException out of
								// this method.
								nAge = Integer.parseInt(strAge);
								aa_UserInfoData.get(i).af_age = nAge;
							}
							break;
						case 7: // 国籍
							aa_UserInfoData.get(i).ag_country = ps
									.readString(ps.readShort());
							break;
						case 8: // 省份
							aa_UserInfoData.get(i).ah_province = ps
									.readString(ps.readShort());
							break;
						case 9: // 学历
							aa_UserInfoData.get(i).ai_education = ps
									.readString(ps.readShort());
							break;
						case 10: // 毕业学校
							aa_UserInfoData.get(i).aj_scholl = ps
									.readString(ps.readShort());
							break;
						case 11: // 职业
							aa_UserInfoData.get(i).ak_profession = ps
									.readString(ps.readShort());
							break;
						case 12: // 兴趣
							aa_UserInfoData.get(i).al_interest = ps
									.readString(ps.readShort());
							break;
						case 13: // 平台内公司ID
							aa_UserInfoData.get(i).am_companyId = ps
									.readString(ps.readShort());
							break;
						case 14: // 公司
							aa_UserInfoData.get(i).an_company = ps
									.readString(ps.readShort());
							break;
						case 15: // 部门
							aa_UserInfoData.get(i).ao_department = ps
									.readString(ps.readShort());
							break;
						case 16: // 职位
							aa_UserInfoData.get(i).ap_position = ps
									.readString(ps.readShort());
							break;
						case 17: // 电话
							aa_UserInfoData.get(i).aq_telephone = ps
									.readString(ps.readShort());
							break;
						case 18: // MSN
							aa_UserInfoData.get(i).ar_msn = ps.readString(ps
									.readShort());
							break;
						case 19: // 工作区域
							aa_UserInfoData.get(i).as_workRegion = ps
									.readString(ps.readShort());
							break;
						case 20: // 工作省份
							aa_UserInfoData.get(i).at_workProvince = ps
									.readString(ps.readShort());
							break;
						case 21: // 用户等级，1：普通用户，2：认证用户
							String strAuUserLevel = ps.readString(ps
									.readShort());
							// Only "1" and "2" are accepted here, while property 24 below also
							// accepts "0".
							if (strAuUserLevel != null
									&& !strAuUserLevel.equals("")
									&& (strAuUserLevel.equals("1") || strAuUserLevel
											.equals("2"))) {
								aa_UserInfoData.get(i).au_userLevel = Byte
										.parseByte(strAuUserLevel);
							}
							break;
						case 22: // 用户类型
							aa_UserInfoData.get(i).av_userType = ps
									.readString(ps.readShort());
							break;
						case 23: // 移动电话
							aa_UserInfoData.get(i).aw_mobile = ps
									.readString(ps.readShort());
							break;
						case 24: // 用户等级
							String strUserRank = ps.readString(ps
									.readShort());
							if (strUserRank != null
									&& !strUserRank.equals("")
									&& (strUserRank.equals("0")
											|| strUserRank.equals("1")
											|| strUserRank.equals("2")
											)) {
								aa_UserInfoData.get(i).ax_userRank = Byte
										.parseByte(strUserRank);
							}
							
							break;
						case 25: // 最后登录时间
							aa_UserInfoData.get(i).ay_lastLogInTime = ps
									.readString(ps.readShort());
							break;
							
						case 26: // 最后登出时间
							aa_UserInfoData.get(i).az_lastLogOutTime = ps
									.readString(ps.readShort());
							break;
						case 27: // 注册日期
							aa_UserInfoData.get(i).ba_registDate = ps
									.readString(ps.readShort());
							break;
						case 28: // 最后更新日期
							aa_UserInfoData.get(i).bb_lastUpdateTime = ps
									.readString(ps.readShort());
							break;
						case 29: // 资料版本号
							String strIMUserInfoRevisionId = ps
									.readString(ps.readShort());
							if (strIMUserInfoRevisionId != null
									&& !strIMUserInfoRevisionId.equals("")) {
								// The revision numbers for properties 29 to 33 arrive as strings
								// and are converted with parseInt; an empty string leaves the
								// field unchanged and a non-numeric one throws.
								aa_UserInfoData.get(i).bc_iMUserInfoRevisionId = Integer
										.parseInt(strIMUserInfoRevisionId);
							}
							break;
						case 30: // 好友版本号
							String strIMFriendGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMFriendGroupRevisionId != null
									&& !strIMFriendGroupRevisionId.equals("")) {
								aa_UserInfoData.get(i).bd_iMFriendGroupRevisionId = Integer
										.parseInt(strIMFriendGroupRevisionId);
							}
							break;
						case 31: // 联系人版本号
							String strIMContactGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMContactGroupRevisionId != null
									&& !strIMContactGroupRevisionId.equals("")) {
								aa_UserInfoData.get(i).be_iMContactGroupRevisionId = Integer
										.parseInt(strIMContactGroupRevisionId);
							}
							break;
						case 32: // 黑名单版本号
							String strIMUserBlackRevisionId = ps
									.readString(ps.readShort());
							if (strIMUserBlackRevisionId != null
									&& !strIMUserBlackRevisionId.equals("")) {
								aa_UserInfoData.get(i).bf_iMUserBlackRevisionId = Integer
										.parseInt(strIMUserBlackRevisionId);
							}
							break;
						case 33: // 群版本号
							String strIMGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMGroupRevisionId != null
									&& !strIMGroupRevisionId.equals("")) {
								aa_UserInfoData.get(i).bg_iMGroupRevisionId = Integer
										.parseInt(strIMGroupRevisionId);
							}
							break;
						case 34: // 用户所在区域的ID
							aa_UserInfoData.get(i).bh_iMUserId = ps
									.readString(ps.readShort());
							break;
						case 35: // 区域电子邮件别名
							aa_UserInfoData.get(i).bi_iMUserMailAlias = ps
									.readString(ps.readShort());
							break;
						case 36: // 是否启用，0-不启用，1-启用
							String strInuse = ps.readString(ps
									.readShort());
							if (strInuse != null
									&& !strInuse.equals("")
									&& (strInuse.equals("0") || strInuse
											.equals("1"))) {
								aa_UserInfoData.get(i).bj_inUse = Byte
										.parseByte(strInuse);
							}
							break;
						case 37: // CRM用户ID
							aa_UserInfoData.get(i).bk_cRMUserId = ps
									.readString(ps.readShort());
							break;
						case 38: // 用户真实姓名
							aa_UserInfoData.get(i).bl_name = ps
									.readString(ps.readShort());
							break;
						case 39: // 用户状态，0：隐身 1：在线 2：离开3 : 忙碌 4 : 勿打扰 5：离线
									// 6：显示离线
							String UserStatus = ps.readString(ps
									.readShort());
							if (UserStatus != null
									&& !UserStatus.equals("")
									&& (UserStatus.equals("0")
											|| UserStatus.equals("1")
											|| UserStatus.equals("2")
											|| UserStatus.equals("3")
											|| UserStatus.equals("4")
											|| UserStatus.equals("5") 
											|| UserStatus.equals("6"))) {
								aa_UserInfoData.get(i).bm_userStatus = Byte
										.parseByte(UserStatus);
							}
							
							break;
						case 40: // 企业类型
							aa_UserInfoData.get(i).bn_companyType = ps
									.readString(ps.readShort());
							break;
						case 41: // 用户身份证号
							aa_UserInfoData.get(i).bo_userIDCard = ps
									.readString(ps.readShort());
							break;
						case 42: // IM账号
							aa_UserInfoData.get(i).bp_iMAccount = ps
									.readString(ps.readShort());
							break;
						case 43: // 人员ID
							aa_UserInfoData.get(i).bq_personId = ps
									.readString(ps.readShort());
							break;
						case 44: // IM用户的邮箱
							aa_UserInfoData.get(i).br_iMUserMail = ps
									.readString(ps.readShort());
							break;
						case 45: // IM用户协议版本号
							aa_UserInfoData.get(i).bs_iMUserPrtclVer = ps
									.readString(ps.readShort());
							break;
						case 46: // IM用户头像
							// This value is read only when bytes remain, so a packet that ends
							// here leaves the field unset instead of failing on the length read.
							if(ps.getBais().available() != 0){
								aa_UserInfoData.get(i).bt_iMUserHeadPotrit = ps.readString(ps.readShort());
							}
							break;
						case 51: // 联系人电话状态，值7按1处理
							String phoneStatus = ps.readString(ps
									.readShort());
							if (phoneStatus != null
									&& !phoneStatus.equals("")
									&& (phoneStatus.equals("0")
											|| phoneStatus.equals("1")
											|| phoneStatus.equals("3") 
											|| phoneStatus.equals("4") 
											|| phoneStatus.equals("5") 
											|| phoneStatus.equals("6")
											|| phoneStatus.equals("7"))) {
								// "2" is not in the accepted set, so it is dropped, while "7" is
								// stored as 1.
								if(phoneStatus.equals("7"))
									aa_UserInfoData.get(i).ca_imUserPhoneStatus = 1;
								else
									aa_UserInfoData.get(i).ca_imUserPhoneStatus = Byte
									.parseByte(phoneStatus);
							}
							
							break;
						default:
							break;
						}
					}
				}
			}
		}

		// Users are stored in wire order, so index 0 is the first user read.
		return aa_UserInfoData;

	}
	/**
	 * 将用户信息加入HashMap中
	 * @param ps
	 * @param propIdList
	 * @return
	 * @throws Exception
	 */
	public static HashMap<Integer, UserInfoData> unSerializeUserInfoMap(PacketStream ps,byte[]propIdList) throws Exception{
		// Reads the same per-user layout as unSerializeUserInfomationList but returns a map keyed
		// by user id.
		short nUserSum = ps.readShort();
		HashMap<Integer, UserInfoData> userMap = null;
		if (nUserSum > 0) {
			userMap = new HashMap<Integer, UserInfoData>();
			int i;

			for (i = 0; i < nUserSum; i++) {
				int j;
				int nNumPropId = 0;
				UserInfoData userInfo = new UserInfoData();
				userInfo.aa_aImUserId = ps.readInt();
				// 尚未记录自己的ID时，将第一个用户视为自己
				if (i == 0 && SkinHelper.myselfUserId == 0) {
					SkinHelper.myselfUserId = userInfo.aa_aImUserId;
				}
				// Every record gets the stored own id, including the first one just recorded.
				userInfo.aa_aaLoginId = SkinHelper.myselfUserId;
				userInfo.aa_bPropId = ps.readShort();
				if (propIdList != null) {
					nNumPropId = propIdList.length;
				}
				
				if (nNumPropId > 0) {
					for (j = 0; j < nNumPropId; j++) {
						// 联系人ID相关属性
						switch (propIdList[j]) {
						case 1: // 用户密码
							userInfo.aa_iMPassword = ps
									.readString(ps.readShort());
							break;
						case 2: // 个人签名
							userInfo.ab_signature = ps
									.readString(ps.readShort());
							break;
						case 3: // 头像ID
							int headPotraitId = 0;
							String strHeadPotraitId = ps.readString(ps
									.readShort());
							if (strHeadPotraitId != null
									&& !strHeadPotraitId.equals("")) {
								headPotraitId = Short
										.parseShort(strHeadPotraitId);
								userInfo.ac_headPotraitId = (short) headPotraitId;
							}
							break;
						case 4: // 用户头像
							// Depends on property 3 appearing earlier in the list; when it set a
							// non-zero ID, nothing is read here.
							if (userInfo.ac_headPotraitId == 0) {
								int nLength = ps.readInt();
								if (nLength > 0) {
									if (nLength > ps.getBais().available()) {
										throw new Exception("invalid portrait length: " + nLength);
									}
									userInfo.ad_headPortrait = new byte[nLength];
									int k;
									for (k = 0; k < nLength; k++) {
										userInfo.ad_headPortrait[k] = ps
												.readByte();
									}
								}
							}
							break;
						case 5: // 性别
							String strSex = ps.readString(ps.readShort());
							if (strSex != null
									&& !strSex.equals("")
									&& (strSex.equals("0") || strSex.equals("1") || strSex
											.equals("2"))) {
								userInfo.ae_sex = Integer
										.parseInt(strSex);
							}
							break;
						case 6: // 年龄

							String strAge = ps.readString(ps.readShort());
							if (strAge != null && !strAge.equals("")) {
								// An empty age leaves af_age at its default; non-numeric text
								// throws NumberFormatException.
								userInfo.af_age = Integer.parseInt(strAge);
							}
							break;
						case 7: // 国籍
							userInfo.ag_country = ps
									.readString(ps.readShort());
							break;
						case 8: // 省份
							userInfo.ah_province = ps
									.readString(ps.readShort());
							break;
						case 9: // 学历
							userInfo.ai_education = ps
									.readString(ps.readShort());
							break;
						case 10: // 毕业学校
							userInfo.aj_scholl = ps
									.readString(ps.readShort());
							break;
						case 11: // 职业
							userInfo.ak_profession = ps
									.readString(ps.readShort());
							break;
						case 12: // 兴趣
							userInfo.al_interest = ps
									.readString(ps.readShort());
							break;
						case 13: // 平台内公司ID
							userInfo.am_companyId = ps
									.readString(ps.readShort());
							break;
						case 14: // 公司
							userInfo.an_company = ps
									.readString(ps.readShort());
							break;
						case 15: // 部门
							userInfo.ao_department = ps
									.readString(ps.readShort());
							break;
						case 16: // 职位
							userInfo.ap_position = ps
									.readString(ps.readShort());
							break;
						case 17: // 电话
							userInfo.aq_telephone = ps
									.readString(ps.readShort());
							break;
						case 18: // MSN
							userInfo.ar_msn = ps.readString(ps
									.readShort());
							break;
						case 19: // 工作区域
							userInfo.as_workRegion = ps
									.readString(ps.readShort());
							break;
						case 20: // 工作省份
							userInfo.at_workProvince = ps
									.readString(ps.readShort());
							break;
						case 21: // 用户等级，1：普通用户，2：认证用户
							String strAuUserLevel = ps.readString(ps
									.readShort());
							if (strAuUserLevel != null
									&& !strAuUserLevel.equals("")
									&& (strAuUserLevel.equals("1") || strAuUserLevel
											.equals("2"))) {
								userInfo.au_userLevel = Byte
										.parseByte(strAuUserLevel);
							}
							break;
						case 22: // 用户类型
							userInfo.av_userType = ps
									.readString(ps.readShort());
							break;
						case 23: // 移动电话
							userInfo.aw_mobile = ps
									.readString(ps.readShort());
							break;
						case 24: // 用户等级
							String strUserRank = ps.readString(ps
									.readShort());
							if (strUserRank != null
									&& !strUserRank.equals("")
									&& (strUserRank.equals("0")
											|| strUserRank.equals("1")
											|| strUserRank.equals("2")
											)) {
								userInfo.ax_userRank = Byte
										.parseByte(strUserRank);
							}							
							break;
						case 25: // 最后登录时间
							userInfo.ay_lastLogInTime = ps
									.readString(ps.readShort());
							break;							
						case 26: // 最后登出时间
							userInfo.az_lastLogOutTime = ps
									.readString(ps.readShort());
							break;
						case 27: // 注册日期
							userInfo.ba_registDate = ps
									.readString(ps.readShort());
							break;
						case 28: // 最后更新日期
							userInfo.bb_lastUpdateTime = ps
									.readString(ps.readShort());
							break;
						case 29: // 资料版本号
							String strIMUserInfoRevisionId = ps
									.readString(ps.readShort());
							if (strIMUserInfoRevisionId != null
									&& !strIMUserInfoRevisionId.equals("")) {
								userInfo.bc_iMUserInfoRevisionId = Integer
										.parseInt(strIMUserInfoRevisionId);
							}
							break;
						case 30: // 好友版本号
							String strIMFriendGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMFriendGroupRevisionId != null
									&& !strIMFriendGroupRevisionId.equals("")) {
								userInfo.bd_iMFriendGroupRevisionId = Integer
										.parseInt(strIMFriendGroupRevisionId);
							}
							break;
						case 31: // 联系人版本号
							String strIMContactGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMContactGroupRevisionId != null
									&& !strIMContactGroupRevisionId.equals("")) {
								userInfo.be_iMContactGroupRevisionId = Integer
										.parseInt(strIMContactGroupRevisionId);
							}
							break;
						case 32: // 黑名单版本号
							String strIMUserBlackRevisionId = ps
									.readString(ps.readShort());
							if (strIMUserBlackRevisionId != null
									&& !strIMUserBlackRevisionId.equals("")) {
								userInfo.bf_iMUserBlackRevisionId = Integer
										.parseInt(strIMUserBlackRevisionId);
							}
							break;
						case 33: // 群版本号
							String strIMGroupRevisionId = ps
									.readString(ps.readShort());
							if (strIMGroupRevisionId != null
									&& !strIMGroupRevisionId.equals("")) {
								userInfo.bg_iMGroupRevisionId = Integer
										.parseInt(strIMGroupRevisionId);
							}
							break;
						case 34: // 用户所在区域的ID
							userInfo.bh_iMUserId = ps
									.readString(ps.readShort());
							break;
						case 35: // 区域电子邮件别名
							userInfo.bi_iMUserMailAlias = ps
									.readString(ps.readShort());
							break;
						case 36: // 是否启用，0-不启用，1-启用
							String strInuse = ps.readString(ps
									.readShort());
							if (strInuse != null
									&& !strInuse.equals("")
									&& (strInuse.equals("0") || strInuse
											.equals("1"))) {
								userInfo.bj_inUse = Byte
										.parseByte(strInuse);
							}
							break;
						case 37: // CRM用户ID
							userInfo.bk_cRMUserId = ps
									.readString(ps.readShort());
							break;
						case 38: // 用户真实姓名
							userInfo.bl_name = ps
									.readString(ps.readShort());
							break;
						case 39: // 用户状态，0：隐身 1：在线 2：离开 3 : 忙碌 4 :勿打扰 5：离线
									// 6 显示离线
							String UserStatus = ps.readString(ps
									.readShort());
							if (UserStatus != null
									&& !UserStatus.equals("")
									&& (UserStatus.equals("0")
											|| UserStatus.equals("1")
											|| UserStatus.equals("2")
											|| UserStatus.equals("3")
											|| UserStatus.equals("4")
											|| UserStatus.equals("5")
											|| UserStatus.equals("6"))) {
								userInfo.bm_userStatus = Byte
										.parseByte(UserStatus);
							}
							
							break;
						case 40: // 企业类型
							userInfo.bn_companyType = ps
									.readString(ps.readShort());
							break;
						case 41: // 用户身份证号
							userInfo.bo_userIDCard = ps
									.readString(ps.readShort());
							break;
						case 42: // IM账号
							userInfo.bp_iMAccount = ps
									.readString(ps.readShort());
							break;
						case 43: // 人员ID
							userInfo.bq_personId = ps
									.readString(ps.readShort());
							break;
						case 44: // IM用户的邮箱
							userInfo.br_iMUserMail = ps
									.readString(ps.readShort());
							break;
						case 45: // IM用户协议版本号
							userInfo.bs_iMUserPrtclVer = ps
									.readString(ps.readShort());
							break;
						case 46: // IM用户头像
							// Read only when bytes remain in the stream, as in the list parser.
							if(ps.getBais().available() != 0){
								userInfo.bt_iMUserHeadPotrit = ps.readString(ps.readShort());
							}
							break;
						case 51: // 联系人电话状态，值7按1处理
							String phoneStatus = ps.readString(ps
									.readShort());
							if (phoneStatus != null
									&& !phoneStatus.equals("")
									&& (phoneStatus.equals("0")
											|| phoneStatus.equals("1")
											|| phoneStatus.equals("3") 
											|| phoneStatus.equals("4") 
											|| phoneStatus.equals("5") 
											|| phoneStatus.equals("6")
											|| phoneStatus.equals("7"))) {
								// "7" is stored as 1, and "2" falls outside the accepted set, so
								// it is dropped.
								if(phoneStatus.equals("7"))
									userInfo.ca_imUserPhoneStatus = 1;
								else
									userInfo.ca_imUserPhoneStatus = Byte
									.parseByte(phoneStatus);
							}
							
							break;
						default:
							break;
						}
					}

				}
				// Keys are user ids, so a duplicate id in one packet replaces the earlier record
				// with the later one.
				userMap.put(userInfo.aa_aImUserId, userInfo);
			}
		}
		// Null when the user count is zero or negative.
		return userMap;
	}
}
