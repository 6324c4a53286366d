/*
 * Loads the device phone book once into a static list of ContactUserInfo entries and hands out
 * that same list afterwards. obtainAddressBook queries the phone data URI for name, number, photo
 * id and contact id. For each row it decodes the contact photo, or a bundled default icon, and
 * strips spaces and dashes from the number. getContactFriend builds the list on first use, and
 * both methods are synchronized on the class.
 */
package com.jalrador.im.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

import java.util.ArrayList;

public class AddressBookUtil {

	/**
	 * The loop reads these columns by index, so the order here must stay name, number, photo id,
	 * contact id.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
	
	private static ArrayList<Object> mAddressBook;
	
	public static synchronized void obtainAddressBook() {
		// The list is created before the query, so a null cursor or a phone book with no rows
		// leaves it empty, and later calls do not query again.
		if (null == mAddressBook) {
			mAddressBook = new ArrayList<Object>();
			//得到ContentResolver对象
			ContentResolver cr = MainApplication.getAppContext().getContentResolver();
			//取得电话本的光标
			Cursor cursor = cr.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					//取得联系人名字
					String contactName = cursor.getString(0);
					//取得电话号码
					String phoneNumber = cursor.getString(1);
					//取得图片ID
					Long photoId = cursor.getLong(2);
					Long contactId = cursor.getLong(3);
					Bitmap bitmap = null;
					// A photo id of 0 or less is treated as no photo.
					if (photoId > 0) {
						//根据联系人ID获得头像的uri地址
						Uri uri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, contactId);
						//得到联系人头像Bitamp
						bitmap = BitmapFactory
								.decodeStream(ContactsContract.Contacts
										.openContactPhotoInputStream(cr,
												uri));
					} else {
						//得到默认头像Bitmap
						bitmap = BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(),R.drawable.contact_icon);
					}
					ContactUserInfo userInfo = new ContactUserInfo();
					userInfo.userIcon = bitmap;
					userInfo.userName = contactName;
					//手机号码中去掉“-”和“空格”的处理
					userInfo.userPhone = phoneNumber.replaceAll(" ", "").replaceAll("-", "");
					mAddressBook.add(userInfo);
				}
			}
		}
	}
	
	public static synchronized ArrayList<Object> getContactFriend() {
		if (null == mAddressBook) {
			obtainAddressBook();
		}
		return mAddressBook;
	}
}
