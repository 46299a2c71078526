/*
 * Averages every pixel of a bitmap on whatever thread runs it, normally the executor's worker,
 * then posts either the result or a failure message to its callback through MainThreadScheduler.
 * Because both outcomes are posted, the callback's methods run on the main thread and never on the
 * worker.
 */
package com.valretix.core.tasks;

import android.graphics.Bitmap;

import com.valretix.core.helper.MainThreadScheduler;

/**
 * 计算图片的平均颜色，结果在主线程回调
 */
public class RGBAverageTask implements Runnable {
    private final Bitmap mBitmap;
    private final Callback mCallback;

    public RGBAverageTask(Bitmap bitmap, Callback callback) {
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    public void run() {
        // A null or zero-sized bitmap would give no pixels, and the division below would then
        // divide by zero, so the task fails early.
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure("No bitmap to average.");
                }
            });
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long r = 0;
        long g = 0;
        long b = 0;
        long a = 0;
        for (int pixel : pixels) {
            // The unsigned shift keeps alpha in 0..255; a signed shift would turn opaque pixels
            // negative, since 0xFF000000 >> 24 is -1.
            a += pixel >>> 24;
            r += (pixel >> 16) & 0xFF;
            g += (pixel >> 8) & 0xFF;
            b += pixel & 0xFF;
        }
        final int n = pixels.length;
        // Integer division truncates each channel to 0..255; for example, red sums of 510 over 4
        // pixels give 127. The array order r, g, b, a matches onSuccess.
        final int[] average = {(int) (r / n), (int) (g / n), (int) (b / n), (int) (a / n)};
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(average[0], average[1], average[2], average[3]);
            }
        });
    }

    public interface Callback {

        void onSuccess(int r, int g, int b, int a);

        void onFailure(String msg);
    }
}
