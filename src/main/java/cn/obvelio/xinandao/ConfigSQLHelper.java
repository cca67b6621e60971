/*
 * Stores configuration strings in a local SQLite database with two tables of the same shape. One
 * table holds one row per package; the main table holds one row whose key is that table's own
 * name. The writers upsert by first checking whether the key exists and then inserting or
 * updating. query decodes a "name:type" string to choose the table.
 */
package cn.obvelio.xinandao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigSQLHelper extends SQLiteOpenHelper {

    public static String tableName = "obvelio_emm_config";

    public static String mainConfigTableName = "obvelio_emm_main_config";

    /**
     * Each call returns a new helper on the same database file, at schema version 1.
     */
    public static ConfigSQLHelper getHelper(Context context) {
        return new ConfigSQLHelper(context, "obvelio_emm_config.db", null, 1);
    }

    public ConfigSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ConfigSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                           DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // pkg_name is the primary key, so each table holds at most one row per key.
        sqLiteDatabase.execSQL("create table " + tableName + "(pkg_name text primary key, config text, update_time integer)");
        sqLiteDatabase.execSQL("create table " + mainConfigTableName + "(pkg_name text primary key, config text, update_time integer)");
    }

    /**
     * 参数格式为 "包名:类型"，类型 0 查询该包的配置，类型 1 查询主配置
     *
     * @return Cursor，格式不符时返回 null
     */
    public Cursor query(String appPackageName) {

        SQLiteDatabase db = getReadableDatabase();
        // For example, "com.a:0" splits into ["com.a", "0"] and reads that package's row, while
        // "x:1" reads the single main row and ignores the first part. "com.a", "a:b:1" and "a:2"
        // all return null.
        String[] parts = appPackageName.split(":");
        if (parts == null || parts.length != 2) return null;
        if (parts[1].equals("0")) {
            // The caller owns the returned cursor and must close it.
            return db.query(tableName, new String[]{"config", "update_time"}, "pkg_name=?", new String[]{parts[0]}, null, null, null);
        }
        if (parts[1].equals("1")) {
            return db.query(mainConfigTableName, new String[]{"config", "update_time"}, "pkg_name=?", new String[]{mainConfigTableName}, null, null, null);
        }
        return null;
    }

    /**
     * Counts existing rows for pkg to decide between insert and update, which keeps one row per
     * package; the arguments run pkg, updateTime, config.
     */
    public void update(String pkg, long updateTime, String config) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pkg_name", pkg);
        values.put("config", config);
        values.put("update_time", updateTime);
        Cursor cursor = db.query(tableName, new String[]{"pkg_name"}, "pkg_name=?", new String[]{pkg}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            db.insert(tableName, null, values);
        } else {
            db.update(tableName, values, "pkg_name=?", new String[]{pkg});
        }

    }

    /**
     * Writes the single main row under the main table's name as its key, which is the key query
     * uses for type 1; the arguments run config then updateTime, the reverse of update.
     */
    public void updateMainConfig(String config, long updateTime) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pkg_name", mainConfigTableName);
        values.put("config", config);
        values.put("update_time", updateTime);
        Cursor cursor = db.query(mainConfigTableName, new String[]{"pkg_name"}, "pkg_name=?", new String[]{mainConfigTableName}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            db.insert(mainConfigTableName, null, values);
        } else {
            db.update(mainConfigTableName, values, "pkg_name=?", new String[]{mainConfigTableName});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
