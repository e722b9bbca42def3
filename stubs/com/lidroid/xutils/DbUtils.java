// Stand-in for xUtils 2.x, written for this project: a small ORM over android.database.sqlite.
// Table name from @Table(name) or the class name with '.' as '_'; key from @Id or a field named
// id/_id (int/long keys are autoincrement and are set on the entity after save); columns from
// @Column or all other non-static, non-@Transient fields of simple types. Tables are created on
// first use and values always go in as bind arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static HashMap<Class<?>, EntityInfo> entityMap = new HashMap<Class<?>, EntityInfo>();

	private Context appContext;
	private SQLiteDatabase database;
	private HashSet<String> createdTables = new HashSet<String>();

	private DbUtils(Context appContext, String dbName) {
		this.appContext = appContext;
		database = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(Context context) {
		Context appContext = context.getApplicationContext();
		DbUtils dao = daoMap.get(DB_NAME);
		if (dao == null || dao.appContext != appContext || !dao.database.isOpen()) {
			dao = new DbUtils(appContext, DB_NAME);
			daoMap.put(DB_NAME, dao);
		}
		return dao;
	}

	public synchronized void save(Object entity) throws DbException {
		EntityInfo info = getEntityInfo(entity.getClass());
		try {
			createTableIfNotExist(info);
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Field> e : info.columns.entrySet()) {
				putValue(values, e.getKey(), e.getValue().get(entity));
			}
			if (info.idField != null && !info.autoId) {
				putValue(values, info.idColumn, info.idField.get(entity));
			}
			long rowId = database.insertOrThrow(info.table, null, values);
			if (info.autoId) {
				Class<?> type = info.idField.getType();
				if (type == int.class || type == Integer.class) {
					info.idField.set(entity, (int) rowId);
				} else {
					info.idField.set(entity, rowId);
				}
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Writes the named columns (all columns when none are named) of the row with the entity's key. */
	public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
		EntityInfo info = getEntityInfo(entity.getClass());
		try {
			createTableIfNotExist(info);
			ContentValues values = new ContentValues();
			if (updateColumnNames == null || updateColumnNames.length == 0) {
				for (Map.Entry<String, Field> e : info.columns.entrySet()) {
					putValue(values, e.getKey(), e.getValue().get(entity));
				}
			} else {
				for (String name : updateColumnNames) {
					Field field = info.columns.get(name);
					if (field == null) {
						throw new DbException(new IllegalArgumentException("no column " + name + " in " + info.table));
					}
					putValue(values, name, field.get(entity));
				}
			}
			database.update(info.table, values, info.idColumn + " = ?", new String[] { idValue(info, entity) });
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		EntityInfo info = getEntityInfo(entity.getClass());
		try {
			createTableIfNotExist(info);
			database.delete(info.table, info.idColumn + " = ?", new String[] { idValue(info, entity) });
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				delete(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		EntityInfo info = getEntityInfo(entityType);
		try {
			createTableIfNotExist(info);
			database.delete(info.table, null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Never null: an empty table gives an empty list. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, null);
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sqlInfo.getSql(), null);
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					model.add(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		EntityInfo info = getEntityInfo(selector.getEntityType());
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(info);
			cursor = database.query(info.table, null, selector.getWhereClause(), selector.getWhereArgs(),
					null, null, null, limit);
			Constructor<?> constructor = info.type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				if (info.idField != null) {
					readValue(cursor, info.idColumn, info.idField, entity);
				}
				for (Map.Entry<String, Field> e : info.columns.entrySet()) {
					readValue(cursor, e.getKey(), e.getValue(), entity);
				}
				list.add((T) entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private void createTableIfNotExist(EntityInfo info) {
		if (createdTables.contains(info.table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.table).append("\" (");
		if (info.idField != null) {
			sql.append('"').append(info.idColumn).append('"');
			sql.append(info.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(info.idField.getType()) + " PRIMARY KEY");
		}
		for (Map.Entry<String, Field> e : info.columns.entrySet()) {
			if (sql.charAt(sql.length() - 1) != '(') {
				sql.append(", ");
			}
			sql.append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
		}
		sql.append(')');
		database.execSQL(sql.toString());
		createdTables.add(info.table);
	}

	private static String idValue(EntityInfo info, Object entity) throws IllegalAccessException, DbException {
		if (info.idField == null) {
			throw new DbException(new IllegalArgumentException(info.table + " has no id"));
		}
		Object id = info.idField.get(entity);
		return id instanceof Boolean ? ((Boolean) id ? "1" : "0") : String.valueOf(id);
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		}
	}

	private static void readValue(Cursor cursor, String column, Field field, Object entity) throws IllegalAccessException {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) == 1);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		}
	}

	/** SQLite type of a supported field type, or null when the type is not stored. */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static synchronized EntityInfo getEntityInfo(Class<?> type) {
		EntityInfo info = entityMap.get(type);
		if (info == null) {
			info = new EntityInfo(type);
			entityMap.put(type, info);
		}
		return info;
	}

	private static class EntityInfo {
		Class<?> type;
		String table;
		Field idField;
		String idColumn;
		boolean autoId;
		LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();

		EntityInfo(Class<?> type) {
			this.type = type;
			Table t = type.getAnnotation(Table.class);
			table = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
			Field nameId = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| field.getAnnotation(Transient.class) != null || sqlType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					Id id = field.getAnnotation(Id.class);
					if (id != null && idField == null) {
						idField = field;
						idColumn = id.column().length() > 0 ? id.column() : field.getName();
						continue;
					}
					if (nameId == null && field.getAnnotation(Column.class) == null
							&& ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
						nameId = field;
						continue;
					}
					Column col = field.getAnnotation(Column.class);
					String name = col != null && col.column().length() > 0 ? col.column() : field.getName();
					if (!columns.containsKey(name)) {
						columns.put(name, field);
					}
				}
			}
			if (idField == null && nameId != null) {
				idField = nameId;
				idColumn = nameId.getName();
			} else if (nameId != null) {
				columns.put(nameId.getName(), nameId);
			}
			if (idField != null) {
				columns.remove(idColumn);
				Class<?> idType = idField.getType();
				autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			}
		}
	}
}
