/*
 * Draws a microphone panel over the layout's children while recording: a centered background, a
 * mic icon, one of six level bars, and a countdown once fewer than ten seconds remain. openVolume
 * starts a thread running run, which polls the recorder from AudioEncoder. Each pass maps the peak
 * amplitude to a level and the elapsed time to a countdown, then calls postInvalidate. closeVolume
 * clears isLoop to end that loop, and dispose frees the bitmaps.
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
 * 录音背景
 * 
 * 
 */
public class UIVoiceLayout extends RelativeLayout implements Runnable {
	private static int SAMPLE_RATE_IN_HZ = 8000;
	public final static int SOUND_TIMER = 61000;
	
	private Bitmap bg;
	private Bitmap radioBg;
	private Bitmap radioV_1;
	private Bitmap radioV_2;
	private Bitmap radioV_3;
	private Bitmap radioV_4;
	private Bitmap radioV_5;
	private Bitmap radioV_6;

	private long startTime = 0; // ms
	/**
	 * Current level from 1 to 6, or -1 when idle; dispatchDraw draws the panel only when the value
	 * is 0 or more.
	 */
	private int voice = -1;
	private int lastTime = 0; // 最后剩余时间，小于10时
	private boolean isLoop = false;
	private int volumeX;
	public UIVoiceLayout(Context context) {
		super(context);
		init();
	}

	public UIVoiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 初始化图片资源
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

	// 回收图片资源
	public void dispose() {

		bg.recycle();
		radioBg.recycle();

		radioV_1.recycle();
		radioV_2.recycle();
		radioV_3.recycle();
		radioV_4.recycle();

		radioV_5.recycle();
		radioV_6.recycle();

		// With bg null, dispatchDraw skips the whole panel from now on.
		bg = null;
		radioBg = null;

		radioV_1 = null;
		radioV_2 = null;
		radioV_3 = null;
		radioV_4 = null;
		radioV_5 = null;
		radioV_6 = null;
	}

	/* 绘制图片 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bg != null && voice >= 0) {
			int w = (getWidth() - bg.getWidth()) / 2;
			int h = (getHeight() - bg.getHeight()) / 2;

			canvas.drawBitmap(bg, w, h, null);

			// 计算音量位置
			int volumeXRadio = (getWidth() - radioBg.getWidth()) / 2 - 20;
			int radioW = volumeXRadio;
			int radioH = (getHeight() - radioBg.getHeight()) / 2;
			int volumeH = radioH + radioBg.getHeight() - radioV_1.getHeight();
			
			volumeX = radioW + radioBg.getWidth() + 20;
			
			canvas.drawBitmap(radioBg, radioW, radioH, null);
			// 设置音量
			if (voice == 1) {
				canvas.drawBitmap(radioV_1, volumeX, volumeH, null);
			}
			if (voice == 2) {
				canvas.drawBitmap(radioV_2, volumeX, volumeH, null);
			}
			if (voice == 3) {
				canvas.drawBitmap(radioV_3, volumeX, volumeH, null);
			}
			if (voice == 4) {
				canvas.drawBitmap(radioV_4, volumeX, volumeH, null);
			}

			if (voice == 5) {
				canvas.drawBitmap(radioV_5, volumeX, volumeH, null);
			}
			if (voice == 6) {
				canvas.drawBitmap(radioV_6, volumeX, volumeH, null);
			}

			// 剩余时间少于10秒时显示
			if (lastTime < 10 && lastTime > 0) {

				Paint tPain = new Paint(Paint.ANTI_ALIAS_FLAG);
				tPain.setTextSize(StringHelper.dipToPx(15));
				String playText = "\u02a3\ufffd\ufffd\u00bc\ufffd\ufffd\u02b1\ufffd\ufffd \ufffd\ufffd " + lastTime;
				tPain.setColor(Color.WHITE);
				// The measured width centers the text horizontally, and its baseline sits 23 dp
				// below the bottom of the level bar.
				int timeLenth = (int) tPain.measureText(playText);
				int centerW = getWidth() / 2 - timeLenth / 2; // 居中布局
				int centerY = volumeH + radioV_1.getHeight() + StringHelper.dipToPx(23);
				canvas.drawText(
						"\u02a3\ufffd\ufffd\u00bc\ufffd\ufffd\u02b1\ufffd\u48fa " + lastTime,
						centerW,
						centerY,
						tPain);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	// 更改音量
	public void setVolume(int v) {
		voice = v;
		postInvalidate(); // 可在非主线程调用
	}

	// 试图关闭录音
	public void closeVolume() {
		// Only clears the loop flag; the polling thread exits after its current pass and resets
		// voice and lastTime itself.
		isLoop = false;
		lastTime = 0;
		voice = -1;
	}

	// 读取音量大小 6级别
	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		while (isLoop) {

			int length = 0;
			try {
				// On the first pass voice is still -1 from openVolume, so the first reading is
				// taken without waiting; later passes sleep 100 ms.
				if(voice != -1)
					Thread.sleep(100);
			} catch (Exception e) {
			}

			if (null != AudioEncoder.getInstance()
					&& null != AudioEncoder.getInstance().getMediaRecorder()) {
				try {
					length = AudioEncoder.getInstance().getMediaRecorder()
							.getMaxAmplitude();
				} catch (Exception e) {
				}
			}

			// Adding one before dividing by 4096 and clamping gives levels 1 to 6: amplitude 0
			// gives 1, 10000 gives 2, and 32767 gives 8, which is clamped to 6.
			length++;
			int level = length / (4096);
			if (level == 0)
				level = 1;
			if (level > 6){
				level = 6;
			}

			voice = level;
			
			// Whole seconds since run started, counted against a 61-second limit equal to
			// SOUND_TIMER; lastTime is set only once 10 or fewer seconds remain.
			int total = (int) ((System.currentTimeMillis() - startTime) / 1000L);
			if (61 - total <= 10) {
				lastTime = 61 - total;
			}

			postInvalidate(); // 绘制图片
		}

		voice = -1;
		lastTime = 0;
	}

	public void openVolume() {
		// voice is reset so the first loop pass skips its sleep, and each call starts a new
		// thread.
		voice = -1;
		isLoop = true;
		new Thread(this).start();
	}
}
