/*
 * Orders UserInfoData, GroupInfoData and ContactUserInfo items by their pinyin name field,
 * ignoring case, so mixed lists can be sorted together. Any other type compares as if its pinyin
 * were empty.
 */
package com.jalrador.im.util;

import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.msgdata.UserInfoData;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		String str1 = "";
		String str2 = "";
		if (o1 instanceof UserInfoData) {
			str1 = ((UserInfoData)o1).bx_pinyinOfName;
		}
		else if (o1 instanceof GroupInfoData) {
			str1 = ((GroupInfoData)o1).p_pingyinOfGroupName;
		}
		else if (o1 instanceof ContactUserInfo) {
			str1 = ((ContactUserInfo)o1).pinyinName;
		}
		if (o2 instanceof UserInfoData) {
			str2 = ((UserInfoData)o2).bx_pinyinOfName;
		}
		else if (o2 instanceof GroupInfoData) {
			str2 = ((GroupInfoData)o2).p_pingyinOfGroupName;
		}
		else if (o2 instanceof ContactUserInfo) {
			str2 = ((ContactUserInfo)o2).pinyinName;
		}
		// A null or empty pinyin sorts before any non-empty one and ties with another blank one,
		// e.g. null against "abc" gives -1.
		if ( (str1 == null) || (str1.equals("")) ){
			return ((str2 == null) || (str2.equals(""))) ? 0 : -1 ;
		}
		if ( (str2 == null) || (str2.equals("")) ){
			return 1 ;
		}
		if ( ((str1 == null) || (str1.equals("")))
				|| ((str2 == null) || (str2.equals(""))) ){
			return 0 ;
		}
		// Lowercasing both sides makes "Bei" and "bei" compare equal.
		return str1.toLowerCase().compareTo(str2.toLowerCase());
	}
}
