/*
 * Saves user-info records to a local SQLite table and reads them back, mapping each UserInfoData
 * field to a column by reflection. The field order from DBAssist.sortProperty drives everything.
 * On write, field 0 is skipped because the autoincrement _id column takes its place. On read,
 * cursor column i is paired with field i. Writes hold the shared userInfoLocker while they build
 * the schema string, create the table and index if missing, convert each field to a stored value
 * (ten String fields encrypted with a per-record key), and then insert or update. Reads query by
 * login id, rebuild objects from rows, and decrypt the same ten fields with a cipher built from
 * the same key string.
 */
package com.jalrador.im.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.jalravo.util.Threading;
import com.jalrador.im.cache.DESManager;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.SkinHelper;

import database.DBAssist;
import database.DBBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class IMUserInfoDB  {
	
	/**
	 * Shared instance, created on the first getInstance call together with userInfoLocker.
	 */
	private static IMUserInfoDB imUserInfoDB = null;
	/**
	 * Lock that every public read and write synchronizes on; it is assigned only in getInstance,
	 * so getInstance must have run before any public method, since synchronizing on null throws
	 * NullPointerException.
	 */
	private static Threading userInfoLocker;
	
	/**
	 * Schema text passed to DBBase.creatTable, rebuilt by creatNoIdColumns on every write call.
	 */
	private String columsSql;
	/**
	 * Stored column names for fields 1 to n-1, so columns[j-1] names field j; init clears it and
	 * creatNoIdColumns refills it before each write.
	 */
	private String[] columns = null;	
	/**
	 * OS release string that starts every record key in createDesKey, so the derived key changes
	 * whenever this string changes.
	 */
	private String deviceId = Build.VERSION.RELEASE;
	
	/**
	 * UserInfoData fields in DBAssist.sortProperty order; index 0 is left out of writes, and on
	 * reads index i is matched to cursor column i, so the table's column order must follow this
	 * array.
	 */
	private Field[] userInfoFds;
	/**
	 * Set to the first record of a batch, or to the entry for SkinHelper.myselfUserId, and cleared
	 * by init.
	 */
	private Object object;

	public IMUserInfoDB(){
		if(userInfoFds == null){
			// Computed once per instance; every later mapping step depends on this order staying
			// fixed.
			userInfoFds = DBAssist.sortProperty(UserInfoData.class);
		}
	}

	public static IMUserInfoDB getInstance(){
		if (imUserInfoDB == null) {
			imUserInfoDB = new IMUserInfoDB();
			userInfoLocker = new Threading();
		}
		return imUserInfoDB;
	}

	/**
	 * Clears per-call state so each write recomputes columns through creatNoIdColumns.
	 */
	private void init(){
		columns = null;
		object = null;
	}
	
	/**
	 * create SQL without ID column
	 * */
	private void creatNoIdColumns(){		
		// For sorted fields [x, b (String), c (int)], the result is "(_id integer PRIMARY KEY
		// autoincrement, b TEXT, c INTEGER)" with columns = {b, c}; field x gets no column of its
		// own.
		columsSql = "(_id integer PRIMARY KEY autoincrement";
		// One slot fewer than the field count because field 0 gets no named column; an empty field
		// array would make this size -1 and throw.
		columns = new String[userInfoFds.length - 1];
		for(int i=1; i<userInfoFds.length; i++){
			columsSql += ", " + userInfoFds[i].getName() + " " + checkType(userInfoFds[i].getType());
			columns[i-1] = userInfoFds[i].getName();			
		}		
		columsSql += ")";
	}	
		
	/**
	 * Needs columsSql from creatNoIdColumns first; after creating the table it adds a descending
	 * index on aa_aaLoginId named after the table, which the select queries filter on.
	 */
	private void creatTable(String tableName, boolean isExists) {
		if(tableName != null && tableName != "" && columsSql != null && columsSql != ""){
			DBBase.getInstance().creatTable(tableName, columsSql);
			DBBase.getInstance().getSQLiteDatabase().execSQL("create index aa_aaLoginId_"+tableName+" on "+tableName+"(aa_aaLoginId DESC)");
		}
	}

	/**
	 * Returns string literals, so the == comparisons against the same literals in this class
	 * match; short maps to "INT", apart from int's "INTEGER", so readers pick getShort, and
	 * boolean, byte, char and other types fall through to TEXT.
	 */
	private String checkType(Class<?> fd){	
    	if(String.class == fd){
    		return "TEXT";
    	} else if(int.class == fd || Integer.class == fd){
    		return "INTEGER";
    	} else if(Long.class == fd || long.class == fd){
    		return "BIGINT";
    	} else if(float.class == fd || Float.class == fd){
    		return "FLOAT";
    	} else if(short.class == fd || Short.class == fd){
    		return "INT";
    	}  else if(double.class == fd || Double.class == fd){
    		return "DOUBLE";
    	}  else if(byte[].class == fd ){
    		return "BLOB";
    	} else {
    		return "TEXT";
    	}
	}

	/**
	 * Reads in two steps: it first fetches a raw value with the cursor getter that fits the
	 * field's SQL type, then converts that value through its text form into the field's Java type.
	 * For example, an int field gets type "INTEGER", cursor.getInt gives 5, and setInt receives
	 * Integer.valueOf("5").
	 */
	private Object getValuesByCursor(Cursor cursor, Class<?> cls){	
		if(cursor == null || cls == null){
    		return null;
		}
		Object obj = null;
		if(userInfoFds == null || userInfoFds.length <= 0){
			return obj;
		}
		try {			
			obj = cls.newInstance();
			Object[] values = new Object[userInfoFds.length];
			String[] types = new String[userInfoFds.length];
			// Column i of SELECT * is read for field i, so column 0 (_id) lines up with field 0.
			for(int i=0; i<userInfoFds.length; i++){
				if(userInfoFds[i] == null){
					continue;
				}
				types[i] = checkType(userInfoFds[i].getType());
				if(types[i] == "TEXT"){
					values[i] = cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "INTEGER"){
					values[i] = cursor.getInt(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "BIGINT"){
					values[i] = cursor.getLong(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "FLOAT"){
					values[i] = cursor.getFloat(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "INT"){
					values[i] = cursor.getShort(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "DOUBLE"){
					values[i] = cursor.getDouble(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				if(types[i] == "BLOB"){
					values[i] = cursor.getBlob(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				
				userInfoFds[i].setAccessible(true);
				// A null raw value is assigned as is; on a primitive field Field.set rejects null
				// with IllegalArgumentException, which is caught below, and the object is returned
				// filled only up to that field.
				if(values[i] == null){
					userInfoFds[i].set(obj, values[i]);
				} else {
					if(userInfoFds[i].getType().getName().equals(String.class.getName())){
						userInfoFds[i].set(obj, values[i]);
					}else if(userInfoFds[i].getType().getName().equals(Integer.class.getName()) || 
							userInfoFds[i].getType().getName().equals("int")){
						userInfoFds[i].setInt(obj, Integer.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Boolean.class.getName()) || 
							userInfoFds[i].getType().getName().equals("boolean")){
						// Booleans are stored as TEXT "true"/"false" by getAttriValue, so they are
						// parsed back here; any other text becomes false.
						userInfoFds[i].setBoolean(obj, Boolean.parseBoolean(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Long.class.getName()) || 
							userInfoFds[i].getType().getName().equals("long")){
						userInfoFds[i].setLong(obj, Long.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Float.class.getName()) || 
							userInfoFds[i].getType().getName().equals("float")){
						userInfoFds[i].setFloat(obj, Float.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Short.class.getName()) || 
							userInfoFds[i].getType().getName().equals("short")){
						userInfoFds[i].setShort(obj, Short.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Double.class.getName()) || 
							userInfoFds[i].getType().getName().equals("double")){
						userInfoFds[i].setDouble(obj, Double.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Byte.class.getName()) || 
							userInfoFds[i].getType().getName().equals("byte")){
						userInfoFds[i].setByte(obj, Byte.valueOf(values[i].toString()));
					}else if(userInfoFds[i].getType().getName().equals(Character.class.getName()) || 
							userInfoFds[i].getType().getName().equals("char")){
						// Char fields are stored as TEXT, and only the first character is taken
						// back.
						userInfoFds[i].setChar(obj, Character.valueOf(values[i].toString().charAt(0)));
					}else if(userInfoFds[i].getType().getName().equals(byte[].class.getName())){			
						userInfoFds[i].set(obj,(byte[])values[i]);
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
		return obj;
	}    

	/**
	 * Single-step variant of getValuesByCursor, used by selectAllUsers: it calls the cursor getter
	 * that matches each field's Java type directly, and reads boolean, byte and char fields as
	 * text and parses them.
	 */
	private Object getUserValuesByCursor(Cursor cursor, Class<?> cls){	
		if(cursor == null || cls == null){
    		return null;
		}
		Object obj = null;
		if(userInfoFds == null || userInfoFds.length <= 0){
			return obj;
		}
		try {			
			obj = cls.newInstance();
			for(int i=0; i<userInfoFds.length; i++){
				if(userInfoFds[i] == null){
					continue;
				}

				userInfoFds[i].setAccessible(true);
				
				String name = userInfoFds[i].getType().getName();
				if(name.equals(String.class.getName())){
					userInfoFds[i].set(obj, cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Integer.class.getName()) || name.equals("int")){
					userInfoFds[i].setInt(obj, cursor.getInt(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Boolean.class.getName()) || name.equals("boolean")){
					// Stored text "true" gives true; NULL or any other text gives false.
					userInfoFds[i].setBoolean(obj, Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i]))));
				}else if(name.equals(Long.class.getName()) || name.equals("long")){
					userInfoFds[i].setLong(obj, cursor.getLong(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Float.class.getName()) || name.equals("float")){
					userInfoFds[i].setFloat(obj, cursor.getFloat(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Short.class.getName()) || name.equals("short")){
					userInfoFds[i].setShort(obj, cursor.getShort(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Double.class.getName()) || name.equals("double")){
					userInfoFds[i].setDouble(obj, cursor.getDouble(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else if(name.equals(Byte.class.getName()) || name.equals("byte")){
					// Byte fields are written as decimal text, so "12" is parsed back to 12.
					userInfoFds[i].setByte(obj, Byte.valueOf(cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i]))));
				}else if(name.equals(Character.class.getName()) || name.equals("char")){
					userInfoFds[i].setChar(obj, Character.valueOf(cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i])).charAt(0)));
				}else if(name.equals(byte[].class.getName())){			
					userInfoFds[i].set(obj, (byte[])cursor.getBlob(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}else{	
					// All eight primitive types are handled above, so this branch only clears
					// reference-type fields that have no mapping.
					userInfoFds[i].set(obj, null);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return obj;
	}         
	/**
	 * 获取字段在表中保存的值（String字段按需加密）
	 * */
    private synchronized Object getAttriValue(Field field, Object entity, String key) {
    	
    	// Converts one field to the value that gets stored: Strings go through encryption,
    	// numbers, booleans and chars become decimal or plain text (int 42 becomes "42", true
    	// becomes "true"), byte[] is returned as is, and any other type gives null, which
    	// buildContentValue then leaves out. It locks this instance, not userInfoLocker.
    	field.setAccessible(true);
    	
    	try {   
    		String typeName = field.getType().getName();
            if(typeName.equals(String.class.getName())){
            	String value = null;
            	if(field.get(entity) != null){
            		value = field.get(entity).toString();
            	}
            	// Whether this value is encrypted depends only on the field name; the key comes
            	// from createDesKey for the record being written.
            	return encryption(field.getName(), value, key);
            } else if(typeName.equals(Integer.class.getName()) || typeName.equals("int")){
            	return field.getInt(entity) + "";
            }else if(typeName.equals(Boolean.class.getName()) || typeName.equals("boolean")){
            	return field.getBoolean(entity) + "";
            }else if(typeName.equals(Long.class.getName()) || typeName.equals("long")){
            	return field.getLong(entity) + "";
            }else if(typeName.equals(Float.class.getName()) || typeName.equals("float")){
            	return field.getFloat(entity) + "";
            }else if(typeName.equals(Short.class.getName()) || typeName.equals("short")){
            	return field.getShort(entity) + "";
            }else if(typeName.equals(Double.class.getName()) || typeName.equals("double")){
            	return field.getDouble(entity) + "";
            }else if(typeName.equals(Byte.class.getName()) || typeName.equals("byte")){
            	return field.getByte(entity) + "";
            }else if(typeName.equals(Character.class.getName()) || typeName.equals("char")){
            	return field.getChar(entity) + "";
            }else if(typeName.equals(byte[].class.getName())){
            	if(field.get(entity) != null){
            		return (byte[])field.get(entity);
            	}else{
            		return null; 
            	}
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
		return null;
    }
	
    /**
	 * encryption the fields need
	 * */
	private String encryption(String field, String value,
			String key) {
		// A null field name gives null, which leaves the column out of the write.
		if(field == null){
			return null;
		}
		try {
			// These ten names must match the fields that dencryption decrypts, or a value stored
			// encrypted will be returned still encrypted. For example, bl_name "Ann" is stored as
			// DESManager.encrypt(key, "Ann").
			if(field.equals("an_company") || field.equals("ao_department") ||
					field.equals("aq_telephone") || field.equals("ar_msn") || 
					field.equals("aw_mobile") || field.equals("bi_iMUserMailAlias") || 
					field.equals("bl_name") || field.equals("bn_companyType") || 
					field.equals("bo_userIDCard") || field.equals("br_iMUserMail")){
				// Null and empty values are stored unchanged; dencryptionAttr passes them through
				// the same way, so blank fields keep their values across a write and a read.
				if(value == null || value.equals("")){
					return value;
				}
				value = DESManager.getInstance().encrypt(key, value);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// On failure the value becomes null, so buildContentValue skips the column: an insert
			// leaves it NULL and an update keeps the previous stored text.
			value = null;
		}
		return value;
	}
	
	/**
	 * Builds one cipher per record from the record's own revision id and user id, the same inputs
	 * createDesKey received when the record was written, then replaces the ten encrypted fields in
	 * place. Any exception, including a null record from the reader, makes the result null, which
	 * callers treat as a reason to abort.
	 */
	private UserInfoData dencryption(UserInfoData userInfoData){
		try {
			Cipher cipher = getDencryptCipher(createDesKey(userInfoData.bc_iMUserInfoRevisionId, userInfoData.aa_aImUserId));
			userInfoData.an_company = dencryptionAttr(userInfoData.an_company,cipher);
			userInfoData.ao_department = dencryptionAttr(userInfoData.ao_department,cipher);
			userInfoData.aq_telephone = dencryptionAttr(userInfoData.aq_telephone,cipher);
			userInfoData.ar_msn =dencryptionAttr(userInfoData.ar_msn,cipher);
			userInfoData.aw_mobile =dencryptionAttr(userInfoData.aw_mobile,cipher);
			userInfoData.bi_iMUserMailAlias =dencryptionAttr(userInfoData.bi_iMUserMailAlias,cipher);
			userInfoData.bl_name =dencryptionAttr(userInfoData.bl_name,cipher);
			userInfoData.bn_companyType =dencryptionAttr(userInfoData.bn_companyType,cipher);
			userInfoData.bo_userIDCard =dencryptionAttr(userInfoData.bo_userIDCard,cipher);
			userInfoData.br_iMUserMail =dencryptionAttr(userInfoData.br_iMUserMail,cipher);
		} catch (Exception e1) {
			e1.printStackTrace();
			userInfoData = null;
		}
		return userInfoData;
	}
	
	
	/**
	 * create key from the OS release, the user id and the encrypted revision id
	 * @param userInfoReversionId
	 * @param userId
	 * **/
	private String createDesKey(int userInfoReversionId,int userId) {
		// The key is the release string, then the user id, then the revision id encrypted with the
		// user id as its key; for release "13" and user 7 this gives "137" followed by
		// encrypt("7", "3") when the revision is 3. If the encrypt call fails, the starting value
		// is returned and the error is only logged.
		String desKey = "";
		try {
			desKey = deviceId + userId + DESManager.getInstance().encrypt(userId + "", userInfoReversionId + "");
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return desKey;
	}

	/**
	 * Turns the key string's bytes (platform default charset) into raw key bytes through
	 * DESManager.getRawKey, and builds an AES cipher in decrypt mode with the provider's default
	 * mode and padding for "AES"; it returns null if any step fails.
	 */
	private Cipher getDencryptCipher(String secretKey) {
		Cipher cipher = null;
		try {
	    	byte[] enCodeFormat = DESManager.getInstance().getRawKey(secretKey.getBytes());
			SecretKeySpec key = new SecretKeySpec(enCodeFormat,"AES");
	        cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			e.printStackTrace();
			cipher = null;
		}
		return cipher;
	}

	private String dencryptionAttr(String str,String key) throws Exception{
		if (str == null || str.equals(""))
			return str;
		return DESManager.getInstance().decrypt(key, str);
	}

	/**
	 * Null or empty values come back unchanged; all others are decrypted with the shared cipher
	 * built in dencryption.
	 */
	private String dencryptionAttr(String str,Cipher cipher) throws Exception{
		if (str == null || str.equals(""))
			return str;
		return DESManager.getInstance().decrypt(cipher, str);
	}
	
	/**
	 * columns[i], values[i] and types[i] describe the same column, and only the first
	 * columns.length entries are used. Numeric values arrive as text and are parsed back, so "42"
	 * with type INTEGER is put as 42. Null values are omitted, so an insert leaves the column NULL
	 * and an update leaves it untouched.
	 */
	private ContentValues buildContentValue(String[] columns, Object[] values, String[] types){
		ContentValues contentValue = new ContentValues();		
		
		try {
			for(int i=0; i<columns.length; i++){	
				if(values[i] != null){
					if(types[i] == "TEXT"){
						contentValue.put(columns[i], values[i].toString());
					}
					if(types[i] == "INTEGER"){
						contentValue.put(columns[i], Integer.parseInt(values[i].toString()));
					}
					if(types[i] == "BIGINT"){
						contentValue.put(columns[i], Long.parseLong(values[i].toString()));
					}
					if(types[i] == "FLOAT"){
						contentValue.put(columns[i], Float.parseFloat(values[i].toString()));
					}
					if(types[i] == "INT"){
						contentValue.put(columns[i], Short.parseShort(values[i].toString()));
					}
					if(types[i] == "DOUBLE"){
						contentValue.put(columns[i], Double.parseDouble(values[i].toString()));
					}
					if(types[i] == "BLOB"){
						contentValue.put(columns[i], (byte[])values[i]);
					}				
				}
			}			
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return contentValue;
	}
	
	/**
	 * Returns true only when the table exists and no row matches both column/value pairs, which
	 * tells the caller to insert. It returns false when a row exists, when the database or table
	 * is missing, or when the query fails, and the caller then issues an update. A closed database
	 * is reopened before the table check.
	 */
	private boolean check(String tableName, String column1, Object value1, String column2, Object value2){
    	if(DBBase.getInstance().getSQLiteDatabase() == null || tableName == null || tableName == ""){
    		return false;
    	}
    	if(!DBBase.getInstance().getSQLiteDatabase().isOpen()){
    		DBBase.getInstance().openDatabase();
    	}
    	if(!DBBase.getInstance().tableIsExist(tableName)){
			return false;
		}
    	ArrayList<UserInfoData> rt = new ArrayList<UserInfoData>();
		// Values are placed inside quotes, so each one is compared as text produced by
		// getAttriValue or encryption.
		String sql = "SELECT * FROM " + tableName + " WHERE " + column1 + " = '" + value1 + "' and " + column2 + " ='"+ value2 +"'";
	    Cursor cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery(sql, null);	    
		try{
	    	if(cursor.getCount() == 0){
	    		cursor.close();
	    		return true;
	    	}else{
	    		cursor.close();
	    		return false;
	    	}
		}catch(SQLiteException e){
			cursor.close();
			return false;
		}
    }
	
	// 保存/更新联系人
	public boolean updateUserInfos(List<UserInfoData> userInfoList) {
		// Holding the lock keeps columns and columsSql, which every write recomputes, from
		// changing while another write is using them.
		synchronized (userInfoLocker) {
			try {
				// init must run before creatNoIdColumns, and creatNoIdColumns before creatTable
				// and buildContentValue, because those two read columsSql and columns.
				init();

				if(userInfoList == null || userInfoList.size() <= 0){
					return false;
				}

				if(object != userInfoList.get(0)){
					object = userInfoList.get(0);
				}

				creatNoIdColumns();
				if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
					creatTable(SkinHelper.UserInfoTable,true);
				}

				// Each record gets its own key, so its encrypted fields depend on that record's
				// revision id and user id.
				for (int i = 0; i < userInfoList.size(); i++) {
					String descKey = createDesKey(userInfoList.get(i).getUserInfoReversionId(), userInfoList.get(i).getUserId());
					if(userInfoFds == null || userInfoFds.length <= 0){
						continue;
					}
					// values[j-1] holds field j because field 0 is skipped; types has one extra
					// trailing slot that buildContentValue never reads.
					Object[] values = new Object[userInfoFds.length - 1];
					String[] types = new String[userInfoFds.length];
					for(int j=0; j<userInfoFds.length; j++){
						if(userInfoFds[j] == null){
							continue;
						}
						if(j == 0){
							continue;
						}else{
							values[j-1] = getAttriValue(userInfoFds[j],userInfoList.get(i),descKey);
							types[j-1] = DBAssist.checkType(userInfoFds[j].getType());
						}
					}
					if(values == null){
						continue;
					}
					ContentValues contentValue = buildContentValue(columns, values, types);
					// The first two stored columns form the match key: if no row has both values,
					// a new row is inserted; otherwise every row matching that pair is
					// overwritten.
					if (check(SkinHelper.UserInfoTable, columns[0], values[0], columns[1], values[1])) {
						DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, contentValue);
					} else {
						DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable, contentValue, columns[0] + "='" + values[0] + "' and " + columns[1] + "='" + values[1] + "'", null);
					}
				}
				// Reports true once the loop ends; only exceptions make the result false.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
	// 保存/更新联系人
	public boolean updateUserInfos(HashMap<Integer, UserInfoData> userInfoList) {
		// Same flow as the List overload; the map keys are used only to pick the entry for object,
		// and each entry's value is what gets written.
		synchronized (userInfoLocker) {
			try {
				init();

				if(userInfoList == null || userInfoList.size() <= 0){
					return false;
				}

				if(object != userInfoList.get(SkinHelper.myselfUserId)){
					object = userInfoList.get(SkinHelper.myselfUserId);
				}

				creatNoIdColumns();
				if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
					creatTable(SkinHelper.UserInfoTable,true);
				}

				// Records are written in the map's iteration order, and each one is matched
				// against existing rows by the same first-two-column key.
				for(Map.Entry<Integer, UserInfoData> entry :userInfoList.entrySet()){
					String descKey = createDesKey(entry.getValue().getUserInfoReversionId(),entry.getValue().getUserId());
					if(userInfoFds == null || userInfoFds.length <= 0){
						continue;
					}
					Object[] values = new Object[userInfoFds.length - 1];
					String[] types = new String[userInfoFds.length];
					for(int i=0; i<userInfoFds.length; i++){
						if(userInfoFds[i] == null){
							continue;
						}
						if(i == 0){
							continue;
						}else{
							values[i-1] = getAttriValue(userInfoFds[i],entry.getValue(),descKey);
							types[i-1] = DBAssist.checkType(userInfoFds[i].getType());
						}
					}
					if(values == null){
						continue;
					}
					ContentValues contentValue = buildContentValue(columns, values, types);
					if (check(SkinHelper.UserInfoTable, columns[0], values[0], columns[1], values[1])) {
						DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, contentValue);
					} else {
						DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable, contentValue, columns[0] + "='" + values[0] + "' and " + columns[1] + "='" + values[1] + "'", null);
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
	// 保存/更新联系人
	public boolean updateUserInfo(UserInfoData userInfo) {
		// Single-record version of the same write path, under the same lock.
		synchronized (userInfoLocker) {
			try {
				init();

				// A null record, or a login id or user id of zero, is rejected before the database
				// is touched.
				if(userInfo == null || userInfo.getLoginId() == 0 || userInfo.getUserId() == 0){
					return false;
				}
				creatNoIdColumns();

				if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
					creatTable(SkinHelper.UserInfoTable,true);
				}
				Object[] values;
				String[] types;
				String descKey = createDesKey(userInfo.getUserInfoReversionId(),userInfo.getUserId());
				if(userInfoFds == null || userInfoFds.length <= 0){
					return false;
				}
				values = new Object[userInfoFds.length - 1];
				types = new String[userInfoFds.length];
				for(int i=0; i<userInfoFds.length; i++){
					if(userInfoFds[i] == null){
						continue;
					}
					if(i == 0){
						continue;
					}
					values[i-1] = getAttriValue(userInfoFds[i],userInfo,descKey);
					types[i-1] = DBAssist.checkType(userInfoFds[i].getType());
				}
				if(values == null){
					return false;
				}
				ContentValues contentValue = buildContentValue(columns, values, types);
				// true means no stored row matches yet, so this becomes an insert; otherwise it is
				// an update.
				if (check(SkinHelper.UserInfoTable, columns[0], values[0], columns[1],values[1])) {
					DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, contentValue);
				} else {
					DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable, contentValue, columns[0] + "='" + values[0] + "' and " + columns[1] + "='" + values[1] + "'", null);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	// 查询通讯录
	public List<UserInfoData> selectAllUsers(int rencaiUserId) {
		// Returns every record stored under one login id, rebuilt by getUserValuesByCursor and
		// decrypted. The result is null for a zero id, a missing database or table, or no rows.
		synchronized (userInfoLocker) {
			if(rencaiUserId == 0){
				return null;
			}
			UserInfoData _userInfoData;
			Cursor cursor;
			List<UserInfoData> userInfos = null;
			if(DBBase.getInstance().getSQLiteDatabase() == null){
				return null;
			}
			if(!DBBase.getInstance().isOpen()){
				DBBase.getInstance().openDatabase();
			}
			if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
				return null;
			}
			// Filters on aa_aaLoginId, the column covered by the index that creatTable builds.
			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = '" + rencaiUserId + "'", null);
			try{
				if (cursor!=null) {
					if (cursor.getCount() <= 0) {
						cursor.close();
						return null;
					} else {
						userInfos = new ArrayList<UserInfoData>();
					}
					while (cursor.moveToNext()) {
						_userInfoData = dencryption((UserInfoData)getUserValuesByCursor(cursor, UserInfoData.class));
						// A single record that fails to decrypt makes the whole result null,
						// discarding the records already read.
						if(_userInfoData == null){
							return null;
						}
						userInfos.add(_userInfoData);
					}
				}
			} catch(SQLiteException e){
				cursor.close();
				e.printStackTrace();
			}
			cursor.close();
			return userInfos;
		}
	}	

	// 查询通讯录
	public int selectAllUsersSize(int rencaiUserId) {
		// Counts rows by running the full query and reading the cursor's count; every failure case
		// returns 0, the same as an empty address book.
		synchronized (userInfoLocker) {
			if(rencaiUserId == 0){
				return 0;
			}
			if(DBBase.getInstance().getSQLiteDatabase() == null){
				return 0;
			}
			if(!DBBase.getInstance().isOpen()){
				DBBase.getInstance().openDatabase();
			}
			if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
				return 0;
			}
			Cursor cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = '" + rencaiUserId + "'", null);
			int count = 0;
			try{
				count = cursor.getCount();
				cursor.close(); 
			} catch(SQLiteException e){
				cursor.close();
				e.printStackTrace();
				return 0;
			}
			return count;
		}
	}

	// 查询通讯录
	public Map<Integer, UserInfoData> selectAllUsersMap(int rencaiUserId) {
		// Same lookup as selectAllUsers, but rows are rebuilt by getValuesByCursor and keyed by
		// getUserId, so a later row with the same user id replaces an earlier one.
		synchronized (userInfoLocker) {
			if(rencaiUserId == 0){
				return null;
			}
			UserInfoData _userInfoData;
			Cursor cursor;
			Map<Integer, UserInfoData> userInfos = null;
			if(DBBase.getInstance().getSQLiteDatabase() == null){
				return null;
			}
			if(!DBBase.getInstance().isOpen()){
				DBBase.getInstance().openDatabase();
			}
			if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
				return null;
			}
			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = '" + rencaiUserId + "'", null);
			try{
				if (cursor!=null) {
					if (cursor.getCount() <= 0) {
						cursor.close();
						return null;
					} else {
						userInfos = new HashMap<Integer, UserInfoData>();
					}
					while (cursor.moveToNext()) {
						_userInfoData = dencryption((UserInfoData)getValuesByCursor(cursor, UserInfoData.class));
						// One failed decryption returns null for the whole map.
						if(_userInfoData == null){
							return null;
						}
						userInfos.put(_userInfoData.getUserId(), _userInfoData);
					}
				}
			} catch(SQLiteException e){
				cursor.close();
				e.printStackTrace();
			}
			cursor.close();
			return userInfos;
		}
	}
	
	// 查询联系人
	public UserInfoData selectUser(int rencaiUserId, int userId) {
		// Looks up one contact by login id and user id, and returns null for zero ids, a missing
		// table, or no match.
		synchronized (userInfoLocker) {
			if(rencaiUserId == 0 || userId == 0){
				return null;
			}
			UserInfoData _userInfoData = null;
			Cursor cursor;
			if(DBBase.getInstance().getSQLiteDatabase() == null){
				return null;
			}
			if(!DBBase.getInstance().isOpen()){
				DBBase.getInstance().openDatabase();
			}
			if(!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)){
				return null;
			}
			cursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = '" + rencaiUserId + "' and aa_aImUserId = '" + userId + "'", null);
			try {
				if (cursor != null) {
					if (cursor.getCount() <= 0) {
						cursor.close();
						return null;
					}
					// If several rows match, each is decrypted in turn and only the last one is
					// kept; a failed decryption on that last row gives null.
					while (cursor.moveToNext()) {
						_userInfoData = dencryption((UserInfoData)getValuesByCursor(cursor, UserInfoData.class));

					}
				}
			} catch(SQLiteException e){
				cursor.close();
				e.printStackTrace();
			}
			cursor.close();			
			return _userInfoData;
		}
	}

}
