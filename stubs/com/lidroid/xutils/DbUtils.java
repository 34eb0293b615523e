/* Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: stores annotated objects in SQLite. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String ID = "id";
	private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** One instance, and one connection, for each database file. */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath("xUtils.db").getPath();
		DbUtils db = OPENED.get(path);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
			OPENED.put(path, db);
		}
		return db;
	}

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	/** Saves the object and sets its id field to the new row's id. */
	public boolean saveBindingId(Object entity) throws DbException {
		long id = insert(entity);
		try {
			// The id is found only as a field named id in this stub; xUtils also accepts a field
			// marked with its @Id annotation.
			Field idField = entity.getClass().getDeclaredField(ID);
			idField.setAccessible(true);
			idField.setInt(entity, (int) id);
			return true;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** The stored objects in insertion order; none while the table does not exist. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<T> entities = new ArrayList<T>();
		try {
			if (!tableExists(entityType)) {
				return entities;
			}
			Cursor cursor = database.query(quote(tableName(entityType)), null, null, null, null, null, quote(ID));
			try {
				while (cursor.moveToNext()) {
					T entity = entityType.getDeclaredConstructor().newInstance();
					Field idField = entityType.getDeclaredField(ID);
					idField.setAccessible(true);
					idField.setInt(entity, cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
					// Only the id and String-typed fields are read back in this stub, so other
					// column fields keep their Java defaults and @Foreign fields stay null,
					// whereas xUtils converts stored values back for numeric, boolean, date and
					// other supported field types.
					for (Map.Entry<String, Field> column : columns(entityType).entrySet()) {
						if (column.getValue().getType() == String.class) {
							column.getValue().set(entity, cursor.getString(cursor.getColumnIndexOrThrow(column.getKey())));
						}
					}
					entities.add(entity);
				}
			} finally {
				cursor.close();
			}
			return entities;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			if (tableExists(entityType)) {
				database.delete(quote(tableName(entityType)), null, null);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private long insert(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			if (!tableExists(type)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(tableName(type)))
						.append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				for (String column : columns(type).keySet()) {
					sql.append(", ").append(quote(column));
				}
				database.execSQL(sql.append(")").toString());
				Table table = type.getAnnotation(Table.class);
				if (table != null && table.execAfterTableCreated().length() > 0) {
					database.execSQL(table.execAfterTableCreated());
				}
			}
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Field> column : columns(type).entrySet()) {
				Object value = column.getValue().get(entity);
				Foreign foreign = column.getValue().getAnnotation(Foreign.class);
				if (value != null && foreign != null) {
					Field target = value.getClass().getDeclaredField(foreign.foreign());
					target.setAccessible(true);
					value = target.get(value);
				}
				values.put(column.getKey(), value == null ? null : String.valueOf(value));
			}
			return database.insertOrThrow(quote(tableName(type)), null, values);
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Class<?> type) {
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(type) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	/** @Column and @Foreign fields by column name; the id field and @Finder fields are no columns. */
	private static Map<String, Field> columns(Class<?> type) {
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
		for (Field field : type.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			Foreign foreign = field.getAnnotation(Foreign.class);
			String name = column != null ? column.column() : foreign != null ? foreign.column() : null;
			if (name != null && !field.getName().equals(ID)) {
				field.setAccessible(true);
				columns.put(name, field);
			}
		}
		return columns;
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}
