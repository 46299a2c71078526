/*
 * Shows a short toast from any thread by posting it to the main looper with the application
 * context.
 */
package cn.m4399.single.support;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程显示短提示
 */
public class Toasts {
    public static void show(final CharSequence text) {
        // Even when called on the main thread, the toast appears only after the current
        // main-thread work finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
