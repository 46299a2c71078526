/*
 * Counts how often each third-party block is shown per day, in private SharedPreferences. Each
 * count is stored under a key built from the priority flag and both block ids, with the day it
 * belongs to stored beside it. Every check or increment first resets the count when the stored day
 * is not today. ClientProperties.sApplicationContext must be set before any call.
 */
package com.valretix.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretix.core.ClientProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 第三方广告位每天展示次数的计数，保存在本地，跨天清零
 */
public class ShowLimitHelper {
    private static final String PREFS = "valretix_show_limit";

    /**
     * For example, getKey(true, "b1", "t9") gives "priority_b1_t9", and its day is stored under
     * "priority_b1_t9_day".
     */
    public static String getKey(boolean isPriority, String ourBlockId, String thirdBlockId) {
        return (isPriority ? "priority_" : "general_") + ourBlockId + "_" + thirdBlockId;
    }

    private static SharedPreferences prefs() {
        return ClientProperties.sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The day as yyyyMMdd, with a fixed US locale so the stored string does not depend on the
     * device language.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * 登记一个不限次数的广告位，清掉旧的计数
     */
    public static void insertShowLimit(String key) {
        // Removing both entries makes the next sync treat the key as a new day, which starts the
        // count again from 0.
        prefs().edit().remove(key).remove(key + "_day").apply();
    }

    /**
     * 跨天时把计数归零
     */
    public static void syncShowLimit(String key) {
        SharedPreferences prefs = prefs();
        // A missing day counts as a mismatch too, so a key seen for the first time is initialised
        // here.
        if (!today().equals(prefs.getString(key + "_day", null))) {
            // apply updates the in-memory values at once, so the getInt that follows a sync
            // already reads the reset 0.
            prefs.edit().putInt(key, 0).putString(key + "_day", today()).apply();
        }
    }

    /**
     * @param limit 上限，小于等于 0 表示不限
     */
    public static boolean outOfLimit(String key, int limit) {
        // An unlimited block returns here without touching preferences, so its day entry is not
        // written by this check.
        if (limit <= 0) {
            return false;
        }
        syncShowLimit(key);
        return prefs().getInt(key, 0) >= limit;
    }

    /**
     * 展示次数加一
     *
     * @return 加一后是否已达上限
     */
    public static boolean increaseAndCheckOutOutLimit(String key, int limit) {
        syncShowLimit(key);
        // The count is raised even when the limit is 0 or less; only the returned answer ignores
        // such a limit.
        int count = prefs().getInt(key, 0) + 1;
        prefs().edit().putInt(key, count).apply();
        // With limit 3, the third show gives count 3 and returns true.
        return limit > 0 && count >= limit;
    }
}
