/*
 * Int codes for kinds of function and information subscription messages, numbered consecutively
 * from 0 to 13. STOCK_TYPE (2) and STOCK_TYPEEX (5) carry the same label but are distinct codes,
 * so a check for one does not match the other.
 */
package com.jalrador.im.util;

public class FunctionInfoSubsribeType {
    /**
     * User_Information
     */
    public final static int USERINFOMATION_TYPE = 0;

    /**
     * News
     */
    public final static int NEWS_TYPE = 1;
    /**
     * Stocks
     */
    public final static int STOCK_TYPE = 2;
    /**
     * Event
     */
    public final static int EVENT_TYPE = 3;
    /**
     * Bulletin
     */
    public final static int BULLETIN_TYPE = 4;
    /**
     * Stocks
     */
    public final static int STOCK_TYPEEX = 5;
    /**
     * Meeting
     */
    public final static int MEETING_TYPE = 6;
    /**
     * Report
     */
    public final static int REPORT_TYPE = 7;
    /**
     * Interview Notify
     */
    public final static int INTERVIEWNOTIFY_TYPE = 8;
    /**
     * Health Notify
     */
    public final static int HEALTHNOTIFY_TYPE = 9;

    /**
     * Entry Notify
     */
    public final static int ENTRYNOTIFY_TYPE = 10;
    /**
     * 推荐简历
     */
    public final static int SHARERESUME_TYPE = 11;
    /**
     * Position Notif
     */
    public final static int POSITIONNOTIF_TYPE = 12;
    /**
     * Company Notif
     */
    public final static int COMPANYNOTIF_TYPE = 13;
}
