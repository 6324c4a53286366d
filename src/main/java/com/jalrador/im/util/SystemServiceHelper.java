/*
 * Checks external storage before a file is written. On failure it can show the caller's text as a
 * toast, and it still returns the plain result either way.
 */
package com.jalrador.im.util;

import android.os.Environment;

import com.jalrador.job.util.RCaaaUtils;

/**
 * 存储卡状态检查，不满足时可提示用户
 */
public class SystemServiceHelper {

	/**
	 * True when external storage is mounted. Otherwise the message is shown when showTip is set.
	 */
	public static boolean sdCardExist(boolean showTip, String tip) {
		boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (!exist && showTip) {
			RCaaaUtils.showCommonToast(tip, 0, false);
		}
		return exist;
	}

	/**
	 * True when more than sizeKB kilobytes are free on external storage. Otherwise the message is
	 * shown when showTip is set.
	 */
	public static boolean hasEnoughSpace(long sizeKB, boolean showTip, String tip) {
		// The free-space test itself is left to the SendImgOrSoundTool singleton; this method only
		// adds the optional toast.
		boolean enough = SendImgOrSoundTool.getInstance().hasEnoughSpace(sizeKB);
		if (!enough && showTip) {
			RCaaaUtils.showCommonToast(tip, 0, false);
		}
		return enough;
	}
}
