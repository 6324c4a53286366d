/*
 * Manages "commonstore.db", which holds four tables for industry types and lists and for job
 * category types and lists, through a shared helper from getInstance. The overridden get*Database
 * methods keep the first connection each one obtains and return it on every later call. onCreate
 * builds the four tables, and onUpgrade drops and rebuilds them, which discards all stored rows.
 * cleanModelStore empties one table chosen by enum, and storeIndustType writes to the industry
 * type table inside a transaction.
 */
package com.jalrador.job.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrador.job.engine.data.RCaaaIndustry;
import com.jalrador.job.util.RCaaaLog;

public class CommonDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "@@@CommonDBHelper";

	/**
	 * Selects which table cleanModelStore empties; each constant maps to one DBNMAE_ name.
	 */
	public static enum CommonStore_Type{
		INDUSTRY_TYPE,
		INDUSTRY_LIST,
		JOB_CATEGORY_TYPE,
		JOB_CATEGORY_LIST,

	}
	private static CommonDBHelper gCommonDBHelper = null;

	private static final String DATABASE_FILENAME = "commonstore.db";
	/**
	 * Raising this value makes the framework call onUpgrade on the next open, which drops every
	 * table.
	 */
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase mDefaultWritableDatabase = null;
	private SQLiteDatabase mDefaultReadableDatabase = null;

	public static final String DBNMAE_INDUSTRY_TYPE 	= "IndustryType";
	public static final String DBNMAE_INDUSTRY_LIST 	= "IndustryList";
	public static final String DBNMAE_JOB_CATEGORY_TYPE = "JobCategoryType";
	public static final String DBNMAE_JOB_CATEGORY_LIST = "JobCategoryList";


	public static final String SQL_NEW_INDUSTRY_TYPE =
			"create table IndustryType( id integer primary key autoincrement,typeId integer,typeName nvarchar(100))";
	public static final String SQL_NEW_INDUSTRY_LIST =
			"create table IndustryList( id integer primary key autoincrement,typeId integer,listId integer,typeName nvarchar(100),listName nvarchar(100))";
	public static final String SQL_NEW_JOB_CATEGORY_TYPE =
			"create table JobCategoryType( id integer primary key autoincrement,typeId integer,parentTypeId integer,typeName nvarchar(100))";
	public static final String SQL_NEW_JOB_CATEGORY_LIST =
			"create table JobCategoryList( id integer primary key autoincrement,listId integer,parentTypeId integer,listName nvarchar(100),parentTypeName nvarchar(100))";


	/**
	 * Synchronized lazy creation; the first caller's context is the one the helper keeps.
	 */
	public static synchronized CommonDBHelper getInstance(Context context){
		RCaaaLog.d(TAG, "== ModelStoreDBHelper getInstance==");
		if(gCommonDBHelper == null){
			gCommonDBHelper = new CommonDBHelper(context);
		}
		return gCommonDBHelper;
	}

	public CommonDBHelper(Context context) {
		super(context, DATABASE_FILENAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the garbage collector finalizes the helper. It closes both cached connections
	 * and clears the singleton, so the next getInstance call builds a fresh helper.
	 */
	@Override
	protected void finalize() throws Throwable {
		RCaaaLog.d(TAG, "== finalize==");
		if(mDefaultWritableDatabase != null)
			mDefaultWritableDatabase.close();
		if(mDefaultReadableDatabase != null)
			mDefaultReadableDatabase.close();
		gCommonDBHelper = null;
		this.close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		RCaaaLog.d(TAG, "== onCreate==");
		// Caches the database that is being created, so the next getWritableDatabase call returns
		// it without opening another connection.
		mDefaultWritableDatabase = db;
		// If one statement fails, the tables after it are not created, yet the database is still
		// treated as created.
		try{
			db.execSQL(SQL_NEW_INDUSTRY_TYPE);
			db.execSQL(SQL_NEW_INDUSTRY_LIST);
			db.execSQL(SQL_NEW_JOB_CATEGORY_TYPE);
			db.execSQL(SQL_NEW_JOB_CATEGORY_LIST);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Once set, the cached connection is returned on every later call without another open.
	 */
	public SQLiteDatabase getWritableDatabase(){
		if(mDefaultWritableDatabase != null)
			return mDefaultWritableDatabase;
		mDefaultWritableDatabase = super.getWritableDatabase();
		return mDefaultWritableDatabase;
	}

	public SQLiteDatabase getReadableDatabase(){
		if(mDefaultReadableDatabase != null)
			return mDefaultReadableDatabase;
		mDefaultReadableDatabase = super.getReadableDatabase();
		return mDefaultReadableDatabase;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		RCaaaLog.d(TAG, "== onUpgrade==");
		db.execSQL("DROP TABLE IF EXISTS " + DBNMAE_INDUSTRY_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + DBNMAE_INDUSTRY_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + DBNMAE_JOB_CATEGORY_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + DBNMAE_JOB_CATEGORY_LIST);

		// Recreates the schema on the same connection after the drops, so an upgrade leaves four
		// empty tables.
		onCreate(db);
	}
	/**
	 * A null name is only logged, and nothing is deleted. DELETE removes the rows but keeps the
	 * table, and SQLite's AUTOINCREMENT counters are not reset, so new ids keep rising after a
	 * clear.
	 */
	public void cleanModelStore(CommonStore_Type dbname){
		RCaaaLog.d(TAG, "== cleanModelStore==");
		String name = null;
		switch(dbname){
		case INDUSTRY_TYPE:
			name =  DBNMAE_INDUSTRY_TYPE;
			break;
		case INDUSTRY_LIST:
			name =  DBNMAE_INDUSTRY_LIST;
			break;
		case JOB_CATEGORY_TYPE:
			name =  DBNMAE_JOB_CATEGORY_TYPE;
			break;
		case JOB_CATEGORY_LIST:
			name =  DBNMAE_JOB_CATEGORY_LIST;
			break;
		default:
			break;
		}
		RCaaaLog.i(TAG, "CommonStore name:" + name);
		if(name != null){
			String deleteSQL = "delete from " + name;
			SQLiteDatabase db = getWritableDatabase();
			try{
				db.execSQL(deleteSQL);
			}catch(SQLException se){
				se.printStackTrace();
			}
		}
	}
	public boolean storeIndustType(RCaaaIndustry[] databuffer){
		boolean result = false;
		RCaaaLog.d(TAG, "== storeUserInfo==");
		ContentValues values;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			values = new ContentValues();
			db.insert(DBNMAE_INDUSTRY_TYPE, null, values);
			// Marking the transaction successful before endTransaction makes it commit. If an
			// exception is thrown before this step, endTransaction is skipped.
			db.setTransactionSuccessful();
			db.endTransaction();
			RCaaaLog.i(TAG," insert userinfo >> values:" + values.toString());
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}

		return result;
	}




}
