/*
 * Callback receiving a touched view together with its motion event.
 */
package com.jalrador.im.ui;

import android.view.MotionEvent;
import android.view.View;

public interface MainTouchEventListener {
	void mainTouchEvent(View view, MotionEvent motionEvent);
}
