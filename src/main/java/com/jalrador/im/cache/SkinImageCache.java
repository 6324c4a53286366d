/*
 * Loads skin images from the app's assets by file name on first request and keeps them in a memory
 * cache sized 4*1024*1024; getSkinBitmap unwraps the same cached drawable.
 */
package com.jalrador.im.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalrador.job.MainApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * 皮肤图片缓存：从 assets 读取同名图片，缓存键加 "wind_skin_" 前缀，这些位图不会被回收
 */
public class SkinImageCache {
	private static final String KEY_PREFIX = "wind_skin_";
	private static SkinImageCache instance;
	private final DrawableMemCache<String> mMemCache = new DrawableMemCache<String>(4 * 1024 * 1024);

	public static synchronized SkinImageCache getInstance() {
		if (instance == null) {
			instance = new SkinImageCache();
		}
		return instance;
	}

	/**
	 * The skin image with this file name, e.g. "bg.png", or null when the skin has none.
	 */
	public Drawable getSkinDrawable(String name) {
		Drawable drawable = mMemCache.get(KEY_PREFIX + name);
		// A failed load is not remembered, so each later call reads the assets again.
		if (drawable == null) {
			InputStream in = null;
			try {
				in = MainApplication.getAppContext().getAssets().open(name);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					drawable = new BitmapDrawable(MainApplication.getAppContext().getResources(), bitmap);
					mMemCache.put(KEY_PREFIX + name, drawable);
				}
			} catch (IOException e) {
				// 皮肤中没有该图片
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return drawable;
	}

	public Bitmap getSkinBitmap(String name) {
		Drawable drawable = getSkinDrawable(name);
		// The cast holds because only BitmapDrawables are put in this cache.
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}
}
