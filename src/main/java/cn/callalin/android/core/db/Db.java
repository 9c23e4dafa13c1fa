package cn.callalin.android.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.LogUtils;

/**
 * A SQLite database with a small mapping of {@link IdEntity} rows: an entity's table is created
 * (and missing columns added) on first use, its fields are read from and written to the columns
 * of the same snake_case name. All SQL takes its values as "?" arguments.
 */
public class Db {

    private static final String TAG = "Db";
    private static final String ID_COLUMN = "_id";

    /** Runs the schema changes between two versions. */
    public interface UpgradeCallback {
        void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    /** The upgrade callback under the name some databases use. */
    public interface UpgradeListener extends UpgradeCallback {
    }

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> preparedTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    Db(final Context context, String name, int version, final String assetDbName,
       final String createSqlAssetName, final UpgradeCallback upgradeCallback) {
        if (assetDbName != null) {
            copyAssetDb(context, assetDbName, name);
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (createSqlAssetName != null) {
                    runScript(context, db, createSqlAssetName);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (upgradeCallback != null) {
                    upgradeCallback.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    private static void copyAssetDb(Context context, String assetName, String dbName) {
        File target = context.getDatabasePath(dbName);
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // no prebuilt database: the tables are made as the entities are first used
            LogUtils.d(TAG, "no asset database " + assetName);
            target.delete();
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    private static void runScript(Context context, SQLiteDatabase db, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            String script = new String(IoUtils.readStream(in), "UTF-8");
            for (String statement : script.split(";")) {
                if (!TextUtils.isEmpty(statement.trim())) {
                    db.execSQL(statement.trim());
                }
            }
        } catch (IOException e) {
            LogUtils.d(TAG, "no create script " + assetName);
        } finally {
            IoUtils.close(in);
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        getWritableDatabase().execSQL(sql, args);
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    // ---- queries ----

    public <T extends IdEntity> List<T> queryList(Class<T> clazz, Query query) {
        prepare(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = rawQuery(query);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(toEntity(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row the query finds, or null. */
    public <T extends IdEntity> T queryFirst(Class<T> clazz, Query query) {
        prepare(clazz);
        Cursor cursor = rawQuery(query);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? toEntity(clazz, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public <T extends IdEntity> T queryOne(Class<T> clazz, Query query) {
        return queryFirst(clazz, query);
    }

    public <T> List<T> queryMappedList(RowMapper<T> mapper, Query query) {
        List<T> list = new ArrayList<>();
        Cursor cursor = rawQuery(query);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.mapper(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T queryMappedFirst(RowMapper<T> mapper, Query query) {
        Cursor cursor = rawQuery(query);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? mapper.mapper(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public int count(String table, String where, String[] args) {
        Cursor cursor = rawQuery(Query.create("SELECT COUNT(*) FROM " + table
                + (TextUtils.isEmpty(where) ? "" : " WHERE " + where), args));
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor rawQuery(Query query) {
        try {
            return getWritableDatabase().rawQuery(query.getSql(), query.getArgs());
        } catch (SQLiteException e) {
            // a table nothing has written to yet
            LogUtils.d(TAG, "query failed: " + query.getSql(), e);
            return null;
        }
    }

    // ---- writes ----

    /** Inserts the entity and sets its new id; returns the id, -1 on failure. */
    public long insert(IdEntity entity) {
        prepare(entity.getClass());
        ContentValues values = toValues(entity);
        values.remove(ID_COLUMN);
        long id = getWritableDatabase().insert(tableOf(entity.getClass()), null, values);
        if (id != -1) {
            entity.setId(id);
        }
        return id;
    }

    /** Updates the entity's row by its id; returns the rows changed. */
    public int update(IdEntity entity) {
        prepare(entity.getClass());
        ContentValues values = toValues(entity);
        values.remove(ID_COLUMN);
        return getWritableDatabase().update(tableOf(entity.getClass()), values, ID_COLUMN + "=?",
                new String[]{String.valueOf(entity.getId())});
    }

    /** Updates when the entity has an id that exists, else inserts. */
    public void insertOrUpdate(IdEntity entity) {
        if (entity.getId() <= 0 || update(entity) == 0) {
            insert(entity);
        }
    }

    public int delete(String table, String where, String[] args) {
        try {
            return getWritableDatabase().delete(table, where, args);
        } catch (SQLiteException e) {
            LogUtils.d(TAG, "delete failed on " + table, e);
            return 0;
        }
    }

    public int deleteEntities(Class<? extends IdEntity> clazz, String where, String[] args) {
        prepare(clazz);
        return delete(tableOf(clazz), where, args);
    }

    public int deleteById(Class<? extends IdEntity> clazz, long id) {
        return deleteEntities(clazz, ID_COLUMN + "=?", new String[]{String.valueOf(id)});
    }

    // ---- mapping ----

    static String tableOf(Class<?> clazz) {
        try {
            Field f = clazz.getDeclaredField("TABLE_NAME");
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                return (String) f.get(null);
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // fall back to the class name
        }
        return toColumn(clazz.getSimpleName());
    }

    static String toColumn(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        FIELDS.put(clazz, fields);
        return fields;
    }

    private static String columnOf(Field f) {
        return "id".equals(f.getName()) && f.getDeclaringClass() == IdEntity.class ? ID_COLUMN : toColumn(f.getName());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Creates the entity's table, or adds the columns it lacks, once per run. */
    private synchronized void prepare(Class<?> clazz) {
        if (preparedTables.contains(clazz)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        String table = tableOf(clazz);
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fieldsOf(clazz)) {
                String col = columnOf(f);
                if (!ID_COLUMN.equals(col)) {
                    sql.append(", ").append(col).append(' ').append(sqlType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        } else {
            for (Field f : fieldsOf(clazz)) {
                String col = columnOf(f);
                if (!existing.contains(col)) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + col + " " + sqlType(f.getType()));
                }
            }
        }
        preparedTables.add(clazz);
    }

    private static ContentValues toValues(IdEntity entity) {
        ContentValues values = new ContentValues();
        for (Field f : fieldsOf(entity.getClass())) {
            String col = columnOf(f);
            Object v;
            try {
                v = f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) {
                values.putNull(col);
            } else if (v instanceof Boolean) {
                values.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short) {
                values.put(col, ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(col, (Long) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(col, ((Number) v).doubleValue());
            } else if (v instanceof byte[]) {
                values.put(col, (byte[]) v);
            } else if (v instanceof Enum) {
                values.put(col, ((Enum<?>) v).name());
            } else {
                values.put(col, v.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T toEntity(Class<T> clazz, Cursor cursor) {
        T entity;
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no empty constructor in " + clazz, e);
        }
        for (Field f : fieldsOf(clazz)) {
            int index = cursor.getColumnIndex(columnOf(f));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(index));
                } else if (t == String.class) {
                    f.set(entity, cursor.getString(index));
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(index));
                } else if (t.isEnum()) {
                    f.set(entity, Enum.valueOf((Class) t, cursor.getString(index)));
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LogUtils.d(TAG, "can't set " + f.getName(), e);
            }
        }
        return entity;
    }
}
