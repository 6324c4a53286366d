/*
 * Static helpers that read display metrics from the application context on every call, so results
 * follow the current configuration. Also covers bitmap decoding from resources, a null-tolerant
 * round-portrait wrapper, and text formatting. formatMessageDate only forwards to IMMsgManager.
 */
package com.jalrador.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.jalrador.im.base.IMMsgManager;
import com.jalrador.job.MainApplication;
import com.jalrador.job.util.RCaaaUtils;

/**
 * 屏幕单位换算、位图读取和显示文字格式化
 */
public class StringHelper {
	/**
	 * Width in pixels the fixed sizes passed to getCurrentWidth were laid out for.
	 */
	private static final float DESIGN_WIDTH = 480f;

	private static DisplayMetrics getMetrics() {
		return MainApplication.getAppContext().getResources().getDisplayMetrics();
	}

	public static int dipToPx(float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel. Example: 7dp at density 1.5 is
		// 10.5, plus 0.5 gives 11.
		return (int) (dip * getMetrics().density + 0.5f);
	}

	public static int spTopx(float sp) {
		return (int) (sp * getMetrics().scaledDensity + 0.5f);
	}

	public static int pxToDip(float px) {
		return (int) (px / getMetrics().density + 0.5f);
	}

	/**
	 * Converts a layout attribute such as "12dip", "8dp", "16sp", "14.0px" or "-2" to pixels. Null
	 * or text that is not a number gives 0.
	 */
	public static int stringToPX(String value) {
		if (value == null) {
			return 0;
		}
		String v = value.trim();
		float scale = 1f;
		// The unit is read before the suffix is stripped. "px" and values with no unit keep a
		// scale of 1.
		if (v.endsWith("dip") || v.endsWith("dp")) {
			scale = getMetrics().density;
		} else if (v.endsWith("sp")) {
			scale = getMetrics().scaledDensity;
		}
		// Trailing letters are dropped, so "12dip" becomes "12", and at density 2 that gives 24.5,
		// cast to 24. Pixel values are truncated rather than rounded: "14.7px" gives 14.
		v = v.replaceAll("[a-zA-Z]+$", "");
		try {
			return (int) (Float.parseFloat(v) * scale + (scale == 1f ? 0f : 0.5f));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Scales a size laid out for a 480-pixel-wide screen to the current screen width.
	 */
	public static int getCurrentWidth(int px) {
		int screenWidth = getMetrics().widthPixels;
		// Example: 100 on a 720-pixel-wide screen gives 100*720/480 = 150.
		return (int) (px * screenWidth / DESIGN_WIDTH + 0.5f);
	}

	public static Bitmap readBitmap(Context ctx, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// ARGB_8888 asks the decoder for full colour with an alpha channel.
		return BitmapFactory.decodeStream(ctx.getResources().openRawResource(resId), null, opt);
	}

	/**
	 * Reads the resource and scales it to width x height; null when the resource is not a bitmap.
	 */
	public static Bitmap readBitmap(Context ctx, int resId, int width, int height) {
		Bitmap bmp = readBitmap(ctx, resId);
		// A zero or negative width or height returns the bitmap unscaled.
		if (bmp == null || width <= 0 || height <= 0) {
			return bmp;
		}
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public static Bitmap getRoundBitMap(Bitmap bitmap) {
		return bitmap == null ? null : RCaaaUtils.getRoundBitmap(bitmap);
	}

	/**
	 * Chat times "yyyyMMdd HHmmss" as shown in lists: "今天09:30", "昨天09:30" or "3月7日".
	 */
	public static String formatMessageDate(String date) {
		return IMMsgManager.getInstance().formatMessageDate(date);
	}

	/**
	 * Company names longer than 10 characters are cut to 10 and end with "...".
	 */
	public static String convertCompanyName(String name) {
		// Example: a 12-character name returns its first 10 characters plus "...", 13 in all. Null
		// and shorter names come back unchanged.
		if (name != null && name.length() > 10) {
			return name.substring(0, 10) + "...";
		}
		return name;
	}
}
