/*
 * Converts Chinese text to pinyin one character at a time with Android's ICU Transliterator. Both
 * transliterators are built on first use and shared as static fields, which is why the method is
 * synchronized.
 */
package com.jalrador.im.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于联系人按字母排序和索引（平台的 ICU 音译）
 */
public class PinyinUtil {
	private static Transliterator sSurname;
	private static Transliterator sHan;

	/**
	 * Lower-case pinyin without tones, e.g. "张三" gives "zhangsan", or "zs" with initialsOnly. The
	 * first character is read as a surname ("单" is "shan"). Characters that are not Chinese are
	 * kept as they are. Null gives "".
	 */
	public static synchronized String getPinYin(String text, boolean initialsOnly) {
		if (text == null) {
			return "";
		}
		if (sHan == null) {
			sSurname = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
			sHan = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Characters are tested one by one, so mixed text such as "A张" becomes "Azhang".
			if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
				sb.append(c);
				continue;
			}
			// Only index 0 uses the name rules. A text that starts with a non-Chinese character
			// therefore has no character read as a surname.
			String pinyin = (i == 0 ? sSurname : sHan).transliterate(String.valueOf(c)).trim();
			sb.append(initialsOnly && pinyin.length() > 0 ? pinyin.substring(0, 1) : pinyin);
		}
		return sb.toString();
	}
}
