/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by any registry), written from the app's
 * DAOs: a small ORM over a real SQLite database (android.database.sqlite). A bean class is one table
 * (@Table name, else the class name); its fields of plain types are columns (@Column name, else the field
 * name; static and transient fields are left out); @Id marks the key (else a field named "id" or "_id"),
 * which SQLite generates for integer ids unless @NoAutoIncrement. @Finder List fields are filled on load.
 * Values always go in as bind arguments. Queries on a table that was never created give null (findAll,
 * findFirst, findById) or 0 (count); deletes and updates on it do nothing.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
    private static final String TAG = "DbUtils";
    /** One instance per database file. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or creates) the database file dbName of the app. When the stored version differs from
     * dbVersion, an existing database is handed to listener.onUpgrade (dropped when there is no listener)
     * and the version is then set.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(key);
        if (dbUtils != null && dbUtils.database.isOpen()) {
            return dbUtils;
        }
        SQLiteDatabase database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        dbUtils = new DbUtils(database);
        INSTANCES.put(key, dbUtils);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(dbUtils, oldVersion, dbVersion);
                } else {
                    try {
                        dbUtils.dropDb();
                    } catch (DbException e) {
                        Log.e(TAG, "dropDb failed", e);
                    }
                }
            }
            database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        if (table.id != null) {
            sql.append('"').append(table.id.name).append("\" ").append(table.id.sqlType)
                    .append(table.id.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            first = false;
        }
        for (ColumnInfo column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(column.name).append("\" ").append(column.sqlType);
            first = false;
        }
        sql.append(')');
        execSql(sql.toString(), null);
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        for (String name : names) {
            execSql("DROP TABLE \"" + name.replace("\"", "\"\"") + "\"", null);
        }
    }

    private boolean tableIsExist(TableInfo table) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- writing

    /** Inserts the bean as a new row; a generated id is set back on the bean. */
    public void save(Object entity) throws DbException {
        beginTransaction();
        try {
            insert(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts the bean, or replaces the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        beginTransaction();
        try {
            insertOrReplace(entity);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                insertOrReplace(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Writes the bean's columns (all, or the ones named) to the row with the bean's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        Object idValue = idValue(table, entity);
        if (idValue == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        ContentValues values = new ContentValues();
        for (ColumnInfo column : table.columns) {
            if (updateColumnNames == null || updateColumnNames.length == 0 || contains(updateColumnNames, column.name)) {
                putValue(values, column.name, column.get(entity));
            }
        }
        if (values.size() == 0) {
            return;
        }
        beginTransaction();
        try {
            debugSql("UPDATE " + table.name + " " + values);
            database.update('"' + table.name + '"', values, '"' + table.id.name + "\" = ?",
                    new String[]{WhereBuilder.toArg(idValue)});
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    private void insert(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        // Unlike xUtils 2, whose save leaves an auto-increment id column out of the insert and
        // sets no id back (only saveBindingId does that), here a nonzero id is inserted as given,
        // and only an empty one is left to SQLite and written back.
        boolean generateId = table.id != null && table.id.autoIncrement && isEmptyId(idValue(table, entity));
        ContentValues values = values(table, entity, !generateId);
        try {
            debugSql("INSERT INTO " + table.name + " " + values);
            long rowId = database.insertOrThrow('"' + table.name + '"', nullColumnHack(table), values);
            if (generateId) {
                table.id.setId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insertOrReplace(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        // An auto-increment bean that already has an id goes through REPLACE here, so a row that
        // is missing gets inserted, where xUtils 2 runs an UPDATE for such a bean.
        if (table.id == null || (table.id.autoIncrement && isEmptyId(idValue(table, entity)))) {
            insert(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        ContentValues values = values(table, entity, true);
        try {
            debugSql("REPLACE INTO " + table.name + " " + values);
            long rowId = database.insertWithOnConflict('"' + table.name + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("saveOrUpdate failed for " + entity.getClass());
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- deleting

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        String where = whereBuilder == null ? null : whereBuilder.getSql();
        String[] args = whereBuilder == null ? null : whereBuilder.getArgs();
        deleteRows(table, where, args);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        if (table.id == null) {
            throw new DbException(entityType + " has no id column");
        }
        deleteRows(table, '"' + table.id.name + "\" = ?", new String[]{WhereBuilder.toArg(idValue)});
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        deleteRows(table, null, null);
    }

    private void deleteRows(TableInfo table, String where, String[] args) throws DbException {
        beginTransaction();
        try {
            debugSql("DELETE FROM " + table.name + (where == null ? "" : " WHERE " + where));
            database.delete('"' + table.name + '"', where, args);
            setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    // ---------------------------------------------------------------- reading

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return null;
        }
        if (table.id == null) {
            throw new DbException(entityType + " has no id column");
        }
        List<Object> found = query(table, '"' + table.id.name + "\" = ?", new String[]{WhereBuilder.toArg(idValue)}, 1, 0);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        WhereBuilder where = selector.getWhereBuilder();
        List<Object> found = query(table, where == null ? null : where.getSql(), where == null ? null : where.getArgs(),
                1, selector.getOffset());
        return found.isEmpty() ? null : (T) found.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        WhereBuilder where = selector.getWhereBuilder();
        return (List<T>) query(table, where == null ? null : where.getSql(), where == null ? null : where.getArgs(),
                selector.getLimit(), selector.getOffset());
    }

    public long count(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return 0;
        }
        WhereBuilder where = selector.getWhereBuilder();
        String sql = "SELECT COUNT(*) FROM \"" + table.name + "\"" + (where == null ? "" : " WHERE " + where.getSql());
        debugSql(sql);
        try {
            Cursor cursor = database.rawQuery(sql, where == null ? null : where.getArgs());
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(TableInfo table, String where, String[] args, int limit, int offset) throws DbException {
        // No ORDER BY goes into this SELECT, so rows come in SQLite's own order, where xUtils 2
        // builds the query from the whole Selector, including its orderBy.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset > 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        debugSql(sql.toString());
        List<Object> result = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(sql.toString(), args);
            try {
                while (cursor.moveToNext()) {
                    result.add(table.read(cursor));
                }
            } finally {
                cursor.close();
            }
            for (Object entity : result) {
                loadFinders(table, entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Fills the @Finder lists of a loaded bean (one level deep). */
    private void loadFinders(TableInfo table, Object entity) throws DbException, ReflectiveOperationException {
        for (FinderInfo finder : table.finders) {
            ColumnInfo valueColumn = table.column(finder.valueColumn);
            if (valueColumn == null) {
                continue;
            }
            Object value = valueColumn.get(entity);
            TableInfo target = table(finder.targetType);
            if (value == null || !tableIsExist(target)) {
                continue;
            }
            List<Object> rows = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM \"" + target.name + "\" WHERE \"" + finder.targetColumn + "\" = ?",
                    new String[]{WhereBuilder.toArg(value)});
            try {
                while (cursor.moveToNext()) {
                    rows.add(target.read(cursor));
                }
            } finally {
                cursor.close();
            }
            finder.field.set(entity, rows);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void execSql(String sql, Object[] args) throws DbException {
        debugSql(sql);
        try {
            if (args == null) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private void beginTransaction() {
        // With transactions off nothing is locked here, where xUtils 2 takes its ReentrantLock
        // write lock instead and releases it in endTransaction.
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static Object idValue(TableInfo table, Object entity) throws DbException {
        return table.id == null ? null : table.id.get(entity);
    }

    private static boolean isEmptyId(Object idValue) {
        return idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
    }

    private static String nullColumnHack(TableInfo table) {
        return table.columns.isEmpty() ? null : table.columns.get(0).name;
    }

    private static ContentValues values(TableInfo table, Object entity, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        if (withId && table.id != null) {
            putValue(values, table.id.name, table.id.get(entity));
        }
        for (ColumnInfo column : table.columns) {
            putValue(values, column.name, column.get(entity));
        }
        return values;
    }

    /** Column names go in quoted, so that names such as "when" or "order" are accepted. */
    private static void putValue(ContentValues values, String column, Object value) {
        String name = '"' + column + '"';
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else {
            values.put(name, value.toString());
        }
    }

    private static TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    /** The SQLite type of a field type, or null when such a field is not stored. */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        ColumnInfo id;
        final List<ColumnInfo> columns = new ArrayList<>();
        final List<FinderInfo> finders = new ArrayList<>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            this.name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Map<String, ColumnInfo> byName = new LinkedHashMap<>();
            ColumnInfo implicitId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                        continue;
                    }
                    Finder finder = field.getAnnotation(Finder.class);
                    if (finder != null) {
                        // A @Finder field that is not a List is dropped here, where xUtils 2 also
                        // accepts a FinderLazyLoader or a single bean.
                        Class<?> targetType = listElementType(field);
                        if (targetType != null) {
                            field.setAccessible(true);
                            finders.add(new FinderInfo(field, finder.valueColumn(), finder.targetColumn(), targetType));
                        }
                        continue;
                    }
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        continue;
                    }
                    Id idAnnotation = field.getAnnotation(Id.class);
                    Column columnAnnotation = field.getAnnotation(Column.class);
                    String columnName = field.getName();
                    if (idAnnotation != null && idAnnotation.column().length() > 0) {
                        columnName = idAnnotation.column();
                    } else if (columnAnnotation != null && columnAnnotation.column().length() > 0) {
                        columnName = columnAnnotation.column();
                    }
                    Class<?> ft = field.getType();
                    boolean integral = ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class;
                    ColumnInfo column = new ColumnInfo(field, columnName, sqlType,
                            integral && field.getAnnotation(NoAutoIncrement.class) == null);
                    if (idAnnotation != null) {
                        if (id == null) {
                            id = column;
                        }
                        continue;
                    }
                    if (implicitId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        implicitId = column;
                    }
                    if (!byName.containsKey(columnName)) {
                        byName.put(columnName, column);
                    }
                }
            }
            if (id == null && implicitId != null) {
                id = implicitId;
                byName.remove(implicitId.name);
            }
            if (id != null) {
                byName.remove(id.name);
            }
            columns.addAll(byName.values());
        }

        ColumnInfo column(String columnName) {
            if (id != null && id.name.equals(columnName)) {
                return id;
            }
            for (ColumnInfo column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            if (id != null) {
                id.read(entity, cursor);
            }
            for (ColumnInfo column : columns) {
                column.read(entity, cursor);
            }
            return entity;
        }

        private static Class<?> listElementType(Field field) {
            if (!List.class.isAssignableFrom(field.getType())) {
                return null;
            }
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return null;
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;
        final boolean autoIncrement;

        ColumnInfo(Field field, String name, String sqlType, boolean autoIncrement) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
            this.autoIncrement = autoIncrement;
            field.setAccessible(true);
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) rowId);
                } else {
                    field.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void read(Object entity, Cursor cursor) throws IllegalAccessException {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) == 1;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s.isEmpty()) {
                    return;
                }
                value = s.charAt(0);
            } else if (t == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else if (Date.class.isAssignableFrom(t)) {
                value = new Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                return;
            }
            field.set(entity, value);
        }
    }

    private static final class FinderInfo {
        final Field field;
        final String valueColumn;
        final String targetColumn;
        final Class<?> targetType;

        FinderInfo(Field field, String valueColumn, String targetColumn, Class<?> targetType) {
            this.field = field;
            this.valueColumn = valueColumn;
            this.targetColumn = targetColumn;
            this.targetType = targetType;
        }
    }
}
