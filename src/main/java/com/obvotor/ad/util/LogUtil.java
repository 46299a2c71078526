/*
 * Thin wrappers over android.util.Log that tag every info, error and warning message ggad.
 */
package com.obvotor.ad.util;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("ggad", msg);
    }

    public static void e(String msg) {
        Log.e("ggad", msg);
    }

    public static void w(Throwable e) {
        Log.w("ggad", e);
    }
}
