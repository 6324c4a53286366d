/*
 * Callback that hands a view and its touch event to a listener.
 */
package com.jalrador.im.base;

import android.view.MotionEvent;
import android.view.View;

public interface TouchEventListener {
	
	public void touchEvent(View v,MotionEvent event);

}
