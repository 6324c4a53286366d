/*
 * A single shared object that wraps one Android SQLite file, stored as "<name>.db" in the app's
 * private storage, and offers table creation, upsert-style writes, deletes and queries that return
 * strings, arrays or objects filled through DBAssist. Most methods first call CheckDatabase or
 * CheckDatabaseEnv. Both reopen a closed handle, and the Env variant also requires the table to
 * exist, with existence cached in tableNameMap. Writers choose between insert and update by
 * calling check, which is true when no row holds the key yet. Three fixed tables sit on top:
 * key_value and windcode_sectype as two-column TEXT stores, and history_value, which keeps a
 * serialized list as a BLOB with a timestamp. An instance must be obtained with a context and
 * createOrOpenDatabase called with a name before the other methods do any work; most SQLite errors
 * are swallowed and leave null, false, 0 or -1.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalravo.util.AssistFunc;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DBBase {

	/**
	 * Batch inserts use a transaction only when the entry count exceeds this; for the flat-list
	 * insert it counts strings, not rows, so 12 strings over 3 columns (4 rows) still start a
	 * transaction.
	 */
	public static final int BEGIN_TRANSACTION_SIZE = 10;

	/**
	 * Created lazily by getInstance(Context) and shared by every caller afterwards.
	 */
	private static DBBase dbBaseInstance;

	/**
	 * Stays null until createOrOpenDatabase succeeds; close leaves it non-null but closed, which
	 * CheckDatabase later reopens.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;

	/**
	 * Kept without the ".db" suffix so that openDatabase and deleteDataBase can reopen or delete
	 * the same file.
	 */
	private String mDatabaseName;

	private Context mContext;
	
	private String mSqlStatement;

	/**
	 * Generic string store; it shares the column names in keyAndValue with the windcode_sectype
	 * table.
	 */
	private final String keyValue = "key_value";

    private final String windCodeSectype = "windcode_sectype";

	/**
	 * Column names of both two-column tables; when creatTable(String, String[]) builds them,
	 * sign_key becomes the primary key that upserts match on.
	 */
	private String[] keyAndValue = new String[] { "sign_key", "sign_value" };

    private final String historyValueTable = "history_value";
    /**
     * Position matters: index 0 is the primary key used for matching, index 1 is read back as the
     * update time and index 2 as the serialized byte[]; the types array below is parallel.
     */
    private String[] historyValueTable_columns = new String[]{"_onlymark","_updatetime","_historyvalue"};
    private String[] historyValueTable_columns_type = new String[]{"TEXT","TEXT","BLOB"};


    /**
     * Caches table existence: creatTable and tableIsExist store true, deleteTable stores false and
     * deleteDataBase clears it; a missing or false entry makes tableIsExist ask sqlite_master
     * again.
     */
    private Map<String, Boolean> tableNameMap = new HashMap<String, Boolean>();

	/**
	 * Guards opening the handle so that two threads do not each open the file.
	 */
	private Object objLock = new Object();
	
	/**
	 * Monitor on which beginTransaction waits while another transaction is marked active, and
	 * which endTransaction notifies.
	 */
	private Object dbLock = new Object();
	private boolean isbeginTransaction = false  ;

	/**
	 * Only stores the context; no database is opened until createOrOpenDatabase is called.
	 */
	private DBBase(Context context) {
		mContext = context;
	}

	/**
	 * Never creates the instance, so it returns null until getInstance(Context) has run with a
	 * non-null context.
	 */
	public static DBBase getInstance() {
		if (dbBaseInstance == null) {
		}
		return dbBaseInstance;
	}

	/**
	 * The first call with a non-null context creates the instance; later calls ignore their
	 * argument, so the first context stays in use unless setContext replaces it.
	 */
	public static DBBase getInstance(Context context) {
		if (dbBaseInstance == null) {
			if (context == null) {
				return null;
			} else {
				dbBaseInstance = new DBBase(context);
			}
		}

		return dbBaseInstance;
	}

	/**
	 * Swaps the context and, if no handle exists yet, tries to open the remembered name; before
	 * any name has been set, createOrOpenDatabase sees null and opens nothing.
	 */
	public void setContext(Context context) {
		if (context == null) {
			return;
		}
		mContext = context;
		if (mSQLiteDatabase == null) {
			try {
				createOrOpenDatabase(mDatabaseName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns at once while a database is open, so a different name passed then is ignored. The
	 * name is stored before opening so that later reopens use it. A missing context throws
	 * NullPointerException to the caller, while an SQLiteException is only printed and leaves the
	 * handle unchanged.
	 */
	public void createOrOpenDatabase(String databaseName)
			throws FileNotFoundException {
		if (isOpen()) {
			return;
		}
		synchronized (objLock) {
			if (databaseName == null) {
				return;
			}
			try {
				this.mDatabaseName = databaseName;
				if (mContext != null) {
					// MODE_PRIVATE keeps the file in the app's own database directory, and the
					// suffix is added here rather than kept in mDatabaseName.
					mSQLiteDatabase = mContext.openOrCreateDatabase(databaseName
							+ ".db", Context.MODE_PRIVATE, null);
				} else {
					throw new NullPointerException("context is null!");
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets SQLite's user version; without a handle the call is silently dropped.
	 */
	public void setVersion(int version) {
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.setVersion(version);
		}
	}

	/**
	 * Reports 0 without a handle, the same value SQLite gives a newly created file.
	 */
	public int getVersion() {
		if (mSQLiteDatabase == null) {
			return 0;
		}
		return mSQLiteDatabase.getVersion();
	}

	/**
	 * Hands out the raw handle, which may be null or closed; work done on it directly bypasses the
	 * tableNameMap cache.
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		if (mSQLiteDatabase == null) {
			return null;
		}
		return mSQLiteDatabase;
	}

	public synchronized void openDatabase() {
		synchronized (objLock) {
			// The database opens only once a context and a name are known, and only when no open
			// handle exists yet.
			if (mContext != null && (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen())) {
				// Reuses the name stored by createOrOpenDatabase; unlike that method, an
				// SQLiteException here is not caught and reaches the caller.
				mSQLiteDatabase = mContext.openOrCreateDatabase(mDatabaseName
						+ ".db", Context.MODE_PRIVATE, null);
			}
		}
	}

	/**
	 * Reports false when the context is null, even if a handle exists and is open.
	 */
	public boolean isOpen() {
		if (mContext != null && mSQLiteDatabase != null) {
			boolean ret = mSQLiteDatabase.isOpen();
			return ret;
		}
		return false;
	}

	/**
	 * Leaves mSQLiteDatabase set, so any later call that goes through CheckDatabase reopens the
	 * file on demand; close errors are ignored.
	 */
	public void close() {
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			try {
				mSQLiteDatabase.close();
			} catch (SQLiteException e) {
			}
		}
	}

	/**
	 * Closes the file, deletes it and clears the cache, because cached true entries would
	 * otherwise skip creating tables that no longer exist. It reopens only when the database was
	 * open before, which creates a fresh empty file under the same name.
	 */
	public void deleteDataBase() {
		if (mContext != null) {
			boolean wasOpen = isOpen();
			close();
			mContext.deleteDatabase(mDatabaseName + ".db");
			tableNameMap.clear();
			if (wasOpen) {
				openDatabase();
			}
		}
	}

	/**
	 * Upsert on sign_key: updateKeyValue("a","1") followed by updateKeyValue("a","2") leaves one
	 * row whose sign_value is "2". The table is created on first use.
	 */
	public synchronized void updateKeyValue(String key, String value) {
		if (mSQLiteDatabase != null && key != null && key != ""
				&& value != null) {
			if (!mSQLiteDatabase.isOpen()) {
				openDatabase();
			}

			if(!tableIsExist(keyValue)){
				creatTable(keyValue, keyAndValue);
			}

			// These tags make buildContentValue store both values as strings.
			String[] type = new String[] { "TEXT", "TEXT" };
			Object[] objs = new Object[] { key, value };
			insertValue(keyValue, keyAndValue, objs, type);
		}
	}

    /**
     * Removes the row whose sign_key matches; a missing table is created empty first, so the
     * delete then finds nothing to remove.
     */
    public synchronized void deleteKeyValue(String key) {
        if (mSQLiteDatabase != null && key != null && key != "") {
            if (!mSQLiteDatabase.isOpen()) {
                openDatabase();
            }

            if(!tableIsExist(keyValue)){
                creatTable(keyValue, keyAndValue);
            }

            deleteValue(keyValue, keyAndValue[0], key);
        }
    }

    /**
     * Same lazy-create-then-upsert path as updateKeyValue, but on the windcode_sectype table,
     * mapping a code to its sectype.
     */
    public synchronized void updateWindCodeSecType(String windcode, String sectype) {
        if (mSQLiteDatabase != null && windcode != null && windcode != ""
                && sectype != null) {
            if (!mSQLiteDatabase.isOpen()) {
                openDatabase();
            }

            if(!tableIsExist(windCodeSectype)){
                creatTable(windCodeSectype, keyAndValue);
            }

            String[] type = new String[] { "TEXT", "TEXT" };
            Object[] objs = new Object[] { windcode, sectype };
            insertValue(windCodeSectype, keyAndValue, objs, type);
        }
    }

	/**
	 * Returns null when there is no handle, no table or no match. The loop keeps the last row's
	 * value, but since creatTable makes sign_key the primary key, at most one row matches.
	 */
	public synchronized String getWindCodeType(String windcode) {
		if (mSQLiteDatabase == null || windcode == null || windcode == "") {
			return null;
		}
		if (!mSQLiteDatabase.isOpen()) {
			openDatabase();
		}
		// The read path never creates the table; only updateWindCodeSecType does.
		if (!tableIsExist(windCodeSectype)) {
			return null;
		}
		String ret = null;
		Cursor cursor;
		String sql = "SELECT "
		+ keyAndValue[1] +" FROM " + windCodeSectype + " WHERE " + keyAndValue[0] + "=?";
		cursor = mSQLiteDatabase.rawQuery(sql, new String[] { windcode });
		try {
			while (cursor.moveToNext()) {
				ret = cursor.getString(cursor.getColumnIndex(keyAndValue[1]));
			}
			// The cursor is closed on both paths; rawQuery sits outside the try, so an exception
			// it throws goes to the caller with no cursor to close.
			cursor.close();
		} catch (Exception e) {
			cursor.close();
		}
		return ret;
	}

	public synchronized String getKeyValue(String key) {
		String ret = null;
		Cursor cursor;
		// CheckDatabaseEnv covers the handle, reopening and table existence, so a missing table
		// yields null without being created.
		if(CheckDatabaseEnv(keyValue) && key != null && key != ""){
			String sql = "SELECT "
					+ keyAndValue[1] +" FROM " + keyValue + " WHERE " + keyAndValue[0] + "=?";
			cursor = mSQLiteDatabase.rawQuery(sql, new String[] { key });
			try {
				while (cursor.moveToNext()) {
					ret = cursor.getString(cursor.getColumnIndex(keyAndValue[1]));
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
			}
		}
		return ret;
	}

    /**
     * Requires a non-empty onlyMark and a non-null list. The history table is created on first
     * use, then the row keyed by onlyMark is inserted or replaced with the current time and the
     * serialized list.
     */
    public synchronized void updateHistoryValue(DBHistoryModel _dbHistoryModel){
        if(mSQLiteDatabase != null && _dbHistoryModel != null
                && _dbHistoryModel.getOnlyMark() != null && !_dbHistoryModel.getOnlyMark().equals("")
                && _dbHistoryModel.getDataList() != null){
            if (!mSQLiteDatabase.isOpen()) {
                openDatabase();
            }
            if(!tableIsExist(historyValueTable)){
                // the first column is the primary key
                String sql_temp = "("+historyValueTable_columns[0]+" "+historyValueTable_columns_type[0]+" PRIMARY KEY";
                // The loop appends each remaining column with its type, giving "(_onlymark TEXT
                // PRIMARY KEY, _updatetime TEXT, _historyvalue BLOB)".
                for (int i=1;i<historyValueTable_columns.length;i++){
                    sql_temp = sql_temp +", "+ historyValueTable_columns[i] +" "+historyValueTable_columns_type[i];
                }
                sql_temp = sql_temp + ")";
                // The string overload prefixes "Create table " plus the name, so the fragment must
                // start with the opening parenthesis built above.
                creatTable(historyValueTable, sql_temp);
            }
            // This fixed-width format sorts as text in time order, which suits the TEXT column.
            String today_dateStr = AssistFunc.getCurDate("yyyy-MM-dd HH:mm:ss");
            // The order must match historyValueTable_columns; the BLOB tag makes buildContentValue
            // cast the third value, so DBAssist.serialize must yield a byte[].
            Object[] tables_temp_ = {_dbHistoryModel.getOnlyMark(),today_dateStr,
                    DBAssist.serialize(_dbHistoryModel.getDataList())};
            insertValue(this.historyValueTable, this.historyValueTable_columns, tables_temp_, this.historyValueTable_columns_type);
        }
     }

    /**
     * Fills the passed model and returns it. With no matching row the model comes back with its
     * fields untouched. A missing table makes rawQuery throw an SQLiteException, which the catch
     * turns into null, so null means no handle, no key or no table.
     */
    public synchronized DBHistoryModel getHistoryValue(DBHistoryModel _dbHistoryModel){

        if(mSQLiteDatabase == null || _dbHistoryModel == null
                || _dbHistoryModel.getOnlyMark() == null || _dbHistoryModel.getOnlyMark().equals(""))
        {
            return null;
        }
        if (!mSQLiteDatabase.isOpen()) {
            openDatabase();
        }
        Cursor cursor;
        String sql = "SELECT * FROM " + historyValueTable
                + " WHERE " + historyValueTable_columns[0] + " = ?";
        List<Object> objList = new ArrayList<Object>();
        try{
            cursor = mSQLiteDatabase.rawQuery(sql, new String[] { _dbHistoryModel.getOnlyMark() });
            while (cursor.moveToNext()){
                // SELECT * returns columns in creation order, which is why the fixed type array
                // lines up with positions 0 to 2.
                Object[] values = getValuesByType(cursor,historyValueTable_columns_type);

                if (values!=null&&values[1]!=null){
                    _dbHistoryModel.setUpdateTime(values[1].toString());
                }
                if (values!=null&&values[2]!=null){
                    // The BLOB slot comes back as byte[] from getValuesByType and is turned back
                    // into the list by DBAssist.unSerialize.
                    _dbHistoryModel.setDataList(DBAssist.unSerialize((byte[])values[2]));
                }
            }
            cursor.close();
        } catch (SQLiteException e) {
            _dbHistoryModel = null;
        }
        return _dbHistoryModel;
    }

	/**
	 * Failures such as an already existing table are swallowed, and the cache is set to true only
	 * after the statement succeeds.
	 */
	public void creatTable(String tableName, String createSql) {
		if (CheckDatabase(tableName) == false || createSql == null
				|| createSql == "") {
			return;
		}
		try {
			mSQLiteDatabase.execSQL("Create table " + tableName + createSql);
			tableNameMap.put(tableName, true);
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Storing false rather than removing the entry still makes tableIsExist re-query sqlite_master
	 * on its next call.
	 */
	public void deleteTable(String tableName) {
		if (CheckDatabase(tableName) == false) {
			return;
		}
		try {
			mSQLiteDatabase.execSQL(" DROP TABLE IF EXISTS " + tableName);
			tableNameMap.put(tableName, false);
		} catch (SQLiteException e) {
		}
	}

	// All columns are TEXT; the first one is the primary key.
	public void creatTable(String tableName, String[] columns) {
		if (CheckDatabase(tableName) == false || columns == null) {
			return;
		}
		try {
			// Example: {"sign_key","sign_value"} yields "Create table key_value(sign_key TEXT
			// PRIMARY KEY, sign_value TEXT )".
			String primaryKey = columns[0];
			String sql = "";
			for (int i = 0; i < columns.length; i++) {
				if (columns[i] == primaryKey) {
					sql = sql
							+ columns[i]
							+ " "
							+ "TEXT"
							+ (i == columns.length - 1 ? " PRIMARY KEY "
									: " PRIMARY KEY, ");
				} else {
					sql = sql
							+ columns[i]
							+ " "
							+ "TEXT"
							+ (i == columns.length - 1 ? " " : ", ");
				}
			}
			mSQLiteDatabase.execSQL("Create table " + tableName + "(" + sql
					+ ")");
			tableNameMap.put(tableName, true);
		} catch (SQLiteException e) {
		}
	}

	/**
	 * A cached true answer returns without touching the database, even when no handle exists.
	 * Otherwise sqlite_master is counted for a table of that name. Only positive answers are
	 * cached, so a missing table is looked up again on every call. The name is queried trimmed but
	 * cached under the untrimmed key.
	 */
	public boolean tableIsExist(String tableName) {

        if (tableName == null) {
            return false;
        }
        if(tableNameMap.get(tableName) != null && tableNameMap.get(tableName).equals(true)) {
            return true;
        }
        if (mSQLiteDatabase == null) {
            return false;
        }
        if (!mSQLiteDatabase.isOpen()) {
            openDatabase();
        }
		Cursor cursor = null;
		boolean result = false;
        String sql;
		try {
            sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			// The name is bound as a parameter here, unlike the table names that other queries
			// concatenate into their SQL.
			cursor = mSQLiteDatabase.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
					tableNameMap.put(tableName, true);
				}
			}
			cursor.close();
		} catch (Exception e) {
            e.printStackTrace();
            if (cursor != null){
                cursor.close();
            }
		}
		return result;
	}

	/**
	 * Returns the row count, and 0 for an empty table, a null name or a failed query, since the
	 * catch swallows every exception.
	 */
	public int getTableCount(String tableName) {

		if (tableName == null) {
			return 0;
		}
		if (!mSQLiteDatabase.isOpen()) {
			openDatabase();
		}
		String sql;
		try {
			sql = "select count(*) as c from '" + tableName.trim() + "' ";
			Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					cursor.close();
					return count;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * New columns are always TEXT; failures such as adding a duplicate column are only printed.
	 */
	public void addColumn(String tableName, String field) {
		if (CheckDatabase(tableName) == false || field == null) {
			return;
		}
		String sql;
		try {
			sql = "ALTER table " + tableName + " add " + field + " TEXT";
			mSQLiteDatabase.execSQL(sql);
		} catch (SQLiteException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * Single-column upsert where the match column and the stored column are the same: a new value
	 * is inserted, and an existing one is updated to the same text, which leaves the row as it
	 * was.
	 */
	public void insertValue(String tableName, String identify, String value) {
		if (CheckDatabase(tableName) == false || identify == null
				|| identify == null || value == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put(identify, value);
			if (check(tableName, identify, value)) {
				mSQLiteDatabase.insert(tableName, null, values);
			} else {
				mSQLiteDatabase.update(tableName, values, identify + "=?",
						new String[] { value });
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Upsert keyed on columns[0] and values[0]. When every value is null, the content is empty and
	 * nothing is written.
	 */
	public void insertValue(String tableName, String[] columns,
			Object[] values, String[] type) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null || values.length != columns.length) {
			return;
		}
		try {
			ContentValues cValues = buildContentValue(columns, values, type);
			if (cValues.size() == 0) {
				return;
			}
			// check also returns false when the table is missing, so the update then fails inside
			// the catch and nothing is written; the table must be created first.
			if (check(tableName, columns[0], values[0])) {
				mSQLiteDatabase.insert(tableName, null, cValues);
			} else {
				mSQLiteDatabase.update(tableName, cValues, columns[0] + "=?",
						new String[] { String.valueOf(values[0]) });
			}
		} catch (SQLiteException e) {

		}
	}

	/**
	 * Converts each non-null value by the tag at the same position: TEXT becomes a string, INTEGER
	 * an int, BIGINT a long, FLOAT a float, INT a short, DOUBLE a double, and BLOB is cast to
	 * byte[]. Null values and unknown tags are left out, so an update keeps those columns. A
	 * NumberFormatException, for example from parsing "40000" as INT, is not caught here.
	 */
	private ContentValues buildContentValue(String[] columns, Object[] values,
			String[] type) {
		ContentValues cValues = new ContentValues();
		try {
			for (int i = 0; i < columns.length; i++) {
				if (values[i] != null) {
					if (type[i] == "TEXT") {
						cValues.put(columns[i], values[i].toString());
					}
					if (type[i] == "INTEGER") {
						cValues.put(columns[i],
								Integer.parseInt(values[i].toString()));
					}
					if (type[i] == "BIGINT") {
						cValues.put(columns[i],
								Long.parseLong(values[i].toString()));
					}
					if (type[i] == "FLOAT") {
						cValues.put(columns[i],
								Float.parseFloat(values[i].toString()));
					}
					if (type[i] == "INT") {
						cValues.put(columns[i],
								Short.parseShort(values[i].toString()));
					}
					if (type[i] == "DOUBLE") {
						cValues.put(columns[i],
								Double.parseDouble(values[i].toString()));
					}
					if (type[i] == "BLOB") {
						cValues.put(columns[i], (byte[]) values[i]);
					}
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException, such as from a null type array, ends the loop and the
			// columns converted so far are still returned.
			e.printStackTrace();
		}
		return cValues;
	}

	/**
	 * Same upsert as the array insertValue, but without the guard that skips empty content.
	 */
	public void insertValues(String tableName, String[] columns,
			Object[] values, String[] type) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null || values.length != columns.length) {
			return;
		}
		try {
			ContentValues cValues = buildContentValue(columns, values, type);
			if (check(tableName, columns[0], values[0])) {
				mSQLiteDatabase.insert(tableName, null, cValues);
			} else {
				mSQLiteDatabase.update(tableName, cValues, columns[0] + "=?",
						new String[] { String.valueOf(values[0]) });
			}
		} catch (SQLiteException e) {

		}
	}

	/**
	 * Inserts when no row holds values[2] in columns[2] or no row holds values[1] in columns[1];
	 * only when both already exist does it update the row keyed by columns[0]. It needs at least
	 * three columns.
	 */
	public void insertValue(String tableName, String[] columns,
			Object[] values, String[] type, boolean isNull) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null || values.length != columns.length) {
			return;
		}
		try {
			ContentValues cValues = buildContentValue(columns, values, type);
			if (check(tableName, columns[2], values[2])
					|| check(tableName, columns[1], values[1])) {
				mSQLiteDatabase.insert(tableName, null, cValues);
			} else {
				mSQLiteDatabase.update(tableName, cValues, columns[0] + "=?",
						new String[] { String.valueOf(values[0]) });
			}
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Always inserts without a duplicate check and returns the new row id as an int; failed
	 * checks, an SQLiteException or a primary-key clash (which insert reports as -1) give -1.
	 */
	public int onlyInsertValue(String tableName, String[] columns,
			Object[] values, String[] type, boolean isNull) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null || values.length != columns.length) {
			return -1;
		}
		try {
			ContentValues cValues = buildContentValue(columns, values, type);
			int id = (int) mSQLiteDatabase.insert(tableName, null, cValues);
			return id;
		} catch (SQLiteException e) {
		}
		return -1;
	}

	/**
	 * Values are row-major: with columns {"a","b"} and six strings, the rows are entries 0–1, 2–3
	 * and 4–5, and each row is upserted on its first entry. A size that is not a multiple of the
	 * column count returns without writing, and columns must not be empty because of the modulo.
	 */
	public void insertValue(String tableName, String[] columns,
			ArrayList<String> values) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null || values.size() % columns.length != 0) {
			return;
		}
		if (values.size() > BEGIN_TRANSACTION_SIZE) {
			beginTransaction();
		}
		try {
			int total = 0;
			total = values.size() / columns.length;
			for (int i = 0; i < total; i++) {
				ContentValues cValues = new ContentValues();
				for (int j = 0; j < columns.length; j++) {
					cValues.put(columns[j], values.get(i * columns.length + j)
							.toString());
				}
				if (check(tableName, columns[0], values.get(i * columns.length)
						.toString())) {
					mSQLiteDatabase.insert(tableName, null, cValues);
				} else {
					mSQLiteDatabase.update(tableName, cValues, columns[0]
							+ "=?", new String[] { values.get(i * columns.length).toString() });
				}
			}
		} catch (SQLiteException e) {
		} finally {
			// The same condition is re-checked so that begin and end pair up. Because
			// endTransaction marks the transaction successful, rows written before an
			// SQLiteException are still committed.
			if (values.size() > BEGIN_TRANSACTION_SIZE) {
				endTransaction();
			}
		}
	}

	/**
	 * Builds an AND of identity=? terms for each entry of identitys that the map contains. If a
	 * row matches, its first column is taken as the id and the row is updated by _id; otherwise a
	 * new row is inserted. When no identity is present, the SQL ends after WHERE and fails inside
	 * the catch, so nothing is written.
	 */
	public void insertValues(String tableName, Map<String, Object> values,
			List<String> identitys, List<String> types) {
		if (CheckDatabase(tableName) == false || values == null
				|| values.size() == 0) {
			return;
		}
		try {
			String sql;
			Cursor cursor;
			List<String> args = new ArrayList<String>();
			sql = "select * from " + tableName + " where ";
			for (String s : identitys) {
				if (values.containsKey(s)) {
					if (!args.isEmpty()) {
						sql += "and ";
					}
					sql += s + "=? ";
					args.add(String.valueOf(values.get(s)));
				}
			}
			cursor = mSQLiteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
			int num = 0;
			if (cursor.moveToNext()) {
				num = cursor.getCount();
			}
			if (num > 0) {
				// The result's first column is used as the row id, so the table must begin with
				// its _id column.
				String column = cursor.getColumnNames()[0];
				String id = cursor.getString(cursor.getColumnIndex(column));
				// _id goes into the map so the update writes it too; the types list must carry a
				// tag for it at its position in the map's key order.
				values.put("_id", id);
				ContentValues cValues = buildContentValue(values, types);
				mSQLiteDatabase.update(tableName, cValues, "_id=?",
						new String[] { String.valueOf(id) });
			} else {
				// On insert, both the map's _id and the first entry of the caller's types list are
				// removed, so types is expected to start with the _id tag and both collections
				// change for the caller.
				values.remove("_id");
				types.remove(0);
				ContentValues cValues = buildContentValue(values, types);
				mSQLiteDatabase.insert(tableName, null, cValues);
			}
			cursor.close();
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Tags are paired with keys by position in values.keySet() iteration order, so the map needs a
	 * predictable order, such as a LinkedHashMap's, for each value to meet its tag. The index also
	 * advances for null values so positions stay aligned.
	 */
	private ContentValues buildContentValue(Map<String, Object> values,
			List<String> types) {
		ContentValues cValues = new ContentValues();
		Iterator<String> iterator = values.keySet().iterator();
		int index = 0;
		while (iterator.hasNext()) {
			String column = iterator.next();
			if (values.get(column) != null) {
				if (types.get(index) == "TEXT") {
					cValues.put(column, values.get(column).toString());
				} else if (types.get(index) == "INTEGER") {
					cValues.put(column, Integer.parseInt(values.get(column)
							.toString()));
				} else if (types.get(index) == "BIGINT") {
					cValues.put(column,
							Long.parseLong(values.get(column).toString()));
				} else if (types.get(index) == "FLOAT") {
					cValues.put(column,
							Float.parseFloat(values.get(column).toString()));
				} else if (types.get(index) == "INT") {
					cValues.put(column,
							Short.parseShort(values.get(column).toString()));
				} else if (types.get(index) == "DOUBLE") {
					cValues.put(column,
							Double.parseDouble(values.get(column).toString()));
				} else if (types.get(index) == "BLOB") {
					cValues.put(column, (byte[]) values.get(column));
				}
			}
			index++;
		}
		return cValues;
	}

	/**
	 * While another transaction is marked active, the call waits on dbLock, releasing the monitor
	 * until endTransaction notifies. An interrupt is printed and the call carries on. The flag is
	 * set even when there is no handle.
	 */
	public void beginTransaction() {
		synchronized (dbLock) {
			try {
				if (isbeginTransaction)
					dbLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mSQLiteDatabase != null) {
				if (!mSQLiteDatabase.isOpen()) {
					openDatabase();
				}
				mSQLiteDatabase.beginTransaction();
			}
			isbeginTransaction = true;
		}
	}

	/**
	 * Always marks the transaction successful before ending it, so all work since beginTransaction
	 * commits. The flag is reset and one waiter woken only when a handle exists.
	 */
	public void endTransaction() {
		synchronized (dbLock) {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.setTransactionSuccessful();
				mSQLiteDatabase.endTransaction();
				dbLock.notify();
				isbeginTransaction = false;
			}
		}
	}

	/**
	 * Each String[] is one row aligned with columns and upserted on its first element; here the
	 * transaction threshold counts rows, so 11 or more rows run in one transaction.
	 */
	public void insertListValue(String tableName, String[] columns,
			ArrayList<String[]> values) {
		if (CheckDatabase(tableName) == false || columns == null
				|| values == null) {
			return;
		}
		if (values.size() > BEGIN_TRANSACTION_SIZE) {
			beginTransaction();
		}
		try {

			for (int i = 0; i < values.size(); i++) {
				ContentValues cValues = new ContentValues();
				for (int j = 0; j < columns.length; j++) {
					cValues.put(columns[j], values.get(i)[j]);
				}
				if (check(tableName, columns[0], values.get(i)[0])) {
					mSQLiteDatabase.insert(tableName, null, cValues);
				} else {
					mSQLiteDatabase.update(tableName, cValues, columns[0] + "=?",
							new String[] { String.valueOf(values.get(i)[0]) });
				}
			}
		} catch (SQLiteException e) {
		} finally {
			if (values.size() > BEGIN_TRANSACTION_SIZE) {
				endTransaction();
			}
		}
	}

	/**
	 * Sets one column on every row whose identifyColumn matches; both values are bound as
	 * parameters, while the table and column names are concatenated into the SQL.
	 */
	public void updateValue(String tableName, String identifyColumn,
			String identifyValue, String column, String value) {
		if (CheckDatabase(tableName) == false || identifyColumn == null
				|| identifyColumn == "" || identifyValue == null
				|| column == null || column == "" || value == null) {
			return;
		}
		try {
			String sql = "update " + tableName + " set " + column + "=? where "
					+ identifyColumn + "=?";
			mSQLiteDatabase.execSQL(sql, new Object[] { value, identifyValue });
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Byte arrays go through ContentValues, because the execSQL overload above is given the value
	 * as an object to bind.
	 */
	public void updateValue(String tableName, String identifyColumn,
			String identifyValue, String column, byte[] blob) {
		if (CheckDatabase(tableName) == false || identifyColumn == null
				|| identifyColumn == "" || identifyValue == null
				|| column == null || column == "" || blob == null) {
			return;
		}
		try {
			ContentValues cValues = new ContentValues();
			cValues.put(column, blob);
			mSQLiteDatabase.update(tableName, cValues, identifyColumn + "=?",
					new String[] { identifyValue });
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Each matching row is read by getValuesByCursor and turned into a clazz instance by
	 * DBAssist.setAttriValue. A missing table gives null and no match gives an empty list; a null
	 * key is bound as the text "null".
	 */
	public ArrayList<Object> selectAllByTerm(String tableName, Class clazz,
			String identity, String key) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<Object> results = new ArrayList<Object>();
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName + " WHERE " + identity
				+ " = ?";
		cursor = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(key) });
		try {
			while (cursor.moveToNext()) {
				Object obj = DBAssist.setAttriValue(
						getValuesByCursor(cursor, clazz), clazz);
				results.add(obj);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return results;
	}

	/**
	 * Unlike selectAllByTerm, no match also returns null, because the array is only allocated when
	 * getCount is positive.
	 */
	public Object[] selectArrayByTerm(String tableName, Class clazz,
			String identify, String key) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		Object[] results = null;
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName + " WHERE " + identify
				+ " = ?";
		cursor = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(key) });

		try {
			if (cursor != null && cursor.getCount() > 0) {
				results = new Object[cursor.getCount()];
				int i = 0;
				while (cursor.moveToNext()) {
					Object obj = DBAssist.setAttriValue(
							getValuesByCursor(cursor, clazz), clazz);
					results[i] = obj;
					i++;
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * ANDs one term per column: {"a","b"} with {1,2} runs "DELETE FROM t WHERE  a = ?  and b = ? "
	 * with "1" and "2". It returns true whenever the statement ran, even if no row was deleted.
	 */
	public boolean deleteValue(String tableName, String[] columns,
			Object[] values) {
		if (!CheckDatabaseEnv(tableName) || columns == null || values == null
				|| columns.length != values.length) {
			return false;
		}
		boolean result = false;
		try {
			String sql = "DELETE FROM " + tableName + " WHERE ";
			Object[] args = new Object[values.length];
			for (int i = 0; i < columns.length; i++) {
				if (i == 0) {
					sql = sql + " " + columns[i] + " = ? ";
				} else {
					sql = sql + " and " + columns[i] + " = ? ";
				}
				args[i] = String.valueOf(values[i]);
			}
			mSQLiteDatabase.execSQL(sql, args);
			result = true;
		} catch (SQLiteException e) {
		}
		return result;
	}

	/**
	 * columns and values are parallel lists; each value is bound through String.valueOf, so 5 is
	 * compared as "5".
	 */
	public ArrayList<Object> selectAllByTerms(String tableName, Class clazz,
			List<String> columns, List<Object> values) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<Object> results = new ArrayList<Object>();
		String param = "";
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < columns.size(); i++) {
			if (i == 0) {
				param = param + columns.get(i) + " = ?";
			} else {
				param = param + " and " + columns.get(i) + " = ?";
			}
			args.add(String.valueOf(values.get(i)));
		}
		String sql = "SELECT * FROM " + tableName + " WHERE " + param;
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				Object obj = DBAssist.setAttriValue(
						getValuesByCursor(cursor, clazz), clazz);
				results.add(obj);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return results;
	}

	/**
	 * pageIndex is zero-based: pageSize 20 and pageIndex 2 give LIMIT 40,20, rows 41–60 in
	 * descending _id order, so the table needs an _id column.
	 */
	public ArrayList<Object> selectAllByTermAndPage(String tableName,
			Class clazz, List<String> columns, List<Object> values,
			int pageSize, int pageIndex) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<Object> results = new ArrayList<Object>();
		String param = "";
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < columns.size(); i++) {
			if (i == 0) {
				param = param + columns.get(i) + " = ?";
			} else {
				param = param + " and " + columns.get(i) + " = ?";
			}
			args.add(String.valueOf(values.get(i)));
		}
		String sql = "SELECT * FROM " + tableName + " WHERE " + param
				+ " order by _id DESC LIMIT " + pageIndex * pageSize + ","
				+ pageSize;
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				Object obj = DBAssist.setAttriValue(
						getValuesByCursor(cursor, clazz), clazz);
				results.add(obj);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return results;
	}

	/**
	 * Counts every matching row through the cursor; the ORDER BY does not change the count but
	 * still needs the table to have an _id column.
	 */
	public int selectSizeByTermAndPage(String tableName, Class clazz,
			List<String> columns, List<Object> values) {
		if (!CheckDatabaseEnv(tableName)) {
			return 0;
		}
        int result = 0;
		String param = "";
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < columns.size(); i++) {
			if (i == 0) {
				param = param + columns.get(i) + " = ?";
			} else {
				param = param + " and " + columns.get(i) + " = ?";
			}
			args.add(String.valueOf(values.get(i)));
		}
		String sql = "SELECT * FROM " + tableName + " WHERE " + param
				+ " order by _id DESC";
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			result = cursor.getCount();
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

	public void implSelectByTerm(String tableName, ArrayList<String> results) {
	}

	/**
	 * Flattens every row into one list row by row, so 2 rows of 3 columns give 6 strings that a
	 * reader must regroup by column count.
	 */
	public ArrayList<String> selectAll(String tableName) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<String> results = new ArrayList<String>();
		Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM " + tableName,
				null);
		try {

			while (cursor.moveToNext()) {
				int length = cursor.getColumnCount();
				for (int i = 0; i < length; i++) {
					results.add(cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i])));
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return results;
	}

	public ArrayList<String[]> selectByColumns(String tableName,
			String[] columns) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<String[]> list = new ArrayList<String[]>();
		// With a null selection every row is returned, projected to the named columns only.
		Cursor cursor = mSQLiteDatabase.query(tableName, columns, null, null,
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				int count = cursor.getColumnCount() / columns.length;
				for (int i = 0; i < count; i++) {
					String[] ret = new String[columns.length];
					for (int j = 0; j < columns.length; j++) {
						int index = (i + 1) * j;
						ret[j] = cursor.getString(cursor.getColumnIndex(cursor
								.getColumnNames()[index]));
					}
					list.add(ret);
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return list;
	}

	/**
	 * page is the row count and size a one-based page number: page 10 and size 3 give LIMIT 10
	 * offset 20, which is rows 21–30.
	 */
	public ArrayList<Object> selectByPage(String tableName, Class clazz,
			int page, int size) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName + " LIMIT " + page
				+ " offset " + (size - 1) * page;
		cursor = mSQLiteDatabase.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				Object obj = DBAssist.setAttriValue(
						getValuesByCursor(cursor, clazz), clazz);
				list.add(obj);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return list;
	}

	/**
	 * A missing table gives null and an empty table an empty list; each row becomes a clazz
	 * instance through DBAssist.setAttriValue.
	 */
	public ArrayList<Object> selectAll(String tableName, Class clazz) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM " + tableName,
				null);
		try {
			while (cursor.moveToNext()) {
				Object obj = DBAssist.setAttriValue(
						getValuesByCursor(cursor, clazz), clazz);
				list.add(obj);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Derives one type tag per field, in the order DBAssist.sortProperty returns, through
	 * DBAssist.checkType, then reads the row with those tags. That field order must match the
	 * table's column order. A class with no fields leaves the tags null and yields null.
	 */
	public Object[] getValuesByCursor(Cursor cursor, Class clazz) {
		Object[] values = null;
		String[] type = null;
		if (cursor != null && clazz != null) {
			Field[] fields = DBAssist.sortProperty(clazz);
			if (fields != null && fields.length > 0) {
				type = new String[fields.length];
				for (int i = 0; i < fields.length; i++) {
					if (fields[i] != null)
						type[i] = DBAssist.checkType(fields[i].getType());
				}
				values = type;
			}
			values = getValuesByType(cursor, type);
		}
		return values;

	}

	/**
	 * Allocates one slot per cursor column and reads each by the tag at the same position; an
	 * unknown tag leaves the slot null. type must have at least as many entries as the cursor has
	 * columns.
	 */
	private Object[] getValuesByType(Cursor cursor, String[] type) {
		Object[] values = null;
		if (type != null) {
			values = new Object[cursor.getColumnCount()];
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				if (type[i] == "TEXT") {
					values[i] = cursor.getString(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "INTEGER") {
					values[i] = cursor.getInt(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "BIGINT") {
					values[i] = cursor.getLong(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "FLOAT") {
					values[i] = cursor.getFloat(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "INT") {
					values[i] = cursor.getShort(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "DOUBLE") {
					values[i] = cursor.getDouble(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
				if (type[i] == "BLOB") {
					values[i] = cursor.getBlob(cursor.getColumnIndex(cursor
							.getColumnNames()[i]));
				}
			}
		}
		return values;
	}

	/**
	 * Takes the last row of an unordered SELECT, i.e. the last one in SQLite's scan order; an
	 * empty table gives null.
	 */
	public Object selectLastObj(String tableName, Class clazz) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		Object obj = null;
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName;
		cursor = mSQLiteDatabase.rawQuery(sql, null);
		try {
			clazz.getDeclaredFields();
			if (cursor.moveToLast()) {
				obj = DBAssist.setAttriValue(getValuesByCursor(cursor, clazz),
						clazz);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return obj;
	}

	/**
	 * The read-side guard: it needs a handle and a non-null name, reopens a closed handle and
	 * fails when the table does not exist.
	 */
	private boolean CheckDatabaseEnv(String tableName) {
		if (mSQLiteDatabase == null || tableName == null || tableName == "") {
			return false;
		}
		if (!mSQLiteDatabase.isOpen()) {
			openDatabase();
		}
		if (!tableIsExist(tableName)) {
			return false;
		}
		return true;
	}

	/**
	 * The write-side guard: like CheckDatabaseEnv but without the table check, so creators and
	 * writers can run before the table exists.
	 */
	private boolean CheckDatabase(String tableName) {
		if (mSQLiteDatabase == null || tableName == null || tableName == "") {
			return false;
		}
		if (!mSQLiteDatabase.isOpen()) {
			openDatabase();
		}
		return true;
	}

	/**
	 * Returns the first row in scan order as a clazz instance, or null for an empty or missing
	 * table.
	 */
	public Object selectFirstObj(String tableName, Class clazz) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		Object obj = null;
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName;
		cursor = mSQLiteDatabase.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				obj = DBAssist.setAttriValue(getValuesByCursor(cursor, clazz),
						clazz);
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		} finally {
			cursor.close();
		}
		return obj;
	}

	/**
	 * pageNumber is one-based: pageSize 10 and pageNumber 3 give LIMIT 20,10. Non-positive
	 * arguments return null, and rows are flattened to strings as in selectAll.
	 */
	public ArrayList<String> selectByPage(String tableName, int pageSize,
			int pageNumber) {
		if (!CheckDatabaseEnv(tableName) || pageSize <= 0 || pageNumber <= 0) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		String sql = "SELECT * FROM " + tableName + " LIMIT " + (pageNumber - 1)
				* pageSize + "," + pageSize;
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					result.add(cursor.getString(cursor
							.getColumnIndex(cursor.getColumnNames()[i])));
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns every column except the first from the last matching row; for key_value that is a
	 * one-element array holding sign_value. With no match, the array is still returned, filled
	 * with nulls.
	 */
	public String[] selectByTerm(String tableName, String identify, String key) {
		if (!CheckDatabaseEnv(tableName) || identify == null
				|| identify == "" || key == null || key == "") {
			return null;
		}
		String[] result = null;
		String sql = "SELECT * FROM " + tableName + " WHERE " + identify + "=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { key });
		try {
			int count = cursor.getColumnCount();
			if (count > 1) {
				result = new String[count - 1];
				while (cursor.moveToNext()) {
					for (int i = 1; i < cursor.getColumnCount(); i++) {
						result[i - 1] = cursor.getString(cursor
								.getColumnIndex(cursor.getColumnNames()[i]));
					}
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Reads one column of the last matching row; no match gives null.
	 */
	public String selectTheValueByTerm(String tableName, String identify,
			String key, String column) {
		if (!CheckDatabaseEnv(tableName) || identify == null
				|| identify == "" || key == null || key == "") {
			return null;
		}
		String result = null;
		String sql = "SELECT " + column + " FROM " + tableName + " WHERE "
				+ identify + "=?";
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { key });

		try {
			int count = cursor.getColumnCount();
			if (count > 0) {
				while (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex(cursor
							.getColumnNames()[0]));
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

	// Returns true when no row matches, i.e. the value is not stored yet.
	public boolean check(String tableName, String identify, Object value) {
		// A missing table or handle also gives false here, which sends the upsert callers down the
		// update path.
		if (!CheckDatabaseEnv(tableName)) {
			return false;
		}
		boolean result = false;
		ArrayList<Object> results = new ArrayList<Object>();
		Cursor cursor;
		String sql = "SELECT * FROM " + tableName + " WHERE " + identify
				+ " = ?";
		cursor = mSQLiteDatabase.rawQuery(sql, new String[] { String.valueOf(value) });
		try {
			if ((cursor.getCount()) == 0) {
				result = true;
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Flattens the chosen columns of each row in the given order, e.g. 2 columns over 3 rows give
	 * 6 strings.
	 */
	public ArrayList<String> selectBycolumns(String tableName, String[] columns) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = mSQLiteDatabase.query(tableName, columns, null, null,
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				for (int i = 0; i < columns.length; i++) {
					list.add(cursor.getString(cursor.getColumnIndex(columns[i])));
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Walks every row and keeps the value from the last one; an empty table gives null.
	 */
	public String selectLastValueBycolumn(String tableName, String column) {
		if (!CheckDatabaseEnv(tableName)) {
			return null;
		}
		String result = null;
		Cursor cursor = mSQLiteDatabase.query(tableName, new String[] { column },
				null, null, null, null, null);
		try {

			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex(column));
			}
			cursor.close();
		} catch (SQLiteException e) {
			cursor.close();
		}
		return result;
	}

    /**
     * The value is bound through String.valueOf, so an Integer 5 is matched as "5"; a missing
     * table returns before running the statement.
     */
    public void deleteValue(String tableName, String column, Object value) {
        if (!CheckDatabaseEnv(tableName) || column == null || value == null) {
            return;
        }
        try {
            String sql = "DELETE FROM " + tableName + " WHERE " + column
                    + " = ?";
            mSQLiteDatabase.execSQL(sql, new Object[] { String.valueOf(value) });
        } catch (SQLiteException e) {
        }
    }

	/**
	 * Deletes all rows but keeps the table and its cache entry; CheckDatabase does not require the
	 * table, so on a missing table the failure is swallowed.
	 */
	public void clearTable(String tableName) {
		if (CheckDatabase(tableName) == false) {
			return;
		}
		try {
			mSQLiteDatabase.execSQL("DELETE FROM " + tableName);
		} catch (SQLiteException e) {
		}
	}

}
