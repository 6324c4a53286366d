/*
 * Draws a recording overlay on top of the layout's children: a centered background, a microphone
 * icon, one of six volume-level bitmaps beside it, and a countdown text near the time limit.
 * openVolume starts a background thread running run(), which polls the recorder's maximum
 * amplitude, maps it to a level from 1 to 6 and requests redraws. closeVolume clears the loop flag
 * so that thread ends and hides the overlay. A voice value of -1 means nothing is drawn.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jalrador.im.util.AudioEncoder;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

/**
 * <pre>
 * 内容
 * </pre>
 * 
 */
public class UIChatContentLayout extends RelativeLayout implements Runnable {
	
	/** The volume x. */
	private int volumeX;

	/** The voice. */
	private int voice = -1;
	
	/**
	 * Background bitmap; dispose sets it to null, and dispatchDraw checks that before drawing any
	 * bitmap.
	 */
	private Bitmap	bg;
	
	/** The microphone icon and the six volume level bitmaps. */
	private Bitmap radioBg, radioV_1, radioV_2, radioV_3, radioV_4, radioV_5, radioV_6;
	
	private static  int  SAMPLE_RATE_IN_HZ = 8000;
	
	/** The start time. */
	private long startTime;
	
	/** The last time. */
	private int lastTime = 0;

	/**
	 * Instantiates a new uI chat content layout.
	 *
	 * @param context the context
	 */
	public UIChatContentLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Instantiates a new uI chat content layout.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public UIChatContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Loads the microphone bitmaps.
	 */
	private void init() {
		bg = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_bg);
		radioBg = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_icon);
		radioV_1 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_1);
		radioV_2 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_2);
		radioV_3 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_3);
		radioV_4 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_4);
		radioV_5 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_5);
		radioV_6 = StringHelper.readBitmap(getContext(), R.drawable.wm_mic_6);
	}

	/**
	 * Dispose.
	 */
	public void dispose() {
		// After this call dispatchDraw draws nothing, because bg is null.
		bg.recycle();
		radioBg.recycle();
		radioV_1.recycle();
		radioV_2.recycle();
		radioV_3.recycle();
		radioV_4.recycle();
		radioV_5.recycle();
		radioV_6.recycle();
		bg = null;
		radioBg = null;
		radioV_1 = null;
		radioV_2 = null;
		radioV_3 = null;
		radioV_4 = null;
		radioV_5 = null;
		radioV_6 = null;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bg != null && voice >= 0) {
			canvas.drawBitmap(bg, (getWidth() - bg.getWidth()) / 2,
					(getHeight() - bg.getHeight()) / 2, null);
			// The icon sits 20 px left of center, and the level bitmap goes 20 px right of the
			// icon's right edge; with a width of 400 and a 100 px icon, tmpX is 130 and volumeX is
			// 250.
			int tmpX = (getWidth() - radioBg.getWidth()) / 2 - 20;
			int tmpY = (getHeight() - radioBg.getHeight()) / 2;
			// Bottom-aligns the level bitmap with the icon.
			int my = radioBg.getHeight() + tmpY - radioV_1.getHeight();
			volumeX = radioBg.getWidth() + tmpX + 20;
			canvas.drawBitmap(radioBg, tmpX, tmpY, null);
			
			if (voice == 1) {
				canvas.drawBitmap(radioV_1, volumeX, my, null);
			}
			if (voice == 2) {
				canvas.drawBitmap(radioV_2, volumeX, my, null);
			}
			if (voice == 3) {
				canvas.drawBitmap(radioV_3, volumeX, my, null);
			}
			if (voice == 4) {
				canvas.drawBitmap(radioV_4, volumeX, my, null);
			}
			if (voice == 5) {
				canvas.drawBitmap(radioV_5, volumeX, my, null);
			}
			if (voice == 6) {
				canvas.drawBitmap(radioV_6, volumeX, my, null);
			}
			// The countdown shows only while 1 to 9 seconds remain.
			if (lastTime < 10 && lastTime > 0) {
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setTextSize(StringHelper.dipToPx(15));
				p.setColor(Color.WHITE);
				// The measured width centers the text horizontally.
				int tmp = (int) p.measureText("剩余录音时间： " + lastTime);
				canvas.drawText("剩余录音时间： " + lastTime, this.getWidth() / 2 - tmp / 2, my
						+ radioV_1.getHeight() + StringHelper.dipToPx(23), p);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Sets the volume.
	 *
	 * @param voice the new volume
	 */
	public void setVolume(int voice) {
		this.voice = voice;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

	/**
	 * Close volume.
	 */
	public void closeVolume() {
		// run finishes its current iteration, then leaves the loop and resets the state itself.
		isLoop = false;
		lastTime = 0;
		voice = -1;
	}

	/** The is loop. */
	private boolean isLoop = false;

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		int volume = 0;
		while (isLoop) {
			int ret = 0;
			try {
				// Right after openVolume, voice is -1, so the first poll skips the 100 ms sleep;
				// later passes sleep.
				if (voice == -1) {
				} else {
					Thread.sleep(100);
				}
			} catch (Exception e) {

			}
			// With no recorder, or a failed read, the amplitude is 0, which shows as level 1.
			if( AudioEncoder.getInstance()!=null && AudioEncoder.getInstance().getMediaRecorder() != null ){
				try{
					ret = AudioEncoder.getInstance().getMediaRecorder().getMaxAmplitude();
				}catch(Exception e){
					ret = 0;
				}
			}else{
				ret = 0;
			}
			
			volume = ret + 1;
			// For example, an amplitude of 10000 gives 10001 / 4096 = 2; an amplitude of 0 gives
			// 0, raised to 1; an amplitude of 30000 gives 7, capped at 6.
			voice = volume / 4096;
			if(voice == 0)
				voice = 1;
			if (voice > 6) {
				voice = 6;
			}
			// After 55 s, lastTime becomes 6 and is shown; at 51 s it is 10, which dispatchDraw
			// does not show.
			int usedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
			// show the remaining seconds once ten or fewer are left of the 61-second limit
			if (61 - usedTime <= 10) {
				lastTime = 61 - usedTime;
			}
			postInvalidate();
		}
		// The loop has ended, so the overlay is hidden.
		voice = -1;
		lastTime = 0;
		postInvalidate();
	}

	/**
	 * Open volume.
	 */
	public void openVolume() {
		// Resets the level so that the new thread's first pass polls without sleeping.
		voice = -1;
		isLoop = true;
		new Thread(this).start();
	}
}
