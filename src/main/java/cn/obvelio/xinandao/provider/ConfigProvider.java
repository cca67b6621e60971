/*
 * Gives other apps read access to the strategy config that ConfigSQLHelper stores. onCreate
 * fetches the shared helper once, query passes the raw selection string to it and returns its
 * cursor, and every write method throws.
 */
package cn.obvelio.xinandao.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.obvelio.xinandao.ConfigSQLHelper;

/**
 * 向其他应用提供应用策略配置（只读）。AppDetectPresent 把 getAllAppStrategy 的配置存入 ConfigSQLHelper
 * 并广播 cn.obvelio.emm.UPDATE_CONFIG，其他应用收到后查询：
 * query(CONTENT_URI, null, "包名:0", null, null) 得到该包的配置，"包名:1" 得到主配置；
 * 列为 config、update_time，格式不符时返回 null。
 */
public class ConfigProvider extends ContentProvider {

    public static final String AUTHORITY = "cn.obvelio.xinandao.config";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private ConfigSQLHelper configSQLHelper;

    @Override
    public boolean onCreate() {
        configSQLHelper = ConfigSQLHelper.getHelper(getContext());
        // Returning true tells the platform the provider loaded; the helper instance is obtained
        // here, before any query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no selection there is no package key to look up, so the helper is never called.
        // Projection, arguments and sort order are ignored, because the helper receives only the
        // selection.
        if (selection == null) {
            return null;
        }
        return configSQLHelper.query(selection);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for this URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
