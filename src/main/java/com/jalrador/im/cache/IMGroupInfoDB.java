/*
 * Loads the group-info rows stored for one login id from a SQLite table and turns each row into a
 * GroupInfoData object by reflection. One shared instance, made on first getInstance call, caches
 * the sorted field list of GroupInfoData once. selectAllGroups opens the database if needed,
 * checks that the table exists and runs the query. It then hands each row to getValuesByCursor,
 * which pairs the i-th cached field with the i-th result column, so the field order from
 * DBAssist.sortProperty must match the table's column order.
 */
package com.jalrador.im.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.jalrador.im.msgdata.GroupInfoData;
import com.jalrador.im.util.SkinHelper;

import database.DBAssist;
import database.DBBase;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class IMGroupInfoDB {
	/**
	 * Fields of GroupInfoData in the order given by DBAssist.sortProperty; index i is read from
	 * the cursor's i-th column, so this order and the SELECT * column order must stay aligned.
	 */
	private Field[] groupInfoFds;
	private static IMGroupInfoDB imGroupInfoDB;
	public IMGroupInfoDB(){
		if(groupInfoFds==null){
			groupInfoFds = DBAssist.sortProperty(GroupInfoData.class);
		}
	}
	
	/**
	 * Creates the instance on first call and returns the same one afterwards, so the field list is
	 * computed once.
	 */
	public static IMGroupInfoDB getInstance(){
		if(imGroupInfoDB==null){
			imGroupInfoDB = new IMGroupInfoDB();
		}
		return imGroupInfoDB;
	}
	
	/**
	 * Returns null when no database handle exists, an empty list when the table is missing or has
	 * no rows, and on a SQLiteException while reading it closes the cursor and returns the rows
	 * read so far.
	 */
	public ArrayList<Object> selectAllGroups(String loginId) {
		Cursor cur = null;
		ArrayList<Object> resultList = null;
		if (DBBase.getInstance().getSQLiteDatabase()!= null) {

			// Reopens a closed handle so the later table check and query run against an open
			// database.
			if (!DBBase.getInstance().getSQLiteDatabase().isOpen()){
				DBBase.getInstance().openDatabase();
			}

			resultList = new ArrayList<Object>();

			if(DBBase.getInstance().tableIsExist(SkinHelper.GroupInfoTable)){
				// The login id is passed as a bound argument rather than concatenated into the
				// SQL.
				cur = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.GroupInfoTable+" WHERE a_aLoginId = ?", new String[]{String.valueOf(loginId)});
				try {
					while (cur.moveToNext()) {
						resultList.add(getValuesByCursor(cur, GroupInfoData.class));
					}
					cur.close();
				} catch (SQLiteException e) {
					cur.close();
				}
			}

		}
		return resultList;
	}
	
	// Builds a new instance of clazz, filling its sorted fields from the cursor's columns in order
	private Object getValuesByCursor(Cursor cur, Class clazz) {
		 Object obj = null;
		 if(cur!=null && clazz!=null){
			 try {
				// With no cached fields no instance is created and null is returned.
				if(groupInfoFds!=null && groupInfoFds.length > 0){
					obj = clazz.newInstance();
					// Values are read by position, not by field name: for example the third sorted
					// field takes the value of the third column in the result, whatever that
					// column is called.
					Object[] objContent = new Object[groupInfoFds.length];
			        String[] typesStr = new String[groupInfoFds.length];
			        for (int i = 0; i < groupInfoFds.length; i++) {
			        	if(groupInfoFds[i]!=null){
			        		// DBAssist.checkType maps the field's Java type to a column type
			        		// label, which picks the matching Cursor getter.
			        		typesStr[i] = DBAssist.checkType(groupInfoFds[i].getType());
							if (typesStr[i] == "TEXT")
								objContent[i] = cur.getString(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "INTEGER")
								objContent[i] = cur.getInt(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "BIGINT")
								objContent[i] = cur.getLong(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "FLOAT")
								objContent[i] = cur.getFloat(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "INT")
								objContent[i] = cur.getShort(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "DOUBLE")
								objContent[i] = cur.getDouble(cur.getColumnIndex(cur.getColumnNames()[i]));

							if (typesStr[i] == "BLOB")
								objContent[i] = cur.getBlob(cur.getColumnIndex(cur.getColumnNames()[i]));

							// 判断数据类型,设置值
							// 开启访问权限
							groupInfoFds[i].setAccessible(true);
							// A null column value is stored as is; for a primitive field this
							// throws IllegalArgumentException, caught below, so the remaining
							// fields keep their defaults.
							if (objContent[i] == null) {
								groupInfoFds[i].set(obj, objContent[i]);
							} else if (groupInfoFds[i].getType().getName()
									.equals(String.class.getName())) {
								groupInfoFds[i].set(obj, objContent[i]);
							} else if (groupInfoFds[i].getType().getName()
									.equals(Integer.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("int")) {
								// Numbers are converted through their text form, so a value read
								// as long 42 still fills an int field with 42.
								groupInfoFds[i].setInt(obj,
										Integer.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Boolean.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("boolean")) {
								groupInfoFds[i].setBoolean(obj,
										Boolean.parseBoolean(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Long.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("long")) {
								groupInfoFds[i].setLong(obj,
										Long.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Float.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("float")) {
								groupInfoFds[i].setFloat(obj,
										Float.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Short.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("short")) {
								groupInfoFds[i].setShort(obj,
										Short.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Double.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("double")) {
								groupInfoFds[i].setDouble(obj,
										Double.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Byte.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("byte")) {
								groupInfoFds[i].setByte(obj,
										Byte.valueOf(objContent[i].toString()));
							} else if (groupInfoFds[i].getType().getName()
									.equals(Character.class.getName())
									|| groupInfoFds[i].getType().getName()
											.equals("char")) {
								// A char field takes only the first character of the stored text.
								groupInfoFds[i].setChar(obj,
										Character.valueOf(objContent[i].toString()
												.charAt(0)));
							} else if (groupInfoFds[i].getType().getName()
									.equals(byte[].class.getName())) {
								groupInfoFds[i].set(obj, (byte[]) objContent[i]);
							}
			        	}
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		 }
		 return obj;
	}
	
	
}
