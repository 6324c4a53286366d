/*
 * Byte codes 1 to 9 for group membership and moderation actions, each small enough to fit one
 * signed byte.
 */
package com.jalrador.im.util;

public class GroupActionType {

    public final static byte TYPE_JOIN = 1;
    public final static byte TYPE_BOWOUT = 2;
    public final static byte TYPE_DISMISS = 3;
    public final static byte TYPE_KICK = 4;
    public final static byte TYPE_DESIGNATE = 5;
    public final static byte TYPE_CANCEL = 6;
    public final static byte TYPE_RECOMMEND = 7;
    public final static byte TYPE_BANSPEAK = 8;
    public final static byte TYPE_UNBANSPEAK = 9;

}
