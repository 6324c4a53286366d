/*
 * Turns touch events into a Matrix applied to the image. The first touch switches the view to
 * matrix scaling, starting from a copy of its current fitted matrix so the image does not jump.
 * After that, one finger moves the image and two fingers scale it about the view centre. mScale
 * keeps the total zoom for the clamp in the scale step and for the drag bound. Screen sizes, when
 * set above 0, replace the view's own size in that bound.
 */
package com.jalrador.im.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that drags with one finger and zooms with two, within 1x to 4x of its fitted size.
 * The screen size bounds how far the image can be dragged away.
 */
public class UIDragImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Activity mActivity;
	private int screen_W, screen_H;
	private Matrix mMatrix = new Matrix();
	private float mScale = 1f, mLastX, mLastY, mLastDist;

	public UIDragImageView(Context context) {
		super(context);
	}

	public UIDragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int width) {
		screen_W = width;
	}

	public void setScreen_H(int height) {
		screen_H = height;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			if (getScaleType() != ScaleType.MATRIX) {
				mMatrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(mMatrix);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastDist = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Scaling needs a start distance above 10 px, so fingers landing almost on top of each
			// other cannot give huge ratios.
			if (event.getPointerCount() >= 2 && mLastDist > 10f) {
				float dist = distance(event);
				// The factor is clamped so mScale stays within 1 to 4. Example: at mScale 3,
				// fingers moving from 100 to 200 px apart give a ratio of 2, which is cut to 4/3,
				// and mScale becomes 4.
				float factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, dist / mLastDist));
				mScale *= factor;
				mMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
				mLastDist = dist;
			} else if (event.getPointerCount() == 1) {
				float dx = event.getX() - mLastX, dy = event.getY() - mLastY;
				float[] v = new float[9];
				mMatrix.getValues(v);
				// A step on an axis is dropped when it would push the translation past the bound
				// size times the zoom. Example: width 480 at mScale 2 allows up to 960 px either
				// way.
				int w = screen_W > 0 ? screen_W : getWidth(), h = screen_H > 0 ? screen_H : getHeight();
				if (Math.abs(v[Matrix.MTRANS_X] + dx) > w * mScale) dx = 0;
				if (Math.abs(v[Matrix.MTRANS_Y] + dy) > h * mScale) dy = 0;
				mMatrix.postTranslate(dx, dy);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			setImageMatrix(mMatrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Clearing the distance stops scaling until a new second finger lands. The finger that
			// stays down becomes the drag anchor, so the image does not jump when the other one
			// lifts.
			mLastDist = 0;
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(keep);
			mLastY = event.getY(keep);
			break;
		default:
			break;
		}
		// Every event is consumed, so the rest of the gesture keeps coming to this view.
		return true;
	}
}
