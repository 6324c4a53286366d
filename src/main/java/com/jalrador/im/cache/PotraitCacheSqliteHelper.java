/*
 * Opens the portrait cache database, one table of autoincrement ids and non-null text rows, the
 * rows CacheSqliteObjPortrait writes. Any version change drops the table and creates it again, so
 * cached portraits are discarded on upgrade, not migrated.
 */
package com.jalrador.im.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PotraitCacheSqliteHelper extends SQLiteOpenHelper {

	public static final String TABLE_COMMENTS = "potraitcache";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_COMMENT = "potraitcachecontent";

	private static final String DATABASE_NAME = "potraitcache.db";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table "
			+ TABLE_COMMENTS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_COMMENT
			+ " text not null);";

	public PotraitCacheSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets onCreate run on an empty database.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENTS);
		onCreate(db);
	}
}
