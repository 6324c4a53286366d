/*
 * Copies one indicator value, given as text, into the matching public field of a SubscribeMsgData,
 * choosing the field by a numeric indicator ID from 3001 to 3072. Numeric fields are parsed from
 * the text, so the caller must expect NumberFormatException. Text fields store the string as
 * given. IDs with no case leave the object untouched.
 */
package com.jalrador.im.util;

import com.jalrador.im.msgdata.SubscribeMsgData;

public class IMSubSetValueAssit{

	
	/**
	 * Each call sets one field, or for 3013 and 3015 one field plus one list entry. Repeated calls
	 * with the same ID overwrite the scalar field, so the last value wins.
	 */
	public static void setSubValue(SubscribeMsgData subScribeMsgValue, short indicatID,
			String indicatValue) {
		// There is no default branch, so unlisted IDs are silently ignored. Examples are 3019,
		// 3020, 3028 to 3030, and anything outside 3001 to 3072.
		switch (indicatID) {
			case 3001: {
				// Integer.parseInt throws NumberFormatException on null, empty or non-numeric
				// text, and on values outside the int range. Nothing here catches it, so the
				// exception reaches the caller and later indicators are not applied by this call.
				subScribeMsgValue.userID = Integer.parseInt(indicatValue);
			}
			break;
			case 3002: {
				// Short.parseShort accepts only -32768 to 32767. For example "40000" throws rather
				// than wrapping.
				subScribeMsgValue.userHeadPotraitID = Short.parseShort(indicatValue);
			}
			break;
			case 3003: {
				// Byte.parseByte accepts only -128 to 127. For example "200" throws
				// NumberFormatException, so byte fields cannot take unsigned values above 127.
				subScribeMsgValue.userStatus = Byte.parseByte(indicatValue);
			}
			break;
			case 3004: {
				// String cases never parse, so empty or null text is stored without error.
				subScribeMsgValue.userSignature = indicatValue;
			}
			break;
			case 3005: {
				subScribeMsgValue.groupID = Integer.parseInt(indicatValue);
			}
			break;
			case 3006: {
				subScribeMsgValue.groupAction = Byte.parseByte(indicatValue);
			}
			break;
			case 3007: {
				subScribeMsgValue.groupChatInfo = indicatValue;
			}
			break;
			case 3008: {
				subScribeMsgValue.groupHeadID = Integer.parseInt(indicatValue);
			}
			break;
			case 3009: {
				subScribeMsgValue.groupNotice = indicatValue;
			}
			break;
			case 3010: {
				subScribeMsgValue.groupHeadPotraitID = Short.parseShort(indicatValue);
			}
			break;
			case 3011: {
				subScribeMsgValue.newCRMUserID = Integer.parseInt(indicatValue);
			}
			break;
			case 3012: {
				subScribeMsgValue.userRank = Byte.parseByte(indicatValue);
			}
			break;
			case 3013: {
				// Every 3013 value is appended to companyNameList in arrival order, while company
				// keeps only the latest. Two calls with "A" then "B" give the list [A, B] and
				// company "B". The list must be non-null or this throws NullPointerException.
				subScribeMsgValue.companyNameList.add(indicatValue);
				subScribeMsgValue.company = indicatValue;
			}
			break;
			case 3014: {
				subScribeMsgValue.mobile = indicatValue;
			}
			break;
			case 3015: {
				// This works like 3013: userNameList collects every 3015 value in order and
				// userName holds the last one.
				subScribeMsgValue.userNameList.add(indicatValue);
				subScribeMsgValue.userName = indicatValue;
			}
			break;
			case 3016: {
				subScribeMsgValue.groupStatus = Byte.parseByte(indicatValue);
			}
			break;
			case 3017: {
				subScribeMsgValue.userAction = Byte.parseByte(indicatValue);
			}
			break;
			case 3018: {
				subScribeMsgValue.messageID = Integer.parseInt(indicatValue);
			}
			break;
			case 3021: {
				subScribeMsgValue.iMUserID = Integer.parseInt(indicatValue);
			}
			break;
			case 3022: {
				subScribeMsgValue.needAck = Byte.parseByte(indicatValue);
			}
			break;
			case 3023: {
				subScribeMsgValue.senderIMUserID = Integer.parseInt(indicatValue);
			}
			break;
			case 3024: {
				subScribeMsgValue.sendTime = indicatValue;
			}
			break;
			case 3025: {
				subScribeMsgValue.msgTag = indicatValue;
			}
			break;
			case 3026: {
				subScribeMsgValue.messageType = Byte.parseByte(indicatValue);
			}
			break;
			case 3027: {
				subScribeMsgValue.messageStatus = Byte.parseByte(indicatValue);
			}
			break;
			case 3031: {
				subScribeMsgValue.userSex = Byte.parseByte(indicatValue);
			}
			break;
			case 3032: {
				subScribeMsgValue.userAge = Byte.parseByte(indicatValue);
			}
			break;
			case 3033: {
				subScribeMsgValue.country = indicatValue;
			}
			break;
			case 3034: {
				subScribeMsgValue.province = indicatValue;
			}
			break;
			case 3035: {
				subScribeMsgValue.education = indicatValue;
			}
			break;
			case 3036: {
				subScribeMsgValue.scholl = indicatValue;
			}
			break;
			case 3037: {
				subScribeMsgValue.profession = indicatValue;
			}
			break;
			case 3038: {
				subScribeMsgValue.interest = indicatValue;
			}
			break;
			case 3039: {
				subScribeMsgValue.companyId = indicatValue;
			}
			break;
			case 3040: {
				subScribeMsgValue.department = indicatValue;
			}
			break;
			case 3041: {
				subScribeMsgValue.position = indicatValue;
			}
			break;
			case 3042: {
				subScribeMsgValue.telephone = indicatValue;
			}
			break;
			case 3043: {
				subScribeMsgValue.msn = indicatValue;
			}
			break;
			case 3044: {
				subScribeMsgValue.workRegion = indicatValue;
			}
			break;
			case 3045: {
				subScribeMsgValue.workProvince = indicatValue;
			}
			break;
			case 3046: {
				subScribeMsgValue.userLevel = indicatValue;
			}
			break;
			case 3047: {
				subScribeMsgValue.userType = indicatValue;
			}
			break;
			case 3048: {
				subScribeMsgValue.iMUserMailAlias = indicatValue;
			}
			break;
			case 3049: {
				subScribeMsgValue.groupName = indicatValue;
			}
			break;
			case 3050: {
				subScribeMsgValue.approval = Byte.parseByte(indicatValue);
			}
			break;
			case 3051: {
				subScribeMsgValue.commandID = Short.parseShort(indicatValue);
			}
			break;
			case 3052: {
				subScribeMsgValue.groupDescription = indicatValue;
			}
			break;
			case 3053: {
				subScribeMsgValue.groupType = Byte.parseByte(indicatValue);
			}
			break;
			case 3054: {
				subScribeMsgValue.companyType = indicatValue;
			}
			break;
			case 3055: {
				subScribeMsgValue.userIDCard = indicatValue;
			}
			break;
			case 3056: {
				subScribeMsgValue.clientInfo = indicatValue;
			}
			break;
			case 3057: {
				subScribeMsgValue.targetUserName = indicatValue;
			}
			break;
			case 3058: {
				subScribeMsgValue.iMAccount = indicatValue;
			}
			break;
			case 3059: {
				subScribeMsgValue.personId = indicatValue;
			}
			break;
			case 3060: {
				subScribeMsgValue.iMUserMail = indicatValue;
			}
			break;
			case 3061: {
				subScribeMsgValue.iMUserPrtclVer = indicatValue;
			}
			break;
			case 3062: {
				subScribeMsgValue.iMUserHeadPotrit = indicatValue;
			}
			break;
			case 3063: {
				subScribeMsgValue.inUse = Byte.parseByte(indicatValue);
			}
			break;
			case 3064: {
				subScribeMsgValue.iMMobileActivateDate = indicatValue;
			}
			break;
			case 3065: {
				subScribeMsgValue.iMVActivateDate = indicatValue;
			}
			break;
			case 3066: {
				subScribeMsgValue.userMemo1 = indicatValue;
			}
			break;
			case 3067: {
				subScribeMsgValue.userMemo2 = indicatValue;
			}
			break;
			case 3068: {
				subScribeMsgValue.userLoginType = Byte.parseByte(indicatValue);
			}
			break;
			case 3069: {
				// retCode is parsed as a short, so codes outside -32768 to 32767 throw.
				subScribeMsgValue.retCode = Short.parseShort(indicatValue);
			}
			break;
			case 3070: {
				subScribeMsgValue.retMsg = indicatValue;
			}
			break;
			case 3071: {
				subScribeMsgValue.clientCode = indicatValue;
			}
			break;
			case 3072: {
				// userInfoVersion is parsed as an int, so a version string with dots or letters
				// throws NumberFormatException.
				subScribeMsgValue.userInfoVersion = Integer.parseInt(indicatValue);
			}
			break;
		}
	}
}
