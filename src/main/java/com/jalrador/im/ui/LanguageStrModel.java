package com.jalrador.im.ui;

/**
 * chrCount starts at 0 and is never updated by this class; callers keep it matching strBuffer.
 */
public class LanguageStrModel {
	public int chrCount;
	public StringBuffer strBuffer;

	public LanguageStrModel() {
		strBuffer = new StringBuffer();
		chrCount = 0;
	}
}
