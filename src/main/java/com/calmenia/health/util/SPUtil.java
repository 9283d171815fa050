/*
 * Wraps the one private SharedPreferences file named by FILE_NAME, so every instance reads and
 * writes the same data. Writes use apply(), which updates the in-memory values at once and saves
 * to disk in the background, so a read straight after a put sees the new value.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（全应用一个文件）
 */
public class SPUtil {

    public static final String FILE_NAME = "calmenia_health";

    private SharedPreferences sp;

    public SPUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
