/*
 * Keeps serialized system-message strings in SQLite tables that have an _id column and a
 * sysmmsgcontent column, using SystemMsgSqliteHelper. The no-argument constructor, which
 * getInstance uses, opens a writable database at once; the Context constructor does not, so open
 * must be called before any insert, delete or query. Each row is rebuilt as a CacheSqliteObjSysMsg
 * through deserialize.
 */
package com.jalrador.im.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalrador.im.cache.CacheSqliteObjSysMsg;
import com.jalrador.im.cache.CacheSqliteObject;
import com.jalrador.im.cache.SystemMsgSqliteHelper;
import com.jalrador.job.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class IMSqliteCacheMng {
	private SQLiteDatabase mDatabase;
	private SystemMsgSqliteHelper mDBHelper;
	/**
	 * The order matters: cursorToCacheDataObject reads index 0 as the key id and index 1 as the
	 * content.
	 */
	private String[] allColumns = { "_id" , "sysmmsgcontent" };
	public static IMSqliteCacheMng instance = null;
	
	public static IMSqliteCacheMng getInstance() {
		if (instance == null) {
			instance = new IMSqliteCacheMng();
		}
		return instance;
	}
	public IMSqliteCacheMng() {
		mDBHelper = new SystemMsgSqliteHelper(MainApplication.getAppContext());
		open();
		}
	
	public IMSqliteCacheMng(Context context){
		  mDBHelper = new SystemMsgSqliteHelper(context);
	}
	public void open() throws SQLException{   //打开可写数据库，不存在时由 helper 创建
		mDatabase = mDBHelper.getWritableDatabase();
	}
	
	public void close(){
		mDBHelper.close();
	}
	/*
	 * 创建一个CacheSqliteObject的对象，并且把内容加入数据库
	 */
	public CacheSqliteObject createCacheDataObject(String tablename ,String content){
		ContentValues creatValue = new ContentValues();
		creatValue.put("sysmmsgcontent", content);
		// The new row is read back by the id that insert returns, so the object is built from what
		// was actually stored.
		long insertId = mDatabase.insert(tablename, null, creatValue);
		Cursor cursor = mDatabase.query(tablename, allColumns, "_id" + " = " + insertId, null,null, null, null);
		cursor.moveToFirst();
		CacheSqliteObject oneCacheSqliteObject = cursorToCacheDataObject(cursor);
		cursor.close();
		return oneCacheSqliteObject;
	}
	
	/*
	 * 从数据库删除保存的对象
	 */
	public void deleteComment(String tableName,CacheSqliteObject cacheSqlite) {
		// Rows are matched only by the object's key id; its content is not checked.
		long id = cacheSqlite.getKeyId();
			System.out.println("Comment deleted with id: " + id);
			mDatabase.delete(tableName, "_id"+ " = " + id,null);
	}
	
	/*
	 * 从数据库获取保存好的所有缓存数据
	 */
		public List<CacheSqliteObject> getAllCacheObj(String tablename) {
		
		List<CacheSqliteObject> allcacheObj = new ArrayList<CacheSqliteObject>();
		
		Cursor cursor = mDatabase.query(tablename, allColumns, null, null,null, null, null);
		// An empty table gives an empty list, because the loop starts after the last row.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CacheSqliteObject commented = cursorToCacheDataObject(cursor);
				allcacheObj.add(commented);
				cursor.moveToNext();
			}
			cursor.close();
			}
		else{
			allcacheObj = null;
			}
		return allcacheObj;
	}
	
	private CacheSqliteObject cursorToCacheDataObject(Cursor cursor) {
		CacheSqliteObject cacheobject = new CacheSqliteObjSysMsg();
		long keyId = cursor.getLong(0);
		String keyinfo = cursor.getString(1);
		cacheobject.setKeyId(keyId);  
		// The object from deserialize is the one returned, so it keeps the key id set above only
		// if deserialize carries it over.
		cacheobject = cacheobject.deserialize(keyinfo);
		return cacheobject;
	}

}
