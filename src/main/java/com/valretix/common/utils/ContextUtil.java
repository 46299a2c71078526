/*
 * Returns a random UUID made on the first call and stored in private preferences, so later calls
 * in the same install get the same value.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在本地
 */
public class ContextUtil {
    private static final String PREFS = "valretix_device";
    private static final String KEY_UUID = "uuid";

    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so an immediate second call returns the same UUID.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
