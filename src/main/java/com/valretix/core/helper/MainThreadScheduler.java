package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class MainThreadScheduler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Always posts to the main looper, so the runnable runs after the current call returns.
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * Runs inline when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
