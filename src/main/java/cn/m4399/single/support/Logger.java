/*
 * Writes SDK log lines under a shared tag set by SdkEnv.setup. log, logFormat and info write at
 * info level, warn and error at their own levels, and debug writes only when setup enabled
 * debuggable.
 */
package cn.m4399.single.support;

import android.util.Log;

/**
 * SDK 日志，Tag 由 SdkEnv 设置；debug 级别只在调试模式下输出
 */
public class Logger {
    /**
     * Default tag used before setup runs.
     */
    private static String tag = "Single";
    private static boolean debuggable;

    static void setup(String tag, boolean debuggable) {
        Logger.tag = tag;
        Logger.debuggable = debuggable;
    }

    public static void log(String format, Object... args) {
        // String.format throws if the format and arguments don't match, for example "%d" given a
        // string.
        Log.i(tag, String.format(format, args));
    }

    public static void logFormat(String format, Object... args) {
        log(format, args);
    }

    public static void debug(String format, Object... args) {
        // False by default, so debug lines are dropped before setup and in non-debug builds.
        if (debuggable) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void info(String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }
}
