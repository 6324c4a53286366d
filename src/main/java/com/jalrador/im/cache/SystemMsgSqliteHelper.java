/*
 * Defines systemmsg.db with one table holding an autoincrement id and a non-null text column.
 * SQLiteOpenHelper runs onCreate when the database is first created and onUpgrade when
 * DATABASE_VERSION is higher than the stored version.
 */
package com.jalrador.im.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SystemMsgSqliteHelper extends SQLiteOpenHelper {

	public static final String TABLE_COMMENTS = "systemmsg";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_COMMENT = "sysmmsgcontent";

	private static final String DATABASE_NAME = "systemmsg.db";
	private static final int DATABASE_VERSION = 1;
	
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_COMMENTS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_COMMENT
			+ " text not null);";;

	public SystemMsgSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every cached row and rebuilds the empty table from DATABASE_CREATE.
		String sql = "DROP TABLE IF EXISTS " + TABLE_COMMENTS;
		db.execSQL(sql);
		onCreate(db);
		
	}
}
