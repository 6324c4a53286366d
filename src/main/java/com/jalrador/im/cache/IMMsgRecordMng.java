package com.jalrador.im.cache;

/**
 * Has no fields or methods, so nothing here reads or writes records.
 */
public class IMMsgRecordMng {}
