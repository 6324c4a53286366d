/*
 * Holds one subscription-style utility message: its type, version, sender id and one text payload
 * per content kind, each read back through a getter.
 */
package com.jalrador.im.msgdata;

public class UtilityData {
    public int subType;//订阅号类型
    public String subVersion;//订阅号版本
    public int orignalSenderId;//发送方id
    public String userInfoStr;
    public String newsTitleModelStr;//新闻model
    public String eventTitleModelStr;
    public String bulletinTitleModelStr;
    public String stockInfoModelStr;//股票信息
    public String meetingInfoModelStr;//会议信息
    public String reportInfoModelStr;

    /**
     * Has no setters, so the public fields are filled by direct assignment; any unset string
     * getter returns null.
     */
    public UtilityData() {
    }

    public String getSubcribeVersion() {
        return subVersion;
    }//订阅号版本

    public int getSenderId() {
        return orignalSenderId;
    }//发送方id

    public int getSubcribeType() {
        return subType;
    }//订阅号类型

    public String getUserInfo() {
        return userInfoStr;
    }//用户信息

    /**
     * Getter names drop the ModelStr suffix: getNewsTitle returns newsTitleModelStr, and likewise
     * for the other content getters.
     */
    public String getNewsTitle() {
        return newsTitleModelStr;
    }//新闻标题

    public String getEventTitle() {
        return eventTitleModelStr;
    }//活动标题

    public String getBulletinTitle() {
        return bulletinTitleModelStr;
    }

    public String getStockInfo() {
        return stockInfoModelStr;
    }//股票信息标题

    public String getMeetingInfo() {
        return meetingInfoModelStr;
    }//会议信息标题

    public String getReportInfo() {
        return reportInfoModelStr;
    }
}
