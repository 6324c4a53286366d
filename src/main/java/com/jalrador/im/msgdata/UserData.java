package com.jalrador.im.msgdata;

/**
 * Declares no members, so instances carry no data of their own.
 */
public class UserData {
}
