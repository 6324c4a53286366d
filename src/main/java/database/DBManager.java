/*
 * Maps plain Java objects onto database tables through reflection, handing all SQL work to the
 * DBBase singleton and field reading and type naming to DBAssist. Each write reads the object's
 * fields in the order given by DBAssist.sortProperty, builds a column definition from them,
 * creates the table if it is absent, then passes parallel arrays of column names, values and type
 * names for insertion. There are two table layouts: the first field as primary key, or an
 * autoincrement _id column that takes the first field's place. The single instance keeps per-call
 * scratch state (table name, fields, columns, object), which init() clears and most public methods
 * guard with synchronized.
 */
package database;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

	/**
	 * dbManager 单例应用
	 */
	private static DBManager dbManager = null;

	/**
	 * 数据库表名
	 */
	private String tableName = null;

	/**
	 * 当前类的全部属性
	 */
	private Field[] fields = null;

	/**
	 * 数据库表所有列名
	 */
	private String[] columns = null;

	/**
	 * 传入的需要存储的object
	 */
	private Object object = null;

	private DBManager() {

	}

	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static DBManager getInstance() {
		if (dbManager == null) {
			dbManager = new DBManager();
		}
		return dbManager;
	}

	/**
	 * Clears the scratch state at the start of each operation so nothing from an earlier call
	 * carries into the next. Callers must then set object and fields before using getTableName()
	 * or the column builders.
	 */
	private void init() {
		tableName = null;
		columns = null;
		fields = null;
		object = null;
	}

	/**
	 * 开启事务
	 */
	public void beginTransaction() {
		// Delegates straight to DBBase; the batch methods below call DBBase's beginTransaction and
		// endTransaction themselves when given more than 10 items.
		DBBase.getInstance().beginTransaction();
	}

	/**
	 * 结束事务
	 */
	public void endTransaction() {
		DBBase.getInstance().endTransaction();
	}

	/**
	 * 表名为 object 的类名简析，无自增主键
	 */
	public synchronized boolean updateValue(Object ob) {
		boolean result = false;
		// init() has just cleared object, so the identity check below is always true here and the
		// fields are re-read from ob's class on every call.
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				// The Class overload of sortProperty is used here; the order of the returned
				// fields fixes column order, and the first field becomes the primary key in
				// getColumns().
				fields = DBAssist.sortProperty(this.object.getClass());
			}
			// getTableName() also stores the class simple name in tableName, which creatTable()
			// reads again; e.g. an object of class a.b.User maps to table User.
			if (!DBBase.getInstance().tableIsExist(getTableName())) {
				creatTable();
			}
			if (fields != null && fields.length > 0) {
				Object[] objArray = new Object[fields.length];
				String[] typeArr = new String[fields.length];
				// Values and type names sit in arrays indexed like fields, so position i of
				// objArray, typeArr and columns all describe field i.
				for (int i = 0; i < fields.length; i++) {
					if (fields[i] != null) {
						objArray[i] = DBAssist.getAttriValue(fields[i], this.object);
						typeArr[i] = DBAssist.checkType(fields[i].getType());
					}
				}
				if (objArray != null) {
					// getColumns() is called for its side effect of filling the columns array; the
					// SQL fragment it returns is discarded here.
					getColumns();
					getTableName();
					// true is returned once insertValue has been called; its outcome is not
					// inspected.
					DBBase.getInstance().insertValue(tableName, columns, objArray, typeArr);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 表名为 name，无自增主键
	 */
	public synchronized boolean updateValue(String name, Object ob) {
		boolean result = false;
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				// Unlike the single-object overload above, this uses the Field[] overload of
				// sortProperty on the declared fields, and the table name comes from the caller
				// rather than from the class.
				fields = DBAssist.sortProperty(this.object.getClass().getDeclaredFields());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name);
			}
			if (fields != null && fields.length > 0) {
				Object[] objArray = new Object[fields.length];
				String[] typeArr = new String[fields.length];
				for (int i = 0; i < fields.length; i++) {
					if (fields[i] != null) {
						objArray[i] = DBAssist.getAttriValue(fields[i], this.object);
						typeArr[i] = DBAssist.checkType(fields[i].getType());
					}
				}
				if (objArray != null) {
					getColumns();
					DBBase.getInstance().insertValue(name, columns, objArray, typeArr);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 表名为 ArrayList<Object>内对象对应struct的类名简析，无自增主键
	 */
	public synchronized boolean updateValue(ArrayList<Object> arr) {
		boolean result = false;
		init();
		if (arr != null && arr.size() > 0) {
			// Fields are taken from the first element only and then read from every element, so
			// all items should share the first element's class.
			if (object != arr.get(0)) {
				object = arr.get(0);
				fields = DBAssist.sortProperty(object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(getTableName())) {
				creatTable();
			}
			// Columns and table name do not depend on the item, so they are computed once before
			// the loop.
			getColumns();
			getTableName();
			// Batches of more than 10 items are wrapped in one transaction; 10 or fewer are
			// inserted one by one without it.
			if (arr.size() > 10)
				DBBase.getInstance().beginTransaction();
			for (int j = 0; j < arr.size(); j++) {
				if (fields != null && fields.length > 0) {
					Object[] objArray = new Object[fields.length];
					String[] typeArr = new String[fields.length];
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							objArray[i] = DBAssist.getAttriValue(fields[i], arr.get(j));
							typeArr[i] = DBAssist.checkType(fields[i].getType());
						}
					}
					if (objArray != null) {
						try {
							DBBase.getInstance().insertValue(tableName, columns, objArray, typeArr);
						} catch (NullPointerException e) {
							if (arr.size() > 10)
								DBBase.getInstance().endTransaction();
							return result;
						}
					}
				}
			}
			if (arr.size() > 10)
				DBBase.getInstance().endTransaction();

			result = true;
		}
		return result;
	}

	/**
	 * 录入 arr 内对象 name 类型的数据，无自增主键
	 */
	public synchronized boolean updateValue(String name, ArrayList<Object> arr) {
		// A call with an ArrayList argument resolves to this overload rather than the List<Object>
		// one below, because ArrayList is the more specific parameter type.
		boolean result = false;
		init();
		if (arr != null && arr.size() > 0) {
			if (object != arr.get(0)) {
				object = arr.get(0);
				fields = DBAssist.sortProperty(object.getClass().getDeclaredFields());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name);
			}
			getColumns();
			if (arr.size() > 10)
				DBBase.getInstance().beginTransaction();
			for (int j = 0; j < arr.size(); j++) {
				if (fields != null && fields.length > 0) {
					Object[] objArray = new Object[fields.length];
					String[] typeArr = new String[fields.length];
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							objArray[i] = DBAssist.getAttriValue(fields[i], arr.get(j));
							typeArr[i] = DBAssist.checkType(fields[i].getType());
						}
					}
					if (objArray != null) {
						DBBase.getInstance().insertValue(name, columns, objArray, typeArr);
					}
				}
			}
			if (arr.size() > 10)
				DBBase.getInstance().endTransaction();

			result = true;
		}
		return result;
	}

	/**
	 * 录入 arr 内对象 name 类型的数据，表自带自增主键_id
	 */
	public synchronized boolean updateValue(String name, List<Object> arr) {
		// Reached only when the argument's static type is List but not ArrayList; writes into a
		// table with an autoincrement _id and skips the first field so the database supplies the
		// id.
		init();
		if (arr != null && arr.size() > 0) {
			if (object != arr.get(0)) {
				object = arr.get(0);
				fields = DBAssist.sortProperty(object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				// The flagged creatTable builds the _id layout from getIncreColumns(), where _id
				// replaces the first field's column.
				creatTable(name, true);
			}
			if (arr.size() > 10)
				DBBase.getInstance().beginTransaction();
			for (int j = 0; j < arr.size(); j++) {
				if (fields != null && fields.length > 0) {
					// The value array has one slot fewer than fields, and field i goes to slot
					// i-1. E.g. fields (id, name, age) give values [name, age], matching columns
					// [name, age] from getNoIdColumns().
					Object[] objArray = new Object[fields.length - 1];
					String[] typeArr = new String[fields.length];
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							if (0 != i) {
								objArray[i - 1] = DBAssist.getAttriValue(fields[i], arr.get(j));
								typeArr[i - 1] = DBAssist.checkType(fields[i].getType());
							}
						}
					}
					if (objArray != null) {
						// Rebuilt for each item; it resets columns to the field names without _id,
						// matching objArray.
						getNoIdColumns();
						DBBase.getInstance().onlyInsertValue(name, columns, objArray, typeArr, true);
					}
				}
			}
			if (arr.size() > 10)
				DBBase.getInstance().endTransaction();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 录入 arr 内对象 name 类型的数据，表自带自增主键_id
	 */
	public synchronized boolean updateValue(String name, Object[] arr) {
		boolean result = false;
		// Records whether this call opened a transaction so the catch block can close it after any
		// exception.
		boolean inTransaction = false;
		try {
			init();
			if (arr != null && arr.length > 0) {
				if (object != arr[0]) {
					object = arr[0];
					fields = DBAssist.sortProperty(object.getClass());
				}
				if (!DBBase.getInstance().tableIsExist(name)) {
					creatTable(name, true);
				}
				// Columns are computed once before the loop, without _id, matching the values
				// built below.
				getNoIdColumns();

				if (arr.length > 10) {
					DBBase.getInstance().beginTransaction();
					inTransaction = true;
				}
				for (int j = 0; j < arr.length; j++) {
					if (fields != null && fields.length > 0) {
						Object[] objArray = new Object[fields.length - 1];
						String[] typeArr = new String[fields.length];
						for (int i = 0; i < fields.length; i++) {
							if (fields[i] != null) {
								if (0 != i) {
									objArray[i - 1] = DBAssist.getAttriValue(fields[i], arr[j]);
									typeArr[i - 1] = DBAssist.checkType(fields[i].getType());
								}
							}
						}
						if (objArray != null) {
							DBBase.getInstance().onlyInsertValue(name, columns, objArray, typeArr, true);
						}
					}
				}
				if (arr.length > 10) {
					// The flag is cleared before ending, so if endTransaction itself throws, the
					// catch block does not end it a second time.
					inTransaction = false;
					DBBase.getInstance().endTransaction();
				}

				result = true;
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed and result stays false, though rows inserted
			// before the failure were already passed to DBBase.
			e.printStackTrace();
			if (inTransaction)
				DBBase.getInstance().endTransaction();
		}
		return result;
	}

	/**
	 * 录入 object 内对象 name 类型的数据，表自带自增主键_id
	 */
	public synchronized boolean updateValues(String name, Object ob) {
		boolean result = false;
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				fields = DBAssist.sortProperty(this.object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name, true);
			}
			if (fields != null && fields.length > 0) {
				// All fields, the first included, are sent, and getIncreColumns() names column 0
				// _id, so the first field's value is written into the _id column instead of being
				// left to autoincrement.
				Object[] objArray = new Object[fields.length];
				String[] typeArr = new String[fields.length];
				for (int i = 0; i < fields.length; i++) {
					if (fields[i] != null) {
						objArray[i] = DBAssist.getAttriValue(fields[i], this.object);
						typeArr[i] = DBAssist.checkType(fields[i].getType());
					}
				}
				if (objArray != null) {
					getIncreColumns();
					DBBase.getInstance().insertValues(name, columns, objArray, typeArr);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 录入 ob 内对象 name 类型的数据，表自带自增主键_id
	 * 
	 * @return 自增ID值
	 */
	public synchronized int insertValues(String name, Object ob) {
		// Stays -1 when ob is null or has no fields; otherwise it takes whatever onlyInsertValue
		// returns, which the method's doc describes as the new id.
		int result = -1;
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				fields = DBAssist.sortProperty(this.object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name, true);
			}
			if (fields != null && fields.length > 0) {
				// Same id-less layout as updateValue(String, List): field 0 is skipped and field i
				// lands in slot i-1.
				Object[] objArray = new Object[fields.length - 1];
				String[] typeArr = new String[fields.length];
				for (int i = 0; i < fields.length; i++) {
					if (fields[i] != null) {
						if (0 != i) {
							objArray[i - 1] = DBAssist.getAttriValue(fields[i], this.object);
							typeArr[i - 1] = DBAssist.checkType(fields[i].getType());
						}
					}
				}
				if (objArray != null) {
					getNoIdColumns();
					result = DBBase.getInstance().onlyInsertValue(name, columns, objArray, typeArr, true);
				}
			}
		}
		return result;
	}

	/**
	 * 录入 arr 内对象 name 类型的数据，表自带自增主键_id
	 */
	public synchronized boolean updateValues(String name, ArrayList<Object> arr) {
		boolean result = false;
		init();
		if (arr != null && arr.size() > 0) {
			if (object != arr.get(0)) {
				object = arr.get(0);
				fields = DBAssist.sortProperty(object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name, true);
			}
			if (arr.size() > 10)
				DBBase.getInstance().beginTransaction();
			for (int j = 0; j < arr.size(); j++) {
				if (fields != null && fields.length > 0) {
					Object[] objArray = new Object[fields.length];
					String[] typeArr = new String[fields.length];
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							objArray[i] = DBAssist.getAttriValue(fields[i], arr.get(j));
							typeArr[i] = DBAssist.checkType(fields[i].getType());
						}
					}
					if (objArray != null) {
						// Column names are rebuilt for every item, with _id in slot 0 receiving
						// each item's first field value.
						getIncreColumns();
						DBBase.getInstance().insertValues(name, columns, objArray, typeArr);
					}
				}
			}
			if (arr.size() > 10)
				DBBase.getInstance().endTransaction();

			result = true;
		}
		return result;
	}

	/**
	 * 录入 arr 内对象 name 类型的数据，表自带自增主键_id
	 */
	public synchronized boolean updateValues(String name, List<Object> arr, List<String> list) {
		boolean result = false;
		init();
		if (arr != null && arr.size() > 0) {
			if (object != arr.get(0)) {
				object = arr.get(0);
				fields = DBAssist.sortProperty(object.getClass());
			}
			if (!DBBase.getInstance().tableIsExist(name)) {
				creatTable(name, true);
			}
			// Columns are built once; for i > 0, columns[i] gives the map key for field i.
			getIncreColumns();
			// LinkedHashMap keeps insertion order, so map entries and the types list stay aligned
			// field by field; both are cleared and reused for every item.
			Map<String, Object> datas = new LinkedHashMap<String, Object>();
			List<String> types = new ArrayList<String>();
			if (arr.size() > 10)
				DBBase.getInstance().beginTransaction();
			for (int j = 0; j < arr.size(); j++) {
				if (fields != null && fields.length > 0) {
					datas.clear();
					types.clear();
					for (int i = 0; i < fields.length; i++) {
						if (fields[i] != null) {
							if (i == 0) {
								// The first field's value is stored under _id with type INTEGER
								// whatever its Java type.
								datas.put("_id", DBAssist.getAttriValue(fields[i], arr.get(j)));
								types.add("INTEGER");
							} else {
								datas.put(columns[i], DBAssist.getAttriValue(fields[i], arr.get(j)));
								types.add(DBAssist.checkType(fields[i].getType()));
							}
						}
					}
					if (datas != null) {
						// The list argument is passed through unchanged for each item; how it is
						// used is decided inside DBBase.
						DBBase.getInstance().insertValues(name, datas, list, types);
					}
				}
			}
			if (arr.size() > 10)
				DBBase.getInstance().endTransaction();
			result = true;
		}
		return result;
	}

	/**
	 * 根据表名和对象的类型查找数据库中的全部符合条件数据
	 * 
	 * @param tableName
	 *            数据库表名
	 * @param cla
	 *            对象类型
	 * @param name
	 *            条件字段
	 * @param term
	 *            条件content
	 */
	public ArrayList<Object> selectAllByTerm(String tableName, Class cla, String name, String term) {
		// Returns null for a null or empty table or column name, or when the table does not exist
		// yet, so callers must treat null as no result.
		if (null == tableName || tableName == "" || null == name || name == "" || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectAllByTerm(tableName, cla, name, term);
	}

	/**
	 * 根据表名和对象的类型查找数据库中符合条件的数据，以数组返回
	 * 
	 * @param tableName
	 *            数据库表名
	 * @param cla
	 *            对象类型
	 * @param name
	 *            条件字段
	 * @param term
	 *            条件content
	 */
	public Object[] selectArrayByTerm(String tableName, Class cla, String name, String term) {
		if (null == tableName || tableName == "" || null == name || name == "" || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectArrayByTerm(tableName, cla, name, term);
	}

	/**
	 * 根据表名和对象的类型查找数据库中的全部符合多个条件的数据
	 * 
	 * @param tableName
	 *            数据库表名
	 * @param cla
	 *            对象类型
	 * @param list
	 *            条件字段List
	 * @param term
	 *            条件contentList
	 */
	public ArrayList<Object> selectAllByTerms(String tableName, Class cla, List<String> list, List<Object> term) {
		// Unlike the single-term lookup, no table-existence check is made here; only null or empty
		// table names and lists are rejected, and the two lists are passed on with no check that
		// their sizes match.
		if (null == tableName || tableName == "" || null == list || list.size() <= 0 || null == term || term.size() <= 0) {
			return null;
		}
		return DBBase.getInstance().selectAllByTerms(tableName, cla, list, term);
	}

	/**
	 * 根据对象的类型从数据库中读取所有数据
	 * 
	 * @param cla
	 *            对象类型
	 */
	public synchronized ArrayList<Object> selectAll(Class cla) {
		init();
		String tableName = null;
		try {
			// The table name comes from instantiating cla, so the class needs an accessible
			// no-argument constructor; if instantiation fails the error is printed, tableName
			// stays null and null is returned.
			tableName = getTableName(cla.newInstance());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (tableName == null || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectAll(tableName, cla);
	}

	/**
	 * 根据表名和对象的类型从数据库中读取所有数据
	 * 
	 * @param cla
	 *            对象类型
	 * @param tableName
	 *            表名
	 */
	public synchronized ArrayList<Object> selectAllByTableName(String tableName, Class cla) {
		init();
		ArrayList<Object> result = null;
		if (DBBase.getInstance().tableIsExist(tableName)) {
			Log.d("dbshi", "selectAllByTableName--1");
			result = DBBase.getInstance().selectAll(tableName, cla);
		} else {
			Log.d("dbshi", "selectAllByTableName--2");
		}
		return result;
	}

	/**
	 * 根据对象的类型从数据库中分页读取数据
	 * 
	 * @param cla
	 *            对象类型
	 * @param pageIndex
	 *            当前页号
	 * @param pageSize
	 *            每页数据量
	 */
	public synchronized ArrayList<Object> selectByPage(Class cla, int pageIndex, int pageSize) {
		init();
		// Page numbers and sizes below 1 return null before any database access; e.g.
		// selectByPage(User.class, 0, 20) returns null.
		if (pageIndex < 1 || pageSize < 1) {
			return null;
		}
		String tableName = null;
		try {
			tableName = getTableName(cla.newInstance());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (tableName == null || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectByPage(tableName, cla, pageIndex, pageSize);
	}

	/**
	 * 查询表的最后一项数据
	 * 
	 * @param cla
	 *            对象类型
	 */
	public synchronized Object selectLastObj(Class cla) {
		// Derives the table name the same way as selectAll(), returning null when cla cannot be
		// instantiated or its table does not exist.
		init();
		String tableName = null;
		try {
			tableName = getTableName(cla.newInstance());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (tableName == null || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectLastObj(tableName, cla);
	}

	/**
	 * 查询表的第一项数据
	 * 
	 * @param cla
	 *            对象类型
	 */
	public synchronized Object selectFirstObj(Class cla) {
		init();
		String tableName = null;
		try {
			tableName = getTableName(cla.newInstance());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (tableName == null || !DBBase.getInstance().tableIsExist(tableName)) {
			return null;
		}
		return DBBase.getInstance().selectFirstObj(tableName, cla);
	}

	/**
	 * 根据object的成员变量名和成员变量值删除数据库中指定数据
	 * 
	 * @param ob
	 *            对象类型
	 */
	public synchronized boolean deleteValue(Object ob) {
		boolean result = false;
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				fields = DBAssist.sortProperty(this.object.getClass().getDeclaredFields());
			}
			if (DBBase.getInstance().tableIsExist(getTableName())) {
				if (fields != null && fields.length > 0) {
					// This local shadows the object field and holds the key value found below.
					Object object = null;
					String attriName = null;
					// Scans fields in sorted order and stops at the first with a non-null value;
					// that field's name and value become the delete condition. E.g. for fields
					// (id, name, age) with id null and name "Tom", rows whose name equals "Tom"
					// are deleted.
					for (int i = 0; i < fields.length; i++) {
						if (DBAssist.getAttriValue(fields[i], this.object) == null) {
							continue;
						}
						if (fields[i] != null) {
							object = DBAssist.getAttriValue(fields[i], this.object);
							attriName = fields[i].getName();
						}
						break;
					}
					// If every field is null, nothing is deleted and false is returned.
					if (object != null && attriName != null) {
						// Refreshes tableName from this.object just before the delete call uses
						// it.
						getTableName();
						DBBase.getInstance().deleteValue(tableName, attriName, object);
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据object的成员变量名和成员变量值删除数据库中指定数据
	 * 
	 * @param ob
	 *            对象类型
	 * @param tableName
	 *            表名
	 */
	public synchronized boolean deleteValue(Object ob, String tableName) {
		boolean result = false;
		init();
		if (ob != null) {
			if (this.object != ob) {
				this.object = ob;
				fields = DBAssist.sortProperty(this.object.getClass().getDeclaredFields());
			}
			if (DBBase.getInstance().tableIsExist(tableName)) {
				if (fields != null && fields.length > 0) {
					Object object = null;
					String attriName = null;
					for (int i = 0; i < fields.length; i++) {
						if (DBAssist.getAttriValue(fields[i], this.object) == null) {
							continue;
						}
						if (fields[i] != null) {
							object = DBAssist.getAttriValue(fields[i], this.object);
							attriName = fields[i].getName();
						}
						break;
					}
					if (object != null && attriName != null) {
						DBBase.getInstance().deleteValue(tableName, attriName, object);
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 清空表，保留表名
	 * 
	 * @param cla
	 *            对象类型
	 */
	public synchronized void clearTable(Class cla) {
		init();
		try {
			this.object = null;
			// The object field is set to a new instance only to derive the table name; if
			// instantiation fails, tableName keeps the null set by init() and that null is what
			// tableIsExist receives.
			this.object = cla.newInstance();
			getTableName();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		if (DBBase.getInstance().tableIsExist(tableName)) {
			DBBase.getInstance().clearTable(tableName);
		}
	}

	/**
	 * 清空表，保留表名
	 * 
	 * @param tableName
	 *            表名
	 */
	public void clearTable(String tableName) {
		// Reads no shared fields of this class, so it runs without the lock the other clearTable
		// takes.
		if (DBBase.getInstance().tableIsExist(tableName)) {
			DBBase.getInstance().clearTable(tableName);
		}
	}

	/**
	 * 创建表---首列为主键，无自增主键
	 */
	private void creatTable() {
		// getTableName() and getColumns() run more than once here; besides returning values they
		// set tableName and columns, and the first field becomes PRIMARY KEY.
		if (getTableName() != null && getTableName() != "" && getColumns() != null && getColumns() != "") {
			DBBase.getInstance().creatTable(getTableName(), getColumns());
		}
	}

	/**
	 * 创建表---首列为主键，无自增主键
	 */
	private void creatTable(String tbName) {
		if (tbName != null && tbName != "" && getColumns() != null && getColumns() != "") {
			DBBase.getInstance().creatTable(tbName, getColumns());
		}
	}

	/**
	 * 创建表---自带自增主键_id
	 */
	private void creatTable(String tbName, boolean b) {
		// getColumns() is called only in the condition and fills columns, which getIncreColumns()
		// then overwrites with the _id layout before the table is created.
		if (tbName != null && tbName != "" && getColumns() != null && getColumns() != "") {
			DBBase.getInstance().creatTable(tbName, getIncreColumns());
		}
	}

	/**
	 * 取出obj类名简写作为表名
	 */
	private String getTableName() {
		// Needs object to be set, or a NullPointerException is thrown; the result is also stored
		// in tableName.
		tableName = object.getClass().getSimpleName();
		return tableName;
	}

	/**
	 * 取出传入对象的类名简写作为表名
	 */
	private String getTableName(Object obj) {
		if (obj == null) {
			return null;
		}
		return obj.getClass().getSimpleName();
	}

	/**
	 * 首列为主键，无自增主键
	 */
	private String getColumns() {
		// Builds the SQL column list and the columns array together, so fields must already be
		// set. E.g. fields (id, name) yield "(id T0 PRIMARY KEY, name T1)", where T0 and T1 are
		// the DBAssist.checkType names, and columns [id, name].
		String cols = "(";
		columns = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			cols += (i == 0 ? fields[i].getName() + " " + DBAssist.checkType(fields[i].getType()) + " PRIMARY KEY" : ", " + fields[i].getName() + " "
					+ DBAssist.checkType(fields[i].getType()));
			columns[i] = fields[i].getName();
		}
		cols += ")";
		return cols;
	}

	/**
	 * 自带自增主键_id
	 */
	private String getIncreColumns() {
		// Like getColumns() but with field 0 replaced by _id: fields (id, name) give "(_id integer
		// PRIMARY KEY autoincrement, name T1)" and columns [_id, name], so columns stays the same
		// length as fields.
		String cols = "(_id integer PRIMARY KEY autoincrement";
		columns = new String[fields.length];
		columns[0] = "_id";
		for (int i = 1; i < fields.length; i++) {
			cols += (", " + fields[i].getName() + " " + DBAssist.checkType(fields[i].getType()));
			columns[i] = fields[i].getName();
		}
		cols += ")";
		return cols;
	}

	/**
	 * 自增主键，列名中不含_id，插入时不写入ID值
	 */
	private String getNoIdColumns() {
		// Produces the same SQL as getIncreColumns(), but columns omits _id and is one shorter
		// than fields, e.g. [name] for fields (id, name), for inserts that leave the id to the
		// database; with a single field it is empty.
		String cols = "(_id integer PRIMARY KEY autoincrement";
		columns = new String[fields.length - 1];
		for (int i = 1; i < fields.length; i++) {
			cols += (", " + fields[i].getName() + " " + DBAssist.checkType(fields[i].getType()));
			columns[i - 1] = fields[i].getName();
		}
		cols += ")";
		return cols;
	}
}
