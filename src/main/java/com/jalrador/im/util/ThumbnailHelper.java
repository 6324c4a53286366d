/*
 * Builds fixed-size thumbnails through the platform ThumbnailUtils and returns null for a null
 * source.
 */
package com.jalrador.im.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * 生成缩略图
 */
public class ThumbnailHelper {

	/**
	 * Centre-crops and scales source to width x height. With recycle set, the source is recycled
	 * unless it is returned itself.
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height, boolean recycle) {
		if (source == null) {
			return null;
		}
		// Flag 0 leaves the source bitmap untouched, so the caller still owns it.
		return ThumbnailUtils.extractThumbnail(source, width, height,
				recycle ? ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
	}
}
