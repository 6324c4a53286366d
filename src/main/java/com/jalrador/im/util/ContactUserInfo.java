/*
 * Plain mutable holder for one contact's details; the avatar bitmap is transient, so serializers
 * that honour that modifier leave it out.
 */
package com.jalrador.im.util;

import android.graphics.Bitmap;

/**
 * 联系人信息类
 *
 */
public class ContactUserInfo {

    /**
     * 姓名
     */
    public String userName;

    /**
     * 手机号
     */
    public String userPhone;

    /**
     * 邮箱
     */
    public String email = "temporary@company.example";

    /**
     * 姓名拼音
     */
    public String pinyinName;

    public String firstPinyin;

    /**
     * 状态
     */
    public int invitedStatus;

    /**
     * 头像
     */
    public transient Bitmap userIcon;

}
