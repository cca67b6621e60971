/* Stand-in for the xdroidmvp SharedPreferences wrapper: typed reads and writes on one preferences
 * file. */
package com.obvelio.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("xdroid_sp", Context.MODE_PRIVATE);
    }

    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    /** The app passes a Boolean here. */
    public void put(String key, Object value) {
        // Any value other than a Boolean throws ClassCastException here, and a null one throws on
        // unboxing; the XDroidMvp library's put stores strings, numbers and booleans by their
        // type.
        putBoolean(key, (Boolean) value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
