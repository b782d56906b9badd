/*
 * Thin wrapper over one named, private SharedPreferences file. Each write opens its own editor and
 * commits it with apply, which updates the in-memory values at once and writes to disk later
 * without reporting failure; separate writes are not grouped. Getters use fixed defaults: false
 * for booleans, null for strings, and the caller's value for ints.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class X3dPreferenceManager {
    private  SharedPreferences sharedPreferences;
    public X3dPreferenceManager(String prefsName,Context context) {
        sharedPreferences = context.getSharedPreferences(prefsName,context.MODE_PRIVATE);
    }

    // 更新/添加键值对
    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null Boolean is unboxed here and throws NullPointerException.
        editor.putBoolean(key, value);
        editor.apply();
    }
    // 获取键对应的值
    public Boolean getBoolean(String key) {
        // If the key was stored with a different type, SharedPreferences throws ClassCastException
        // rather than returning the default; the same holds for the other getters.
        return sharedPreferences.getBoolean(key, false);
    }

    // 更新/添加键值对
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // 获取键对应的值
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    // 删除键值对
    public void deleteKey(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
    // 清空所有键值对
    public void clearPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
