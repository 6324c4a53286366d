/*
 * Keeps cached objects as text rows in one SQLite table reached through SystemMsgSqliteHelper, and
 * rebuilds them as CacheSqliteObject values on read. Callers must call open() before any insert,
 * query or delete, since mDatabase stays null until then, and close() releases the helper's
 * connection. Each read goes through cursorToCacheDataObject, which pairs a row id with its
 * deserialized text.
 */
package com.jalrador.im.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalrador.job.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgDataSource {
	private SQLiteDatabase mDatabase;
	private SystemMsgSqliteHelper mDBHelper;
	private String[] allColumns = { SystemMsgSqliteHelper.COLUMN_ID,
	      SystemMsgSqliteHelper.COLUMN_COMMENT };
	public static SystemMsgDataSource instance = null;
	/**
	 * The shared instance is built on the first call with the application context, and later calls
	 * return that same object.
	 */
	public static SystemMsgDataSource getInstance() {
		if (instance == null) {
			instance = new SystemMsgDataSource();
		}
		return instance;
	}
	
	public SystemMsgDataSource() {
		mDBHelper = new SystemMsgSqliteHelper(MainApplication.getAppContext());
	};
		
	public SystemMsgDataSource(Context context) {
	    mDBHelper = new SystemMsgSqliteHelper(context);
	}

	public void open() throws SQLException {
		mDatabase = mDBHelper.getWritableDatabase();
	}

	public void close() {
		mDBHelper.close();
	}

	public CacheSqliteObject createCacheDataObject(String table, String obj) {
		ContentValues values = new ContentValues();
		values.put(SystemMsgSqliteHelper.COLUMN_COMMENT, obj);
		// The insert yields the new row id, and the row is read back by that id so the caller gets
		// the stored object with its key set.
		long insertId = mDatabase.insert(SystemMsgSqliteHelper.TABLE_COMMENTS, null,
		        values);
		Cursor cursor = mDatabase.query(SystemMsgSqliteHelper.TABLE_COMMENTS,
		        allColumns, SystemMsgSqliteHelper.COLUMN_ID + " = " + insertId, null,
		        null, null, null);
		cursor.moveToFirst();
		CacheSqliteObject newComment = cursorToCacheDataObject(cursor);
		cursor.close();
		return newComment;
	}


	public void deleteComment(String table, CacheSqliteObject comment) {
		long id = comment.getKeyId();
		System.out.println("Comment deleted with id: " + id);
		mDatabase.delete(table, SystemMsgSqliteHelper.COLUMN_ID
		        + " = " + id, null);
	}

	public List<CacheSqliteObject> getAllCacheObj(String table) {
	    // This stays null only when the query returns no cursor, while an empty table gives an
	    // empty list.
	    List<CacheSqliteObject> objects = null;
		List<CacheSqliteObject> found = new ArrayList<CacheSqliteObject>();
		Cursor cursor = mDatabase
		        .query(table, allColumns, null, null, null, null, null);
		if (null != cursor) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CacheSqliteObject comment = cursorToCacheDataObject(cursor);
				found.add(comment);
				cursor.moveToNext();
			}

			cursor.close();
			objects = found;
		}
		return objects;
	}

	/**
	 * Relies on the order of allColumns, where index 0 is the id and index 1 the serialized text,
	 * and returns whatever deserialize returns.
	 */
	private CacheSqliteObject cursorToCacheDataObject(Cursor cursor) {
		CacheSqliteObject comment = new CacheSqliteObject();
		long id = cursor.getLong(0);
		comment.setKeyId(id);
		return comment.deserialize(cursor.getString(1));
	}

}
