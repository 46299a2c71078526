/*
 * Thin wrappers over android.util.Log at five levels. The one-argument forms log under the fixed
 * tag below, and the two-argument forms log under the caller's tag.
 */
package com.valretix.common.utils;

import android.util.Log;

/**
 * 聚合SDK的日志工具，默认 tag 为 ValretixAds
 */
public class LogUtil {
    private static final String TAG = "ValretixAds";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Tagged overloads bypass TAG, so a log filter on the default tag will not show these
     * messages.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
