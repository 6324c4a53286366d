/*
 * A mutable pair of a text buffer and a count, both public, which callers fill together.
 */
package com.jalrador.im.ui;

/**
 * enCount starts at 0 and is never updated by this class; callers keep it matching enStringBuffer.
 */
public class EnglishStringModel {
	public int enCount;
	public StringBuffer enStringBuffer;

	public EnglishStringModel() {
		enStringBuffer = new StringBuffer();
		enCount = 0;
	}
}
