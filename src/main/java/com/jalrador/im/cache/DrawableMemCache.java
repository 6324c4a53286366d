/*
 * Keeps Drawables in an in-memory LRU cache whose size is counted in bitmap bytes. When a bitmap
 * is evicted it is recycled, unless its key marks it as a skin resource.
 */
package com.jalrador.im.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawable内存缓存，按位图占用字节数计算大小
 * @param <T> 缓存键类型
 */
public class DrawableMemCache<T> extends LruCache<T, Drawable> {

    private static final String TAG = DrawableMemCache.class.getSimpleName();

    public DrawableMemCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(T key, Drawable value) {
        // Size is rowBytes times height. For example, a 100-pixel-wide ARGB_8888 bitmap has 400
        // row bytes, so at height 50 it counts 20000. Non-bitmap drawables count 0 against the
        // byte budget set by maxSize.
        int bitmapSize = 0;
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            if (bitmap != null)
                bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmapSize;
    }

    /**
     * Only evictions for space recycle a bitmap; entries replaced by put or removed explicitly
     * keep their bitmap usable.
     */
    @Override
    protected void entryRemoved(boolean evicted, T key, Drawable oldValue, Drawable newValue) {
        // 皮肤资源的位图不回收
        if (evicted && key != null && !key.toString().startsWith("wind_skin_")
                && oldValue instanceof BitmapDrawable)
            ((BitmapDrawable) oldValue).getBitmap().recycle();
    }
}
