/*
 * Int flags for the group kind: 0 for an ordinary group, 1 for a resume-and-position group.
 */
package com.jalrador.im.util;

public class GroupBigType {
    /**
     * 当前群组为普通群组
     */
    public final static int CURGROUPTYPE_COMMON = 0;
    /**
     * 当前群组为简历职位群组
     */
    public final static int CURGROUPTYPE_RESUME = 1;

}
