// Stand-in for xUtils 2.x, written for this project: a small ORM over android.database.sqlite.
// Table name from @Table(name); key from the int @Id field (autoincrement, set on the entity after
// save); columns from the @Column fields (String, int or long). Tables are created on first use and
// values always go in as bind arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static DbUtils dao;
	private static HashMap<Class<?>, EntityInfo> entityMap = new HashMap<Class<?>, EntityInfo>();

	private Context appContext;
	private SQLiteDatabase database;
	private HashSet<String> createdTables = new HashSet<String>();

	private DbUtils(Context appContext) {
		this.appContext = appContext;
		database = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(Context context) {
		Context appContext = context.getApplicationContext();
		if (dao == null || dao.appContext != appContext || !dao.database.isOpen()) {
			dao = new DbUtils(appContext);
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
			// Here save writes the new row id back into the entity; xUtils' save leaves the id
			// field alone, and only saveBindingId sets it.
			info.idField.set(entity, (int) database.insertOrThrow(info.table, null, values));
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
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

	/** Writes the named columns of the row with the entity's key. */
	public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
		EntityInfo info = getEntityInfo(entity.getClass());
		try {
			createTableIfNotExist(info);
			ContentValues values = new ContentValues();
			for (String name : updateColumnNames) {
				putValue(values, name, info.columns.get(name).get(entity));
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

	/**
	 * A missing table is created here and gives an empty list; xUtils returns null for a table
	 * that does not exist yet.
	 */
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
			cursor = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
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
				readValue(cursor, info.idColumn, info.idField, entity);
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
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.table).append("\" (\"")
				.append(info.idColumn).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Map.Entry<String, Field> e : info.columns.entrySet()) {
			sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
		}
		sql.append(')');
		database.execSQL(sql.toString());
		createdTables.add(info.table);
	}

	private static String idValue(EntityInfo info, Object entity) throws IllegalAccessException {
		return String.valueOf(info.idField.get(entity));
	}

	/**
	 * A value that is not a String, Integer or Long is silently left out of the row here; xUtils
	 * converts more types, such as boolean and Date, through its column converters.
	 */
	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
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
		} else if (type == int.class) {
			field.set(entity, cursor.getInt(index));
		} else {
			field.set(entity, cursor.getLong(index));
		}
	}

	private static String sqlType(Class<?> type) {
		return type == String.class ? "TEXT" : "INTEGER";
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
		LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();

		EntityInfo(Class<?> type) {
			this.type = type;
			table = type.getAnnotation(Table.class).name();
			for (Field field : type.getDeclaredFields()) {
				Id id = field.getAnnotation(Id.class);
				Column col = field.getAnnotation(Column.class);
				if (id != null) {
					field.setAccessible(true);
					idField = field;
					idColumn = id.column();
				} else if (col != null) {
					field.setAccessible(true);
					columns.put(col.column(), field);
				}
			}
		}
	}
}
