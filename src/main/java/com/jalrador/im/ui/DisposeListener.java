/*
 * Contract that DisposeHelper.dispose calls on objects implementing it.
 */
package com.jalrador.im.ui;

/**
 * Views that hold bitmaps, listeners or caches release them in dispose().
 */
public interface DisposeListener {
	public void dispose();
}
