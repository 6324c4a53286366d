/*
 * Describes a user's photo record and turns it into a Drawable. getIMUserPhoto builds a file path
 * from the user id and loads and rounds the image when that file exists. Otherwise it falls back
 * to the bundled my_photo resource.
 */
package com.jalrador.job.engine.data;

import android.graphics.drawable.Drawable;

import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaUtils;

import java.io.File;

public class RCaaaIMUserPhoto {

	private String id;
	
	private int uid;
	
	private int imid;
	
	private long createDate;
	
	public RCaaaIMUserPhoto() {
		
	}

	/**
	 * Returns the id field, not a computed size.
	 */
	public String getPhotoSize() {
		return id;
	}

	public int getUserId() {
		return uid;
	}

	public int getIMId() {
		return imid;
	}

	public long getCreateDate() {
		return createDate;
	}
	
	// 返回一个 drawable
	public Drawable getIMUserPhoto() {
		Drawable boyPhoto = null;
		// Only uid selects the file; imid and id play no part in which image is loaded.
		String path = RCaaaUtils.getUserPhotoPath(uid);
		File targetFile = new File(path);
		// 存储位置不存在就返回 default 图片。
		if(targetFile.exists()) {
			// 将图片转换为圆角 drawable
			boyPhoto = Drawable.createFromPath(path);
			boyPhoto = RCaaaUtils.getRoundDrawable(boyPhoto);
		} else {
			// Resolves through RCaaaUtils.RCAAA_CONTEXT, so that context must be set before this
			// branch runs.
			boyPhoto = RCaaaUtils.RCAAA_CONTEXT.getResources().getDrawable(R.drawable.my_photo);
		}
		return boyPhoto; 
	}

	@Override
	public String toString() {
		return "RCaaaIMUserPhoto [id=" + id + ", uid=" + uid
				+ ", imid=" + imid + ", createDate=" + createDate + "]";
	}
	
}
