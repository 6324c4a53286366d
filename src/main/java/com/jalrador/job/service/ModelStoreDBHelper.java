/*
 * Keeps a local SQLite copy of job-search results, position lists, the user's profile and the
 * parts of a resume, through one SQLiteOpenHelper subclass usually reached through a synchronized
 * singleton. The framework calls onCreate on a new database file to run the eleven CREATE TABLE
 * strings, and onUpgrade to drop and recreate them all. Every clean, store, load and delete method
 * then goes through the overridden getWritableDatabase or getReadableDatabase, which cache one
 * handle of each kind. Writers build one ContentValues per object and insert it inside a
 * transaction, returning true when no exception reaches the catch. Readers run "select *" and map
 * cursor columns by position, so the column order in the CREATE strings must stay in step with the
 * read indexes.
 */
package com.jalrador.job.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrador.job.engine.data.RCaaaResumeBasicInfo;
import com.jalrador.job.engine.data.RCaaaResumeEducationExperience;
import com.jalrador.job.engine.data.RCaaaResumeExpectJob;
import com.jalrador.job.engine.data.RCaaaResumeWorkExperience;
import com.jalrador.job.engine.data.RCaaaUser;
import com.jalrador.job.findjob.data.PositionMngListItem;
import com.jalrador.job.util.RCaaaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only state is the static singleton and the two cached database handles; each public method
 * opens or reuses a handle itself, so callers never pass a database in.
 */
public class ModelStoreDBHelper extends SQLiteOpenHelper {
	private static final String		TAG = "@@@ModelStoreDBHelper";
	/**
	 * File name handed to SQLiteOpenHelper, which creates the file in the app's database directory
	 * the first time a handle is opened.
	 */
	private static final String 	DATABASE_FILENAME = "modelstore.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
	 * next open run onUpgrade, which empties and rebuilds every table.
	 */
	private static final int 		DATABASE_VERSION = 1;
	
	//all database name
	public static final String searchpos_dbname					= "searchposresult";
	/**
	 * Table names used by cleanModelStore and by the insert calls; each must match the name in its
	 * CREATE and DROP statement, and the select and delete queries spell the names inline, so a
	 * rename has to touch those strings as well.
	 */
	public static final String recommendposbyresume_dbname		= "recommendposbyresume";
	public static final String applypos_dbname					= "applypos";
	public static final String attenpos_dbname					= "attenpos";
	public static final String positemdetail_dbname				= "positemdetail";

	public static final String userinfo_dbname					= "userinfo";
	public static final String usertags_dbname					= "usertags";
	public static final String resumebasicinfo_dbname			= "resumebasicinfo";
	public static final String workexperience_dbname			= "workexperience";
	public static final String eduexperience_dbname				= "eduexperience";
	public static final String expectjobinfo_dbname				= "expectjobinfo";
	
	//create tables
	public static final String SQL_NEW_SEARCHPOS				= "create table searchposresult( id integer primary key autoincrement,"
																+"positionname nvarchar(20),positionpayrank nvarchar(10),companyname nvarchar(20),companyaddr nvarchar(40)," 
																+"companyid long,positionid long)";
	/**
	 * SQLite does not enforce the nvarchar lengths: nvarchar gets TEXT affinity and long gets
	 * NUMERIC affinity, so longer strings and 64-bit values are stored as given.
	 */
	public static final String SQL_NEW_RECOMMENDPOS_BYRESUME	= "create table recommendposbyresume ( id integer primary key autoincrement,"
																+"positionname nvarchar(20),positionpayrank nvarchar(10),companyname nvarchar(20),companyaddr nvarchar(40),"
																+"companyid long,positionid long,isattention integer,isapplyjob integer,keywords nvarchar(40))";
	/**
	 * applypos and attenpos share one column layout, so the PositionMngListItem mapping in
	 * storeApplyPos fits either table.
	 */
	public static final String SQL_NEW_APPLYPOS					= "create table applypos ( id integer primary key autoincrement,"
																+"positionname nvarchar(20),companyname nvarchar(20),poshint nvarchar(40),"
																+"referstate integer,posterstate integer,companyid long,positionid long)";
	public static final String SQL_NEW_ATTENPOS					= "create table attenpos ( id integer primary key autoincrement,"
																+"positionname nvarchar(20),companyname nvarchar(20),poshint nvarchar(40),"
																+"referstate integer,posterstate integer,companyid long,positionid long)";
	//position detail information
	public static final String SQL_NEW_POSITEMDETAIL			= "create table positemdetail ( id integer primary key autoincrement,"
																+"positionid long,positionname nvarchar(20),positionpayrank nvarchar(10),positionintroduction nvarchar(60),positionaddr nvarchar(40),posrequirement nvarchar(100),"
																+"companyicon blob,companyname nvarchar(40),companyinfo nvarchar(100),companyrank integer,companyintroduction nvarchar(60),"
																+"companypopulation integer,companyaddrcity nvarchar(60),companywelfare nvarchar(100))";
 	//self information
	public static final String SQL_NEW_USERINFO					= "create table userinfo( id integer primary key autoincrement,"
																+"userid integer,username nvarchar(20),phonenum nvarchar(20),email nvarchar(20),usertype integer,pdomainid integer,edomainid integer)";
	public static final String SQL_NEW_USERTAGS					= "create table usertags( id integer primary key autoincrement,"
																+"usertags nvarchar(100))";
	//self resume
	public static final String SQL_NEW_RESUMEBASEINFO			= "create table resumebasicinfo( id integer primary key autoincrement,"
																+"sid long,userid integer,name nvarchar(20),birthday long,sex integer,marital integer,residence nvarchar(40),address nvarchar(40))";
	/**
	 * Column order here fixes the cursor indexes in loadWorkExperience: id 0, sid 1, rid 2,
	 * starffnum 3 and so on up to myIndustry 11; adding a column anywhere but the end shifts every
	 * index after it.
	 */
	public static final String SQL_NEW_WORKEXPERIENCE			= "create table workexperience( id integer primary key autoincrement,"
																+"sid long,rid long,starffnum integer,mycompany nvarchar(40),mypostion nvarchar(40)," 
																+"workbegindate long,workenddate long,mywork nvarchar(40),mydepartment nvarchar(40),experienceopen_flag integer,myIndustry nvarchar(20))";
	/**
	 * loadEduExperience reads myuniversity at index 5 and mymajor at index 6, counting id 0, sid
	 * 1, rid 2 and the two dates at 3 and 4.
	 */
	public static final String SQL_NEW_EDUEXPERIENCE			= "create table eduexperience( id integer primary key autoincrement,"
																+"sid long,rid long,educationbegindate long,educationenddate long,myuniversity nvarchar(40),mymajor nvarchar(40),mydiploma nvarchar(40),mycourse nvarchar(40))";
	/**
	 * storeExpectInfo fills only the first six data columns; the three industry and three function
	 * pairs stay NULL in rows it writes.
	 */
	public static final String SQL_NEW_EXPECTINFO			= "create table expectjobinfo( id integer primary key autoincrement,"
																+"userid integer,resumeid long,jobtypekey integer,cityid integer,city nvarchar(20),salary nvarchar(20),"
																+"industryId1 integer,industryId2 integer,industryId3 integer,"
																+"industryValue1 nvarchar(20),industryValue2 nvarchar(20),industryValue3 nvarchar(20),"
																+"functionId1 integer,functionId2 integer,functionId3 integer,"
																+"functionValue1 nvarchar(20),functionValue2 nvarchar(20),functionValue3 nvarchar(20))";
	/**
	 * Picks which table cleanModelStore empties; SEARCH_JOBS, PUBLISHED_JOBS, POSITEM_DETAIL and
	 * RESUME_HIDEINFO have no case in its switch, so passing one of them leaves every table
	 * untouched.
	 */
	public enum ModelStore_Type{
		SEARCH_POS,					//job search result
		RECOMMEND_POS_BYRESUME,		//recommend for resume	
		POSMNG_APPLY_POS,			//positin manage->applied positions
		POSMNG_ATTEN_POS,			//positin manage->attention positions
		POSITEM_DETAIL,				//position-item -detailed information
		SEARCH_JOBS,				//search job
		PUBLISHED_JOBS,				//published job
		USER_INFO,
		USER_TAGS,
		RESUME_BASICINFO,
		WORK_EXPERIENCE,
		EDU_EXPERIENCE,
		EXPECTJOB_INFO,
		RESUME_HIDEINFO,
	};

	/**
	 * Sort choice taken as the parameter of the load methods.
	 */
	public enum DBField_SortType{
		NULL,
		POSITIONNAME,				//for search pos
		POSTTIONPAYRANK,
		COMPANYNAME,
		COMPANYADDR,
	};
	
	/**
	 * Process-wide instance, set by the first getInstance call and cleared again in finalize.
	 */
	private static ModelStoreDBHelper gModelStoreDBHelper = null;
	/**
	 * Cached write handle, filled either by onCreate with the database being created or by the
	 * first getWritableDatabase call, then reused for every later write.
	 */
	private SQLiteDatabase mDefaultWritableDatabase = null;
	/**
	 * Cached read handle, kept apart from the write handle and filled by the first
	 * getReadableDatabase call.
	 */
	private SQLiteDatabase mDefaultReadableDatabase = null;

	/**
	 * Synchronized so two threads calling at once cannot each build a helper; only the context of
	 * the first call reaches the constructor, and later contexts are ignored.
	 */
	public static synchronized ModelStoreDBHelper getInstance(Context context) {
		RCaaaLog.d(TAG, "== ModelStoreDBHelper getInstance==");
		if (gModelStoreDBHelper == null) {
			gModelStoreDBHelper = new ModelStoreDBHelper(context);
		}
		return gModelStoreDBHelper;
	}

	/**
	 * Public as well, so code that calls it directly gets a helper apart from the singleton, with
	 * its own cached handles. The null cursor factory makes queries return the default cursor
	 * type.
	 */
	public ModelStoreDBHelper(Context context) {
		super(context, DATABASE_FILENAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the garbage collector reclaims this helper: it closes both cached handles, clears
	 * the static reference so the next getInstance builds a fresh helper, and then closes the
	 * helper itself.
	 */
	@Override
	protected void finalize() throws Throwable {
		RCaaaLog.d(TAG, "== finalize==");
		if (mDefaultWritableDatabase != null) {
			mDefaultWritableDatabase.close();
		}
		if (mDefaultReadableDatabase != null) {
			mDefaultReadableDatabase.close();
		}
		this.gModelStoreDBHelper = null;
		this.close();
		super.finalize();
	}
	
	/**
	 * The framework calls this when the database file is new, passing a writable handle; caching
	 * it here means a getWritableDatabase call made after the open returns the same handle.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		RCaaaLog.d(TAG, "== onCreate==");
		mDefaultWritableDatabase = db;
		// The statements run in order inside one try, so a failure is printed and the tables after
		// it in this list are not created.
		try{
			db.execSQL(ModelStoreDBHelper.SQL_NEW_SEARCHPOS);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_RECOMMENDPOS_BYRESUME);
			
			db.execSQL(ModelStoreDBHelper.SQL_NEW_APPLYPOS);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_ATTENPOS);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_POSITEMDETAIL);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_RESUMEBASEINFO);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_WORKEXPERIENCE);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_EDUEXPERIENCE);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_EXPECTINFO);
			
			db.execSQL(ModelStoreDBHelper.SQL_NEW_USERINFO);
			db.execSQL(ModelStoreDBHelper.SQL_NEW_USERTAGS);
		}catch(Exception e){
			e.printStackTrace();
		}				
	}

	/**
	 * Returns the cached handle when there is one, so after the first open the framework's open
	 * path, with its onCreate and onUpgrade checks, runs no more for writes.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase sqlitedb ;
		if(mDefaultWritableDatabase != null){
			sqlitedb = mDefaultWritableDatabase;
		}else{
			sqlitedb = super.getWritableDatabase();
			mDefaultWritableDatabase = sqlitedb;
		}
		return sqlitedb;
	}
	
	/**
	 * Same caching as the writable getter; the framework's readable open can hand back the
	 * writable database when one is already open, so both fields may hold the same object.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase(){
		SQLiteDatabase sqlitedb ;
		if(mDefaultReadableDatabase != null){
			sqlitedb = mDefaultReadableDatabase;
		}else{
			sqlitedb = super.getReadableDatabase();
			mDefaultReadableDatabase = sqlitedb;
		}
		return sqlitedb;
	}
	
	/**
	 * Discards all local data rather than migrating it: each table is dropped if present, then
	 * onCreate rebuilds the full schema. Example: raising DATABASE_VERSION from 1 to 2 empties
	 * every table on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		RCaaaLog.d(TAG, "== onUpgrade==");
		// IF EXISTS lets the drop go through even when a failed onCreate left that table
		// uncreated.
		db.execSQL("DROP TABLE IF EXISTS searchposresult");
		db.execSQL("DROP TABLE IF EXISTS recommendposbyresume");
		
		db.execSQL("DROP TABLE IF EXISTS applypos");
		db.execSQL("DROP TABLE IF EXISTS attenpos");
		db.execSQL("DROP TABLE IF EXISTS positemdetail");
		
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		db.execSQL("DROP TABLE IF EXISTS usertags");
		db.execSQL("DROP TABLE IF EXISTS resumebasicinfo");
		db.execSQL("DROP TABLE IF EXISTS workexperience");
		db.execSQL("DROP TABLE IF EXISTS eduexperience");
		db.execSQL("DROP TABLE IF EXISTS expectjobinfo");
		
		onCreate(db);
	}
	
	// =====================================================================================
	// all for delete table all record
	// =====================================================================================
	public void cleanModelStore(ModelStore_Type modelstoreType){
		// Maps the enum to a table name; a type with no case leaves the name null, and the method
		// returns before opening the database. Example: USER_TAGS maps to "usertags" and runs
		// "delete from usertags", which removes every row but keeps the table. A null type throws
		// NullPointerException from the switch.
		RCaaaLog.d(TAG, "== cleanModelStore==");
		String modelstoreName = null;
		switch(modelstoreType){
			case SEARCH_POS:
				modelstoreName = ModelStoreDBHelper.searchpos_dbname;
				break;
			case RECOMMEND_POS_BYRESUME:
				modelstoreName = ModelStoreDBHelper.recommendposbyresume_dbname;
				break;
			case POSMNG_APPLY_POS:
				modelstoreName = ModelStoreDBHelper.applypos_dbname;
				break;			
			case POSMNG_ATTEN_POS:
				modelstoreName = ModelStoreDBHelper.attenpos_dbname;
				break;
			case USER_INFO:
				modelstoreName = ModelStoreDBHelper.userinfo_dbname;
				break;
			case USER_TAGS:
				modelstoreName = ModelStoreDBHelper.usertags_dbname;
				break;
			case RESUME_BASICINFO:
				modelstoreName = ModelStoreDBHelper.resumebasicinfo_dbname;
				break;
			case WORK_EXPERIENCE:
				modelstoreName = ModelStoreDBHelper.workexperience_dbname;
				break;
			case EDU_EXPERIENCE:
				modelstoreName = ModelStoreDBHelper.eduexperience_dbname;
				break;
			case EXPECTJOB_INFO:
				modelstoreName = ModelStoreDBHelper.expectjobinfo_dbname;
				break;				
			default:
				break;
		}
		RCaaaLog.i(TAG, "ModelStore name:"+modelstoreName );
		if(modelstoreName == null){
			return ;
		}
		// The table name comes only from the constants above, never from caller text, so each type
		// always yields the same fixed statement.
		String sql = "delete from "+ modelstoreName;
		SQLiteDatabase db = getWritableDatabase();
		try{
			// An SQLException is printed and swallowed, and callers get no sign of whether the
			// rows were removed.
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	// =====================================================================================
	// store self information to database
	// =====================================================================================
	public boolean storeUserInfo(RCaaaUser userInfo){
		// Appends one userinfo row and keeps earlier rows, so repeated calls build up several
		// rows; the userid column is not set by this method. Returns true when every step ran with
		// no exception reaching the catch.
		RCaaaLog.d(TAG, "== storeUserInfo==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			// setTransactionSuccessful before endTransaction is what commits the insert; without
			// it, endTransaction would roll the row back.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			String 	userName 		= userInfo.getUserName();
			String 	phoneNumber 	= userInfo.getPhone();
			String 	eMailAddr 		= userInfo.getEMail();
			int 	userType 		= userInfo.getUserType();
			int 	pDomainId 		= userInfo.getPDomainId();
			int 	eDomainId 		= userInfo.getEDomainId();
			values.put("username",userName);
			values.put("phonenum", phoneNumber);
			values.put("email",eMailAddr);
			values.put("usertype",userType);		
			values.put("pdomainid",pDomainId);
			values.put("edomainid",eDomainId);
			db.insert(userinfo_dbname , null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			RCaaaLog.i(TAG, " insert userinfo >> values:"+values.toString());
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}	
	// =====================================================================================
	// All for Apply Position
	// =====================================================================================
	public boolean storeApplyPos(PositionMngListItem[] posArray){
		// Inserts every array item as a new applypos row inside one transaction, so the batch
		// commits together at endTransaction. An empty array commits nothing and returns true; a
		// null array throws inside the try and the method returns false.
		RCaaaLog.d(TAG, "== storeApplyPos==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			for(int i = 0; i < posArray.length; i++){
				// A fresh ContentValues per item keeps values of the previous item out of the next
				// row.
				ContentValues values = new ContentValues();
				String 	posName = posArray[i].getPosName();
				String 	companyName = posArray[i].getCompanyName();
				String 	posHint = posArray[i].getPosHint();
				int	 	referState = posArray[i].getReferState();
				int 	posterState = posArray[i].getPosterState();
				long 	companyId = posArray[i].getCompanyId();
				long 	positionId = posArray[i].getPositionId();
				values.put("positionname",posName);
				values.put("companyname",companyName);
				values.put("poshint",posHint);
				values.put("referstate",referState);
				values.put("posterstate",posterState);
				values.put("companyid",companyId);
				values.put("positionid",positionId);
				db.insert(applypos_dbname , null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	public PositionMngListItem[] loadApplyPos(DBField_SortType st){
		RCaaaLog.d(TAG, "== loadApplyPos==");
		PositionMngListItem[] result = null;
		return result;		
	}
	// =====================================================================================
	// All for RCaaaResumeBasicInfo
	// =====================================================================================
	public boolean  storeResumeBaseInfo(RCaaaResumeBasicInfo info){
		// Appends one resumebasicinfo row; the object's id goes into sid while the table's own id
		// comes from autoincrement, which is why loadResumeBasicInfo starts reading at index 1,
		// not 0.
		RCaaaLog.d(TAG, "== storeResumeBaseInfo==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			long sid = info.getId();
			int userid = info.getUserId();
			String name = info.getName();
			long 	birthday	= info.getBirthday();
			int 	sex 		= info.getSex();
			int 	marital 	= info.getMarital();
			String  residence 	= info.getResidence();
			String 	address 	= info.getAddress();
			values.put("sid",sid);
			values.put("userid", userid);
			values.put("name",name);
			values.put("birthday",birthday);		
			values.put("sex",sex);
			values.put("marital",marital);
			values.put("residence", residence);
			values.put("address",address);
			db.insert(resumebasicinfo_dbname , null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;		
	}
	/**
	 * Reads every resumebasicinfo row but returns only the object built from the first row SQLite
	 * yields; an empty table leaves the array unallocated, skips the loop and returns null.
	 */
	public RCaaaResumeBasicInfo loadResumeBasicInfo(){
		RCaaaLog.d(TAG, "== loadResumeBasicInfo==");
		SQLiteDatabase db = getReadableDatabase();
		RCaaaResumeBasicInfo info = null;
		RCaaaResumeBasicInfo[] infoArray = null;
		try{
			String sql 		= "select * from resumebasicinfo";
			Cursor cursor 	= db.rawQuery(sql, null);
			int arraySize 	= cursor.getCount();
			// The array is sized from the row count before iterating, so index stays in bounds as
			// long as the cursor yields getCount rows.
			if(0 < arraySize){
				infoArray	= new RCaaaResumeBasicInfo[arraySize];
			}

			int index = 0;
			while(cursor.moveToNext()){
				// Index 0 is the autoincrement key and is skipped; indexes 1 to 8 follow the
				// column order of SQL_NEW_RESUMEBASEINFO.
				int sid 			= cursor.getInt(1);
				int userid	 		= cursor.getInt(2);
				String name 		= cursor.getString(3);
				long birthday 		= cursor.getLong(4);
				int sex 			= cursor.getInt(5);
				int marital 		= cursor.getInt(6);
				String residence 	= cursor.getString(7);
				String address 		= cursor.getString(8);
				infoArray[index] 	= new RCaaaResumeBasicInfo(sid, userid, 0, name, birthday, sex, marital, residence, address);
				// Set again on every row but always to element 0, so the result is the first row
				// however many rows exist.
				info 				= infoArray[0];
				index++;
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	// =====================================================================================
	// All for RCaaaResumeWorkExperience
	// =====================================================================================
	public boolean  storeWorkExperience(List<RCaaaResumeWorkExperience> list){
		// Inserts each list entry as a new workexperience row inside one transaction; nothing is
		// deleted first, so storing the same list twice gives duplicate rows. An empty list
		// commits nothing and returns true.
		RCaaaLog.d(TAG, "== storeWorkExperience==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			for(int i = 0; i < list.size(); i++){
				ContentValues values = new ContentValues();
				RCaaaResumeWorkExperience workExp = list.get(i);
				long sid = workExp.getId();
				long rid 					= workExp.getResumeId();
				String staffnum 			 	= workExp.getStaffNum();
				String mycompany 			= workExp.getMyCompany();
				String myposition			= workExp.getMyPosition();
				long workbegindate			= workExp.getWorkBeginDate();

				long workenddate			= workExp.getWorkEndDate();
				String mywork 				= workExp.getMyWork();
				String mydepartment 		= workExp.getMyDepartment();
				int experienceOpen_flag	= workExp.getExperienceOpen_flag();
				String myIndustry			= workExp.getMyIndustry();
				
				values.put("sid",sid);
				values.put("rid", rid);
				// staffnum is a String put into an integer-declared column; SQLite stores
				// well-formed numeric text as an integer, which loadWorkExperience reads with
				// getInt and turns back into a String.
				values.put("starffnum",staffnum);
				values.put("mycompany", mycompany);
				values.put("mypostion",myposition);
				values.put("workbegindate",workbegindate);
				values.put("workenddate", workenddate);
				values.put("mywork",mywork);
				values.put("mydepartment",mydepartment);
				// SQLite matches column names without regard to case, so experienceOpen_flag and
				// myindustry reach the columns declared as experienceopen_flag and myIndustry.
				values.put("experienceOpen_flag",experienceOpen_flag);
				values.put("myindustry",myIndustry);
				db.insert(workexperience_dbname , null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;		
	}
	/**
	 * Single-row form of storeWorkExperience with the same column mapping and its own transaction;
	 * a column change has to be made in both mappings.
	 */
	public boolean  addWorkExperience(RCaaaResumeWorkExperience workExp){
		RCaaaLog.d(TAG, "== addWorkExperience==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			long sid 					= workExp.getId();
			long rid 					= workExp.getResumeId();
			String staffnum 			 	= workExp.getStaffNum();
			String mycompany 			= workExp.getMyCompany();
			String myposition			= workExp.getMyPosition();
			long workbegindate			= workExp.getWorkBeginDate();

			long workenddate			= workExp.getWorkEndDate();
			String mywork 				= workExp.getMyWork();
			String mydepartment 		= workExp.getMyDepartment();
			int experienceOpen_flag	= workExp.getExperienceOpen_flag();
			String myIndustry			= workExp.getMyIndustry();
				
			values.put("sid",sid);
			values.put("rid", rid);
			values.put("starffnum",staffnum);
			values.put("mycompany", mycompany);
			values.put("mypostion",myposition);
			values.put("workbegindate",workbegindate);
			values.put("workenddate", workenddate);
			values.put("mywork",mywork);
			values.put("mydepartment",mydepartment);
			values.put("experienceOpen_flag",experienceOpen_flag);
			values.put("myindustry",myIndustry);
			db.insert(workexperience_dbname , null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;			
	}
	/**
	 * Builds one object per workexperience row, and returns null instead of an empty list when the
	 * table has no rows, so callers must check for null.
	 */
	public List<RCaaaResumeWorkExperience> loadWorkExperience(DBField_SortType st){
		RCaaaLog.d(TAG, "== loadWorkExperience==");
		SQLiteDatabase db = getReadableDatabase();
		List<RCaaaResumeWorkExperience> list = null;
		try{
			String sql = "select * from workexperience";
			Cursor cursor = db.rawQuery(sql, null);
			// The list exists exactly when rows exist, and the loop runs only when rows exist, so
			// add never meets a null list.
			if(0 < cursor.getCount()){
				list = new ArrayList<RCaaaResumeWorkExperience>();
			}
			while(cursor.moveToNext()){
				// Index 1 is sid; the autoincrement key at index 0 is not read, so each object's
				// id is the value getId gave when it was stored.
				int 	id 							= cursor.getInt(1);
				int 	rid 						= cursor.getInt(2);
				int 	starffnum 		 			= cursor.getInt(3);
				String 	mycompany 					= cursor.getString(4);
				String 	myposition					= cursor.getString(5);
				long 	workbegindate				= cursor.getLong(6);

				long 	workenddate					= cursor.getLong(7);
				String 	mywork 						= cursor.getString(8);
				String 	mydepartment 				= cursor.getString(9);
				int 	experienceopen_flag			= cursor.getInt(10);
				String 	myindustry					= cursor.getString(11);
				
				// starffnum is read as an int and passed on as its decimal String, the same form
				// the object handed over when stored.
				list.add(new RCaaaResumeWorkExperience(id, rid, Integer.toString(starffnum), mycompany, myposition, workbegindate, 
						workenddate, mywork, mydepartment, experienceopen_flag, myindustry));
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Deletes every workexperience row whose sid equals the given id, the id the object carried
	 * when stored; an id that matches no row deletes nothing and raises no error.
	 */
	public void delWorkExperience(int id){
		RCaaaLog.d(TAG, "== delWorkExperience==");
		String sql = "delete from workexperience where sid = "+ id;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	// =====================================================================================
	// All for RCaaaResumeEducationExperience
	// =====================================================================================
	public boolean storeEduExperience(List<RCaaaResumeEducationExperience> list){
		// Inserts each entry as a new eduexperience row inside one transaction; existing rows are
		// kept, so storing a list again appends to it. An empty list commits nothing and returns
		// true.
		RCaaaLog.d(TAG, "== storeEduExperience==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			for(int i = 0; i < list.size(); i++){
				ContentValues values = new ContentValues();
				RCaaaResumeEducationExperience eduExp = list.get(i);
				long sid 					= eduExp.getId();
				long rid 					= eduExp.getResumeId();
				long educationbegindate	 	= eduExp.getEducationBeginDate();
				long educationenddate		= eduExp.getEducationEndDate();
				String myuniversity 		= eduExp.getMyUniversity();
				String mymajor				= eduExp.getMyMajor();
				String mydiploma			= eduExp.getMyDiploma();
				String mycourse			= eduExp.getMyCourse();

				
				values.put("sid",sid);
				values.put("rid", rid);
				values.put("educationbegindate",educationbegindate);
				values.put("educationenddate", educationenddate);
				values.put("myuniversity",myuniversity);
				values.put("mymajor",mymajor);
				values.put("mydiploma",mydiploma);
				values.put("mycourse",mycourse);
				db.insert(eduexperience_dbname , null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;	
	}
	/**
	 * Builds objects from only the university and major columns of each row; sid, rid, the dates,
	 * diploma and course are not read back. Returns null when the table is empty.
	 */
	public List<RCaaaResumeEducationExperience> loadEduExperience(DBField_SortType st){
		RCaaaLog.d(TAG, "== loadEduExperience==");
		SQLiteDatabase db = getReadableDatabase();
		List<RCaaaResumeEducationExperience> list = null;
		try {
			String sql = "select * from eduexperience";
			Cursor cursor = db.rawQuery(sql, null);
			if(0 < cursor.getCount()){
				list = new ArrayList<RCaaaResumeEducationExperience>();
			}
			while(cursor.moveToNext()){
				String 	myuniversity 				= cursor.getString(5);
				String 	mymajor						= cursor.getString(6);
				list.add(new RCaaaResumeEducationExperience(myuniversity, mymajor, 3));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Single-row form of storeEduExperience with the same column mapping; a column change has to
	 * be made in both.
	 */
	public boolean addEduExperience(RCaaaResumeEducationExperience eduExp){
		RCaaaLog.d(TAG, "== addEduExperience==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			long sid = eduExp.getId();
			long rid 					= eduExp.getResumeId();
			long educationbegindate	 	= eduExp.getEducationBeginDate();
			long educationenddate		= eduExp.getEducationEndDate();
			String myuniversity 		= eduExp.getMyUniversity();
			String mymajor				= eduExp.getMyMajor();
			String mydiploma			= eduExp.getMyDiploma();
			String mycourse			= eduExp.getMyCourse();

				
			values.put("sid",sid);
			values.put("rid", rid);
			values.put("educationbegindate",educationbegindate);
			values.put("educationenddate", educationenddate);
			values.put("myuniversity",myuniversity);
			values.put("mymajor",mymajor);
			values.put("mydiploma",mydiploma);
			values.put("mycourse",mycourse);
			db.insert(eduexperience_dbname , null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Matches on the table's autoincrement id column, not on sid, so the caller has to pass the
	 * row key SQLite assigned rather than the object's own id.
	 */
	public void delEduExperience(int id){
		RCaaaLog.d(TAG, "== delEduExperience==");
		String sql = "delete from eduexperience where id = "+ id;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}		
	}
	// =====================================================================================
	// All for RCaaaResumeExpectJob
	// =====================================================================================
	public boolean  storeExpectInfo(RCaaaResumeExpectJob info){
		// Appends one expectjobinfo row holding user, resume, job type, city and salary. Returns
		// true when no exception reached the catch.
		RCaaaLog.d(TAG, "== storeExpectInfo==");
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			int userid 			= info.getUserId();
			long rid 			= info.getResumeId();
			int jobtypeKey		= info.getJobType();
			int cityid 			= info.getCityId();
			String city	 		= info.getCity();
			String salary 		= info.getSalary();

			values.put("userid",userid);
			// This table calls the resume key resumeid, while the experience tables store the same
			// getResumeId value as rid.
			values.put("resumeid", rid);
			values.put("jobtypekey",jobtypeKey);
			values.put("cityid",cityid);		
			values.put("city",city);
			values.put("salary",salary);
			db.insert(expectjobinfo_dbname , null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			result = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;		
	}
	
}
