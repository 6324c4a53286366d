/*
 * Reports slide progress both as a float position and as an index.
 */
package com.jalrador.im.ui;

public interface SlidePositionListener {

	void slideToPosition(float slidePosition);
	void slideToIndex( int curIndex );
}
