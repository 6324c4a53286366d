/*
 * Turns a cached user portrait into one text row and back: the user id and IM id as numbers, the
 * name and the PNG-compressed picture in Base64. Base64 text never holds '|', so the fields split
 * cleanly whatever the name contains.
 */
package com.jalrador.im.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalravo.util.Base64;
import com.jalrador.im.msgdata.CacheUserPotrait;

import java.io.ByteArrayOutputStream;

/**
 * 缓存的用户头像。文本格式：userId|imId|Base64(名字)|Base64(PNG头像)，无头像时最后一段为空
 */
public class CacheSqliteObjPortrait extends CacheSqliteObject {
	private CacheUserPotrait mUserPotrait;

	public CacheSqliteObjPortrait() {
	}

	public CacheSqliteObjPortrait(CacheUserPotrait userPotrait) {
		mUserPotrait = userPotrait;
	}

	public CacheUserPotrait getCacheUserPotrait() {
		return mUserPotrait;
	}

	@Override
	public String serialize() {
		String name = mUserPotrait.getUserName() == null ? "" : mUserPotrait.getUserName();
		String image = "";
		Bitmap bmp = mUserPotrait.getUserPotrait();
		if (bmp != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on it.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			image = new String(Base64.encode(out.toByteArray()));
		}
		return mUserPotrait.getUserId() + "|" + mUserPotrait.getIMId() + "|"
				+ new String(Base64.encode(name.getBytes())) + "|" + image;
	}

	@Override
	public CacheSqliteObject deserialize(String content) {
		super.deserialize(content);
		// Limit -1 keeps trailing empty fields, so a row without a picture still splits into four
		// parts with an empty parts[3].
		String[] parts = content.split("[|]", -1);
		Bitmap bmp = null;
		if (parts[3].length() > 0) {
			byte[] data = Base64.decode(parts[3]);
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		mUserPotrait = new CacheUserPotrait(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				new String(Base64.decode(parts[2])), bmp);
		return this;
	}
}
