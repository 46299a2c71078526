/*
 * Holds the Application context stored by SdkEnv.setup. Any context passed to set is reduced to
 * its application context, and get returns null until set has run.
 */
package cn.m4399.single.support;

import android.content.Context;

/**
 * SDK 持有的 Application Context，由 SdkEnv.setup 设置
 */
public class AppContext {
    private static Context context;

    static void set(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
