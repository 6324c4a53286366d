/*
 * Manages two SQLite caches, one for system messages and one for portraits, each with its own
 * helper and database held at the index given by its type constant. Every cached row has an _id
 * key and one text column holding serialized content. The public methods take a table name and a
 * cache type, reject types outside 0..CACHE_SQLTYPECOUNT-1 before touching a database, and build
 * results with cursorToCacheDataObject. The no-argument constructor also opens both databases,
 * while the Context constructor only creates the helpers, so open() must run before any query or
 * insert made through that instance.
 */
package com.jalrador.im.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrador.job.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class IMSqliteCacheMng {
	public static IMSqliteCacheMng instance = null;

	public static IMSqliteCacheMng getInstance() {
		if (instance == null)
			instance = new IMSqliteCacheMng();

		return instance;
	};

	// Database fields
	private SQLiteDatabase[] mDatabase;
	private SQLiteOpenHelper[] mDBHelper; 
	/**
	 * Column order matters: cursorToCacheDataObject reads index 0 as the key and index 1 as the
	 * serialized content.
	 */
	private String[] SysmsgCacheColumns = {"_id", "sysmmsgcontent"};
	private String[] PotraitCacheColumns = {"_id", "potraitcachecontent"};
	public static final int SYSMSG_SQLCACHETYPE = 0;
	public static final int POTRAIT_SQLCACHETYPE = 1;
	/**
	 * Sizes both arrays; a new cache type needs its own constant below this count, a helper in
	 * init and column branches in each query method.
	 */
	public static final int CACHE_SQLTYPECOUNT= 2;
	
	/**
	 * Uses the application context and opens both databases at once, unlike the Context
	 * constructor.
	 */
	public IMSqliteCacheMng() {
		init(MainApplication.getAppContext());
		open();
	}
	
	public IMSqliteCacheMng(Context context){
		init(context);
	}
	
	private void init(Context context){
		mDBHelper = new SQLiteOpenHelper[CACHE_SQLTYPECOUNT];
		mDBHelper[SYSMSG_SQLCACHETYPE] = new SystemMsgSqliteHelper(context);
		mDBHelper[POTRAIT_SQLCACHETYPE] = new PotraitCacheSqliteHelper(context);
		mDatabase = new SQLiteDatabase[CACHE_SQLTYPECOUNT];
	}

	public void open() throws SQLException {
		for(int i=0; i<CACHE_SQLTYPECOUNT; i++){
			mDatabase[i] = mDBHelper[i].getWritableDatabase();
		}
	}

	public void close() {
		for(int i=0; i<CACHE_SQLTYPECOUNT; i++){
			mDatabase[i].close();
		}
	}

	/**
	 * Inserts the content, then reads the row back by its new _id so the returned object is built
	 * the same way as any later read.
	 */
	public CacheSqliteObject createCacheDataObject(String tableName, String cachecontent, int cachetype) {
		CacheSqliteObject newObject = null;
		if (cachetype >= CACHE_SQLTYPECOUNT || cachetype < 0)
			return newObject;
		Cursor cursor = null;
		ContentValues values = new ContentValues();
		if(cachetype == SYSMSG_SQLCACHETYPE){
			values.put("sysmmsgcontent", cachecontent);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			values.put("potraitcachecontent", cachecontent);
		}
		long insertId = mDatabase[cachetype].insert(tableName, null, values);
		if(cachetype == SYSMSG_SQLCACHETYPE){
			cursor = mDatabase[cachetype].query(tableName, SysmsgCacheColumns, "_id = " + insertId, null, null, null, null);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			cursor = mDatabase[cachetype].query(tableName, PotraitCacheColumns, "_id = " + insertId , null, null, null, null);
		}
		cursor.moveToFirst();
		newObject = cursorToCacheDataObject(cursor, cachetype);
		cursor.close();
		return newObject;
	}

	/**
	 * Both branches run the same delete by _id; the type only chooses which database is used.
	 */
	public void deleteComment(String tableName, CacheSqliteObject comment, int cachetype) {
		if (cachetype >= CACHE_SQLTYPECOUNT || cachetype < 0)
			return;
		long id = comment.getKeyId();
		if(cachetype == SYSMSG_SQLCACHETYPE){
			mDatabase[cachetype].delete(tableName, "_id = " + id, null);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			mDatabase[cachetype].delete(tableName, "_id = " + id, null);
		}
	}

	/**
	 * No ordering is given to the query, so "last" is the last row in whatever order SQLite
	 * returns.
	 */
	public CacheSqliteObject getLastCacheObj(String tableName, int cachetype) {
		CacheSqliteObject CacheObj = null;
		if (cachetype >= CACHE_SQLTYPECOUNT || cachetype < 0)
			return CacheObj;
		Cursor cursor = null;
		if(cachetype == SYSMSG_SQLCACHETYPE){
			cursor = mDatabase[SYSMSG_SQLCACHETYPE].query(tableName, SysmsgCacheColumns, null, null, null,
					null, null);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			cursor = mDatabase[POTRAIT_SQLCACHETYPE].query(tableName, PotraitCacheColumns, null, null, null,
					null, null);
		}
		if(cursor != null){
			cursor.moveToLast();
			// On an empty table moveToLast fails and isAfterLast reports true, so null is returned
			// instead of reading a missing row.
			if (cursor.isAfterLast() == false) {
				CacheObj = cursorToCacheDataObject(cursor, cachetype);
			}
			cursor.close();
		}
		return CacheObj;
	}
	
	public CacheSqliteObject getFirstCacheObj(String tableName, int cachetype) {
		CacheSqliteObject CacheObj = null;
		if (cachetype >= CACHE_SQLTYPECOUNT || cachetype < 0)
			return CacheObj;
		Cursor cursor = null;
		if(cachetype == SYSMSG_SQLCACHETYPE){
			cursor = mDatabase[SYSMSG_SQLCACHETYPE].query(tableName, SysmsgCacheColumns, null, null, null,
					null, null);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			cursor = mDatabase[POTRAIT_SQLCACHETYPE].query(tableName, PotraitCacheColumns, null, null, null,
					null, null);
		}
		if(cursor != null){
			cursor.moveToFirst();
			if (cursor.isAfterLast() == false) {
				CacheObj = cursorToCacheDataObject(cursor, cachetype);
			}
			cursor.close();
		}
		return CacheObj;
	}

	/**
	 * Returns null for an invalid type and an empty list when the table has no rows.
	 */
	public List<CacheSqliteObject> getAllCacheObj(String tableName, int cachetype) {
		if (cachetype >= CACHE_SQLTYPECOUNT || cachetype < 0)
			return null;
		List<CacheSqliteObject> comments = new ArrayList<CacheSqliteObject>();
		Cursor cursor = null;
		if(cachetype == SYSMSG_SQLCACHETYPE){
			cursor = mDatabase[0].query(tableName, SysmsgCacheColumns, null, null, null, null,
					null);
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			cursor = mDatabase[1].query(tableName, PotraitCacheColumns, null, null, null, null,
					null);
		}
		if(cursor != null){
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				CacheSqliteObject comment = cursorToCacheDataObject(cursor, cachetype);
				comments.add(comment);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
			return comments;
		}
		return null;
	}

	/**
	 * The cache type picks the subclass; the result is whatever deserialize returns, so the key id
	 * set here survives only if deserialize returns the same object.
	 */
	private CacheSqliteObject cursorToCacheDataObject(Cursor cursor, int cachetype) {
		CacheSqliteObject newObject = null;
		if(cachetype == SYSMSG_SQLCACHETYPE){
			newObject = new CacheSqliteObjSysMsg();
		}else if(cachetype == POTRAIT_SQLCACHETYPE){
			newObject = new CacheSqliteObjPortrait();
		}
		newObject.setKeyId(cursor.getLong(0));
		newObject = newObject.deserialize(cursor.getString(1));
		return newObject;
	}
	
}
