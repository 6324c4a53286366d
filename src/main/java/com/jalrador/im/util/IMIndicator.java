/*
 * Defines the short ids that tag fields in indicator data, spanning 3001 to 3072, well inside the
 * short range. The packet ids that decodeIndicatorData reads as shorts and widens to int for its
 * map keys can be matched against these, and IMSubSetValue has a field named after each. All
 * values are distinct, but the declaration order does not follow the numeric order, and 3019, 3020
 * and 3028 to 3030 are not defined.
 */
package com.jalrador.im.util;

public class IMIndicator {
    /**
     * The compiler uses the hex literal; the decimal in the trailing comment is only for the
     * reader, so edit both together.
     */
    public static final short USERID = 0x0BB9;           //  0x0BB9 3001
    public static final short USERHEADPOTRAITID = 0x0BBA;   //  0x0BBA 3002
    public static final short USERSTATUS = 0x0BBB;           //  0x0BBB 3003
    public static final short USERSIGNATURE = 0x0BBC;                    //  0x0BBC 3004
    public static final short GROUPID = 0x0BBD;                    //  0x0BBD 3005
    public static final short GROUPACTION = 0x0BBE;                    //  0x0BBE 3006
    public static final short GROUPCHATINFO = 0x0BBF;                    //  0x0BBF 3007    讨论群信息
    public static final short GROUPHEADID = 0x0BC0;                    //  0x0BC0 3008
    public static final short GROUPNOTICE = 0x0BC1;                    //  0x0BC1 3009
    public static final short GROUPHEADPOTRAITID = 0x0BC2;                    //  0x0BC2 3010
    public static final short NEWCRMUSERID = 0x0BC3;                    //  0x0BC3 3011
    public static final short USERRANK = 0x0BC4;                    //  0x0BC4 3012    用户人脉等级
    public static final short COMPANY = 0x0BC5;                    //  0x0BC5 3013
    public static final short MOBILE = 0x0BC6;                    //  0x0BC6 3014
    public static final short USERNAME = 0x0BC7;                    //  0x0BC7 3015
    public static final short GROUPSTATUS = 0x0BC8;                    //  0x0BC8 3016
    public static final short USERACTION = 0x0BC9;                    //  0x0BC9 3017
    /**
     * The ids jump from 3018 here to 3021 on the next line.
     */
    public static final short MESSAGEID = 0x0BCA;                    //  0x0BCA 3018
    public static final short IMUSERID = 0x0BCD;                    //  0x0BCD 3021
    public static final short NEEDACK = 0x0BCE;                    //  0x0BCE 3022
    public static final short SENDERIMUSERID = 0x0BCF;                    //  0x0BCF 3023
    public static final short SENDTIME = 0x0BD0;                    //  0x0BD0 3024
    public static final short MSGTAG = 0x0BD1;                    //  0x0BD1 3025
    public static final short MESSAGETYPE = 0x0BD2;                    //  0x0BD2 3026
    /**
     * After 3027 the next id declared is 3050; 3031 to 3049 appear out of order further down.
     */
    public static final short MESSAGESTATUS = 0x0BD3;                    //  0x0BD3 3027
    public static final short APPROVAL = 0x0BEA;                    //  0x0BEA 3050
    public static final short COMMANDID = 0x0BEB;                    //  0x0BEB 3051
    public static final short GROUPDESCRIPTION = 0x0BEC;                    //  0x0BEC 3052
    public static final short GROUPTYPE = 0x0BED;                    //  0x0BED 3053
    public static final short COMPANYTYPE = 0x0BEE;                    //  0x0BEE 3054
    /**
     * 3064 and 3065 are declared ahead of 3055, so search by value rather than by position before
     * adding an id.
     */
    public static final short IMMOBILEACTIVATEDATE = 0x0BF8;                    //  0x0BF8 3064
    public static final short IMVACTIVATEDATE = 0x0BF9;                    //  0x0BF9 3065
    public static final short USERIDCARD = 0x0BEF;                    //  0x0BEF 3055
    public static final short CLIENTINFO = 0x0BF0;                    //  0x0BF0 3056
    public static final short TARGETUSERNAME = 0x0BF1;                    //  0x0BF1 3057
    public static final short IMACCOUNT = 0x0BF2;                    //  0x0BF2 3058
    /**
     * At 3072 this is the largest id, declared between 3058 and 3059.
     */
    public static final short USERINFOVERSION = 0x0C00;                    //  0x0C00 3072
    public static final short PERSONID = 0x0BF3;                    //  0x0BF3 3059
    public static final short USERLOGINTYPE = 0x0BFC;                    //  0x0BFC 3068
    public static final short RETCODE = 0x0BFD;                    //  0x0BFD 3069
    public static final short RETMSG = 0x0BFE;                    //  0x0BFE 3070
    public static final short CLIENTCODE = 0x0BFF;                    //  0x0BFF 3071
    public static final short COMPANYID = 0x0BDF;                    //  0x0BDF 3039
    public static final short INTEREST = 0x0BDE;                    //  0x0BDE 3038
    public static final short PROVINCE = 0x0BDA;                    //  0x0BDA 3034
    public static final short EDUCATION = 0x0BDB;                    //  0x0BDB 3035
    public static final short SCHOLL = 0x0BDC;                    //  0x0BDC 3036
    public static final short PROFESSION = 0x0BDD;                    //  0x0BDD 3037
    public static final short IMUSERMAILALIAS = 0x0BE8;                    //  0x0BE8 3048
    public static final short GROUPNAME = 0x0BE9;                    //  0x0BE9 3049
    public static final short USERLEVEL = 0x0BE6;                    //  0x0BE6 3046
    public static final short USERTYPE = 0x0BE7;                    //  0x0BE7 3047
    public static final short WORKPROVINCE = 0x0BE5;                    //  0x0BE5 3045 （工作地区 省份）
    public static final short WORKREGION = 0x0BE4;                    //  0x0BE4 3044 （所在地区）
    public static final short MSN = 0x0BE3;                    //  0x0BE3 3043
    public static final short TELEPHONE = 0x0BE2;                    //  0x0BE2 3042
    public static final short POSITION = 0x0BE1;                    //  0x0BE1 3041
    public static final short DEPARTMENT = 0x0BE0;                    //  0x0BE0 3040
    public static final short COUNTRY = 0x0BD9;                    //  0x0BD9 3033 国籍
    public static final short USERAGE = 0x0BD8;                    //  0x0BD8 3032 年龄
    public static final short USERSEX = 0x0BD7;                    //  0x0BD7 3031 用户性别
    /**
     * 3063 down to 3060, then 3066 and 3067, fill the ids around 3064 and 3065.
     */
    public static final short INUSE = 0x0BF7;                    //  0x0BF7 3063 应用程序编号
    public static final short IMUSERHEADPOTRIT = 0x0BF6;                    //  0x0BF6 3062 用户头像连接地址
    public static final short IMUSERPRTCLVER = 0x0BF5;                    //  0x0BF5 3061 用户通信协议版本
    public static final short IMUSERMAIL = 0x0BF4;                    //  0x0BF4 3060 用户邮箱
    public static final short USERMEMO1 = 0x0BFA;                    //  0x0BFA 3066 预留字段1
    public static final short USERMEMO2 = 0x0BFB;                    //  0x0BFB 3067 预留字段2
}
