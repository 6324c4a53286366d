/*
 * Wraps one page of job-hopping report entries returned by a request, together with that page's
 * entry count and zero-based page number. The constructor stores the given array as is and logs
 * the size and page.
 */
package com.jalrador.job.recruit.data;

import com.jalrador.job.util.RCaaaLog;

/**
 * 用于保存本次请求的跳槽报告数据
 */
public class JobHoppingReportInfoItemArray {
    private static String TAG = "JobHoppingReportInfoItemArray";
    /**
     * Static and not final, so a single value is shared by every instance and can be reassigned.
     */
    public static int ARRAYPAGE_SIZE = 20;
    public boolean specialflg = false;
    public JobHoppingReportInfo[] arraypage;// 本页的跳槽报告条目
    /**
     * Set separately from the array, so nothing here ties it to arraypage.length.
     */
    public int arraypagesize = 0; // 本页条目数
    public int arraypageno = 0; // 第几页,从0开始

    public JobHoppingReportInfoItemArray(JobHoppingReportInfo[] arraylistinfo, int size, int pageno) {
        RCaaaLog.i(TAG, "JobHoppingReportInfoItemArray size:" + size + " pageno:" + pageno);
        arraypage = arraylistinfo;
        arraypagesize = size;
        arraypageno = pageno;
    }
}
