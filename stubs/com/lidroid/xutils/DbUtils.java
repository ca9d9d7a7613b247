// Stand-in for xUtils 2 (not served): a small ORM over Android's SQLite, one table per entity class.
// The key is the @Id field, else a field named id (auto-increment when it is a number); @Transient
// and static fields are not stored. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final Map<String, DbUtils> opened = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath("xUtils.db").getAbsolutePath();
        DbUtils dbUtils = opened.get(path);
        if (dbUtils == null) {
            context.getDatabasePath("xUtils.db").getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
            opened.put(path, dbUtils);
        }
        return dbUtils;
    }

    /**
     * Always returns a list, empty for a new entity, since table() creates the table first; xUtils
     * 2 itself returns null from findAll when the entity's table does not exist yet.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<Field> fields = columns(entityType);
        List<T> rows = new ArrayList<T>();
        try {
            Cursor cursor = db.query(table(entityType), null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(field.getType(), cursor, index));
                        }
                    }
                    rows.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return rows;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Field key = key(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (field.equals(key) && autoIncrement(key) && ((Number) value).longValue() == 0) {
                    continue;
                }
                put(values, field.getName(), value);
            }
            long rowId = db.insertWithOnConflict(table(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException(new IllegalStateException("not saved: " + entity));
            }
            if (key != null && autoIncrement(key) && ((Number) key.get(entity)).longValue() == 0) {
                key.set(entity, key.getType() == int.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field key = key(entity.getClass());
            db.delete(table(entity.getClass()), key.getName() + " = ?",
                    new String[]{String.valueOf(columnValue(key.get(entity)))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            db.delete(table(entityType), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The table's name, created on first use. */
    private synchronized String table(Class<?> entityType) {
        // No @Table annotation is read, so the name always comes from the class name; xUtils 2
        // uses the name an @Table annotation gives when one is present.
        String name = entityType.getName().replace('.', '_');
        if (tables.add(entityType)) {
            Field key = key(entityType);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            List<Field> fields = columns(entityType);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(dbType(field.getType()));
                if (field.equals(key)) {
                    sql.append(autoIncrement(key) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return '"' + name + '"';
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.isAnnotationPresent(Transient.class) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field key(Class<?> entityType) {
        Field named = null;
        for (Field field : columns(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                named = field;
            }
        }
        return named;
    }

    private static boolean autoIncrement(Field key) {
        return !key.isAnnotationPresent(Id.class) && (key.getType() == int.class || key.getType() == long.class);
    }

    private static String dbType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return converter(type).getColumnDbType().name();
    }

    private static ColumnConverter converter(Class<?> type) {
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(type);
        if (converter == null) {
            throw new IllegalArgumentException("no column converter for " + type);
        }
        return converter;
    }

    private static Object columnValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number) {
            return value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return converter(value.getClass()).fieldValue2ColumnValue(value);
    }

    private static void put(ContentValues values, String column, Object value) {
        Object columnValue = columnValue(value);
        if (columnValue == null) {
            values.putNull(column);
        } else if (columnValue instanceof Double || columnValue instanceof Float) {
            values.put(column, ((Number) columnValue).doubleValue());
        } else if (columnValue instanceof Number) {
            values.put(column, ((Number) columnValue).longValue());
        } else {
            values.put(column, columnValue.toString());
        }
    }

    private static Object read(Class<?> type, Cursor cursor, int index) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return converter(type).getFieldValue(cursor, index);
    }
}
