/*
 * Keeps a local SQLite cache of instant-messaging user records whose columns are derived by
 * reflection from UserInfoData's fields, and stores ten contact and identity text fields
 * encrypted. Writers rebuild the column clause and column list with creatNoIdColumns, create the
 * table and a descending aa_aaLoginId index if absent, and turn each record into ContentValues
 * through getAttriValue and buildContentValue. They then insert or update, keyed on the first two
 * stored columns, as check decides. Readers query by aa_aaLoginId, rebuild objects from the cursor
 * by column position, and decrypt them with a key recomputed from each record's revision id and
 * user id. Every public read and write synchronizes on one static lock created in getInstance, so
 * getInstance must run before any of them.
 */
package com.jalrador.im.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.jalravo.util.Threading;
import com.jalrador.im.msgdata.UserInfoData;
import com.jalrador.im.util.SkinHelper;

import database.DBAssist;
import database.DBBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Schema state (columsSql, columns, object) lives in instance fields that every write resets and
 * rebuilds, so writes depend on the shared lock to stop one caller's column list being replaced in
 * the middle of another caller's write.
 */
public class IMUserInfoDB 
{
	/**
	 * Created on the first getInstance call, at the same moment as the static lock.
	 */
	private static IMUserInfoDB imUserInfoDB = null;
	/**
	 * Fields of UserInfoData in the order DBAssist.sortProperty returns. Index 0 lines up with the
	 * autoincrement _id column and indexes 1..n with the stored columns in the same order, which
	 * the positional cursor reads rely on.
	 */
	private Field[] userInfoFds = null;
	/**
	 * Names of the stored columns (fields 1..n), rebuilt by creatNoIdColumns and cleared by init.
	 * Entries 0 and 1 form the key used to find an existing row.
	 */
	private String[] columns = null;
	/**
	 * Column clause for table creation, produced by creatNoIdColumns and consumed by creatTable.
	 */
	private String columsSql = null;
	/**
	 * Android OS release string that begins every derived key; if it changes, the key derived for
	 * the same user changes with it.
	 */
	private String deviceId = null;
	/**
	 * Records the first user of a list write, or the entry for SkinHelper.myselfUserId in a map
	 * write; init clears it at the start of every write.
	 */
	private Object object = null;
	/**
	 * Monitor for every public read and write. It stays null until getInstance runs, and
	 * synchronizing on null throws NullPointerException.
	 */
	private static Threading userInfoLocker = null;

	public IMUserInfoDB() 
	{
		deviceId = Build.VERSION.RELEASE;
		if (userInfoFds == null) 
		{
			// The field order is read once per instance and shared by schema building, writing and
			// reading.
			userInfoFds = DBAssist.sortProperty(UserInfoData.class);
		}
	}
	
	/**
	 * getInstance(获取数据库实例)
	 *
	 * @return IMUserInfoDB    单例
	 */
	public static IMUserInfoDB getInstance() 
	{
		// The first call creates both the instance and the shared lock; later calls return the
		// same instance and leave the lock untouched.
		if (imUserInfoDB == null) 
		{
			imUserInfoDB = new IMUserInfoDB();
			userInfoLocker = new Threading();
		}
		return imUserInfoDB;
	}
	
	/**
	 * init(初始化，将缓存存储的数据置空)
	 */
	private void init()
	{
		// Runs at the start of each write so column state from an earlier, possibly failed, write
		// is dropped; creatNoIdColumns refills columns before any use.
		columns = null;
		object = null;
	}
	
	/**
	 * creatNoIdColumns(生成创建数据库的语句)
	 */
	private void creatNoIdColumns() 
	{
		//创建userinfo表
		columsSql = "(_id integer PRIMARY KEY autoincrement";
		// Field 0 gets no column of its own because _id takes its slot, so columns holds one entry
		// fewer than the fields. Example: fields f0 (String), f1 (int) and f2 (String) give "(_id
		// integer PRIMARY KEY autoincrement, f1 INTEGER, f2 TEXT)" and columns {f1, f2}.
		columns = new String[userInfoFds.length - 1];
		for (int i = 1; i < userInfoFds.length; i++) 
		{
			columsSql += ", " + userInfoFds[i].getName() + " " + checkType(userInfoFds[i].getType());
			columns[i - 1] = userInfoFds[i].getName();
		}
		columsSql += ")";
	}

	/**
	 * creatTable(创建表)
	 *
	 * @param aITableName  表名
	 * @param aIDropFlag  未使用
	 */
	private void creatTable(String aITableName, boolean aIDropFlag) 
	{
		// Returns without creating anything when there is no table name or no column clause, so
		// callers must run creatNoIdColumns first.
		if (aITableName == null || aITableName == "" || columsSql == null || columsSql == "") 
		{
			return;
		}

		// 创建表
		DBBase.getInstance().creatTable(aITableName, columsSql);
		// 创建索引
		DBBase.getInstance().getSQLiteDatabase().execSQL("create index aa_aaLoginId" + "_" + aITableName + " on " + aITableName + "(aa_aaLoginId DESC)");
	}
	
	/**
     * checkType(检查数据类型,没找到的一律按String类型处理)
     *
     * @param aIType Class
     * @return String    返回类型
     */
	private String checkType(Class aIType) 
	{
		// Maps a Java field type to the SQL type word used in the schema and by getValuesByCursor.
		// Boolean, byte, char and every unlisted type fall to TEXT, so they are stored and read
		// back as strings.
		if (String.class == aIType) 
		{
			return "TEXT";
		} 
		else if (int.class == aIType || Integer.class == aIType) 
		{
			return "INTEGER";
		} 
		else if (long.class == aIType || Long.class == aIType) 
		{
			return "BIGINT";
		} 
		else if (float.class == aIType || Float.class == aIType) 
		{
			return "FLOAT";
		} 
		else if (short.class == aIType || Short.class == aIType) 
		{
			return "INT";
		} 
		else if (double.class == aIType || Double.class == aIType) 
		{
			return "DOUBLE";
		} 
		else if (byte[].class == aIType) 
		{
			return "BLOB";
		} 
		else 
		{
			return "TEXT" ;
		}
	}
	/**
	 * getValuesByCursor(从数据库中取出数据)
	 *
	 * @param aICursor Cursor 数据库执行SQL后的指针
	 * @param aIClass Class 需要获取的表的类
	 * @return Object    返回类型
	 */
	private Object getValuesByCursor(Cursor aICursor,Class aIClass) 
	{
		// Builds one object from the cursor's current row by position: field i is read from the
		// column at cursor position i. The row must therefore come from SELECT * on a table built
		// by creatNoIdColumns, where column 0 is _id and field 0 receives it.
		Object o = null;
		if(aICursor == null || aIClass == null)
			return o;
		
		try 
		{
			if (userInfoFds != null && userInfoFds.length > 0) 
			{
				o = aIClass.newInstance();
				Object[] values = new Object[userInfoFds.length];
				String[] types = new String[userInfoFds.length];
				for (int i = 0; i < userInfoFds.length; i++) 
				{
					if (userInfoFds[i] != null) 
					{
						// 从数据库表中获取一个字段的属性值
						types[i] = checkType(userInfoFds[i].getType());
						// The cursor getter follows the SQL type word rather than the Java type,
						// so a boolean field is first read as text and then parsed below.
						if (types[i] == "TEXT") 
						{
							values[i] = aICursor.getString(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "INTEGER") 
						{
							values[i] = aICursor.getInt(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "BIGINT") 
						{
							values[i] = aICursor.getLong(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "FLOAT") 
						{
							values[i] = aICursor.getFloat(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "INT") 
						{
							values[i] = aICursor.getShort(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "DOUBLE") 
						{
							values[i] = aICursor.getDouble(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						if (types[i] == "BLOB")
						{
							values[i] = aICursor.getBlob(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
						}
						
						userInfoFds[i].setAccessible(true);
						if (values[i] == null) 
						{
							userInfoFds[i].set(o, values[i]);
						} 
						else if (userInfoFds[i].getType().getName().equals(String.class.getName())) 
						{
							userInfoFds[i].set(o, values[i]);
						} 
						else if (userInfoFds[i].getType().getName().equals(Integer.class.getName()) || userInfoFds[i].getType().getName().equals("int")) 
						{
							userInfoFds[i].setInt(o, Integer.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Boolean.class.getName()) || userInfoFds[i].getType().getName().equals("boolean")) 
						{
							// Boolean fields are stored as TEXT, so stored text "true" in any case
							// parses to true, and any other text, for example "1", gives false.
							userInfoFds[i].setBoolean(o, Boolean.parseBoolean(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Long.class.getName()) || userInfoFds[i].getType().getName().equals("long")) 
						{
							userInfoFds[i].setLong(o, Long.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Float.class.getName()) || userInfoFds[i].getType().getName().equals("float")) 
						{
							userInfoFds[i].setFloat(o, Float.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Short.class.getName()) || userInfoFds[i].getType().getName().equals("short")) 
						{
							userInfoFds[i].setShort(o, Short.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Double.class.getName()) || userInfoFds[i].getType().getName().equals("double")) 
						{
							userInfoFds[i].setDouble(o, Double.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Byte.class.getName()) || userInfoFds[i].getType().getName().equals("byte")) 
						{
							userInfoFds[i].setByte(o, Byte.valueOf(values[i].toString()));
						} 
						else if (userInfoFds[i].getType().getName().equals(Character.class.getName()) || userInfoFds[i].getType().getName().equals("char")) 
						{
							// A char field keeps only the first character of its stored text.
							userInfoFds[i].setChar(o, Character.valueOf(values[i].toString().charAt(0)));
						} 
						else if (userInfoFds[i].getType().getName().equals(byte[].class.getName())) 
						{
							byte[] bytes = (byte[]) values[i];
							userInfoFds[i].set(o, bytes);
						}
					}
				}
			}
		}
		catch (IllegalArgumentException e) 
		{
			// A reflection failure is printed and the object built so far is returned, so callers
			// can receive a partly filled record instead of null.
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		}
		return o;
	}

	/**
     * getUserValuesByCursor(从数据库中取出数据)
     *
     * @param aICursor Cursor
     * @param aIClass Class
     * @return Object    返回类型
     */
    private Object getUserValuesByCursor(Cursor aICursor,Class aIClass) 
    {
        // Unlike getValuesByCursor, this picks the cursor getter straight from each field's Java
        // type. It still reads field i from cursor position i, and it sets every field of an
        // unrecognized type to null.
        Object obj = null;
        if( aICursor == null || aIClass == null) 
        {
            return obj;
        }
        
        try 
        {
            if (userInfoFds != null && userInfoFds.length > 0) 
            {
                obj = aIClass.newInstance();
                
                for (int i = 0; i < userInfoFds.length; i++) 
                {
                    if (userInfoFds[i] != null) 
                    {
                        // 从数据库表中获取一个字段的属性值
                        userInfoFds[i].setAccessible(true);
                        String type = userInfoFds[i].getType().getName();
                        if (type.equals(String.class.getName())) 
                        {
                            userInfoFds[i].set(obj, aICursor.getString(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        } 
                        else if (type.equals(Integer.class.getName()) || type.equals("int")) 
                        {
                            userInfoFds[i].setInt(obj, aICursor.getInt(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        } 
                        else if (type.equals(Boolean.class.getName()) || type.equals("boolean")) 
                        {
                            // Booleans are stored as text: "true" in any case gives true, while
                            // any other text or SQL NULL gives false.
                            String val = aICursor.getString(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
                            userInfoFds[i].setBoolean(obj, Boolean.parseBoolean(val));
                        } 
                        else if (type.equals(Long.class.getName()) || type.equals("long")) 
                        {
                            userInfoFds[i].setLong(obj, aICursor.getLong(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        } 
                        else if (type.equals(Float.class.getName()) || type.equals("float")) 
                        {
                            userInfoFds[i].setFloat(obj, aICursor.getFloat(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        } 
                        else if (type.equals(Short.class.getName()) || type.equals("short")) 
                        {
                            userInfoFds[i].setShort(obj, aICursor.getShort(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        }
                        else if (type.equals(Double.class.getName()) || type.equals("double")) 
                        {
                            userInfoFds[i].setDouble(obj, aICursor.getDouble(aICursor.getColumnIndex(aICursor.getColumnNames()[i])));
                        }
                        else if(type.equals(Byte.class.getName()) || type.equals("byte"))
                        {
                            // The stored text is parsed as a byte; for example "12" gives 12.
                            String str = aICursor.getString(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
                            userInfoFds[i].setByte(obj, Byte.valueOf(str));
                        }
                        else if(type.equals(Character.class.getName()) || type.equals("char"))
                        {
                            String str = aICursor.getString(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
                            userInfoFds[i].setChar(obj, Character.valueOf(str.charAt(0)));
                        }
                        else if(type.equals(byte[].class.getName()))
                        {
                            byte[] bytes =  aICursor.getBlob(aICursor.getColumnIndex(aICursor.getColumnNames()[i]));
                            userInfoFds[i].set(obj, bytes);
                        }
                        else 
                        {
                        	// Fields of other types are set to null instead of keeping the value
                        	// the no-argument constructor gave them.
                        	userInfoFds[i].set(obj, null);
                        }
                    }
                }
            }
        } 
        catch (IllegalArgumentException e) 
        {
            e.printStackTrace();
        } 
        catch (IllegalAccessException e) 
        {
            e.printStackTrace();
        } 
        catch (InstantiationException e) 
        {
            e.printStackTrace();
        }

        return obj;
    }
	
	/**
	 * getAttriValue(获取属性值)
	 *
	 * @param aIField Field
	 * @param aIObject Object
	 * @param aIEncryKey String 加密密钥  
	 * @return Object    返回类型
	 */
	private synchronized Object getAttriValue(Field aIField, Object aIObject, String aIEncryKey) 
	{
		// Returns the value to store as a String for text and number types, with String fields
		// passed through encryption first. It returns the raw array for byte[] fields, and null
		// for any other type or when reflection fails.
		String str = null;
		aIField.setAccessible(true);
		
		try 
		{
			if (aIField.getType().getName().equals(String.class.getName())) 
			{
				// A null String field stays null and never reaches the cipher.
				str = aIField.get(aIObject) != null ? aIField.get(aIObject).toString() : null;
				str = this.encryption(aIField.getName(), str, aIEncryKey);
			}  
			else if (aIField.getType().getName().equals(Integer.class.getName()) || aIField.getType().getName().equals("int")) 
			{
				// Numbers become decimal text; an int 42 gives "42", which buildContentValue later
				// parses back into the column's type.
				str = aIField.getInt(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Boolean.class.getName()) || aIField.getType().getName().equals("boolean")) 
			{
				str = aIField.getBoolean(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Long.class.getName()) || aIField.getType().getName().equals("long")) 
			{
				str = aIField.getLong(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Float.class.getName()) || aIField.getType().getName().equals("float")) 
			{
				str = aIField.getFloat(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Short.class.getName()) || aIField.getType().getName().equals("short")) 
			{
				str = aIField.getShort(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Double.class.getName()) || aIField.getType().getName().equals("double")) 
			{
				str = aIField.getDouble(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Byte.class.getName()) || aIField.getType().getName().equals("byte")) 
			{
				str = aIField.getByte(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(Character.class.getName()) || aIField.getType().getName().equals("char")) 
			{
				str = aIField.getChar(aIObject) + "";
			}  
			else if (aIField.getType().getName().equals(byte[].class.getName())) 
			{
				// Byte arrays skip the string conversion and go to buildContentValue as they are,
				// for the BLOB branch.
				return aIField.get(aIObject) != null ? (byte[]) aIField.get(aIObject) : null;
			}
			
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * encryption(加密字段)
	 *
	 * @param aIAttributeName 字段名
	 * @param aIPlainText 明文
	 * @param aIEncryKey 密钥
	 * @return String    返回类型 
	 */
	private String encryption(String aIAttributeName, String aIPlainText, String aIEncryKey)
	{
		
		try 
		{
			// Only the ten named fields are encrypted, and only when they hold non-empty text;
			// every other value, including empty text, comes back unchanged. If DESManager.encrypt
			// fails, null is returned and buildContentValue then leaves that column out.
			if (aIAttributeName == null) 
			{
				return null;
			} 
			else if ((aIAttributeName.equals("an_company") 
					|| aIAttributeName.equals("ao_department") 
					|| aIAttributeName.equals("aq_telephone") 
					|| aIAttributeName.equals("ar_msn") 
					|| aIAttributeName.equals("aw_mobile") 
					|| aIAttributeName.equals("bi_iMUserMailAlias") 
					|| aIAttributeName.equals("bl_name") 
					|| aIAttributeName.equals("bn_companyType") 
					|| aIAttributeName.equals("bo_userIDCard") 
					|| aIAttributeName.equals("br_iMUserMail")) 
					&& aIPlainText != null 
					&& !aIPlainText.equals(""))
			{
				 // This set of names must match the fields that dencryption decrypts. Otherwise
				 // stored ciphertext would be returned undecrypted, or plain text would be passed
				 // to the decryptor.
				 return DESManager.getInstance().encrypt(aIEncryKey, aIPlainText);	
			}
			else
			{
				return aIPlainText;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * dencryption(解密个人信息数据)
	 *
	 * @param aUserInfo UserInfoData 
	 * @return UserInfoData    返回类型，解密失败返回null
	 */
	private UserInfoData dencryption(UserInfoData aUserInfo)
	{
		// Rebuilds the write-time key from the record's bc_iMUserInfoRevisionId and aa_aImUserId,
		// so these must hold the numbers that getUserInfoReversionId and getUserId returned when
		// the row was written. Any exception, including one from a null record, makes the method
		// return null, which every select method treats as failure.
		try 
		{
			//生成密钥
			Cipher dencryCipher = getDencryptCipher(createDesKey(aUserInfo.bc_iMUserInfoRevisionId, aUserInfo.aa_aImUserId));
			//逐个解密敏感字段
			aUserInfo.an_company = dencryptionAttr(aUserInfo.an_company,dencryCipher);
			aUserInfo.ao_department = dencryptionAttr(aUserInfo.ao_department,dencryCipher);
			aUserInfo.aq_telephone = dencryptionAttr(aUserInfo.aq_telephone,dencryCipher);
			aUserInfo.ar_msn = dencryptionAttr(aUserInfo.ar_msn,dencryCipher);
			aUserInfo.aw_mobile = dencryptionAttr(aUserInfo.aw_mobile,dencryCipher);
			aUserInfo.bi_iMUserMailAlias = dencryptionAttr(aUserInfo.bi_iMUserMailAlias,dencryCipher);
			aUserInfo.bl_name = dencryptionAttr(aUserInfo.bl_name,dencryCipher);
			aUserInfo.bn_companyType = dencryptionAttr(aUserInfo.bn_companyType,dencryCipher);
			aUserInfo.bo_userIDCard = dencryptionAttr(aUserInfo.bo_userIDCard,dencryCipher);
			aUserInfo.br_iMUserMail = dencryptionAttr(aUserInfo.br_iMUserMail,dencryCipher);
			// The same object is returned, with its ten fields replaced in place by their
			// decrypted text.
			return aUserInfo;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * createDesKey(根据离线id与用户id生成加密密钥)
	 *
	 * @param aIReversionId 离线id
	 * @param aIUserId 用户id
	 * @return String    返回类型，失败返回空串
	 */
	private String createDesKey(int aIReversionId,int aIUserId)
	{
		// The key is deviceId, then the user id, then the result of DESManager.encrypt with the
		// user id text as key and the revision id text as input. For user 42 and revision 7 that
		// is deviceId + "42" + encrypt("42", "7"). If encryption throws, the initial value is
		// returned.
		String desKey = "";
		//利用系统版本号、用户id以及加密后的离线id生成key
		try 
		{
			desKey = deviceId+aIUserId+ DESManager.getInstance().encrypt(String.valueOf(aIUserId), String.valueOf(aIReversionId));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return desKey;
	}
	
	/**
	 * getDencryptCipher(生成解密用的Cipher)
	 *
	 * @param aIDesKey 密钥字符串
	 * @return Cipher    返回类型，失败返回null
	 */
	private Cipher getDencryptCipher(String aIDesKey)
	{
		Cipher cCipher = null;
		try 
		{
			// DESManager.getRawKey turns the key text's bytes into raw key bytes, which are used
			// as an AES key with the provider's default AES mode and padding. Null is returned on
			// any failure.
			byte[] raw =DESManager.getInstance().getRawKey(aIDesKey.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			//Cipher for decryption
			cCipher = Cipher.getInstance("AES");
			cCipher.init(Cipher.DECRYPT_MODE, skeySpec);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return cCipher;
	}
	
	/**
	 * dencryptionAttr(解密字段)
	 *
	 * @param aIPlainText 密文
	 * @param aIDesKey 密钥
	 * @return String    返回类型 
	 */
	private String dencryptionAttr(String aIPlainText,String aIDesKey) throws Exception 
	{
		// Null and empty text pass through unchanged, matching encryption, which never encrypts
		// them.
		if (aIPlainText == null || aIPlainText.equals("")) 
		{
			return aIPlainText;
		}
		return DESManager.getInstance().decrypt(aIDesKey,aIPlainText);
    }
	
	/**
	 * Applies the same pass-through rule, but decrypts with a Cipher built once by
	 * getDencryptCipher and shared by all ten fields of one record.
	 */
	private String dencryptionAttr(String aIPlainText,Cipher aICipher) throws Exception 
	{
		if (aIPlainText == null || aIPlainText.equals("")) 
		{
			return aIPlainText;
		}
		return DESManager.getInstance().decrypt(aICipher,aIPlainText);
    }

	/**
	 * buildContentValue(添加数据)
	 *
	 * @param aIColumns String[]  数据库表字段
	 * @param aIValues Object[]  数据
	 * @param aITypes String[] 数据库表字段的类型
	 * @return ContentValues    返回类型  
	 */
	private ContentValues buildContentValue(String[] aIColumns, Object[] aIValues, String[] aITypes) 
	{
		// Loops over the column names, so values and types must hold at least as many entries. A
		// null value leaves its column out, so an insert stores NULL there and an update keeps the
		// existing value.
		ContentValues cv = new ContentValues();
		try 
		{
			for (int i = 0; i < aIColumns.length; i++) 
			{
				if (aIValues[i] != null) 
				{
					// Type words come from DBAssist.checkType in the callers, and a value whose
					// word matches none of these branches is not put. Numbers are parsed back from
					// the text getAttriValue produced; for example "42" under INTEGER becomes the
					// integer 42.
					if (aITypes[i] == "TEXT") 
					{
						cv.put(aIColumns[i], aIValues[i].toString());
					}
					if (aITypes[i] == "INTEGER") 
					{
						cv.put(aIColumns[i], Integer.parseInt(aIValues[i].toString()));
					}
					if (aITypes[i] == "BIGINT") 
					{
						cv.put(aIColumns[i], Long.parseLong(aIValues[i].toString()));
					}
					if (aITypes[i] == "FLOAT") 
					{
						cv.put(aIColumns[i], Float.parseFloat(aIValues[i].toString()));
					}
					if (aITypes[i] == "INT") 
					{
						cv.put(aIColumns[i], Short.parseShort(aIValues[i].toString()));
					}
					if (aITypes[i] == "DOUBLE") 
					{
						cv.put(aIColumns[i], Double.parseDouble(aIValues[i].toString()));
					}
					if (aITypes[i] == "BLOB") 
					{
						cv.put(aIColumns[i], (byte[]) aIValues[i]);
					}
				}
			}
		} 
		catch (NullPointerException e) 
		{
				// A NullPointerException stops filling, and the ContentValues gathered so far is
				// returned.
				e.printStackTrace();
		}
		
		return cv;
	}
	
	/**
	 * check(检查记录是否不存在)
	 *
	 * @param aITableName String 表名
	 * @param aISqlColumuName1 String 表第一个字段
	 * @param aISqlStr1 Object 条件
	 * @param aISqlColumuName2 String 表第二个字段
	 * @param aISqlStr2 Object 条件
	 * @return boolean    记录不存在返回true  
	 */
	private boolean check( String aITableName, String aISqlColumuName1, Object aISqlStr1,String aISqlColumuName2, Object aISqlStr2) 
	{
		// Returns true only when the table exists and no row matches both values, which tells
		// callers to insert. It returns false when a row exists, when the database or name is
		// missing, when the table is absent, or when the query fails, and each of these sends
		// callers to update.
		if (DBBase.getInstance().getSQLiteDatabase() == null || aITableName == null || aITableName == "") 
		{
			return false;
		}

		if (!DBBase.getInstance().getSQLiteDatabase().isOpen()) 
		{
			// A closed database is reopened before the query runs.
			DBBase.getInstance().openDatabase();
		}
		boolean isExist = false;
		if (DBBase.getInstance().tableIsExist(aITableName)) 
		{
			ArrayList<UserInfoData> users = new ArrayList<UserInfoData>();
			// Both values are bound as text through String.valueOf, so a null value is matched
			// against the text "null".
			Cursor myCursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + aITableName + " WHERE " + aISqlColumuName1 + " = ? and "
									+ aISqlColumuName2 + " = ?", new String[] { String.valueOf(aISqlStr1), String.valueOf(aISqlStr2) });
			try 
			{

				if (myCursor.getCount() == 0)
				{
					myCursor.close();
					isExist = true;
					return isExist;
				} 	
				else 
				{
					myCursor.close();
					return isExist;
				}
			} 
			catch (SQLiteException e) 
			{
				myCursor.close();
				return isExist;
			}
		}		
		return isExist;
	}
	
	/**
	 * Description: 存入用户信息列表
	 *
	 * @param aIUsers 用户信息列表
	 * @return boolean    是否成功
	 */
	public boolean updateUserInfos(List<UserInfoData> aIUsers)
	{
		// Each record gets its own key from its revision id and user id. Returns false for a null
		// or empty list and for any exception; rows written before an exception stay in the table,
		// because no transaction wraps the loop.
		synchronized(userInfoLocker)
		{
			try 
			{
				init();
				String desKey;
				if (aIUsers == null || aIUsers.size() <= 0) 
				{
					return false;
				}
				
				//保存上次的
				if (object != aIUsers.get(0)) 
				{
					object = aIUsers.get(0);
				}

				// Must run before creatTable and before any row is built, since the table clause,
				// buildContentValue and the upsert key all read its output.
				creatNoIdColumns();

				// The table and its index are created only on first use.
				if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
				{
					creatTable(SkinHelper.UserInfoTable, true);
				}

				for (int m = 0; m < aIUsers.size(); m++) 
				{
					//生成密钥
					desKey = createDesKey(aIUsers.get(m).getUserInfoReversionId(),aIUsers.get(m).getUserId());

					if (userInfoFds != null && userInfoFds.length > 0) 
					{
						// values and types are filled from index 0 for field 1, skipping field 0,
						// so they line up with columns. types has one more slot than needed, and
						// its last slot stays null.
						Object[] values = new Object[userInfoFds.length-1];
						String[] types = new String[userInfoFds.length];
						for (int i = 0; i < userInfoFds.length; i++) 
						{
							if (userInfoFds[i] != null &&  i != 0) 
							{
								values[i - 1] = getAttriValue(userInfoFds[i],aIUsers.get(m),desKey);
								types[i - 1] = DBAssist.checkType(userInfoFds[i].getType());
							}
						}
						if (values != null) 
						{
							ContentValues cv = buildContentValue(columns, values, types);

							// The first two stored columns act as the row key. If columns begins
							// {a, b}, a row whose a and b equal this record's values is updated;
							// otherwise a new row is inserted.
							boolean isExist = check(SkinHelper.UserInfoTable, columns[0], values[0],columns[1], values[1]);

							if (isExist) 
							{
								DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, cv);
							} 
							else 
							{
								// Updates every matching row with the non-null values; the key
								// values are compared as text, as in check.
								DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable,cv, columns[0] + "=? and "
														+ columns[1] + "=?", new String[] { String.valueOf(values[0]), String.valueOf(values[1]) });
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * Description: 存放信息记录
	 *
	 * @param aIUsers 用户id到用户信息的映射
	 * @return boolean    是否成功
	 */
	public boolean updateUserInfos(HashMap<Integer, UserInfoData> aIUsers)
	{
		// Same flow as the list version, but it walks the map entries. object comes from the entry
		// for SkinHelper.myselfUserId and is null when that key is absent.
		synchronized(userInfoLocker)
		{
			try 
			{
				init();
				String desKey;

				if (aIUsers == null || aIUsers.size() <= 0) 
				{
					return false;
				}
				
				//保存上次的
				if (object != aIUsers.get(SkinHelper.myselfUserId)) 
				{
					object = aIUsers.get(SkinHelper.myselfUserId);
				}

				creatNoIdColumns();

				if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
				{
					creatTable(SkinHelper.UserInfoTable, true);
				}

				Iterator iter = aIUsers.entrySet().iterator();

				while (iter.hasNext()) 
				{
					//生成密钥
					Map.Entry entry = (Map.Entry) iter.next();
					// The user is looked up again by key rather than read from the entry; a null
					// map value throws inside the try, and the method returns false.
					desKey = createDesKey(aIUsers.get(entry.getKey()).getUserInfoReversionId(),aIUsers.get(entry.getKey()).getUserId());

					if (userInfoFds != null && userInfoFds.length > 0) 
					{
						Object[] values = new Object[userInfoFds.length-1];
						String[] types = new String[userInfoFds.length];
						
						for (int i = 0; i < userInfoFds.length; i++) 
						{
							if (userInfoFds[i] != null && i != 0)
							{
								values[i - 1] = getAttriValue(userInfoFds[i], aIUsers.get(entry.getKey()),desKey);
								types[i - 1] = DBAssist.checkType(userInfoFds[i].getType());
							}
						}

						if (values != null) 
						{
							ContentValues cv = buildContentValue(columns, values, types);
							boolean isExist = check(SkinHelper.UserInfoTable, columns[0], values[0],columns[1], values[1]);

							if (isExist) 
							{
								DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, cv);
							} 
							else 
							{
								DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable,cv, columns[0] + "=? and "
												+ columns[1] + "=?", new String[] { String.valueOf(values[0]), String.valueOf(values[1]) });
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * updateUserInfo(更新用户数据)
	 *
	 * @param aIUser 用户信息
	 * @return boolean    是否成功
	 */
	public boolean updateUserInfo(UserInfoData aIUser)
	{
		// Rejects a null user, or one whose login id or user id is 0, before touching the schema.
		// Otherwise it writes the single record with the same insert-or-update rule as the batch
		// methods.
		synchronized(userInfoLocker)
		{
			try 
			{
				init();
				String desKey;

				if (aIUser == null || aIUser.getLoginId()==0 ||aIUser.getUserId()==0) 
				{
					return false;
				}

				creatNoIdColumns();

				if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
				{
					creatTable(SkinHelper.UserInfoTable, true);
				}

				//生成密钥
				desKey = createDesKey(aIUser.getUserInfoReversionId(),aIUser.getUserId());

				if (userInfoFds != null && userInfoFds.length > 0) 
				{
					Object[] values = new Object[userInfoFds.length-1];
					String[] types = new String[userInfoFds.length];
					
					for (int i = 0; i < userInfoFds.length; i++) 
					{
						if (userInfoFds[i] != null && i != 0)
						{
							values[i - 1] = getAttriValue(userInfoFds[i],aIUser,desKey);
							types[i - 1] = DBAssist.checkType(userInfoFds[i].getType());
						}
					}

					if (values != null) 
					{
						ContentValues cv = buildContentValue(columns, values, types);

						boolean isExist = check(SkinHelper.UserInfoTable, columns[0], values[0],columns[1], values[1]);

						if (isExist) 
						{
							DBBase.getInstance().getSQLiteDatabase().insert(SkinHelper.UserInfoTable, null, cv);
						} 
						else 
						{
							DBBase.getInstance().getSQLiteDatabase().update(SkinHelper.UserInfoTable,cv, columns[0] + "=? and "+ columns[1] 
								+ "=?", new String[] { String.valueOf(values[0]), String.valueOf(values[1]) });
						}
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * Description: 查询所用用户的信息
	 *
	 * @param aIUserId 登录者id
	 * @return List<UserInfoData>    用户信息列表
	 */
	public  List<UserInfoData> selectAllUsers(int aIUserId) 
	{
		// Returns null for a zero id, a missing database or table, no matching rows, or any record
		// that fails to build or decrypt. A partial list comes back only when a SQLiteException
		// interrupts the loop.
		synchronized(userInfoLocker)
		{
			if (aIUserId ==0 ||DBBase.getInstance().getSQLiteDatabase() == null) 
			{
				return null;
			}

			if (!DBBase.getInstance().isOpen()) 
			{
				DBBase.getInstance().openDatabase();
			}

			if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
			{
				return null;
			}

			// The login id is written into the SQL as a quoted literal, and only rows whose
			// aa_aaLoginId matches it are read.
			Cursor myCursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = "+ "'" + aIUserId + "'",
			null);

			List<UserInfoData> list = null;

			try 
			{
				if (myCursor != null && myCursor.getCount() > 0) 
				{
					list = new ArrayList<UserInfoData>();
				} 
				else 
				{
					myCursor.close();
					return list;
				}

				int i = 0;
				//逐条读取并解密，解密失败则返回null
				while (myCursor.moveToNext()) 
				{
					// Builds records by field type through getUserValuesByCursor rather than by
					// SQL type word.
					UserInfoData user = (UserInfoData) getUserValuesByCursor(myCursor,UserInfoData.class);
		            
					if(user != null)
		            {
		                user = dencryption(user);
		                if(user == null)
		                {
		                     // One record that fails to decrypt discards every row read so far.
		                     return null;
		                }
		                list.add(user);
		                i++;
		            }
		            else
		            {
		                 return null;
		            }
				}
				myCursor.close();
			} 
			catch (SQLiteException e) 
			{
				myCursor.close();
				e.printStackTrace();
				return list;
			}
			return list;
		}
	}
	
	/**
	 * Description: 查询所用用户的信息的总条数
	 *
	 * @param aIUserId 登录者id
	 * @return int    条数
	 */
	public int selectAllUsersSize(int aIUserId) 
	{
		// Counts matching rows without building or decrypting any record. It returns 0 for a zero
		// id, a missing database or table, or no rows.
		synchronized(userInfoLocker)
		{
			if (aIUserId ==0 ||DBBase.getInstance().getSQLiteDatabase() == null) 
			{
				return 0;
			}

			if (!DBBase.getInstance().isOpen()) 
			{
				DBBase.getInstance().openDatabase();
			}

			if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
			{
				return 0;
			}

			Cursor myCursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = "+ "'" + aIUserId + "'",
			null);

			int i = 0;

			try 
			{
				if (myCursor != null && myCursor.getCount() > 0) 
				{
				} 
				else 
				{
					myCursor.close();
					return i;
				}
				
				i = myCursor.getCount();
				myCursor.close();
			} 
			catch (SQLiteException e) 
			{
				myCursor.close();
				e.printStackTrace();
				return i;
			}
			return i;
		}
	}
	
	/**
	 * Applies the same filter and failure rules as selectAllUsers, but builds records with
	 * getValuesByCursor and keys them by decrypted user id. Two rows with the same user id leave
	 * only the later one in the map.
	 */
	public Map<Integer, UserInfoData> selectAllUsersMap(int aIUserId)
	{
		synchronized(userInfoLocker)
		{
			if (aIUserId == 0 || DBBase.getInstance().getSQLiteDatabase() == null)
			{
				return null;
			}

			if (!DBBase.getInstance().isOpen()) 
			{
				DBBase.getInstance().openDatabase();
			}

			if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
			{
				return null;
			}

			Cursor myCursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = "+ "'" + aIUserId + "'",
			null);

			Map<Integer, UserInfoData> userList = null;
			try 
			{
				if (myCursor != null && myCursor.getCount() > 0) 
				{
					userList = new HashMap<Integer, UserInfoData>();
				} 
				else 
				{
					myCursor.close();
					return userList;
				}

				int i = 0;
				//逐条读取并解密，解密失败则返回null
				while (myCursor.moveToNext()) 
				{
					UserInfoData userInfoData = (UserInfoData)(this.getValuesByCursor(myCursor,UserInfoData.class));

					if (userInfoData != null) 
					{
						UserInfoData dencryptionUser = dencryption(userInfoData);
						if( dencryptionUser == null )
						{
							return null;
						}
						userList.put(dencryptionUser.getUserId(), dencryptionUser);
						i++;
					} 
					else 
					{
						return null;
					}
				}

				myCursor.close();
			} 
			catch (SQLiteException e) 
			{
				myCursor.close();
				e.printStackTrace();
			}
			
			// After a SQLiteException, the map filled so far is returned.
			return userList;
		}
	}

	/**
	 * Looks up one record: aIUserId is matched against aa_aaLoginId and aICurrentUserId against
	 * aa_aImUserId, and a zero in either gives null.
	 */
	public UserInfoData selectUser(int aIUserId, int aICurrentUserId) 
	{
		synchronized(userInfoLocker)
		{
			if (aIUserId ==0 ||DBBase.getInstance().getSQLiteDatabase() == null || aICurrentUserId ==0) 
			{
				return null;
			}

			if (!DBBase.getInstance().isOpen()) 
			{
				DBBase.getInstance().openDatabase();
			}

			if (!DBBase.getInstance().tableIsExist(SkinHelper.UserInfoTable)) 
			{
				return null;
			}

			Cursor myCursor = DBBase.getInstance().getSQLiteDatabase().rawQuery("SELECT * FROM " + SkinHelper.UserInfoTable + " WHERE aa_aaLoginId = "+ "'" + aIUserId + "'"
					+ " and "+ "aa_aImUserId"+ " = " 
					+ "'" + aICurrentUserId + "'",
			null);

			UserInfoData user = null;
			try 
			{
				if (myCursor != null && myCursor.getCount() > 0) 
				{
				} 
				else 
				{
					myCursor.close();
					return user;
				}

				//逐条读取并解密，保留最后一条的结果
				while (myCursor.moveToNext()) 
				{
					// When several rows match, the last one wins. A row that fails to build or
					// decrypt sets user to null, and a later row can still replace it.
					user = dencryption((UserInfoData) getValuesByCursor(myCursor,UserInfoData.class));
				}
				myCursor.close();
			} 
			catch (SQLiteException e) 
			{
				myCursor.close();
				e.printStackTrace();
				return user;
			}
			return user;
		}
	}
}
