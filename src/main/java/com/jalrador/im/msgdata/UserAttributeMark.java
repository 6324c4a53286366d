package com.jalrador.im.msgdata;

/**
 * One-byte codes that name a user attribute. They run 0x01 to 0x2e without gaps. Because the
 * fields are byte, any new code above 0x7f would need a cast to fit.
 */
public class UserAttributeMark {
     public static final byte  IMPASSWORD_MARK                 = 0x01;    //用户im密码
     public static final byte  SIGNATURE_MARK                  = 0x02;    //用户签名
     public static final byte  HEADPOTRAITID_MARK              = 0x03;    //个人头像编号
     public static final byte  HEADPORTRAIT_MARK               = 0x04;    //个人头像
     public static final byte  SEX_MARK                        = 0x05;    //性别
     public static final byte  AGE_MARK                        = 0x06;    //年龄
     public static final byte  COUNTRY_MARK                    = 0x07;    //国家
     public static final byte  PROVINCE_MARK                   = 0x08;    //省市
     public static final byte  EDUCATION_MARK                  = 0x09;    //学历
     public static final byte  SCHOLL_MARK                     = 0x0a;    //学校
     public static final byte  PROFESSION_MARK                 = 0x0b;    //专业
     public static final byte  INTEREST_MARK                   = 0x0c;    //个人兴趣
     public static final byte  COMPANYID_MARK                  = 0x0d;    //公司id群的id
     public static final byte  COMPANY_MARK                    = 0x0e;    //公司名称
     public static final byte  DEPARTMENT_MARK                 = 0x0f;    //公司部门
     public static final byte  POSITION_MARK                   = 0x10;    //公司职位
     public static final byte  TELEPHONE_MARK                  = 0x11;    //个人电话
     public static final byte  MSN_MARK                        = 0x12;
     public static final byte  WORKREGION_MARK                 = 0x13;    //工作地址(公司省市)
     public static final byte  WORKPROVINCE_MARK               = 0x14;
     public static final byte  USERLEVEL_MARK                  = 0x15;
     public static final byte  USERTYPE_MARK                   = 0x16;    //用户类型：个人、企业、群、公司
     public static final byte  MOBILE_MARK                     = 0x17;
     public static final byte  USERRANK_MARK                   = 0x18;
     public static final byte  LASTLOGINTIME_MARK              = 0x19;
     public static final byte  LASTLOGOUTTIME_MARK             = 0x1a;
     public static final byte  REGISTDATE_MARK                 = 0x1b;
     public static final byte  LASTUPDATETIME_MARK             = 0x1c;
     public static final byte  IMUSERINFOREVISIONID_MARK       = 0x1d;    //用户信息更新的版本号
     public static final byte  IMFRIENDGROUPREVISIONID_MARK    = 0x1e;
     public static final byte  IMCONTACTGROUPREVISIONID_MARK   = 0x1f;
     public static final byte  IMUSERBLACKREVISIONID_MARK      = 0x20;
     public static final byte  IMGROUPREVISIONID_MARK          = 0x21;
     public static final byte  IMUSERID_MARK                   = 0x22;
     public static final byte  IMUSERMAILALIAS_MARK            = 0x23;
     public static final byte  INUSE_MARK                      = 0x24;
     public static final byte  CRMUSERID_MARK                  = 0x25;
     public static final byte  NAME_MARK                       = 0x26;
     public static final byte  USERSTATUS_MARK                 = 0x27;
     public static final byte  COMPANYTYPE_MARK                = 0x28;
     public static final byte  USERIDCARD_MARK                 = 0x29;
     public static final byte  IMACCOUNT_MARK                  = 0x2a;
     public static final byte  PERSONID_MARK                   = 0x2b;
     public static final byte  IMUSERMAIL_MARK                 = 0x2c;
     public static final byte  IMUSERPRTCLVER_MARK             = 0x2d;
     public static final byte  IMUSERHEADPOTRIT_MARK           = 0x2e;
     /**
      * The value jumps from 0x2e to 0x33, so 0x2f through 0x32 are unused in this class. Unlike
      * the other constants, this name has no _MARK suffix.
      */
     public static final byte  IMUSERPHONESTATUS		       = 0x33;
}
