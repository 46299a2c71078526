/*
 * Wraps a private SharedPreferences file for SDK boolean flags. Reads fall back to the caller's
 * default, and writes are committed asynchronously with apply().
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.single.support.AppContext;

/**
 * SDK 的偏好设置
 */
class Prefs {
    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("m4399single_prefs", Context.MODE_PRIVATE);
    }

    static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
