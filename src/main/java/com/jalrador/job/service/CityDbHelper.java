/*
 * Copies a bundled SQLite file of provinces and cities from a raw resource into the app's files
 * directory the first time it is needed, then opens it to convert between place names and numeric
 * ids. Each public static helper builds a new instance, which opens its own connection, runs one
 * private query method and closes that connection; the newInstance singleton keeps a separate
 * connection open. Most lookups read the whole result set and match rows in Java, while the
 * by-province queries append the id to the SQL. Failures are printed and give a default value: 0,
 * an empty string or an empty array. The province list is cached in a static field after the first
 * static call.
 */
package com.jalrador.job.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrador.job.R;
import com.jalrador.job.findjob.data.ProvinceItem;
import com.jalrador.job.util.RCaaaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDbHelper {
	private static final String TAG = "CityDbHelper";


	/**
	 * Created lazily by newInstance and kept for the life of the process; none of the static
	 * helpers below use it.
	 */
	public static CityDbHelper gCityDbHelper = null;
	/**
	 * Null when getDatabase failed; each query then throws inside its try block, and the method
	 * returns its default value.
	 */
	private SQLiteDatabase db;
	public Context mContext;

	public static final String DATABASE_FILENAME = "rcaaa_provincecity.db";
	public static final String DATABASE_PATH = "/data";

	private static final int dbfile_resid = R.raw.rcaaa_provincecity;
	private static final String GETCITYS_CMD = "select * from cities";
	/**
	 * The limit means that province lookups see only the first 40 rows in table order.
	 */
	private static final String GETPROVINCES_CMD = "select * from provincies limit 40";
	/**
	 * Callers append an int province id directly, so the statement ends as, for example, "...
	 * where provinceid = 5".
	 */
	private static final String GETCITYS_CMD_BYPROVINCE = "select * from cities where provinceid = ";
	public static final String SQL_NEW_PROVINCENODES = "create table provincies(provinceid INTEGER,provincename CHAR(4))";
	/**
	 * The cursor reads below depend on this column order: the id at index 0 and the name at index
	 * 1.
	 */
	public static final String SQL_NEW_CITYNODES = "create table cities(cityid INTEGER,cityname CHAR(10),provinceid INTEGER,provincename CHAR(4))";

	public String mCurrCity;
	public String [] mAllProvinces;
	public String [] mHotCitys;
	public String [] mAllZoneByProvince;

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls ignore the
	 * context they pass.
	 */
	public static synchronized  CityDbHelper newInstance(Context context){
		RCaaaLog.d(TAG, "== CityDbHelper newInstance==");
		if(gCityDbHelper == null){
			gCityDbHelper = new CityDbHelper(context);
		}
		return gCityDbHelper;
	}

	public CityDbHelper(Context context) {
		mContext = context;
		db = getDatabase(context);
	}

	public void close() {
		if(db != null)
			db.close();

	}
	
	/**
	 * The raw resource is copied in 8 KB chunks only when the target file is absent, so an
	 * existing copy is never replaced. Any exception during the copy or the open gives a null
	 * result.
	 */
	private SQLiteDatabase getDatabase(Context context) {
		SQLiteDatabase dbobj=null;
		try {
			String dbpath = context.getFilesDir().getAbsolutePath() + File.separator  + DATABASE_FILENAME;
			File file_dir = new File(DATABASE_PATH);
			if(!file_dir.exists()){
				file_dir.mkdirs();
			}
			File dbfile=new File(dbpath);
			if (!dbfile.exists()) {
				InputStream is = context.getResources().openRawResource(dbfile_resid);
				FileOutputStream fos =new FileOutputStream(dbpath);
				byte[] buffer=new byte[8192];
				int count=0;
				// read returns -1 at end of stream, so the test for a value above 0 ends the loop.
				while((count=is.read(buffer))>0){
					fos.write(buffer, 0 , count);
				}
				fos.flush();
				fos.close();
				is.close();
			}
			dbobj=SQLiteDatabase.openOrCreateDatabase(dbpath,null);
		}catch(Exception e){
			e.printStackTrace();
		}
		 return dbobj;
	}


	/**
	 * Returns the id of the first city, in table order, whose name contains the search text, so a
	 * partial name matches. An empty search text matches the first row, because indexOf("") is 0.
	 * A null search text or a null row name throws inside the inner try, that row counts as no
	 * match, and with no match anywhere the method returns 0.
	 */
	private int getCityIDByStr(String findcityName){
		boolean result = false;
		int find_cityid = 0;
		int find_idx = 0;
		try{
			int cityid;
			String cityname;
			Cursor cursor_city = db.rawQuery(GETCITYS_CMD, null);
			while(cursor_city.moveToNext()){
				try{
					cityname = cursor_city.getString(1);
					find_idx = cityname.indexOf(findcityName);
					if(find_idx > -1){
						result =  true;
					}else{
						result =  false;
					}
				}catch(NullPointerException nx){
					nx.printStackTrace();
				}
				if(result == true){
					cityid = cursor_city.getInt(0);
					find_cityid = cityid;
					break;
				}
			}
			cursor_city.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// No city matched: try province names, scaled into the city id range
		if(!result){
			try{
				int provinceid;
				String provincename;
				Cursor cursor_province = db.rawQuery(GETPROVINCES_CMD, null);
				while(cursor_province.moveToNext()){
					try{
						provincename = cursor_province.getString(1);
						find_idx = provincename.indexOf(findcityName);
						if(find_idx > -1){
							result =  true;
						}else{
							result =  false;
						}
					}catch(NullPointerException nx){
						nx.printStackTrace();
					}
					if(result == true){
						provinceid = cursor_province.getInt(0);
						// For example, a province with id 5 gives 50000.
						find_cityid = provinceid * 10000;
						break;
					}
				}
				cursor_province.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return find_cityid;
	}

	/**
	 * Opens and closes a dedicated connection for each call, separate from the singleton's
	 * connection.
	 */
	public static int getCityIDByStr(Context context , String findcityName){
		int find_cityid;
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		find_cityid = cityDbHelper.getCityIDByStr(findcityName);
		cityDbHelper.close();
		return find_cityid;
	}
	
	/**
	 * Scans every city row for an exact id match and returns "" when none is found.
	 */
	private String getCityStrById(int id){
		String result = "";
		int cityid;
		try{
			Cursor cursor_city = db.rawQuery(GETCITYS_CMD, null);
			while(cursor_city.moveToNext()){
				cityid = cursor_city.getInt(0);
				if(cityid == id){
					result = cursor_city.getString(1);
					break;
				}
			}
			cursor_city.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getCityStrByID(Context context , int cityID){
		String cityName = "";
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		cityName = cityDbHelper.getCityStrById(cityID);
		cityDbHelper.close();
		return cityName;
	}


	/**
	 * Matches only within the first 40 province rows, so an id beyond them returns "".
	 */
	private String getProvincesStrById(int id){
		String result = "";
		int cityid;
		try{
			Cursor cursor_city = db.rawQuery(GETPROVINCES_CMD, null);
			while(cursor_city.moveToNext()){
				cityid = cursor_city.getInt(0);
				if(cityid == id){
					result = cursor_city.getString(1);
					break;
				}
			}
			cursor_city.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getProvinceStrByID(Context context , int provinceid){
		String province_str = "";
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		province_str = cityDbHelper.getProvincesStrById(provinceid);
		cityDbHelper.close();
		return province_str;
	}

	/**
	 * Once set, this cache is never refreshed. An empty array from a failed or empty first query
	 * is non-null, so it is cached as well.
	 */
	public static ProvinceItem[] provinceall_result;
	private ProvinceItem[] getAllProvinces(){
		int idx = 0;
		ProvinceItem [] result = new ProvinceItem[0];
		int provinceid;
		String provincename;
		try{
			Cursor cursor = db.rawQuery(GETPROVINCES_CMD, null);
			// The array is sized from the row count so that each moveToNext fills exactly one
			// slot.
			int provinceNum = cursor.getCount();
			if(provinceNum > 0){
				result = new ProvinceItem[provinceNum];
			}
			while(cursor.moveToNext()){
				result[idx] = new ProvinceItem();
				provinceid = cursor.getInt(0);
				provincename = cursor.getString(1);
				result[idx].provinceid = provinceid;
				result[idx].provincename = provincename;
				idx++;
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ProvinceItem[] getAllProvinces(Context context ){
		if(provinceall_result != null){
			return provinceall_result;
		}
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		provinceall_result = cityDbHelper.getAllProvinces();
		cityDbHelper.close();
		return provinceall_result;
	}

	/**
	 * The first element holds the province itself (its id and name). It is followed only by the
	 * cities whose id is a multiple of 100; for example, 10100 is kept and 10101 is skipped. A
	 * province with no city rows returns an empty array with no province entry.
	 */
	private ProvinceItem[] getCitiesByProvince(int provinceid){
		ProvinceItem [] result = new ProvinceItem[0];
		ArrayList<ProvinceItem> oitemlist = new ArrayList<ProvinceItem>();
		int cityid;
		String cityname;
		ProvinceItem oitem;
		try{
			String sql_cmd = GETCITYS_CMD_BYPROVINCE + provinceid;
			Cursor cursor = db.rawQuery(sql_cmd , null);
			int provinceNum = cursor.getCount();
			if(provinceNum == 0){
				return result;
			}
			oitem = new ProvinceItem();
			oitem.provinceid = provinceid;
			// This runs a second query on the same connection while the city cursor is still open.
			oitem.provincename = getProvincesStrById(provinceid);
			oitemlist.add(oitem);

			while(cursor.moveToNext()){
				cityid = cursor.getInt(0);
				if(cityid % 100 == 0){
					cityname = cursor.getString(1);
					oitem = new ProvinceItem();
					oitem.provinceid = cityid;
					oitem.provincename = cityname;
					oitemlist.add(oitem);
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The list is copied after the try block, so an exception partway through the scan still
		// returns the items collected so far.
		result = new ProvinceItem[oitemlist.size()];
		int i = 0;
		for(ProvinceItem item:oitemlist){
			result[i++] = item;
		}
		return result;
	}

	public static ProvinceItem[] getCitiesByProvince(Context context , int provinceid){
		ProvinceItem [] oList;
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		oList = cityDbHelper.getCitiesByProvince(provinceid);
		cityDbHelper.close();
		return oList;
	}
	/**
	 * Searches only the rows of the given province for an exact district id, and returns "" when
	 * the province has no such row.
	 */
	private String getCityNameByProvince(int provinceid , int districtid){
		String districtname = "";
		int districtid_so;
		try{
			String sql_cmd = GETCITYS_CMD_BYPROVINCE + provinceid;
			Cursor cursor = db.rawQuery(sql_cmd , null);
			while(cursor.moveToNext()){
				districtid_so = cursor.getInt(0);
				if(districtid_so == districtid){
					districtname = cursor.getString(1);
					break;
				}
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return districtname;
	}

	public static String getCityById(Context context , int provinceid , int districtid){
		String districtname = "";
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		districtname = cityDbHelper.getCityNameByProvince(provinceid , districtid);
		cityDbHelper.close();
		return districtname;
	}



}
