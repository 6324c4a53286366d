/*
 * Lets callers release any object without checking its type first, through the DisposeListener
 * contract.
 */
package com.jalrador.im.ui;

public class DisposeHelper {
	/**
	 * Calls dispose() on the object when it is a DisposeListener; null and other objects are skipped.
	 */
	public static void dispose(Object obj) {
		if (obj instanceof DisposeListener) {
			((DisposeListener) obj).dispose();
		}
	}
}
