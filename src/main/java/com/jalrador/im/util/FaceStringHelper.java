/*
 * Converts chat text between emoticon names from a fixed table and their encodings: "[name]" for
 * display, "§n§" codes, and "(face_n)" markers, where n is the name's index in the table.
 * replaceEmoticonMyStr turns bracketed names into codes. getSpeFaceName and getFaceString turn
 * codes back into bracketed names, and getFaceName rewrites parenthesised names. The shared
 * instance is created lazily, without locking.
 */
package com.jalrador.im.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceStringHelper {

    private static FaceStringHelper faceStringStore = null;

    /**
     * A name's array position is its code, so reordering or inserting entries changes what every
     * stored §n§ and face_n decodes to.
     */
    private String[] faceString = new String[]{"微笑", "擦汗", "猪头", "呲牙",
            "惊讶", "调皮", "得意", "发怒", "撇嘴", "害羞", "难过", "流泪", "犹豫",
            "偷笑", "坏笑", "色", "吐", "大兵", "流汗", "白眼", "惊恐", "闭嘴", "骷髅",
            "傲慢", "鄙视", "大哭", "奋斗", "尴尬", "鼓掌", "哈欠", "憨笑", "饥饿",
            "可爱", "可怜", "抠鼻", "左哼哼", "右哼哼", "示爱", "玫瑰", "凋谢", "财迷",
            "打头", "困", "萌", "切", "为什么", "嘘", "晕", "再见", "赞", "浮云",
            "握手", "抱拳", "Ok", "爱心", "心碎", "跌", "涨", "多", "空", "加", "减",
            "牛市", "熊市", "钞票", "元宝", "Bid", "Ofr", "Gvn", "Tkn",
            "Done", "Ref", "Bp", "亲", "借", "出", "跪求", "新", "转"};

    private final String LEFT = "[";
    private final String RIGHT = "]";

    private FaceStringHelper() {

    }

    public static FaceStringHelper getInstance() {
        if (faceStringStore == null) {

            faceStringStore = new FaceStringHelper();
        }
        return faceStringStore;
    }

    public String getFace(int index) {
        if (index >= 0 && index < faceString.length) {
            return faceString[index];
        }
        // An out-of-range index falls back to the first entry instead of throwing.
        return faceString[0];
    }


    public String getFaceString(String faceName) {
        String str = "";
        if (faceName != null && faceName.indexOf("§") >= 0) {
            // Expects the whole argument to be one code: "§3§" yields "[呲牙]", an out-of-range
            // index yields an empty string, and any other text containing § throws
            // NumberFormatException.
            int index = Integer.parseInt(faceName.substring(1, faceName.length() - 1));
            if (index >= 0 && index < faceString.length) {
                str = LEFT + faceString[index] + RIGHT;
            }
        } else {
            str = faceName;
        }
        return str;
    }


    public String replaceEmoticonStr(String inputStr) {
        StringBuilder str = new StringBuilder(inputStr);
        for (int j = 0, length = inputStr.length(); j < length && str.indexOf("§") >= 0; j++) {
        }
        getFaceName(inputStr);
        return str.toString();
    }

    public String replaceEmoticonMyStr(String inputStr) {
        StringBuilder str = new StringBuilder(inputStr);
        // Each pass makes at most one replacement, and the number of passes is bounded by the
        // input length.
        for (int j = 0, length = inputStr.length(); j < length; j++) {
            int left = str.indexOf(LEFT);
            if (left >= 0) {
                int right = str.indexOf(RIGHT);
                // Only a closing bracket 1 to 5 characters after the first opening one qualifies,
                // so names of up to four characters are tried: "hi[微笑]" becomes "hi§0§".
                if (right - left > 0 && right - left <= 5) {
                    String fName = str.subSequence(left + 1, right).toString();
                    int index = getEmoString(fName);
                    if (index != -1) {
                        str.delete(left, right + 1);
                        str.insert(left, "§" + index + "§");
                    }
                }
            } else {
                break;
            }
        }

        return str.toString();
    }

    /**
     * 从输入文字中截取（心情）所有特殊符号，并转换成对应的名称
     */
    public String getFaceName(String inputStr) {
        String curFaceNameStr = "";

        if (inputStr != null) {
            // Matches parenthesised runs of CJK ideographs only, so Latin names such as Ok are
            // never rewritten; "(微笑)" becomes "(face_0)", unknown names stay as they are, and
            // input with no match returns an empty string.
            Pattern pattern = Pattern.compile("\\(([\u4e00-\u9fa5]+)\\)");
            Matcher matcher = pattern.matcher(inputStr);
            List<String> ret = new ArrayList<String>();
            while (matcher.find()) {
                ret.add(matcher.group());
            }
            if (ret.size() > 0) {
                curFaceNameStr = inputStr;
                int length = faceString.length;
                for (String faceName : ret) {
                    for (int i = 0; i < length; i++) {
                        if (faceName.replace("(", "").replace(")", "").equals(faceString[i])) {
                            curFaceNameStr = curFaceNameStr.replace(faceName, "(face_" + i + ")");
                        }
                    }
                }
            } else {
                curFaceNameStr = "";
            }
        }

        return curFaceNameStr;
    }

    /**
     * 将特殊字符串转换成纯文字展示
     */
    public String getSpeFaceName(String inputStr) {
        String curFaceNameStr = "";

        if (inputStr != null) {
            StringBuilder str = new StringBuilder(inputStr);
            for (int index = 0, length = inputStr.length(); index < length; index++) {
                int left = str.indexOf("§");
                if (left < 0) {
                    break;
                }
                str.deleteCharAt(left);
                // Once the opening § is removed, a closing § one or two characters later marks a
                // one- or two-digit code: "a§12§b" becomes "a[犹豫]b"; any other § is simply
                // deleted.
                if (left + 1 < str.length() && str.charAt(left + 1) == '§') {
                    int emoIndex = Integer.parseInt(str.substring(left, left + 1));
                    String faceStr = "[" + faceString[emoIndex] + "]";
                    str.delete(left, left + 2);
                    str.insert(left, faceStr);
                } else if (left + 2 < str.length() && str.charAt(left + 2) == '§') {
                    int emoIndex = Integer.parseInt(str.substring(left, left + 2));
                    String faceStr = "[" + faceString[emoIndex] + "]";
                    str.delete(left, left + 3);
                    str.insert(left, faceStr);
                }
            }
            curFaceNameStr = str.toString();
        }
        return curFaceNameStr;
    }

    /**
     * Linear search that returns the first matching index, or -1; a null name throws
     * NullPointerException.
     */
    public int getEmoString(String fname) {
        int index = -1;
        for (int i = 0; i < faceString.length; i++) {
            if (fname.equals(faceString[i])) {
                index = i;
                break;
            }
        }
        return index;
    }
}
