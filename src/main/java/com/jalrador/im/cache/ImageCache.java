/*
 * Decodes chat pictures from local files, scaled by powers of two to the asked size, and keeps the
 * drawables in a memory cache keyed by path and size. The instance is created once, from the given
 * context or the application's, and shared.
 */
package com.jalrador.im.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalrador.job.MainApplication;

/**
 * 聊天图片的内存缓存：按文件读取并缩放到指定大小，结果按路径和大小缓存
 */
public class ImageCache {
	private static ImageCache instance;
	private final Context mContext;
	private final DrawableMemCache<String> mMemCache;
	private int mNextId = 0;

	private ImageCache(Context context) {
		// The application context is kept, so the shared instance does not hold on to an activity.
		mContext = context.getApplicationContext();
		// An eighth of the memory the VM allows, in bytes.
		mMemCache = new DrawableMemCache<String>((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	public static ImageCache getInstance() {
		return getInstance(MainApplication.getAppContext());
	}

	/**
	 * A new id for a load request.
	 */
	public synchronized int getNewID() {
		return ++mNextId;
	}

	/**
	 * Decodes the file at full size, or null when it is missing or not an image.
	 */
	public Bitmap loadLocalImage(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * The image of a file: URI, scaled down (by powers of two) to fit width x height, read now and
	 * kept in memory; null when the file cannot be read.
	 */
	public Drawable loadSynImage(int id, Uri uri, int width, int height) {
		String path = uri.getPath();
		// The size is part of the key, so one file asked for at two sizes is cached twice.
		String key = path + "@" + width + "x" + height;
		Drawable cached = mMemCache.get(key);
		if (cached != null) {
			return cached;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the next halving still reaches the target on either side, e.g.
		// 1600x1200 for 400x300: 800 ≥ 400 gives 2, 400 ≥ 400 gives 4, then 200 and 150 fall
		// short, so it decodes at 400x300. A width or height of 0 or less skips scaling.
		while (width > 0 && height > 0 && (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		mMemCache.put(key, drawable);
		return drawable;
	}
}
