/*
 * Persists string, boolean, int and long settings in the app's "RCRTC" SharedPreferences file and
 * reads them back. Each save opens a fresh editor, writes one key and calls commit, which writes
 * to disk synchronously before returning; each read returns the given default when the key is
 * absent.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevan.rtc.LocalStorage;

public class LocalStorageImpl extends LocalStorage {
    private static final String TAG = "LocalStorageImpl";

    private static final String PREFS_NAME = "RCRTC";
    /**
     * The context is used on every call; no setting is cached in this object.
     */
    private final Context mApplicationContext;

    public LocalStorageImpl(Context context) {
        mApplicationContext = context;
    }

    @Override
    public void saveStringSetting(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences.Editor edit = mApplicationContext.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putString(key, value);
        edit.commit();
    }

    @Override
    public void saveBooleanSetting(String key, boolean value) {
        SharedPreferences.Editor edit = mApplicationContext.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    @Override
    public void saveIntegerSetting(String key, int value) {
        SharedPreferences.Editor edit = mApplicationContext.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    @Override
    public void saveLongSetting(String key, long value) {
        SharedPreferences.Editor edit = mApplicationContext.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    @Override
    public String readStringSetting(String key, String defaultValue) {
        // SharedPreferences throws ClassCastException if the key was stored with another type,
        // e.g. saved by saveIntegerSetting and read here as a string.
        return mApplicationContext.getSharedPreferences(PREFS_NAME, 0).getString(key, defaultValue);
    }

    @Override
    public boolean readBooleanSetting(String key, boolean defaultValue) {
        return mApplicationContext.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, defaultValue);
    }

    @Override
    public int readIntegerSetting(String key, int defaultValue) {
        return mApplicationContext.getSharedPreferences(PREFS_NAME, 0).getInt(key, defaultValue);
    }

    @Override
    public long readLongSetting(String key, long defaultValue) {
        return mApplicationContext.getSharedPreferences(PREFS_NAME, 0).getLong(key, defaultValue);
    }
}
