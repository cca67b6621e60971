/* Stand-in for the obvelio ORM's LiteOrm: a small cascade ORM over android.database.sqlite. One table per
 * class (@Table, else the simple class name), one column per field named like it (superclass fields too;
 * static, transient and @Ignore fields are skipped). Tables are created, and missing columns added, on
 * first use. Dates are stored as millis, booleans as 0/1, other non-plain types as Gson JSON. A
 * @Mapping(OneToOne) field is saved to its own table on insert/update/save, the row keeps its key, and a
 * query loads it back; deletes don't cascade. */
package com.obvelio.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.obvelio.orm.db.annotation.Ignore;
import com.obvelio.orm.db.annotation.Mapping;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private static final Gson GSON = new Gson();
    private static final List<Class<?>> INTEGERS = Arrays.<Class<?>>asList(int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, Date.class);
    private static final List<Class<?>> REALS = Arrays.<Class<?>>asList(float.class, Float.class,
            double.class, Double.class);

    private final Context context;
    private final String dbName;
    private final Set<Class<?>> checked = new HashSet<>();
    private SQLiteDatabase database;

    private LiteOrm(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** Returns the new row id, or -1 when a row with the same key exists. */
    public long insert(Object entity) {
        return write("INSERT OR IGNORE", entity);
    }

    public <T> int insert(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) if (insert(entity) != -1) count++;
        return count;
    }

    /** Inserts, or replaces the row with the same key; returns the row id. */
    public long save(Object entity) {
        return write("INSERT OR REPLACE", entity);
    }

    public <T> int save(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) if (save(entity) != -1) count++;
        return count;
    }

    /** Updates the row with the entity's key; returns the number of rows changed. */
    public int update(Object entity) {
        List<Field> fields = fields(entity.getClass());
        Field key = key(entity.getClass());
        StringBuilder sets = new StringBuilder();
        for (Field field : fields) sets.append(sets.length() == 0 ? "" : ", ").append(quote(field.getName())).append("=?");
        String sql = "UPDATE " + quote(table(entity.getClass())) + " SET " + sets + " WHERE " + quote(key.getName()) + "=?";
        Object[] values = values(entity, fields);
        Object[] args = Arrays.copyOf(values, values.length + 1);
        args[values.length] = values[fields.indexOf(key)];
        return (int) execute(false, sql, args);
    }

    public <T> int update(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) count += update(entity);
        return count;
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return select(clazz, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return select(builder.getQueryClass(), builder.getWhere(), builder.getWhereArgs());
    }

    public <T> T queryById(String id, Class<T> clazz) {
        List<T> list = select(clazz, quote(key(clazz).getName()) + "=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryById(long id, Class<T> clazz) {
        List<T> list = select(clazz, quote(key(clazz).getName()) + "=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row with the entity's key; returns the number of rows deleted. */
    public int delete(Object entity) {
        Field key = key(entity.getClass());
        String sql = "DELETE FROM " + quote(table(entity.getClass())) + " WHERE " + quote(key.getName()) + "=?";
        return (int) execute(false, sql, values(entity, Collections.singletonList(key)));
    }

    /** Deletes every row of the class's table. */
    public <T> int delete(Class<T> clazz) {
        return (int) execute(false, "DELETE FROM " + quote(table(clazz)), new Object[0]);
    }

    public <T> int delete(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) count += delete(entity);
        return count;
    }

    /** Closes and deletes the database file; the next call opens a new, empty one. */
    public synchronized boolean deleteDatabase() {
        if (database != null) database.close();
        database = null;
        checked.clear();
        return context.deleteDatabase(dbName);
    }

    private synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Returns the class's table name, creating the table and adding missing columns on first use. */
    private synchronized String table(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        String name = table != null ? table.value() : clazz.getSimpleName();
        if (checked.contains(clazz)) return name;
        List<Field> fields = fields(clazz);
        StringBuilder columns = new StringBuilder();
        for (Field field : fields) {
            columns.append(columns.length() == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(type(field))
                    .append(field.isAnnotationPresent(PrimaryKey.class) ? " PRIMARY KEY" : "")
                    .append(field.isAnnotationPresent(NotNull.class) ? " NOT NULL" : "");
        }
        db().execSQL("CREATE TABLE IF NOT EXISTS " + quote(name) + " (" + columns + ")");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db().rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            while (cursor.moveToNext()) existing.add(cursor.getString(1));
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName())) {
                db().execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(field.getName()) + " " + type(field));
            }
        }
        checked.add(clazz);
        return name;
    }

    private long write(String verb, Object entity) {
        List<Field> fields = fields(entity.getClass());
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : fields) {
            columns.append(columns.length() == 0 ? "" : ", ").append(quote(field.getName()));
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        String sql = verb + " INTO " + quote(table(entity.getClass())) + " (" + columns + ") VALUES (" + marks + ")";
        return execute(true, sql, values(entity, fields));
    }

    private long execute(boolean insert, String sql, Object[] args) {
        SQLiteStatement statement = db().compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private <T> ArrayList<T> select(Class<T> clazz, String where, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) strings[i] = String.valueOf(plain(args[i]));
        String sql = "SELECT * FROM " + quote(table(clazz)) + (where == null ? "" : " WHERE " + where);
        List<Field> fields = fields(clazz);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, strings);
        try {
            while (cursor.moveToNext()) list.add(read(cursor, clazz, fields));
        } finally {
            cursor.close();
        }
        return list;
    }

    private <T> T read(Cursor cursor, Class<T> clazz, List<Field> fields) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index) && field.getType().isPrimitive()) continue;
                field.set(entity, cursor.isNull(index) ? null : read(cursor, index, field));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (field.isAnnotationPresent(Mapping.class)) return queryById(cursor.getString(index), type);
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }

    /** Column values of the fields; a @Mapping object is saved to its own table and its key taken. */
    private Object[] values(Object entity, List<Field> fields) {
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                Field field = fields.get(i);
                Object value = field.get(entity);
                if (value == null) continue;
                if (field.isAnnotationPresent(Mapping.class)) {
                    save(value);
                    values[i] = values(value, Collections.singletonList(key(value.getClass())))[0];
                } else {
                    values[i] = type(field).equals("TEXT") && field.getType() != String.class ? GSON.toJson(value) : plain(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object plain(Object value) {
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        return value;
    }

    private static String type(Field field) {
        return INTEGERS.contains(field.getType()) ? "INTEGER" : REALS.contains(field.getType()) ? "REAL" : "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static Field key(Class<?> clazz) {
        for (Field field : fields(clazz)) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
